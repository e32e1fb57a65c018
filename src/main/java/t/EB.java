/*
 * Screen that shows a moments list fragment inside the container with id fyt, opened through the
 * static start helper. The base activity calls the init hooks; initData attaches or reuses the
 * fragment, and onResume passes the resume on to it.
 */
package t;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseMvpActivity;
import com.ixritec.getdoll.common.mvp.IBaseView;
import com.ixritec.getdoll.common.mvp.WrapMvpBasePresenter;

public class EB
        extends BaseMvpActivity<IBaseView, WrapMvpBasePresenter<IBaseView>> {

    private FrameLayout mFrameLayout;
    private MomentsListFragment mMomentsListFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, EB.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_moments;
    }

    @Override
    protected void initView() {
        mFrameLayout = findViewById(R.id.fyt);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        // After recreation the fragment manager may already hold the restored fragment, so reuse
        // it rather than adding a second one on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fyt) instanceof MomentsListFragment) {
            mMomentsListFragment = (MomentsListFragment) getSupportFragmentManager().findFragmentById(R.id.fyt);
            return;
        }
        mMomentsListFragment = MomentsListFragment.newInstance();
        // commitAllowingStateLoss lets the add run even after state was saved, though the
        // transaction may then be lost.
        getSupportFragmentManager().beginTransaction().add(R.id.fyt, mMomentsListFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field stays null until initData assigns it, so the resume is skipped in that case.
        if (mMomentsListFragment != null) {
            mMomentsListFragment.onCurrentFragmentResume();
        }
    }

    @Override
    public WrapMvpBasePresenter<IBaseView> createPresenter() {
        return new WrapMvpBasePresenter<>();
    }
}

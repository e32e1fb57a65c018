/*
 * Account-security menu that shows whether identity verification is still pending and links to the
 * cancellation screen. The verification row's right image is shown only while the status is 0.
 * That status comes from UserUtils at start, and a VerifySuccessEvent received on the main thread
 * sets it to 1. The EventBus registration made in initView is undone in onDestroy.
 */
package p;

import a.CommonInfoLayout;
import a.CommonTitleView;

import android.view.View;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseMvpActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.mvp.IBaseView;
import com.ixritec.getdoll.common.mvp.WrapMvpBasePresenter;
import com.ixritec.getdoll.modular.grabdoll.event.VerifySuccessEvent;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountSafeActivity extends BaseMvpActivity<IBaseView, WrapMvpBasePresenter<IBaseView>> {
    private CommonTitleView mTitle;
    private CommonInfoLayout mViewVerify;
    private CommonInfoLayout mViewAccountLogout;

    @Override
    protected int getContentView() {
        return R.layout.activity_account_safe;
    }

    @Override
    protected void initView() {
        mTitle = (CommonTitleView) findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);

        mViewVerify = (CommonInfoLayout) findViewById(R.id.view_verify);
        mViewAccountLogout = (CommonInfoLayout) findViewById(R.id.view_logout);

        // Registered after mViewVerify is found, so fillVerifyStatus always has its view when an
        // event arrives.
        EventBus.getDefault().register(this);

        int verifyStatus = UserUtils.getIdentityStatus(mContext);
        fillVerifyStatus(verifyStatus);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        // Both rows share one listener, but only the logout row matches a branch; clicks on the
        // verify row do nothing here.
        mViewVerify.setOnClickListener(mOnSingleClickListener);
        mViewAccountLogout.setOnClickListener(mOnSingleClickListener);
    }

    @Override
    public WrapMvpBasePresenter<IBaseView> createPresenter() {
        return new WrapMvpBasePresenter<>();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            if (view.getId() == R.id.view_logout) {
                skipAct(AccountLogoutActivity.class);
            }
        }
    };

    /**
     * description：接收验证事件
     *
     * @param event 验证信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifySuccessEvent(VerifySuccessEvent event) {
        // A success event sets the status to 1 and hides the right image, without rereading the
        // stored status.
        fillVerifyStatus(1);
    }

    private void fillVerifyStatus(int verifyStatus) {
        if (mViewVerify != null) {
            mViewVerify.setRightImageShow(verifyStatus == 0);
        }
    }
}

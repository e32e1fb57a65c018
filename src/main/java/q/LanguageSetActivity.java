/*
 * Screen that lists the supported languages and stores the user's pick when Done is pressed. The
 * adapter reports each selection change to the listener set in initData. That listener keeps the
 * chosen bean and enables Done only when the choice differs from the language in use. On Done, a
 * logged-in user's choice goes through the presenter to the server, and saveLanguageSuccess runs
 * after the request succeeds; otherwise saveLanguageSuccess runs at once.
 */
package q;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseMvpActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.LanguageUtils;
import com.ixritec.getdoll.modular.user.bean.LanguageBean;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import i.CF;

public class LanguageSetActivity extends BaseMvpActivity<LanguageContract.LanguageView, LanguagePresenter> implements LanguageContract.LanguageView {
    private RecyclerView mRcvLanguage;
    /**
     * Last bean picked in the list. It is set only by the adapter's listener, so it stays null
     * until a row is tapped.
     */
    private LanguageBean mLanguageBeanSelect;
    private LanguageAdapter mLanguageAdapter;
    private View mViewCancel;
    private View mViewDone;

    public static void start(Context context) {
        Intent intent = new Intent(context, LanguageSetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_language_set;
    }

    @Override
    protected void initView() {
        mViewCancel = findViewById(R.id.txt_cancel);
        mViewDone = findViewById(R.id.txt_down);
        mRcvLanguage = findViewById(R.id.rcv_language);
        mRcvLanguage.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        mLanguageAdapter = new LanguageAdapter();
        // The shared list is reset before it is handed to the adapter, whose setData then marks
        // the entry for the language in use.
        CF.resetLanguageSelectList();
        mLanguageAdapter.setData(CF.sSupportLanguageList);
        mRcvLanguage.setAdapter(mLanguageAdapter);
        mLanguageAdapter.setOnLanguageSelectChangeListener(new LanguageAdapter.OnLanguageSelectChangeListener() {
            @Override
            public void onLanguageSelectChange(LanguageBean languageBean, boolean isSelect) {
                // Done is enabled only while the selection differs from the language in use.
                mViewDone.setEnabled(isSelect);
                mLanguageBeanSelect = languageBean;
            }
        });
    }

    @Override
    protected void initEvent() {
        mViewCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                onBackPressed();
            }
        });
        mViewDone.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                String languageCode = mLanguageBeanSelect.getCode();
                // Logged-in users save through the server first. Users who are not logged in skip
                // the request and go straight to saveLanguageSuccess.
                if (UserUtils.hasLogin(mContext)) {
                    presenter.saveLanguage(languageCode);
                } else {
                    saveLanguageSuccess(languageCode);
                }
            }
        });
    }

    @Override
    public LanguagePresenter createPresenter() {
        return new LanguagePresenter();
    }

    @Override
    public void saveLanguageSuccess(String language) {
        // Reached from both Done paths, so this is the one place where the chosen code is handed
        // to LanguageUtils.
        LanguageUtils.saveSelectLanguage(mContext, language, true);
    }
}

/*
 * Shows the account-cancellation notice and only lets the user go on to the verification screen
 * after they tick the agree box and a 10-second countdown ends. Tapping the agree view flips its
 * selected state, and selecting it starts an Rx interval that rewrites the confirm label every
 * second. When that interval completes, it marks the confirm view selected and clears
 * mInCountDown. The confirm click checks agreement first, and without it shows a dialog offering
 * to stay or go back. mSubscription is shared by the toggle, the countdown and onDestroy, and each
 * of them may cancel it.
 */
package p;

import a.CommonTitleView;

import android.app.Dialog;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseMvpActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.mvp.IBaseView;
import com.ixritec.getdoll.common.mvp.WrapMvpBasePresenter;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.modular.grabdoll.dialog.ComDlgUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class AccountLogoutActivity extends BaseMvpActivity<IBaseView, WrapMvpBasePresenter<IBaseView>> {
    /**
     * Length of the forced wait in seconds; the countdown shows 10, 9 … 0, which is eleven ticks
     * in all.
     */
    private static final int COUNT_DWON = 10;
    private CommonTitleView mTitle;
    private View mViewAgree;
    private View mViewContractUser;
    private TextView mTxtContent0;
    private TextView mTxtConfirm;
    /**
     * Set when startCountDown begins and cleared on completion or error; while it is true, the
     * confirm click does nothing even if the user has agreed.
     */
    private boolean mInCountDown = false;
    private Subscription mSubscription;

    @Override
    protected int getContentView() {
        return R.layout.activity_account_logout;
    }

    @Override
    protected void initView() {
        mTitle = (CommonTitleView) findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);
        mViewAgree = findViewById(R.id.view_agree);
        mViewContractUser = findViewById(R.id.view_contract_user);
        mTxtContent0 = (TextView) findViewById(R.id.txt_content_0);
        mTxtConfirm = (TextView) findViewById(R.id.txt_confirm);
        // Confirm starts unselected, and only a countdown that completes selects it.
        mTxtConfirm.setSelected(false);
    }

    @Override
    protected void initData() {
        mViewAgree.setOnClickListener(mOnSingleClickListener);
        mViewContractUser.setOnClickListener(mOnSingleClickListener);
        mTxtConfirm.setOnClickListener(mOnSingleClickListener);

        String content_0 = getString(R.string.set_account_logout_content_tip_content_0);
        String bold_content_0 = getString(R.string.set_account_logout_content_tip_content_0_bold);
        // Bolds the first place the bold phrase appears inside the full notice; if the phrase is
        // not found (index -1), the text is shown plain and no span is set.
        int index = content_0.indexOf(bold_content_0);
        SpannableString spannableString = new SpannableString(content_0);
        if (index != -1) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                    index,
                    index + bold_content_0.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mTxtContent0.setText(spannableString);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public WrapMvpBasePresenter<IBaseView> createPresenter() {
        return new WrapMvpBasePresenter<>();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    private OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            if (view.getId() == R.id.view_agree) {
                fillAgreeStatus();
            } else if (view.getId() == R.id.txt_confirm) {
                // Without agreement a tip dialog shows two buttons: the positive one only
                // dismisses the dialog, and the negative one leaves this screen through
                // onBackPressed.
                if (!mViewAgree.isSelected()) {
                    ComDlgUtils.showTipDialog(mContext,
                            getString(R.string.common_tip),
                            getString(R.string.set_account_logout_verify_must_agree_contract),
                            getString(R.string.set_account_logout_verify_must_agree_contract_pos),
                            getString(R.string.set_account_logout_verify_must_agree_contract_neg),
                            new ComDlgUtils.OnDialogButtonClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }, new ComDlgUtils.OnDialogButtonClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    //返回上一页面
                                    onBackPressed();
                                }
                            });
                } else if (!mInCountDown) {
                    // Reached only when the agree view is selected and no countdown is running.
                    skipAct(AccountLogoutVerifyActivity.class);
                }
            }
        }
    };

    private void fillAgreeStatus() {
        // Unticking resets confirm to unselected with its plain label and cancels the running
        // countdown; ticking starts a fresh countdown.
        if (mViewAgree.isSelected()) {
            mTxtConfirm.setSelected(false);
            mViewAgree.setSelected(false);
            mTxtConfirm.setText(R.string.set_account_logout_confirm);

            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }
        } else {
            mViewAgree.setSelected(true);
            startCountDown();
        }
    }

    //开始倒计时
    private void startCountDown() {
        mInCountDown = true;
        // interval(0, 1s) emits 0 at once, then 1, 2 and so on; take(11) stops after 10, so the
        // label shows COUNT_DWON - aLong, from 10 down to 0, before onCompleted runs.
        mSubscription = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .take(COUNT_DWON + 1)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(aLong -> mTxtConfirm.setText(getString(R.string.set_account_logout_confirm_input, String.valueOf(COUNT_DWON - aLong))),
                        throwable -> {
                            mInCountDown = false;
                            Log.e("error", throwable.toString());
                        },
                        () -> {
                            // Completion is the only path that selects the confirm view; an error
                            // just clears the flag and logs.
                            mTxtConfirm.setSelected(true);
                            mTxtConfirm.setText(R.string.set_account_logout_confirm);
                            mInCountDown = false;
                        });
    }
}

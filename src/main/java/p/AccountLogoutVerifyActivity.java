/*
 * Collects a phone number and a verification code and asks AccountLogoutVerifyPresenter to cancel
 * the account. The phone field is prefilled from UserUtils. Requesting a code validates the
 * number, calls the presenter and starts a 60-second resend countdown held in mSubscription.
 * Logout is sent only when both the validated phone and the trimmed code are non-empty. The
 * presenter answers through the view contract: logoutSuccess clears the local session and opens
 * CJ, while requestVerifyCodeErrorOverMaxCount hides the send control until the phone text changes
 * again.
 */
package p;

import a.ToastUtils;
import a.CommonTitleView;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseMvpActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.KeyboardUtil;
import com.ixritec.getdoll.modular.grabdoll.utils.ValidatorUtil;
import com.ixritec.getdoll.modular.system.api.SystemAPI;
import com.ixritec.getdoll.modular.user.utils.HomeDialogUtils;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.WeChatHelper;

import java.util.concurrent.TimeUnit;

import k.CJ;

import rx.Observable;
import rx.Subscription;

public class AccountLogoutVerifyActivity extends BaseMvpActivity<AccountLogoutVerifyContract.AccountLogoutVerifyView, AccountLogoutVerifyPresenter> implements AccountLogoutVerifyContract.AccountLogoutVerifyView {
    private static final int COUNT_DOWN = 60;
    private CommonTitleView mTitle;
    private EditText mEdtPhone;
    private EditText mEdtVerifyCode;
    private TextView mViewSend;
    private View mViewConfirm;
    private View mViewCancel;
    private Subscription mSubscription;

    @Override
    protected int getContentView() {
        return R.layout.activity_account_logout_verify;
    }

    @Override
    protected void initView() {
        mTitle = (CommonTitleView) findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);

        mEdtPhone = (EditText) findViewById(R.id.edt_phone);
        mEdtVerifyCode = (EditText) findViewById(R.id.edt_verify_code);
        mViewSend = (TextView) findViewById(R.id.txt_get_verify_code);
        mViewConfirm = findViewById(R.id.txt_logout);
        mViewCancel = findViewById(R.id.txt_cancel);
    }

    @Override
    protected void initData() {
        String phone = UserUtils.getPhone(this);
        if (!TextUtils.isEmpty(phone)) {
            mEdtPhone.setText(phone);
            // Places the cursor after the last digit of the prefilled number.
            mEdtPhone.setSelection(phone.length());
        }
    }

    @Override
    protected void initEvent() {
        mViewCancel.setOnClickListener(mOnSingleClickListener);
        mViewConfirm.setOnClickListener(mOnSingleClickListener);
        mViewSend.setOnClickListener(mOnSingleClickListener);

        mEdtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the phone brings back the send control and the default code hint,
                // which requestVerifyCodeErrorOverMaxCount hides or replaces.
                mViewSend.setVisibility(View.VISIBLE);
                mEdtVerifyCode.setHint(R.string.set_account_logout_verify_code_empty);
            }
        });

        mEdtVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is enabled only while the code field has text; this check is untrimmed,
                // so a lone space enables it, but the trimmed check in logout still stops the
                // request.
                mViewConfirm.setEnabled(!TextUtils.isEmpty(mEdtVerifyCode.getText().toString()));
            }
        });
    }

    private OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            if (view.getId() == R.id.txt_logout) {
                logout();
            } else if (view.getId() == R.id.txt_cancel) {
                onBackPressed();
            } else if (view.getId() == R.id.txt_get_verify_code) {
                requestVerifyCode();
            }
        }
    };

    private void logout() {
        String phone = getPhone();
        String code = getVerifyCode();
        // getPhone and getVerifyCode each show their own toast before returning empty, so an empty
        // value here means the user has already been told why.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) return;
        presenter.accountLogout(phone, code);
    }

    private void requestVerifyCode() {
        String phone = getPhone();
        if (TextUtils.isEmpty(phone)) return;
        presenter.requestVerifyCode(phone);

        // The countdown starts as soon as the request is sent, without waiting for the response.
        startCountDown();
    }

    private void startCountDown() {
        // Cancels any earlier countdown so two timers never write the same label.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mViewSend.setEnabled(false);
        // Emits 0 to 60 (61 ticks), showing 60 down to 0 seconds; the send control stays disabled
        // until completion re-enables it with the re-get label.
        mSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(SchedulersCompat.applyIoSchedulers()).take(COUNT_DOWN + 1)
                .subscribe(aLong -> mViewSend.setText(getString(R.string.set_account_logout_verify_code_count_down_input, (COUNT_DOWN - aLong))),
                        throwable -> {

                        }, () -> {
                            mViewSend.setEnabled(true);
                            mViewSend.setText(R.string.set_account_logout_verify_code_re_get);
                        });
    }

    private String getVerifyCode() {
        String code = mEdtVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.toast(getString(R.string.set_account_logout_verify_code_empty));
        }
        return code;
    }

    private String getPhone() {
        String phone = mEdtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toast(getString(R.string.set_account_logout_verify_phone_empty));
            // Empty input is returned as it is, after the empty-phone toast.
            return phone;
        }
        // A non-empty number must match the fixed mobile-number pattern; otherwise the
        // illegal-phone toast shows and an empty string is returned, which stops both
        // requestVerifyCode and logout.
        if (ValidatorUtil.isMatch(phone,
                "^(?:\\+?86)?1(?:3\\d{3}|5[^4\\D]\\d{2}|8\\d{3}|7(?:[0135-9]\\d{2}|4(?:0\\d|1[0-2]|9\\d))|9[0135-9]\\d{2}|6[2567]\\d{2}|4[579]\\d{2})\\d{6}$")) {
            return phone;
        } else {
            ToastUtils.toast(getString(R.string.set_account_logout_verify_phone_illegal));
            return "";
        }
    }

    @Override
    public AccountLogoutVerifyPresenter createPresenter() {
        return new AccountLogoutVerifyPresenter();
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the soft keyboard whichever way the screen is closed.
        KeyboardUtil.hideKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Called by the presenter after a successful cancellation: it logs out of the app, deletes the
     * stored third-party authorization, destroys the home dialog helper and then opens CJ.
     */
    @Override
    public void logoutSuccess() {
        //退出登录
        SystemAPI.logoutApp(mContext);
        WeChatHelper.deleteOauth(mContext);
        //在线用户 弹窗信息取消
        HomeDialogUtils.getInstance(mContext).onDestroy();
        skipAct(CJ.class);
    }

    @Override
    public void requestVerifyCodeErrorOverMaxCount() {
        mEdtVerifyCode.setText("");
        mEdtVerifyCode.setHint(R.string.set_account_logout_verify_over_max_count);
        mViewSend.setVisibility(View.GONE);
    }
}

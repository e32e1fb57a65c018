/*
 * Runs the log-in screen. The three panels share one layout, and showPanel keeps exactly one of
 * them visible. Back returns to the log-in panel before it leaves the screen. Every action first
 * checks its fields through email() and password(), which show a toast and return null, so an
 * action stops at the first bad field. Email log-in counts failures per address through LoginUtils
 * and refuses to send once that address is over its limit. A successful sign-up fills the log-in
 * fields and calls login() itself. Every successful log-in opens CH and finishes this screen.
 */
package k;

import a.ToastUtils;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.utils.LoginUtils;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.modular.system.api.SystemAPI;
import com.ixritec.getdoll.modular.user.api.UserServerAPI;
import com.ixritec.getdoll.modular.user.login.LoginEmailAddressAdapter;

import java.util.Arrays;

import i.CH;
import okhttp3.ResponseBody;
import standin.signin.PlatformSignIn;

/**
 * The log-in screen: email log-in, sign-up with a code sent by email, and a forgotten password reset, each a panel
 * of this screen, and log-in with Facebook, Google or Twitter. A successful log-in opens the main screen.
 */
public class CJ extends BaseActivity {

    /** Domains offered after the typed name of an email address. */
    private static final String[] EMAIL_DOMAINS = {"gmail.com", "yahoo.com", "hotmail.com", "outlook.com", "icloud.com"};
    /**
     * Compared with the trimmed text, so spaces around a password do not count toward it; log-in,
     * sign-up and reset all use this one limit.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;

    /**
     * Visibility is only ever set through showPanel; onBackPressed reads mPanelLogin's visibility
     * to decide whether Back closes the screen or only switches panels.
     */
    private View mPanelLogin, mPanelSignUp, mPanelForget;
    private EditText mEdtLoginEmail, mEdtLoginPwd;
    private EditText mEdtSignUpEmail, mEdtSignUpCode, mEdtSignUpPwd;
    private EditText mEdtForgetEmail, mEdtForgetCode, mEdtForgetPwd;
    /**
     * Suggestion list under the log-in email field; its adapter is built from EMAIL_DOMAINS and is
     * fed the typed text by the watcher below.
     */
    private RecyclerView mRcvEmailAddress;
    private LoginEmailAddressAdapter mEmailAddressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initViews() {
        mPanelLogin = findViewById(R.id.cyt_email_login);
        mPanelSignUp = findViewById(R.id.cyt_email_sign_up);
        mPanelForget = findViewById(R.id.cyt_email_forget_pwd);
        mEdtLoginEmail = findViewById(R.id.edt_login_in_email);
        mEdtLoginPwd = findViewById(R.id.edt_login_in_pwd);
        mEdtSignUpEmail = findViewById(R.id.edt_sign_up_email);
        mEdtSignUpCode = findViewById(R.id.edt_sign_up_verify_code);
        mEdtSignUpPwd = findViewById(R.id.edt_sign_up_set_pwd);
        mEdtForgetEmail = findViewById(R.id.edt_forget_pwd_email);
        mEdtForgetCode = findViewById(R.id.edt_forge_pwd_verify_code);
        mEdtForgetPwd = findViewById(R.id.edt_forget_pwd_set_pwd);

        mRcvEmailAddress = findViewById(R.id.rcv_login_email_address);
        mRcvEmailAddress.setLayoutManager(new LinearLayoutManager(this));
        mEmailAddressAdapter = new LoginEmailAddressAdapter(Arrays.asList(EMAIL_DOMAINS));
        mRcvEmailAddress.setAdapter(mEmailAddressAdapter);
        // Picking a suggestion replaces the whole field with the item, puts the cursor at the end
        // so typing continues after it, and hides the list.
        mEmailAddressAdapter.setBaseOnItemClickListener(position -> {
            mEdtLoginEmail.setText(mEmailAddressAdapter.getItem(position));
            mEdtLoginEmail.setSelection(mEdtLoginEmail.length());
            mRcvEmailAddress.setVisibility(View.GONE);
        });
        mEdtLoginEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only while the field has focus, so text that code sets while focus is elsewhere,
                // such as after sign-up or reset, does not feed the suggestion list.
                if (mEdtLoginEmail.hasFocus()) {
                    mEmailAddressAdapter.setInputText(s.toString().trim(), mRcvEmailAddress);
                }
            }
        });

        findViewById(R.id.txt_log_in).setOnClickListener(v -> login());
        findViewById(R.id.txt_go_sign_up).setOnClickListener(v -> showPanel(mPanelSignUp));
        findViewById(R.id.txt_forgot_password).setOnClickListener(v -> showPanel(mPanelForget));
        // Each panel asks for a code of its own type, and signUp and resetPassword later pass that
        // same type to emailUpsert with the code.
        findViewById(R.id.txt_sign_up_get_code).setOnClickListener(v -> sendCode(mEdtSignUpEmail, UserServerAPI.EMAIL_CODE_REGISTER));
        findViewById(R.id.txt_sign_up).setOnClickListener(v -> signUp());
        findViewById(R.id.txt_forget_pwd_get_code).setOnClickListener(v -> sendCode(mEdtForgetEmail, UserServerAPI.EMAIL_CODE_CHANGE));
        findViewById(R.id.txt_reset_password).setOnClickListener(v -> resetPassword());
        findViewById(R.id.img_forget_pwd_cancel).setOnClickListener(v -> showPanel(mPanelLogin));
        // The second argument is the authSource sent to the server to name the platform.
        findViewById(R.id.txt_login_facebook).setOnClickListener(v -> platformLogin(PlatformSignIn.FACEBOOK, SystemAPI.INDEX_CP_LOG_FACEBOOK));
        findViewById(R.id.txt_login_google).setOnClickListener(v -> platformLogin(PlatformSignIn.GOOGLE, SystemAPI.INDEX_CP_LOG_GOOGLE));
        findViewById(R.id.txt_login_twitter).setOnClickListener(v -> platformLogin(PlatformSignIn.TWITTER, SystemAPI.INDEX_CP_LOG_TWITTER));
        // Start on the log-in panel whatever visibilities the layout declares.
        showPanel(mPanelLogin);
    }

    private void showPanel(View panel) {
        // Compares by reference, so any view other than the three panels hides all of them.
        mPanelLogin.setVisibility(panel == mPanelLogin ? View.VISIBLE : View.GONE);
        mPanelSignUp.setVisibility(panel == mPanelSignUp ? View.VISIBLE : View.GONE);
        mPanelForget.setVisibility(panel == mPanelForget ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (mPanelLogin.getVisibility() != View.VISIBLE) {
            showPanel(mPanelLogin);
        } else {
            super.onBackPressed();
        }
    }

    /** The email typed in a field, or null after telling the user it is not an address. */
    private String email(EditText field) {
        String email = field.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ToastUtils.toast(R.string.log_in_email_error);
            return null;
        }
        return email;
    }

    /** The password typed in a field, or null after telling the user it is too short. */
    private String password(EditText field) {
        String password = field.getText().toString().trim();
        if (password.length() < MIN_PASSWORD_LENGTH) {
            ToastUtils.toast(R.string.log_in_set_pwd_error);
            return null;
        }
        return password;
    }

    private void login() {
        String email = email(mEdtLoginEmail);
        // The password is checked only when the email passed, so a bad email shows one toast, not
        // two; a null password then stands for either failure.
        String password = email == null ? null : password(mEdtLoginPwd);
        if (password == null) {
            return;
        }
        // Checked with false before the request and with true after a failure; both places show
        // the same limit toast.
        if (LoginUtils.checkLoginCountOverMaxCount(email, false)) {
            ToastUtils.toast(R.string.login_over_max_count);
            return;
        }
        showProgressDialog();
        // The password goes through StringUtil.md5 before it is sent.
        UserServerAPI.yiyuanLogin(this, email, StringUtil.md5(password), new UserServerAPI.LoginCallBack() {
            @Override
            public void onSuccess(String cacheData) {
                hideProgressDialog();
                // A success clears this address's count, so earlier failures do not carry over to
                // the next log-in.
                LoginUtils.clearCount(email);
                // finish() removes this screen, so Back from CH does not come back here.
                CH.start(mContext, null, null);
                finish();
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                // No limit is checked or updated on success, only here and before the request.
                if (LoginUtils.checkLoginCountOverMaxCount(email, true)) {
                    ToastUtils.toast(R.string.login_over_max_count);
                }
            }
        });
    }

    /** Log-in with the platform's account; authSource tells the server the platform. A cancel stays here. */
    private void platformLogin(String platform, int authSource) {
        // The progress dialog starts only after the platform hands back an account, and this path
        // does no failure counting, unlike email log-in.
        PlatformSignIn.signIn(this, platform, new PlatformSignIn.Callback() {
            @Override
            public void onSignedIn(PlatformSignIn.Account account) {
                showProgressDialog();
                UserServerAPI.login(mContext, authSource, account.id, account.name, account.token, account.pictureUrl, new UserServerAPI.LoginCallBack() {
                    @Override
                    public void onSuccess(String cacheData) {
                        hideProgressDialog();
                        CH.start(mContext, null, null);
                        finish();
                    }

                    @Override
                    public void onFailed() {
                        hideProgressDialog();
                    }
                });
            }

            @Override
            public void onCancel() {
                // A cancelled platform sign-in shows the failure toast and stays on this screen.
                ToastUtils.toast(R.string.login_fail);
            }
        });
    }

    private void sendCode(EditText emailField, String codeType) {
        String email = email(emailField);
        if (email == null) {
            return;
        }
        // Only onDone is overridden here, and it tells the user the code was sent.
        UserServerAPI.getEmailCode(this, email, codeType, new BaseSubscriber<ResponseBody>() {
            @Override
            protected void onDone(String t) {
                ToastUtils.toast(R.string.login_validation_passed);
            }
        });
    }

    private void signUp() {
        String email = email(mEdtSignUpEmail);
        // The code is read up front but checked last, so the order of toasts is email, password,
        // then code.
        String code = mEdtSignUpCode.getText().toString().trim();
        String password = email == null ? null : password(mEdtSignUpPwd);
        if (password == null) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.toast(R.string.verification_code);
            return;
        }
        // Sends the plain trimmed password together with the register code type that the sign-up
        // get-code button used.
        UserServerAPI.emailUpsert(this, email, password, UserServerAPI.EMAIL_CODE_REGISTER, code, new BaseSubscriber<ResponseBody>() {
            @Override
            protected void onDone(String t) {
                // On success the new email and password go into the log-in fields and login()
                // runs, so the new account logs in through the same failure-counted path without
                // retyping.
                mEdtLoginEmail.setText(email);
                mEdtLoginPwd.setText(password);
                showPanel(mPanelLogin);
                login();
            }
        });
    }

    private void resetPassword() {
        String email = email(mEdtForgetEmail);
        String code = mEdtForgetCode.getText().toString().trim();
        String password = email == null ? null : password(mEdtForgetPwd);
        if (password == null) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.toast(R.string.verification_code);
            return;
        }
        // Uses the change code type, matching the code sent from the reset panel.
        UserServerAPI.emailUpsert(this, email, password, UserServerAPI.EMAIL_CODE_CHANGE, code, new BaseSubscriber<ResponseBody>() {
            @Override
            protected void onDone(String t) {
                ToastUtils.toast(R.string.login_reset_password_successfully);
                // The email carries over but the password field is cleared, so the user types the
                // new password to log in.
                mEdtLoginEmail.setText(email);
                mEdtLoginPwd.setText("");
                showPanel(mPanelLogin);
            }
        });
    }
}

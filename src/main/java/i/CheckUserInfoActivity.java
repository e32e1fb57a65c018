package i;

import com.ixritec.getdoll.common.base.BaseActivity;

/**
 * A screen that checks the user's info before it is shared. The share dialog asks it, while it is open, whether the
 * "synchronize" box starts checked; it is started with the "checkUserInfo" extra saying so.
 */
public class CheckUserInfoActivity extends BaseActivity {

    public static final String BUNDLE_CHECK_USER_INFO = "checkUserInfo";

    public boolean isCheckUserInfo() {
        return getIntent().getBooleanExtra(BUNDLE_CHECK_USER_INFO, true);
    }
}

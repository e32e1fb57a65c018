package l;

import com.ixritec.getdoll.common.base.BaseActivity;

/**
 * The result screen of a recharge; while it is open, the pay helper (DQ) leaves the result notice to it instead of
 * toasting.
 */
public class RechargeResultActivity extends BaseActivity {
}

package l;

import com.ixritec.getdoll.common.base.BaseActivity;

/**
 * The result screen of a payment; while it is open, the pay helper (DQ) leaves the result notice to it instead of
 * toasting.
 */
public class PayResultActivity extends BaseActivity {
}

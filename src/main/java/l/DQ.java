/*
 * Hosts one payment attempt and reports its outcome to static callbacks. The Google path starts
 * with a GooglePayBean serialized to JSON and a GooglePayCallback kept in sCallback; initGoogle
 * hands the bean's product id and order number to GoogleUtils, whose result calls paySuccess or
 * payFailed. The order path carries an order string, merchant order id, price and flags; type 16
 * opens the H5 pay page through CZ, and its result (request code 116) reports to the server and
 * ends in paySuccess or payFailed. Both end paths notify unionCallback and sCallback and then
 * finish, which also raises the static sShouldCheckPay flag.
 */
package l;

import a.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.baseBean.CommonResponse;
import com.ixritec.getdoll.common.utils.AppManager;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.GooglePayBean;
import com.ixritec.getdoll.common.utils.GooglePayCallback;
import com.ixritec.getdoll.common.utils.GoogleUtils;
import com.ixritec.getdoll.common.utils.ParamsUtils;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.event.UnionPayResumeEvent;
import com.ixritec.getdoll.modular.system.api.SystemAPI;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.google.gson.Gson;

import i.CF;
import i.CZ;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class DQ extends BaseActivity {

    public static final String PRODUCT_ID_DEFAULT = "NULL_PRODUCT_ID";
    public static final String PURCHASE_TOKEN_DEFAULT = "NULL_PURCHASE_TOKEN";


    /**
     * Static so it survives from start to the new instance's onCreate; it is nulled after the
     * first success or failure, so it fires once per start.
     */
    private static GooglePayCallback sCallback;

    private static final String GOOGLE_PAY_UNAVAILABLE = "谷歌支付不可用";
    private Gson mGson;
    private GooglePayBean mGooglePayBean;
    private GoogleUtils mGoogleUtils;

    public static final int REQUEST_CODE_GOOGLE = 1002;
    public static final int LOG_INDEX_GOOGLE = 15;


    private static final String BUNDLE_ALL = "bundle_all";
    private static final String BUNDLE_TYPE = "bundle_type";
    private static final String BUNDLE_PRICE = "bundle_price";
    private static final String BUNDLE_MER_ORDER_ID = "bundle_mer_order_id";
    private static final String BUNDLE_PRICE_DISPATCH_FEE = "bundle_price_dispatch_fee";
    private static final String BUNDLE_RECHARGE_TYPE = "bundle_recharge_type";

    public static final String BUNDLE_PAY_PAL_H5_ORDER_ID = "bundle_pay_pal_h5_order_id";
    public static final String BUNDLE_PAY_PAL_H5_RECHARGE_NUM = "bundle_pay_pal_h5_recharge_num";

    private String mOrderString;
    private boolean mDispatchFee;
    private String mMerOrderId;

    /**
     * Compared with 9 and 10 in onResume to decide whether to poll the order status.
     */
    private int mType;

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Reports sShouldCheckPay, which finish sets to true; only setShouldCheckPay turns it back
     * off.
     */
    public static boolean isShouldCheckPay() {
        return sShouldCheckPay;
    }

    public static void setShouldCheckPay(boolean shouldCheckPay) {
        sShouldCheckPay = shouldCheckPay;
    }

    private static boolean sShouldCheckPay;

    /**
     * Shared by every instance and set through setUnionCallback; this class never clears it, so it
     * stays registered after finish.
     */
    private static UnionCallback unionCallback;
    private static final int REQUEST_CODE_PAY_PAL = 1001;
    public static final String PAY_TYPE_DOLLAR = "USD";
    public static final String PAY_TYPE_HK = "HKD";

    public static final String PAY_PAL_CLIENT_ID_DEBUG = "YOUR_PAYPAL_CLIENT_ID_DEBUG";
    public static final String PAY_PAL_CLIENT_ID_PRODUCT = "YOUR_PAYPAL_CLIENT_ID_PRODUCT";

    /**
     * Stays false until the first onResume, which only flips it; later resumes, after coming back
     * from another screen, run the status check.
     */
    private boolean mShouldCheck;

    /**
     * Counts the status queries sent by the polling timer; polling gives up once it reaches 4.
     */
    private int mRepeatCount;
    private int mRechargeType;
    /**
     * Set in onCreate and sent by uploadLog as the start of the logged interval.
     */
    private long mStartTime;
    public static final String ORDER_SUCCESS = "支付成功";
    private static final String ORDER_FAILED = "支付失败";
    public static final String ORDER_LAST = "处理漏单";
    public static final String BACKUPS = "0";

    /**
     * The bean is sent as a JSON string and read back in initGoogle; the callback goes into the
     * static field, replacing any earlier one.
     */
    public static void start(Context context, GooglePayBean googlePayBean,
                             GooglePayCallback callback) {
        Intent intent = new Intent(context, DQ.class);
        intent.putExtra("GooglePayBean", CF.getInstance().getGson().toJson(googlePayBean));
        sCallback = callback;
        context.startActivity(intent);
    }

    public static void start(Context context, String orderString, int type, String merOrderId, String price,Integer dispatchFee) {
        // Delegates with rechargeType 0.
        start(context, orderString, type, merOrderId, price, dispatchFee, 0);
    }

    public static void start(Context context, String orderString, int type, String merOrderId, String price, Integer dispatchFee, int rechargeType) {
        // Without both an order string and a merchant order id there is nothing to pay, so it
        // toasts a failure and starts nothing; no callback is told.
        if (TextUtils.isEmpty(orderString) || TextUtils.isEmpty(merOrderId)) {
            ToastUtils.toast(context.getString(R.string.pay_union_pay_fail));
            return;
        }
        // If a DQ activity is already alive, the call is dropped silently, so only one payment
        // screen runs at a time.
        Activity activity = AppManager.getActivity(DQ.class);
        if (activity != null) {
            return;
        }
        Intent intent = new Intent(context, DQ.class);
        intent.putExtra(BUNDLE_ALL, orderString);
        intent.putExtra(BUNDLE_TYPE, type);
        intent.putExtra(BUNDLE_PRICE, price);
        intent.putExtra(BUNDLE_MER_ORDER_ID, merOrderId);
        intent.putExtra(BUNDLE_RECHARGE_TYPE, rechargeType);
        // Only whether a dispatch fee was passed is kept; its value is dropped, and payPalSuccess
        // turns the flag into payType 2 or 1.
        intent.putExtra(BUNDLE_PRICE_DISPATCH_FEE, dispatchFee != null);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_pay);
        mStartTime = System.currentTimeMillis();
        mGson = CF.getInstance().getGson();
        initEvent();
        // initGoogle replaces this instance with CF.getGoogleUtils(), so this one only serves
        // payFailed on paths that never reach initGoogle.
        mGoogleUtils = new GoogleUtils();
        Intent intent = getIntent();
        mMerOrderId = intent.getStringExtra(BUNDLE_MER_ORDER_ID);
        mOrderString = intent.getStringExtra(BUNDLE_ALL);
        mDispatchFee = intent.getBooleanExtra(BUNDLE_PRICE_DISPATCH_FEE, false);
        // mType is always 17 (BUNDLE_TYPE only picks the PayPal H5 page below). The polling branch in
        // onResume, which needs 9 or 10, is skipped while this holds.
        mType = 17;
        mRechargeType = intent.getIntExtra(BUNDLE_RECHARGE_TYPE, 0);
        // A PayPal H5 order (type 16, from payPalH5Recharge: the server's pay page url and the order id) opens the
        // pay page; any other start goes to Google.
        if (intent.getIntExtra(BUNDLE_TYPE, 17) == 16) {
            // goPayPalH5 takes the url first, so mMerOrderId is the value it checks for emptiness
            // and mOrderString is passed as the order id.
            goPayPalH5(mMerOrderId, mOrderString);
        } else {
            initGoogle();
        }
    }

    public void initGoogle() {
        String googlePayInfo = getIntent().getStringExtra("GooglePayBean");
        // The order-path start overloads never put this extra, so for them this branch ends the
        // activity through payFailed with code 100.
        if (TextUtils.isEmpty(googlePayInfo)) {
            payFailed();
            return;
        }
        mGooglePayBean = mGson.fromJson(googlePayInfo, GooglePayBean.class);
        // mOrderString now holds the Google order number, which payPalSuccess would send as
        // orderId.
        mOrderString = mGooglePayBean.orderNum;
        mGoogleUtils = CF.getGoogleUtils();
        // A failure code from GoogleUtils is turned into a string here and parsed back to the same
        // int in payFailed, e.g. 7 becomes "7" and then 7 again; cancel does nothing and leaves
        // the activity open.
        mGoogleUtils.setPayInfo(new GooglePayCallback() {
            @Override
            public void success() {
                paySuccess();
            }

            @Override
            public void failed(int loginStateCode) {
                payFailed(String.valueOf(loginStateCode));
            }

            @Override
            public void cancel() {

            }
        }, mGooglePayBean.googleProductId, mGooglePayBean.orderNum);
        // Payment is checked only after setPayInfo has registered the callback, product and order
        // number.
        mGoogleUtils.checkOrder(this);
    }

    private void initEvent() {
    }

    private void initPayPal(Context context) {
    }

    private void payFailed() {
        payFailed("");
    }

    private void payFailed(String msg) {
        // Clearing the pay info unhooks the callback set in initGoogle before the activity goes
        // away.
        if (mGoogleUtils != null) {
            mGoogleUtils.setPayInfo(null, "", "");
        }
        if (sCallback != null) {
            // An empty message maps to code 100; any non-empty message must be numeric, or
            // Integer.parseInt throws NumberFormatException.
            sCallback.failed(TextUtils.isEmpty(msg) ? 100 : Integer.parseInt(msg));
            sCallback = null;
        }
        if (unionCallback != null) {
            unionCallback.failed();
        }
        ToastUtils.toast(R.string.common_pay_failed);

        finish();
    }

    private void uploadLog(String status, String msg) {
        // Both times are formatted with the same pattern, giving the span from onCreate to this
        // call under log index 15.
        SystemAPI.uploadLog(mContext, LOG_INDEX_GOOGLE, DateUtils.getCountryDateTime(mStartTime, Constans.TIME_REGEX_ALL), DateUtils.getCountryDateTime(System.currentTimeMillis(), Constans.TIME_REGEX_ALL), status, msg);
    }

    private void paySuccess() {
        if (unionCallback != null) {
            unionCallback.success();
        }
        if (mGoogleUtils != null) {
            mGoogleUtils.setPayInfo(null, "", "");
        }
        if (sCallback != null) {
            sCallback.success();
            sCallback = null;
        }
        // The success toast is skipped while any of the three result screens is on the activity
        // stack.
        if (shouldToast()) {
            ToastUtils.toast(R.string.pay_union_pay_success);
        }
        finish();
    }

    private boolean shouldToast() {
        return !AppManager.containsActivity(CT.class)
                && !AppManager.containsActivity(RechargeResultActivity.class)
                && !AppManager.containsActivity(PayResultActivity.class);
    }

    public static Map<String, String> getCheckGoogleOrderParams(Context context, String token, String productId,String orderId) {
        // Starts from the user id parameters and adds the Google purchase fields, with backups
        // always "0"; the finished map comes from ApiConfig.getParamMap.
        Map<String, String> paramsMap = ParamsUtils.getUserIDParams();
        paramsMap.put("rechargeNumber", orderId);
        paramsMap.put("productId", productId);
        paramsMap.put("purchaseToken", token);
        paramsMap.put("backups", BACKUPS);
        return ApiConfig.getParamMap(context, paramsMap);
    }

    private boolean checkPlayServices(Activity activity) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PAY_PAL) {
            hideProgressDialog();
            finish();
        } else if (requestCode == 116) {
            if (resultCode == RESULT_OK) {
                // The server report is sent and not awaited; paySuccess finishes the activity
                // right after.
                payPalSuccess();
                paySuccess();
            } else {
                payFailed();
            }
        }
    }

    private void payPalSuccess() {
        Map<String, String> paramsMap = ParamsUtils.getUserIDParams();
        paramsMap.put("orderId", mOrderString);
        // payType is 2 when start received a dispatch fee, otherwise 1.
        paramsMap.put("payType", String.valueOf(mDispatchFee ? 2 : 1));
        // Both the response and any error are ignored, so the report's result does not change the
        // outcome shown to the user.
        HttpFactory.getHttpApi().payPalSuccess(ApiConfig.getParamMap(this, paramsMap))
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(body -> {

                }, throwable -> {

                });
    }

    private void goPayPal(String orderId, String type) {
    }

    private void goPayPalH5(String url, String orderId) {
        // An empty url ends the attempt: it toasts, tells unionCallback it failed and finishes
        // without opening the page, leaving sCallback untouched.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.toast(R.string.net_server_quality_bad_ao);
            if (unionCallback != null) {
                unionCallback.failed();
            }
            finish();
            return;
        }
        // Opens the pay page with the title, url, the price extra and the order id; its result
        // comes back through onActivityResult with code 116.
        CZ.startForResult(mContext, getString(R.string.common_recharge_title), url, getIntent().getStringExtra(BUNDLE_PRICE), orderId, 116);
    }

    public static void setUnionCallback(UnionCallback unionCallback) {
        DQ.unionCallback = unionCallback;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The event is posted on every resume, including the first, before the check below.
        EventBus.getDefault().post(new UnionPayResumeEvent());
        if (!mShouldCheck) {
            mShouldCheck = true;
            return;
        }
        // mTimer is never reset to null, so polling starts at most once per activity.
        if (unionCallback != null && mTimer == null) {
            if (mType == 9 || mType == 10) {
                // poll the order status every two seconds
                mTimer = new Timer();
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            // Worked count: ticks at 0, 2, 4 and 6 seconds send queries with
                            // mRepeatCount 0 to 3. The tick at 8 seconds sees 4, reports failure,
                            // cancels the timer and finishes, and still goes on to send that
                            // tick's query.
                            if (mRepeatCount >= 4) {
                                unionCallback.failed();
                                cancelTimer();
                                checkFinish();
                            }
                            mRepeatCount++;
                            Map<String, String> paramsMap = new LinkedHashMap<>();
                            paramsMap.put("userId", UserUtils.getUserId(mContext));
                            paramsMap.put("rechargeId", mMerOrderId);
                            paramsMap.put("fromShop", "0");
                            paramsMap = ApiConfig.getParamMap(mContext, paramsMap);
                            HttpFactory.getHttpApi().unionPayPayQuery(paramsMap).compose(SchedulersCompat.applyIoSchedulers())
                                    .subscribe(new BaseSubscriber<ResponseBody>() {
                                        @Override
                                        protected void onDone(String dataStr) {
                                            if (unionCallback != null) {
                                                CommonResponse<Integer> response = CommonResponse.fromJson(dataStr, Integer.class);
                                                // Status 1 means paid and 2 means failed, and each
                                                // ends the activity; any other status keeps the
                                                // timer polling.
                                                switch (response.getData()) {
                                                    case 1:
                                                        unionCallback.success();
                                                        checkFinish();
                                                        break;
                                                    case 2:
                                                        unionCallback.failed();
                                                        checkFinish();
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailed(String errorStr) {
                                            super.onFailed(errorStr);
                                        }
                                    });
                        }
                    }
                };
                // Runs with no delay before the first tick, then every 2000 ms on the Timer's own
                // thread.
                mTimer.schedule(mTimerTask, 0, 2000L);
            }
        }
    }

    private void checkFinish() {
        // Skips finish when one is already under way, since both the timer and the query callbacks
        // can reach here.
        if (!isFinishing()) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling when the activity is destroyed, including after a paid or failed status,
        // since those branches do not cancel the timer themselves.
        cancelTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            // mTimerTask is always set together with mTimer, so it is non-null here.
            mTimerTask.cancel();
        }
    }


    @Override
    public void finish() {
        // Every exit, success or failure, raises the static flag read through isShouldCheckPay.
        sShouldCheckPay = true;
        super.finish();
    }

    /**
     * Implemented by whoever calls setUnionCallback; this class calls success and failed but never
     * cancel.
     */
    public interface UnionCallback {
        void success();

        void failed();

        void cancel();
    }
}

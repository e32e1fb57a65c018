/*
 * Provides static helpers for the app's WebViews: appending query parameters to http(s) URLs,
 * applying shared WebSettings, tearing a WebView down, and wiring a BridgeWebView so page
 * JavaScript can ask native code for user data, start a recharge or close the screen. Page calls
 * arrive through named bridge handlers. The three payment handlers parse a JSON payload and hand
 * off to payPalPay, payPalPayH5 or googlePay, which call PaymentApi and reload the page on
 * success. The static mPayPalH5OrderID is shared state: setPayPalH5OrderID stores it and the
 * payPalH5ProvideOrderID handler reads it back for the page.
 */
package com.ixritec.getdoll.common.utils;

import a.ToastUtils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseReturnSubscriber;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.baseBean.CommonResponse;
import com.ixritec.getdoll.modular.capital.PaymentApi;
import com.ixritec.getdoll.modular.capital.bean.PayParamsBean;
import com.ixritec.getdoll.modular.user.api.UserServerAPI;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.AFStatisticsHelper;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import i.CF;

import org.json.JSONException;
import org.json.JSONObject;

public class WebUtils {

    private static final String TAG = "WebUtils";

    //记录paypal h5 orderID
    private static String mPayPalH5OrderID;

    /**
     * 拼装webview url地址
     */
    public static String getAppendWebUrl(String webUrl) {
        if (!TextUtils.isEmpty(webUrl) &&(webUrl.startsWith("http://") || webUrl.startsWith("https://"))) {   //判断是否是网址

            CF app = CF.getInstance();

            if (webUrl.contains("?")) {   //判断是否已经包含参数
                webUrl += "&userId=" + UserUtils.getUserId(app);
            } else {
                webUrl += "?userId=" + UserUtils.getUserId(app);
            }

            // This can always use "&" because a userId parameter has just been appended, so the
            // query string already exists.
            webUrl += "&language=" + LanguageUtils.getLanguageParams();    //传递多语言参数
        }
        // A URL that already carries userId or language gets them appended again; nothing here
        // removes earlier values.
        return webUrl;
    }

    /**
     * 拼装webview url地址
     */
    public static String getAppendWebUrl(String webUrl, String postKey, String postValue) {
        // Appends a single caller-chosen pair and adds no userId or language. The key and value
        // are concatenated exactly as given. Non-http(s) input is returned unchanged.
        if (!TextUtils.isEmpty(webUrl) &&(webUrl.startsWith("http://") || webUrl.startsWith("https://"))) {   //判断是否是网址

            CF.getInstance();

            if (!webUrl.contains("?")) {
                webUrl += "?" + postKey + "=" + postValue;
            } else {
                webUrl += "&" + postKey + "=" + postValue;
            }
        }

        return webUrl;
    }

    /**
     * 初始化js paypal pay
     */
    public static void initWebPayJs(final BaseActivity mContext, final BridgeWebView mWebView) {
        // With a null view no handler is registered, so page calls to any of these names get no
        // native response.
        if (mWebView == null) {
            return;
        }
        /**
         *获取userid
         */
        mWebView.registerHandler("getUserId", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Replies with a JSON string built by concatenation, for example
                // {"userId":"42","UID":"..."}; the request data from the page is ignored.
                function.onCallBack("{\"userId\":\"" + UserUtils.getUserId(mContext) + "\",\"UID\":\"" + UserUtils.getUserUid(mContext) + "\"}");
            }

        });

        /**
         *获取user bind
         */
        mWebView.registerHandler("bindSessionHandler", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Returns the raw user token as the reply string, not wrapped in JSON.
                function.onCallBack(UserUtils.getUserToken(mContext));
            }

        });


        /**
         *获取网页的userToken
         */
        mWebView.registerHandler("userWebToken", new BridgeHandler() {

            @Override
            public void handler(String data, final CallBackFunction function) {
                // The reply is asynchronous: the callback is held until the server request
                // completes, and it is only invoked when the response succeeds and carries a
                // non-empty token.
                UserServerAPI.userWebToken(mContext, new BaseReturnSubscriber() {
                    @Override
                    protected void onDone(String returnStr) {
                        // A null response, success == false, or an empty token all end here
                        // without calling function, so the page gets no answer in those cases.
                        CommonResponse<String> response = CommonResponse.fromJson(returnStr, String.class);
                        if (response != null && response.success) {
                            String token = response.getData();
                            Log.v(TAG, "userWebToken======" + (StringUtil.isEmpty(token) ? "empty" : "received"));
                            // The page receives the MD5 of the token concatenated with the user
                            // id, not the token itself.
                            if (!StringUtil.isEmpty(token)) {
                                function.onCallBack(StringUtil.md5(token + UserUtils.getUserId(mContext)));
                            }
                        }
                    }
                });

            }

        });

        mWebView.registerHandler("js_native_back", new BridgeHandler() {

            @Override
            public void handler(String data, final CallBackFunction function) {
                // Closes the hosting activity directly; the page's data and callback are unused
                // and no result code is set.
                mContext.finish();
            }

        });

        /**
         *js 触发native使用paypal支付
         */
        mWebView.registerHandler("WebJSPayPalPay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // An empty payload is ignored, so no analytics event is sent and no payment
                // starts.
                if (!TextUtils.isEmpty(data)) {
                    UMStatisticsHelper.onEventChargeStart(mContext, "Recharge_Act", "Recharge_Source_Home", UserUtils.getUserLevel(mContext));
                    // Shared static value on PayParamsBean, set before the payment call so it is
                    // already in place when the recharge runs; all three pay handlers write the
                    // same value 9.
                    PayParamsBean.rechargeSource = 9;

                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String configId = JSONUtils.getString(jsonObject, "configId");
                        String amountMoney = JSONUtils.getString(jsonObject, "amountMoney");
                        AFStatisticsHelper.clearMapData();
                        AFStatisticsHelper.onValueEvent("AFKey_Value_PayMoney", amountMoney);
                        // If configId is not numeric, the NumberFormatException is caught and only
                        // printed, so the statistics above have been sent but no payment is
                        // started.
                        payPalPay(Integer.parseInt(configId), mContext, mWebView);
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        /**
         *js 触发native使用paypal h5支付
         */
        mWebView.registerHandler("WebJSPayPalPayH5", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Same flow as WebJSPayPalPay but routed to payPalPayH5; the order ID the page
                // later requests comes from setPayPalH5OrderID, not from here.
                if (!TextUtils.isEmpty(data)) {
                    UMStatisticsHelper.onEventChargeStart(mContext, "Recharge_Act", "Recharge_Source_Home", UserUtils.getUserLevel(mContext));
                    PayParamsBean.rechargeSource = 9;

                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String configId = JSONUtils.getString(jsonObject, "configId");
                        String amountMoney = JSONUtils.getString(jsonObject, "amountMoney");
                        AFStatisticsHelper.clearMapData();
                        AFStatisticsHelper.onValueEvent("AFKey_Value_PayMoney", amountMoney);
                        payPalPayH5(Integer.parseInt(configId), mContext, mWebView);
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        /**
         *js 触发native使用google pay支付
         */
        mWebView.registerHandler("WebJSPayGoogle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Same parsing as the other pay handlers, ending in googlePay.
                if (!TextUtils.isEmpty(data)) {
                    UMStatisticsHelper.onEventChargeStart(mContext, "Recharge_Act", "Recharge_Source_Home", UserUtils.getUserLevel(mContext));
                    PayParamsBean.rechargeSource = 9;

                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String configId = JSONUtils.getString(jsonObject, "configId");
                        String amountMoney = JSONUtils.getString(jsonObject, "amountMoney");
                        AFStatisticsHelper.clearMapData();
                        AFStatisticsHelper.onValueEvent("AFKey_Value_PayMoney", amountMoney);
                        googlePay(Integer.parseInt(configId), mContext, mWebView);
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        /**
         * paypal h5提供订单ID给js使用
         */
        mWebView.registerHandler("payPalH5ProvideOrderID", new BridgeHandler() {

            // Reads the static field, so the reply reflects whatever setPayPalH5OrderID stored
            // last; before any call it is null and the string concatenation yields
            // {"orderID":"null"}.
            @Override
            public void handler(String data, final CallBackFunction function) {
                //当前orderID：{"orderID": "xxxxxxx"}
                String currentOrderID = "{\"orderID\":\"" + mPayPalH5OrderID + "\"}";
                function.onCallBack(currentOrderID);
            }

        });

        /**
         * paypal h5提供支付成功或者取消状态给js使用
         */
        mWebView.registerHandler("payPalH5PaymentResult", new BridgeHandler() {

            @Override
            public void handler(String data, final CallBackFunction function) {
                // Defaults to failure so that malformed JSON, a missing key or any value other
                // than "1" all end as a cancel.
                boolean isResultOK = false;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String result = JSONUtils.getString(jsonObject, "result");
                    // For example {"result":"1"} gives true, while {"result":"0"} or {"result":1},
                    // read through JSONUtils, give whatever that helper returns compared with "1".
                    isResultOK = TextUtils.equals("1", result);    //true-成功；false-取消
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The result code is set before finish so that the activity that started this
                // screen receives it in onActivityResult.
                if (isResultOK) {
                    mContext.setResult(Activity.RESULT_OK);   //支付成功
                } else {
                    mContext.setResult(Activity.RESULT_CANCELED);   //支付失败
                }
                // The screen closes on both outcomes; the page's callback is never invoked.
                mContext.finish();
            }

        });
    }

    /**
     * 使用paypal支付
     */
    private static void payPalPay(final int configId, final BaseActivity mContext, final WebView mWebView) {
        // Logs the channel before the dialog and the request, so a channel event is recorded even
        // if the recharge then fails.
        UMStatisticsHelper.onEventCharge(mContext, "Recharge_Channel", "Recharge_Channer_Paypal");
        // Every one of the three callbacks below hides this dialog, so each outcome dismisses it.
        mContext.showProgressDialog();
        PayParamsBean payParamsBean = new PayParamsBean();
        payParamsBean.configId = configId;
        // Only configId is set on the bean; the recharge source was set earlier through the static
        // PayParamsBean.rechargeSource.
        PaymentApi.payPalRecharge(mContext, payParamsBean, new PaymentApi.UnionPayCallback() {
            @Override
            public void success() {
                UMStatisticsHelper.onEventChargeConfirmOrSuc(mContext, "Recharge_Success");
                UMStatisticsHelper.onEventCharge(mContext, "Recharge_Result", "Recharge_Result_Success");
                mContext.hideProgressDialog();
                // Reloading makes the page fetch its data again after the balance change.
                mWebView.reload();    //充值成功重新加载网页数据

                ToastUtils.toast(R.string.common_recharge_success);
                // Each channel reports its own pay-method value (14 here, 16 for H5, 17 for
                // Google), while the pay type is 9 in all three.
                AFStatisticsHelper.onValueEvent("AFKey_Value_PayMethod", 14);
                AFStatisticsHelper.onValueEvent("AFKey_Value_PayType", 9);
                UserUtils.getUserRechargeAmount(mContext);    //重新加载刷新用户数据
            }

            @Override
            public void failed() {
                UMStatisticsHelper.onEventCharge(mContext, "Recharge_Result", "Recharge_Result_Failure");
                mContext.hideProgressDialog();
            }

            @Override
            public void cancel() {
                // Cancel is reported with the same failure event as failed(), so analytics cannot
                // tell the two apart.
                UMStatisticsHelper.onEventCharge(mContext, "Recharge_Result", "Recharge_Result_Failure");    //取消支付也属于支付失败
                mContext.hideProgressDialog();
            }
        });
    }


    /**
     * 使用paypal h5支付
     */
    private static void payPalPayH5(final int configId, final BaseActivity mContext, final WebView mWebView) {
        // Same structure as payPalPay, but it uses a different channel label, calls
        // PaymentApi.payPalH5Recharge and reports pay-method 16.
        UMStatisticsHelper.onEventCharge(mContext, "Recharge_Channel", "Recharge_Channer_Paypal_H5");
        mContext.showProgressDialog();
        PayParamsBean payParamsBean = new PayParamsBean();
        payParamsBean.configId = configId;
        // The page can later obtain this flow's order ID through the payPalH5ProvideOrderID
        // handler, once setPayPalH5OrderID has stored one.
        PaymentApi.payPalH5Recharge(mContext, payParamsBean, new PaymentApi.UnionPayCallback() {
            @Override
            public void success() {
                UMStatisticsHelper.onEventChargeConfirmOrSuc(mContext, "Recharge_Success");
                UMStatisticsHelper.onEventCharge(mContext, "Recharge_Result", "Recharge_Result_Success");
                mContext.hideProgressDialog();
                mWebView.reload();    //充值成功重新加载网页数据

                ToastUtils.toast(R.string.common_recharge_success);
                AFStatisticsHelper.onValueEvent("AFKey_Value_PayMethod", 16);
                AFStatisticsHelper.onValueEvent("AFKey_Value_PayType", 9);
                UserUtils.getUserRechargeAmount(mContext);    //重新加载刷新用户数据
            }

            @Override
            public void failed() {
                UMStatisticsHelper.onEventCharge(mContext, "Recharge_Result", "Recharge_Result_Failure");
                mContext.hideProgressDialog();
            }

            @Override
            public void cancel() {
                UMStatisticsHelper.onEventCharge(mContext, "Recharge_Result", "Recharge_Result_Failure");    //取消支付也属于支付失败
                mContext.hideProgressDialog();
            }
        });
    }

    /**
     * 使用google支付
     */
    private static void googlePay(final int configId, final BaseActivity mContext, final WebView mWebView) {
        UMStatisticsHelper.onEventCharge(mContext, "Recharge_Channel", "Recharge_Channer_GOOGLE");
        mContext.showProgressDialog();
        PayParamsBean payParamsBean = new PayParamsBean();
        payParamsBean.configId = configId;
        // Only the Google flow sets rechargeType, to 0; the PayPal flows leave the bean's default.
        payParamsBean.rechargeType = 0;
        PaymentApi.googleRecharge(mContext, payParamsBean, new PaymentApi.UnionPayCallback() {
            @Override
            public void success() {
                UMStatisticsHelper.onEventChargeConfirmOrSuc(mContext, "Recharge_Success");
                UMStatisticsHelper.onEventCharge(mContext, "Recharge_Result", "Recharge_Result_Success");
                mContext.hideProgressDialog();
                mWebView.reload();//充值成功重新加载网页数据

                ToastUtils.toast(R.string.common_recharge_success);
                // On success this flow records pay-method 17; apart from that and the PaymentApi
                // call, the callbacks mirror the PayPal ones.
                AFStatisticsHelper.onValueEvent("AFKey_Value_PayMethod", 17);
                AFStatisticsHelper.onValueEvent("AFKey_Value_PayType", 9);
                UserUtils.getUserRechargeAmount(mContext);//重新加载刷新用户数据
            }

            @Override
            public void failed() {
                UMStatisticsHelper.onEventCharge(mContext, "Recharge_Result", "Recharge_Result_Failure");
                mContext.hideProgressDialog();
            }

            @Override
            public void cancel() {
                UMStatisticsHelper.onEventCharge(mContext, "Recharge_Result", "Recharge_Result_Failure");//取消支付也属于支付失败
                mContext.hideProgressDialog();
            }
        });
    }

    /**
     * 记录paypal h5的orderID
     */
    public static void setPayPalH5OrderID(String orderID) {
        // Overwrites any earlier value; the ID is kept only in memory for the process and is read
        // by the payPalH5ProvideOrderID handler.
        mPayPalH5OrderID = orderID;
    }

    /**
     * WebView初始化设置(基本设置)
     */
    public static void initWebSetting(WebView mWebView) {
        // A null view is ignored, so callers may pass a view that failed to inflate.
        if (null == mWebView) {
            return;
        }
        WebSettings webSetting = mWebView.getSettings();
        // JavaScript must be on for pages to call the bridge handlers registered in initWebPayJs.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);// 是否支持webview放大缩小
        webSetting.setBuiltInZoomControls(false);  //设置是否支持缩放
        webSetting.setUseWideViewPort(true);//支持viewport
        webSetting.setDomStorageEnabled(true); //开启DOM存储
        webSetting.setDisplayZoomControls(false);  //隐藏缩放控件
        webSetting.setLoadWithOverviewMode(true);  //页面自适应屏幕
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDatabaseEnabled(false);  //是否使用数据库缓存
        // With LOAD_NO_CACHE and the database disabled, each load goes to the network, so reload()
        // after a recharge shows fresh data.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);  //缓存模式
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);  //这里重新设置支持网页弹窗
        webSetting.setAllowFileAccessFromFileURLs(false);//不允许file URL访问其他file URL
        webSetting.setAllowUniversalAccessFromFileURLs(false);//不允许file URL跨域访问

        //设置WebView的UserAgent
        String mUserAgent = webSetting.getUserAgentString();
        // Keeps the default agent and appends ";wawalip", which pages can read from
        // navigator.userAgent.
        webSetting.setUserAgentString(mUserAgent + ";" + "wawalip");
    }

    /**
     * 销毁WebView并清理内存
     */
    public static void processOnDestroy(WebView mWebView, ViewGroup mContainer) {
        // When the view is null nothing is done, and the container is left untouched; a non-null
        // view requires a non-null container.
        if (null != mWebView) {
            // Detaching from the layout comes first, because destroy() must not run while the view
            // is still attached to the window.
            mContainer.removeAllViews();
            // Clearing both clients stops page and load callbacks from reaching the activity while
            // the view is being torn down.
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
            // Loading empty HTML replaces the current page, so its scripts and media stop before
            // stopLoading runs.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.stopLoading();

            mWebView.removeAllViews();

            // Must be the last call; the WebView cannot be used after destroy().
            mWebView.destroy();
        }
    }
}

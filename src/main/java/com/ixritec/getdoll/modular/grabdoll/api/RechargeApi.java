/*
 * Static wrappers around the recharge endpoints: each sends one request through HttpFactory on the
 * IO schedulers and passes the raw response text to a callback. rechargeData and userEggRecharge
 * call the same rechargeMoneyList endpoint with the same fields and differ only in rechargeType,
 * "1" against "4". userEggRecharge is the only method here that reports failures.
 */
package com.ixritec.getdoll.modular.grabdoll.api;

import android.content.Context;

import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 充值相关接口
 */
public class RechargeApi {

    /**
     * Success-only callback; a caller using it is not told when a request fails.
     */
    public interface RechargeCallback {
        void success(String json);
    }

    /**
     * Does not extend RechargeCallback, so it cannot be passed where a RechargeCallback is
     * expected, nor the other way round.
     */
    public interface RechargeCallback2 {
        void success(String json);

        void failed(String msg);
    }

    /**
     * Sends no parameters at all, so ApiConfig.getParamMap is not applied and no user id goes with
     * the request.
     */
    public static void dispatchNotice(final Context context, final RechargeCallback callback) {
        HttpFactory.getHttpApi().dispatchNotice().compose(SchedulersCompat.<ResponseBody>applyIoSchedulers()).subscribe(new BaseSubscriber<ResponseBody>() {
            @Override
            protected void onDone(String data) {
                if (callback != null) {
                    callback.success(data);
                }
            }
        });
    }


    /**
     * Fixed fields: version "2", sourceId "0" and rechargeType "1"; appType comes from
     * Constans.APP_TYPE and currency from the user's settings.
     */
    public static void rechargeData(final Context context, final RechargeCallback callback) {
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", UserUtils.getUserId(context));
        paramMap.put("appType", Constans.APP_TYPE + "");
        paramMap.put("version", "2");
        paramMap.put("sourceId", "0");
        paramMap.put("rechargeType", "1");
        paramMap.put("currency", UserUtils.getUserCurrency(context));

        Map<String, String> paramMap2 = ApiConfig.getParamMap(context, paramMap);

        HttpFactory.getHttpApi().rechargeMoneyList(paramMap2)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String data) {
                        if (callback != null) {
                            callback.success(data);
                        }
                    }
                });
    }


    /**
     * Same request as rechargeData except rechargeType "4"; a server failure passes its message to
     * failed, and a transport error passes "".
     */
    public static void userEggRecharge(final Context context, final RechargeCallback2 callback) {
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", UserUtils.getUserId(context));
        paramMap.put("appType", Constans.APP_TYPE + "");
        paramMap.put("version", "2");
        paramMap.put("sourceId", "0");
        paramMap.put("rechargeType", "4");
        paramMap.put("currency", UserUtils.getUserCurrency(context));

        Map<String, String> paramMap2 = ApiConfig.getParamMap(context, paramMap);

        HttpFactory.getHttpApi().rechargeMoneyList(paramMap2)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String data) {
                        if (callback != null) {
                            callback.success(data);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        if (callback != null) {
                            callback.failed(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first so BaseSubscriber's handling is kept; the
                        // Throwable itself is not passed on.
                        super.onError(e);
                        if (callback != null) {
                            callback.failed("");
                        }
                    }
                });
    }

    /**
     * Sends only userId; reports success only.
     */
    public static void rechargeFailedInit(final Context context, final RechargeCallback callback) {
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", UserUtils.getUserId(context));
        Map<String, String> paramMap2 = ApiConfig.getParamMap(context, paramMap);

        HttpFactory.getHttpApi().rechargeFailedInit(paramMap2)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String data) {
                        if (callback != null) {
                            callback.success(data);
                        }
                    }
                });
    }

    /**
     * The free-text content is sent as given, together with userId; success only.
     */
    public static void rechargeFailedReason(final Context context, String content, final RechargeCallback callBack) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("content", content);
        Map<String, String> params2 = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().rechargeFailedResason(params2)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String data) {
                        if (callBack != null) {
                            callBack.success(data);
                        }
                    }
                });
    }

}

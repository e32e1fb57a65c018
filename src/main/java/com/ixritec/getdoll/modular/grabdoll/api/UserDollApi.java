/*
 * Wraps the user's doll-related HTTP requests: listing caught dolls, listing rewards, exchanging
 * dolls, and reading the user's address and catch count. Each static method builds a string
 * parameter map, usually led by the current user id. It passes that map through
 * ApiConfig.getParamMap with the caller's context and sends the returned map through the matching
 * HttpFactory API call, composed with SchedulersCompat.applyIoSchedulers. The raw response string
 * then goes to the callback. No state is kept between calls, so each request is independent.
 */
package com.ixritec.getdoll.modular.grabdoll.api;

import android.content.Context;

import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.utils.ParamsUtils;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.grabdoll.entity.MyDollListEntity;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class UserDollApi {
    private static final String TAG = UserDollApi.class.getSimpleName();
    /**
     * Success-only callback; a caller that passes just this type hears nothing when a request
     * fails.
     */
    public interface UserDollCallback {
        void onSuccess(String result);
    }
    /**
     * Adds a failure hook that the request methods detect with instanceof; in this file only
     * getDollData reports failures to it.
     */
    public interface UserDollCallback2 extends UserDollCallback {
        void onFailed(String error);
    }

    /**
     * Requests one page of the user's dolls. The int arguments are sent as decimal strings, with
     * status under the key isSend: pageNum 2, pageSize 20 and status 0 give pageNum "2", pageSize
     * "20" and isSend "0".
     */
    public static void getDollData(final Context context, int pageNum, int pageSize, int status,
                                   final UserDollCallback callback) {
        // LinkedHashMap keeps the insertion order userId, pageNum, pageSize, isSend when the map
        // is handed to ApiConfig.getParamMap.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        params.put("isSend", status + "");

        Map<String, String> paramsMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().myDollList(paramsMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String entity) {
                        // A null callback is allowed, and the response is then dropped.
                        if (callback != null) callback.onSuccess(entity);
                    }

                    @Override
                    public void onFailed(String string) {
                        // The base handling runs first, and then the server's failure message is
                        // forwarded, but only to a UserDollCallback2.
                        super.onFailed(string);
                        if (callback instanceof UserDollCallback2)
                            ((UserDollCallback2)callback).onFailed(string);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Exceptions reach a UserDollCallback2 as an empty string rather than the
                        // exception text, so the caller cannot see the cause.
                        if (callback instanceof UserDollCallback2)
                            ((UserDollCallback2)callback).onFailed("");
                    }
                });
    }
    /**
     * Lists rewards for one type, sent as exchangeType; failures are not forwarded, so the
     * callback fires only on success.
     */
    public static void getRewardData(final Context context, int type,
                                     final UserDollCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("exchangeType", type + "");

        Map<String, String> paramsMap = ApiConfig.getParamMap(context, params);
        HttpFactory.getHttpApi().myRewaldsList(paramsMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String entity) {
                        if (callback != null) callback.onSuccess(entity);
                    }
                });
    }
    /**
     * Joins the selected grab records into one comma-separated grabIds value and, for type 1 only,
     * sends it to dollExchangeCoin. For any other type no request is sent and the callback is
     * never called.
     */
    public static void confirmExchange(final Context context, int userId,int type,
                                       List<MyDollListEntity.DataBean.GrabRecordModelListBean> list,
                                       final UserDollCallback callback) {
        // The base map comes from ParamsUtils.getUserIDParams rather than a fresh map, and grabIds
        // is added to it.
        Map<String, String> params = ParamsUtils.getUserIDParams();
        // A null list throws here; an empty list yields an empty grabIds string.
        int size = list.size();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            sb.append(list.get(i).grabId);
            // The separator is skipped after the last element, so grab ids 5, 9 and 12 produce
            // "5,9,12" with no trailing comma.
            if(i!=size-1){
                sb.append(",");
            }
        }
        params.put("grabIds", sb.toString());
        Map<String, String> paramsMap = ApiConfig.getParamMap(context, params);
        // The parameter map is built for every type but is used only in this branch.
        if (type==1){
            HttpFactory.getHttpApi().dollExchangeCoin(paramsMap)
                    .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                    .subscribe(new BaseSubscriber<ResponseBody>() {
                        @Override
                        protected void onDone(String entity) {
                            if (callback != null) callback.onSuccess(entity);
                        }
                    });
        }
    }

    /**
     * Sends only userId and exchangeType to allExchange, with no grabIds list, unlike
     * confirmExchange; only success reaches the callback.
     */
    public static void comfirmAllExchange(final Context context, int exchangeType,
                                     final UserDollCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("exchangeType", exchangeType + "");

        Map<String, String> paramsMap = ApiConfig.getParamMap(context, params);
        HttpFactory.getHttpApi().allExchange(paramsMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String entity) {
                        if (callback != null) callback.onSuccess(entity);
                    }
                });
    }
    /**
     * Calls queryUserAddress with the user id as the only parameter; only success reaches the
     * callback.
     */
    public static void userAddress(final Context context, final UserDollCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));

        Map<String, String> paramsMap = ApiConfig.getParamMap(context, params);
        HttpFactory.getHttpApi().queryUserAddress(paramsMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String entity) {
                        if (callback != null) callback.onSuccess(entity);
                    }
                });
    }

    /**
     * Same single-parameter shape as userAddress, but it calls getUserCatchedCount.
     */
    public static void catchDollCount(final Context context, final UserDollCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));

        Map<String, String> paramsMap = ApiConfig.getParamMap(context, params);
        HttpFactory.getHttpApi().getUserCatchedCount(paramsMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String entity) {
                        if (callback != null) callback.onSuccess(entity);
                    }
                });
    }
}

/*
 * Static helpers that each send one HTTP request through HttpFactory.getHttpApi(), switch it to
 * the IO schedulers with SchedulersCompat, and pass the raw response text to a caller's callback.
 * Most methods put the user id and request fields into an insertion-ordered LinkedHashMap and pass
 * it through ApiConfig.getParamMap before sending. The activity and egg-room methods instead start
 * from ApiConfig.getCommParamMap and finish with ApiConfig.setCommParamAuth. How failures are
 * reported differs from method to method, so check each one before relying on onFailed.
 * newUserDollActivity also writes its result to SPUtil before calling back, and uploadNetworkInfo
 * sends without any callback.
 */
package com.ixritec.getdoll.modular.grabdoll.api;

import android.content.Context;

import com.ixritec.getdoll.common.Api.BaseReturnSubscriber;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.baseBean.CommonResponse;
import com.ixritec.getdoll.common.utils.ConvertUtil;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.grabdoll.bean.NetworkUploadBean;
import com.ixritec.getdoll.modular.grabdoll.bean.PushCoinActivityBean;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.Subscription;

/**
 * 抓娃娃主页接口
 */
public class GrabDollApi {

    private static final String TAG = "GrabDollApi";

    /**
     * Receives the response text that BaseSubscriber hands to onDone; a plain instance gets no
     * failure notice from any method here.
     */
    public interface GrabDollCallback {
        void onSuccess(String json);
    }

    /**
     * Adds a failure hook; only methods whose subscriber overrides onFailed or onError call it,
     * and some of them first test the callback with instanceof.
     */
    public interface GrabDollCallback2 extends GrabDollCallback {
        void onFailed(String msg);
    }

    /**
     * Sends userId, roomId (the int as a decimal string, e.g. 12 -> "12"), status (index as given)
     * and currency; both failure paths reach callBack.onFailed.
     */
    public static void getRoomDetail(final Context context, int id, String index, final GrabDollCallback2 callBack) {
        Map<String, String> paramMap = new LinkedHashMap<>();

        paramMap.put("userId", UserUtils.getUserId(context));
        paramMap.put("roomId", id + "");
        paramMap.put("status", index);
        paramMap.put("currency", UserUtils.getUserCurrency(context));

        Map<String, String> paramMap2 = ApiConfig.getParamMap(context, paramMap);

        HttpFactory.getHttpApi().gameRoomDetail(paramMap2)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {

                    @Override
                    protected void onDone(String data) {
                        if (callBack != null) {
                            callBack.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs before the caller is told, so BaseSubscriber's own
                        // error handling is kept; the caller only gets an empty message, not the
                        // Throwable.
                        super.onError(e);
                        if (callBack != null) {
                            callBack.onFailed("");
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        // The server's message is passed through unchanged, after BaseSubscriber's
                        // own onFailed handling.
                        super.onFailed(msg);
                        if (callBack != null) {
                            callBack.onFailed(msg);
                        }
                    }
                });
    }

    /**
     * Takes roomId already as a String; a server failure reaches the caller only if the callback
     * also implements GrabDollCallback2, and onError is not overridden, so transport errors never
     * reach it.
     */
    public static void roomDetail(final Context context, String roomId, final GrabDollCallback callBack) {
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", UserUtils.getUserId(context));
        paramMap.put("roomId", roomId);
        Map<String, String> paramMap2 = ApiConfig.getParamMap(context, paramMap);
        HttpFactory.getHttpApi().roomInfo(paramMap2)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {

                    @Override
                    protected void onDone(String data) {
                        if (callBack != null) {
                            callBack.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        if (callBack instanceof GrabDollCallback2) {
                            ((GrabDollCallback2) callBack).onFailed(msg);
                        }
                    }
                });
    }

    /**
     * Reports success only; on any failure callBack is never called.
     */
    public static void getGrabRecord(final Context context, int id, final GrabDollCallback callBack) {
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", UserUtils.getUserId(context));
        paramMap.put("roomId", id + "");

        Map<String, String> paramMap2 = ApiConfig.getParamMap(context, paramMap);

        HttpFactory.getHttpApi().roomCatchRecord(paramMap2)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {

                    @Override
                    protected void onDone(String data) {
                        if (callBack != null) {
                            callBack.onSuccess(data);
                        }
                    }
                });
    }

    /**
     * Fetches the new-user doll activity and caches its counters in shared preferences before
     * calling back. Every outcome goes through onSuccess: the failure message, or "" on a
     * transport error, arrives there in place of JSON, so onSuccess must handle text that is not a
     * valid response.
     */
    public static void newUserDollActivity(final Context context, final GrabDollCallback callBack) {
        TreeMap<String, String> paramMap = ApiConfig.getCommParamMap(context);
        // The map returned by setCommParamAuth replaces the local one, so any field added after
        // this line would not be part of what it processed.
        paramMap = ApiConfig.setCommParamAuth(paramMap);
        HttpFactory.getHttpApi().newUserDollActivity(paramMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String data) {
                        // The cast on the next line relies on fromJson typing the data by the
                        // class argument; bean can still be null, and the check below handles
                        // that.
                        CommonResponse response = CommonResponse.fromJson(data, PushCoinActivityBean.class);
                        PushCoinActivityBean bean = (PushCoinActivityBean) response.getData();
                        // The counters are only written when bean.amount is non-empty; otherwise
                        // the per-user count is set to -1 and the total-press value is left as it
                        // was.
                        if(bean != null && !StringUtil.isEmpty(bean.amount)) {
                            // The total comes from bean.rule and is stored under one fixed key
                            // shared by all users, while the remaining count below is keyed per
                            // user, e.g. user id "123" gives "SP_NEW_USER_ACTIVITY_DOLL_PRESS123".
                            SPUtil.setInt(context, "SP_NEW_USER_ACTIVITY_DOLL_TOTAL_PRESS", NumberUtils.getIntValue(bean.rule));//设置总共按几次
                            SPUtil.setInt(context, "SP_NEW_USER_ACTIVITY_DOLL_PRESS" + UserUtils.getUserId(context), NumberUtils.getIntValue(bean.amount));
                        }else {
                            SPUtil.setInt(context, "SP_NEW_USER_ACTIVITY_DOLL_PRESS" + UserUtils.getUserId(context), -1);
                        }


                        if (callBack != null) {
                            callBack.onSuccess(data);
                        }
                    }

                    // Unlike getRoomDetail, super.onFailed and super.onError are not called in
                    // this subscriber, so BaseSubscriber's own failure handling is skipped.
                    @Override
                    public void onFailed(String msg) {
                        if (callBack != null) {
                            callBack.onSuccess(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (callBack != null) {
                            callBack.onSuccess("");
                        }
                    }
                });
    }

    /**
     * Sends only the common parameters with auth applied; success is reported, failures are not.
     */
    public static void pushCoinActivityInfo(final Context context, final GrabDollCallback callBack) {
        TreeMap<String, String> paramMap = ApiConfig.getCommParamMap(context);
        paramMap = ApiConfig.setCommParamAuth(paramMap);
        HttpFactory.getHttpApi().newUserPushActivity(paramMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String data) {

                        if (callBack != null) {
                            callBack.onSuccess(data);
                        }
                    }
                });
    }

    /**
     * Same request shape as pushCoinActivityInfo, plus a fixed activityType.
     */
    public static void newUserPushActivityGift(final Context context, final GrabDollCallback callBack) {
        TreeMap<String, String> paramMap = ApiConfig.getCommParamMap(context);
        paramMap.put("activityType", "24");
        // activityType is put before setCommParamAuth so that it is in the map passed to it.
        paramMap = ApiConfig.setCommParamAuth(paramMap);
        HttpFactory.getHttpApi().newUserPushActivityGift(paramMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String data) {
                        if (callBack != null) {
                            callBack.onSuccess(data);
                        }
                    }
                });
    }

    /**
     * Unlike the other methods, the caller supplies the Subscriber and gets the Subscription back,
     * so it can unsubscribe; the raw Subscriber type leaves the element type unchecked.
     */
    public static Subscription pushCoinInfo(Context context, int roomId, Subscriber subscriber) {
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", UserUtils.getUserId(context));
        paramMap.put("roomId", roomId + "");
        Map<String, String> paramMap2 = ApiConfig.getParamMap(context, paramMap);
        Subscription subscription = HttpFactory.getHttpApi().pushCoinInfo(paramMap2)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(subscriber);
        return subscription;
    }

    /**
     * Sends userId and roomId; reports success only.
     */
    public static void pushGameRecord(final Context context, int id, final GrabDollCallback callBack) {
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", UserUtils.getUserId(context));
        paramMap.put("roomId", id + "");

        Map<String, String> paramMap2 = ApiConfig.getParamMap(context, paramMap);

        HttpFactory.getHttpApi().pushGameRecord(paramMap2)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {

                    @Override
                    protected void onDone(String data) {
                        if (callBack != null) {
                            callBack.onSuccess(data);
                        }
                    }
                });
    }

    /**
     * Uses BaseReturnSubscriber rather than BaseSubscriber; roomType is the int as a string, and
     * mac is put into the map as given.
     */
    public static void getRoomHumens(final Context context, int id, int type, String mac, final GrabDollCallback callBack) {
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", UserUtils.getUserId(context));
        paramMap.put("roomId", id + "");
        paramMap.put("roomType", type + "");
        paramMap.put("mac", mac);

        Map<String, String> paramMap2 = ApiConfig.getParamMap(context, paramMap);

        HttpFactory.getHttpApi().roomHumens(paramMap2)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseReturnSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String data) {
                        if (callBack != null) {
                            callBack.onSuccess(data);
                        }
                    }

                });
    }

    /**
     * The only room query here that sends no userId, just roomId, roomType and mac.
     */
    public static void getPlayingUserInfo(final Context context, int roomId, int type, String mac, final GrabDollCallback callBack) {
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("roomId", roomId + "");
        paramMap.put("roomType", type + "");
        paramMap.put("mac", mac);

        Map<String, String> paramMap2 = ApiConfig.getParamMap(context, paramMap);

        HttpFactory.getHttpApi().getCatchingUserInfo(paramMap2)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {

                    @Override
                    protected void onDone(String data) {
                        if (callBack != null) {
                            callBack.onSuccess(data);
                        }
                    }

                });
    }

    /**
     * Server failures are forwarded to callBack.onFailed, but onError is not overridden, so a
     * transport error reaches neither callback method.
     */
    public static void activeRecomCard(final Context context, String cardId, final GrabDollCallback2 callBack) {
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", UserUtils.getUserId(context));
        paramMap.put("cardId", cardId);
        Map<String, String> paramMap2 = ApiConfig.getParamMap(context, paramMap);

        HttpFactory.getHttpApi().activeRecomCard(paramMap2)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String data) {
                        if (callBack != null) {
                            callBack.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        if (callBack != null) {
                            callBack.onFailed(msg);
                        }
                    }
                });
    }

    /**
     * Normalizes the bean in place, which changes the caller's object, then posts its fields. The
     * map goes straight to the endpoint without ApiConfig.getParamMap, so no userId or common
     * parameters are added; a null bean sends nothing.
     */
    public static void uploadNetworkInfo(final Context context, String grabId, NetworkUploadBean bean) {
        if (bean == null) {
            return;
        }

        // unknown video status (-1) is reported as failed (3)
        if (bean.videoStatusA == -1) {
            bean.videoStatusA = 3;
        }

        // Same -1 to 3 mapping for the second stream.
        if (bean.videoStatusB == -1) {
            bean.videoStatusB = 3;
        }

        // Stays 0 when sumAvgCount is 0, which also avoids dividing by zero; e.g. sumAvgSpeed 300
        // over count 4 gives 75, passed to getScaleValue with scale 2.
        double avgNetSpeed = 0;

        if (bean.sumAvgCount > 0) {
            avgNetSpeed = NumberUtils.getScaleValue(bean.sumAvgSpeed/bean.sumAvgCount, 2);
        }

        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("grabId", grabId);
        // ConvertUtil.NVL is given "" as the fallback, so a missing video id is sent as an empty
        // value.
        paramMap.put("videoIdA", ConvertUtil.NVL(bean.videoIdA, ""));
        paramMap.put("videoIdB", ConvertUtil.NVL(bean.videoIdB, ""));
        paramMap.put("videoStatusA", String.valueOf(bean.videoStatusA));
        paramMap.put("videoStatusB", String.valueOf(bean.videoStatusB));
        // A double concatenated with "" uses Double's string form, so 75 is sent as "75.0".
        paramMap.put("avgNetSpeed", avgNetSpeed + "");
        paramMap.put("worstNetSpeed", bean.worstNetSpeed + "");
        paramMap.put("packetLoss", String.valueOf(bean.packetLoss));

        HttpFactory.getHttpApi().uploadNetworkInfo(paramMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseReturnSubscriber<ResponseBody>() {
                    // The response is ignored; the upload has no result for callers.
                    @Override
                    protected void onDone(String data) {

                    }
                });
    }

    /**
     * Sends userId and goodsId; reports success only.
     */
    public static void playerShowList(final Context context, String goodsId, final GrabDollCallback callBack) {
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", UserUtils.getUserId(context));
        paramMap.put("goodsId", goodsId);
        Map<String, String> paramMap2 = ApiConfig.getParamMap(context, paramMap);

        HttpFactory.getHttpApi().playerShowList(paramMap2)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String data) {
                        if (callBack != null) {
                            callBack.onSuccess(data);
                        }
                    }
                });
    }

    //获取摇蛋房间信息
    public static void getShakeRoomDetail(Context context, int roomId, GrabDollCallback callBack) {
        // Same failure rule as roomDetail: server failures reach the caller only through a
        // GrabDollCallback2, and transport errors not at all. The non-final parameters can be
        // captured because they are never reassigned.
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", UserUtils.getUserId(context));
        paramMap.put("roomId", roomId + "");

        Map<String, String> paramMap2 = ApiConfig.getParamMap(context, paramMap);
        HttpFactory.getHttpApi().eggRoomDetail(paramMap2).compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String data) {
                        if (callBack != null) {
                            callBack.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        if (callBack instanceof GrabDollCallback2) {
                            ((GrabDollCallback2) callBack).onFailed(msg);
                        }
                    }
                });
    }

    /**
     * This and the next two methods send the same userId and useType fields and differ only in the
     * endpoint; all three report success only.
     */
    public static void getTypeRoomId(Context context, String useType, GrabDollCallback callBack) {
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", UserUtils.getUserId(context));
        paramMap.put("useType", useType);

        Map<String, String> paramMap2 = ApiConfig.getParamMap(context, paramMap);

        HttpFactory.getHttpApi().getTypeRoomId(paramMap2).compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {

                    @Override
                    protected void onDone(String data) {
                        if (callBack != null) {
                            callBack.onSuccess(data);
                        }

                    }
                });
    }

    /**
     * Same request as getTypeRoomId, sent to getTypeWawaRoomId.
     */
    public static void getTypeWawaRoomId(Context context, String useType, GrabDollCallback callBack) {
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", UserUtils.getUserId(context));
        paramMap.put("useType", useType);

        Map<String, String> paramMap2 = ApiConfig.getParamMap(context, paramMap);

        HttpFactory.getHttpApi().getTypeWawaRoomId(paramMap2).compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {

                    @Override
                    protected void onDone(String data) {
                        if (callBack != null) {
                            callBack.onSuccess(data);
                        }

                    }
                });
    }

    /**
     * Same request as getTypeRoomId, sent to getTypeLipstickRoomId.
     */
    public static void getTypeLipstickRoomId(Context context, String useType, GrabDollCallback callBack) {
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", UserUtils.getUserId(context));
        paramMap.put("useType", useType);

        Map<String, String> paramMap2 = ApiConfig.getParamMap(context, paramMap);

        HttpFactory.getHttpApi().getTypeLipstickRoomId(paramMap2).compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {

                    @Override
                    protected void onDone(String data) {
                        if (callBack != null) {
                            callBack.onSuccess(data);
                        }

                    }
                });
    }

    /**
     * Sends only the common parameters with auth applied; success only.
     */
    public static void getEggRoomId(final Context context, final GrabDollCallback callBack) {
        TreeMap<String, String> paramMap = ApiConfig.getCommParamMap(context);
        paramMap = ApiConfig.setCommParamAuth(paramMap);
        HttpFactory.getHttpApi().getEggRoomId(paramMap).compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String data) {
                        if (callBack != null) {
                            callBack.onSuccess(data);
                        }

                    }
                });
    }
}

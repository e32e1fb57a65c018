/*
 * Issues activity requests for the current user: opening a room's detail screen, invitations, grab
 * notices, grab start and result, and team creation. Every method builds an insertion-ordered
 * parameter map led by userId and passes it through ApiConfig.getParamMap with the context. It
 * then sends the map via the matching HttpFactory API call composed with
 * SchedulersCompat.applyIoSchedulers, and in most methods passes the raw response string to a
 * WebCallback. roomDetail instead consumes the response itself by launching an activity, and
 * actTeamInsert subscribes with BaseReturnSubscriber instead of BaseSubscriber. No state is shared
 * between calls.
 */
package com.ixritec.getdoll.modular.grabdoll.api;

import android.content.Context;
import android.content.Intent;

import com.ixritec.getdoll.common.Api.BaseReturnSubscriber;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomDetailEntity;
import com.ixritec.getdoll.modular.grabdoll.utils.CommUtils;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class WebApi {
    private static final String TAG = WebApi.class.getSimpleName();
    /**
     * Receives the unparsed response string and offers no failure path.
     */
    public interface WebCallback {
        void onSuccess(String result);
    }
    /**
     * Failure hook with no arguments; in this file only acceptInvitation calls it, for both server
     * failures and exceptions.
     */
    public interface WebCallback2 extends WebCallback {
        void onFailed();
    }

    /**
     * Takes no callback because the response drives navigation directly, so the context must still
     * be able to start an activity when the response arrives.
     */
    public static void roomDetail(final Context context, String roomId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("roomId", roomId);

        Map<String, String> paramsMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().roomInfo(paramsMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String entity) {
                        // The whole body is parsed with Gson into RoomDetailEntity, and only its
                        // data part is handed to CommUtils.grabDollDetailIntent.
                        RoomDetailEntity roomDetail = new Gson()
                                .fromJson(entity, RoomDetailEntity.class);
                        Intent intent = CommUtils.grabDollDetailIntent(context, roomDetail.data);
                        // A null intent means no screen is opened, and the caller is not told.
                        if (intent != null) context.startActivity(intent);
                    }
                });
    }
    /**
     * Calls getInvitationData with userId as the only parameter; only success reaches the
     * callback.
     */
    public static void hasInvitedData(final Context context, final WebCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));

        Map<String, String> paramsMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().getInvitationData(paramsMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String entity) {
                        if (callback != null) callback.onSuccess(entity);
                    }
                });
    }
    /**
     * Sends the invitation's uid alongside the current userId to acceptInvitation.
     */
    public static void acceptInvitation(Context context, String uid,
                                        final WebCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("uid", uid);

        Map<String, String> paramsMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().acceptInvitation(paramsMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String entity) {
                        if (callback != null) callback.onSuccess(entity);
                    }

                    @Override
                    public void onFailed(String string) {
                        // Base handling runs before the caller is told, and the server message is
                        // dropped because WebCallback2.onFailed takes no arguments.
                        super.onFailed(string);
                        if (callback instanceof WebCallback2)
                            ((WebCallback2)callback).onFailed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Exceptions reach a WebCallback2 exactly like server failures, so the
                        // caller cannot tell them apart.
                        if (callback instanceof WebCallback2)
                            ((WebCallback2)callback).onFailed();
                    }
                });
    }
    /**
     * Calls hasSetGrabNotice with only userId; the response string is passed on unparsed, and
     * failures are not reported.
     */
    public static void hasSetGrabNotice(Context context,  final WebCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));

        Map<String, String> paramsMap = ApiConfig.getParamMap(context, params);
        HttpFactory.getHttpApi().hasSetGrabNotice(paramsMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String entity) {
                        if (callback != null) callback.onSuccess(entity);
                    }
                });
    }
    /**
     * Same single-parameter request as hasSetGrabNotice, but it is sent to setGrabNotice.
     */
    public static void setGrabNotice(Context context,  final WebCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));

        Map<String, String> paramsMap = ApiConfig.getParamMap(context, params);
        HttpFactory.getHttpApi().setGrabNotice(paramsMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String entity) {
                        if (callback != null) callback.onSuccess(entity);
                    }
                });
    }
    /**
     * Calls startGrab with only userId; failures are not reported, so a caller waiting on the
     * callback gets nothing if the request fails.
     */
    public static void startGrab(Context context,  final WebCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));

        Map<String, String> paramsMap = ApiConfig.getParamMap(context, params);
        HttpFactory.getHttpApi().startGrab(paramsMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String entity) {
                        if (callback != null) callback.onSuccess(entity);
                    }
                });
    }
    /**
     * Parameter names differ from the wire keys: towards is sent as amount and ticketId as number,
     * both as decimal strings. For example, towards 3 and ticketId 42 give amount "3" and number
     * "42".
     */
    public static void grabResult(Context context, int towards, int ticketId, final WebCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("amount", towards + "");
        params.put("number", ticketId + "");

        Map<String, String> paramsMap = ApiConfig.getParamMap(context, params);
        HttpFactory.getHttpApi().grabResult(paramsMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String entity) {
                        if (callback != null) callback.onSuccess(entity);
                    }
                });
    }
    /**
     * Sends teamName and uids exactly as given, so the caller must format uids the way the server
     * expects.
     */
    public static void actTeamInsert(Context context, String teamName, String uids,
                                     final WebCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("teamName", teamName);
        params.put("uids", uids);

        Map<String, String> paramsMap = ApiConfig.getParamMap(context, params);
        HttpFactory.getHttpApi().actTeamInsert(paramsMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseReturnSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String entity) {
                        if (callback != null) callback.onSuccess(entity);
                    }
                });
    }

}

/*
 * Builds the Intents that open a game room and drives the lookups that find one. Room beans from
 * lists or details are copied, extra by extra, into an Intent for CM, and shake-egg beans into an
 * Intent for DG. The jump methods show the activity's progress dialog, ask GrabDollApi for a room
 * id and then for that room's details, start the activity and call callback.handleMessage. Paths
 * that find no room hide the dialog and show a toast; only jumpToPushTryRoom reports failure,
 * through HandlerCallBack2.onFailed.
 */
package com.ixritec.getdoll.modular.grabdoll.utils;

import a.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.baseBean.CommonResponse;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.modular.grabdoll.api.GrabDollApi;
import com.ixritec.getdoll.modular.grabdoll.bean.HomeEggListBean;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomDetailEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomListEntity;
import com.google.gson.Gson;

import l.CM;
import l.DG;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：娃娃机模块工具类
 */
public class CommUtils {

    public static boolean showGuidePlayingDlg;
    public static int commentSwitch;
    public static final int SWITCH_FORBIDDEN_COMMENT = 1;

    /**
     * Same as the four-argument form, called with an empty groupId.
     */
    public static Intent grabDollIntent(Context context, RoomListEntity.DataBean bean, boolean isCardIn) {
        return grabDollIntent(context, bean, "", isCardIn);
    }

    /**
     * Copies the list bean's room, video, price and goods fields under fixed string keys.
     * grabDollDetailIntent uses the same keys, so both launch paths hand over matching extras,
     * except isCardIn, which only this method sets.
     */
    public static Intent grabDollIntent(Context context, RoomListEntity.DataBean bean, String groupId, boolean isCardIn) {
        Intent intent = new Intent(context, CM.class);
        intent.putExtra("roomId", bean.roomId);
        intent.putExtra("roomType", bean.roomType);
        intent.putExtra("machineId", bean.machineId);
        intent.putExtra("videoType", bean.videoType);
        intent.putExtra("zegoRoomId", bean.zegoRoomId);
        intent.putExtra("masterUrl", bean.videoPositive);
        intent.putExtra("slideUrl", bean.videoReverse);
        intent.putExtra("amount", bean.amount);
        intent.putExtra("remark", bean.remark);
        intent.putExtra("mac", bean.c);
        intent.putExtra("timeLimit", bean.timeLimit);
        intent.putExtra("goodsType", bean.goodsType);
        intent.putExtra("thumb", bean.thumb);
        intent.putExtra("name", bean.name);
        intent.putExtra("status", bean.status);
        intent.putExtra("isCardIn", isCardIn);
        intent.putExtra("graspType", bean.graspType);
        intent.putExtra("goodsId", bean.goodsId);
        // useType is parsed to an int here, while grabDollDetailIntent passes the detail bean's
        // field as it is.
        intent.putExtra("useType", NumberUtils.getIntValue(bean.useType));

        return intent;
    }

    public static Intent grabDollDetailIntent(Context context, RoomDetailEntity.DataBean bean) {
        // A missing bean yields null, so every caller checks the Intent before starting it.
        if (bean == null) {
            return null;
        }
        Intent intent = new Intent(context, CM.class);
        intent.putExtra("roomId", bean.roomId);
        intent.putExtra("roomType", bean.roomType);
        intent.putExtra("machineId", bean.machineId);
        intent.putExtra("videoType", bean.videoType);
        intent.putExtra("zegoRoomId", bean.zegoRoomId);
        intent.putExtra("masterUrl", bean.videoPositive);
        intent.putExtra("slideUrl", bean.videoReverse);
        intent.putExtra("amount", bean.amount);
        intent.putExtra("remark", bean.remark);
        intent.putExtra("mac", bean.c);
        intent.putExtra("timeLimit", bean.timeLimit);
        intent.putExtra("goodsType", bean.goodsType);
        intent.putExtra("thumb", bean.thumb);
        intent.putExtra("name", bean.name);
        intent.putExtra("status", bean.status);
        intent.putExtra("graspType", bean.graspType);
        intent.putExtra("goodsId", bean.goodsId);
        intent.putExtra("useType", bean.useType);

        return intent;
    }

    public static Intent shakeEggRoomIntent(Context context, HomeEggListBean bean) {
        if (bean == null) {
            return null;
        }
        Intent intent = new Intent(context, DG.class);
        String roomThumb = "";
        // The first image becomes the room thumbnail; a null or empty list leaves it as an empty
        // string.
        if (bean.images != null && !bean.images.isEmpty()) {
            roomThumb = bean.images.get(0);
        }
        intent.putExtra("roomId", bean.roomId);
        // The amount is parsed with NumberUtils.getIntValue so that this extra is an int.
        intent.putExtra("roomAmount", NumberUtils.getIntValue(bean.amount));
        intent.putExtra("roomThumb", roomThumb);
        intent.putExtra("blackVideo", bean.blackVideo);
        intent.putExtra("goldVideo", bean.goldVideo);
        intent.putExtra("whiteVideo", bean.whiteVideo);
        intent.putExtra("roomType", bean.roomType);
        return intent;
    }

    /**
     * Two-step lookup: getTypeRoomId returns a room id in the response's data field, then
     * roomDetail fetches that room and grabDollDetailIntent launches it. The callback gets an
     * empty Message after any detail response, even when the data held no bean and nothing was
     * started.
     */
    public static void jumpToPushTryRoom(final BaseActivity activity, String useType, final Handler.Callback callback) {
        activity.showProgressDialog();
        GrabDollApi.getTypeRoomId(activity, useType, new GrabDollApi.GrabDollCallback2() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject joData = new JSONObject(json);
                    if (joData.has("data")) {
                        int roomId = NumberUtils.getIntValue(joData.getString("data"));
                        GrabDollApi.roomDetail(activity, roomId + "", new GrabDollApi.GrabDollCallback2() {
                            @Override
                            public void onSuccess(String json) {
                                // Screen and callback work happen only while the activity is not
                                // finishing; a finishing activity gets neither.
                                if (activity != null && !activity.isFinishing()) {
                                    activity.hideProgressDialog();
                                    RoomDetailEntity roomDetailEntity = new Gson().fromJson(json, RoomDetailEntity.class);
                                    Intent intent = grabDollDetailIntent(activity, roomDetailEntity.data);
                                    if (intent != null) {
                                        activity.startActivity(intent);
                                    }
                                    if (callback != null) {
                                        callback.handleMessage(new Message());
                                    }
                                }
                            }

                            @Override
                            public void onFailed(String error) {
                                if (activity != null && !activity.isFinishing()) {
                                    activity.hideProgressDialog();
                                }
                                // Only a HandlerCallBack2 learns of the failure; a plain
                                // Handler.Callback is told nothing.
                                if (callback instanceof HandlerCallBack2) {
                                    ((HandlerCallBack2) callback).onFailed();
                                }
                            }
                        });
                    } else {
                        if (activity != null && !activity.isFinishing()) {
                            activity.hideProgressDialog();
                        }
                        // When there is no room for useType "2", the caller gets no onFailed and
                        // the toast names the missing try room. Any other type reports onFailed
                        // and shows the general no-room text.
                        if (!TextUtils.equals(useType, "2")) {
                            if (callback instanceof HandlerCallBack2) {
                                ((HandlerCallBack2) callback).onFailed();
                            }
                        }
                        ToastUtils.toast(activity.getString(TextUtils.equals(useType, "2") ? R.string.push_no_try_room : R.string.push_no_room));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                if (activity != null && !activity.isFinishing()) {
                    activity.hideProgressDialog();
                }
                if (callback instanceof HandlerCallBack2) {
                    ((HandlerCallBack2) callback).onFailed();
                }
            }
        });
    }

    /**
     * Same two-step flow as jumpToPushTryRoom, keyed by machineType through getTypeWawaRoomId.
     * These callbacks define no failure handler, so the callback is called only after a detail
     * response arrives.
     */
    public static void jumpWawaRoom(final BaseActivity activity, String machineType, final Handler.Callback callback) {
        activity.showProgressDialog();
        GrabDollApi.getTypeWawaRoomId(activity, machineType, new GrabDollApi.GrabDollCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject joData = new JSONObject(json);
                    if (joData.has("data")) {
                        int roomId = NumberUtils.getIntValue(joData.getString("data"));
                        // An id of 0 or below counts as no room: the dialog is hidden and a toast
                        // chosen by whether machineType is "2" is shown.
                        if (roomId > 0) {
                            GrabDollApi.roomDetail(activity, roomId + "", new GrabDollApi.GrabDollCallback() {
                                @Override
                                public void onSuccess(String json) {
                                    if (activity != null && !activity.isFinishing()) {
                                        activity.hideProgressDialog();
                                        RoomDetailEntity roomDetailEntity = new Gson().fromJson(json, RoomDetailEntity.class);
                                        Intent intent = grabDollDetailIntent(activity, roomDetailEntity.data);
                                        if (intent != null) {
                                            activity.startActivity(intent);
                                        }
                                        if (callback != null) {
                                            callback.handleMessage(new Message());
                                        }
                                    }
                                }
                            });
                        } else {
                            if (activity != null && !activity.isFinishing()) {
                                activity.hideProgressDialog();
                            }
                            ToastUtils.toast(activity.getString(TextUtils.equals(machineType, "2") ? R.string.push_no_try_room : R.string.push_no_room));
                        }
                    } else {
                        if (activity != null && !activity.isFinishing()) {
                            activity.hideProgressDialog();
                        }
                        ToastUtils.toast(activity.getString(TextUtils.equals(machineType, "2") ? R.string.push_no_try_room : R.string.push_no_room));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 前往摇一摇房间
     *
     * @param activity
     */
    public static void jumpToEggRoom(final BaseActivity activity, final Handler.Callback callback) {
        // Finds a shake-egg room through getEggRoomId and getShakeRoomDetail, unwraps the
        // HomeEggListBean from the CommonResponse and launches it with shakeEggRoomIntent. No-room
        // cases show the general no-room text whatever the room type.
        activity.showProgressDialog();
        GrabDollApi.getEggRoomId(activity, new GrabDollApi.GrabDollCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject joData = new JSONObject(json);
                    if (joData.has("data")) {
                        int roomId = NumberUtils.getIntValue(joData.getString("data"));
                        if (roomId > 0) {
                            GrabDollApi.getShakeRoomDetail(activity, roomId, new GrabDollApi.GrabDollCallback() {
                                @Override
                                public void onSuccess(String jsonRoom) {
                                    if (activity != null && !activity.isFinishing()) {
                                        activity.hideProgressDialog();
                                        CommonResponse listBean = CommonResponse.fromJson(jsonRoom, HomeEggListBean.class);
                                        // If the data holds no bean, shakeEggRoomIntent returns
                                        // null and nothing starts, yet the callback below is still
                                        // called.
                                        HomeEggListBean dataBean = (HomeEggListBean) listBean.getData();
                                        Intent intent = shakeEggRoomIntent(activity, dataBean);
                                        if (intent != null) {
                                            activity.startActivity(intent);
                                        }
                                        if (callback != null) {
                                            callback.handleMessage(new Message());
                                        }
                                    }
                                }
                            });
                        } else {
                            if (activity != null && !activity.isFinishing()) {
                                activity.hideProgressDialog();
                            }
                            ToastUtils.toast(activity.getString(R.string.push_no_room));
                        }
                    } else {
                        if (activity != null && !activity.isFinishing()) {
                            activity.hideProgressDialog();
                        }
                        ToastUtils.toast(activity.getString(R.string.push_no_room));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens a known room id directly, skipping the id lookup. isShakeEgg chooses the shake-egg
     * detail API and DG intent; otherwise the regular detail API and CM intent are used.
     */
    public static void jumpToRoom(final BaseActivity activity, final boolean isShakeEgg, int roomId, final Handler.Callback callback) {
        if (activity == null) {
            return;
        }
        activity.showProgressDialog();
        if (isShakeEgg) {
            GrabDollApi.getShakeRoomDetail(activity, roomId, new GrabDollApi.GrabDollCallback() {
                @Override
                public void onSuccess(String jsonRoom) {
                    if (activity != null && !activity.isFinishing()) {
                        activity.hideProgressDialog();
                        CommonResponse listBean = CommonResponse.fromJson(jsonRoom, HomeEggListBean.class);
                        HomeEggListBean eggBean = (HomeEggListBean) listBean.getData();
                        Intent intent = shakeEggRoomIntent(activity, eggBean);
                        if (intent != null) {
                            activity.startActivity(intent);
                            // Here the callback fires only when an Intent was actually started,
                            // unlike in the lookup-based jump methods.
                            if (callback != null) {
                                callback.handleMessage(Message.obtain());
                            }
                        }
                    }
                }
            });
        } else {
            GrabDollApi.roomDetail(activity, roomId + "", new GrabDollApi.GrabDollCallback2() {
                @Override
                public void onSuccess(String json) {
                    if (activity != null && !activity.isFinishing()) {
                        activity.hideProgressDialog();
                        RoomDetailEntity roomDetailEntity = new Gson().fromJson(json, RoomDetailEntity.class);
                        Intent intent = grabDollDetailIntent(activity, roomDetailEntity.data);
                        if (intent != null) {
                            activity.startActivity(intent);
                            if (callback != null) {
                                callback.handleMessage(Message.obtain());
                            }
                        }
                    }
                }

                // A failed detail request hides the dialog but does not notify the callback, even
                // when it is a HandlerCallBack2.
                @Override
                public void onFailed(String error) {
                    if (activity != null && !activity.isFinishing()) {
                        activity.hideProgressDialog();
                    }
                }
            });
        }
    }

    /**
     * A Handler.Callback with a failure hook. The jump methods detect it with instanceof, so
     * callers that want to hear of failures must pass this type.
     */
    public interface HandlerCallBack2 extends Handler.Callback {
        public void onFailed();
    }
}

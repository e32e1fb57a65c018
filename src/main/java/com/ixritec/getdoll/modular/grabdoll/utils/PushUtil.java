/*
 * Turns a push payload into app behaviour: openPush maps the JSONObject onto a PushObj with Gson
 * and branches on its sendType. Types 1 to 8 show a system notification through initNotifyManager
 * and then post CommonEvent(1). Type 9 posts CommonEvent(2), and types 14, 17, 22, 23 and 24 post
 * CommonEvent(8). Type 27 opens CH at once with the push title and url, and any other type is only
 * logged. Every notification uses one channel and one notification id, so a newer notice replaces
 * the one still shown.
 */
package com.ixritec.getdoll.modular.grabdoll.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.ConvertUtil;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.modular.grabdoll.event.CommonEvent;
import com.ixritec.getdoll.thirdPart.entity.PushObj;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import i.CH;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 推送工具类，根据sendType处理提示和跳转
 */
public class PushUtil {
    private static final String TAG = "PushUtil";
    /**
     * Android 8.0 and later require a channel id on every notification; the same id goes to the
     * channel and to the builder below.
     */
    private static final String CHANNEL_ID = "1";
    private static final String CHANNEL_NAME = "channel_name";
    /**
     * Reused for every notification, so each notify call replaces the previous push notice instead
     * of stacking a new one.
     */
    private static final int COMMON_NOTIFY_ID = 0x0000;

    public static void openPush(Context context, JSONObject object) {
        try {
            // Round-trips through the JSON text so Gson can map the payload fields onto PushObj; a
            // parse failure lands in the catch below and nothing is shown.
            final PushObj pushObj = new Gson().fromJson(object.toString(), new TypeToken<PushObj>() {
            }.getType());
            int sendType = pushObj.getSendType();
            if (2 == sendType
                    || 3 == sendType
                    || 4 == sendType
                    || 5 == sendType
                    || 6 == sendType
                    || 7 == sendType
                    || 8 == sendType
                    || 1 == sendType) {
                sendDefaultNotice(context, pushObj);
                sendBroadCast();
            } else if (9 == sendType) {
                CommonEvent commonEvent = new CommonEvent(2);
                EventBus.getDefault().post(commonEvent);
            } else if (17 == sendType
                    || 14 == sendType
                    || 22 == sendType
                    || 23 == sendType
                    || 24 == sendType) {
                CommonEvent commonEvent = new CommonEvent(8);
                EventBus.getDefault().post(commonEvent);
            } else if (27 == sendType) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, as
                // with a push receiver.
                Intent intent = new Intent(context, CH.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("push_title", pushObj.getTitle());
                intent.putExtra("push_url", pushObj.getUrl());
                context.startActivity(intent);
            }
            // Logged only after the branch completes; if parsing or dispatch throws, the catch
            // skips these lines.
            Log.v(TAG, "openPush object: " + object.toString());
            Log.v(TAG, "openPush sendType: " + sendType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收到推送后统一发送一个消息，由接收方更新各自界面的数据
     */
    private static void sendBroadCast() {
        CommonEvent commonEvent = new CommonEvent(1);
        EventBus.getDefault().post(commonEvent);
    }

    private static void sendDefaultNotice(Context context, PushObj pushObj) {
        /**
         * 显示通知
         */
        initNotifyManager(context, pushObj);
    }

    /**
     * 初始化显示自定义通知
     */
    private static void initNotifyManager(Context context, PushObj pushObj) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, CH.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("push_title", pushObj.getTitle());
        intent.putExtra("push_url", pushObj.getUrl());

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so tapping the visible notice opens the latest title and url.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Channels exist only from Android 8.0. Creating a channel again with an existing id keeps
        // the settings the user changed, so this can run on every notice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            notificationChannel.setBypassDnd(true);
            notificationChannel.setShowBadge(true);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
            }
        }

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL_ID);
        // The app name is passed as the fallback title and an empty string as the fallback body,
        // for payloads that lack them.
        notification.setContentTitle(ConvertUtil.NVL(pushObj.getTitle(), context.getString(R.string.app_name)));
        notification.setContentText(ConvertUtil.NVL(pushObj.getBody(), ""));
        notification.setSmallIcon(R.drawable.push);
        notification.setWhen(System.currentTimeMillis());
        notification.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notification.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
        notification.setVibrate(new long[]{100, 200, 100});
        notification.setAutoCancel(true);
        notification.setContentIntent(pendingIntent);
        if (manager != null) {
            manager.notify(COMMON_NOTIFY_ID, notification.build());
        }
    }
}

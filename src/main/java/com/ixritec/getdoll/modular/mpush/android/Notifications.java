/*
 * Posts push messages as status-bar notifications through a singleton. init must supply a context
 * first, because until then notify returns without doing anything. Each message's nid serves three
 * purposes: the notification id, the PendingIntent request code, and an extra in the click intent.
 * That extra is what lets clean cancel the right entry from the intent it gets back.
 */
package com.ixritec.getdoll.modular.mpush.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.mpush.coreoption.NotificationDO;

/**
 * Shows pushed messages in the status bar. Tapping one sends its click intent as a broadcast,
 * which carries the notification id so that clean can remove it.
 */
public final class Notifications {
    public static final Notifications I = new Notifications();

    private static final String CHANNEL_ID = "mpush_message";
    private static final String EXTRA_NOTIFICATION_ID = "mpush_notification_id";

    private Context context;
    private NotificationManager nm;

    /**
     * Keeps the application context, so the singleton holds no shorter-lived context.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.nm = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void notify(NotificationDO notification, Intent clickIntent) {
        if (nm == null) {
            return;
        }
        int nid = notification.getNid();
        clickIntent.putExtra(EXTRA_NOTIFICATION_ID, nid);
        // Giving each nid its own request code keeps one PendingIntent per notification; with a
        // shared code, FLAG_UPDATE_CURRENT would overwrite the extras of earlier notifications.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, nid, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // API 26 and above require a channel; calling this on every notify is allowed, because
            // a channel with the same id is kept.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "mpush", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.iv_share_logo)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getContent())
                .setTicker(notification.getTicker())
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        // Posting an id that is already shown replaces that notification.
        nm.notify(nid, builder.build());
    }

    /**
     * Removes the notification whose click intent this is.
     */
    public void clean(Intent intent) {
        // Falls back to 0 when the extra is absent, and 0 is treated as "no id", so nothing is
        // cancelled.
        int nid = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);
        if (nm != null && nid != 0) {
            nm.cancel(nid);
        }
    }
}

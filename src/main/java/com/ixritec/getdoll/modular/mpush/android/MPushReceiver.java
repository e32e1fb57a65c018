/*
 * Bridges Android broadcasts to the push client. A connectivity broadcast passes the new network
 * state to the client once MPush has started, and cancels the pending health-check alarm when the
 * network is gone. The health-check broadcast runs the client's check and schedules the next alarm
 * only when that check returns true, so the checks form a chain of one-shot alarms that ends at
 * the first failed check or precondition. startAlarm and cancelAlarm build an identical
 * PendingIntent, which is how a cancel finds the alarm that was set earlier.
 */
package com.ixritec.getdoll.modular.mpush.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.ixritec.getdoll.modular.mpush.client.ClientConfig;

/**
 * Tells the push client about network changes and runs its health check when the alarm set by
 * startAlarm goes off (used by MPushService; the app's own loop is CF's message 12).
 */
public final class MPushReceiver extends BroadcastReceiver {
    /**
     * getOperation puts this action on the alarm intent, and onReceive matches against it, so both
     * places must use the same string.
     */
    public static final String ACTION_HEALTH_CHECK = "com.mpush.HEALTH_CHECK";

    /**
     * Milliseconds between two health checks: the server's heartbeat minus one second.
     */
    public static int delay = ClientConfig.DEF_HEARTBEAT - 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_HEALTH_CHECK.equals(action)) {
            // A client that has not started or is not running is not checked, and the chain of
            // alarms ends here.
            if (MPush.I.hasStarted() && MPush.I.client.isRunning()) {
                if (MPush.I.client.healthCheck()) {
                    // AlarmManager.set fires once, so without this re-arm no further check would
                    // follow.
                    startAlarm(context, delay);
                }
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            boolean connected = hasNetwork(context);
            if (MPush.I.hasStarted()) {
                // This call is made for both loss and return of the network, so the client learns
                // of each change.
                MPush.I.client.onNetStateChange(connected);
            }
            if (!connected) {
                // This stops the chain while offline; nothing in this receiver restarts it when
                // the network comes back.
                cancelAlarm(context);
            }
        }
    }

    /**
     * Returns false when the service is missing or there is no active network.
     */
    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void startAlarm(Context context, int delay) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // The trigger time counts from boot, including deep sleep, and the alarm wakes the
            // device.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, getOperation(context));
        }
    }

    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(getOperation(context));
        }
    }

    /**
     * The action, package and request code 0 never change between calls, so every call yields an
     * equal PendingIntent; setPackage limits delivery to this app.
     */
    private static PendingIntent getOperation(Context context) {
        Intent intent = new Intent(ACTION_HEALTH_CHECK);
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}

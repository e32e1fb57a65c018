/*
 * Keeps one process-wide object that registers a single MPushReceiver, on the application context,
 * for connectivity changes and the health-check action. `mReceiver` also serves as the registered
 * flag: `reg` creates and registers a receiver only while it is null, and `unregister` clears it.
 * Both methods are synchronized, so they cannot interleave.
 */
package com.ixritec.getdoll.modular.mpush.util.receiver;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.ixritec.getdoll.modular.mpush.android.MPushReceiver;

/**
 * Registers the push client's MPushReceiver (network changes and the health-check alarm) at
 * run time. reg and unregister may be called more than once.
 */
public final class MpushReceiverUtil {

    private static MpushReceiverUtil instance;

    private final Context mContext;
    private MPushReceiver mReceiver;

    private MpushReceiverUtil(Context context) {
        // The singleton keeps the application context rather than the caller's context, so it
        // never holds an activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized MpushReceiverUtil instance(Context context) {
        if (instance == null) {
            instance = new MpushReceiverUtil(context);
        }
        return instance;
    }

    public synchronized void reg() {
        if (mReceiver != null) {
            return;
        }
        mReceiver = new MPushReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(MPushReceiver.ACTION_HEALTH_CHECK);
        // From API 33, registerReceiver takes an export flag. RECEIVER_NOT_EXPORTED stops other
        // apps from sending to this receiver, while system broadcasts such as connectivity changes
        // still arrive.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    public synchronized void unregister() {
        if (mReceiver == null) {
            return;
        }
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        mReceiver = null;
    }
}

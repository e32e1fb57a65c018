/*
 * Prepares the native engine library for a Unity host on Android and manages per-engine audio
 * devices and network reporting. The static init must succeed before any instance is built: it
 * stores the application context, loads the native library, prepares a cache directory and passes
 * device details to native code. Each instance wraps a native handle, reads the saved audio mode,
 * registers a connectivity receiver on the stored context and reports the current network type.
 * afterJoinChannel starts the audio device manager, leaveChannel stops it, and destroy unregisters
 * the receiver and drops the managers.
 */
package com.welvavia.rtc.impl;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;

import java.io.File;

import video.pano.rtc.base.util.DeviceUuid;
import video.pano.rtc.base.util.NetworkChangeObserver;
import video.pano.rtc.base.util.NetworkChangeReceiver;
import video.pano.rtc.base.util.NetworkUtils;
import video.pano.rtc.base.util.SystemPermissionUtils;
import video.pano.rtc.impl.GlobalRef;
import video.pano.rtc.impl.PLogger;

/**
 * Wrapper for Unity to access RtcEngine
 */
public class UnityWrapper {
    private static final String TAG = "UnityWrapper";
    /**
     * Shared by all instances and set only by init. The constructor registers its receiver with
     * it, so init must run first.
     */
    private static Context mContext = null;
    /**
     * Makes init a no-op after its first success.
     */
    private static boolean mHasInit = false;
    private RtcAudioDeviceMgrImpl mAudioDeviceMgr;
    private ExternalAudioPlayerImpl mExAudioPlayer;
    private NetworkChangeReceiver mNetworkChangeReceiver;
    private long mNativeHandle;
    private boolean mExAudioPlayerEnableStatus = false;
    /**
     * Fallback audio mode, overwritten from saved settings in the constructor.
     */
    private int mAudioMode = 3;

    public UnityWrapper(long handle) {
        mNativeHandle = handle;
        mAudioDeviceMgr = new RtcAudioDeviceMgrImpl(mNativeHandle);
        mExAudioPlayer = new ExternalAudioPlayerImpl(mNativeHandle);
        loadEngineSettings();
        // Uses the static context from init, not a per-instance one.
        setupNetworkChangeReceiver(mContext);
        updateNetworkType();
    }

    public static int init(Context context) {
        // Return codes: -1 for a null context, -2 if the native library cannot be loaded, 0 on
        // success or when already initialised.
        if (context == null) {
            return -1;
        }
        if (mHasInit) {
            return 0;
        }
        // The application context is kept rather than the caller's, so the static field does not
        // pin an Activity.
        mContext = context.getApplicationContext();
        GlobalRef.init(mContext);
        com.welvavia.coco.impl.GlobalRef.init(mContext);

        try {
            // UnsatisfiedLinkError is an Error, not an Exception, hence the multi-catch. mHasInit
            // stays false on failure, so a later init can retry.
            System.loadLibrary("panortc");
        } catch (Exception | UnsatisfiedLinkError e) {
            return -2;
        }
        PLogger.initLogger(mContext);
        SystemPermissionUtils.checkSelfPermission(mContext);
        setupDefaultCachePath(mContext);
        setAndroidInfo(Build.VERSION.RELEASE, Build.MODEL, Build.MANUFACTURER, Build.BOARD);
        initNative(mContext, DeviceUuid.getDeviceID(GlobalRef.applicationContext));
        // Set only after every step has run, so an early return leaves initialisation repeatable.
        mHasInit = true;
        return 0;
    }

    public void beforeJoinChannel() {
        updateNetworkType();
    }

    public void afterJoinChannel() {
        if (mAudioDeviceMgr != null) {
            // The external player's status is sampled at join time and cached in the field.
            mExAudioPlayerEnableStatus = mExAudioPlayer.getEnableStatus();
            // An enabled external player sends mode -1 instead of the stored mode. For example,
            // enabled gives -1, while disabled with a saved mode of 3 gives 3.
            int mode = mExAudioPlayerEnableStatus ? -1 : mAudioMode;
            mAudioDeviceMgr.start(0, mode);
        }
    }

    public void leaveChannel() {
        if (mAudioDeviceMgr != null) {
            mAudioDeviceMgr.stop();
        }
    }

    public void setLoudspeakerStatus(boolean enableSpeaker) {
        mAudioDeviceMgr.setLoudspeakerStatus(enableSpeaker);
    }

    public boolean isLoudspeakerOn() {
        return mAudioDeviceMgr.isLoudspeakerOn();
    }

    public String getAudioDumpFilePath() {
        String dir;
        // Prefers the app's external "data" directory when it exists and write permission is
        // granted. Otherwise it uses the private internal "data" directory.
        File path = mContext.getExternalFilesDir("data");
        if (null != path && PackageManager.PERMISSION_GRANTED == mContext.getPackageManager().checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, mContext.getPackageName())) {
            dir = path.getAbsolutePath();
        } else {
            dir = mContext.getDir("data", Context.MODE_PRIVATE).getAbsolutePath();
        }
        return dir + "/pano_audio.dump";
    }

    /**
     * Afterwards afterJoinChannel and leaveChannel become no-ops through their null checks.
     * setLoudspeakerStatus and isLoudspeakerOn have no such check.
     */
    public void destroy() {
        if (mNetworkChangeReceiver != null) {
            mContext.unregisterReceiver(mNetworkChangeReceiver);
        }
        mAudioDeviceMgr.releaseDeviceManager();
        mAudioDeviceMgr = null;
        mExAudioPlayer = null;
        mNativeHandle = 0;
    }

    private void updateNetworkType() {
        NetworkUtils.NetworkType status = NetworkUtils.getConnectivityStatus(GlobalRef.applicationContext);
        // Reports to the static native overload, which takes no handle, unlike
        // notifyNetworkChanged.
        updateNetworkType(status.getValue());
    }

    private native void notifyNetworkChanged(long nativeHandle, int type);

    /**
     * Uses the same external-or-internal choice as getAudioDumpFilePath, applied to cache
     * directories.
     */
    private static void setupDefaultCachePath(Context context) {
        String dir;
        File path = context.getExternalCacheDir();
        if (null != path && PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName())) {
            dir = path.getAbsolutePath();
        } else {
            dir = context.getCacheDir().getAbsolutePath();
        }
        String defCachePath = dir + "/mango/";
        path = new File(defCachePath);
        // mkdir creates only the final "mango" directory. The parent comes from Context and
        // already exists, and a failure is logged but not fatal.
        if (!path.exists() && !path.mkdir()) {
            PLogger.nw(TAG, "RtcEngine.setupDefaultCachePath mkdir failed");
        }
    }

    private void loadEngineSettings() {
        SharedPreferences sp = GlobalRef.applicationContext
                .getSharedPreferences("panortc-settings", Context.MODE_PRIVATE);
        // Reads key "AudioMode" from the "panortc-settings" preferences, defaulting to 3 when
        // unset.
        mAudioMode = sp.getInt("AudioMode", 3);
    }

    private void setupNetworkChangeReceiver(Context ctx) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(100);
        mNetworkChangeReceiver = new NetworkChangeReceiver(mContext);
        mNetworkChangeReceiver.setNetworkChangeObserver(new NetworkChangeObserver() {
            @Override
            public void onNetworkChanged(NetworkUtils.NetworkType networkType) {
                // Reads the handle field at event time; destroy unregisters the receiver before
                // zeroing it.
                notifyNetworkChanged(mNativeHandle, networkType.getValue());
            }
        });
        ctx.registerReceiver(mNetworkChangeReceiver, filter);
    }

    /**
     * Receives OS release, device model, manufacturer and board from Build during init.
     */
    private static native void setAndroidInfo(String release, String model, String manufacturer,
                                              String board);

    private static native void initNative(Context context, String deviceId);

    private static native void updateNetworkType(int type);
}

package com.ixritec.getdoll.modular.user.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;

import java.util.UUID;

/**
 * Device and app facts sent with requests: app version, device description, market channel and
 * device identifiers.
 */
public class UserAgentUtils {

    private static final String SP_DEVICE_UNIQUE_ID = "SP_DEVICE_UNIQUE_ID";

    /**
     * The installed version name, "" when the package cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * "brand,model,Android release", e.g. "google,Pixel 6,Android 13".
     */
    public static String getDeviceInfo(Context context) {
        return Build.BRAND + "," + Build.MODEL + ",Android " + Build.VERSION.RELEASE;
    }

    /**
     * The market channel from the manifest (see UMStatisticsHelper.getChannel).
     */
    public static String getMarketId(Context context) {
        return UMStatisticsHelper.getChannel(context);
    }

    /**
     * The stored IMEI; otherwise the telephony device id, which is stored for later calls.
     * defaultValue when the id cannot be read (no permission, or a system that no longer gives
     * it out).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context, String defaultValue) {
        String imei = SPUtil.getString(context, UserUtils.SP_DEVICES_INFO_IMEI);
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return defaultValue;
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = manager == null ? null : manager.getDeviceId();
        } catch (SecurityException e) {
            imei = null;
        }
        if (TextUtils.isEmpty(imei)) {
            return defaultValue;
        }
        SPUtil.setString(context, UserUtils.SP_DEVICES_INFO_IMEI, imei);
        return imei;
    }

    /**
     * A stable id of this installation: the ANDROID_ID, or a random UUID when the system gives
     * none. It is stored on first use, so it stays the same.
     */
    @SuppressLint("HardwareIds")
    public static String getUniqueId(Context context) {
        String uniqueId = SPUtil.getString(context, SP_DEVICE_UNIQUE_ID);
        if (!TextUtils.isEmpty(uniqueId)) {
            return uniqueId;
        }
        uniqueId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = UUID.randomUUID().toString();
        }
        SPUtil.setString(context, SP_DEVICE_UNIQUE_ID, uniqueId);
        return uniqueId;
    }
}

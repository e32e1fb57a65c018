/*
 * Reports analytics to Firebase Analytics, sends a few events to AppsFlyer as well, and builds a
 * device-identity JSON. Recharge tracking works through the static keyTotalMap. onEventChargeStart
 * and onEventCharge record the page, source, level, channel and similar values while sending small
 * Yy_recharge events, and putChargeParam records values without sending. onEventChargeConfirmOrSuc
 * later sends the whole collected map under a confirm or success event name. Most event methods
 * return at once unless CF.isRelease() is true; logReFailed and putChargeParam are not gated. The
 * channel name comes from manifest meta-data, and the device id falls back from the telephony id
 * to the MAC address and then to ANDROID_ID.
 */
package com.ixritec.getdoll.thirdPart;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import i.CF;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class UMStatisticsHelper {


    //充值相关
    public static final String KEY_RECHARGE_CHANNEL = "Recharge_Channel";//充值通道

    public static final String KEY_RECHARGE_RESULT = "Recharge_Result";//充值结果

    public static final String KEY_RECHARGE_AMOUNT = "Yy_Amount";//充值金额

    public static final String PAGE_RECHARGE_CURRENCY = "Recharge_Currency";//充值页Currency

    public static final String PAGE_RECHARGE_ACT = "Recharge_Act";//充值页活动角标

    public static final String KEY_RECHARGE_LEVEL = "Yy_UserLevel";//当前用户等级

    /**
     * Prefix joined with the numeric level by onEventChargeStart, so level 3 is reported as
     * UserLevel_3.
     */
    public static final String KEY_RECHARGE_LEVEL_FIRST = "UserLevel_";

    public static final String KEY_SOURCE_RECHARGE = "Recharge_SourcePage";//充值页来源



    public static final String CHANNEL_RECHARGE_PAYPAL = "Recharge_Channer_Paypal";

    public static final String CHANNEL_RECHARGE_PAYPAL_H5 = "Recharge_Channer_Paypal_H5";

    public static final String CHANNEL_RECHARGE_GOOGLE = "Recharge_Channer_GOOGLE";

    public static final String VALUE_RECHARGE_AMOUNT_FIRST = "Amount_";//充值金额=当前的值;

    public static final String RECHARGE_RESULT_SUCCESS = "Recharge_Result_Success";
    public static final String RECHARGE_RESULT_FAILURE = "Recharge_Result_Failure";

    /**
     * This field is not final, so other code can reassign it. The qualified name lets it refer to
     * a constant declared further down. Because that constant is a compile-time String, the field
     * starts as Recharge_Source_Reharge rather than null.
     */
    public static String RECHARGE_FIRST_SOURCE = UMStatisticsHelper.SOURCE_RECHARGE_RECHARGE;


    //充值页面来源
    public static final String SOURCE_RECHARGE_HOME = "Recharge_Source_Home";//首页
    public static final String SOURCE_RECHARGE_HOME_FLOAT ="Recharge_Source_first_float" ;//首页失败充值浮标
    public static final String SOURCE_RECHARGE_PERSONAL = "Recharge_Source_Personal"; //我的

    public static final String SOURCE_RECHARGE_RECHARGE = "Recharge_Source_Reharge"; //未申报的充值来源归纳为SOURCE_RECHARGE_RECHARGE

    public static final String SOURCE_RECHARGE_PUSHER = "Recharge_Source_Pusher"; //娃娃机左边20币充值

    public static final String SOURCE_RECHARGE_ROOM_POP_WAWA = "Recharge_Source_WawaRoomPop"; //首页娃娃机左边 底部POP提示

    public static final String SOURCE_RECHARGE_ROOM_POP_MAGIC = "Recharge_Source_MagicRoomPop"; //首页魔力球游戏房右边 底部Pop提示

    public static final String SOURCE_RECHARGE_ROOM_GAMING_POP_MAGIC = "Recharge_Source_MagicRoomGamingPop";//游戏房游戏中右边 底部Pop提示

    public static final String SOURCE_RECHARGE_ROOM_LEVEL_WAWA = "Recharge_Source_WawaLevel"; //娃娃机房 右上角等级图标

    public static final String SOURCE_RECHARGE_ROOM_BALANCE_WAWA = "Recharge_Source_WawaRoomBalance"; //娃娃机房 右上角当前余额

    public static final String SOURCE_RECHARGE_ROOM_POP_PUSH = "Recharge_Source_PushRoomPop"; //地区推币右边 底部Pop提示

    public static final String SOURCE_RECHARGE_ROOM_LEVEL_PUSH = "Recharge_Source_PushLevel"; //地区推币房 右上角等级图标

    public static final String SOURCE_RECHARGE_ROOM_BALANCE_PUSH = "Recharge_Source_PushRoomBalance"; //地区推币房 右上角当前余额

    public static final String SOURCE_RECHARGE_ROOM_BALANCE = "Gashapon_Source_RoomBalance"; //转蛋房 右上角当前余额

    public static final String SOURCE_RECHARGE_ROOM_BALANCE_MAGIC = "Recharge_Source_MagicRoomBalance"; //魔力球房 右上角当前余额

    public static final String SOURCE_RECHARGE_ROOM_POP = "Gashapon_Source_RoomPop"; //转蛋房 右下角充值Pop提示

    public static final String SOURCE_RECHARGE_HOLD_REBUTTON = "Hold_ReButton";//充值失败弹框上 "Retry Buy" 来源
    public static final String SOURCE_RECHARGE_HOLD_FRONT_CLOSE = "Hold_FrontClose";//Free +10Coin弹框上 右上角关闭 来源



    //页面转化类型
    public static final String RECHARGE_UM_TYPE_FIRST_POP = "First_Pop";//首充引导弹框
    public static final String RECHARGE_UM_TYPE_GASHAPON = "Gashapon_Recharge";//转蛋充值页打开

    public static final String RECHARGE_UM_TYPE_SUCCESS = "Recharge_Success";//充值成功点击

    public static final String RECHARGE_UM_TYPE_CHECK = "Yy_Recharge_Check";//充值点击确认button跳转google
    public static final String RECHARGE_UM_TYPE_HOLD_POP_NEW = "New_Hold_RePop";//充值未支付Pop提示
    public static final String RECHARGE_UM_TYPE_HOLD_POP_OLD = "Old_Hold_RePop";//充值未支付Pop提示
    public static final String RECHARGE_UM_TYPE_NORMAL = "Yy_recharge";//正常充值申报
    public static final String RECHARGE_UM_TYPE_FIRST_POP_SUC = "First_Pop_Suc";//首充引导充值成功




    private static final String CHANNEL_360 = "360";
    public static final String FIREBASE_USER_REGISTER_DAY = "user_register_day";
    /**
     * Values for the user_register_day property, chosen by setUserPropertyReg from its boolean
     * argument.
     */
    public static final String FIREBASE_REGISTER_DAY_YES = "当天注册新用户";
    public static final String FIREBASE_REGISTER_DAY_NO = "非当天注册新用户";

    public static void init(Context context) {
    }

    //是否为360渠道
    public static boolean is360Channel(Context context) {
        // getChannel never returns empty, so a missing channel meta-data value reads as official
        // and yields false.
        return TextUtils.equals(getChannel(context), CHANNEL_360);
    }

    public static String getChannel(Context context) {
        String UMENG_CHANNEL = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // GET_META_DATA is needed here, otherwise metaData would be null and the
                // UMENG_CHANNEL entry could not be read.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    UMENG_CHANNEL = applicationInfo.metaData.getString("UMENG_CHANNEL");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing entry, an empty value or any exception during the lookup all fall back to
        // official.
        if (TextUtils.isEmpty(UMENG_CHANNEL)) {
            UMENG_CHANNEL = "official";
        }
        return UMENG_CHANNEL;

    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
        if (!CF.isRelease()) return;
        FirebaseAnalytics abCoinsAnalytics = FirebaseAnalytics.getInstance(CF.getInstance());
        // Passing null parameters logs the event with no parameters.
        abCoinsAnalytics.logEvent(eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> hashMap) {
        if (!CF.isRelease()) return;
        FirebaseAnalytics abCoinsAnalytics = FirebaseAnalytics.getInstance(CF.getInstance());
        abCoinsAnalytics.logEvent(eventId, getBundleInMap(hashMap));
    }

    public static void bonus(double coin, int type) {
        if (!CF.isRelease()) return;

    }

    public static void pay(double coin, double price, int channel) {
        if (!CF.isRelease()) return;
        Bundle bundle = new Bundle();
        // A positive coin is reported as the purchase value; otherwise the amount staged in
        // AFStatisticsHelper is used. For example, coin 0 with 4.99 staged under
        // AFKey_Value_PayMoney reports 4.99, and coin 0 with nothing staged reports 0.
        if (coin > 0) {
            bundle.putDouble("value", coin);
        } else {
            bundle.putDouble("value", AFStatisticsHelper.getRechargeMoney());
        }
        bundle.putString("currency", "USD");
        bundle.putInt("payment_type", channel);
        FirebaseAnalytics abCoinsAnalytics = FirebaseAnalytics.getInstance(CF.getInstance());
        // Logged under Firebase's standard purchase event name with a fixed USD currency and the
        // caller's channel code as payment_type.
        abCoinsAnalytics.logEvent("purchase", bundle);

    }

    public static void buy(String name, int amount, double price) {
        if (!CF.isRelease()) return;

    }

    public static String getDeviceInfo(Context context) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String device_id = null;
            // The telephony device id is requested only when READ_PHONE_STATE is granted, and a
            // SecurityException still leaves it null.
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                try {
                    device_id = tm.getDeviceId();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }

            // The MAC is stored in the JSON regardless of which id is chosen below.
            String mac = getMac(context);

            json.put("mac", mac);

            // Fallback order for device_id is the telephony id, then the MAC, then
            // Settings.Secure.ANDROID_ID; for example, without the phone permission and with no
            // readable MAC, ANDROID_ID is used.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception while building the JSON returns null rather than a partial object.
        return null;
    }

    private static String getMac(Context context) {
        if(context == null){
            return "";
        }
        String mac = "";
        // Before API 23 only the WifiManager route is tried; from 23 on, the network-interface
        // route goes first and WifiManager is the fallback when it yields null or empty.
        if (Build.VERSION.SDK_INT < 23) {
            mac = getMacBySystemInterface(context);
        } else {
            mac = getMacByJavaAPI();
            if (TextUtils.isEmpty(mac)) {
                mac = getMacBySystemInterface(context);
            }
        }
        return mac;
    }

    private static String getMacBySystemInterface(Context context) {
        if(context == null){
            return "";
        }
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Without ACCESS_WIFI_STATE, or on any Throwable, an empty string is returned rather
            // than null.
            if (checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                WifiInfo info = wifi.getConnectionInfo();
                return info.getMacAddress();
            } else {
                return "";
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 读取 wlan0 或 eth0 网卡的MAC地址
     *
     * @return
     */
    private static String getMacByJavaAPI() {
        String interfaceName = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // Takes the first interface named wlan0 or eth0 in enumeration order.
            while (interfaces.hasMoreElements()) {
                NetworkInterface netWork = interfaces.nextElement();
                if ("wlan0".equals(netWork.getName()) || "eth0".equals(netWork.getName())) {
                    interfaceName = netWork.getName();
                    break;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        StringBuilder builder = null;
        try {
            // If neither interface was found, the name is still null and getByName throws
            // NullPointerException; the catch below turns that into a null result.
            byte[] addr = NetworkInterface.getByName(interfaceName).getHardwareAddress();
            if (addr == null || addr.length == 0) {
                return null;
            }
            builder = new StringBuilder();
            // Each byte is printed as two uppercase hex digits plus a colon. For example, bytes 0A
            // and 1B give 0A:1B: before the trailing colon is removed and the text is lowercased
            // to 0a:1b.
            for (byte b : addr) {
                builder.append(String.format("%02X:", b));
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }

            String retVal = builder.toString().toLowerCase(Locale.getDefault());

            return retVal;

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean checkPermission(Context context, String permission) {
        if(context == null){
            return false;
        }
        // On API 23 and later checkSelfPermission is called through reflection; any failure in the
        // lookup or the call counts as not granted.
        if (Build.VERSION.SDK_INT >= 23) {
            Class<?> contextClass = null;
            try {
                contextClass = Class.forName("android.content.Context");
                Method method =
                        contextClass.getMethod("checkSelfPermission",
                                String.class);
                int RESULT = (Integer) method.invoke(context, permission);
                if (RESULT != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }


        } else {
            // Before API 23 the package manager is asked whether this app's own package holds the
            // permission.
            if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Holds recharge parameters built up across calls; it is not synchronized, and only a
     * Recharge_Success send removes anything from it.
     */
    private static Map<String, String> keyTotalMap = new HashMap<>();

    /**
     * 充值总体的分类归纳
     *
     * @param keyEvent
     * @param position
     */
    public static void onEventCharge(Context context, String keyEvent, String position) {
        if (!CF.isRelease()) return;
        // Sends only this one key/value pair, while the same pair is also kept in keyTotalMap for
        // the later combined event.
        Map<String, String> hashMap = new HashMap<>(1);
        hashMap.put(keyEvent, position);
        keyTotalMap.put(keyEvent, position);
        onEvent(context, RECHARGE_UM_TYPE_NORMAL, hashMap);
        // Recording a channel also counts as pressing confirm, so Yy_Recharge_Check is sent with
        // the same single pair.
        if (KEY_RECHARGE_CHANNEL.equals(keyEvent)) {
            onEvent(context, RECHARGE_UM_TYPE_CHECK, hashMap);
        }
    }

    public static void onEventChargeStart(Context context, String payWayPage, String sourcePage, int userLevel) {
        if (!CF.isRelease()) return;
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("Yy_RechargePage", payWayPage);
        hashMap.put(KEY_SOURCE_RECHARGE, sourcePage);
        // The level is sent as text with the UserLevel_ prefix, and all three values are copied
        // into keyTotalMap so later confirm or success events carry them.
        hashMap.put(KEY_RECHARGE_LEVEL, KEY_RECHARGE_LEVEL_FIRST + userLevel);


        keyTotalMap.put("Yy_RechargePage", payWayPage);
        keyTotalMap.put(KEY_SOURCE_RECHARGE, sourcePage);
        keyTotalMap.put(KEY_RECHARGE_LEVEL, KEY_RECHARGE_LEVEL_FIRST + userLevel);
        onEvent(context, RECHARGE_UM_TYPE_NORMAL, hashMap);
    }

    public static void putChargeParam(String keyEvent, String position){
        // Not gated by CF.isRelease, so values accumulate in any build, though they are only sent
        // in release builds.
        keyTotalMap.put(keyEvent, position);
    }

    public static void onEventChargeConfirmOrSuc(Context context, String typeCheck) {
        if (!CF.isRelease()) return;

        // An empty map sends nothing; otherwise every collected pair goes out under typeCheck.
        if (!keyTotalMap.isEmpty()) {
            onEvent(context, typeCheck, keyTotalMap);
            // After a success the per-payment result, channel and amount are removed, while page,
            // source and level stay for the next attempt; other event types leave the map
            // unchanged.
            if (RECHARGE_UM_TYPE_SUCCESS.equals(typeCheck)) {
                keyTotalMap.remove(KEY_RECHARGE_RESULT);
                keyTotalMap.remove(KEY_RECHARGE_CHANNEL);
                keyTotalMap.remove(KEY_RECHARGE_AMOUNT);
            }
        }

    }

    /**
     * Sends a single pair under the given event name and leaves keyTotalMap untouched.
     */
    public static void onEventTypeCharge(Context context, String typeCheck, String keyEvent, String position) {
        if (!CF.isRelease()) return;
        Map<String, String> hashMap = new HashMap<>(1);
        hashMap.put(keyEvent, position);
        onEvent(context, typeCheck, hashMap);
    }


    /**
     * Copies each entry as a String extra; an empty map gives an empty Bundle.
     */
    public static Bundle getBundleInMap(Map<String, String> hashMap) {
        Bundle bundle = new Bundle();
        Set<String> setKey = hashMap.keySet();
        for (String key : setKey) {
            bundle.putString(key, hashMap.get(key));
        }
        return bundle;
    }

    public static void setUserPropertyReg(boolean result) {
        if (!CF.isRelease()) return;
        // true records the same-day-registration value and false records the other one.
        FirebaseAnalytics.getInstance(CF.getInstance())
                .setUserProperty(FIREBASE_USER_REGISTER_DAY, result ? FIREBASE_REGISTER_DAY_YES : FIREBASE_REGISTER_DAY_NO);
    }


    public static void logReFailed(int code) {
        // Runs in every build, unlike most methods here. Each call sends re_failed_client to
        // Firebase without parameters and to AppsFlyer with the errorCode.
        Log.v("FirebaseAfUtils", "logReFailed==" + code);
        FirebaseAnalytics.getInstance(CF.getInstance())
                .logEvent("re_failed_client", null);

        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("errorCode", code);
        AppsFlyerLib.getInstance().logEvent(CF.getInstance(), "re_failed_client", eventValue);

        //判断是否只进行一次打点

        if(!SPUtil.getBoolean(CF.getInstance() ,  "log_failed_unique" ,  false)){
            // The stored log_failed_unique flag means the unique event goes out only on the first
            // failure while the flag is unset; later calls skip it.
            SPUtil.setBoolean(CF.getInstance() ,  "log_failed_unique" ,  true);

            FirebaseAnalytics.getInstance(CF.getInstance())
                    .logEvent("re_failed_unique_client", null);
            AppsFlyerLib.getInstance().logEvent(CF.getInstance(), "re_failed_unique_client", eventValue);

        }
    }

    public static void onActivityResult(Activity activity,int requestCode,int resultCode, Intent data){
    }

    public static void onCreate(Context context){
    }

}

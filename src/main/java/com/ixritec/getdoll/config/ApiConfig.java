/*
 * Builds the common parameter maps sent with API calls and signs them with an auth value.
 * getParamMap and getTokenParamMap fill an insertion-ordered LinkedHashMap, while getCommParamMap
 * fills a key-sorted TreeMap. In each builder the caller's parameters are merged after the common
 * ones, so they override them, and auth is put only after the other entries are in place. The
 * signature joins the non-empty values in ascending key order, appends PARAM_KEY_VALUE and takes
 * an MD5 of the result. getRequestData turns a finished map into a URL-encoded form body.
 */
package com.ixritec.getdoll.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixritec.getdoll.common.utils.LanguageUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.modular.user.utils.UserAgentUtils;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import i.CF;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 接口列表常量类
 */
public class ApiConfig {

    private static final String TAG = "ApiConfig";

    /**
     * Value of the device parameter; both map builders send it as the string "1".
     */
    public static final int ANDROID_DEVICE_TYPE = 1;
    /**
     * 参数key的名称
     */
    public static final String PARAM_TIME = "t";
    public static final String PARAM_AUTH = "auth";
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_MARKET = "market";
    public static final String PARAM_VERSION = "version";
    public static final String PARAM_DEVICE = "device";
    public static final String PARAM_APP_TYPE = "appType";
    public static final String PARAM_PACKAGE_NAME = "packageName";
    public static final String PARAM_DEVICEID = "deviceId"; //保留参数 不是用
    public static final String PARAM_KEY = "key";
    public static final String PARAM_DEVICE_INFORMATION = "deviceInformation";
    public static final String PARAM_GLOBAL_TYPE = "globalType";
    public static final String PARAM_SOURCEID = "sourceId"; // 推广渠道
    public static final String PARAM_USERID = "userId";
    public static final String PARAM_IMEI = "imei"; // 电话IMEI
    public static final String PARAM_DEVICE_IDFA = "idfa"; // 设备唯一标识
    public static final String PARAM_LANGUAGE = "language";  // 语言
    public static final String PARAM_CURRENCY = "currency"; // 货币

    public static final String PARAM_AF_ID = "appsFlyerId";
    public static final String PARAM_OAID = "oaid";



    /**
     * Secret suffix appended to the joined values before hashing in both getAuth overloads, so
     * changing it changes every auth value produced here.
     */
    public static final String PARAM_KEY_VALUE = "YOUR_API_SIGN_KEY";

    // 是否是全球服的校验

    private static final String GLOBAL_TYPE_VALUE = "1";

    /**
     * 通用的拼接参数：1.时间戳 t ；2.设备标识 device；3.用户id token；4.渠道参数 market;5.应用版本号;
     */
    public static Map<String, String> getParamMap(Context context,Map<String, String> paramMap) {
        return getParamMap(context,paramMap,null);
    }

    /**
     * A non-empty extend replaces the language value, otherwise fillLanguageParas supplies it; for
     * example, extend "en" sends language=en whatever LanguageUtils returns.
     */
    public static Map<String, String> getParamMap(Context context,Map<String, String> paramMap,String extend) {
        // LinkedHashMap keeps insertion order, which getRequestData follows when it writes the
        // body; signing order does not depend on it because getAuth re-sorts the entries into a
        // TreeMap.
        Map<String, String> paras = new LinkedHashMap<>();
        // Millisecond timestamp taken at build time, so two calls with identical parameters still
        // yield different auth values.
        paras.put(ApiConfig.PARAM_TIME, "" + System.currentTimeMillis());
        paras.put(ApiConfig.PARAM_DEVICE, "" + ApiConfig.ANDROID_DEVICE_TYPE);
        paras.put(ApiConfig.PARAM_TOKEN, getUserToken(context));
        paras.put(ApiConfig.PARAM_MARKET, CF.getInstance().getChannel());
        paras.put(ApiConfig.PARAM_VERSION, Constans.VERSION_NAME);
        paras.put(ApiConfig.PARAM_APP_TYPE, "" + Constans.APP_TYPE);
        paras.put(ApiConfig.PARAM_DEVICE_INFORMATION, UserAgentUtils.getDeviceInfo(context));
        paras.put(ApiConfig.PARAM_GLOBAL_TYPE, GLOBAL_TYPE_VALUE);

        paras.put(ApiConfig.PARAM_USERID, getUserId(context)); // 传用户id
        paras.put(ApiConfig.PARAM_IMEI, SPUtil.getString(context,"SP_DEVICES_INFO_IMEI")); // imei
        paras.put(PARAM_PACKAGE_NAME, "com.richdoll.getdoll");
        // firebaseInstanceId and appsFlyerId are put only when non-empty, so otherwise their keys
        // are absent rather than blank.
        if(!TextUtils.isEmpty(CF.getFirebaseInstanceId())) {
            paras.put("firebaseInstanceId", CF.getFirebaseInstanceId());
        }
        if(!TextUtils.isEmpty(CF.getAppsflyId())) {
            paras.put(PARAM_AF_ID, CF.getAppsflyId());
        }
        if(TextUtils.isEmpty(extend)) {
            paras.put(PARAM_LANGUAGE, fillLanguageParas());
        }else{
            paras.put(PARAM_LANGUAGE, extend);
        }
        paras.put(PARAM_CURRENCY, UserUtils.getUserCurrency(context));
        paras.put(PARAM_DEVICE_IDFA, UserAgentUtils.getUniqueId(context));

        // Caller entries are merged after the common ones, so a caller key such as token or
        // language overrides the value set above and keeps that key's earlier position in the
        // LinkedHashMap.
        if (paramMap != null && paramMap.size() > 0) {
            paras.putAll(paramMap);
        }

        // Signed last, so the hash covers caller overrides; auth is added afterwards and is not
        // part of its own hash, and a caller-supplied auth key would be signed and then
        // overwritten.
        paras.put(ApiConfig.PARAM_AUTH, getAuth(context,paras));
        return paras;
    }

    private static String getUserToken(Context context) {

        return UserUtils.getUserToken(context);
    }

    public static String getUserId(Context context) {
        return UserUtils.getUserId(context);
    }

    /**
     * Puts the same common fields as getParamMap into a TreeMap, so iteration and signing share
     * ascending key order; it has no language override and no caller map, and it does not add
     * auth.
     */
    public static TreeMap<String,String> getCommParamMap(Context context) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put(PARAM_TIME, "" + System.currentTimeMillis());
        map.put(PARAM_TOKEN, getUserToken(context));
        map.put(PARAM_USERID, getUserId(context));
        map.put(PARAM_DEVICE, "" + ANDROID_DEVICE_TYPE);
        map.put(PARAM_MARKET, CF.getInstance().getChannel());
        map.put(PARAM_DEVICE_INFORMATION, UserAgentUtils.getDeviceInfo(context));
        map.put(PARAM_VERSION, Constans.VERSION_NAME);
        map.put(PARAM_APP_TYPE, "" + Constans.APP_TYPE);
        map.put(PARAM_GLOBAL_TYPE, GLOBAL_TYPE_VALUE);
        map.put(PARAM_IMEI, SPUtil.getString(context, "SP_DEVICES_INFO_IMEI"));
        map.put(PARAM_LANGUAGE, fillLanguageParas());
        map.put(PARAM_CURRENCY, UserUtils.getUserCurrency(context));
        map.put(PARAM_DEVICE_IDFA, UserAgentUtils.getUniqueId(context));
        map.put(PARAM_PACKAGE_NAME, "com.richdoll.getdoll");
        if(!TextUtils.isEmpty(CF.getFirebaseInstanceId())) {
            map.put("firebaseInstanceId", CF.getFirebaseInstanceId());
        }
        if(!TextUtils.isEmpty(CF.getAppsflyId())) {
            map.put(PARAM_AF_ID, CF.getAppsflyId());
        }
        return map;
    }

    /**
     * Used by getParamMap when extend is empty, and always by getCommParamMap.
     */
    public static String fillLanguageParas(){
        return LanguageUtils.getLanguageParams();

    }


    /**
     * params is read as alternating key, value pairs: ("roomId", "7", "userId", "9") adds roomId=7
     * and userId=9, overriding common entries with the same key. An odd count such as ("roomId",
     * "7", "x") adds nothing at all.
     */
    public static TreeMap<String,String> getCommParamMap(Context context,String ...params) {
        TreeMap<String, String> map = getCommParamMap(context);
        if(params != null && params.length > 0 && params.length % 2==0) {
            for (int i = 0; i < params.length; i += 2) {
                map.put(params[i], params[i + 1]);
            }
        }
        return map;
    }

    public static TreeMap<String,String> getCommParamAuthMap(Context context,String ...params) {
        return  setCommParamAuth(getCommParamMap(context,params));
    }
    /**
     * Puts auth into the given map and returns that same instance, or null for null. An auth entry
     * already in the map is included in the new hash, so sign a map once, after all entries are
     * set.
     */
    public static TreeMap<String,String> setCommParamAuth(TreeMap<String,String> treeMap) {
        if(treeMap != null) {
            treeMap.put(PARAM_AUTH, getAuth(treeMap));
        }
        return treeMap;
    }

    /**
     * Walks keys in TreeMap order and skips values StringUtil.isEmpty reports as empty; for
     * example, {t="100", token="abc", userId=""} hashes "100abc" plus PARAM_KEY_VALUE. A null or
     * empty map returns "" without hashing.
     */
    public static String getAuth(TreeMap<String,String> treeMap) {
        String auth = "";
        if(treeMap != null && treeMap.size()>0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String key : treeMap.keySet()) {
                String value = treeMap.get(key);
                if(!StringUtil.isEmpty(value)) {
                    stringBuilder.append(value);
                }
            }
            auth = StringUtil.md5(stringBuilder.toString() + PARAM_KEY_VALUE);
        }
        return auth;
    }


    /**
     * 取 auth 不传userId
     */
    public static Map<String, String> getTokenParamMap(Context context, Map<String, String> paramMap,String userToken) {
        // Only t, token and the caller's entries are signed and returned; no other common field is
        // added, and userToken is used as given instead of being read from UserUtils.
        Map<String, String> paras = new LinkedHashMap<>();
        paras.put(ApiConfig.PARAM_TIME, "" + System.currentTimeMillis());
        paras.put(ApiConfig.PARAM_TOKEN, userToken);

        if (paramMap != null && paramMap.size() > 0) {
            paras.putAll(paramMap);
        }

        paras.put(ApiConfig.PARAM_AUTH, getAuth(context,paras));
        return paras;
    }

    /**
     * Copies the entries into a TreeMap, so the signature depends only on keys and values, not on
     * the caller's map order. An empty map still yields the MD5 of PARAM_KEY_VALUE alone, while
     * the TreeMap overload returns "".
     */
    public static String getAuth(Context context, Map<String, String> paramMap) {
        // 以key作为排序权重的TreeMap
        TreeMap<String, String> temp = new TreeMap<>();
        temp.putAll(paramMap);
        // 取出TreeMap中的值
        StringBuilder sb = new StringBuilder();
        for (String key : temp.keySet()) {
            String v = temp.get(key);
            // Null and empty values are left out, so an empty parameter and an absent one produce
            // the same auth.
            if (!TextUtils.isEmpty(v)) {
                sb.append(v);
            }
        }
        // 在最后加上固定秘钥
        sb.append(PARAM_KEY_VALUE);
        // 字符串md5
        String param = StringUtil.md5(sb.toString());
        return param;
    }

    /**
     * Writes key=value pairs joined by '&' in the map's iteration order; only values are
     * URL-encoded as UTF-8 and keys go in raw, so {t="1", name="a b"} gives "t=1&name=a+b".
     */
    public static StringBuilder getRequestData(Map<String, String> paramMap) {
        StringBuilder encodeParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                String value = entry.getValue();
                // A null value is sent as "key=" rather than dropped.
                if (value == null) {
                    value = "";
                }
                encodeParams.append(entry.getKey());
                encodeParams.append('=');
                encodeParams.append(URLEncoder.encode(value, "utf-8"));
                encodeParams.append('&');
            }
            // Drops the trailing '&'. For an empty map the builder is empty, so this throws, the
            // catch prints the trace, and an empty builder is returned.
            encodeParams.deleteCharAt(encodeParams.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 参数含 token 与签名，只记录长度
        Log.i(TAG, "param length=" + encodeParams.length());
        return encodeParams;
    }
}

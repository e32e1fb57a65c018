/*
 * Null-tolerant JSONObject readers that fall back to "" or a given default.
 */
package com.ixritec.getdoll.common.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    public static  String getString(JSONObject jsonObject,String key) throws JSONException {
        return (jsonObject != null && jsonObject.has(key)) ? jsonObject.getString(key) : "";
    }
    /**
     * A present key whose value cannot be read as an int still throws JSONException; only a null
     * object or an absent key gives def.
     */
    public static  int getInt(JSONObject jsonObject,String key, int def) throws JSONException {
        return (jsonObject != null && jsonObject.has(key)) ? jsonObject.getInt(key) : def;
    }
}

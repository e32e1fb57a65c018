/*
 * Stores and reads strings in the private cpzww_words SharedPreferences file. The file is opened
 * lazily on first use and cached in a static field that both methods share.
 */
package com.ixritec.getdoll.modular.user.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPSensitiveWordsUtils {

    private static String XML_NAME = "cpzww_words";

    private static SharedPreferences sp;

    public static void setString(Context context, String key, String value) {
        // Whichever method runs first opens the file; later calls reuse sp and ignore the context
        // they are passed.
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        //获取编辑器
        SharedPreferences.Editor editor = sp.edit();
        //存入数据
        editor.putString(key, value);
        //提交修改
        editor.apply();

    }

    public static String getString(Context context, String key) {

        // A missing key reads as an empty string.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        return sp.getString(key, defValue);
    }
}

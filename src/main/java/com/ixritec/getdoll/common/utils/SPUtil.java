/*
 * Static get and set helpers over a single SharedPreferences file named by XML_NAME. Each method
 * opens the file from the Context it receives if none is cached, then reuses that instance, so
 * only the first caller's context matters. Parameters named fileName are the entry keys. Getters
 * return the caller's default, or 0 where none is passed, when the key is missing. Writes use
 * apply(), except setList, which uses commit().
 */
package com.ixritec.getdoll.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * sp工具类，便于sp的存取
 */
public class SPUtil {
    private static String XML_NAME = "hlkzww";
    /**
     * Shared by all methods and never reset once set.
     */
    private static SharedPreferences sp;

    public static void setBoolean(Context context, String fileName, boolean value) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putBoolean(fileName, value).apply();
    }

    /**
     * The third argument is the value returned when the key is absent.
     */
    public static boolean getBoolean(Context context, String fileName, boolean value) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        return sp.getBoolean(fileName, value);
    }

    public static void setString(Context context, String fileName, String value) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putString(fileName, value).apply();
    }

    /**
     * A missing key reads as an empty string.
     */
    public static String getString(Context context, String fileName) {
        return getString(context,fileName,"");
    }

    public static String getString(Context context, String fileName, String value) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        return sp.getString(fileName, value);
    }

    public static void setInt(Context context, String fileName, int value) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putInt(fileName, value).apply();
    }

    public static int getInt(Context context, String fileName) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        return sp.getInt(fileName, 0);
    }

    public static int getInt(Context context, String fileName, int value) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        return sp.getInt(fileName, value);
    }

    public static void setFloat(Context context, String fileName, float value) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putFloat(fileName, value).apply();
    }

    /**
     * Boxes the stored float, or 0 when absent. As with every getter here, a key holding another
     * type makes SharedPreferences throw ClassCastException.
     */
    public static Float getFloat(Context context, String fileName) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        return sp.getFloat(fileName, 0);
    }


    public static void setLong(Context context, String fileName, long value) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putLong(fileName, value).apply();
    }

    /**
     * Boxes the stored long, or 0 when absent.
     */
    public static Long getLong(Context context, String fileName) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        return sp.getLong(fileName, 0);
    }

    /**
     * Writes a string set synchronously with commit() and returns whether it was saved, unlike the
     * asynchronous apply() used by the other setters.
     */
    public static boolean setList(Context context, String key, Set<String> value) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        return sp.edit().putStringSet(key, value).commit();
    }

    public static Set<String> getList(Context context, String key, Set<String> value) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        return sp.getStringSet(key, value);
    }

    public static void remove(Context context, String key) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().remove(key).apply();
    }

    /**
     * Removes all keys in one editor and writes them with a single apply(). A call with exactly
     * one key resolves to the single-key overload instead.
     */
    public static void remove(Context context, String... key) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sp.edit();
        for (String str : key) {
            editor.remove(str);
        }
        editor.apply();
    }
}

package com.ixritec.getdoll.common.utils;

/**
 * Null-value fallbacks.
 */
public class ConvertUtil {

    /**
     * value, or fallback when value is null or "".
     */
    public static String NVL(String value, String fallback) {
        return StringUtil.isEmpty(value) ? fallback : value;
    }
}

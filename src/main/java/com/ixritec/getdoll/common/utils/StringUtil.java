package com.ixritec.getdoll.common.utils;

import java.nio.charset.StandardCharsets;

/**
 * String helpers: the emptiness test used all over the app and the MD5 digest used to sign
 * request parameters and hash passwords.
 */
public class StringUtil {

    /**
     * True for null or "". Whitespace counts as content.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 32 lowercase hex characters of the MD5 of the UTF-8 bytes. A null str throws.
     */
    public static String md5(String str) {
        return MD5Utils.getMessageDigest(str.getBytes(StandardCharsets.UTF_8));
    }
}

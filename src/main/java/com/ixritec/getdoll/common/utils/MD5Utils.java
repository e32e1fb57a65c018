/*
 * Hashing helpers: MD5 as 32-character lowercase hex from bytes or from a string, and an HMAC-SHA1
 * signature encoded in Base64. The two MD5 methods give the same hex for the same bytes but fail
 * differently: getMessageDigest returns null on any exception, md5s returns "". md5s encodes its
 * input with the platform default charset.
 */
package com.ixritec.getdoll.common.utils;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MD5Utils {
    public final static String getMessageDigest(byte[] buffer) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer);
            byte[] md = mdTemp.digest();
            int j = md.length;
            // A 16-byte MD5 digest gives 16 << 1 = 32 hex characters.
            char str[] = new char[j << 1];
            int k = 0;
            for (byte byte0 : md) {
                // The byte is sign-extended to int, so the mask is what keeps only the high
                // nibble; e.g. 0xA5 (-91) gives 'a' then '5'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    public static String md5s(String plainText) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            byte b[] = md.digest();

            int i;

            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Adding 256 maps a signed byte to 0..255, e.g. -91 becomes 165, written as "a5";
                // values below 16 get a leading zero, e.g. 10 becomes "0a".
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            // 32位十六进制字符串
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String hmacSha1(String content, String key) {

        try {
            // Key and content are both encoded with the platform default charset; only the two
            // checked exceptions below are caught.
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKey);
            byte[] result = mac.doFinal(content.getBytes());

            // Base64.DEFAULT wraps long output and ends it with a newline, so the returned
            // signature carries a trailing "\n".
            String sign = Base64.encodeToString(result, Base64.DEFAULT);
            return sign;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        return "";

    }
}

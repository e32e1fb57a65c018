/*
 * Turns a coin count into display text, capping anything above 9999 at one of two fixed strings;
 * 9999 itself and all negative counts are shown as plain numbers.
 */
package com.ixritec.getdoll.common.utils;

/**
 * 金币相关
 */
public class CoinUtils {
    /**
     * 大于9999时展示为9999…
     */
    public static String getMaxShowCoin(int coin) {
        if (coin > 9999) {
            return "9999…";
        } else {
            return String.valueOf(coin);
        }
    }

    /**
     * 大于9999时展示为9999+
     */
    public static String getMaxShowCoinAdd(int coin) {
        if (coin > 9999) {
            return "9999+";
        } else {
            return String.valueOf(coin);
        }
    }
}

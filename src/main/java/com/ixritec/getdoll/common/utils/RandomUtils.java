/*
 * Returns length random decimal digits as a string, so leading zeros are kept, e.g. "0382" for 4;
 * length 0 or less gives an empty string.
 */
package com.ixritec.getdoll.common.utils;

import java.util.Random;

public class RandomUtils {

    /**
     * 获取指定长度的随机数
     */
    public static String getRandom(int length) {
        Random random = new Random();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            stringBuilder.append(random.nextInt(10));
        }
        return stringBuilder.toString();
    }

}

/*
 * Limits failed logins per account by keeping a JSON list of failure timestamps through SPUtil,
 * under a key built from the account. checkLoginCountOverMaxCount drops timestamps an hour old or
 * older, then either records a failure or only reports whether the limit is reached. clearCount
 * deletes the whole list for an account.
 */
package com.ixritec.getdoll.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import i.CF;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class LoginUtils {
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, the window each recorded failure counts for.
     */
    private static final long NEXT_LOGIN_DURATION = 60 * 60 * 1000;
    public static final int MAX_LOGIN_COUNT = 5;

    /**
     * 校验登录错误上限
     * @param account 账号
     * @param isLoginFail 是否登录错误
     * @return true 达到上限
     */
    public static boolean checkLoginCountOverMaxCount(String account, boolean isLoginFail) {
        final CF context = CF.getInstance();
        Gson gson = CF.getInstance().getGson();
        String countTimeKey = getCountTimeKey(account);
        String timeListStr = SPUtil.getString(context, countTimeKey);
        List<Long> timeList = new ArrayList<>();
        if (!TextUtils.isEmpty(timeListStr)) {
            // A missing or empty stored value starts an empty list.
            timeList.addAll((Collection<Long>) gson.fromJson(timeListStr, new TypeToken<List<Long>>(){}.getType()));
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (timeList.size() != 0) {
            Iterator<Long> iterator = timeList.iterator();
            while (iterator.hasNext()) {
                Long time = iterator.next();
                // A failure exactly one hour old already counts as expired because the test is >=.
                if ((currentTimeMillis - time) >= NEXT_LOGIN_DURATION) {
                    // 表示这个时间过期了
                    iterator.remove();
                }
            }
        }
        boolean isOverMaxCount = false;
        if (isLoginFail) {
            // The check comes before the add, so failures one to five are each recorded and return
            // false, and a sixth within the hour returns true without being stored; the list never
            // grows past five.
            if (timeList.size() >= MAX_LOGIN_COUNT) {
                isOverMaxCount = true;
            } else {
                timeList.add(currentTimeMillis);
            }
            // Only the failure path writes back, so pruned timestamps are persisted here and not
            // on the read-only path below.
            SPUtil.setString(context, countTimeKey, gson.toJson(timeList));
            return isOverMaxCount;
        }

        // Read-only check: true when five or more failures remain inside the window.
        if (timeList.size() >= MAX_LOGIN_COUNT) {
            isOverMaxCount = true;
        }
        return isOverMaxCount;
    }

    public static void clearCount(String account) {
        SPUtil.remove(CF.getInstance(), getCountTimeKey(account));
    }

    private static String getCountTimeKey(String account) {
        // Every account gets its own key, so the limits for different accounts are independent.
        return "SP_KEY_EMAIL_LOGIN_COUNT_TIME_" + account;
    }
}

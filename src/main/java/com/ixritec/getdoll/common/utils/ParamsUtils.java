/*
 * Builds request parameter maps holding one "userId" entry, either for a given id or for the id
 * from ApiConfig.getUserId, optionally passed through ApiConfig.getParamMap.
 */
package com.ixritec.getdoll.common.utils;

import com.ixritec.getdoll.config.ApiConfig;

import i.CF;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParamsUtils {

    /**
     * 当前登录用户ID
     * @return map
     */
    public static Map<String, String> getUserIDParams() {
        return getUserIDParams(ApiConfig.getUserId(CF.getInstance()));
    }

    /**
     * 指定用户ID
     * @param userId 用户ID
     * @return map
     */
    public static Map<String, String> getUserIDParams(String userId) {
        // LinkedHashMap keeps insertion order for any entries added after userId.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("userId", userId);
        return map;
    }

    /**
     * 当前用户ID参数经 ApiConfig.getParamMap 处理
     * @return map
     */
    public static Map<String, String> getMapUserIdParams() {
        return ApiConfig.getParamMap(CF.getInstance(), getUserIDParams());
    }
}

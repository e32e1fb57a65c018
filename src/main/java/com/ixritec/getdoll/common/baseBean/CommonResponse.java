package com.ixritec.getdoll.common.baseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Server envelope whose "data" is one object of type T, next to the success and error fields of
 * {@link CommonResponseBase}.
 */
public class CommonResponse<T> extends CommonResponseBase {

    private static final Gson GSON = new Gson();

    public T data;

    public T getData() {
        return data;
    }

    /**
     * Parses json with "data" read as clazz. Returns null for empty input; malformed json throws
     * JsonSyntaxException.
     */
    public static <T> CommonResponse<T> fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, TypeToken.getParameterized(CommonResponse.class, clazz).getType());
    }
}

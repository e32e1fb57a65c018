package com.ixritec.getdoll.common.baseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Server envelope whose "data" is a JSON array of T, next to the success and error fields of
 * {@link CommonResponseBase}.
 */
public class CommonResponse4List<T> extends CommonResponseBase {

    private static final Gson GSON = new Gson();

    public List<T> data;

    public List<T> getData() {
        return data;
    }

    /**
     * Parses json with "data" read as a list of clazz. Returns null for empty input; malformed
     * json throws JsonSyntaxException.
     */
    public static <T> CommonResponse4List<T> fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, TypeToken.getParameterized(CommonResponse4List.class, clazz).getType());
    }
}

package com.ixritec.getdoll.common.utils;

import com.google.gson.reflect.TypeToken;

import i.CF;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson parsing helpers.
 */
public class GsonUtils {

    /**
     * Parses a JSON array of clazz. An empty string or a JSON null gives a new empty list, so the
     * result can always be added to.
     */
    public static <T> List<T> parseString2ListCheckNullSetEmpty(String json, Class<T> clazz) {
        if (StringUtil.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<T> list = CF.getInstance().getGson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        return list == null ? new ArrayList<T>() : list;
    }
}

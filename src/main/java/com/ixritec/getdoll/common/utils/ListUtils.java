/*
 * Null-safe emptiness check: true when the list is null or has size zero.
 */
package com.ixritec.getdoll.common.utils;

import java.util.List;

public class ListUtils {
    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }
}

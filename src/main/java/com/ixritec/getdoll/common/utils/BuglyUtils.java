/*
 * Static hooks that accept a phone ID or a caught exception and return immediately.
 */
package com.ixritec.getdoll.common.utils;

public class BuglyUtils {

    public static void setUserID(String phoneId) {
    }

    public static void postCatchedException(Exception e) {
    }
}

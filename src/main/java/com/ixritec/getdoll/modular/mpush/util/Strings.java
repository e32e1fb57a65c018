package com.ixritec.getdoll.modular.mpush.util;

/**
 * String checks used by the push client.
 */
public final class Strings {

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}

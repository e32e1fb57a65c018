package com.ixritec.getdoll.modular.grabdoll.utils;

import java.util.regex.Pattern;

/**
 * Input validation by regular expression.
 */
public class ValidatorUtil {

    /**
     * True when the whole input matches regex. A null input gives false.
     */
    public static boolean isMatch(String input, String regex) {
        return input != null && Pattern.matches(regex, input);
    }
}

package com.ixritec.getdoll.common.utils;

/**
 * Half-width (ASCII) to full-width character conversion.
 */
public class BCConvert {

    /** First printable ASCII character after the space. */
    private static final char DBC_CHAR_START = 33;
    /** Last printable ASCII character. */
    private static final char DBC_CHAR_END = 126;
    /** Distance from an ASCII character to its full-width form (U+FF01 - '!'). */
    private static final int CONVERT_STEP = 65248;
    private static final char DBC_SPACE = ' ';
    private static final char SBC_SPACE = 12288;

    /**
     * Maps every printable ASCII character to its full-width form and the space to the
     * ideographic space; other characters are kept. "ab 1" gives "ａｂ　１".
     */
    public static String halfToFull(String src) {
        if (src == null) {
            return null;
        }
        StringBuilder buf = new StringBuilder(src.length());
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            if (c >= DBC_CHAR_START && c <= DBC_CHAR_END) {
                buf.append((char) (c + CONVERT_STEP));
            } else if (c == DBC_SPACE) {
                buf.append(SBC_SPACE);
            } else {
                buf.append(c);
            }
        }
        return buf.toString();
    }
}

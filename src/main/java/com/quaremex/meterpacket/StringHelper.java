package com.quaremex.meterpacket;

/**
 * String slicing for hex frames, with positions and lengths in characters.
 */
public class StringHelper {

    /** len characters from start. */
    public static String copy(String s, int start, int len) {
        return s.substring(start, start + len);
    }

    /** The first n characters. */
    public static String left(String s, int n) {
        return s.substring(0, n);
    }

    /** The last n characters. */
    public static String rightStr(String s, int n) {
        return s.substring(s.length() - n);
    }

    /** s padded on the left with ch up to len characters; a longer s is kept whole. */
    public static String LeftPadCh(String s, String ch, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < len; i++) {
            sb.append(ch);
        }
        return sb.append(s).toString();
    }
}

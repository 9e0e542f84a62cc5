package com.tormerix.emvconfig;

/**
 * Track 2 helpers. Track 2 holds the card number, a separator ('=' as read from the stripe, 'D'
 * in its hex form), then expiry date, service code and discretionary data.
 */
public class StringUtils {

    /** the text after the '=' separator, or null */
    public static String parseEqualsValue(byte[] track2) {
        String t = new String(track2);
        int i = t.indexOf('=');
        return i < 0 ? null : t.substring(i + 1);
    }

    /** the text after the 'D' separator, or null */
    public static String parseDValue(byte[] track2) {
        String t = new String(track2);
        int i = t.indexOf('D');
        return i < 0 ? null : t.substring(i + 1);
    }

    /** the card number: the first len bytes up to the separator */
    public static String readTagPrefix(byte[] track2, int len) {
        String t = new String(track2, 0, Math.min(len, track2.length));
        for (int i = 0; i < t.length(); i++) {
            char c = t.charAt(i);
            if (c == '=' || c == 'D' || c == 'd') {
                return t.substring(0, i);
            }
        }
        return t;
    }

    /**
     * Keeps the first 6 and the last 4 digits and masks the rest with '*' when mask is true.
     */
    public static String maskCardNumber(String cardNo, boolean mask) {
        if (!mask || cardNo == null || cardNo.length() <= 10) {
            return cardNo;
        }
        StringBuilder sb = new StringBuilder(cardNo.substring(0, 6));
        for (int i = 6; i < cardNo.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(cardNo.substring(cardNo.length() - 4)).toString();
    }
}

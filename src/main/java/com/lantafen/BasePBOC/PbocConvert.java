package com.lantafen.BasePBOC;

/**
 * Conversions for values read from PBOC cards.
 */
public class PbocConvert {

    /**
     * "0001E240" gives "123456". Returns "" when the text is not hex or is empty.
     */
    public static String hexToDecimal(String hex) {
        try {
            return new java.math.BigInteger(hex, 16).toString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Keeps the printable ASCII bytes (0x20..0x7E) as characters, so "3132" gives "12" and
     * binary bytes are dropped. null gives "".
     */
    public static String bytesToAscii(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                if (b >= 0x20 && b <= 0x7E) {
                    sb.append((char) b);
                }
            }
        }
        return sb.toString();
    }
}

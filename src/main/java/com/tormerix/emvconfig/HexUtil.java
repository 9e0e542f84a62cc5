/*
 * Turns byte arrays into uppercase hex text, two digits per byte, optionally separated by single
 * spaces, and strips trailing F padding from hex strings. The two shorter toHexString overloads
 * pass the whole array to the range version, which builds the text through hexDigit and
 * appendHexByte.
 */
package com.tormerix.emvconfig;

public class HexUtil {

    public static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    private static final char[] BLANKS = { ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ' };

    /**
     * Only the low four bits of x pick the digit, so hexDigit(0x1B) gives 'B' and negative values
     * still index within the table.
     */
    public static char hexDigit(int x) {
        return HEX_CHARS[x & 0xf];
    }

    private static void appendHexByte(StringBuffer buf, byte b) {
        // b >> 4 sign-extends a negative byte, but the mask in hexDigit keeps only the high
        // nibble: (byte)0xA5 gives 'A' then '5'.
        buf.append(hexDigit(b >> 4));
        buf.append(hexDigit(b));
    }

    /**
     * start is inclusive and end exclusive. Example: {0x01, 0xAB} with spaced true gives "01 AB".
     */
    public static String toHexString(byte[] array, int start, int end,
                                     boolean spaced) {
        if (array == null) {
            return null;
        }
        if (array.length == 0 || start == end) {
            return "";
        }
        StringBuffer buf = new StringBuffer();
        // The first byte is written before the loop so a space goes only between bytes, never at
        // the end.
        appendHexByte(buf, array[start]);
        for (int i = start + 1; i < end; i++) {
            if (spaced) {
                buf.append(' ');
            }
            appendHexByte(buf, array[i]);
        }
        return buf.toString();
    }


    public static String toHexString(byte[] array, boolean spaced) {
        if (array == null) {
            return null;
        }
        return toHexString(array, 0, array.length, spaced);
    }


    public static String toHexString(byte[] array) {
        if (array == null) {
            return null;
        }
        return toHexString(array, 0, array.length, true);
    }


    /**
     * Removes only uppercase 'F' from the end: "1234FF" gives "1234", "FFF" gives "", and a
     * trailing lowercase "f" stays.
     */
    public static String trimTrailingF(String hex) {
        int end = hex.length();
        while (end > 0 && hex.charAt(end - 1) == 'F') {
            end--;
        }
        return hex.substring(0, end);
    }

}

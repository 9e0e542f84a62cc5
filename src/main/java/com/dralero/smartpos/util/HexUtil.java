/*
 * Converts between byte arrays and upper-case hex text, and between a short and two big-endian
 * bytes; hexToBytes decodes each digit through charToNibble.
 */
package com.dralero.smartpos.util;

public class HexUtil {

    /**
     * Two characters make one byte, so an odd-length input drops its last character; "1f" is
     * upper-cased to "1F" and gives (1 << 4) | 15 = 31.
     */
    public static byte[] hexToBytes(String input) {
        int len = input.length() / 2;
        byte[] outputBytes = new byte[len];
        char[] chars = input.toUpperCase().toCharArray();

        for (int i = 0; i < len; i++) {
            outputBytes[i] =
                (byte)(charToNibble(chars[2 * i]) << 4 | charToNibble(chars[2 * i + 1]));
        }
        return outputBytes;
    }

    public static final String bytesToHex(byte[] bytes){
        StringBuffer md5str = new StringBuffer(bytes.length);
        //把数组每一字节换成16进制连成字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            // Adding 256 gives the unsigned value, so byte -1 prints "FF"; values under 16 get a
            // leading zero, so 5 prints "05".
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital).toUpperCase());
        }
        return md5str.toString();
    }

    private static byte charToNibble(char c) {
        String hex = "0123456789ABCDEF";
        return (byte)hex.indexOf(c);
    }

    /**
     * 字节数组转换成十六进制字符串
     * @param b 字节数组
     */
    public static String bytesToHexDigits(byte[] b) {
        if (b == null) return "";
        String hexDigits = "0123456789abcdef";
        char[] hexbuf = hexDigits.toCharArray();
        byte[] buf = new byte[b.length * 2];

        for (int i = 0; i < b.length; i++) {
            // Masking with 0xf removes sign extension: byte 0xA5 shifted right is -6, masked to
            // 10, so the pair prints "A5".
            buf[2 * i] = (byte)((b[i] >> 4) & 0xf);
            buf[2 * i + 1] = (byte)(b[i] & 0xf);
        }

        StringBuffer result = new StringBuffer();

        for (int i = 0; i < buf.length; i++) {
            result.append(hexbuf[buf[i]]);
        }

        return result.toString().toUpperCase();
    }

    public static short bytesToShort(byte[] bytes) {
        // Reads bytes[0] as the high byte: {0x01, 0x02} gives 258.
        return (short) (((bytes[0] & 0xff) << 8) | bytes[1] & 0xff);
    }

    public static byte[] shortToBytes(short value) {
        byte[] lenBytes = new byte[2];
        lenBytes[0] = (byte) ((value >>> 8) & 0xff);
        lenBytes[1] = (byte) (value & 0xff);
        return lenBytes;
    }
}

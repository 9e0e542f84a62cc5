/*
 * Converts between byte arrays and hex text, and offers small helpers for zero-padding and for
 * reading a byte as unsigned.
 */
package com.lantafen.util;

import java.util.regex.Pattern;

public class HexUtils {
    
    /**
     * Masks each byte with 0xFF so -1 becomes "ff", and pads one-digit values, so 0x0A gives "0a".
     * Output is lowercase.
     */
    public static String toHex(byte[] buf) {
        String result = "";
        for (int i = 0; i < buf.length; i++) {
            String s = Integer.toHexString(0xFF & buf[i]);
            if(s.length() == 1) {
                s = '0' + s;
            }
            result = result + s;
        }
        return result;
    }
    
    
    /**
     * Reads two characters per byte, so "ABC" gives {0xAB} and the odd last character is dropped.
     * Text that is not hex gives null.
     */
    public static byte[] fromHex(String hex) {
        byte[] result = null;
        if(isHexString(hex)) {
            result = new byte[hex.length()/2];
            for(int i = 0; i < hex.length()/2; i++) {
                result[i] = (byte)Integer.parseInt(hex.substring(i*2, (i+1)*2),16);
            }
        }
        
        return result;
    }
    
    /**
     * Accepts upper and lower case. The empty string matches, so fromHex("") returns an empty
     * array.
     */
    private static boolean isHexString(String str) {
        Pattern pattern = Pattern.compile("^([0-9a-fA-F]*)$");
        if(pattern.matcher(str).matches()) {
            return true;
        }
        return false;
    }
    
    /**
     * Adds zeros in front until the length reaches size, so ("7A", 4) gives "007A". Longer text is
     * returned unchanged.
     */
    public static String padLeft(String str, int size) {
        String result = str;
        int length = str.length();
        if(length < size) {
            for(int i = length; i < size; i++) {
                result = new StringBuffer().append("0").append(result).toString();
            }
        }
        return result;
    }
    
    /**
     * For example, -1 gives 255.
     */
    public static int toUnsigned(byte b) {
        int result = b;
        if(result < 0) {
            result = result + 256;
        }
        return result;
    }
}

package com.quavovik.shoushua.core.util;

/**
 * Byte-array helpers for building and cutting reader frames.
 */
public class ByteUtil {

    /**
     * Big-endian, four bytes: element 3 is the low byte, element 2 the next one.
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static byte[] concat(byte[] first, byte[] second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        byte[] out = new byte[first.length + second.length];
        System.arraycopy(first, 0, out, 0, first.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }

    /**
     * length bytes from start; a length past the end of data is cut to what is there.
     */
    public static byte[] slice(byte[] data, int start, int length) {
        int n = Math.max(0, Math.min(length, data.length - start));
        byte[] out = new byte[n];
        System.arraycopy(data, start, out, 0, n);
        return out;
    }

    public static byte[] subArray(byte[] data, int start, int length) {
        return slice(data, start, length);
    }
}

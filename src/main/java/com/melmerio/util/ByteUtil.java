package com.melmerio.util;

public class ByteUtil {
    public static byte[] subBytes(byte[] src, int offset, int length) {
        byte[] out = new byte[length];
        System.arraycopy(src, offset, out, 0, length);
        return out;
    }

    public static void arrayCopy(byte[] dst, int dstOffset, byte[] src, int srcOffset, int length) {
        System.arraycopy(src, srcOffset, dst, dstOffset, length);
    }

    /** 0 when the first length bytes are equal, else the difference of the first unequal pair */
    public static int compare(byte[] a, byte[] b, int length) {
        for (int i = 0; i < length; i++) {
            if (a[i] != b[i]) {
                return (a[i] & 0xFF) - (b[i] & 0xFF);
            }
        }
        return 0;
    }

    public static void fill(byte[] dst, int value, int length) {
        for (int i = 0; i < length; i++) {
            dst[i] = (byte) value;
        }
    }

    public static void copy(byte[] dst, byte[] src, int length) {
        System.arraycopy(src, 0, dst, 0, length);
    }
}

package com.melmerio.trans.api.jni;

/**
 * Big-endian number conversions on byte arrays.
 */
public class ByteConv {
    public static void intToBytes(byte[] dst, int value) {
        dst[0] = (byte) (value >> 24);
        dst[1] = (byte) (value >> 16);
        dst[2] = (byte) (value >> 8);
        dst[3] = (byte) value;
    }

    public static int bytesToInt(byte[] src) {
        return ((src[0] & 0xFF) << 24) | ((src[1] & 0xFF) << 16) | ((src[2] & 0xFF) << 8) | (src[3] & 0xFF);
    }

    public static void putShort(byte[] dst, short value) {
        dst[0] = (byte) (value >> 8);
        dst[1] = (byte) value;
    }

    public static short getShort(byte[] src) {
        return (short) (((src[0] & 0xFF) << 8) | (src[1] & 0xFF));
    }

    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }
}

package com.ixreno.pos.sdk.utils;

/**
 * Converts AT88SC102 data between the host's bit order and the card's, in place. The card is
 * addressed MSB first, so every byte has its bit order reversed; doing it twice gives the bytes
 * back, which is why it is applied after reads and before writes, verify and update alike.
 */
public class ByteScrambler {

    public static void scramble(byte[] data) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (Integer.reverse(data[i] & 0xFF) >>> 24);
        }
    }
}

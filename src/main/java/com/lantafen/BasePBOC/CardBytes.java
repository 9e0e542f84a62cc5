package com.lantafen.BasePBOC;

/**
 * The memory-card slot of the WQ terminal moves 102-card bytes least significant bit first.
 * process() reverses the bit order of every byte in place, so it turns slot order into card
 * order and back (it is its own inverse).
 */
public class CardBytes {

    public static void process(byte[] data) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (Integer.reverse(data[i] & 0xFF) >>> 24);
        }
    }
}

package com.quaremex.meterpacket;

/**
 * Check code of the CQCT frames: CRC-16 with polynomial 0x8005, start value 0xFFFF, bits taken
 * most significant first, written as 4 uppercase hex digits, high byte first.
 */
public class CRC {

    /**
     * CRC over the bytes of the hex frame except its last skipBytes bytes (the CRC field and the
     * tail).
     */
    public static String CalcCRC(String hex, int skipBytes) {
        int end = hex.length() - 2 * skipBytes;
        int crc = 0xFFFF;
        for (int i = 0; i < end; i += 2) {
            crc ^= Integer.parseInt(hex.substring(i, i + 2), 16) << 8;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x8005) & 0xFFFF : (crc << 1) & 0xFFFF;
            }
        }
        return String.format("%04X", crc);
    }
}

package com.quaremex.meterpacket;

/**
 * Check code of the CQRQ frames: CRC-16/MODBUS (reflected polynomial 0xA001, start 0xFFFF),
 * appended low byte first.
 */
public class CRC_16 {

    /**
     * The bytes of the hex frame followed by their two CRC bytes.
     */
    public static byte[] getSendBuf(String hex) {
        int n = hex.length() / 2;
        byte[] buf = new byte[n + 2];
        int crc = 0xFFFF;
        for (int i = 0; i < n; i++) {
            buf[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            crc ^= buf[i] & 0xFF;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        buf[n] = (byte) crc;
        buf[n + 1] = (byte) (crc >>> 8);
        return buf;
    }
}

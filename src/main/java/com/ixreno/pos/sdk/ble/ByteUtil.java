/*
 * Big-endian helpers for reading and writing two-byte values, plus an XOR checksum over a whole
 * array.
 */
package com.ixreno.pos.sdk.ble;

public class ByteUtil {
	public static short getShort(byte[] b, int index) {
		try {
			// E.g. bytes 0x12, 0x34 give 0x1234; an out-of-range index is caught and yields 0.
			int result = (((b[index] & 0xff) << 8) + (b[index + 1] & 0xff));
			return (short) result;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	public static boolean putShort(int source, byte[] b, int index, int bufferLength) {
		// Writes the high byte first; returns false without writing when bufferLength is below 2.
		if (bufferLength < 2) {
			return false;
		}
		b[index + 0] = (byte) (source >> 8 & 0xff);
		b[index + 1] = (byte) (source & 0xff);
		return true;
	}

	public static byte xorChecksum(byte[] data) {
		// An empty array gives 0.
		byte crc8 = 0;
		for (int i = 0; i < data.length; i++) {
			crc8 ^= data[i];
		}
		return crc8;
	}
}

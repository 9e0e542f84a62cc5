/*
 * Converts between byte arrays, hex strings and big-endian integers, and joins byte arrays;
 * hexToBytes decodes through a 128-entry table filled once in the static initializer.
 */
package com.sollanex.tkb.btjar.util;

public class ByteUtils {

	/**
	 * Indexed by character code: digits and a-f/A-F map to 0-15, every other ASCII character reads
	 * as 0, and a character code of 128 or more throws ArrayIndexOutOfBoundsException.
	 */
	static byte[] hexLookup = new byte[128];

	static {
		initHexLookup();
	}

	private static void initHexLookup() {
		for (int i = 0; i <= 9; i++) {
			hexLookup[i + '0'] = (byte) i;
		}
		for (int i = 0; i <= 5; i++) {
			hexLookup[i + 'a'] = (byte) (i + 10);
		}
		for (int i = 0; i <= 5; i++) {
			hexLookup[i + 'A'] = (byte) (i + 10);
		}
	}

	/**
	 * 16进制字符串转byte数组
	 */
	public static byte[] hexToBytes(String hex) {
		// Two characters make one byte, high nibble first, so "0a1F" gives 0x0A, 0x1F; with an odd
		// length the last character is ignored, so "ABC" gives only 0xAB.
		int blockSize = hex.length() / 2;
		byte[] arrayOfByte = new byte[blockSize];
		char[] chars = hex.toCharArray();
		for (int i = 0; i < blockSize; i++) {
			arrayOfByte[i] = (byte) (
					hexCharToNibble(chars[(i * 2)]) << 4
							| hexCharToNibble(chars[(i * 2 + 1)]));
		}
		return arrayOfByte;
	}

	/**
	 * int转byte数组
	 */
	public static byte[] intToBytes(int amount, int len) {

		byte[] arrayOfByte = new byte[len];
		for (int i = 0; i < len; i++) {
			// Big-endian with truncation: intToBytes(0x1234, 2) gives 0x12 0x34, while
			// intToBytes(0x1234, 1) keeps only 0x34.
			int f = 8 * (len - i - 1);
			arrayOfByte[i] = (byte) (amount >> f & 0xFF);
		}
		return arrayOfByte;
	}

	/**
	 * byte数组转int
	 */
	public static int bytesToInt(byte[] arrayOfByte, int start, int len) {
		int i = 0;
		int lenth = len + start;
		for (int k = start; k < lenth; k++) {
			int j = arrayOfByte[k] & 0xFF;
			// Each byte is shifted in as unsigned, big-endian; with more than four bytes only the
			// low 32 bits are kept.
			i = j | i << 8;
		}
		return i;
	}

	/**
	 * byte数组转16进制字符串
	 */
	public static String bytesToHex(byte[] arrayOfByte) {
		return bytesToHexRange(arrayOfByte, 0, arrayOfByte.length);
	}

	/**
	 * byte数组转16进制字符串
	 */
	public static String bytesToHexRange(byte[] arrayOfByte, int start, int len) {
		StringBuffer localStringBuffer = new StringBuffer();
		for (int k = 0; k < len; k++) {
			int i = arrayOfByte[(k + start)] & 0xFF;
			// Values under 16 are padded so each byte gives two lowercase characters: {0x0A, 0xFF}
			// becomes "0aff".
			if (i < 16) {
				localStringBuffer.append("0");
			}
			localStringBuffer.append(Integer.toHexString(i));
		}
		return localStringBuffer.toString();
	}

	private static byte hexCharToNibble(char c) {
		return hexLookup[c];
	}

	/**
	 * 合并两个数组
	 */
	public static byte[] concatTwo(byte[] preBytes, byte[] lastBytes) {
		if (preBytes == null && lastBytes == null) {
			return null;
		} else if (preBytes != null && lastBytes == null) {
			// When one side is null, the other array itself is returned, not a copy.
			return preBytes;
		} else if (preBytes == null && lastBytes != null) {
			return lastBytes;
		} else {
			byte[] nextBytes = new byte[preBytes.length + lastBytes.length];
			System.arraycopy(preBytes, 0, nextBytes, 0, preBytes.length);
			System.arraycopy(lastBytes, 0, nextBytes, preBytes.length,
					lastBytes.length);
			return nextBytes;
		}
	}

	/**
	 * 合并多个数组
	 */
	public static byte[] concatAll(byte[]... values) {
		if (values == null || values.length == 0) {
			return null;
		}
		int len = 0;
		for (int i = 0; i < values.length; i++) {
			// Null or empty varargs give null, while a null element throws NullPointerException
			// here.
			len += values[i].length;
		}
		byte[] buffer = new byte[len];
		int index = 0;
		for (int i = 0; i < values.length; i++) {
			final byte[] value = values[i];
			System.arraycopy(value, 0, buffer, index, value.length);
			index += value.length;
		}
		return buffer;
	}

	static byte[] EMPTY = new byte[] {};

}

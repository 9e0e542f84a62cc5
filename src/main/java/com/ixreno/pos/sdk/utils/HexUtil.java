/*
 * Converts between byte arrays and lowercase hex text, with the shorter toHexString overloads
 * delegating to the offset form and hexToBytes decoding each character through hexDigitValue.
 */
package com.ixreno.pos.sdk.utils;

public class HexUtil {
	/**
	 * The high nibble and then the low nibble of each byte index the digit table, and & 0xF
	 * removes sign extension: byte 0xA5 (-91) gives (-91 >> 4) & 0xF = 10 and 5, i.e. "a5". No
	 * bounds are checked, so off + len must stay inside data and len must not be negative.
	 */
	public static String toHexString(byte[] data, int off, int len){
		if(null== data)	return "null!";
		StringBuilder sb = new StringBuilder(len*2);
		for (int i = 0; i < len; i++){
			sb.append("0123456789abcdef".charAt((data[off+i] >> 4)&0xF));
			sb.append("0123456789abcdef".charAt(data[off+i]&0xF));
		}
		return sb.toString();
	}

	public static String toHexString(byte[] data, int len){
		if(null== data)	return "null!";
		return toHexString(data, 0, len);
	}

	public static String toHexString(byte[] data){
		if(null== data)	return "null!";
		return toHexString(data, data.length);
	}

	/**
	 * Any RuntimeException makes the method return null, whether it comes from a non-hex character
	 * or from charAt(i+1) past the end of an odd-length string.
	 */
	public static byte[] hexToBytes(String s) {
		if (s == null)
			return null;
		int sz = s.length();
		byte[] ret;
		try {
			ret = new byte[sz/2];
			for (int i=0 ; i<sz ; i+=2) {
				ret[i/2] = (byte) ((hexDigitValue(s.charAt(i)) << 4)
						| hexDigitValue(s.charAt(i+1)));
			}
			
		} catch (RuntimeException e) {
			return null;
		}
		return ret;
	}
	
	/**
	 * Accepts upper and lower case, so 'B' and 'b' both give 11; any other character throws.
	 */
	public static int hexDigitValue(char hexChar) {
		if (hexChar >= '0' && hexChar <= '9') {
			return hexChar - '0';
		} else if (hexChar >= 'A' && hexChar <= 'F') {
			return hexChar - 'A' + 10;
		} else if (hexChar >= 'a' && hexChar <= 'f') {
			return hexChar - 'a' + 10;
		} else {
			throw new RuntimeException("invalid hex char '" + hexChar + "'");
		}
	}

    public static String toHexStringAll(byte[] data) {
        return toHexStringRange(data, 0, data != null ? data.length : 0);
    }
    
	/**
	 * Returns null rather than an empty string when len is zero, so toHexStringAll of an empty
	 * array gives null.
	 */
	public static String toHexStringRange(byte[] data, int start_ofs, int len) {
		if (len <= 0 || start_ofs < 0 || data == null) {
			return null;}
		StringBuffer buffer = new StringBuffer();
		int k = 0;
		for (int i = 0; i < len; i++) {
			k = data[i + start_ofs] & 0xFF;
			buffer.append(Integer.toHexString((k & 0xF0) >> 4));
			buffer.append(Integer.toHexString(k & 0xF));
		}
		return buffer.toString();
	}
}

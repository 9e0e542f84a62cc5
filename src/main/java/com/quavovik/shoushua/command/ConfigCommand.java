/*
 * Builds the F1 00 configuration frames from hex text and returns any reply as a hex string
 * through parse, after logging it.
 */
package com.quavovik.shoushua.command;

import com.quavovik.shoushua.core.util.HexUtil;
import com.quavovik.shoushua.core.util.Log2;

/**
 * 0xF1 0x00 指令，响应按十六进制字符串返回
 */
public class ConfigCommand extends ResponseParser {

	private static final String TAG = "a";

	@Override
	public Object parse(byte[] data) {
		return parseResponse(data);
	}

	public static byte[] buildParamCommand( String keyLen){
		StringBuilder sb =  new StringBuilder();
		sb.append(keyLen);
		// keyLen must be hex text, because it is appended to "F10000" and the whole string is
		// decoded; e.g. "08" gives "F1000008".
		String str = "F10000"+sb.toString();
		byte[] command = HexUtil.hexToBytes(str);
		return command;
	}

	public static byte[] buildStatusCommand(){
		String str = "F1000100";
		byte[] command = HexUtil.hexToBytes(str);
		return command;
	}

	private static String toHex(byte[] buf) {
		String container = null;
		container = HexUtil.toHexString(buf);
		return container;
	}

	public String parseResponse(byte[] response) {
		// The response is logged before the null check, so null replies are logged too.
		String hexString = HexUtil.toHexString(response);
		Log2.log(TAG, hexString);
		if (response == null) {
			return null;
		}
		return toHex( response);
	}

}

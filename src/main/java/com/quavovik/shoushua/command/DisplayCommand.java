/*
 * Builds F1 04 display frames and returns replies as hex strings. The third byte selects the
 * operation: B0 sends data at x, y; B1 clears; B3 sends a payload by type; B5 resets.
 */
package com.quavovik.shoushua.command;

import com.quavovik.shoushua.core.util.ByteUtil;
import com.quavovik.shoushua.core.util.HexUtil;
import com.quavovik.shoushua.core.util.Log2;

/**
 * 0xF1 0x04 指令，响应按十六进制字符串返回
 */
public class DisplayCommand extends ResponseParser {

	private static final String TAG = "e";

	@Override
	public Object parse(byte[] data) {
		return parseResponse(data);
	}

	public static byte[] buildDisplayWithData(   int x, int y, byte[] payload ){
		byte[] msg = new byte[5];
		msg[0]  =(byte)0xf1;
		msg[1] = 0x04;
		msg[2] = (byte)0xb0;
		// x and y each become one byte, taken from index 3 of ByteUtil.intToBytes, and both come
		// ahead of the payload.
		msg[3] = ByteUtil.intToBytes(x)[3];
		msg[4] = ByteUtil.intToBytes(y)[3];

		return ByteUtil.concat(msg, payload);
	}

	public static byte[] buildDisplayClear(   int ctl ){
		byte[] msg = new byte[4];
		msg[0]  =(byte)0xf1;
		msg[1] = 0x04;
		msg[2] = (byte)0xb1;
		msg[3] = ByteUtil.intToBytes(ctl)[3];

		return msg;
	}

	public static byte[] buildDisplayPayload( int type,  byte[] payload  ){
		byte[] msg = new byte[4];
		msg[0]  =(byte)0xf1;
		msg[1] = 0x04;
		msg[2] = (byte)0xb3;
		msg[3] = ByteUtil.intToBytes(type)[3];


		return ByteUtil.concat(msg, payload);
	}
	
	public static byte[] buildDisplayReset(    ){
		byte[] msg = new byte[4];
		msg[0]  =(byte)0xf1;
		msg[1] = 0x04;
		msg[2] = (byte)0xb5;
		// The fourth byte is fixed at 0, so this frame has the same 4-byte length as the clear
		// frame without taking an argument.
		msg[3] = 0;
		return msg;
	}
	
	private static String toHex(byte[] buf) {
		String container = null;
		container = HexUtil.toHexString(buf);
		return container;
	}

	public String parseResponse(byte[] response) {
		String hexString = HexUtil.toHexString(response);
		Log2.log(TAG, hexString);
		if (response == null) {
			return null;
		}
		return toHex( response);
	}

}

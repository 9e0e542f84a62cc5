/*
 * Builds F1 02 control frames and returns replies as hex strings. The third byte picks the layout:
 * 00 takes two index bytes, 01 a command plus a value, 02 an index plus a payload, and 03 a
 * command plus a payload.
 */
package com.quavovik.shoushua.command;

import com.quavovik.shoushua.core.util.ByteUtil;
import com.quavovik.shoushua.core.util.HexUtil;
import com.quavovik.shoushua.core.util.Log2;

/**
 * 0xF1 0x02 指令，响应按十六进制字符串返回
 */
public class ControlCommand extends ResponseParser {

	private static final String TAG = "d";

	@Override
	public Object parse(byte[] data) {
		return parseResponse(data);
	}

	public static byte[] buildControlWithIndex(int cmd, int i ){
		byte[] msg = new byte[5];
		msg[0]  =(byte)0xf1;
		msg[1] = 0x02;
		msg[2] = 0x00;
		// Only the element at index 3 of ByteUtil.intToBytes is kept, so each int contributes a
		// single byte to the frame.
		msg[3] = ByteUtil.intToBytes(cmd)[3];
		msg[4] = ByteUtil.intToBytes(i)[3];

		return msg;
	}
	
	public static byte[] buildControlWithValue( byte cmd,  int i ){
		byte[] msg = new byte[5];
		msg[0]  =(byte)0xf1;
		msg[1] = 0x02;
		msg[2] = 0x01;
		msg[3] = cmd;
		msg[4] = ByteUtil.intToBytes(i)[3];

		return msg;
	}

	public static byte[] buildControlWithData( byte cmd,  byte[] payload ){
		// Unlike the fixed 5-byte builders, the data forms keep a 4-byte header and pass it to
		// ByteUtil.concat together with the caller's payload.
		byte[] msg = new byte[]{(byte)0xf1, 0x02, 0x03, cmd};

		return ByteUtil.concat(msg, payload);
	}

	public static byte[] buildControlWithPayload( int index, byte[] payload ){
		byte[] msg = new byte[]{(byte)0xf1, 0x02, 0x02, ByteUtil.intToBytes(index)[3]};

		return ByteUtil.concat(msg, payload);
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

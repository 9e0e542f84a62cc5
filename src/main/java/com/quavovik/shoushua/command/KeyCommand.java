/*
 * Builds F1 05 key frames and returns replies as hex strings. Sub-command 00 sends a start-to-end
 * range, and 01 sends a slot followed by a payload.
 */
package com.quavovik.shoushua.command;

import com.quavovik.shoushua.core.util.ByteUtil;
import com.quavovik.shoushua.core.util.HexUtil;
import com.quavovik.shoushua.core.util.Log2;

/**
 * 0xF1 0x05 指令，响应按十六进制字符串返回
 */
public class KeyCommand extends ResponseParser {

	private static final String TAG = "f";

	@Override
	public Object parse(byte[] data) {
		return parseResponse(data);
	}

	public static byte[] buildKeyRange(   int start, int end ){
		byte[] msg = new byte[8];
		msg[0]  =(byte)0xf1;
		msg[1] = 0x05;
		msg[2] = 0x00;
		msg[3] = 0x00;
		// start and end each take two bytes, elements 2 then 3 of ByteUtil.intToBytes, so the
		// frame is always 8 bytes.
		msg[4] = ByteUtil.intToBytes(start)[2];
		msg[5] = ByteUtil.intToBytes(start)[3];

		msg[6] = ByteUtil.intToBytes(end)[2];
		msg[7] = ByteUtil.intToBytes(end)[3];

		return msg;
	}

	public static byte[] buildKeyPayload(   int slot,  byte[] payload ){
		byte[] msg = new byte[6];
		msg[0]  =(byte)0xf1;
		msg[1] = 0x05;
		msg[2] = 0x01;
		msg[3] = 0x00;

		// The slot takes the same two elements as the range builder, which makes the header 6
		// bytes before the payload is joined.
		msg[4] = ByteUtil.intToBytes(slot)[2];
		msg[5] = ByteUtil.intToBytes(slot)[3];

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

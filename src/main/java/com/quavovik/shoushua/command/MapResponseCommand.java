/*
 * Sends the fixed 7E 10 00 00 query and parses the reply as TLV data into a tag-to-bytes map. When
 * no tags are found it sets the shared "0001" error and returns null.
 */
package com.quavovik.shoushua.command;

import com.quavovik.shoushua.core.util.HexUtil;
import com.quavovik.shoushua.core.util.Log2;
import com.quavovik.shoushua.core.util.TlvParser;
import java.util.HashMap;

/**
 * 0x7E 0x10 指令，响应解析为标签到数据的映射
 */
public class MapResponseCommand extends ResponseParser {

	private static final String TAG = "k";

	@Override
	public Object parse(byte[] data) {
		return parseResponse(data);
	}

	public static byte[] buildMapQuery(){
		String str = "7e100000";
		byte[] command = HexUtil.hexToBytes(str);
		return command;
	}

 
	private static HashMap<String, byte[]> parseMap(byte[] rawData) {
	    
			Log2.log(TAG, HexUtil.toHexString(rawData));
			// Unlike CardDataParser, this passes rawData with its full length to TlvParser, with
			// no offset to skip a leading byte.
			HashMap<String, byte[]> map = TlvParser.parse(rawData, rawData.length);
			if (map == null || map.size() == 0) {
				ResponseParser.ErrorInfo.errorMessage = "0001";
				return null;
			}
			return map;
		}
 

	public HashMap<String, byte[]> parseResponse(byte[] response) {
		String hexString = HexUtil.toHexString(response);
		Log2.log(TAG, hexString);
		if (response == null) {
			return null;
		}
		return parseMap(response);
	}

}

/*
 * Builds the 74 01 query frame from caller-supplied hex text and returns the reply as a hex
 * string, after logging it.
 */
package com.quavovik.shoushua.command;

import com.quavovik.shoushua.core.util.HexUtil;
import com.quavovik.shoushua.core.util.Log2;

/**
 * 0x74 0x01 指令，响应按十六进制字符串返回
 */
public class QueryCommand extends ResponseParser {

    private static final String TAG = "j";

    @Override
    public Object parse(byte[] data) {
        return parseResponse(data);
    }

    public static byte[] buildQueryWithData(String keyLen) {

        // keyLen must be hex text, because it is appended to "74010000" before decoding; e.g. "10"
        // gives "7401000010".
        keyLen = "74010000" + keyLen;
        byte[] command = HexUtil.hexToBytes(keyLen);
        return command;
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
        return toHex(response);
    }

}

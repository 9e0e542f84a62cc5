/*
 * Builds the fixed 7A 03 00 00 version query from hex text and returns the reply as a hex string,
 * after logging it through Log2.
 */
package com.quavovik.shoushua.command;

import com.quavovik.shoushua.core.util.HexUtil;
import com.quavovik.shoushua.core.util.Log2;

/**
 * 0x7A 0x03 指令，响应按十六进制字符串返回
 */
public class VersionCommand extends ResponseParser {

    private static final String TAG = "i";

    @Override
    public Object parse(byte[] data) {
        return parseResponse(data);
    }

    public static byte[] buildVersionQuery() {
        String str = "7a030000";
        byte[] command = HexUtil.hexToBytes(str);
        return command;
    }

    private static String toHex(byte[] buf) {
        String container = null;
        container = HexUtil.toHexString(buf);
        return container;
    }

    public String parseResponse(byte[] response) {
        // Logging happens before the null check, so a null reply is still logged, and then null is
        // returned without reaching toHex.
        String hexString = HexUtil.toHexString(response);
        Log2.log(TAG, hexString);
        if (response == null) {
            return null;
        }
        return toHex(response);
    }

}

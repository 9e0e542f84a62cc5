/*
 * Builds two F1 frames and returns replies as hex strings. One puts bytes 01 00 00 ahead of a
 * caller payload; the other is fixed and decoded from the hex text "F1000001".
 */
package com.quavovik.shoushua.command;

import com.quavovik.shoushua.core.util.ByteUtil;
import com.quavovik.shoushua.core.util.HexUtil;
import com.quavovik.shoushua.core.util.Log2;

/**
 * 0xF1 指令，响应按十六进制字符串返回
 */
public class ResetCommand extends ResponseParser {

    private static final String TAG = "h";

    @Override
    public Object parse(byte[] data) {
        return parseResponse(data);
    }

    public static byte[] buildResetData(byte[] payload) {
        byte[] msg = new byte[]{(byte) 0xf1, 0x01, 0x00, 0x00};

        return ByteUtil.concat(msg, payload);
    }

    public static byte[] buildResetDefault() {
        // This frame reads F1 00 00 01, so it shares the F1 00 prefix of ConfigCommand rather than
        // the F1 01 header built above.
        String str = "F1000001";
        byte[] command = HexUtil.hexToBytes(str);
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

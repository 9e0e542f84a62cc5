/*
 * Builds F1 03 status frames and returns replies as hex strings. The third byte selects the form:
 * 30 takes an index, 31 is the default, 39 and 33 carry three data bytes, and 38 takes an index
 * plus a payload.
 */
package com.quavovik.shoushua.command;

import com.quavovik.shoushua.core.util.ByteUtil;
import com.quavovik.shoushua.core.util.HexUtil;
import com.quavovik.shoushua.core.util.Log2;

/**
 * 0xF1 0x03 指令，响应按十六进制字符串返回
 */
public class StatusCommand extends ResponseParser {

    private static final String TAG = "g";

    @Override
    public Object parse(byte[] data) {
        return parseResponse(data);
    }

    public static byte[] buildStatusIndex(int index) {
        byte[] msg = new byte[4];
        msg[0] = (byte) 0xf1;
        msg[1] = 0x03;
        msg[2] = 0x30;
        // Only element 3 of ByteUtil.intToBytes(index) is used, so index contributes a single
        // byte.
        msg[3] = ByteUtil.intToBytes(index)[3];

        return msg;
    }
    
    public static byte[] buildStatusDefault() {
        byte[] msg = new byte[4];
        msg[0] = (byte) 0xf1;
        msg[1] = 0x03;
        msg[2] = 0x31;
        msg[3] = 0x00;
        return msg;
    }

    public static byte[] buildStatusData( byte[] data ){
        byte[] msg = new byte[7];
        msg[0]  =(byte)0xf1;
        msg[1] = 0x03;
        msg[2] = (byte)0x39;
        msg[3] = 0x00;

        // data must hold at least three bytes, or an ArrayIndexOutOfBoundsException is thrown; any
        // bytes after the third are ignored, so the frame is always 7 bytes.
        msg[4]  =   data[0];
        msg[5]  =  data[1];
        msg[6]  = data[2];

        return msg;
    }
    
    public static byte[] buildStatusAlt( byte[] data ) {
        byte[] msg = new byte[7];
        msg[0]  =(byte)0xf1;
        msg[1] = 0x03;
        msg[2] = (byte)0x33;
        msg[3] = 0x00;

        // Has the same 7-byte layout and three-byte requirement as buildStatusData; only the third
        // header byte differs, 0x33 instead of 0x39.
        msg[4]  =   data[0];
        msg[5]  =  data[1];
        msg[6]  = data[2];
        return msg;
    }

    public static byte[] buildStatusPayload(int index, byte[] payload) {
        // This is the only status form with a variable length: the 4-byte header is joined with
        // payload by ByteUtil.concat.
        byte[] msg = new byte[]{(byte) 0xf1, 0x03, 0x38, ByteUtil.intToBytes(index)[3]};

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
        return toHex(response);
    }

}

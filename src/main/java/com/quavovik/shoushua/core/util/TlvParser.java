package com.quavovik.shoushua.core.util;

import java.util.HashMap;

/**
 * BER-TLV as the reader sends it: one- or more-byte tags, short or 81/82 long lengths. Keys are
 * the tags as lowercase hex ("5a", "9f26"); the elements inside a constructed tag are entered as
 * well. A malformed tail ends the parse with what was read so far.
 */
public class TlvParser {

    public static HashMap<String, byte[]> parse(byte[] data, int length) {
        return parse(data, 0, length);
    }

    public static HashMap<String, byte[]> parse(byte[] data, int offset, int length) {
        HashMap<String, byte[]> map = new HashMap<>();
        parseInto(map, data, offset, Math.min(data.length, offset + length));
        return map;
    }

    private static void parseInto(HashMap<String, byte[]> map, byte[] data, int pos, int end) {
        while (pos < end) {
            int tagStart = pos;
            boolean constructed = (data[pos] & 0x20) != 0;
            if ((data[pos++] & 0x1F) == 0x1F) {
                while (pos < end && (data[pos] & 0x80) != 0) {
                    pos++;
                }
                pos++;
            }
            if (pos >= end) {
                return;
            }
            String tag = HexUtil.toHexString(ByteUtil.slice(data, tagStart, pos - tagStart));
            int len = data[pos++] & 0xFF;
            if (len > 0x80) {
                int n = len & 0x7F;
                len = 0;
                for (int i = 0; i < n && pos < end; i++) {
                    len = (len << 8) | (data[pos++] & 0xFF);
                }
            }
            if (pos + len > end) {
                return;
            }
            map.put(tag, ByteUtil.slice(data, pos, len));
            if (constructed) {
                parseInto(map, data, pos, pos + len);
            }
            pos += len;
        }
    }
}

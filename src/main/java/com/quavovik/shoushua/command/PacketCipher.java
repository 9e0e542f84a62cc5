package com.quavovik.shoushua.command;

import com.quavovik.shoushua.common.config.AppConfig;
import com.quavovik.shoushua.core.util.ByteUtil;
import com.quavovik.shoushua.core.util.HexUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Frames of the reader's serial protocol, in both directions:
 * <pre>
 *   '[' | type | len bits 0-7 | len bits 8-11 | payload ... | crcHi | crcLo
 * </pre>
 * len (12 bits) counts the payload and the CRC, so a frame is len + 4 bytes. The CRC is
 * CRC-16/CCITT (poly 0x1021, start 0xFFFF) over everything between '[' and the CRC. type 0 is
 * plain, type 1 carries a payload encrypted with a session key (AES-128, host to reader with
 * sessionKeyLow, reader to host with sessionKeyHigh). A reply payload starts with the
 * two-byte status word, 9000 for success, followed by the data.
 */
public class PacketCipher {

    public static final byte HEAD = '[';
    public static final byte TYPE_PLAIN = 0x00;
    public static final byte TYPE_ENCRYPTED = 0x01;

    public static byte[] buildFrame(String hex) {
        return frame(TYPE_PLAIN, HexUtil.hexToBytes(hex));
    }

    public static byte[] frame(byte type, byte[] payload) {
        int len = payload.length + 2;
        byte[] out = new byte[len + 4];
        out[0] = HEAD;
        out[1] = type;
        out[2] = (byte) len;
        out[3] = (byte) ((len >> 8) & 0x0F);
        System.arraycopy(payload, 0, out, 4, payload.length);
        int crc = crc16(out, 1, payload.length + 3);
        out[out.length - 2] = (byte) (crc >> 8);
        out[out.length - 1] = (byte) crc;
        return out;
    }

    /**
     * The frame itself when head, length and CRC agree, else null.
     */
    public static byte[] verifyCrc(byte[] frame) {
        if (frame == null || frame.length < 6 || frame[0] != HEAD) {
            return null;
        }
        int len = (frame[2] & 0xFF) | ((frame[3] & 0x0F) << 8);
        if (len + 4 != frame.length) {
            return null;
        }
        int crc = crc16(frame, 1, frame.length - 3);
        if ((byte) (crc >> 8) != frame[frame.length - 2] || (byte) crc != frame[frame.length - 1]) {
            return null;
        }
        return frame;
    }

    /**
     * The data after a 9000 status word. Any other status is left in ErrorInfo (lowercase hex,
     * as the controller's error table reads it) and gives null.
     */
    public static byte[] decodePayload(byte[] payload) {
        if (payload.length < 2) {
            ResponseParser.ErrorInfo.errorMessage = "0001";
            return null;
        }
        int sw = ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF);
        if (sw != 0x9000) {
            ResponseParser.ErrorInfo.errorCode = sw;
            ResponseParser.ErrorInfo.errorMessage = HexUtil.toHexString(ByteUtil.slice(payload, 0, 2));
            return null;
        }
        return ByteUtil.slice(payload, 2, payload.length - 2);
    }

    /**
     * A type-1 frame of the command given as hex.
     */
    public static byte[] encrypt(String hex) {
        try {
            return frame(TYPE_ENCRYPTED, aes(Cipher.ENCRYPT_MODE, AppConfig.sessionKeyLow, HexUtil.hexToBytes(hex)));
        } catch (Exception e) {
            throw new IllegalStateException("secure channel not ready", e);
        }
    }

    /**
     * The plain frame of a type-1 reply.
     */
    public static byte[] decrypt(byte[] frame) throws Exception {
        if (verifyCrc(frame) == null || frame[1] != TYPE_ENCRYPTED) {
            throw new IllegalArgumentException("not an encrypted frame");
        }
        byte[] payload = ByteUtil.slice(frame, 4, frame.length - 6);
        return frame(TYPE_PLAIN, aes(Cipher.DECRYPT_MODE, AppConfig.sessionKeyHigh, payload));
    }

    /**
     * Reply data of a frame read from the serial link: null for no frame, a bad frame or an error
     * status; an empty array for an empty payload.
     */
    public static byte[] unpack(byte[] frame) {
        if (frame == null) {
            return null;
        }
        if (verifyCrc(frame) == null) {
            ResponseParser.ErrorInfo.errorMessage = "0001";
            return null;
        }
        byte[] payload = ByteUtil.slice(frame, 4, frame.length - 6);
        if (payload.length == 0) {
            return payload;
        }
        return decodePayload(payload);
    }

    private static byte[] aes(int mode, String keyHex, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(HexUtil.hexToBytes(keyHex), "AES"));
        return cipher.doFinal(data);
    }

    public static int crc16(byte[] data, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}

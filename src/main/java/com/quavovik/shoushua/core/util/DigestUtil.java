package com.quavovik.shoushua.core.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Session-key derivation of the reader's secure channel.
 */
public class DigestUtil {

    /**
     * SHA-256 of the text as lowercase hex, 64 characters; null if the digest is not available.
     */
    public static String digest(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return HexUtil.toHexString(md.digest(text.getBytes(Charset.forName("UTF-8"))));
        } catch (Exception e) {
            Log2.debug("DigestUtil", e.toString());
            return null;
        }
    }
}

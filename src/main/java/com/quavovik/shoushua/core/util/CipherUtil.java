package com.quavovik.shoushua.core.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Public-key step of the reader's secure channel.
 */
public class CipherUtil {

    /**
     * Encrypts the bytes of the hex text data with the reader's RSA public key, given as the hex
     * of its X.509 encoding (what the reader answers to the public-key query).
     */
    public static byte[] encrypt(String data, String publicKeyHex) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(HexUtil.hexToBytes(publicKeyHex)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(HexUtil.hexToBytes(data));
    }
}

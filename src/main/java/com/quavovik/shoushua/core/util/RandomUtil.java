package com.quavovik.shoushua.core.util;

import java.security.SecureRandom;

/**
 * Random challenge of the reader's secure channel.
 */
public class RandomUtil {

    private static final SecureRandom random = new SecureRandom();

    /**
     * length random hex digits (lowercase).
     */
    public static String generate(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }
}

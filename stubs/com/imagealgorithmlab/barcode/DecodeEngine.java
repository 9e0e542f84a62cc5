/*
 * Stand-in for the third-party barcode decode engine (com.imagealgorithmlab, not served): the
 * engine is set up with the app's licence key, which it keeps.
 */
package com.imagealgorithmlab.barcode;

import android.content.Context;

public class DecodeEngine {
    private static String licenseKey;

    public static void init(Context context, String key) {
        licenseKey = key;
    }
}

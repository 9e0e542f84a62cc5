/*
 * Reads an Android system property by reflection on the hidden SystemProperties class and falls
 * back to def.
 */
package com.tormerix.emvconfig;

import java.lang.reflect.Method;

/**
 * Reads a system property through android.os.SystemProperties.
 */
public class BottleGasPresenter {
    public static String getSystemProperty(String key, String def) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            // Any failure, from a missing class to a failed call, yields def.
            return def;
        }
    }
}

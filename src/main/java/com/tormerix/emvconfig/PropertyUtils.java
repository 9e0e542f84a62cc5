package com.tormerix.emvconfig;

import java.lang.reflect.Method;

/**
 * Sets a system property through android.os.SystemProperties, which apps reach by reflection.
 */
public class PropertyUtils {
    public static void set(String key, String value) {
        try {
            Method set = Class.forName("android.os.SystemProperties").getMethod("set", String.class, String.class);
            set.invoke(null, key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

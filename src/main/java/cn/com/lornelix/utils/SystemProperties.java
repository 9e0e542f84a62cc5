package cn.com.lornelix.utils;

import java.lang.reflect.Method;

/**
 * Reads a system property through android.os.SystemProperties, which apps reach by reflection.
 */
public class SystemProperties {
    public static String get(String key, String def) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}

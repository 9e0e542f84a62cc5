package com.fennefen.manager.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennefen.manager.model.OrderItemBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 本地配置文件存储
 *
 */

public class PrefsHelper {

    /**
     * SharedPreferences
     */
    private static SharedPreferences prefs;
    /**
     * Created lazily on the first call, and reused while the application's preferences stay the
     * same object.
     */
    private static PrefsHelper instance;

    /**
     * 私有化构造函数
     *
     * @param context 上下文对象
     */
    private PrefsHelper(Context context) {
        if (prefs == null) {
            //使用getApplicationContext()，避免静态变量持有Activity的上下文
            prefs = context.getApplicationContext().getSharedPreferences(
                    "default_sharedpreferences", Context.MODE_PRIVATE);
        }
    }

    /**
     * 提供单例
     *
     * @param context 上下文对象
     * @return 当前操作的对象
     */
    public static PrefsHelper getInstance(Context context) {
        // In one process the application's preferences are always the same object, so this only
        // starts over when a new application runs in the same VM (each Robolectric test).
        SharedPreferences current = context.getApplicationContext().getSharedPreferences(
                "default_sharedpreferences", Context.MODE_PRIVATE);
        if (instance == null || prefs != current) {
            prefs = current;
            instance = new PrefsHelper(context);
        }
        return instance;
    }

    /**
     * 获取String
     *
     * @param key 用于在配置文件中获取这个配置信息
     */
    public String getString(String key) {
        // A missing key reads as "", which looks the same as a stored empty string. Use contains
        // to tell them apart.
        return prefs.getString(key, "");
    }

    /**
     * 储存String
     *
     * @param key   用于在配置文件中索引这个信息
     * @param value 保存下来的信息
     */
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * 获取整数
     *
     * @param key 用于在配置文件中搜索这个信息
     */
    public int getInt(String key) {
        // -1 stands for missing, so a stored -1 looks absent.
        return prefs.getInt(key, -1);
    }

    /**
     * 获取布尔
     *
     * @param key 用于在配置文件中搜索这个信息
     */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    /**
     * 获取布尔
     *
     * @param key      用于在配置文件中搜索这个信息
     * @param defValue 默认值
     */
    public boolean getBooleanOr(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * 添加布尔
     *
     * @param key   用于在配置文件中搜索这个信息
     * @param value 保存下来的信息
     */
    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     *
     * 移除一个指定的配置项
     */
    public void remove(String key) {
        // Array entries use key_length plus key[0]..key[n-1], so a length of 3 removes key[0],
        // key[1] and key[2]. A negative length leaves the element keys in place.
        if (contains(key + "_length")) {
            int length = getInt(key + "_length");
            if (length >= 0) {
                prefs.edit().remove(key + "_length").apply();
                for (int i = 0; i < length; i++) {
                    prefs.edit().remove(key + "[" + i + "]").apply();
                }
            }
        }
        prefs.edit().remove(key).apply();
    }

    /**
     * 这个配置文件是否包含这个配置项
     *
     * @param key 配置项的键
     */
    public boolean contains(String key) {
        return prefs.contains(key);
    }


	/**
	 * 保存订单项到本地
	 *
	 * @param key    对应的key
	 * @param bean 保存的对象
	 */
    public void putOrderItem(String key, OrderItemBean bean) {
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        prefs.edit().putString(key, json).apply();
    }

    /**
     * 获取缓存订单项
     */
    public OrderItemBean getOrderItem(String key) {
        // Returns null when the key is absent. Malformed JSON makes Gson throw instead.
        String json = prefs.getString(key, null);
        if (json != null) {
            Gson gson = new Gson();
            OrderItemBean bean = gson.fromJson(json,
                    new TypeToken<OrderItemBean>() {
                    }.getType());
            return bean;
        }
        return null;
    }

}

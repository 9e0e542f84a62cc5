/*
 * Lazily created singleton that chooses between two strings by the system locale's language.
 * setContext must be called first. localize re-reads the locale on every call, so it follows
 * language changes made while the app runs.
 */
package com.tormerix.language;

import android.content.Context;

import com.tormerix.log.Logger;

public class LanguageUtils {
    private Context context;
    private int language;
    private static LanguageUtils instance;

    private LanguageUtils() {
    }

    /**
     * 创建单例对象
     */
    public static LanguageUtils getInstance() {
        synchronized (LanguageUtils.class) {
            if (instance == null) {
                instance = new LanguageUtils();
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 检测系统语言
     *
     * @return 检测结果
     */
    private int detectLanguage() {
        try {
            String currentLanguage = context.getResources().getConfiguration()
                    .locale.getLanguage().toString();
            if (currentLanguage.equals("zh")) {
                Logger.logError(this.getClass(), "当前系统语言为中文");
                language = 1;
            } else if (currentLanguage.equals("en")) {
                Logger.logError(this.getClass(), "The current system language is English");
                language = 2;
            } else {
                Logger.logError(this.getClass(), "当前系统语言为默认");
                language = 1;
            }
        } catch (NullPointerException e) {
            Logger.logInfo(this.getClass(), "LanguageUtils未初始化，请先调用LanguageUtils.getInstanse().init(context);进行初始化");
        }
        return language;
    }

    /**
     * 根据系统语言匹配相应的字符串
     *
     * @return 匹配后的结果
     */
    public String localize(String args1, String args2) {
        // Example: "zh" gives 1 and returns args1, "en" gives 2 and returns args2, and any other
        // language such as "fr" also gives 1.
        switch (detectLanguage()) {
            case 1:
                return args1;
            case 2:
                return args2;
            default:
                return args1;
        }
    }
}

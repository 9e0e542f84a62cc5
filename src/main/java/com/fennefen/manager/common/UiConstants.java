package com.fennefen.manager.common;

/**
 * 界面相关常量
 */
public class UiConstants {

    public static String LOCAL_DISTRICT_KEY = "localDistrict";

    public static String DEFAULT_FLAG_VALUE = "1";
    /**
     * Mutable and shared across the process; it keeps any change until the process restarts.
     */
    public static boolean defaultFlag = false;

    public static String NOTICE_BINDING_ZFB_KEY = "isNoticeBindingZfb";

    public static String[] TODO_TABS = new String[]{"今日待办", "总待办", "已结单"};
}

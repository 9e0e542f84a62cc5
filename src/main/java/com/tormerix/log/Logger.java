/*
 * Static logging front end over android.util.Log that stays silent until enable() sets the enabled
 * flag. The two-argument logInfo, logWarn and logError first pass the text through sanitize.
 * printLog then chooses a label and an Android log level. formatLog turns each call into two
 * lines: a header with the tag, level name and current time, and the bracketed message. The public
 * overloads that take a Fragment pass their text on without sanitize.
 */
package com.tormerix.log;

import android.app.Fragment;
import android.util.Log;

import com.tormerix.emvconfig.BottleGasPresenter;
import com.tormerix.emvconfig.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Logger {
    private static String tag = "basewinsdk";
    /**
     * This flag is public and static, so callers may also toggle it directly. While it is false,
     * printLog returns before formatting, though sanitize still runs.
     */
    public static boolean enabled = false;


    public static <T extends Class> void logError(T classTag, String message) {
        logError(classTag, null, sanitize(message));
    }

    private static <T extends Class> void logError(T classTag, Fragment fragment, String message) {
        printLog(classTag, fragment, message, 3);
    }

    public static <T extends Class> void logInfo(T classTag, String message) {
        logInfo(classTag, null, sanitize(message));
    }

    public static <T extends Class> void logInfo(T classTag, Fragment fragment, String message) {
        printLog(classTag, fragment, message, 1);
    }

    public static <T extends Class> void logWarn(T classTag, String message) {
        logWarn(classTag, null, sanitize(message));
    }

    public static <T extends Class> void logWarn(T classTag, Fragment fragment, String message) {
        printLog(classTag, fragment, message, 2);
    }

    public static <T extends Class> void logError(T classTag, Exception e) {
        logError(classTag, null, sanitize(e.getMessage()));
    }

    /**
     * log打印日志
     */
    private static void printLog(Class<?> classTag, Fragment fragment, String message, int level) {

        if (!enabled)
            return;

        String label;
        // A message that StringUtil.isBlank rejects is replaced by a fixed warning and printed at
        // level 2.
        if (StringUtil.isBlank(message)) {
            message = "warning: log is empty.";
            level = 2;
        }

        if (fragment != null) {
            label = fragment.getClass().getSimpleName();
        } else {
            // Without a fragment, the fully qualified class name becomes the Log tag, for example
            // com.tormerix.log.Logger rather than Logger.
            label = classTag.getName();
        }

        List<String> outPut = null;
        outPut = formatLog(message, level, label);

        // Levels 1, 2 and 3 map to info, warning and error. Values below 1 print as info and
        // values above 3 as error, while formatLog labels both of them warning.
        if (level <= 1) {
            for (String s : outPut) {
                Log.i(label, s);
            }
        } else if (level >= 3) {
            for (String s : outPut) {
                Log.e(label, s);
            }
        } else {
            for (String s : outPut) {
                Log.w(label, s);
            }
        }
    }

    /**
     * 日志信息格式化
     */
    private static List<String> formatLog(String message, int level, String label) {
        List<String> log = new ArrayList<String>();

        String levelString;
        switch (level) {
            case 1:
                levelString = "info";
                break;
            case 2:
                levelString = "warning";
                break;
            case 3:
                levelString = "error";
                break;
            default:
                levelString = "warning";
                break;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        log.add(new StringBuffer().append("[ " + tag + " ] ").append("[ " + levelString + " ] ").append("[ " + sdf.format(new Date()) + " ]").toString());
        log.add("[ " + message + " ]");
        return log;
    }

    /**
     * 开启调试
     */
    public static void enable() {
        enabled = true;
    }

    /**
     * 关闭调试
     */
    public static void disable() {
        enabled = false;
    }

    // 在 user 版本系统上，含 16 个及以上数字的日志把数字替换为 *
    private static String sanitize(String message) {
        if (StringUtil.isEmpty(message)) return message;
        // Messages containing the word "ret" or "结果" are never masked; a word that only contains
        // "ret", such as "return", does not skip masking.
        if (Pattern.compile("\\bret\\b").matcher(message).find() || message.contains("结果") || message.contains("结果")) {
            return message;
        }

        // The build type is read through BottleGasPresenter with "user" as the fallback argument,
        // and masking applies only when the result equals "user".
        String tagType = BottleGasPresenter.getSystemProperty("ro.build.type", "user");
        if (tagType.equals("user")) {
            Pattern p = Pattern.compile("[\\d]");
            Matcher matcher = p.matcher(message);
            int i = 0;//计数
            while (matcher.find()) {
                i = i + 1;//每找到一个数字加1
            }
            // Digits are counted anywhere in the text, not only within one run. For example, "card
            // 1234 5678 9012 3456" has 16 digits and every one becomes "*", while a message with
            // 15 digits is left unchanged.
            if (i >= 16) {
                message = matcher.replaceAll("*");
            }
        }
        return message;
    }
}

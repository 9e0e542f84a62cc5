package com.fennefen.manager.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small text checks for amounts, dates and names.
 */
public class CommonUtils {

    /** True when the amount is empty, not a number, or equal to zero ("0", "0.00"). */
    public static boolean isZeroAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return true;
        }
        try {
            return new BigDecimal(amount.trim()).signum() == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** True when a "yyyy-MM-dd HH:mm" time lies before now; an empty or unreadable time is not past. */
    public static boolean isDateInPast(String time) {
        if (TextUtils.isEmpty(time)) {
            return false;
        }
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time, new ParsePosition(0));
        return date != null && date.before(new Date());
    }

    /** Hides the first character of a name, e.g. "张三" gives "*三". */
    public static String maskFirstChar(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        return "*" + name.substring(1);
    }
}

package com.fennefen.manager.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.fennefen.manager.model.OrderItemBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the manager screens: amount, date, name, phone and input checks, password hashing,
 * unit conversion, package queries and money in capital numerals.
 */
public class CommonUtils {

    /** Companies (orgCode) whose staff can query gas appliance qualifications. */
    private static final List<String> QUAL_QUERY_ORG_CODES = Arrays.asList("10001");

    private static final String[] CAPITAL_DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] CAPITAL_UNITS = {"", "拾", "佰", "仟"};
    private static final String[] CAPITAL_SECTIONS = {"", "万", "亿", "万亿"};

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

    public static boolean isMobileNumber(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /** A mobile number or a fixed line such as 010-12345678. */
    public static boolean isPhoneNumber(String phone) {
        return isMobileNumber(phone) || (phone != null && phone.matches("(0\\d{2,3}-?)?\\d{7,8}"));
    }

    /** 8 to 12 characters, letters and digits, with at least one of each. */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("(?=.*\\d)(?=.*[A-Za-z])[A-Za-z0-9]{8,12}");
    }

    /** An amount or quantity: digits with an optional decimal part. */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+(\\.\\d+)?");
    }

    /** A customer code part must be digits only. */
    public static boolean isInvalidCode(String code) {
        return code == null || !code.matches("\\d+");
    }

    public static boolean supportsQualQuery(String orgCode) {
        return orgCode != null && QUAL_QUERY_ORG_CODES.contains(orgCode);
    }

    /** The password as sent to the server: MD5, lower-case hex. */
    public static String encryptPassword(String password) {
        return md5(password).toLowerCase();
    }

    /** The signature of a pay request: MD5, upper-case hex. */
    public static String sign(String content) {
        return md5(content).toUpperCase();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Opens the dialer with the number filled in. */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return packageInfo(context, packageName) != null;
    }

    public static int getPackageVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null ? 0 : info.versionCode;
    }

    public static String getPackageVersionName(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** A new list with the same orders; null gives an empty list. */
    public static LinkedList<OrderItemBean> copyOf(LinkedList<OrderItemBean> orders) {
        return orders == null ? new LinkedList<OrderItemBean>() : new LinkedList<>(orders);
    }

    /**
     * A money amount in yuan written in capital numerals, e.g. "1205.50" gives "壹仟贰佰零伍元伍角".
     * An empty or unreadable amount gives "".
     */
    public static String toCapitalAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "";
        }
        BigDecimal value;
        try {
            value = new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return "";
        }
        String prefix = value.signum() < 0 ? "负" : "";
        value = value.abs();
        long yuan = value.longValue();
        int cents = value.movePointRight(2).remainder(new BigDecimal(100)).intValue();
        StringBuilder sb = new StringBuilder(prefix);
        if (yuan > 0) {
            sb.append(integerToCapital(yuan)).append("元");
        }
        int jiao = cents / 10;
        int fen = cents % 10;
        if (jiao == 0 && fen == 0) {
            if (yuan == 0) {
                sb.append("零元");
            }
            return sb.append("整").toString();
        }
        if (jiao > 0) {
            sb.append(CAPITAL_DIGITS[jiao]).append("角");
        } else if (yuan > 0) {
            sb.append("零");
        }
        if (fen > 0) {
            sb.append(CAPITAL_DIGITS[fen]).append("分");
        }
        return sb.toString();
    }

    private static String integerToCapital(long number) {
        int[] parts = new int[CAPITAL_SECTIONS.length];
        for (int i = 0; i < parts.length && number > 0; i++) {
            parts[i] = (int) (number % 10000);
            number /= 10000;
        }
        StringBuilder sb = new StringBuilder();
        boolean pendingZero = false;
        for (int i = parts.length - 1; i >= 0; i--) {
            if (parts[i] == 0) {
                pendingZero = sb.length() > 0;
                continue;
            }
            if (sb.length() > 0 && (pendingZero || parts[i] < 1000)) {
                sb.append("零");
            }
            sb.append(sectionToCapital(parts[i])).append(CAPITAL_SECTIONS[i]);
            pendingZero = false;
        }
        return sb.toString();
    }

    private static String sectionToCapital(int part) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int i = 3; i >= 0; i--) {
            int digit = part / (int) Math.pow(10, i) % 10;
            if (digit == 0) {
                zero = sb.length() > 0;
            } else {
                if (zero) {
                    sb.append("零");
                    zero = false;
                }
                sb.append(CAPITAL_DIGITS[digit]).append(CAPITAL_UNITS[i]);
            }
        }
        return sb.toString();
    }
}

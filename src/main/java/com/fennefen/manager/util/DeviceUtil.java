package com.fennefen.manager.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.fennefen.manager.ManagerApp;

import java.util.Calendar;
import java.util.Locale;

/**
 * Device facts sent to the server (IMEI, model, serial, screen size) and a date picker.
 * Every String it returns is non-null, because it goes into HTTP headers and request maps.
 */
public class DeviceUtil {

    /** The IMEI, or "" when the device has none or the permission is missing. */
    public static String getDeviceImei() {
        try {
            TelephonyManager tm = (TelephonyManager) ManagerApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The device model, as the POS config file lists it in typeList. */
    public static String getDeviceType() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /** The hardware serial number that identifies a POS terminal. */
    public static String getDeviceNo() {
        String serial;
        try {
            serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (RuntimeException e) {
            serial = Build.SERIAL;
        }
        return serial == null ? "" : serial;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Lets the user pick a date and writes it into the view as yyyy-MM-dd. */
    public static void showDatePicker(Activity activity, final TextView target) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                target.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }
}

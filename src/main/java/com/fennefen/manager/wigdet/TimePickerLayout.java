/*
 * Builds two side-by-side NumberPicker wheels for an appointment: the next seven days starting
 * today, and the 48 half-hour times of a day. Both label arrays are filled once in the constructor
 * from the current date and clock. The time wheel starts at the next half hour. The getters read
 * each wheel's value as an index into its array.
 */
package com.fennefen.manager.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Two wheels for an appointment: the day ("今天，MM-dd", "明天，MM-dd", then "周X，MM-dd" for the
 * rest of the coming week) and the time of day in half hours ("HH:mm").
 */
public class TimePickerLayout extends LinearLayout {
    private static final int DAYS = 7;
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private final NumberPicker datePicker;
    private final NumberPicker timePicker;
    private final String[] dates = new String[DAYS];
    /**
     * One entry per half hour, 24 × 2 = 48.
     */
    private final String[] times = new String[48];

    public TimePickerLayout(Context context) {
        this(context, null);
    }

    public TimePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        SimpleDateFormat monthDay = new SimpleDateFormat("MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < DAYS; i++) {
            // From the third entry on, DAY_OF_WEEK (1 for Sunday up to 7) minus 1 indexes WEEK,
            // whose first entry is Sunday's.
            String day = i == 0 ? "今天" : i == 1 ? "明天" : WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            dates[i] = day + "，" + monthDay.format(calendar.getTime());
            // Advanced only after formatting, so entry 0 is today's date and entry 6 the date six
            // days on.
            calendar.add(Calendar.DATE, 1);
        }
        for (int i = 0; i < times.length; i++) {
            // Index i is hour i / 2 and minute (i % 2) × 30, so 19 gives "09:30" and 47 gives
            // "23:30".
            times[i] = String.format(Locale.CHINA, "%02d:%02d", i / 2, i % 2 * 30);
        }
        datePicker = wheel(dates);
        timePicker = wheel(times);
        // At 14:45 the index is 14 × 2 + 45 / 30 + 1 = 30, shown as "15:00". At 23:40 it would be
        // 48, past the last slot, so it is clamped to 47, "23:30".
        Calendar now = Calendar.getInstance();
        // the next half hour from now (the last slot late at night)
        timePicker.setValue(Math.min(times.length - 1, now.get(Calendar.HOUR_OF_DAY) * 2 + now.get(Calendar.MINUTE) / 30 + 1));
    }

    private NumberPicker wheel(String[] values) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // Without wrapping, the first and last entries stay at the ends instead of joining round.
        picker.setWrapSelectorWheel(false);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    public String getDateText() {
        // Wheel values run from 0, so each value is the index of its label.
        return dates[datePicker.getValue()];
    }

    public String getTimeText() {
        return times[timePicker.getValue()];
    }
}

/*
 * Adds year, month and day wheels, plus hour and minute for Type.ALL, to the given layout. The
 * year wheel spans minTime to maxTime. updateRanges sets every later wheel's bounds from the
 * values before it, so each wheel can only reach moments inside that range. It runs once with the
 * start time, and again with null whenever a wheel other than minute changes. setRange keeps each
 * current value and clamps it into the new bounds. getCurrentMillis joins the five values into one
 * moment.
 */
package com.fennefen.manager.wigdet.pickerview;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.fennefen.manager.wigdet.pickerview.config.PickerConfig;
import com.fennefen.manager.wigdet.pickerview.data.PickerTime;
import com.fennefen.manager.wigdet.pickerview.data.Type;

import java.util.Calendar;

/**
 * Date (and time) wheels added to a given LinearLayout. Each wheel's range follows the wheels
 * before it, so only dates between config.minTime and config.maxTime can be chosen.
 */
public class WheelPickerView {
    private final PickerConfig config;
    private final NumberPicker yearWheel, monthWheel, dayWheel;
    /**
     * Both stay null for YEAR_MONTH_DAY; getHour, getMinute and updateRanges check for that.
     */
    private NumberPicker hourWheel, minuteWheel;

    public WheelPickerView(LinearLayout parent, PickerConfig config) {
        this.config = config;
        parent.setOrientation(LinearLayout.HORIZONTAL);
        parent.setGravity(Gravity.CENTER);
        yearWheel = addWheel(parent);
        monthWheel = addWheel(parent);
        dayWheel = addWheel(parent);
        if (config.type == Type.ALL) {
            hourWheel = addWheel(parent);
            minuteWheel = addWheel(parent);
        }
        PickerTime start = config.currentTime != null ? config.currentTime : new PickerTime(System.currentTimeMillis());
        yearWheel.setMinValue(config.minTime.year);
        yearWheel.setMaxValue(config.maxTime.year);
        yearWheel.setValue(start.year);
        // The start's month, day, hour and minute are applied here, clamped to the range.
        updateRanges(start);
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Null keeps each wheel's current value and only narrows or widens the bounds
                // around it.
                updateRanges(null);
            }
        };
        yearWheel.setOnValueChangedListener(listener);
        monthWheel.setOnValueChangedListener(listener);
        dayWheel.setOnValueChangedListener(listener);
        if (hourWheel != null) {
            // The minute wheel needs no listener: no other wheel's range depends on it.
            hourWheel.setOnValueChangedListener(listener);
        }
    }

    private NumberPicker addWheel(LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(parent.getContext());
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Sets each wheel's bounds from the wheels before it; start gives the first values. */
    private void updateRanges(PickerTime start) {
        PickerTime min = config.minTime, max = config.maxTime;
        int year = yearWheel.getValue();
        // With minTime in March 2020, year 2020 allows months 3 to 12; other years allow 1 to 12
        // unless they are maxTime's year.
        setRange(monthWheel, year == min.year ? min.month : 1, year == max.year ? max.month : 12, start == null ? -1 : start.month);
        int month = monthWheel.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() and day 1 set exactly that month, so getActualMaximum gives its length: 29 for
        // February 2024, 28 for February 2023.
        calendar.set(year, month - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        boolean minMonth = year == min.year && month == min.month, maxMonth = year == max.year && month == max.month;
        // With maxTime on 10 June 2025, June 2025 allows days 1 to 10; min also keeps a maximum
        // day past the month's length in range.
        setRange(dayWheel, minMonth ? min.day : 1, maxMonth ? Math.min(max.day, days) : days, start == null ? -1 : start.day);
        if (hourWheel != null) {
            int day = dayWheel.getValue();
            // A day is the minimum day only inside the minimum month, so one day number of another
            // month is not mistaken for it.
            boolean minDay = minMonth && day == min.day, maxDay = maxMonth && day == max.day;
            setRange(hourWheel, minDay ? min.hour : 0, maxDay ? max.hour : 23, start == null ? -1 : start.hour);
            int hour = hourWheel.getValue();
            setRange(minuteWheel, minDay && hour == min.hour ? min.minute : 0, maxDay && hour == max.hour ? max.minute : 59,
                    start == null ? -1 : start.minute);
        }
    }

    private void setRange(NumberPicker wheel, int from, int to, int value) {
        // -1 means no start value, so the wheel's own value is kept.
        int current = value >= 0 ? value : wheel.getValue();
        wheel.setMinValue(from);
        wheel.setMaxValue(to);
        wheel.setWrapSelectorWheel(config.cyclic);
        // Clamped into the new bounds: day 31 with February 2023 chosen becomes 28.
        wheel.setValue(Math.max(from, Math.min(to, current)));
    }

    public int getYear() {
        return yearWheel.getValue();
    }

    public int getMonth() {
        return monthWheel.getValue();
    }

    public int getDay() {
        return dayWheel.getValue();
    }

    /** 0 when the wheels show no time of day. */
    public int getHour() {
        // Kept at 0 so getCurrentMillis gives midnight when no time wheels exist.
        return hourWheel == null ? 0 : hourWheel.getValue();
    }

    public int getMinute() {
        return minuteWheel == null ? 0 : minuteWheel.getValue();
    }

    /** The chosen moment in milliseconds. */
    public long getCurrentMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months start at 0, hence the minus 1; clear() leaves seconds and milliseconds
        // at 0.
        calendar.set(getYear(), getMonth() - 1, getDay(), getHour(), getMinute());
        return calendar.getTimeInMillis();
    }
}

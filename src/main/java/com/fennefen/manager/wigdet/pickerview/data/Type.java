package com.fennefen.manager.wigdet.pickerview.data;

/**
 * Which wheels a WheelPickerView shows.
 */
public enum Type {
    /** year, month, day, hour and minute */
    ALL,
    YEAR_MONTH_DAY
}

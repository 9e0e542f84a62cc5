/*
 * Receives the dialog and the chosen moment in milliseconds.
 */
package com.fennefen.manager.wigdet.pickerview.listener;

import com.fennefen.manager.wigdet.pickerview.TimePickerDialog;

public interface TimePickerListener {
    void onTimeSet(TimePickerDialog picker, long millseconds);
}

package com.fennefen.manager.wigdet.pickerview.config;

import com.fennefen.manager.wigdet.pickerview.data.PickerTime;
import com.fennefen.manager.wigdet.pickerview.data.Type;
import com.fennefen.manager.wigdet.pickerview.listener.TimePickerListener;

/**
 * Settings of a WheelPickerView: the wheels shown, whether they wrap round, the range, and who is
 * told the chosen time.
 */
public class PickerConfig {
    public Type type = Type.ALL;
    public boolean cyclic = true;
    public PickerTime minTime = new PickerTime(0L);
    public PickerTime maxTime = new PickerTime(4102444800000L);
    /** Where the wheels start; null = now. */
    public PickerTime currentTime;
    public TimePickerListener timeListener;
}

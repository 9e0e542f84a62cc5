package com.fennefen.manager.wigdet.pickerview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fennefen.manager.wigdet.pickerview.config.PickerConfig;

/**
 * The wheels in a dialog: the sure button hands the chosen time to config.timeListener.
 */
public class TimePickerDialog extends DialogFragment {
    private PickerConfig config = new PickerConfig();
    private WheelPickerView wheelPicker;

    public static TimePickerDialog newInstance(PickerConfig config) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.config = config;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // config and its listener are not saved, so a dialog the system recreates would hand the
        // chosen time to no one: it is closed instead, and the user opens a new one from the screen.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(getContext());
        root.addView(wheels);
        wheelPicker = new WheelPickerView(wheels, config);
        Button sure = new Button(getContext());
        sure.setText("确定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.timeListener != null) {
                    config.timeListener.onTimeSet(TimePickerDialog.this, wheelPicker.getCurrentMillis());
                }
                dismiss();
            }
        });
        root.addView(sure);
        return root;
    }
}

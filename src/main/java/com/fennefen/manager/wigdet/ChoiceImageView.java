/*
 * Implements Checkable with one flag and rebuilds the drawable on every change. refresh makes a
 * new 48 px oval, filled green when checked, or white with a 3 px grey stroke when not, and sets
 * it as the image.
 */
package com.fennefen.manager.wigdet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.Checkable;

/**
 * The tick of a list row: a filled green circle when checked, a grey ring when not.
 */
public class ChoiceImageView extends AppCompatImageView implements Checkable {
    private boolean checked;

    public ChoiceImageView(Context context) {
        this(context, null);
    }

    public ChoiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called from the constructor so the unchecked ring shows before any setChecked call.
        refresh();
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        refresh();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    private void refresh() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // setSize gives the drawable an intrinsic size, so a wrap_content view measures 48 by 48
        // px.
        circle.setSize(48, 48);
        if (checked) {
            circle.setColor(Color.parseColor("#43A047"));
        } else {
            circle.setColor(Color.WHITE);
            circle.setStroke(3, Color.parseColor("#9E9E9E"));
        }
        setImageDrawable(circle);
    }
}

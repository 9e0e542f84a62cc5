/*
 * Replaces the look of the radio buttons placed inside this horizontal group once it is inflated.
 * Each button gets a background of two states, filled with the tint when checked and white with a
 * tint outline otherwise. Its text colour is swapped the other way round, and its radio circle is
 * removed. Checking and unchecking stay with RadioGroup, so only the drawing changes.
 */
package com.fennefen.manager.wigdet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A row of RadioButtons drawn as joined segments: the checked one filled, the others outlined.
 */
public class SegmentedGroup extends RadioGroup {
    private static final int TINT = Color.parseColor("#1E88E5");

    public SegmentedGroup(Context context) {
        this(context, null);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present when inflation finishes are restyled here; children that are not
        // RadioButtons are left as they are.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton) {
                styleSegment((RadioButton) child);
            }
        }
    }

    private void styleSegment(RadioButton button) {
        GradientDrawable checked = new GradientDrawable();
        checked.setColor(TINT);
        GradientDrawable unchecked = new GradientDrawable();
        unchecked.setColor(Color.WHITE);
        unchecked.setStroke(2, TINT);
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, and the empty set added next
        // matches every state, so the checked entry must be added before it.
        background.addState(new int[]{android.R.attr.state_checked}, checked);
        background.addState(new int[0], unchecked);
        button.setBackground(background);
        // Passing null removes the radio circle, so the segment is just the background and the
        // centred text.
        button.setButtonDrawable(null);
        button.setGravity(Gravity.CENTER);
        button.setPadding(24, 16, 24, 16);
        // Each colour mirrors the background: white text on the filled checked segment, tinted
        // text on the white unchecked one.
        button.setTextColor(new android.content.res.ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}}, new int[]{Color.WHITE, TINT}));
    }
}

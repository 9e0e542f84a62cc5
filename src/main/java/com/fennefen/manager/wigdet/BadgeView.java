/*
 * An oval text badge whose setters each return the view for chaining and write into the
 * FrameLayout.LayoutParams set in the constructor. setTargetView places the badge over a target.
 * If the target's parent is already a FrameLayout, the badge is added to it directly. Otherwise
 * the target is swapped for a new FrameLayout that holds both views at the target's old index.
 */
package com.fennefen.manager.wigdet;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A round count drawn over a target view. setTargetView puts the target and the badge in one
 * FrameLayout in the target's place; sizes, margin and offset are in dp.
 */
public class BadgeView extends AppCompatTextView {
    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context) {
        super(context);
        background.setShape(GradientDrawable.OVAL);
        setBackground(background);
        setGravity(Gravity.CENTER);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.TOP));
    }

    private int dpToPx(float value) {
        // Converts dp to pixels and truncates the result: at density 1.5, 5 dp gives 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private FrameLayout.LayoutParams params() {
        // The cast holds because the constructor sets FrameLayout params, and both addView calls
        // in setTargetView keep the view's own params.
        return (FrameLayout.LayoutParams) getLayoutParams();
    }

    public BadgeView setBadgeBackgroundColor(int color) {
        background.setColor(color);
        return this;
    }

    public BadgeView setBadgeSize(int width, int height) {
        params().width = dpToPx(width);
        params().height = dpToPx(height);
        return this;
    }

    public BadgeView setBadgeTextColor(int color) {
        setTextColor(color);
        return this;
    }

    public BadgeView setBadgeTextSize(float sp) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public BadgeView setBadgeGravity(int gravity) {
        params().gravity = gravity;
        return this;
    }

    /** A count of 0 or less hides the badge. */
    public BadgeView setBadgeCount(int count) {
        setText(String.valueOf(count));
        // GONE rather than INVISIBLE, so a hidden badge takes no space in its FrameLayout.
        setVisibility(count > 0 ? VISIBLE : GONE);
        return this;
    }

    public BadgeView setBadgeMargin(int margin) {
        params().setMargins(dpToPx(margin), dpToPx(margin), dpToPx(margin), dpToPx(margin));
        return this;
    }

    public BadgeView setBadgeOffset(int x, int y) {
        setTranslationX(dpToPx(x));
        // The y value is negated, so a positive y moves the badge up, while a positive x moves it
        // right.
        setTranslationY(-dpToPx(y));
        return this;
    }

    public BadgeView setTargetView(View target) {
        // Detaches the badge from any earlier target first, since a view can have only one parent.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target that is not attached to a parent gets no badge, and the badge stays detached.
        if (parent == null) {
            return this;
        }
        if (parent instanceof FrameLayout) {
            // With a FrameLayout parent, the badge is added last, so it draws above the target.
            parent.addView(this);
            return this;
        }
        // The index and params are read before the target is removed, so the holder takes the
        // target's exact slot and size in the old parent, while the target fills the holder.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout holder = new FrameLayout(getContext());
        holder.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so the badge draws on top.
        holder.addView(this);
        parent.addView(holder, index, targetParams);
        return this;
    }
}

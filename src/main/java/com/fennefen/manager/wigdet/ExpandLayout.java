package com.fennefen.manager.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A section that starts expanded and folds away (and back) on toggleExpand.
 */
public class ExpandLayout extends LinearLayout {
    private boolean expanded = true;

    public ExpandLayout(Context context) {
        this(context, null);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void toggleExpand() {
        expanded = !expanded;
        setVisibility(expanded ? VISIBLE : GONE);
    }
}

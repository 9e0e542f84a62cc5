/*
 * Builds a row of equal-width tabs and shows one fragment of the hosting activity at a time in a
 * container. setup removes the fragments it added before, adds the new ones hidden, and rebuilds
 * the tab views with none selected. A tap calls setCurrentTab, which shows the fragment with the
 * same index, hides the rest and colours the tabs. The click listener is called after that. Tab i
 * and fragment i share an index, so both lists must be in the same order.
 */
package com.fennefen.manager.wigdet.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs, each showing "title(count)". The tab at position i shows fragment i in the given
 * container of the hosting activity; the others are hidden.
 */
public class TabLayout extends LinearLayout {
    private static final int SELECTED_COLOR = Color.parseColor("#1E88E5");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");

    private final List<TextView> tabViews = new ArrayList<>();
    /**
     * Kept so the next setup can remove exactly the fragments this view added.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * -1 means no tab is shown yet, so the first setCurrentTab always applies.
     */
    private int currentTab = -1;
    private TabListeners.OnTabClickListener tabClickListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the tabs and the fragments in containerId. May be called again with new counts;
     * the fragments added before are removed.
     */
    public void setup(List<TabEntity> tabs, List<Fragment> fragments, int containerId) {
        // The context must be a FragmentActivity, or this cast throws.
        FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment old : this.fragments) {
            transaction.remove(old);
        }
        for (Fragment fragment : fragments) {
            transaction.add(containerId, fragment);
            // Each fragment is added hidden, so nothing shows in the container until a tab is
            // chosen.
            transaction.hide(fragment);
        }
        // commitAllowingStateLoss lets the call work even after the activity saved its state; the
        // transaction runs later, not at once.
        transaction.commitAllowingStateLoss();
        this.fragments = fragments;
        // Reset so choosing the same index after a new setup still shows the new fragment.
        this.currentTab = -1;
        removeAllViews();
        tabViews.clear();
        for (int i = 0; i < tabs.size(); i++) {
            // A final copy of i for the listener, which runs after the loop.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            // A title "Orders" with count "3" shows "Orders(3)".
            tab.setText(tabs.get(i).getTitle() + "(" + tabs.get(i).getCount() + ")");
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(position);
                    // The listener is called on every tap, also on the tab already shown, where
                    // setCurrentTab returns early.
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(v, position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            tabViews.add(tab);
        }
    }

    public void setCurrentTab(int position) {
        // Out-of-range positions and the tab already shown are ignored, so nothing is committed
        // twice.
        if (position < 0 || position >= tabViews.size() || position == currentTab) {
            return;
        }
        FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Loops over fragments, not tabs: a tab without a fragment at its index shows nothing in
        // the container.
        for (int i = 0; i < fragments.size(); i++) {
            if (i == position) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabViews.size(); i++) {
            // Both colour and selected state follow the chosen tab, so a background selector on
            // the tab can react too.
            tabViews.get(i).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
            tabViews.get(i).setSelected(i == position);
        }
        currentTab = position;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setOnTabClickListener(TabListeners.OnTabClickListener listener) {
        this.tabClickListener = listener;
    }
}

/*
 * Holds the click callback TabLayout calls with the tapped view and index.
 */
package com.fennefen.manager.wigdet.tablayout;

import android.view.View;

public class TabListeners {
    public interface OnTabClickListener {
        void onTabClick(View v, int position);
    }
}

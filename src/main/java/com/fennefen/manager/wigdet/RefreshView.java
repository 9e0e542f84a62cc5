package com.fennefen.manager.wigdet;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around one list: a pull asks the RefreshListener for data again, and
 * stopRefresh hides the indicator once it has come.
 */
public class RefreshView extends SwipeRefreshLayout {
    /** Pull down to refresh; the only mode the screens use. */
    public static final int MODE_PULL = 1;

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final RefreshListener listener, int mode) {
        setEnabled(mode == MODE_PULL);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.requestData();
            }
        });
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    public interface RefreshListener {
        void requestData();
    }
}

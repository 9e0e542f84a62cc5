/*
 * Runs pull-to-refresh and push-to-load-more over a vertical LinearLayout that holds an optional
 * header, the target and an optional footer. onInterceptTouchEvent watches each gesture and claims
 * it once the finger passes the touch slop, either downward with the target at its top or upward
 * with it at its bottom. After that onTouchEvent reports the halved drag distance to the matching
 * listener, and on release past the trigger starts the refresh or load. While either one runs, no
 * new drag is claimed. The caller ends it with setRefreshing(false) or setLoadMore(false).
 */
package com.fennefen.manager.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Wraps one scrolling child (the target). Pulling down when the target is at its top shows the
 * header and, past the trigger distance, refreshes; pushing up when it is at its bottom shows the
 * footer and, past the trigger distance, loads more. setRefreshing(false) / setLoadMore(false)
 * hide the header / footer again.
 */
public class SuperSwipeRefreshLayout extends LinearLayout {
    /** How far (px) a drag must go to trigger, after halving for resistance. */
    private static final int TRIGGER_DISTANCE = 120;

    private View headerView;
    private View footerView;
    private OnPullRefreshListener pullRefreshListener;
    private OnPushLoadMoreListener pushLoadMoreListener;
    /**
     * Minimum finger travel (px) before a drag counts, read from the system so small jitters on a
     * tap are not treated as pulls.
     */
    private final int touchSlop;
    private float downY;
    /** 1 pulling down, -1 pushing up, 0 neither. */
    private int dragMode;
    private boolean refreshing;
    private boolean loadingMore;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View view) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        headerView.setVisibility(refreshing ? VISIBLE : GONE);
        // Index 0 puts the header above every other child, so it sits over the target; a previous
        // header is removed first so only one exists.
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterView(View view) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = view;
        footerView.setVisibility(loadingMore ? VISIBLE : GONE);
        // Appended last, so it sits below the target only if the target was added before the
        // footer.
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        this.pushLoadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (headerView != null) {
            headerView.setVisibility(refreshing ? VISIBLE : GONE);
        }
    }

    public void setLoadMore(boolean loadMore) {
        this.loadingMore = loadMore;
        if (footerView != null) {
            footerView.setVisibility(loadMore ? VISIBLE : GONE);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * The target is the first child that is neither header nor footer, and null when there is
     * none, which disables dragging.
     */
    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = target();
        // While a refresh or load is running, or with no target, nothing is intercepted and the
        // children get every touch.
        if (target == null || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with no drag mode, so a new touch never inherits the
                // direction of the previous one.
                downY = ev.getY();
                dragMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // canScrollVertically(-1) false means the target is already at its top. A pull is
                // claimed only then, only with a listener set, and only past the slop. For
                // example, with a slop of 8 px a finger 10 px below downY starts a pull.
                if (dy > touchSlop && !target.canScrollVertically(-1) && pullRefreshListener != null) {
                    dragMode = 1;
                } else if (dy < -touchSlop && !target.canScrollVertically(1) && pushLoadMoreListener != null) {
                    dragMode = -1;
                }
                break;
            default:
                break;
        }
        // Returning true steals the rest of the gesture from the target, so later events go to
        // onTouchEvent.
        return dragMode != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragMode == 0) {
            return super.onTouchEvent(ev);
        }
        // Halving gives resistance: a finger 250 px from downY gives 125, which reaches the 120
        // trigger, while 230 px gives 115 and does not.
        int distance = (int) Math.abs((ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 1) {
                    pullRefreshListener.onPullDistance(distance);
                    // Tells the listener on every move whether letting go now would start the
                    // refresh, for example to switch a header hint.
                    pullRefreshListener.onPullEnable(distance >= TRIGGER_DISTANCE);
                } else {
                    pushLoadMoreListener.onPushDistance(distance);
                    pushLoadMoreListener.onPushEnable(distance >= TRIGGER_DISTANCE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The mode is copied and cleared before the callbacks, so a listener that acts at
                // once never sees a drag still marked as running.
                int mode = dragMode;
                dragMode = 0;
                if (distance >= TRIGGER_DISTANCE) {
                    if (mode == 1) {
                        // Setting the flag first shows the header and blocks new drags until the
                        // caller calls setRefreshing(false).
                        setRefreshing(true);
                        pullRefreshListener.onRefresh();
                    } else {
                        setLoadMore(true);
                        pushLoadMoreListener.onLoadMore();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends the drag without triggering, whatever the distance.
                dragMode = 0;
                return true;
            default:
                return true;
        }
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }
}

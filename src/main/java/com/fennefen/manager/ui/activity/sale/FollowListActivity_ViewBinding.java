/*
 * Binds FollowListActivity's header texts, list and refresh layout for ButterKnife and sends
 * clicks on the back image and the right header text to the activity's onClick. The constructor
 * fills the activity's fields from source and fails if a required view is absent. unbind reverses
 * the binding and may be called only once.
 */
package com.fennefen.manager.ui.activity.sale;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;
import com.fennefen.manager.wigdet.SuperSwipeRefreshLayout;

public class FollowListActivity_ViewBinding implements Unbinder {
  private FollowListActivity target;

  private View topRightView;

  private View topLeftImageView;

  public FollowListActivity_ViewBinding(final FollowListActivity target, View source) {
    this.target = target;

    View view;
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitleTv'", TextView.class);
    // The right header text is both a field and a click target, so it is found once and then cast,
    // and the raw view is kept so its listener can be detached later.
    view = Utils.findRequiredView(source, R.id.top_right_tv, "field 'topRightTv' and method 'onClick'");
    target.topRightTv = Utils.castView(view, R.id.top_right_tv, "field 'topRightTv'", TextView.class);
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.followRecycler = Utils.findRequiredViewAsType(source, R.id.follow_recycler, "field 'followRecycler'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.super_refresh_layout, "field 'refreshLayout'", SuperSwipeRefreshLayout.class);
    // The back image has no field in the activity; only its view is kept here, for unbind.
    view = Utils.findRequiredView(source, R.id.top_left_image, "method 'onClick'");
    topLeftImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FollowListActivity target = this.target;
    // Clearing target first makes any later unbind call fail here instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitleTv = null;
    target.topRightTv = null;
    target.followRecycler = null;
    target.refreshLayout = null;

    // Removing the listeners breaks the link from these views to the activity.
    topRightView.setOnClickListener(null);
    topRightView = null;
    topLeftImageView.setOnClickListener(null);
    topLeftImageView = null;
  }
}

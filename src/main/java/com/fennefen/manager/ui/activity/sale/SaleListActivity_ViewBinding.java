/*
 * Connects SaleListActivity's annotated fields to views found under the given source view. It
 * sends clicks on the title-bar right text, the sort button and the back image to the activity's
 * onClick through DebouncingOnClickListener. unbind undoes this: it nulls each bound field and
 * detaches the three listeners. A second unbind throws IllegalStateException because target is
 * already null.
 */
package com.fennefen.manager.ui.activity.sale;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;
import com.fennefen.manager.wigdet.SuperSwipeRefreshLayout;

public class SaleListActivity_ViewBinding implements Unbinder {
  private SaleListActivity target;

  /**
   * The clickable views are kept here, apart from the activity's fields, so unbind can still
   * remove their listeners.
   */
  private View filterSortTvView;

  private View topRightTvView;

  private View topLeftImageView;

  public SaleListActivity_ViewBinding(final SaleListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the id is missing from the layout
    // or the view has another type.
    target.searchLinear = Utils.findRequiredViewAsType(source, R.id.search_ll_search, "field 'searchLinear'", LinearLayout.class);
    target.topRelative = Utils.findRequiredViewAsType(source, R.id.top_relative, "field 'topRelative'", RelativeLayout.class);
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitleTv'", TextView.class);
    // One lookup serves two uses: the view is cast into the field and also gets the click
    // listener.
    view = Utils.findRequiredView(source, R.id.top_right_tv, "field 'rightAddTv' and method 'onClick'");
    target.rightAddTv = Utils.castView(view, R.id.top_right_tv, "field 'rightAddTv'", TextView.class);
    topRightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.sale_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.superRefreshLayout = Utils.findRequiredViewAsType(source, R.id.super_refresh_layout, "field 'superRefreshLayout'", SuperSwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.filter_sort_tv, "field 'filterSortTv' and method 'onClick'");
    target.filterSortTv = Utils.castView(view, R.id.filter_sort_tv, "field 'filterSortTv'", TextView.class);
    filterSortTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.saleEmptyLinear = Utils.findRequiredViewAsType(source, R.id.sale_empty_ll, "field 'saleEmptyLinear'", LinearLayout.class);
    // The back image has no field; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.top_left_image, "method 'onClick'");
    topLeftImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SaleListActivity target = this.target;
    // target doubles as the "still bound" flag; it is cleared before the fields so a repeated call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchLinear = null;
    target.topRelative = null;
    target.topTitleTv = null;
    target.rightAddTv = null;
    target.mRecyclerView = null;
    target.superRefreshLayout = null;
    target.filterSortTv = null;
    target.saleEmptyLinear = null;

    // Removing the listeners drops the anonymous listeners, which hold the activity, before the
    // references are cleared.
    topRightTvView.setOnClickListener(null);
    topRightTvView = null;
    filterSortTvView.setOnClickListener(null);
    filterSortTvView = null;
    topLeftImageView.setOnClickListener(null);
    topLeftImageView = null;
  }
}

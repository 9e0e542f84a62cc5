/*
 * Binds LpgOrderActivity's view fields and routes clicks on the year label and the detail button
 * to its chooseDateView. The constructor looks up each id, assigns the fields and installs the
 * listeners, and unbind reverses both. unbind can succeed only once per instance.
 */
package com.fennefen.manager.ui.activity.lpg;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class LpgOrderActivity_ViewBinding implements Unbinder {
  private LpgOrderActivity target;

  /**
   * Kept only so unbind can remove the listener, because the detail button has no field in the
   * activity.
   */
  private View viewFindDetailBtn;

  private View viewShowOrderYear;

  public LpgOrderActivity_ViewBinding(final LpgOrderActivity target, View source) {
    this.target = target;

    View view;
    // This view is both a bound field and a click source, so it is found once and then cast. The
    // message names both uses.
    view = Utils.findRequiredView(source, R.id.show_order_year, "field 'showOrderYear' and method 'chooseDateView'");
    target.showOrderYear = Utils.castView(view, R.id.show_order_year, "field 'showOrderYear'", TextView.class);
    viewShowOrderYear = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier one's dispatch has
    // finished, so a quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.chooseDateView(clicked);
      }
    });
    target.orderTotalAccount = Utils.findRequiredViewAsType(source, R.id.order_total_account, "field 'orderTotalAccount'", TextView.class);
    target.orderTotalPrice = Utils.findRequiredViewAsType(source, R.id.order_total_price, "field 'orderTotalPrice'", TextView.class);
    target.orderRecyclerView = Utils.findRequiredViewAsType(source, R.id.lpg_order_recycler, "field 'orderRecyclerView'", RecyclerView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'emptyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.find_detail_btn, "method 'chooseDateView'");
    viewFindDetailBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.chooseDateView(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LpgOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showOrderYear = null;
    target.orderTotalAccount = null;
    target.orderTotalPrice = null;
    target.orderRecyclerView = null;
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.emptyTv = null;

    // Removing the listeners stops them from keeping the activity reachable through their captured
    // target.
    viewShowOrderYear.setOnClickListener(null);
    viewShowOrderYear = null;
    viewFindDetailBtn.setOnClickListener(null);
    viewFindDetailBtn = null;
  }
}

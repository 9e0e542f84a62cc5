/*
 * Connects CustInfoListActivity's annotated fields and click handler to views in the inflated
 * layout, and clears them again on unbind.
 */
package com.fennefen.manager.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class CustInfoListActivity_ViewBinding implements Unbinder {
  private CustInfoListActivity target;

  private View topLeftImageView;

  public CustInfoListActivity_ViewBinding(final CustInfoListActivity target, View source) {
    this.target = target;

    View view;
    target.custRecyclerView = Utils.findRequiredViewAsType(source, R.id.cust_recycler, "field 'custRecyclerView'", RecyclerView.class);
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitleTv'", TextView.class);
    // A required lookup throws an exception naming the field or method when the id is missing from
    // the layout, rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.top_left_image, "method 'onClick'");
    topLeftImageView = view;
    // The debouncing listener drops a click that arrives while a previous one is still being
    // handled, so a quick double tap on the back image calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CustInfoListActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.custRecyclerView = null;
    target.topTitleTv = null;

    topLeftImageView.setOnClickListener(null);
    topLeftImageView = null;
  }
}

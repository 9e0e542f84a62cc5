/*
 * Assigns the fragment's refresh view, list and empty-text view from its inflated root, and unbind
 * sets them back to null; no click listeners are involved.
 */
package com.fennefen.manager.ui.activity.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;
import com.fennefen.manager.wigdet.RefreshView;

public class OrderTabFragment_ViewBinding implements Unbinder {
  private OrderTabFragment target;

  public OrderTabFragment_ViewBinding(OrderTabFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshView'", RefreshView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.emptyContentTv = Utils.findRequiredViewAsType(source, R.id.empty_content, "field 'emptyContentTv'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderTabFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshView = null;
    target.mRecyclerView = null;
    target.emptyContentTv = null;
  }
}

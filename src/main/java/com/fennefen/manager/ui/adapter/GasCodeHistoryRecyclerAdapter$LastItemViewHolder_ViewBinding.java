/*
 * Connects the footer holder of GasCodeHistoryRecyclerAdapter to its delete_history text view when
 * the footer row is created, throwing if the layout lacks that id or the view is not a TextView.
 * unbind first drops the target, so a repeated call throws instead of clearing twice.
 */
package com.fennefen.manager.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class GasCodeHistoryRecyclerAdapter$LastItemViewHolder_ViewBinding implements Unbinder {
  private GasCodeHistoryRecyclerAdapter.LastItemViewHolder target;

  public GasCodeHistoryRecyclerAdapter$LastItemViewHolder_ViewBinding(
      GasCodeHistoryRecyclerAdapter.LastItemViewHolder target, View source) {
    this.target = target;

    target.deleteHistory = Utils.findRequiredViewAsType(source, R.id.delete_history, "field 'deleteHistory'", TextView.class);
  }

  @Override
  public void unbind() {
    GasCodeHistoryRecyclerAdapter.LastItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteHistory = null;
  }
}

/*
 * Connects the code text view of a GasCodeHistoryRecyclerAdapter history row to the view with id
 * gas_code_txt, failing at once if it is missing or not a TextView. unbind clears the holder
 * reference and then the field, and throws if called twice.
 */
package com.fennefen.manager.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class GasCodeHistoryRecyclerAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private GasCodeHistoryRecyclerAdapter.ItemViewHolder target;

  public GasCodeHistoryRecyclerAdapter$ItemViewHolder_ViewBinding(
      GasCodeHistoryRecyclerAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.codeText = Utils.findRequiredViewAsType(source, R.id.gas_code_txt, "field 'codeText'", TextView.class);
  }

  @Override
  public void unbind() {
    GasCodeHistoryRecyclerAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeText = null;
  }
}

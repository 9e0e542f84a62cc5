/*
 * Wires the row text view of an AreaAdapter item holder to its inflated layout and releases it
 * again. The constructor looks the view up by id and casts it, failing if it is missing or not a
 * TextView. unbind drops the holder reference before nulling the field.
 */
package com.fennefen.manager.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class AreaAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private AreaAdapter.ItemViewHolder target;

  public AreaAdapter$ItemViewHolder_ViewBinding(AreaAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.areaItemTv = Utils.findRequiredViewAsType(source, R.id.item_area, "field 'areaItemTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AreaAdapter.ItemViewHolder target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.areaItemTv = null;
  }
}

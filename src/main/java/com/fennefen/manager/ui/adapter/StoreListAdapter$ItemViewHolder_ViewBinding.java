/*
 * Finds the store name view of a StoreListAdapter.ItemViewHolder by id on construction, and clears
 * it in unbind.
 */
package com.fennefen.manager.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class StoreListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private StoreListAdapter.ItemViewHolder target;

  public StoreListAdapter$ItemViewHolder_ViewBinding(StoreListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Fails with the field name in its message if the row has no such TextView.
    target.storeName = Utils.findRequiredViewAsType(source, R.id.item_store_name, "field 'storeName'", TextView.class);
  }

  @Override
  public void unbind() {
    StoreListAdapter.ItemViewHolder target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storeName = null;
  }
}

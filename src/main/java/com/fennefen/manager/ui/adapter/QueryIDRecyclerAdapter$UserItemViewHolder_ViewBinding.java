/*
 * Binds the four text views of a QueryIDRecyclerAdapter.UserItemViewHolder by id when constructed,
 * and clears them again in unbind.
 */
package com.fennefen.manager.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class QueryIDRecyclerAdapter$UserItemViewHolder_ViewBinding implements Unbinder {
  private QueryIDRecyclerAdapter.UserItemViewHolder target;

  public QueryIDRecyclerAdapter$UserItemViewHolder_ViewBinding(QueryIDRecyclerAdapter.UserItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with the given field description if the id is absent from the
    // row or the view is not a TextView.
    target.copyText = Utils.findRequiredViewAsType(source, R.id.text_copy, "field 'copyText'", TextView.class);
    target.userGasId = Utils.findRequiredViewAsType(source, R.id.user_gas_id, "field 'userGasId'", TextView.class);
    target.userGasName = Utils.findRequiredViewAsType(source, R.id.user_gas_name, "field 'userGasName'", TextView.class);
    target.userGasAddress = Utils.findRequiredViewAsType(source, R.id.user_gas_address, "field 'userGasAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    QueryIDRecyclerAdapter.UserItemViewHolder target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.copyText = null;
    target.userGasId = null;
    target.userGasName = null;
    target.userGasAddress = null;
  }
}

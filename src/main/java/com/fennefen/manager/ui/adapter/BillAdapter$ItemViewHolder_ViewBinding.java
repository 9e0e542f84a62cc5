/*
 * Looks up the four text views of a BillAdapter row holder by id when the holder is bound, and
 * clears them on unbind. Each lookup fails immediately if the layout lacks that id or holds
 * another view type. unbind may run once: a second call throws because the target reference is
 * already gone.
 */
package com.fennefen.manager.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class BillAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private BillAdapter.ItemViewHolder target;

  public BillAdapter$ItemViewHolder_ViewBinding(BillAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.billCheckTv = Utils.findRequiredViewAsType(source, R.id.bill_check, "field 'billCheckTv'", TextView.class);
    target.billDateTv = Utils.findRequiredViewAsType(source, R.id.bill_date, "field 'billDateTv'", TextView.class);
    target.billAmountTv = Utils.findRequiredViewAsType(source, R.id.bill_amount, "field 'billAmountTv'", TextView.class);
    target.billStatusTv = Utils.findRequiredViewAsType(source, R.id.bill_status, "field 'billStatusTv'", TextView.class);
  }

  @Override
  public void unbind() {
    BillAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.billCheckTv = null;
    target.billDateTv = null;
    target.billAmountTv = null;
    target.billStatusTv = null;
  }
}

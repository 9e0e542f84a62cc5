/*
 * Binds the check box and three text views of a MeterInfoAdapter row holder to the views with the
 * matching ids in the row layout. Every lookup is required and checked against its expected class,
 * so a layout missing any of these views fails when the holder is created. unbind nulls the stored
 * target first, then the fields, and throws if run again.
 */
package com.fennefen.manager.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class MeterInfoAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private MeterInfoAdapter.ItemViewHolder target;

  public MeterInfoAdapter$ItemViewHolder_ViewBinding(MeterInfoAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.meterCheckBox = Utils.findRequiredViewAsType(source, R.id.meter_check, "field 'meterCheckBox'", CheckBox.class);
    target.meterNumberTv = Utils.findRequiredViewAsType(source, R.id.meter_number, "field 'meterNumberTv'", TextView.class);
    target.meterTypeTv = Utils.findRequiredViewAsType(source, R.id.meter_type, "field 'meterTypeTv'", TextView.class);
    target.meterCodeTv = Utils.findRequiredViewAsType(source, R.id.meter_code, "field 'meterCodeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MeterInfoAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.meterCheckBox = null;
    target.meterNumberTv = null;
    target.meterTypeTv = null;
    target.meterCodeTv = null;
  }
}

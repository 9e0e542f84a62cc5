/*
 * Binds the four input views of a BottleRecyclerAdapter row holder, a check box, two edit fields
 * and a NumberAddView counter, to the views with matching ids in the row layout, and clears them
 * again on unbind. Each lookup throws if its id is absent or the view is of another class, so the
 * layout must supply all four. unbind drops the target before clearing the fields and throws when
 * called a second time.
 */
package com.fennefen.manager.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;
import com.fennefen.manager.wigdet.NumberAddView;

public class BottleRecyclerAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private BottleRecyclerAdapter.ItemViewHolder target;

  public BottleRecyclerAdapter$ItemViewHolder_ViewBinding(BottleRecyclerAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.bottleCheckBox = Utils.findRequiredViewAsType(source, R.id.bottle_checkbox, "field 'bottleCheckBox'", CheckBox.class);
    target.bottleTypeEdit = Utils.findRequiredViewAsType(source, R.id.bottle_type_edit, "field 'bottleTypeEdit'", EditText.class);
    target.unitPriceEdit = Utils.findRequiredViewAsType(source, R.id.unit_price_edit, "field 'unitPriceEdit'", EditText.class);
    target.amountView = Utils.findRequiredViewAsType(source, R.id.count_view, "field 'amountView'", NumberAddView.class);
  }

  @Override
  public void unbind() {
    BottleRecyclerAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottleCheckBox = null;
    target.bottleTypeEdit = null;
    target.unitPriceEdit = null;
    target.amountView = null;
  }
}

/*
 * Connects the ModifyItemActivity layout to the activity. The constructor finds each required view
 * in source by resource id and stores it into the activity's fields. It also attaches debounced
 * click listeners to the add, save and delete views, and all three forward to the activity's
 * single onClick, which must tell them apart by the clicked view. unbind reverses this and may run
 * only once: it nulls those fields and detaches the listeners, so the views no longer reach the
 * activity.
 */
package com.fennefen.manager.ui.activity.order;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;
import com.fennefen.manager.wigdet.MoneyEditText;
import com.fennefen.manager.wigdet.NumberAddView;

public class ModifyItemActivity_ViewBinding implements Unbinder {
  /**
   * Held only between the constructor and unbind; unbind uses a null here to detect that it has
   * already run.
   */
  private ModifyItemActivity target;

  /**
   * The three listener views are kept here because unbind must still reach them after the
   * activity's fields are nulled, and the delete view has no activity field at all.
   */
  private View addPayItemView;

  private View savePayItemView;

  private View deletePayItemView;

  /**
   * Utils throws IllegalStateException if an id is missing from source or a found view is not of
   * the stated class; the quoted description names the field or method in that message.
   */
  public ModifyItemActivity_ViewBinding(final ModifyItemActivity target, View source) {
    this.target = target;

    View view;
    target.payItemName = Utils.findRequiredViewAsType(source, R.id.pay_item_name, "field 'payItemName'", EditText.class);
    target.payItemUnit = Utils.findRequiredViewAsType(source, R.id.pay_item_unit, "field 'payItemUnit'", EditText.class);
    target.itemMaterialCost = Utils.findRequiredViewAsType(source, R.id.pay_item_material_cost, "field 'itemMaterialCost'", MoneyEditText.class);
    target.itemServiceCost = Utils.findRequiredViewAsType(source, R.id.pay_item_service_cost, "field 'itemServiceCost'", MoneyEditText.class);
    view = Utils.findRequiredView(source, R.id.add_pay_item, "field 'addPayItemBtn' and method 'onClick'");
    target.addPayItemBtn = Utils.castView(view, R.id.add_pay_item, "field 'addPayItemBtn'", Button.class);
    addPayItemView = view;
    // The anonymous listener captures target, so the view keeps a path to the activity until
    // unbind removes the listener; DebouncingOnClickListener drops repeat clicks that arrive while
    // one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.modifyBtnLinear = Utils.findRequiredViewAsType(source, R.id.modify_btn_linear, "field 'modifyBtnLinear'", LinearLayout.class);
    target.countView = Utils.findRequiredViewAsType(source, R.id.material_count_view, "field 'countView'", NumberAddView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.save_pay_item, "field 'saveItemBtn' and method 'onClick'");
    target.saveItemBtn = Utils.castView(view, R.id.save_pay_item, "field 'saveItemBtn'", Button.class);
    savePayItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only a click handler is bound for this id; the activity keeps no field for the delete view.
    view = Utils.findRequiredView(source, R.id.delete_pay_item, "method 'onClick'");
    deletePayItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyItemActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payItemName = null;
    target.payItemUnit = null;
    target.itemMaterialCost = null;
    target.itemServiceCost = null;
    target.addPayItemBtn = null;
    target.modifyBtnLinear = null;
    target.countView = null;
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.saveItemBtn = null;

    // Detaching each listener releases the activity reference it captured; the field is then
    // nulled so the binding holds no view either.
    addPayItemView.setOnClickListener(null);
    addPayItemView = null;
    savePayItemView.setOnClickListener(null);
    savePayItemView = null;
    deletePayItemView.setOnClickListener(null);
    deletePayItemView = null;
  }
}

/*
 * Binds PayItemListActivity's views to its fields and routes the clicks of four views to its
 * onClick, then undoes all of it in unbind. The constructor looks up each view by id in source and
 * casts it to the field's type. The views that receive click listeners are kept, so unbind can
 * detach those listeners after clearing every bound field. The dialog buttons handled by onClick
 * are not bound here.
 */
package com.fennefen.manager.ui.activity.order;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;
import com.fennefen.manager.wigdet.PriceEditText;

public class PayItemListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks bindings that are already cleared.
   */
  private PayItemListActivity target;

  /**
   * Kept only so that unbind can remove their click listeners.
   */
  private View goPayButtonView;

  private View deleteMoneyView;

  private View addPayItemView;

  private View skipTollView;

  public PayItemListActivity_ViewBinding(final PayItemListActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time if the layout lacks the id or the view has another type;
    // the quoted text names the field in that error.
    target.itemRecycler = Utils.findRequiredViewAsType(source, R.id.item_recycler, "field 'itemRecycler'", RecyclerView.class);
    target.fixTotalPay = Utils.findRequiredViewAsType(source, R.id.fix_total_pay, "field 'fixTotalPay'", TextView.class);
    target.fixActualPay = Utils.findRequiredViewAsType(source, R.id.fix_actual_pay, "field 'fixActualPay'", PriceEditText.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);

    // go_pay_button is both stored in mPayButton and wired to onClick.
    view = Utils.findRequiredView(source, R.id.go_pay_button, "field 'mPayButton' and method 'onClick'");

    target.mPayButton = Utils.castView(view, R.id.go_pay_button, "field 'mPayButton'", Button.class);

    goPayButtonView = view;

    // ButterKnife's debouncing listener suppresses rapid repeat clicks before forwarding to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.delete_money, "field 'deleteMoneyIv' and method 'onClick'");

    target.deleteMoneyIv = Utils.castView(view, R.id.delete_money, "field 'deleteMoneyIv'", ImageView.class);

    deleteMoneyView = view;

    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.materialInfoLinear = Utils.findRequiredViewAsType(source, R.id.gas_material_info_linear, "field 'materialInfoLinear'", LinearLayout.class);
    target.mItemRecycler = Utils.findRequiredViewAsType(source, R.id.material_item_recycler, "field 'mItemRecycler'", RecyclerView.class);
    target.addItemLinear = Utils.findRequiredViewAsType(source, R.id.add_item_linear, "field 'addItemLinear'", LinearLayout.class);
    target.materialTitle = Utils.findRequiredViewAsType(source, R.id.material_title, "field 'materialTitle'", TextView.class);
    target.materialArrowImage = Utils.findRequiredViewAsType(source, R.id.finish_material_cost_arrow, "field 'materialArrowImage'", ImageView.class);

    // add_pay_item and skip_toll have no field; only their clicks are routed.
    view = Utils.findRequiredView(source, R.id.add_pay_item, "method 'onClick'");

    addPayItemView = view;

    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.skip_toll, "method 'onClick'");
    
    skipTollView = view;
    
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayItemListActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field becomes null, so the activity must not touch these views after unbinding.
    target.itemRecycler = null;
    target.fixTotalPay = null;
    target.fixActualPay = null;
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mPayButton = null;
    target.deleteMoneyIv = null;
    target.materialInfoLinear = null;
    target.mItemRecycler = null;
    target.addItemLinear = null;
    target.materialTitle = null;
    target.materialArrowImage = null;

    // Detaching the listeners drops their references to the activity.
    goPayButtonView.setOnClickListener(null);

    goPayButtonView = null;

    deleteMoneyView.setOnClickListener(null);

    deleteMoneyView = null;

    addPayItemView.setOnClickListener(null);

    addPayItemView = null;
    
    skipTollView.setOnClickListener(null);
    
    skipTollView = null;
  }
}

/*
 * Connects GasPriceActivity's annotated fields to views in the inflated layout by id, and on
 * unbind sets every one of them back to null. Unlike the customer list binding it attaches no
 * listeners, since the activity handles its only navigation through the toolbar menu.
 */
package com.fennefen.manager.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class GasPriceActivity_ViewBinding implements Unbinder {
  private GasPriceActivity target;

  /**
   * Every lookup is required: if any of the twelve ids is missing from the layout, construction
   * stops with an exception that names the field, so the activity never works with a partly bound
   * screen.
   */
  public GasPriceActivity_ViewBinding(GasPriceActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    target.step1UnitPrice = Utils.findRequiredViewAsType(source, R.id.step1_unit_price, "field 'step1UnitPrice'", TextView.class);
    target.step1GasCount = Utils.findRequiredViewAsType(source, R.id.step1_gas_count, "field 'step1GasCount'", TextView.class);
    target.step1Price = Utils.findRequiredViewAsType(source, R.id.step1_price, "field 'step1Price'", TextView.class);
    target.step2UnitPrice = Utils.findRequiredViewAsType(source, R.id.step2_unit_price, "field 'step2UnitPrice'", TextView.class);
    target.step2GasCount = Utils.findRequiredViewAsType(source, R.id.step2_gas_count, "field 'step2GasCount'", TextView.class);
    target.step2Price = Utils.findRequiredViewAsType(source, R.id.step2_price, "field 'step2Price'", TextView.class);
    target.step3UnitPrice = Utils.findRequiredViewAsType(source, R.id.step3_unit_price, "field 'step3UnitPrice'", TextView.class);
    target.step3GasCount = Utils.findRequiredViewAsType(source, R.id.step3_gas_count, "field 'step3GasCount'", TextView.class);
    target.step3Price = Utils.findRequiredViewAsType(source, R.id.step3_price, "field 'step3Price'", TextView.class);
    target.cycleGasCount = Utils.findRequiredViewAsType(source, R.id.cycle_gas_count, "field 'cycleGasCount'", TextView.class);
  }

  @Override
  public void unbind() {
    GasPriceActivity target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views; any access after this point
    // sees null.
    target.toolbarTitle = null;
    target.mToolbar = null;
    target.step1UnitPrice = null;
    target.step1GasCount = null;
    target.step1Price = null;
    target.step2UnitPrice = null;
    target.step2GasCount = null;
    target.step2Price = null;
    target.step3UnitPrice = null;
    target.step3GasCount = null;
    target.step3Price = null;
    target.cycleGasCount = null;
  }
}

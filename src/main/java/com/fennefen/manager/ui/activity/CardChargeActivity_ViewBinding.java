/*
 * Looks up the charge container, toolbar and toolbar title in the given root view and stores them
 * in a CardChargeActivity's fields, then nulls those fields on unbind.
 */
package com.fennefen.manager.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class CardChargeActivity_ViewBinding implements Unbinder {
  private CardChargeActivity target;

  public CardChargeActivity_ViewBinding(CardChargeActivity target, View source) {
    this.target = target;

    target.chargeContainer = Utils.findRequiredViewAsType(source, R.id.charge_container, "field 'chargeContainer'", FrameLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CardChargeActivity target = this.target;
    // Clearing target before the fields are nulled makes a second unbind call throw
    // IllegalStateException instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chargeContainer = null;
    target.mToolbar = null;
    target.mToolbarTitle = null;
  }
}

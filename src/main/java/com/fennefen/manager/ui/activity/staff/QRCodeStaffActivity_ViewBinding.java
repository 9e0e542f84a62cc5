/*
 * Connects the QRCodeStaffActivity view fields to views in a layout and clears them again. The
 * constructor looks up each id in source and casts it to the field's type, and the message names
 * the field when a lookup fails. There are no click handlers, so unbind only has to null the nine
 * fields.
 */
package com.fennefen.manager.ui.activity.staff;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class QRCodeStaffActivity_ViewBinding implements Unbinder {
  private QRCodeStaffActivity target;

  public QRCodeStaffActivity_ViewBinding(QRCodeStaffActivity target, View source) {
    this.target = target;

    // Each field is assigned only after its own lookup succeeds, so a missing id stops binding at
    // that field.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    target.chargeBalanceTv = Utils.findRequiredViewAsType(source, R.id.recharge_balance, "field 'chargeBalanceTv'", TextView.class);
    target.accountNameTv = Utils.findRequiredViewAsType(source, R.id.recharge_account_name, "field 'accountNameTv'", TextView.class);
    target.accountAddressTv = Utils.findRequiredViewAsType(source, R.id.account_address_tv, "field 'accountAddressTv'", TextView.class);
    target.qrImage = Utils.findRequiredViewAsType(source, R.id.qr_image, "field 'qrImage'", ImageView.class);
    target.accountCode = Utils.findRequiredViewAsType(source, R.id.account_code, "field 'accountCode'", TextView.class);
    target.payMethodTv = Utils.findRequiredViewAsType(source, R.id.recharge_method, "field 'payMethodTv'", TextView.class);
    target.showPayTitle = Utils.findRequiredViewAsType(source, R.id.show_pay_title, "field 'showPayTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    QRCodeStaffActivity target = this.target;
    // Unbinding is allowed only once. The target is cleared before its fields, so a second call
    // throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.mToolbar = null;
    target.chargeBalanceTv = null;
    target.accountNameTv = null;
    target.accountAddressTv = null;
    target.qrImage = null;
    target.accountCode = null;
    target.payMethodTv = null;
    target.showPayTitle = null;
  }
}

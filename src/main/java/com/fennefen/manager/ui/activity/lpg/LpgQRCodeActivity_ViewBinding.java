/*
 * Connects LpgQRCodeActivity's annotated view fields, the toolbar, labels, amount, QR image and
 * section titles, to views found by id in the given source view. The constructor assigns every
 * field at once, so the activity can use them as soon as binding returns. unbind nulls the same
 * fields so the activity no longer holds its views, and it can run only once.
 */
package com.fennefen.manager.ui.activity.lpg;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class LpgQRCodeActivity_ViewBinding implements Unbinder {
  private LpgQRCodeActivity target;

  /**
   * Each lookup fails with an error naming the field if the id is missing or the view is not the
   * expected type, so the layout must contain all ten ids.
   */
  public LpgQRCodeActivity_ViewBinding(LpgQRCodeActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbarTb = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbarTb'", Toolbar.class);
    target.scanSourceTv = Utils.findRequiredViewAsType(source, R.id.scan_source_tv, "field 'scanSourceTv'", TextView.class);
    target.totalPayPrice = Utils.findRequiredViewAsType(source, R.id.total_pay_price, "field 'totalPayPrice'", TextView.class);
    target.lpgQrImage = Utils.findRequiredViewAsType(source, R.id.lpg_qr_image, "field 'lpgQrImage'", ImageView.class);
    target.qrCompName = Utils.findRequiredViewAsType(source, R.id.qr_comp_name, "field 'qrCompName'", TextView.class);
    target.qrStoreName = Utils.findRequiredViewAsType(source, R.id.qr_store_name, "field 'qrStoreName'", TextView.class);
    target.qrBottleInfo = Utils.findRequiredViewAsType(source, R.id.qr_bottle_info, "field 'qrBottleInfo'", TextView.class);
    target.storeTitleTv = Utils.findRequiredViewAsType(source, R.id.store_title, "field 'storeTitleTv'", TextView.class);
    target.itemTitleTv = Utils.findRequiredViewAsType(source, R.id.qr_item_title, "field 'itemTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LpgQRCodeActivity target = this.target;
    // target is cleared on the first unbind, so calling it again throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.mToolbarTb = null;
    target.scanSourceTv = null;
    target.totalPayPrice = null;
    target.lpgQrImage = null;
    target.qrCompName = null;
    target.qrStoreName = null;
    target.qrBottleInfo = null;
    target.storeTitleTv = null;
    target.itemTitleTv = null;
  }
}

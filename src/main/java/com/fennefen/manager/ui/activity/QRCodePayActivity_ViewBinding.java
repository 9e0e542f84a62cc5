/*
 * Binds QRCodePayActivity's toolbar, title, QR image and charge button by id, and sends debounced
 * taps on the button to chargeCard. unbind may run once; it nulls these fields and removes the
 * listener.
 */
package com.fennefen.manager.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class QRCodePayActivity_ViewBinding implements Unbinder {
  private QRCodePayActivity target;

  /**
   * Kept so unbind can detach the listener after the activity's field is nulled.
   */
  private View chargeCardView;

  public QRCodePayActivity_ViewBinding(final QRCodePayActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.qrImage = Utils.findRequiredViewAsType(source, R.id.qr_image, "field 'qrImage'", ImageView.class);
    // Found once for both the field and the click method; a missing id throws.
    view = Utils.findRequiredView(source, R.id.charge_card_btn, "field 'chargeCard' and method 'chargeCard'");
    target.chargeCard = Utils.castView(view, R.id.charge_card_btn, "field 'chargeCard'", Button.class);
    chargeCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chargeCard(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QRCodePayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.toolbarTitle = null;
    target.qrImage = null;
    target.chargeCard = null;

    chargeCardView.setOnClickListener(null);
    chargeCardView = null;
  }
}

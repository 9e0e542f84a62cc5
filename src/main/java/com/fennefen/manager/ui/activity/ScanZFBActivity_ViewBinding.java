/*
 * Assigns ScanZFBActivity's four view fields from the inflated layout by id. Each lookup fails
 * when the view is absent or of the wrong type. No listeners are attached here. unbind nulls the
 * fields and throws if called a second time, because the stored target is cleared on the first
 * call.
 */
package com.fennefen.manager.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class ScanZFBActivity_ViewBinding implements Unbinder {
  private ScanZFBActivity target;

  public ScanZFBActivity_ViewBinding(ScanZFBActivity target, View source) {
    this.target = target;

    target.zfbQRCodeImage = Utils.findRequiredViewAsType(source, R.id.zfb_qrcode_image, "field 'zfbQRCodeImage'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    target.zfbBgRelative = Utils.findRequiredViewAsType(source, R.id.zfb_bg_relative, "field 'zfbBgRelative'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ScanZFBActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zfbQRCodeImage = null;
    target.toolbarTitle = null;
    target.mToolbar = null;
    target.zfbBgRelative = null;
  }
}

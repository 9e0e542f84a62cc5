/*
 * Connects a BuyGasGuideActivity to its back image and web view by looking each one up in the
 * given root view, and nulls both fields again on unbind. A missing or wrongly typed view makes
 * the lookup throw rather than leave a field null.
 */
package com.fennefen.manager.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class BuyGasGuideActivity_ViewBinding implements Unbinder {
  private BuyGasGuideActivity target;

  public BuyGasGuideActivity_ViewBinding(BuyGasGuideActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    BuyGasGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.webView = null;
  }
}

/*
 * ButterKnife binding for CardTypeActivity. The constructor looks up the toolbar, the title, both
 * device rows and both check images in the source view, stores them in the activity's fields, and
 * wires each row to the activity's onClick through a debouncing listener. unbind undoes all of
 * this once. The row views are kept here only so their listeners can be removed.
 */
package com.fennefen.manager.ui.activity.card;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class CardTypeActivity_ViewBinding implements Unbinder {
  private CardTypeActivity target;

  private View nfcRelativeView;
  private View bleRelativeView;

  public CardTypeActivity_ViewBinding(final CardTypeActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls fail with an exception naming the field if the layout lacks the id,
    // so renaming a layout id breaks binding at runtime.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.nfc_relative, "field 'nfcRelative' and method 'onClick'");
    target.nfcRelative = Utils.castView(view, R.id.nfc_relative, "field 'nfcRelative'", RelativeLayout.class);
    nfcRelativeView = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled,
    // which keeps a quick double tap from reaching onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ble_relative, "field 'bleRelative' and method 'onClick'");
    target.bleRelative = Utils.castView(view, R.id.ble_relative, "field 'bleRelative'", RelativeLayout.class);
    bleRelativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.nfcSelectImage = Utils.findRequiredViewAsType(source, R.id.nfc_select_image, "field 'nfcSelectImage'", ImageView.class);
    target.bleSelectImage = Utils.findRequiredViewAsType(source, R.id.ble_select_image, "field 'bleSelectImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    CardTypeActivity target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbarTitle = null;
    target.mToolbar = null;
    target.nfcRelative = null;
    target.bleRelative = null;
    target.nfcSelectImage = null;
    target.bleSelectImage = null;

    // Removing the listeners drops their references to the activity, which the anonymous listeners
    // captured through target.
    nfcRelativeView.setOnClickListener(null);
    nfcRelativeView = null;
    bleRelativeView.setOnClickListener(null);
    bleRelativeView = null;
  }
}

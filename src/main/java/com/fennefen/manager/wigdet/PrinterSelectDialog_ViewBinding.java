/*
 * Binds PrinterSelectDialog's list, its settings TextView and the click handler on that TextView.
 * The constructor fails if an id is missing or the view is not a TextView. unbind releases
 * everything, and a second unbind throws.
 */
package com.fennefen.manager.wigdet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class PrinterSelectDialog_ViewBinding implements Unbinder {
  private PrinterSelectDialog target;

  private View goSettingView;

  @UiThread
  public PrinterSelectDialog_ViewBinding(PrinterSelectDialog target, View source) {
    this.target = target;

    View view;
    target.printerRecyclerView = Utils.findRequiredViewAsType(source, R.id.printer_recycler, "field 'printerRecyclerView'", RecyclerView.class);
    // One lookup serves both the goSettingTv field and the onClick wiring, so the same view gets
    // the cast and the listener.
    view = Utils.findRequiredView(source, R.id.go_setting, "field 'goSettingTv' and method 'onClick'");
    target.goSettingTv = Utils.castView(view, R.id.go_setting, "field 'goSettingTv'", TextView.class);
    goSettingView = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the current one finishes
    // dispatching.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrinterSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.printerRecyclerView = null;
    target.goSettingTv = null;

    // Clearing the listener keeps the settings link from calling into the cleared dialog.
    goSettingView.setOnClickListener(null);
    goSettingView = null;
  }
}

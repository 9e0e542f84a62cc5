/*
 * Binds OrderStyleDialog's fields and click handler to views in its layout. The constructor fails
 * if either id is missing. unbind clears the references, and a second unbind throws.
 */
package com.fennefen.manager.wigdet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class OrderStyleDialog_ViewBinding implements Unbinder {
  private OrderStyleDialog target;

  private View sexCancelView;

  @UiThread
  public OrderStyleDialog_ViewBinding(OrderStyleDialog target, View source) {
    this.target = target;

    View view;
    target.styleRecyclerView = Utils.findRequiredViewAsType(source, R.id.style_recycler, "field 'styleRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.sex_cancel, "method 'onClick'");
    sexCancelView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the current one finishes
    // dispatching, so a double tap dismisses only once.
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
    OrderStyleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.styleRecyclerView = null;

    // Detaching the click listener stops later clicks from reaching the cleared target.
    sexCancelView.setOnClickListener(null);
    sexCancelView = null;
  }
}

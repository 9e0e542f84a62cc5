/*
 * Sets MoreMeterActivity's recycler, title and toolbar fields from the source view and sends
 * sure_btn clicks to onClick through a debouncing listener. The button has no activity field, so
 * its view is kept in viewSureBtn for unbind to detach. A missing id throws at bind time, and a
 * second unbind throws IllegalStateException.
 */
package com.fennefen.manager.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class MoreMeterActivity_ViewBinding implements Unbinder {
  private MoreMeterActivity target;

  private View viewSureBtn;

  public MoreMeterActivity_ViewBinding(final MoreMeterActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.sure_btn, "method 'onClick'");
    viewSureBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MoreMeterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.toolbarTitle = null;
    target.mToolbar = null;

    // The listener captures target, so removing it here is what stops the button from keeping the
    // finished activity reachable.
    viewSureBtn.setOnClickListener(null);
    viewSureBtn = null;
  }
}

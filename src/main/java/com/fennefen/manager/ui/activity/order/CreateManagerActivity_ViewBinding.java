/*
 * Binds three text views, the toolbar title and the toolbar of CreateManagerActivity to its
 * fields, and sends clicks on three views to its onClick through ButterKnife's
 * DebouncingOnClickListener. The constructor finds each view by id and fails if one is absent. It
 * keeps the clickable views in private fields so unbind can later detach their listeners. unbind
 * clears the target's fields and those kept views, and may run only once.
 */
package com.fennefen.manager.ui.activity.order;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class CreateManagerActivity_ViewBinding implements Unbinder {
  private CreateManagerActivity target;

  private View disposeView;

  private View approvalView;

  private View commitView;

  public CreateManagerActivity_ViewBinding(final CreateManagerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dispose_tv, "field 'disposeTv' and method 'onClick'");
    target.disposeTv = Utils.castView(view, R.id.dispose_tv, "field 'disposeTv'", TextView.class);
    disposeView = view;
    // Each listener passes the clicked view itself, so the target's single onClick tells the three
    // views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.approval_tv, "field 'approvalTv' and method 'onClick'");
    target.approvalTv = Utils.castView(view, R.id.approval_tv, "field 'approvalTv'", TextView.class);
    approvalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    // The commit view is wired for clicks only, so no target field receives it, but it is still
    // kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.create_order_commit, "method 'onClick'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CreateManagerActivity target = this.target;
    // Clearing the target reference first means a second unbind call fails here before any field
    // is touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.disposeTv = null;
    target.approvalTv = null;
    target.mToolbarTitle = null;
    target.mToolbar = null;

    disposeView.setOnClickListener(null);
    disposeView = null;
    approvalView.setOnClickListener(null);
    approvalView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}

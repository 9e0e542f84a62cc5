/*
 * Binds the toolbar, its title, four picker text views, the customer text view and the work
 * content field of CreateOrderActivity. Clicks on six views go to the activity's onClick through
 * debouncing listeners. Each clickable view is found once, cast into its target field where it has
 * one, and kept in a private field. Its listener forwards the clicked view, so onClick can switch
 * on its id. unbind clears the target reference first, then every bound field, then detaches and
 * drops the six kept views. A second call throws.
 */
package com.fennefen.manager.ui.activity.order;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class CreateOrderActivity_ViewBinding implements Unbinder {
  private CreateOrderActivity target;

  private View orderStyleView;

  private View serviceStyleView;

  private View childServiceView;

  private View appointTimeView;

  private View customNameView;

  private View nextView;

  public CreateOrderActivity_ViewBinding(final CreateOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, so every view named here must
    // exist in the activity's content view.
    view = Utils.findRequiredView(source, R.id.order_style_tv, "field 'orderStyleTv' and method 'onClick'");
    target.orderStyleTv = Utils.castView(view, R.id.order_style_tv, "field 'orderStyleTv'", TextView.class);
    orderStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_style_tv, "field 'serviceStyleTv' and method 'onClick'");
    target.serviceStyleTv = Utils.castView(view, R.id.service_style_tv, "field 'serviceStyleTv'", TextView.class);
    serviceStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_style_child_tv, "field 'childeServiceTv' and method 'onClick'");
    target.childeServiceTv = Utils.castView(view, R.id.service_style_child_tv, "field 'childeServiceTv'", TextView.class);
    childServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.appoint_time_tv, "field 'appointTimeTv' and method 'onClick'");
    target.appointTimeTv = Utils.castView(view, R.id.appoint_time_tv, "field 'appointTimeTv'", TextView.class);
    appointTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The work content field is bound but not clickable, so no view is kept for it and unbind only
    // nulls the target field.
    target.workContentEt = Utils.findRequiredViewAsType(source, R.id.work_content_et, "field 'workContentEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_custom_tv, "field 'customNameTv' and method 'onClick'");
    target.customNameTv = Utils.castView(view, R.id.search_custom_tv, "field 'customNameTv'", TextView.class);
    customNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    // The next button has no target field; it is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.create_order_next, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CreateOrderActivity target = this.target;
    // Clearing the target first makes a repeated unbind fail before any field or listener is
    // touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderStyleTv = null;
    target.serviceStyleTv = null;
    target.childeServiceTv = null;
    target.appointTimeTv = null;
    target.workContentEt = null;
    target.customNameTv = null;
    target.mToolbarTitle = null;
    target.mToolbar = null;

    // Removing each listener stops a click arriving after unbind from reaching an activity whose
    // fields are already null.
    orderStyleView.setOnClickListener(null);
    orderStyleView = null;
    serviceStyleView.setOnClickListener(null);
    serviceStyleView = null;
    childServiceView.setOnClickListener(null);
    childServiceView = null;
    appointTimeView.setOnClickListener(null);
    appointTimeView = null;
    customNameView.setOnClickListener(null);
    customNameView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}

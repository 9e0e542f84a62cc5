/*
 * Connects PayStatusActivity's annotated fields and its onClick method to the views under a given
 * root view, and undoes that in unbind. The constructor looks up each id and casts it into the
 * matching field. For the five clickable ids, it installs a DebouncingOnClickListener that
 * forwards to target.onClick. It keeps those views in its own fields so that unbind can remove
 * their listeners. unbind clears target and throws on a second call, so it may run only once.
 */
package com.fennefen.manager.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class PayStatusActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here means the bindings are already
   * released.
   */
  private PayStatusActivity target;

  /**
   * Kept only so that unbind can detach the listener; the four view fields below follow the same
   * pattern.
   */
  private View callPhoneView;

  private View queryBillBtnView;

  private View toolbarRightIvView;

  private View payCompleteView;

  private View retryPayBtnView;

  /**
   * Each description string names the field or method and appears in the error when source lacks a
   * required id.
   */
  public PayStatusActivity_ViewBinding(PayStatusActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.statusIcon = Utils.findRequiredViewAsType(source, R.id.status_icon, "field 'statusIcon'", ImageView.class);
    target.successLinear = Utils.findRequiredViewAsType(source, R.id.success_status_linear, "field 'successLinear'", LinearLayout.class);
    target.failedLinear = Utils.findRequiredViewAsType(source, R.id.failed_status_linear, "field 'failedLinear'", LinearLayout.class);
    target.waitLinear = Utils.findRequiredViewAsType(source, R.id.wait_status_linear, "field 'waitLinear'", LinearLayout.class);
    // mCallPhone, queryBillBtn and toolbarRightIv are both fields and click targets, so one lookup
    // feeds the cast, the saved view and the listener.
    view = Utils.findRequiredView(source, R.id.call_phone, "field 'mCallPhone' and method 'onClick'");
    target.mCallPhone = Utils.castView(view, R.id.call_phone, "field 'mCallPhone'", TextView.class);
    callPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.query_bill_btn, "field 'queryBillBtn' and method 'onClick'");
    target.queryBillBtn = Utils.castView(view, R.id.query_bill_btn, "field 'queryBillBtn'", Button.class);
    queryBillBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_right_iv, "field 'toolbarRightIv' and method 'onClick'");
    target.toolbarRightIv = Utils.castView(view, R.id.toolbar_right_iv, "field 'toolbarRightIv'", ImageView.class);
    toolbarRightIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // pay_complete and retry_pay_btn have no field in the activity, so only the view kept here
    // refers to them.
    view = Utils.findRequiredView(source, R.id.pay_complete, "method 'onClick'");
    payCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.retry_pay_btn, "method 'onClick'");
    retryPayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayStatusActivity target = this.target;
    // Taking target into a local and clearing the field first makes a repeated call fail at once
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.toolbarTitle = null;
    target.statusIcon = null;
    target.successLinear = null;
    target.failedLinear = null;
    target.waitLinear = null;
    target.mCallPhone = null;
    target.queryBillBtn = null;
    target.toolbarRightIv = null;

    // Removing the listeners drops their reference back to the activity through target.
    callPhoneView.setOnClickListener(null);
    callPhoneView = null;
    queryBillBtnView.setOnClickListener(null);
    queryBillBtnView = null;
    toolbarRightIvView.setOnClickListener(null);
    toolbarRightIvView = null;
    payCompleteView.setOnClickListener(null);
    payCompleteView = null;
    retryPayBtnView.setOnClickListener(null);
    retryPayBtnView = null;
  }
}

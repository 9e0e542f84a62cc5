/*
 * Binds PayCodeActivity's views and click handlers through ButterKnife. The constructor finds the
 * five views the activity declares with BindView, assigns them to its fields, and attaches a
 * listener to each of the four buttons named in OnClick that forwards to target.onClick. It keeps
 * the button views so unbind can clear their listeners and then null out the activity's view
 * fields.
 */
package com.fennefen.manager.ui.activity.order;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class PayCodeActivity_ViewBinding implements Unbinder {
  private PayCodeActivity target;

  private View wxScanView;

  private View aliScanView;

  private View wxPayrollView;

  private View aliPayrollView;

  /**
   * findRequiredView throws if a view is missing from the layout, using the given field or method
   * description in its message.
   */
  public PayCodeActivity_ViewBinding(final PayCodeActivity target, View source) {
    this.target = target;

    View view;
    target.scanMoney = Utils.findRequiredViewAsType(source, R.id.scan_money, "field 'scanMoney'", TextView.class);
    target.qrCodeImage = Utils.findRequiredViewAsType(source, R.id.qr_code_image, "field 'qrCodeImage'", ImageView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    target.scanTypeTipTv = Utils.findRequiredViewAsType(source, R.id.scan_type_tips, "field 'scanTypeTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wx_scan_tv, "method 'onClick'");
    wxScanView = view;
    // DebouncingOnClickListener ignores further clicks fired right after a handled one, so a quick
    // double tap does not send two payment requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ali_scan_tv, "method 'onClick'");
    aliScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_payroll_tv, "method 'onClick'");
    wxPayrollView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ali_payroll_tv, "method 'onClick'");
    aliPayrollView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PayCodeActivity target = this.target;
    // A second unbind call throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanMoney = null;
    target.qrCodeImage = null;
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.scanTypeTipTv = null;

    // Removing the listeners releases their references to the activity.
    wxScanView.setOnClickListener(null);
    wxScanView = null;
    aliScanView.setOnClickListener(null);
    aliScanView = null;
    wxPayrollView.setOnClickListener(null);
    wxPayrollView = null;
    aliPayrollView.setOnClickListener(null);
    aliPayrollView = null;
  }
}

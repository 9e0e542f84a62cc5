/*
 * ButterKnife view binding for TaskDetailActivity. The constructor looks up each required view in
 * the source view, assigns typed views to the activity's fields, and attaches debouncing click
 * listeners that all call target.onClick(v). The views that carry listeners are also kept in this
 * object's own fields. unbind reverses this: it clears the activity's fields and detaches every
 * listener, and it can run only once. Because every click goes to a single onClick, that method
 * must tell the views apart by v.
 */
package com.fennefen.manager.ui.activity.order;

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

public class TaskDetailActivity_ViewBinding implements Unbinder {
  private TaskDetailActivity target;

  /**
   * These hold the clickable views so unbind can remove their listeners; the activity's fields
   * alone cannot reach the two views bound only for clicks.
   */
  private View viewToolbarRightIv;

  private View viewOrderCustCode;

  private View viewOrderUserMobile;

  private View viewOrderClientMobile;

  private View viewOrderOpenCardBtn;

  private View viewAddNotice;

  private View viewArrivedOrOpenCard;

  private View viewAcceptedExpandOrFold;

  private View viewUrgeExpandOrFold;

  /**
   * findRequiredView throws IllegalStateException if an id is missing from source, using the
   * quoted description to name the field or method, so the layout must contain every id used here.
   */
  public TaskDetailActivity_ViewBinding(final TaskDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // Views that are both a field and a click target are found once, then cast to the field type
    // with castView, which throws if the view's class does not match.
    view = Utils.findRequiredView(source, R.id.toolbar_right_iv, "field 'mToolbarRightIv' and method 'onClick'");
    target.mToolbarRightIv = Utils.castView(view, R.id.toolbar_right_iv, "field 'mToolbarRightIv'", ImageView.class);
    viewToolbarRightIv = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, which
    // prevents a quick double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    target.arrivedTimeTv = Utils.findRequiredViewAsType(source, R.id.arrived_time, "field 'arrivedTimeTv'", TextView.class);
    target.orderUserNameTv = Utils.findRequiredViewAsType(source, R.id.item_order_user_name, "field 'orderUserNameTv'", TextView.class);
    // The customer code text responds to clicks as well as showing text.
    view = Utils.findRequiredView(source, R.id.item_order_cust_code, "field 'orderCustCodeTv' and method 'onClick'");
    target.orderCustCodeTv = Utils.castView(view, R.id.item_order_cust_code, "field 'orderCustCodeTv'", TextView.class);
    viewOrderCustCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both phone number views are clickable; onClick receives the tapped view, so it must tell
    // them apart by id.
    view = Utils.findRequiredView(source, R.id.item_order_user_mobile, "field 'orderUserMobileTv' and method 'onClick'");
    target.orderUserMobileTv = Utils.castView(view, R.id.item_order_user_mobile, "field 'orderUserMobileTv'", TextView.class);
    viewOrderUserMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_order_client_mobile, "field 'orderUserClientMobileTv' and method 'onClick'");
    target.orderUserClientMobileTv = Utils.castView(view, R.id.item_order_client_mobile, "field 'orderUserClientMobileTv'", TextView.class);
    viewOrderClientMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The plain fields from here on are display-only and have no listener.
    target.orderUserAddressTv = Utils.findRequiredViewAsType(source, R.id.item_order_user_address, "field 'orderUserAddressTv'", TextView.class);
    target.orderUserTypeTv = Utils.findRequiredViewAsType(source, R.id.item_order_user_type, "field 'orderUserTypeTv'", TextView.class);
    target.orderMeterTypeTv = Utils.findRequiredViewAsType(source, R.id.item_order_meter_type, "field 'orderMeterTypeTv'", TextView.class);
    // The open-card button is stored as a Button and also receives clicks.
    view = Utils.findRequiredView(source, R.id.item_order_open_card_btn, "field 'orderOpenCardBtn' and method 'onClick'");
    target.orderOpenCardBtn = Utils.castView(view, R.id.item_order_open_card_btn, "field 'orderOpenCardBtn'", Button.class);
    viewOrderOpenCardBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.orderControlNoTv = Utils.findRequiredViewAsType(source, R.id.item_order_control_no, "field 'orderControlNoTv'", TextView.class);
    target.orderInsuranceCodeTv = Utils.findRequiredViewAsType(source, R.id.item_order_insurance_code, "field 'orderInsuranceCodeTv'", TextView.class);
    target.orderMeterDirectTv = Utils.findRequiredViewAsType(source, R.id.item_order_meter_direct, "field 'orderMeterDirectTv'", TextView.class);
    target.orderMeterGasCountTv = Utils.findRequiredViewAsType(source, R.id.item_order_meter_gas_count, "field 'orderMeterGasCountTv'", TextView.class);
    target.orderPaperIdTv = Utils.findRequiredViewAsType(source, R.id.item_order_paper_code, "field 'orderPaperIdTv'", TextView.class);
    target.orderPaperTypeTv = Utils.findRequiredViewAsType(source, R.id.item_order_paper_type, "field 'orderPaperTypeTv'", TextView.class);
    target.orderServiceTypeTv = Utils.findRequiredViewAsType(source, R.id.item_order_service_type, "field 'orderServiceTypeTv'", TextView.class);
    target.orderServiceSubclassTv = Utils.findRequiredViewAsType(source, R.id.item_order_service_subclass, "field 'orderServiceSubclassTv'", TextView.class);
    target.orderArrivedTimeTv = Utils.findRequiredViewAsType(source, R.id.item_order_arrived_time, "field 'orderArrivedTimeTv'", TextView.class);
    target.orderAcceptContentTv = Utils.findRequiredViewAsType(source, R.id.item_order_accepted_content, "field 'orderAcceptContentTv'", TextView.class);
    target.orderUrgeContentTv = Utils.findRequiredViewAsType(source, R.id.item_order_urge_content, "field 'orderUrgeContentTv'", TextView.class);
    target.dealLinear = Utils.findRequiredViewAsType(source, R.id.deal_linear, "field 'dealLinear'", LinearLayout.class);
    // The two expand-or-fold toggles are clickable text views that share the same onClick.
    view = Utils.findRequiredView(source, R.id.tv_accepted_expand_or_fold, "field 'acceptedExpandOrFoldTv' and method 'onClick'");
    target.acceptedExpandOrFoldTv = Utils.castView(view, R.id.tv_accepted_expand_or_fold, "field 'acceptedExpandOrFoldTv'", TextView.class);
    viewAcceptedExpandOrFold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_urge_expand_or_fold, "field 'urgeExpandOrFoldTv' and method 'onClick'");
    target.urgeExpandOrFoldTv = Utils.castView(view, R.id.tv_urge_expand_or_fold, "field 'urgeExpandOrFoldTv'", TextView.class);
    viewUrgeExpandOrFold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view and arrived_or_open_card get a click listener but no field on the activity, so
    // only this object holds them.
    view = Utils.findRequiredView(source, R.id.add_notice_tv, "method 'onClick'");
    viewAddNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.arrived_or_open_card, "method 'onClick'");
    viewArrivedOrOpenCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared first, so a second unbind finds null
    // and throws instead of clearing twice.
    TaskDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity field set in the constructor is nulled, so the activity keeps no views after
    // unbinding.
    target.mToolbarTitle = null;
    target.mToolbarRightIv = null;
    target.mToolbar = null;
    target.arrivedTimeTv = null;
    target.orderUserNameTv = null;
    target.orderCustCodeTv = null;
    target.orderUserMobileTv = null;
    target.orderUserClientMobileTv = null;
    target.orderUserAddressTv = null;
    target.orderUserTypeTv = null;
    target.orderMeterTypeTv = null;
    target.orderOpenCardBtn = null;
    target.orderControlNoTv = null;
    target.orderInsuranceCodeTv = null;
    target.orderMeterDirectTv = null;
    target.orderMeterGasCountTv = null;
    target.orderPaperIdTv = null;
    target.orderPaperTypeTv = null;
    target.orderServiceTypeTv = null;
    target.orderServiceSubclassTv = null;
    target.orderArrivedTimeTv = null;
    target.orderAcceptContentTv = null;
    target.orderUrgeContentTv = null;
    target.dealLinear = null;
    target.acceptedExpandOrFoldTv = null;
    target.urgeExpandOrFoldTv = null;

    // Removing the listeners stops the views from calling onClick on the activity after unbind;
    // the stored references are then dropped.
    viewToolbarRightIv.setOnClickListener(null);
    viewToolbarRightIv = null;
    viewOrderCustCode.setOnClickListener(null);
    viewOrderCustCode = null;
    viewOrderUserMobile.setOnClickListener(null);
    viewOrderUserMobile = null;
    viewOrderClientMobile.setOnClickListener(null);
    viewOrderClientMobile = null;
    viewOrderOpenCardBtn.setOnClickListener(null);
    viewOrderOpenCardBtn = null;
    viewAcceptedExpandOrFold.setOnClickListener(null);
    viewAcceptedExpandOrFold = null;
    viewUrgeExpandOrFold.setOnClickListener(null);
    viewUrgeExpandOrFold = null;
    viewAddNotice.setOnClickListener(null);
    viewAddNotice = null;
    viewArrivedOrOpenCard.setOnClickListener(null);
    viewArrivedOrOpenCard = null;
  }
}

/*
 * Binds PayStaffActivity's layout the same way: each required view is found in source, cast to its
 * field's type and stored on the activity, and nine views get debouncing listeners that forward to
 * the activity's one onClick(View). Besides customer details and price choices, it binds a
 * payment-method RadioGroup with three RadioButtons and a change_count_tv click target. The
 * private View fields hold only the clickable views so unbind can detach them. unbind may run
 * once: it nulls every activity view field, removes every listener, and throws if called again.
 */
package com.fennefen.manager.ui.activity.staff;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class PayStaffActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then treats any further call as an error.
   */
  private PayStaffActivity target;

  /**
   * Each View field below mirrors one clicked view and exists only so unbind can reach it after
   * the activity's own references are cleared.
   */
  private View toolbarRightView;

  private View payButtonView;

  private View changeCountView;

  private View buyInsuranceView;

  private View price30View;

  private View price50View;

  private View price100View;

  private View price200View;

  private View changeUserView;

  public PayStaffActivity_ViewBinding(final PayStaffActivity target, View source) {
    this.target = target;

    View view;
    // mainLinear is bound first but gets no listener. Lookups run in statement order, and a
    // missing id throws at that point, leaving every later field unset.
    target.mainLinear = Utils.findRequiredViewAsType(source, R.id.main_linear, "field 'mainLinear'", LinearLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    // The description names both the field and onClick because this view serves both roles:
    // findRequiredView fetches it once and castView checks it against TextView.
    view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "field 'toolbarRightTv' and method 'onClick'");
    target.toolbarRightTv = Utils.castView(view, R.id.toolbar_right_tv, "field 'toolbarRightTv'", TextView.class);
    this.toolbarRightView = view;
    // All listeners forward the raw clicked view to target.onClick, so the activity must branch on
    // that view, for example by id. The debouncing base class drops rapid repeat taps before
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.custNameTv = Utils.findRequiredViewAsType(source, R.id.cust_name_tv, "field 'custNameTv'", TextView.class);
    target.custAddressTv = Utils.findRequiredViewAsType(source, R.id.cust_address_tv, "field 'custAddressTv'", TextView.class);
    target.custBalanceTv = Utils.findRequiredViewAsType(source, R.id.cust_balance_tv, "field 'custBalanceTv'", TextView.class);
    target.rechargePriceEdit = Utils.findRequiredViewAsType(source, R.id.recharge_price_edit, "field 'rechargePriceEdit'", EditText.class);
    target.custCodeTv = Utils.findRequiredViewAsType(source, R.id.cust_code_tv, "field 'custCodeTv'", TextView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.choose_price_rgroup, "field 'mRadioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.pay_commit_btn, "field 'mPayButton' and method 'onClick'");
    target.mPayButton = Utils.castView(view, R.id.pay_commit_btn, "field 'mPayButton'", Button.class);
    this.payButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.custGetMoney = Utils.findRequiredViewAsType(source, R.id.cust_get_money, "field 'custGetMoney'", TextView.class);
    // changeCountTv is both a field and a click target, so it follows the find-then-cast pattern
    // and also gets a stored View for unbind.
    view = Utils.findRequiredView(source, R.id.change_count_tv, "field 'changeCountTv' and method 'onClick'");
    target.changeCountTv = Utils.castView(view, R.id.change_count_tv, "field 'changeCountTv'", TextView.class);
    this.changeCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.wxCheckLinear = Utils.findRequiredViewAsType(source, R.id.wx_check_linear, "field 'wxCheckLinear'", LinearLayout.class);
    target.aliCheckLinear = Utils.findRequiredViewAsType(source, R.id.ali_check_linear, "field 'aliCheckLinear'", LinearLayout.class);
    // The payment-method group and its three buttons are bound as plain fields, and this binding
    // attaches no listener to any of them.
    target.payMethodGroup = Utils.findRequiredViewAsType(source, R.id.pay_method_group, "field 'payMethodGroup'", RadioGroup.class);
    target.wxMethodRb = Utils.findRequiredViewAsType(source, R.id.wx_method_rb, "field 'wxMethodRb'", RadioButton.class);
    target.aliMethodRb = Utils.findRequiredViewAsType(source, R.id.ali_method_rb, "field 'aliMethodRb'", RadioButton.class);
    target.unionMethodRb = Utils.findRequiredViewAsType(source, R.id.union_method_rb, "field 'unionMethodRb'", RadioButton.class);
    target.posCheckLinear = Utils.findRequiredViewAsType(source, R.id.pos_check_linear, "field 'posCheckLinear'", LinearLayout.class);
    target.insuranceDateTv = Utils.findRequiredViewAsType(source, R.id.insurance_date, "field 'insuranceDateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buy_insurance_btn, "field 'buyInsuranceBtn' and method 'onClick'");
    target.buyInsuranceBtn = Utils.castView(view, R.id.buy_insurance_btn, "field 'buyInsuranceBtn'", Button.class);
    this.buyInsuranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.awardTips = Utils.findRequiredViewAsType(source, R.id.award_tips, "field 'awardTips'", TextView.class);
    target.awardFrame = Utils.findRequiredViewAsType(source, R.id.award_frame, "field 'awardFrame'", FrameLayout.class);
    target.awardMontyTv = Utils.findRequiredViewAsType(source, R.id.award_money_tv, "field 'awardMontyTv'", TextView.class);
    // The four preset price buttons (30, 50, 100, 200) are not stored on the activity. A tap on
    // rb_price_50 reaches target.onClick with that button, and only these View fields let unbind
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.rb_price_30, "method 'onClick'");
    this.price30View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_price_50, "method 'onClick'");
    this.price50View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_price_100, "method 'onClick'");
    this.price100View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_price_200, "method 'onClick'");
    this.price200View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // linear_change_user, a container rather than a button, is bound for clicks only, like the
    // price buttons.
    view = Utils.findRequiredView(source, R.id.linear_change_user, "method 'onClick'");
    this.changeUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PayStaffActivity target = this.target;
    // Reads target into a local before clearing this.target, so a second unbind throws while the
    // first can still null the fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the activity drop its view references; any use of these fields after
    // unbind sees null.
    target.mainLinear = null;
    target.toolbarTitle = null;
    target.mToolbar = null;
    target.toolbarRightTv = null;
    target.custNameTv = null;
    target.custAddressTv = null;
    target.custBalanceTv = null;
    target.rechargePriceEdit = null;
    target.custCodeTv = null;
    target.mRadioGroup = null;
    target.mPayButton = null;
    target.custGetMoney = null;
    target.changeCountTv = null;
    target.wxCheckLinear = null;
    target.aliCheckLinear = null;
    target.payMethodGroup = null;
    target.wxMethodRb = null;
    target.aliMethodRb = null;
    target.unionMethodRb = null;
    target.posCheckLinear = null;
    target.insuranceDateTv = null;
    target.buyInsuranceBtn = null;
    target.awardTips = null;
    target.awardFrame = null;
    target.awardMontyTv = null;

    // Each listener's anonymous class holds the activity, so the listener is removed from its view
    // before the View field itself is released.
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
    payButtonView.setOnClickListener(null);
    payButtonView = null;
    changeCountView.setOnClickListener(null);
    changeCountView = null;
    buyInsuranceView.setOnClickListener(null);
    buyInsuranceView = null;
    price30View.setOnClickListener(null);
    price30View = null;
    price50View.setOnClickListener(null);
    price50View = null;
    price100View.setOnClickListener(null);
    price100View = null;
    price200View.setOnClickListener(null);
    price200View = null;
    changeUserView.setOnClickListener(null);
    changeUserView = null;
  }
}

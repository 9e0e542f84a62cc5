/*
 * Connects an ICGasActivity to the views of its inflated layout through Butter Knife. The
 * constructor looks up each view by resource ID under a given root and stores it in a field of the
 * activity. For seventeen of those views it also installs a debouncing click listener that
 * forwards to the activity's single onClick. Every lookup is required, so a missing ID or a view
 * of the wrong class throws during construction rather than later in use. The binding keeps its
 * own reference to each clickable view, so unbind, which may run only once and only after the
 * constructor, can still detach those listeners after it has nulled the activity's fields.
 */
package com.fennefen.manager.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

/**
 * Implements Unbinder so the owner can keep this object and later release the bindings through
 * unbind; one instance serves one target and one layout.
 */
public class ICGasActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, set once in the constructor; unbind nulls it and treats null as the sign
   * that bindings were already cleared.
   */
  private ICGasActivity target;

  /**
   * Each of these View fields holds a clickable view apart from the activity's typed field,
   * because unbind nulls the activity's fields before it removes listeners; for the change-style
   * view this binding's field is the only reference there is.
   */
  private View rbGas20View;

  private View rbGas30View;

  private View rbGas50View;

  private View rbGas100View;

  private View changeUserView;

  private View toolbarRightView;

  private View gasDetailView;

  private View clickPayView;

  private View buyInsuranceView;

  private View moreMeterView;

  private View rbMoney50View;

  private View rbMoney100View;

  private View rbMoney200View;

  private View rbMoney300View;

  private View gasSelectView;

  private View moneySelectView;

  private View changeStyleView;

  /**
   * source is the root searched for every ID. Lookups run in the order written, and the first
   * missing or mistyped view throws, which leaves the activity fields assigned so far set and the
   * rest untouched.
   */
  public ICGasActivity_ViewBinding(final ICGasActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field on the activity and a click
    // listener.
    View view;
    // findRequiredViewAsType does lookup and cast in one step; the quoted description goes into
    // the exception message if the ID is absent or the view is not a LinearLayout.
    target.mainLinear = Utils.findRequiredViewAsType(source, R.id.main_linear, "field 'mainLinear'", LinearLayout.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.choose_gas_rgroup, "field 'mRadioGroup'", RadioGroup.class);
    // Views that are both a field and a click target are fetched once untyped and then cast, so
    // the same View instance gets the field and the listener; the description names both uses for
    // the error message.
    view = Utils.findRequiredView(source, R.id.rb_gas_20, "field 'buttonGas20' and method 'onClick'");
    target.buttonGas20 = Utils.castView(view, R.id.rb_gas_20, "field 'buttonGas20'", RadioButton.class);
    rbGas20View = view;
    // The debouncing listener drops further clicks until it re-enables itself on a later
    // main-thread pass, so a quick double tap reaches onClick once. The anonymous class captures
    // the constructor's target parameter, not this.target, so it keeps the activity reachable
    // until the listener is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view forwards to this same onClick, so the activity has to tell the
        // seventeen apart by the View passed in.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_gas_30, "field 'buttonGas30' and method 'onClick'");
    target.buttonGas30 = Utils.castView(view, R.id.rb_gas_30, "field 'buttonGas30'", RadioButton.class);
    rbGas30View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_gas_50, "field 'buttonGas50' and method 'onClick'");
    target.buttonGas50 = Utils.castView(view, R.id.rb_gas_50, "field 'buttonGas50'", RadioButton.class);
    rbGas50View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_gas_100, "field 'buttonGas100' and method 'onClick'");
    target.buttonGas100 = Utils.castView(view, R.id.rb_gas_100, "field 'buttonGas100'", RadioButton.class);
    rbGas100View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display and input views get a field but no listener; any reaction to them is up to the
    // activity.
    target.gasCountEdit = Utils.findRequiredViewAsType(source, R.id.gas_count_edit, "field 'gasCountEdit'", EditText.class);
    target.priceTitle = Utils.findRequiredViewAsType(source, R.id.gas_price_title, "field 'priceTitle'", TextView.class);
    target.gasPrice = Utils.findRequiredViewAsType(source, R.id.gas_price, "field 'gasPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_user, "field 'changeUser' and method 'onClick'");
    target.changeUser = Utils.castView(view, R.id.change_user, "field 'changeUser'", TextView.class);
    changeUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.gasUserID = Utils.findRequiredViewAsType(source, R.id.gas_user_id, "field 'gasUserID'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.gas_user_name, "field 'userName'", TextView.class);
    target.userAddress = Utils.findRequiredViewAsType(source, R.id.gas_user_address, "field 'userAddress'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Cast to the support-library Toolbar, so the layout must use that class or a subclass, or
    // construction throws here.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "field 'toolbarRightTv' and method 'onClick'");
    target.toolbarRightTv = Utils.castView(view, R.id.toolbar_right_tv, "field 'toolbarRightTv'", TextView.class);
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.userBalanceTxt = Utils.findRequiredViewAsType(source, R.id.user_balance, "field 'userBalanceTxt'", TextView.class);
    target.rightDetailImage = Utils.findRequiredViewAsType(source, R.id.right_detail_image, "field 'rightDetailImage'", ImageView.class);
    // A whole LinearLayout is the click target here, so taps inside it that its children do not
    // consume reach onClick.
    view = Utils.findRequiredView(source, R.id.linear_gas_detail, "field 'detailLinear' and method 'onClick'");
    target.detailLinear = Utils.castView(view, R.id.linear_gas_detail, "field 'detailLinear'", LinearLayout.class);
    gasDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_pay, "field 'clickPay' and method 'onClick'");
    target.clickPay = Utils.castView(view, R.id.click_pay, "field 'clickPay'", Button.class);
    clickPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_insurance_btn, "field 'buyInsuranceBtn' and method 'onClick'");
    target.buyInsuranceBtn = Utils.castView(view, R.id.buy_insurance_btn, "field 'buyInsuranceBtn'", Button.class);
    buyInsuranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_more_meter, "field 'moreMeterLinear' and method 'onClick'");
    target.moreMeterLinear = Utils.castView(view, R.id.linear_more_meter, "field 'moreMeterLinear'", LinearLayout.class);
    moreMeterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cardNumberTv = Utils.findRequiredViewAsType(source, R.id.card_number_tv, "field 'cardNumberTv'", TextView.class);
    target.insuranceDateTv = Utils.findRequiredViewAsType(source, R.id.insurance_date, "field 'insuranceDateTv'", TextView.class);
    target.meterQtyInfoLinear = Utils.findRequiredViewAsType(source, R.id.meter_qty_info, "field 'meterQtyInfoLinear'", LinearLayout.class);
    target.qtyBalanceTv = Utils.findRequiredViewAsType(source, R.id.qty_balance, "field 'qtyBalanceTv'", TextView.class);
    target.meterQtyBalanceTv = Utils.findRequiredViewAsType(source, R.id.meter_qty_balance, "field 'meterQtyBalanceTv'", TextView.class);
    target.meterQtyLinear = Utils.findRequiredViewAsType(source, R.id.meter_qty_linear, "field 'meterQtyLinear'", LinearLayout.class);
    target.userQtyLinear = Utils.findRequiredViewAsType(source, R.id.user_qty_linear, "field 'userQtyLinear'", LinearLayout.class);
    // The money buttons are wired the same way as the gas buttons above, each with its own
    // listener instance and its own stored View.
    view = Utils.findRequiredView(source, R.id.rb_money_50, "field 'buttonMoney50' and method 'onClick'");
    target.buttonMoney50 = Utils.castView(view, R.id.rb_money_50, "field 'buttonMoney50'", RadioButton.class);
    rbMoney50View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_money_100, "field 'buttonMoney100' and method 'onClick'");
    target.buttonMoney100 = Utils.castView(view, R.id.rb_money_100, "field 'buttonMoney100'", RadioButton.class);
    rbMoney100View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_money_200, "field 'buttonMoney200' and method 'onClick'");
    target.buttonMoney200 = Utils.castView(view, R.id.rb_money_200, "field 'buttonMoney200'", RadioButton.class);
    rbMoney200View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_money_300, "field 'buttonMoney300' and method 'onClick'");
    target.buttonMoney300 = Utils.castView(view, R.id.rb_money_300, "field 'buttonMoney300'", RadioButton.class);
    rbMoney300View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gas_select, "field 'gasSelectTv' and method 'onClick'");
    target.gasSelectTv = Utils.castView(view, R.id.gas_select, "field 'gasSelectTv'", TextView.class);
    gasSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.money_select, "field 'moneySelectTv' and method 'onClick'");
    target.moneySelectTv = Utils.castView(view, R.id.money_select, "field 'moneySelectTv'", TextView.class);
    moneySelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The money RadioGroup is bound as a plain field; only its buttons' clicks are hooked, not the
    // group's own check-change events.
    target.mMoneyRadioGroup = Utils.findRequiredViewAsType(source, R.id.choose_money_group, "field 'mMoneyRadioGroup'", RadioGroup.class);
    target.balancePayPrice = Utils.findRequiredViewAsType(source, R.id.balance_price, "field 'balancePayPrice'", TextView.class);
    target.actualPayPrice = Utils.findRequiredViewAsType(source, R.id.actual_pay_price, "field 'actualPayPrice'", TextView.class);
    target.buyCubeTv = Utils.findRequiredViewAsType(source, R.id.buy_cube, "field 'buyCubeTv'", TextView.class);
    target.buyGasAmountTv = Utils.findRequiredViewAsType(source, R.id.buy_gas_amount, "field 'buyGasAmountTv'", TextView.class);
    target.balancePayAmountTv = Utils.findRequiredViewAsType(source, R.id.balance_pay_amount, "field 'balancePayAmountTv'", TextView.class);
    target.actualPayAmountTv = Utils.findRequiredViewAsType(source, R.id.actual_pay_amount, "field 'actualPayAmountTv'", TextView.class);
    target.settleBalanceTv = Utils.findRequiredViewAsType(source, R.id.settle_balance, "field 'settleBalanceTv'", TextView.class);
    target.addInfoLinear = Utils.findRequiredViewAsType(source, R.id.add_info_linear, "field 'addInfoLinear'", LinearLayout.class);
    target.awardTips = Utils.findRequiredViewAsType(source, R.id.award_tips, "field 'awardTips'", TextView.class);
    target.awardFrame = Utils.findRequiredViewAsType(source, R.id.award_frame, "field 'awardFrame'", FrameLayout.class);
    target.awardMontyTv = Utils.findRequiredViewAsType(source, R.id.award_money_tv, "field 'awardMontyTv'", TextView.class);
    // Click-only binding: no field on the activity for this view
    view = Utils.findRequiredView(source, R.id.change_style_tv, "method 'onClick'");
    // Stored only in this binding, so unbind can still reach the view to remove its listener.
    changeStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Undoes the constructor: it clears this.target, nulls every view field the constructor assigned
   * on the activity, then detaches and drops the seventeen stored click views.
   */
  @Override
  public void unbind() {
    ICGasActivity target = this.target;
    // A second call throws IllegalStateException rather than doing nothing, so callers must unbind
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the guard above trips on any later call; the local copy keeps the activity
    // reachable for the rest of this method.
    this.target = null;

    // Nulling the activity's fields drops its hold on the old view tree; any activity code that
    // reads these fields after unbind gets null.
    target.mainLinear = null;
    target.mRadioGroup = null;
    target.buttonGas20 = null;
    target.buttonGas30 = null;
    target.buttonGas50 = null;
    target.buttonGas100 = null;
    target.gasCountEdit = null;
    target.priceTitle = null;
    target.gasPrice = null;
    target.changeUser = null;
    target.gasUserID = null;
    target.userName = null;
    target.userAddress = null;
    target.toolbarTitle = null;
    target.mToolbar = null;
    target.toolbarRightTv = null;
    target.userBalanceTxt = null;
    target.rightDetailImage = null;
    target.detailLinear = null;
    target.clickPay = null;
    target.buyInsuranceBtn = null;
    target.moreMeterLinear = null;
    target.cardNumberTv = null;
    target.insuranceDateTv = null;
    target.meterQtyInfoLinear = null;
    target.qtyBalanceTv = null;
    target.meterQtyBalanceTv = null;
    target.meterQtyLinear = null;
    target.userQtyLinear = null;
    target.buttonMoney50 = null;
    target.buttonMoney100 = null;
    target.buttonMoney200 = null;
    target.buttonMoney300 = null;
    target.gasSelectTv = null;
    target.moneySelectTv = null;
    target.mMoneyRadioGroup = null;
    target.balancePayPrice = null;
    target.actualPayPrice = null;
    target.buyCubeTv = null;
    target.buyGasAmountTv = null;
    target.balancePayAmountTv = null;
    target.actualPayAmountTv = null;
    target.settleBalanceTv = null;
    target.addInfoLinear = null;
    target.awardTips = null;
    target.awardFrame = null;
    target.awardMontyTv = null;

    // Each listener captures the activity, so each stored view must lose its listener or the view
    // tree keeps the activity reachable. The activity's fields are already null at this point,
    // which is why the separate references exist.
    rbGas20View.setOnClickListener(null);
    rbGas20View = null;
    rbGas30View.setOnClickListener(null);
    rbGas30View = null;
    rbGas50View.setOnClickListener(null);
    rbGas50View = null;
    rbGas100View.setOnClickListener(null);
    rbGas100View = null;
    changeUserView.setOnClickListener(null);
    changeUserView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
    gasDetailView.setOnClickListener(null);
    gasDetailView = null;
    clickPayView.setOnClickListener(null);
    clickPayView = null;
    buyInsuranceView.setOnClickListener(null);
    buyInsuranceView = null;
    moreMeterView.setOnClickListener(null);
    moreMeterView = null;
    rbMoney50View.setOnClickListener(null);
    rbMoney50View = null;
    rbMoney100View.setOnClickListener(null);
    rbMoney100View = null;
    rbMoney200View.setOnClickListener(null);
    rbMoney200View = null;
    rbMoney300View.setOnClickListener(null);
    rbMoney300View = null;
    gasSelectView.setOnClickListener(null);
    gasSelectView = null;
    moneySelectView.setOnClickListener(null);
    moneySelectView = null;
    // The change-style view has no activity field to clear, so this pair is all of its cleanup.
    changeStyleView.setOnClickListener(null);
    changeStyleView = null;
  }
}

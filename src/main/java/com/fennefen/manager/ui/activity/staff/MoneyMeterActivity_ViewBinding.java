/*
 * Looks up each required view in the source layout, stores the typed views on the
 * MoneyMeterActivity's fields, and attaches debouncing click listeners that forward to the
 * activity's single onClick(View). The constructor does all binding up front. The private View
 * fields keep the clickable views so that unbind can detach their listeners later. unbind may run
 * once: afterwards the activity's view fields are null and no listener refers to the activity, and
 * a second call throws.
 */
package com.fennefen.manager.ui.activity.staff;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class MoneyMeterActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, where a null value marks the binding as already released.
   */
  private MoneyMeterActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the activity's own field for the same
   * view is nulled separately.
   */
  private View toolbarRightView;

  private View payButtonView;

  private View buyInsuranceView;

  private View price500View;

  private View price1000View;

  private View price2000View;

  private View changeUserView;

  public MoneyMeterActivity_ViewBinding(final MoneyMeterActivity target, View source) {
    this.target = target;

    // Reused for every view that is both a field and a click target, so each such view is looked
    // up once and then cast.
    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    // The quoted description is the text ButterKnife reports if the id is absent from the layout
    // or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "field 'toolbarRightTv' and method 'onClick'");
    target.toolbarRightTv = Utils.castView(view, R.id.toolbar_right_tv, "field 'toolbarRightTv'", TextView.class);
    this.toolbarRightView = view;
    // Every listener in this constructor calls the same target.onClick, so the activity must tell
    // clicks apart by the clicked view, such as its id. The debouncing base class filters rapid
    // repeat taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.custCodeTv = Utils.findRequiredViewAsType(source, R.id.cust_code_tv, "field 'custCodeTv'", TextView.class);
    target.custNameTv = Utils.findRequiredViewAsType(source, R.id.cust_name_tv, "field 'custNameTv'", TextView.class);
    target.custAddressTv = Utils.findRequiredViewAsType(source, R.id.cust_address_tv, "field 'custAddressTv'", TextView.class);
    target.mPriceRadioGroup = Utils.findRequiredViewAsType(source, R.id.choose_price_rgroup, "field 'mPriceRadioGroup'", RadioGroup.class);
    target.custBalanceTv = Utils.findRequiredViewAsType(source, R.id.cust_balance_tv, "field 'custBalanceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_commit_btn, "field 'mPayButton' and method 'onClick'");
    target.mPayButton = Utils.castView(view, R.id.pay_commit_btn, "field 'mPayButton'", Button.class);
    this.payButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.otherPriceEdit = Utils.findRequiredViewAsType(source, R.id.other_price_edit, "field 'otherPriceEdit'", EditText.class);
    target.posCheckLinear = Utils.findRequiredViewAsType(source, R.id.pos_check_linear, "field 'posCheckLinear'", LinearLayout.class);
    target.awardTips = Utils.findRequiredViewAsType(source, R.id.award_tips, "field 'awardTips'", TextView.class);
    target.awardFrame = Utils.findRequiredViewAsType(source, R.id.award_frame, "field 'awardFrame'", FrameLayout.class);
    target.awardMontyTv = Utils.findRequiredViewAsType(source, R.id.award_money_tv, "field 'awardMontyTv'", TextView.class);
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
    // The three price radio buttons get no activity field, only a click listener, so their
    // references exist here alone. A tap on rb_price_1000 reaches target.onClick with that button
    // as its argument.
    view = Utils.findRequiredView(source, R.id.rb_price_500, "method 'onClick'");
    this.price500View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_price_1000, "method 'onClick'");
    this.price1000View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_price_2000, "method 'onClick'");
    this.price2000View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // linear_change_user is a layout container, yet it is bound for clicks the same way as the
    // buttons.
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
    MoneyMeterActivity target = this.target;
    // Guards against unbinding twice. target is read into a local first so the fields below can
    // still be cleared after this.target is set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.mToolbar = null;
    target.toolbarRightTv = null;
    target.custCodeTv = null;
    target.custNameTv = null;
    target.custAddressTv = null;
    target.mPriceRadioGroup = null;
    target.custBalanceTv = null;
    target.mPayButton = null;
    target.otherPriceEdit = null;
    target.posCheckLinear = null;
    target.awardTips = null;
    target.awardFrame = null;
    target.awardMontyTv = null;
    target.insuranceDateTv = null;
    target.buyInsuranceBtn = null;

    // Listeners are removed because each anonymous listener holds the activity, and leaving them
    // would keep it reachable through these views. Views that were never click targets need no
    // such step.
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
    payButtonView.setOnClickListener(null);
    payButtonView = null;
    buyInsuranceView.setOnClickListener(null);
    buyInsuranceView = null;
    price500View.setOnClickListener(null);
    price500View = null;
    price1000View.setOnClickListener(null);
    price1000View = null;
    price2000View.setOnClickListener(null);
    price2000View = null;
    changeUserView.setOnClickListener(null);
    changeUserView = null;
  }
}

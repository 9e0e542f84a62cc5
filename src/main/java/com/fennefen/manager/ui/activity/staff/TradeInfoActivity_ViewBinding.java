/*
 * Connects TradeInfoActivity's view fields and click handler to its layout using ButterKnife. The
 * constructor looks up each view by id, assigns it to the activity and wires three of them to
 * target.onClick; unbind reverses all of this. unbind may be called at most once. After it, the
 * activity's view fields are null and the three listeners are detached.
 */
package com.fennefen.manager.ui.activity.staff;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class TradeInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the activity; unbind sets it to null, which also marks the binding as
   * cleared.
   */
  private TradeInfoActivity target;

  /**
   * The three clickable views are kept apart from the activity's fields so unbind can remove their
   * listeners even if the activity reassigned those fields.
   */
  private View countdownNextView;

  private View printButtonView;

  private View rightTvView;

  /**
   * source is the root to search. Every lookup here is required, so a missing id or a view of the
   * wrong class throws, leaving the activity partly bound.
   */
  public TradeInfoActivity_ViewBinding(final TradeInfoActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field only for the error message thrown when the lookup fails.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    target.tradeNumber = Utils.findRequiredViewAsType(source, R.id.trade_number, "field 'tradeNumber'", TextView.class);
    target.tradeDate = Utils.findRequiredViewAsType(source, R.id.trade_date, "field 'tradeDate'", TextView.class);
    target.tradeReceipt = Utils.findRequiredViewAsType(source, R.id.trade_receipt, "field 'tradeReceipt'", TextView.class);
    target.tradeMethod = Utils.findRequiredViewAsType(source, R.id.trade_method, "field 'tradeMethod'", TextView.class);
    target.tradePrice = Utils.findRequiredViewAsType(source, R.id.trade_price, "field 'tradePrice'", TextView.class);
    target.tradeCustcode = Utils.findRequiredViewAsType(source, R.id.trade_custcode, "field 'tradeCustcode'", TextView.class);
    target.tradeTitleMoney = Utils.findRequiredViewAsType(source, R.id.trade_title_money, "field 'tradeTitleMoney'", TextView.class);
    target.payStatusTv = Utils.findRequiredViewAsType(source, R.id.pay_status_tv, "field 'payStatusTv'", TextView.class);
    target.successRelative = Utils.findRequiredViewAsType(source, R.id.success_relative, "field 'successRelative'", RelativeLayout.class);
    target.wxFailedLinear = Utils.findRequiredViewAsType(source, R.id.wx_failed_linear, "field 'wxFailedLinear'", LinearLayout.class);
    target.systemFailedLinear = Utils.findRequiredViewAsType(source, R.id.system_failed_linear, "field 'systemFailedLinear'", LinearLayout.class);
    target.countdownTimeTv = Utils.findRequiredViewAsType(source, R.id.countdown_time, "field 'countdownTimeTv'", TextView.class);
    // findRequiredView plus castView is used here instead of findRequiredViewAsType because the
    // raw View is also needed for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.countdown_next, "field 'countdownNextTv' and method 'onClick'");
    target.countdownNextTv = Utils.castView(view, R.id.countdown_next, "field 'countdownNextTv'", TextView.class);
    countdownNextView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three clickable views call the same onClick, so the activity must branch on the id
        // of v: countdown_next, print_btn or toolbar_right_tv.
        target.onClick(v);
      }
    });
    target.jumpNextLinear = Utils.findRequiredViewAsType(source, R.id.jump_next_linear, "field 'jumpNextLinear'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.print_btn, "field 'printBtn' and method 'onClick'");
    target.printBtn = Utils.castView(view, R.id.print_btn, "field 'printBtn'", Button.class);
    printButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "field 'rightTv' and method 'onClick'");
    target.rightTv = Utils.castView(view, R.id.toolbar_right_tv, "field 'rightTv'", TextView.class);
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The lookups after the three wired views are plain field assignments with no listener.
    target.acclPayTv = Utils.findRequiredViewAsType(source, R.id.accl_pay, "field 'acclPayTv'", TextView.class);
    target.gasCountTv = Utils.findRequiredViewAsType(source, R.id.buy_gas_count, "field 'gasCountTv'", TextView.class);
    target.thirdPayTv = Utils.findRequiredViewAsType(source, R.id.third_pay, "field 'thirdPayTv'", TextView.class);
    target.balancePayTv = Utils.findRequiredViewAsType(source, R.id.balance_pay, "field 'balancePayTv'", TextView.class);
    target.balancePayRelative = Utils.findRequiredViewAsType(source, R.id.balance_pay_relative, "field 'balancePayRelative'", RelativeLayout.class);
    target.thirdPayRelative = Utils.findRequiredViewAsType(source, R.id.third_pay_relative, "field 'thirdPayRelative'", RelativeLayout.class);
    target.gasCountRelative = Utils.findRequiredViewAsType(source, R.id.gas_count_relative, "field 'gasCountRelative'", RelativeLayout.class);
    target.acctRelative = Utils.findRequiredViewAsType(source, R.id.accl_relative, "field 'acctRelative'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TradeInfoActivity target = this.target;
    // A second unbind call fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field nulled here matches one assignment in the constructor.
    target.toolbarTitle = null;
    target.mToolbar = null;
    target.tradeNumber = null;
    target.tradeDate = null;
    target.tradeReceipt = null;
    target.tradeMethod = null;
    target.tradePrice = null;
    target.tradeCustcode = null;
    target.tradeTitleMoney = null;
    target.payStatusTv = null;
    target.successRelative = null;
    target.wxFailedLinear = null;
    target.systemFailedLinear = null;
    target.countdownTimeTv = null;
    target.countdownNextTv = null;
    target.jumpNextLinear = null;
    target.printBtn = null;
    target.rightTv = null;
    target.acclPayTv = null;
    target.gasCountTv = null;
    target.thirdPayTv = null;
    target.balancePayTv = null;
    target.balancePayRelative = null;
    target.thirdPayRelative = null;
    target.gasCountRelative = null;
    target.acctRelative = null;

    // Removing the listeners drops the anonymous listeners' captured reference to the activity, so
    // these views no longer keep it reachable.
    countdownNextView.setOnClickListener(null);
    countdownNextView = null;
    printButtonView.setOnClickListener(null);
    printButtonView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;
  }
}

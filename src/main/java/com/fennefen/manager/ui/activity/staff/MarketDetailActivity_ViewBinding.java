/*
 * Attaches a MarketDetailActivity to views found in a source view. Ten display fields are looked
 * up by id and cast to their types, and the top-left image gets a click listener that calls the
 * activity's onClick. The clicked view is kept so unbind can detach that listener; unbind clears
 * every field and may be called only once.
 */
package com.fennefen.manager.ui.activity.staff;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class MarketDetailActivity_ViewBinding implements Unbinder {
  private MarketDetailActivity target;

  /**
   * Held only so unbind can clear the listener on the top-left image, which has no activity field.
   */
  private View backClickView;

  public MarketDetailActivity_ViewBinding(final MarketDetailActivity target, View source) {
    this.target = target;

    View view;
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitleTv'", TextView.class);
    target.compNameTv = Utils.findRequiredViewAsType(source, R.id.comp_name, "field 'compNameTv'", TextView.class);
    target.operateName = Utils.findRequiredViewAsType(source, R.id.operate_name, "field 'operateName'", TextView.class);
    target.payerName = Utils.findRequiredViewAsType(source, R.id.payer_name, "field 'payerName'", TextView.class);
    target.payerMobile = Utils.findRequiredViewAsType(source, R.id.payer_mobile, "field 'payerMobile'", TextView.class);
    target.payerAddr = Utils.findRequiredViewAsType(source, R.id.payer_addr, "field 'payerAddr'", TextView.class);
    target.amountTv = Utils.findRequiredViewAsType(source, R.id.market_amount_tv, "field 'amountTv'", TextView.class);
    target.orderNoTv = Utils.findRequiredViewAsType(source, R.id.market_orderno_tv, "field 'orderNoTv'", TextView.class);
    target.qnTv = Utils.findRequiredViewAsType(source, R.id.market_qn_tv, "field 'qnTv'", TextView.class);
    target.orderItemLinear = Utils.findRequiredViewAsType(source, R.id.order_item_linear, "field 'orderItemLinear'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.top_left_image, "method 'onClick'");
    backClickView = view;
    // The debouncing listener ignores further clicks until the main thread has run again, so a
    // fast double tap calls onClick, and thus finish, once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MarketDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored target first makes a repeated unbind hit the check above.
    this.target = null;

    target.topTitleTv = null;
    target.compNameTv = null;
    target.operateName = null;
    target.payerName = null;
    target.payerMobile = null;
    target.payerAddr = null;
    target.amountTv = null;
    target.orderNoTv = null;
    target.qnTv = null;
    target.orderItemLinear = null;

    // Removing the listener stops the view from keeping the activity reachable through the
    // anonymous listener.
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}

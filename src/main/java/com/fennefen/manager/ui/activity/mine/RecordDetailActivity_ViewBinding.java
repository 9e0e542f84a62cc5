/*
 * Connects each view field of RecordDetailActivity to the view with that id inside the given
 * source view. It also attaches a click listener to the service phone view that forwards to the
 * activity's onClick. The constructor does every lookup at once, and unbind later clears each
 * field and the listener so the activity drops its view references. unbind may run only once per
 * binding; a second call throws IllegalStateException.
 */
package com.fennefen.manager.ui.activity.mine;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class RecordDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between construction and unbind; null marks the binding as already cleared.
   */
  private RecordDetailActivity target;

  /**
   * Kept only so that unbind can remove the click listener attached in the constructor.
   */
  private View servicePhoneView;

  /**
   * source is the root searched for every id. Each lookup is required, so a layout lacking any of
   * these ids makes the constructor throw before the activity can use its views.
   */
  public RecordDetailActivity_ViewBinding(final RecordDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is not found or the
    // view is not of the requested class.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    // The view is looked up once and used for both the field and the click listener, which is why
    // its description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.service_phone_tv, "field 'servicePhoneTv' and method 'onClick'");
    target.servicePhoneTv = Utils.castView(view, R.id.service_phone_tv, "field 'servicePhoneTv'", TextView.class);
    servicePhoneView = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick. doClick passes
    // the clicked view on so that onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.paymentDetailLinear = Utils.findRequiredViewAsType(source, R.id.include_payment_detail, "field 'paymentDetailLinear'", LinearLayout.class);
    target.custCodeTv = Utils.findRequiredViewAsType(source, R.id.record_detail_code_tv, "field 'custCodeTv'", TextView.class);
    target.orderDateTv = Utils.findRequiredViewAsType(source, R.id.record_detail_date_tv, "field 'orderDateTv'", TextView.class);
    target.orderAmountTv = Utils.findRequiredViewAsType(source, R.id.record_detail_amount_tv, "field 'orderAmountTv'", TextView.class);
    target.payWayTv = Utils.findRequiredViewAsType(source, R.id.record_detail_payway_tv, "field 'payWayTv'", TextView.class);
    target.orderStateTv = Utils.findRequiredViewAsType(source, R.id.record_detail_state_tv, "field 'orderStateTv'", TextView.class);
    target.orderNumberTv = Utils.findRequiredViewAsType(source, R.id.record_detail_number_tv, "field 'orderNumberTv'", TextView.class);
    target.orderQNTv = Utils.findRequiredViewAsType(source, R.id.record_detail_qn_tv, "field 'orderQNTv'", TextView.class);
    target.writeCardDetailLinear = Utils.findRequiredViewAsType(source, R.id.include_write_card_detail, "field 'writeCardDetailLinear'", LinearLayout.class);
    target.writeCardCodeTv = Utils.findRequiredViewAsType(source, R.id.write_card_code_tv, "field 'writeCardCodeTv'", TextView.class);
    target.icCardNumberTv = Utils.findRequiredViewAsType(source, R.id.ic_card_number_tv, "field 'icCardNumberTv'", TextView.class);
    target.writeCardDateTv = Utils.findRequiredViewAsType(source, R.id.write_card_date_tv, "field 'writeCardDateTv'", TextView.class);
    target.writeCardAmountTv = Utils.findRequiredViewAsType(source, R.id.write_card_amount_tv, "field 'writeCardAmountTv'", TextView.class);
    target.bugGasStateTv = Utils.findRequiredViewAsType(source, R.id.bug_gas_state_tv, "field 'bugGasStateTv'", TextView.class);
    target.writeCardGasTv = Utils.findRequiredViewAsType(source, R.id.write_card_gas_tv, "field 'writeCardGasTv'", TextView.class);
    target.bugFailedReasonTv = Utils.findRequiredViewAsType(source, R.id.buygas_failed_reason_tv, "field 'bugFailedReasonTv'", TextView.class);
    target.writeCardStateTv = Utils.findRequiredViewAsType(source, R.id.write_card_state_tv, "field 'writeCardStateTv'", TextView.class);
    target.writeFailedReasonTv = Utils.findRequiredViewAsType(source, R.id.write_failed_reason_tv, "field 'writeFailedReasonTv'", TextView.class);
    target.readCardTypeTv = Utils.findRequiredViewAsType(source, R.id.read_card_type_tv, "field 'readCardTypeTv'", TextView.class);
    target.bugFailedReasonRelative = Utils.findRequiredViewAsType(source, R.id.buygas_failed_reason_relative, "field 'bugFailedReasonRelative'", RelativeLayout.class);
    target.writeFailedReasonRelative = Utils.findRequiredViewAsType(source, R.id.write_failed_reason_relative, "field 'writeFailedReasonRelative'", RelativeLayout.class);
    target.lpgOrderDetailLinear = Utils.findRequiredViewAsType(source, R.id.include_lpg_order_detail, "field 'lpgOrderDetailLinear'", LinearLayout.class);
    target.lpgShopNameTv = Utils.findRequiredViewAsType(source, R.id.lpg_shop_name_tv, "field 'lpgShopNameTv'", TextView.class);
    target.lpgSenderNameTv = Utils.findRequiredViewAsType(source, R.id.lpg_sender_name_tv, "field 'lpgSenderNameTv'", TextView.class);
    target.lpgBottleItemTv = Utils.findRequiredViewAsType(source, R.id.lpg_bottle_item_tv, "field 'lpgBottleItemTv'", TextView.class);
    target.lpgTotalAmountTv = Utils.findRequiredViewAsType(source, R.id.lpg_total_amount_tv, "field 'lpgTotalAmountTv'", TextView.class);
    target.lpgOrderDateTv = Utils.findRequiredViewAsType(source, R.id.lpg_order_date_tv, "field 'lpgOrderDateTv'", TextView.class);
    target.lpgOrderStateTv = Utils.findRequiredViewAsType(source, R.id.lpg_order_state_tv, "field 'lpgOrderStateTv'", TextView.class);
    target.lpgPayWayTv = Utils.findRequiredViewAsType(source, R.id.lpg_pay_way_tv, "field 'lpgPayWayTv'", TextView.class);
    target.lpgOrderNumberTv = Utils.findRequiredViewAsType(source, R.id.lpg_order_number_tv, "field 'lpgOrderNumberTv'", TextView.class);
    target.lpgQnTv = Utils.findRequiredViewAsType(source, R.id.lpg_qn_tv, "field 'lpgQnTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local first lets the field be cleared before the view fields are nulled through
    // the local.
    RecordDetailActivity target = this.target;
    // Guards against a second unbind, since after the first one target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the activity no longer holds these views, and any use of them
    // after unbind finds null.
    target.toolbarTitle = null;
    target.mToolbar = null;
    target.servicePhoneTv = null;
    target.paymentDetailLinear = null;
    target.custCodeTv = null;
    target.orderDateTv = null;
    target.orderAmountTv = null;
    target.payWayTv = null;
    target.orderStateTv = null;
    target.orderNumberTv = null;
    target.orderQNTv = null;
    target.writeCardDetailLinear = null;
    target.writeCardCodeTv = null;
    target.icCardNumberTv = null;
    target.writeCardDateTv = null;
    target.writeCardAmountTv = null;
    target.bugGasStateTv = null;
    target.writeCardGasTv = null;
    target.bugFailedReasonTv = null;
    target.writeCardStateTv = null;
    target.writeFailedReasonTv = null;
    target.readCardTypeTv = null;
    target.bugFailedReasonRelative = null;
    target.writeFailedReasonRelative = null;
    target.lpgOrderDetailLinear = null;
    target.lpgShopNameTv = null;
    target.lpgSenderNameTv = null;
    target.lpgBottleItemTv = null;
    target.lpgTotalAmountTv = null;
    target.lpgOrderDateTv = null;
    target.lpgOrderStateTv = null;
    target.lpgPayWayTv = null;
    target.lpgOrderNumberTv = null;
    target.lpgQnTv = null;

    // The anonymous listener captured the activity through the final target parameter, so removing
    // it also drops that reference from the view.
    servicePhoneView.setOnClickListener(null);
    servicePhoneView = null;
  }
}

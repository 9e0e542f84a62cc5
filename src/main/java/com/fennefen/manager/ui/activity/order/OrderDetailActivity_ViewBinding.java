/*
 * Connects the OrderDetailActivity layout to the activity. The constructor finds every required
 * view in source by resource id and writes the display views into the activity's fields: texts,
 * arrow images, expandable sections, a RecyclerView and the toolbar. It also gives thirteen views
 * debounced click listeners that all call the activity's one onClick, so that handler has to tell
 * the clicks apart by the clicked view. unbind may run only once; it nulls every activity field
 * set here and strips the thirteen listeners, after which the activity must not use those fields.
 */
package com.fennefen.manager.ui.activity.order;

import android.support.v7.widget.RecyclerView;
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
import com.fennefen.manager.wigdet.ExpandLayout;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind; null here marks the bindings as
   * already released.
   */
  private OrderDetailActivity target;

  /**
   * Each of these thirteen fields holds a view that received a click listener, so unbind can
   * detach it later. Eight of them are bound by method only and have no matching activity field,
   * so this is the only reference to them.
   */
  private View custCodeView;

  private View userMobileView;

  private View openCardView;

  private View acceptedExpandOrFoldView;

  private View urgeExpandOrFoldView;

  private View finishOrderBtnView;

  private View finishOrderTopFrameView;

  private View finishUserTopFrameView;

  private View finishMaterialCostTopFrameView;

  private View addRemarkBtnView;

  private View contactInfoTopFrameView;

  private View stoveInfoTopFrameView;

  private View meterInfoTopFrameView;

  /**
   * If any id is missing from source, or a view is not of the stated class, Utils throws
   * IllegalStateException with the quoted description. The layout and these ids therefore have to
   * be kept in step with the activity's fields.
   */
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // The toolbar and its title are plain lookups with no listener.
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    // Looked up without a listener; only the views bound through findRequiredView plus
    // setOnClickListener below react to taps.
    target.userInfoExpand = Utils.findRequiredViewAsType(source, R.id.user_info_expand, "field 'userInfoExpand'", ExpandLayout.class);
    target.finishUserArrowIv = Utils.findRequiredViewAsType(source, R.id.finish_user_arrow, "field 'finishUserArrowIv'", ImageView.class);
    target.orderUserNameTv = Utils.findRequiredViewAsType(source, R.id.item_order_user_name, "field 'orderUserNameTv'", TextView.class);
    // A single typed lookup is not used here because this view is both stored in a field and given
    // a listener. castView gives the field its TextView type, while the listener works on the
    // untyped view.
    view = Utils.findRequiredView(source, R.id.item_order_cust_code, "field 'orderCustCodeTv' and method 'onClick'");
    target.orderCustCodeTv = Utils.castView(view, R.id.item_order_cust_code, "field 'orderCustCodeTv'", TextView.class);
    custCodeView = view;
    // The listener captures target, so this view references the activity until unbind clears it.
    // DebouncingOnClickListener drops repeat clicks that arrive while an earlier one is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The mobile-number text uses the same field-plus-listener pattern, and its taps also reach
    // the shared onClick.
    view = Utils.findRequiredView(source, R.id.item_order_user_mobile, "field 'orderUserMobileTv' and method 'onClick'");
    target.orderUserMobileTv = Utils.castView(view, R.id.item_order_user_mobile, "field 'orderUserMobileTv'", TextView.class);
    userMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The fields from address through gas count are display-only TextViews with no listeners.
    target.orderUserAddressTv = Utils.findRequiredViewAsType(source, R.id.item_order_user_address, "field 'orderUserAddressTv'", TextView.class);
    target.orderUserTypeTv = Utils.findRequiredViewAsType(source, R.id.item_order_user_type, "field 'orderUserTypeTv'", TextView.class);
    target.orderMeterTypeTv = Utils.findRequiredViewAsType(source, R.id.item_order_meter_type, "field 'orderMeterTypeTv'", TextView.class);
    target.orderControlNoTv = Utils.findRequiredViewAsType(source, R.id.item_order_control_no, "field 'orderControlNoTv'", TextView.class);
    target.orderInsuranceCodeTv = Utils.findRequiredViewAsType(source, R.id.item_order_insurance_code, "field 'orderInsuranceCodeTv'", TextView.class);
    target.orderMeterDirectTv = Utils.findRequiredViewAsType(source, R.id.item_order_meter_direct, "field 'orderMeterDirectTv'", TextView.class);
    target.orderMeterGasCountTv = Utils.findRequiredViewAsType(source, R.id.item_order_meter_gas_count, "field 'orderMeterGasCountTv'", TextView.class);
    // Cast to Button, so the layout must define this id as a Button or one of its subclasses, or
    // castView throws.
    view = Utils.findRequiredView(source, R.id.item_order_open_card_btn, "field 'orderOpenCardBtn' and method 'onClick'");
    target.orderOpenCardBtn = Utils.castView(view, R.id.item_order_open_card_btn, "field 'orderOpenCardBtn'", Button.class);
    openCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.clientMobileTv = Utils.findRequiredViewAsType(source, R.id.item_order_client_mobile, "field 'clientMobileTv'", TextView.class);
    // Typed as LinearLayout, unlike the ExpandLayout used for userInfoExpand and the meter, stove
    // and contract sections; the layout element must match that class.
    target.orderInfoExpand = Utils.findRequiredViewAsType(source, R.id.order_info_expand, "field 'orderInfoExpand'", LinearLayout.class);
    // The field orderInfoArrowIv is bound from the id finish_order_arrow, so renaming either one
    // means changing this line as well.
    target.orderInfoArrowIv = Utils.findRequiredViewAsType(source, R.id.finish_order_arrow, "field 'orderInfoArrowIv'", ImageView.class);
    target.orderPaperCodeTv = Utils.findRequiredViewAsType(source, R.id.item_order_paper_code, "field 'orderPaperCodeTv'", TextView.class);
    target.orderPaperTypeTv = Utils.findRequiredViewAsType(source, R.id.item_order_paper_type, "field 'orderPaperTypeTv'", TextView.class);
    target.orderServiceTv = Utils.findRequiredViewAsType(source, R.id.item_order_service_type, "field 'orderServiceTv'", TextView.class);
    target.orderServiceSubTv = Utils.findRequiredViewAsType(source, R.id.item_order_service_subclass, "field 'orderServiceSubTv'", TextView.class);
    target.orderArriveTimeTv = Utils.findRequiredViewAsType(source, R.id.item_order_arrived_time, "field 'orderArriveTimeTv'", TextView.class);
    target.orderAcceptContentTv = Utils.findRequiredViewAsType(source, R.id.item_order_accepted_content, "field 'orderAcceptContentTv'", TextView.class);
    target.orderUrgeContentTv = Utils.findRequiredViewAsType(source, R.id.item_order_urge_content, "field 'orderUrgeContentTv'", TextView.class);
    target.orderDealResultTv = Utils.findRequiredViewAsType(source, R.id.item_order_deal_result, "field 'orderDealResultTv'", TextView.class);
    target.orderActualTimeTv = Utils.findRequiredViewAsType(source, R.id.item_actual_time, "field 'orderActualTimeTv'", TextView.class);
    target.orderDealTimeTv = Utils.findRequiredViewAsType(source, R.id.item_deal_time, "field 'orderDealTimeTv'", TextView.class);
    target.orderFinishTimeTv = Utils.findRequiredViewAsType(source, R.id.item_finish_time, "field 'orderFinishTimeTv'", TextView.class);
    target.safeNoticeTv = Utils.findRequiredViewAsType(source, R.id.safe_notice_receive, "field 'safeNoticeTv'", TextView.class);
    target.emptyArriveTv = Utils.findRequiredViewAsType(source, R.id.is_empty_arrive, "field 'emptyArriveTv'", TextView.class);
    target.satisfactionDegreeTv = Utils.findRequiredViewAsType(source, R.id.satisfaction_degree, "field 'satisfactionDegreeTv'", TextView.class);
    // The two expand-or-fold texts are stored as fields and also wired to onClick, so the handler
    // receives them as the clicked view.
    view = Utils.findRequiredView(source, R.id.tv_accepted_expand_or_fold, "field 'acceptedExpandOrFoldTv' and method 'onClick'");
    target.acceptedExpandOrFoldTv = Utils.castView(view, R.id.tv_accepted_expand_or_fold, "field 'acceptedExpandOrFoldTv'", TextView.class);
    acceptedExpandOrFoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_urge_expand_or_fold, "field 'urgeExpandOrFoldTv' and method 'onClick'");
    target.urgeExpandOrFoldTv = Utils.castView(view, R.id.tv_urge_expand_or_fold, "field 'urgeExpandOrFoldTv'", TextView.class);
    urgeExpandOrFoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The meter, stove and contract blocks below share one shape: a LinearLayout container, an
    // ExpandLayout body, then their TextViews. The material block has a RecyclerView where the
    // others have a body.
    target.materialInfoLinear = Utils.findRequiredViewAsType(source, R.id.gas_material_info_linear, "field 'materialInfoLinear'", LinearLayout.class);
    // Only the RecyclerView itself is bound here; its adapter and layout manager are not set in
    // this class.
    target.mItemRecycler = Utils.findRequiredViewAsType(source, R.id.material_item_recycler, "field 'mItemRecycler'", RecyclerView.class);
    target.meterInfoLinear = Utils.findRequiredViewAsType(source, R.id.gas_meter_info_linear, "field 'meterInfoLinear'", LinearLayout.class);
    target.meterInfoExpand = Utils.findRequiredViewAsType(source, R.id.meter_info_expand, "field 'meterInfoExpand'", ExpandLayout.class);
    target.meterNoTv = Utils.findRequiredViewAsType(source, R.id.meter_no, "field 'meterNoTv'", TextView.class);
    target.startMeterFootTv = Utils.findRequiredViewAsType(source, R.id.start_meter_foot, "field 'startMeterFootTv'", TextView.class);
    target.meterTypeTv = Utils.findRequiredViewAsType(source, R.id.meter_type, "field 'meterTypeTv'", TextView.class);
    target.meterDirTv = Utils.findRequiredViewAsType(source, R.id.meter_dir, "field 'meterDirTv'", TextView.class);
    target.meterFactoryTv = Utils.findRequiredViewAsType(source, R.id.meter_factory, "field 'meterFactoryTv'", TextView.class);
    target.meterSpecTv = Utils.findRequiredViewAsType(source, R.id.meter_spec, "field 'meterSpecTv'", TextView.class);
    target.antiTheftCodeTv = Utils.findRequiredViewAsType(source, R.id.anti_theft_code, "field 'antiTheftCodeTv'", TextView.class);
    target.meterRemarkTv = Utils.findRequiredViewAsType(source, R.id.meter_remark, "field 'meterRemarkTv'", TextView.class);
    target.stoveInfoLinear = Utils.findRequiredViewAsType(source, R.id.gas_stove_info_linear, "field 'stoveInfoLinear'", LinearLayout.class);
    target.stoveInfoExpand = Utils.findRequiredViewAsType(source, R.id.stove_info_expand, "field 'stoveInfoExpand'", ExpandLayout.class);
    target.waterHeadterNameTv = Utils.findRequiredViewAsType(source, R.id.water_heater_name, "field 'waterHeadterNameTv'", TextView.class);
    target.stoveNameTv = Utils.findRequiredViewAsType(source, R.id.stove_name, "field 'stoveNameTv'", TextView.class);
    target.boilerNameTv = Utils.findRequiredViewAsType(source, R.id.boiler_name, "field 'boilerNameTv'", TextView.class);
    target.gasAlarmNameTv = Utils.findRequiredViewAsType(source, R.id.gas_alarm_name, "field 'gasAlarmNameTv'", TextView.class);
    // The contract block follows the same container, body and text order as the meter and stove
    // blocks above.
    target.contractInfoLinear = Utils.findRequiredViewAsType(source, R.id.gas_contract_info_linear, "field 'contractInfoLinear'", LinearLayout.class);
    target.contractInfoExpand = Utils.findRequiredViewAsType(source, R.id.contract_info_expand, "field 'contractInfoExpand'", ExpandLayout.class);
    target.contractTimeTv = Utils.findRequiredViewAsType(source, R.id.contract_time, "field 'contractTimeTv'", TextView.class);
    target.contractNoTv = Utils.findRequiredViewAsType(source, R.id.contract_no, "field 'contractNoTv'", TextView.class);
    // From here on, eight views get only a click listener and no activity field, so the View field
    // set next is the sole reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.finish_order_btn, "method 'onClick'");
    finishOrderBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each listener is a separate anonymous class, yet all of them forward to the same onClick and
    // pass the clicked view.
    view = Utils.findRequiredView(source, R.id.finish_order_top_frame, "method 'onClick'");
    finishOrderTopFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_user_top_frame, "method 'onClick'");
    finishUserTopFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound the same way as the other frames; a missing id still fails the whole constructor.
    view = Utils.findRequiredView(source, R.id.finish_material_cost_top_frame, "method 'onClick'");
    finishMaterialCostTopFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_remark_btn, "method 'onClick'");
    addRemarkBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_info_top_frame, "method 'onClick'");
    contactInfoTopFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stove_info_top_frame, "method 'onClick'");
    stoveInfoTopFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This is the last binding. The activity's fields are all set only once the constructor
    // returns, so the activity must not read them before then.
    view = Utils.findRequiredView(source, R.id.meter_info_top_frame, "method 'onClick'");
    meterInfoTopFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Callable at most once; afterwards every field listed below is null on the activity.
   */
  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    // Throwing on a repeat call keeps a released binding from being treated as still bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each activity field drops the activity's hold on the views. Only fields this binding
    // assigned are cleared, including the five that also carry listeners.
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.userInfoExpand = null;
    target.finishUserArrowIv = null;
    target.orderUserNameTv = null;
    target.orderCustCodeTv = null;
    target.orderUserMobileTv = null;
    target.orderUserAddressTv = null;
    target.orderUserTypeTv = null;
    target.orderMeterTypeTv = null;
    target.orderControlNoTv = null;
    target.orderInsuranceCodeTv = null;
    target.orderMeterDirectTv = null;
    target.orderMeterGasCountTv = null;
    target.orderOpenCardBtn = null;
    target.clientMobileTv = null;
    target.orderInfoExpand = null;
    target.orderInfoArrowIv = null;
    target.orderPaperCodeTv = null;
    target.orderPaperTypeTv = null;
    target.orderServiceTv = null;
    target.orderServiceSubTv = null;
    target.orderArriveTimeTv = null;
    target.orderAcceptContentTv = null;
    target.orderUrgeContentTv = null;
    target.orderDealResultTv = null;
    target.orderActualTimeTv = null;
    target.orderDealTimeTv = null;
    target.orderFinishTimeTv = null;
    target.safeNoticeTv = null;
    target.emptyArriveTv = null;
    target.satisfactionDegreeTv = null;
    target.acceptedExpandOrFoldTv = null;
    target.urgeExpandOrFoldTv = null;
    target.materialInfoLinear = null;
    target.mItemRecycler = null;
    target.meterInfoLinear = null;
    target.meterInfoExpand = null;
    target.meterNoTv = null;
    target.startMeterFootTv = null;
    target.meterTypeTv = null;
    target.meterDirTv = null;
    target.meterFactoryTv = null;
    target.meterSpecTv = null;
    target.antiTheftCodeTv = null;
    target.meterRemarkTv = null;
    target.stoveInfoLinear = null;
    target.stoveInfoExpand = null;
    target.waterHeadterNameTv = null;
    target.stoveNameTv = null;
    target.boilerNameTv = null;
    target.gasAlarmNameTv = null;
    target.contractInfoLinear = null;
    target.contractInfoExpand = null;
    target.contractTimeTv = null;
    target.contractNoTv = null;

    // Removing the listener breaks the view-to-activity path that the captured target created; the
    // View field is then nulled so the binding holds no view either.
    custCodeView.setOnClickListener(null);
    custCodeView = null;
    userMobileView.setOnClickListener(null);
    userMobileView = null;
    openCardView.setOnClickListener(null);
    openCardView = null;
    acceptedExpandOrFoldView.setOnClickListener(null);
    acceptedExpandOrFoldView = null;
    urgeExpandOrFoldView.setOnClickListener(null);
    urgeExpandOrFoldView = null;
    // The eight method-only views are released the same way; without their stored fields, their
    // listeners could not be reached here.
    finishOrderBtnView.setOnClickListener(null);
    finishOrderBtnView = null;
    finishOrderTopFrameView.setOnClickListener(null);
    finishOrderTopFrameView = null;
    finishUserTopFrameView.setOnClickListener(null);
    finishUserTopFrameView = null;
    finishMaterialCostTopFrameView.setOnClickListener(null);
    finishMaterialCostTopFrameView = null;
    addRemarkBtnView.setOnClickListener(null);
    addRemarkBtnView = null;
    contactInfoTopFrameView.setOnClickListener(null);
    contactInfoTopFrameView = null;
    stoveInfoTopFrameView.setOnClickListener(null);
    stoveInfoTopFrameView = null;
    meterInfoTopFrameView.setOnClickListener(null);
    meterInfoTopFrameView = null;
  }
}

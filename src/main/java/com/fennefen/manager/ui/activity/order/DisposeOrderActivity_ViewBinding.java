/*
 * Binds the views of a DisposeOrderActivity's layout into that activity's fields and routes taps
 * on eighteen views to the activity's single onClick method, then undoes all of it on unbind. The
 * constructor searches the given source view by resource id and casts each result to the type of
 * the field it fills. Each clickable view is also kept in a private field here, so unbind can
 * later remove its listener. The constructor must run first, and unbind may run only once: it
 * clears the activity's fields and every listener, and a second call throws.
 */
package com.fennefen.manager.ui.activity.order;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;
import com.fennefen.manager.wigdet.ExpandLayout;

public class DisposeOrderActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in; unbind sets this to null and uses that null to detect a repeated
   * call.
   */
  private DisposeOrderActivity target;

  /**
   * Clickable views are kept here only so unbind can detach their listeners; several of them, such
   * as the label and top-frame views, have no matching field in the activity.
   */
  private View disposeOrderNextView;

  private View acceptedExpandOrFoldView;

  private View urgeExpandOrFoldView;

  private View labelResolvedView;

  private View labelUncontactView;

  private View labelRescheduleView;

  private View orderTopFrameView;

  private View userTopFrameView;

  private View meterTopFrameView;

  private View stoveTopFrameView;

  private View contractTopFrameView;

  private View contractDateImageView;

  private View meterFactorySelectView;

  private View meterSpecSelectView;

  private View changeNewMeterFactorySelectView;

  private View changeNewMeterSpecSelectView;

  private View addSignView;

  private View reportBtnView;

  /**
   * Every lookup is required: if the source has no view with the id, or it has the wrong type, the
   * call throws, and the quoted description names the field or method so the failure points at the
   * broken binding. Lookups and listener setup run top to bottom, so the first missing view stops
   * the rest from being bound.
   */
  public DisposeOrderActivity_ViewBinding(final DisposeOrderActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view; each value is saved into its own field
    // before the variable is reassigned.
    View view;
    // Plain fields use one combined find-and-cast call, because these views take no listener and
    // need no separate reference.
    target.editNotes = Utils.findRequiredViewAsType(source, R.id.edit_notes, "field 'editNotes'", EditText.class);
    target.mAddPicGridView = Utils.findRequiredViewAsType(source, R.id.add_pic_gridview, "field 'mAddPicGridView'", GridView.class);
    target.orderSignImage = Utils.findRequiredViewAsType(source, R.id.order_sign_image, "field 'orderSignImage'", ImageView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    // For a view that is both a field and a click target, the lookup and the cast are split so the
    // uncast View can be stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.dispose_order_next, "field 'disposeOrderNext' and method 'onClick'");
    target.disposeOrderNext = Utils.castView(view, R.id.dispose_order_next, "field 'disposeOrderNext'", Button.class);
    disposeOrderNextView = view;
    // The debouncing listener drops a click that arrives before the main thread has run the reset
    // posted after the previous click, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener passes its own view to the same onClick, so the activity must tell the
        // sources apart by v.getId().
        target.onClick(v);
      }
    });
    // The user, meter, stove and contract sections each pair a container with an ExpandLayout; the
    // matching top-frame views bound further down are the click targets for them.
    target.userInfoExpand = Utils.findRequiredViewAsType(source, R.id.dispose_user_info_expand, "field 'userInfoExpand'", ExpandLayout.class);
    target.orderCustCodeTv = Utils.findRequiredViewAsType(source, R.id.dispose_order_cust_code, "field 'orderCustCodeTv'", TextView.class);
    target.orderUserNameTv = Utils.findRequiredViewAsType(source, R.id.dispose_order_user_name, "field 'orderUserNameTv'", TextView.class);
    target.orderMobileTv = Utils.findRequiredViewAsType(source, R.id.dispose_order_user_mobile, "field 'orderMobileTv'", TextView.class);
    target.clientMobileTv = Utils.findRequiredViewAsType(source, R.id.dispose_order_client_mobile, "field 'clientMobileTv'", TextView.class);
    target.orderAddressTv = Utils.findRequiredViewAsType(source, R.id.dispose_order_user_address, "field 'orderAddressTv'", TextView.class);
    target.fireMeterLinear = Utils.findRequiredViewAsType(source, R.id.fire_meter_linear, "field 'fireMeterLinear'", LinearLayout.class);
    target.meterFirstLinear = Utils.findRequiredViewAsType(source, R.id.dispose_meter_first_linear, "field 'meterFirstLinear'", LinearLayout.class);
    target.meterNoTitleTv = Utils.findRequiredViewAsType(source, R.id.dispose_meter_no_title, "field 'meterNoTitleTv'", TextView.class);
    target.meterInfoExpand = Utils.findRequiredViewAsType(source, R.id.dispose_meter_info_expand, "field 'meterInfoExpand'", ExpandLayout.class);
    target.meterNoEt = Utils.findRequiredViewAsType(source, R.id.dispose_meter_no, "field 'meterNoEt'", EditText.class);
    target.meterBottomNoEt = Utils.findRequiredViewAsType(source, R.id.dispose_meter_bottom_no, "field 'meterBottomNoEt'", EditText.class);
    target.mMeterTypeRadioGroup = Utils.findRequiredViewAsType(source, R.id.meter_type_radio_group, "field 'mMeterTypeRadioGroup'", RadioGroup.class);
    target.mMeterDirRadioGroup = Utils.findRequiredViewAsType(source, R.id.meter_dir_radio_group, "field 'mMeterDirRadioGroup'", RadioGroup.class);
    target.meterFactoryTv = Utils.findRequiredViewAsType(source, R.id.meter_factory_tv, "field 'meterFactoryTv'", TextView.class);
    target.meterSpecTv = Utils.findRequiredViewAsType(source, R.id.meter_spec_tv, "field 'meterSpecTv'", TextView.class);
    target.meterSecurityEt = Utils.findRequiredViewAsType(source, R.id.dispose_meter_security_no, "field 'meterSecurityEt'", EditText.class);
    target.meterRemarkEt = Utils.findRequiredViewAsType(source, R.id.dispose_meter_remark, "field 'meterRemarkEt'", EditText.class);
    target.stoveInfoLinear = Utils.findRequiredViewAsType(source, R.id.stove_info_linear, "field 'stoveInfoLinear'", LinearLayout.class);
    target.stoveInfoExpand = Utils.findRequiredViewAsType(source, R.id.dispose_stove_info_expand, "field 'stoveInfoExpand'", ExpandLayout.class);
    target.stoveHeaterEt = Utils.findRequiredViewAsType(source, R.id.dispose_stove_heater, "field 'stoveHeaterEt'", EditText.class);
    target.stoveCookerEt = Utils.findRequiredViewAsType(source, R.id.dispose_stove_cooking, "field 'stoveCookerEt'", EditText.class);
    target.stoveBoilerEt = Utils.findRequiredViewAsType(source, R.id.dispose_stove_boiler, "field 'stoveBoilerEt'", EditText.class);
    target.stoveAlarmEt = Utils.findRequiredViewAsType(source, R.id.dispose_stove_alarm, "field 'stoveAlarmEt'", EditText.class);
    target.contractInfoLinear = Utils.findRequiredViewAsType(source, R.id.contract_info_linear, "field 'contractInfoLinear'", LinearLayout.class);
    target.contractInfoExpand = Utils.findRequiredViewAsType(source, R.id.dispose_contract_info_expand, "field 'contractInfoExpand'", ExpandLayout.class);
    target.contractDateEt = Utils.findRequiredViewAsType(source, R.id.dispose_contract_date, "field 'contractDateEt'", EditText.class);
    target.contractNumberEt = Utils.findRequiredViewAsType(source, R.id.dispose_contract_number, "field 'contractNumberEt'", EditText.class);
    // Unlike the other expand fields, this one is cast to LinearLayout, so the activity's
    // orderInfoExpand field must be able to hold a LinearLayout.
    target.orderInfoExpand = Utils.findRequiredViewAsType(source, R.id.dispose_order_info_expand, "field 'orderInfoExpand'", LinearLayout.class);
    target.orderPaperIdTv = Utils.findRequiredViewAsType(source, R.id.dispose_order_paper_id, "field 'orderPaperIdTv'", TextView.class);
    target.orderPaperTypeTv = Utils.findRequiredViewAsType(source, R.id.dispose_order_paper_type, "field 'orderPaperTypeTv'", TextView.class);
    target.orderPaperServiceTv = Utils.findRequiredViewAsType(source, R.id.dispose_order_paper_service, "field 'orderPaperServiceTv'", TextView.class);
    target.orderPaperSubtypeTv = Utils.findRequiredViewAsType(source, R.id.dispose_order_paper_subtype, "field 'orderPaperSubtypeTv'", TextView.class);
    target.orderAcceptedTv = Utils.findRequiredViewAsType(source, R.id.dispose_order_accepted_content, "field 'orderAcceptedTv'", TextView.class);
    target.orderUrgeTv = Utils.findRequiredViewAsType(source, R.id.dispose_order_urge_content, "field 'orderUrgeTv'", TextView.class);
    target.mEmptyRadioGroup = Utils.findRequiredViewAsType(source, R.id.empty_radio_group, "field 'mEmptyRadioGroup'", RadioGroup.class);
    target.mSafeNoticeRadioGroup = Utils.findRequiredViewAsType(source, R.id.safe_notice_radio_group, "field 'mSafeNoticeRadioGroup'", RadioGroup.class);
    target.mSatisfactionRadioGroup = Utils.findRequiredViewAsType(source, R.id.satisfaction_radio_group, "field 'mSatisfactionRadioGroup'", RadioGroup.class);
    // These two text views are both fields and click targets, so they follow the same split find,
    // cast, store and listen steps as the next-step button.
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
    // Fields for the meter-change section: readings of the old meter and details of the new one,
    // with two radio groups and two text views that mirror the first meter's type, direction,
    // factory and spec.
    target.meterChangeLinear = Utils.findRequiredViewAsType(source, R.id.dispose_meter_change_linear, "field 'meterChangeLinear'", LinearLayout.class);
    target.meterChangeExpand = Utils.findRequiredViewAsType(source, R.id.dispose_meter_change_expand, "field 'meterChangeExpand'", ExpandLayout.class);
    target.meterChangeNoTv = Utils.findRequiredViewAsType(source, R.id.meter_change_no, "field 'meterChangeNoTv'", TextView.class);
    target.changeOldMeterValueEt = Utils.findRequiredViewAsType(source, R.id.change_old_meter_value, "field 'changeOldMeterValueEt'", EditText.class);
    target.changeOldMeterOverflowEt = Utils.findRequiredViewAsType(source, R.id.change_old_meter_overflow, "field 'changeOldMeterOverflowEt'", EditText.class);
    target.changeNewMeterNoEt = Utils.findRequiredViewAsType(source, R.id.change_new_meter_no, "field 'changeNewMeterNoEt'", EditText.class);
    target.changeNewMeterValueEt = Utils.findRequiredViewAsType(source, R.id.change_new_meter_value, "field 'changeNewMeterValueEt'", EditText.class);
    target.changeNewMeterTypeGroup = Utils.findRequiredViewAsType(source, R.id.change_new_meter_type_radio_group, "field 'changeNewMeterTypeGroup'", RadioGroup.class);
    target.changeNewMeterDirGroup = Utils.findRequiredViewAsType(source, R.id.change_new_meter_dir_radio_group, "field 'changeNewMeterDirGroup'", RadioGroup.class);
    target.changeNewMeterFactory = Utils.findRequiredViewAsType(source, R.id.change_new_meter_factory, "field 'changeNewMeterFactory'", TextView.class);
    target.changeNewMeterSpec = Utils.findRequiredViewAsType(source, R.id.change_new_meter_spec, "field 'changeNewMeterSpec'", TextView.class);
    target.changeNewMeterAntiNoEt = Utils.findRequiredViewAsType(source, R.id.change_new_meter_anti_no, "field 'changeNewMeterAntiNoEt'", EditText.class);
    target.changeNewMeterRemarkEt = Utils.findRequiredViewAsType(source, R.id.change_new_meter_remark, "field 'changeNewMeterRemarkEt'", EditText.class);
    target.mSignRadioGroup = Utils.findRequiredViewAsType(source, R.id.sign_radio_group, "field 'mSignRadioGroup'", RadioGroup.class);
    // From here on, each view is bound only for its click: the description names just the method,
    // and the activity receives no field for it.
    view = Utils.findRequiredView(source, R.id.label_resolved, "method 'onClick'");
    labelResolvedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.label_uncontact, "method 'onClick'");
    labelUncontactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.label_reschedule, "method 'onClick'");
    labelRescheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The five top-frame views for the order, user, meter, stove and contract sections all go to
    // the same onClick as well.
    view = Utils.findRequiredView(source, R.id.dispose_order_top_frame, "method 'onClick'");
    orderTopFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dispose_user_top_frame, "method 'onClick'");
    userTopFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dispose_meter_top_frame, "method 'onClick'");
    meterTopFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dispose_stove_top_frame, "method 'onClick'");
    stoveTopFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dispose_contract_top_frame, "method 'onClick'");
    contractTopFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The date image, the four factory and spec selectors, the add-sign view and the report button
    // are click-only too; the selected values appear in the text view fields bound above.
    view = Utils.findRequiredView(source, R.id.dispose_contract_date_image, "method 'onClick'");
    contractDateImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.meter_factory_select, "method 'onClick'");
    meterFactorySelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.meter_spec_select, "method 'onClick'");
    meterSpecSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_new_meter_factory_select, "method 'onClick'");
    changeNewMeterFactorySelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_new_meter_spec_select, "method 'onClick'");
    changeNewMeterSpecSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_sign, "method 'onClick'");
    addSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The report button is the last binding, so it is set up only if every earlier lookup
    // succeeded.
    view = Utils.findRequiredView(source, R.id.report_btn, "method 'onClick'");
    reportBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local and the field is cleared before any fields are nulled, so
    // a second unbind call fails at the check instead of clearing again.
    DisposeOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so any activity code that still
    // touches them, for example in a late callback, gets a NullPointerException.
    target.editNotes = null;
    target.mAddPicGridView = null;
    target.orderSignImage = null;
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.disposeOrderNext = null;
    target.userInfoExpand = null;
    target.orderCustCodeTv = null;
    target.orderUserNameTv = null;
    target.orderMobileTv = null;
    target.clientMobileTv = null;
    target.orderAddressTv = null;
    target.fireMeterLinear = null;
    target.meterFirstLinear = null;
    target.meterNoTitleTv = null;
    target.meterInfoExpand = null;
    target.meterNoEt = null;
    target.meterBottomNoEt = null;
    target.mMeterTypeRadioGroup = null;
    target.mMeterDirRadioGroup = null;
    target.meterFactoryTv = null;
    target.meterSpecTv = null;
    target.meterSecurityEt = null;
    target.meterRemarkEt = null;
    target.stoveInfoLinear = null;
    target.stoveInfoExpand = null;
    target.stoveHeaterEt = null;
    target.stoveCookerEt = null;
    target.stoveBoilerEt = null;
    target.stoveAlarmEt = null;
    target.contractInfoLinear = null;
    target.contractInfoExpand = null;
    target.contractDateEt = null;
    target.contractNumberEt = null;
    target.orderInfoExpand = null;
    target.orderPaperIdTv = null;
    target.orderPaperTypeTv = null;
    target.orderPaperServiceTv = null;
    target.orderPaperSubtypeTv = null;
    target.orderAcceptedTv = null;
    target.orderUrgeTv = null;
    target.mEmptyRadioGroup = null;
    target.mSafeNoticeRadioGroup = null;
    target.mSatisfactionRadioGroup = null;
    target.acceptedExpandOrFoldTv = null;
    target.urgeExpandOrFoldTv = null;
    target.meterChangeLinear = null;
    target.meterChangeExpand = null;
    target.meterChangeNoTv = null;
    target.changeOldMeterValueEt = null;
    target.changeOldMeterOverflowEt = null;
    target.changeNewMeterNoEt = null;
    target.changeNewMeterValueEt = null;
    target.changeNewMeterTypeGroup = null;
    target.changeNewMeterDirGroup = null;
    target.changeNewMeterFactory = null;
    target.changeNewMeterSpec = null;
    target.changeNewMeterAntiNoEt = null;
    target.changeNewMeterRemarkEt = null;
    target.mSignRadioGroup = null;

    // Each listener is removed before its reference is dropped: the listeners capture the
    // activity, so leaving them on the views would keep the activity reachable from the view
    // hierarchy. Every clickable view bound in the constructor has a matching pair of lines here.
    disposeOrderNextView.setOnClickListener(null);
    disposeOrderNextView = null;
    acceptedExpandOrFoldView.setOnClickListener(null);
    acceptedExpandOrFoldView = null;
    urgeExpandOrFoldView.setOnClickListener(null);
    urgeExpandOrFoldView = null;
    labelResolvedView.setOnClickListener(null);
    labelResolvedView = null;
    labelUncontactView.setOnClickListener(null);
    labelUncontactView = null;
    labelRescheduleView.setOnClickListener(null);
    labelRescheduleView = null;
    orderTopFrameView.setOnClickListener(null);
    orderTopFrameView = null;
    userTopFrameView.setOnClickListener(null);
    userTopFrameView = null;
    meterTopFrameView.setOnClickListener(null);
    meterTopFrameView = null;
    stoveTopFrameView.setOnClickListener(null);
    stoveTopFrameView = null;
    contractTopFrameView.setOnClickListener(null);
    contractTopFrameView = null;
    contractDateImageView.setOnClickListener(null);
    contractDateImageView = null;
    meterFactorySelectView.setOnClickListener(null);
    meterFactorySelectView = null;
    meterSpecSelectView.setOnClickListener(null);
    meterSpecSelectView = null;
    changeNewMeterFactorySelectView.setOnClickListener(null);
    changeNewMeterFactorySelectView = null;
    changeNewMeterSpecSelectView.setOnClickListener(null);
    changeNewMeterSpecSelectView = null;
    addSignView.setOnClickListener(null);
    addSignView = null;
    reportBtnView.setOnClickListener(null);
    reportBtnView = null;
  }
}

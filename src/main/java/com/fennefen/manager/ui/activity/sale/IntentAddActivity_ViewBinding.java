/*
 * Binds an IntentAddActivity's fields to views found under a source view and sends taps on eight
 * views to the activity's single onClick. Fields that are only read or typed into are looked up
 * with findRequiredViewAsType. The six views that are both fields and click targets are looked up
 * once, cast and remembered here, and so are the two click-only views. Every listener passes on
 * the tapped view itself. unbind may run once: it nulls the twenty-five activity fields, then
 * detaches and forgets all eight stored views.
 */
package com.fennefen.manager.ui.activity.sale;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;
import com.fennefen.manager.wigdet.MyPhotoGridView;

public class IntentAddActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the bindings; unbind nulls it, and a null here marks the bindings as
   * already cleared.
   */
  private IntentAddActivity target;

  /**
   * Like the seven View fields after it, this exists only so unbind can remove the listener
   * attached in the constructor.
   */
  private View areaTvView;

  private View orgTvView;

  private View purchaseTypeView;

  private View dealDateView;

  private View demandTypeView;

  private View uploadBtnView;

  private View topLeftView;

  private View recodeClickView;

  public IntentAddActivity_ViewBinding(final IntentAddActivity target, View source) {
    this.target = target;

    // One reused local holds each clickable view through its lookup, its cast and its listener
    // setup.
    View view;
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitleTv'", TextView.class);
    // findRequiredView throws if the id is absent under source. The description string is what
    // that error reports, naming both the field and the onClick method.
    view = Utils.findRequiredView(source, R.id.area_tv, "field 'areaTv' and method 'onClick'");
    // The cast is a separate step from the lookup, so the same View instance serves both the typed
    // field and the stored listener reference.
    target.areaTv = Utils.castView(view, R.id.area_tv, "field 'areaTv'", TextView.class);
    areaTvView = view;
    // ButterKnife's debouncing listener drops a tap that arrives before the previous tap's posted
    // re-enable has run, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.area_org_tv, "field 'orgTv' and method 'onClick'");
    target.orgTv = Utils.castView(view, R.id.area_org_tv, "field 'orgTv'", TextView.class);
    orgTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The purchase type view follows the same find, cast, store and listen steps as the two area
    // views above.
    view = Utils.findRequiredView(source, R.id.purchase_type_tv, "field 'purchaseTypeTv' and method 'onClick'");
    target.purchaseTypeTv = Utils.castView(view, R.id.purchase_type_tv, "field 'purchaseTypeTv'", TextView.class);
    purchaseTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Input fields that need no listener use findRequiredViewAsType, which does lookup and cast in
    // one call, and nothing is stored here for them.
    target.itemNameEdit = Utils.findRequiredViewAsType(source, R.id.item_name_edit, "field 'itemNameEdit'", EditText.class);
    target.itemDevelopEdit = Utils.findRequiredViewAsType(source, R.id.item_develop_edit, "field 'itemDevelopEdit'", EditText.class);
    target.expectNumEdit = Utils.findRequiredViewAsType(source, R.id.expect_num_edit, "field 'expectNumEdit'", EditText.class);
    target.expectAmountEdit = Utils.findRequiredViewAsType(source, R.id.expect_amount_edit, "field 'expectAmountEdit'", EditText.class);
    target.sampleInfoEdit = Utils.findRequiredViewAsType(source, R.id.sample_info_edit, "field 'sampleInfoEdit'", EditText.class);
    target.competeBrandEdit = Utils.findRequiredViewAsType(source, R.id.compete_brand_edit, "field 'competeBrandEdit'", EditText.class);
    target.itemAddressEdit = Utils.findRequiredViewAsType(source, R.id.item_address_edit, "field 'itemAddressEdit'", EditText.class);
    target.planBrandEdit = Utils.findRequiredViewAsType(source, R.id.plan_brand_edit, "field 'planBrandEdit'", EditText.class);
    // Each of the three officer name edits has a matching mobile edit. All six are required ids,
    // so a layout lacking any of them makes the constructor throw.
    target.zrOfficerEdit = Utils.findRequiredViewAsType(source, R.id.zr_officer_edit, "field 'zrOfficerEdit'", EditText.class);
    target.zrOfficerMobileEdit = Utils.findRequiredViewAsType(source, R.id.zr_officer_mobile_edit, "field 'zrOfficerMobileEdit'", EditText.class);
    target.brandOfficerEdit = Utils.findRequiredViewAsType(source, R.id.brand_officer_edit, "field 'brandOfficerEdit'", EditText.class);
    target.brandOfficerMobileEdit = Utils.findRequiredViewAsType(source, R.id.brand_officer_mobile_edit, "field 'brandOfficerMobileEdit'", EditText.class);
    target.estateOfficerEdit = Utils.findRequiredViewAsType(source, R.id.estate_officer_edit, "field 'estateOfficerEdit'", EditText.class);
    target.estateOfficerMobileEdit = Utils.findRequiredViewAsType(source, R.id.estate_officer_mobile_edit, "field 'estateOfficerMobileEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.deal_date_tv, "field 'dealDateTv' and method 'onClick'");
    target.dealDateTv = Utils.castView(view, R.id.deal_date_tv, "field 'dealDateTv'", TextView.class);
    dealDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.demand_type_tv, "field 'demandTypeTv' and method 'onClick'");
    target.demandTypeTv = Utils.castView(view, R.id.demand_type_tv, "field 'demandTypeTv'", TextView.class);
    demandTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The layout must declare a MyPhotoGridView at pic_grid, or the type check fails.
    target.picGridView = Utils.findRequiredViewAsType(source, R.id.pic_grid, "field 'picGridView'", MyPhotoGridView.class);
    // An EditText and a TextView for the progress remark are both bound, along with a
    // LinearLayout; the binding itself does not decide which one is shown.
    target.progressRemarkEdit = Utils.findRequiredViewAsType(source, R.id.progress_remark_edit, "field 'progressRemarkEdit'", EditText.class);
    target.progressRemarkTv = Utils.findRequiredViewAsType(source, R.id.progress_remark_tv, "field 'progressRemarkTv'", TextView.class);
    target.progressLinear = Utils.findRequiredViewAsType(source, R.id.progress_linear, "field 'progressLinear'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.upload_sure_btn, "field 'uploadBtn' and method 'onClick'");
    target.uploadBtn = Utils.castView(view, R.id.upload_sure_btn, "field 'uploadBtn'", Button.class);
    uploadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back image and recode_click are click-only: they get listeners and stored references but
    // no activity field.
    view = Utils.findRequiredView(source, R.id.top_left_image, "method 'onClick'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recode_click, "method 'onClick'");
    recodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IntentAddActivity target = this.target;
    // A second call throws here instead of reaching the listener views, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the field clearing, so the guard catches every later call.
    this.target = null;

    // The activity's twenty-five view fields are released first; any access to them after unbind
    // sees null.
    target.topTitleTv = null;
    target.areaTv = null;
    target.orgTv = null;
    target.purchaseTypeTv = null;
    target.itemNameEdit = null;
    target.itemDevelopEdit = null;
    target.expectNumEdit = null;
    target.expectAmountEdit = null;
    target.sampleInfoEdit = null;
    target.competeBrandEdit = null;
    target.itemAddressEdit = null;
    target.planBrandEdit = null;
    target.zrOfficerEdit = null;
    target.zrOfficerMobileEdit = null;
    target.brandOfficerEdit = null;
    target.brandOfficerMobileEdit = null;
    target.estateOfficerEdit = null;
    target.estateOfficerMobileEdit = null;
    target.dealDateTv = null;
    target.demandTypeTv = null;
    target.picGridView = null;
    target.progressRemarkEdit = null;
    target.progressRemarkTv = null;
    target.progressLinear = null;
    target.uploadBtn = null;

    // Listeners are detached through the views stored here, because the activity's fields were
    // just cleared and the two click-only views never had fields. Each anonymous listener holds
    // the activity until it is removed.
    areaTvView.setOnClickListener(null);
    areaTvView = null;
    orgTvView.setOnClickListener(null);
    orgTvView = null;
    purchaseTypeView.setOnClickListener(null);
    purchaseTypeView = null;
    dealDateView.setOnClickListener(null);
    dealDateView = null;
    demandTypeView.setOnClickListener(null);
    demandTypeView = null;
    uploadBtnView.setOnClickListener(null);
    uploadBtnView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    recodeClickView.setOnClickListener(null);
    recodeClickView = null;
  }
}

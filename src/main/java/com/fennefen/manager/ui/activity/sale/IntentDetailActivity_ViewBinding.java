/*
 * Connects IntentDetailActivity's annotated fields to the views under a given root view and routes
 * clicks on three of those views to the activity's onClick method. The constructor looks up each
 * id in the source view, failing if a view is missing or has the wrong type. It also keeps the
 * three clickable views so that unbind can detach their listeners later. unbind clears every field
 * and listener the constructor set, and it may be called only once.
 */
package com.fennefen.manager.ui.activity.sale;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;
import com.fennefen.manager.wigdet.MyPhotoGridView;

public class IntentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind call is detected and rejected.
   */
  private IntentDetailActivity target;

  /**
   * These three references are kept only so unbind can remove the click listeners installed on
   * them.
   */
  private View viewTopRightTv;
  private View viewTopLeftImage;
  private View viewRecodeClick;

  public IntentDetailActivity_ViewBinding(final IntentDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error thrown when the id is missing from the layout or
    // the view is not a TextView.
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitleTv'", TextView.class);
    // top_right_tv is both a field and a click target, so it is looked up once as a plain View,
    // cast for the field, and the same View gets the listener.
    view = Utils.findRequiredView(source, R.id.top_right_tv, "field 'topRightTv' and method 'onClick'");
    target.topRightTv = Utils.castView(view, R.id.top_right_tv, "field 'topRightTv'", TextView.class);
    viewTopRightTv = view;
    // The debouncing listener ignores further clicks that arrive before the main thread has
    // finished with the previous one, so a quick double tap does not open the edit page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.areaTv = Utils.findRequiredViewAsType(source, R.id.base_area_tv, "field 'areaTv'", TextView.class);
    target.orgTv = Utils.findRequiredViewAsType(source, R.id.base_org_tv, "field 'orgTv'", TextView.class);
    target.itemNameTv = Utils.findRequiredViewAsType(source, R.id.item_name_tv, "field 'itemNameTv'", TextView.class);
    target.itemDevelopTv = Utils.findRequiredViewAsType(source, R.id.item_develop_tv, "field 'itemDevelopTv'", TextView.class);
    target.predictPloidyTv = Utils.findRequiredViewAsType(source, R.id.predict_ploidy_tv, "field 'predictPloidyTv'", TextView.class);
    target.predictAmountTv = Utils.findRequiredViewAsType(source, R.id.predict_amount_tv, "field 'predictAmountTv'", TextView.class);
    target.predictProduceTv = Utils.findRequiredViewAsType(source, R.id.predict_produce_tv, "field 'predictProduceTv'", TextView.class);
    target.roomSampleTv = Utils.findRequiredViewAsType(source, R.id.room_sample_tv, "field 'roomSampleTv'", TextView.class);
    target.competeBrandTv = Utils.findRequiredViewAsType(source, R.id.compete_brand_tv, "field 'competeBrandTv'", TextView.class);
    target.predictSignTv = Utils.findRequiredViewAsType(source, R.id.predict_sign_tv, "field 'predictSignTv'", TextView.class);
    target.itemAddressTv = Utils.findRequiredViewAsType(source, R.id.item_address_tv, "field 'itemAddressTv'", TextView.class);
    target.purchaseTypeTv = Utils.findRequiredViewAsType(source, R.id.purchase_type_tv, "field 'purchaseTypeTv'", TextView.class);
    target.planBrandTv = Utils.findRequiredViewAsType(source, R.id.plan_brand_tv, "field 'planBrandTv'", TextView.class);
    target.picGridView = Utils.findRequiredViewAsType(source, R.id.pic_grid, "field 'picGridView'", MyPhotoGridView.class);
    target.recordTv = Utils.findRequiredViewAsType(source, R.id.recode_tv, "field 'recordTv'", TextView.class);
    target.zrOfficerTv = Utils.findRequiredViewAsType(source, R.id.zr_officer_tv, "field 'zrOfficerTv'", TextView.class);
    target.zrOfficerPhoneTv = Utils.findRequiredViewAsType(source, R.id.zr_officer_phone_tv, "field 'zrOfficerPhoneTv'", TextView.class);
    target.brandOfficerTv = Utils.findRequiredViewAsType(source, R.id.brand_officer_tv, "field 'brandOfficerTv'", TextView.class);
    target.brandOfficerPhoneTv = Utils.findRequiredViewAsType(source, R.id.brand_officer_phone_tv, "field 'brandOfficerPhoneTv'", TextView.class);
    target.developerOfficerTv = Utils.findRequiredViewAsType(source, R.id.developer_officer_tv, "field 'developerOfficerTv'", TextView.class);
    target.developerOfficerPhoneTv = Utils.findRequiredViewAsType(source, R.id.developer_officer_phone_tv, "field 'developerOfficerPhoneTv'", TextView.class);
    // top_left_image has no field in the activity; it is looked up only to attach the shared click
    // handler, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.top_left_image, "method 'onClick'");
    viewTopLeftImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // recode_click is likewise looked up only for its listener; the follow-up text itself is the
    // separate recode_tv field bound above.
    view = Utils.findRequiredView(source, R.id.recode_click, "method 'onClick'");
    viewRecodeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the activity's view fields below can still
    // be nulled through it.
    IntentDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound view fields are null, and any code that runs later and
    // touches them would throw.
    target.topTitleTv = null;
    target.topRightTv = null;
    target.areaTv = null;
    target.orgTv = null;
    target.itemNameTv = null;
    target.itemDevelopTv = null;
    target.predictPloidyTv = null;
    target.predictAmountTv = null;
    target.predictProduceTv = null;
    target.roomSampleTv = null;
    target.competeBrandTv = null;
    target.predictSignTv = null;
    target.itemAddressTv = null;
    target.purchaseTypeTv = null;
    target.planBrandTv = null;
    target.picGridView = null;
    target.recordTv = null;
    target.zrOfficerTv = null;
    target.zrOfficerPhoneTv = null;
    target.brandOfficerTv = null;
    target.brandOfficerPhoneTv = null;
    target.developerOfficerTv = null;
    target.developerOfficerPhoneTv = null;

    // Each kept view loses the listener added in the constructor, and then the reference to it is
    // dropped as well.
    viewTopRightTv.setOnClickListener(null);
    viewTopRightTv = null;
    viewTopLeftImage.setOnClickListener(null);
    viewTopLeftImage = null;
    viewRecodeClick.setOnClickListener(null);
    viewRecodeClick = null;
  }
}

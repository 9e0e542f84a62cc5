/*
 * Connects LpgDetailActivity's view fields to the inflated layout and clears them again.
 * ButterKnife.bind in that activity's initView constructs this class with the activity and its
 * root view. The constructor looks up each id and assigns the matching field, and unbind sets
 * every field back to null. The ids and types here must match both the layout and the @BindView
 * declarations, since a mismatch only shows up at runtime.
 */
package com.fennefen.manager.ui.activity.lpg;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class LpgDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value marks the bindings as already cleared.
   */
  private LpgDetailActivity target;

  public LpgDetailActivity_ViewBinding(LpgDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the requested
    // class. The quoted text names the field in that error.
    target.lpgStatusImage = Utils.findRequiredViewAsType(source, R.id.lpg_status_image, "field 'lpgStatusImage'", ImageView.class);
    target.lpgPayAmount = Utils.findRequiredViewAsType(source, R.id.lpg_pay_amount, "field 'lpgPayAmount'", TextView.class);
    target.failedStatusLinear = Utils.findRequiredViewAsType(source, R.id.failed_status_linear, "field 'failedStatusLinear'", LinearLayout.class);
    target.failedLinear = Utils.findRequiredViewAsType(source, R.id.failed_linear, "field 'failedLinear'", LinearLayout.class);
    target.successStatusImage = Utils.findRequiredViewAsType(source, R.id.success_status_image, "field 'successStatusImage'", ImageView.class);
    target.detailCompName = Utils.findRequiredViewAsType(source, R.id.detail_comp_name, "field 'detailCompName'", TextView.class);
    target.detailStoreName = Utils.findRequiredViewAsType(source, R.id.detail_store_name, "field 'detailStoreName'", TextView.class);
    target.detailPayWay = Utils.findRequiredViewAsType(source, R.id.detail_pay_way, "field 'detailPayWay'", TextView.class);
    target.detailReceiptName = Utils.findRequiredViewAsType(source, R.id.detail_receipt_name, "field 'detailReceiptName'", TextView.class);
    target.detailOrderDate = Utils.findRequiredViewAsType(source, R.id.detail_order_date, "field 'detailOrderDate'", TextView.class);
    target.detailOrderNumber = Utils.findRequiredViewAsType(source, R.id.detail_order_number, "field 'detailOrderNumber'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbarTb = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbarTb'", Toolbar.class);
    target.itemTitleTv = Utils.findRequiredViewAsType(source, R.id.item_title_tv, "field 'itemTitleTv'", TextView.class);
    target.storeTitleTv = Utils.findRequiredViewAsType(source, R.id.store_title_tv, "field 'storeTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LpgDetailActivity target = this.target;
    // A second unbind fails here instead of passing quietly, because the first call nulls target
    // just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping this reference before clearing the fields means the binder no longer keeps the
    // activity reachable.
    this.target = null;

    // From here on the activity's view fields are null, so any later call into its initData would
    // fail with a NullPointerException.
    target.lpgStatusImage = null;
    target.lpgPayAmount = null;
    target.failedStatusLinear = null;
    target.failedLinear = null;
    target.successStatusImage = null;
    target.detailCompName = null;
    target.detailStoreName = null;
    target.detailPayWay = null;
    target.detailReceiptName = null;
    target.detailOrderDate = null;
    target.detailOrderNumber = null;
    target.toolbarTitle = null;
    target.mToolbarTb = null;
    target.itemTitleTv = null;
    target.storeTitleTv = null;
  }
}

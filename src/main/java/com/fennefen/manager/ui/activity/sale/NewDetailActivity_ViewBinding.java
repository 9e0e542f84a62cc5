/*
 * Attaches the inflated detail layout to a NewDetailActivity. The constructor resolves sixteen
 * required views into the activity's fields and wires the top-left image to the activity's onClick
 * through a debouncing listener. unbind() reverses this once: it nulls every bound field, removes
 * the single listener, and throws IllegalStateException if it is called again.
 */
package com.fennefen.manager.ui.activity.sale;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;
import com.fennefen.manager.wigdet.MyPhotoGridView;

public class NewDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity receiving the views. It is nulled by unbind(), which is how a repeated unbind()
   * is detected.
   */
  private NewDetailActivity target;

  /**
   * Kept only so unbind() can remove the click listener, since the activity has no field for this
   * view.
   */
  private View topLeftImageView;

  public NewDetailActivity_ViewBinding(final NewDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws when its id is absent from the layout or has the
    // wrong view type. The quoted field name appears in that error.
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitleTv'", TextView.class);
    target.topRightTv = Utils.findRequiredViewAsType(source, R.id.top_right_tv, "field 'topRightTv'", TextView.class);
    target.areaTv = Utils.findRequiredViewAsType(source, R.id.base_area_tv, "field 'areaTv'", TextView.class);
    target.orgTv = Utils.findRequiredViewAsType(source, R.id.base_org_tv, "field 'orgTv'", TextView.class);
    target.itemNameTv = Utils.findRequiredViewAsType(source, R.id.item_name_tv, "field 'itemNameTv'", TextView.class);
    target.itemDevelopTv = Utils.findRequiredViewAsType(source, R.id.item_develop_tv, "field 'itemDevelopTv'", TextView.class);
    target.itemAddressTv = Utils.findRequiredViewAsType(source, R.id.item_address_tv, "field 'itemAddressTv'", TextView.class);
    target.houseTotalTv = Utils.findRequiredViewAsType(source, R.id.house_total_tv, "field 'houseTotalTv'", TextView.class);
    target.turnStandardTv = Utils.findRequiredViewAsType(source, R.id.turn_standard_tv, "field 'turnStandardTv'", TextView.class);
    target.intentProductTv = Utils.findRequiredViewAsType(source, R.id.intent_product_tv, "field 'intentProductTv'", TextView.class);
    target.marketDateTv = Utils.findRequiredViewAsType(source, R.id.market_date_tv, "field 'marketDateTv'", TextView.class);
    target.installDateTv = Utils.findRequiredViewAsType(source, R.id.install_date_tv, "field 'installDateTv'", TextView.class);
    target.estateOfficerTv = Utils.findRequiredViewAsType(source, R.id.estate_officer_tv, "field 'estateOfficerTv'", TextView.class);
    target.estateOfficerMobileTv = Utils.findRequiredViewAsType(source, R.id.estate_officer_mobile_tv, "field 'estateOfficerMobileTv'", TextView.class);
    // The cast requires pic_grid to be declared as a MyPhotoGridView in the layout.
    target.picGridView = Utils.findRequiredViewAsType(source, R.id.pic_grid, "field 'picGridView'", MyPhotoGridView.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
    // Looked up for its click only, with no field assignment.
    view = Utils.findRequiredView(source, R.id.top_left_image, "method 'onClick'");
    topLeftImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The click is forwarded to the activity's onClick, which finishes the screen.
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading the target into a local and clearing the field first makes any later call fail at
    // the null check.
    NewDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitleTv = null;
    target.topRightTv = null;
    target.areaTv = null;
    target.orgTv = null;
    target.itemNameTv = null;
    target.itemDevelopTv = null;
    target.itemAddressTv = null;
    target.houseTotalTv = null;
    target.turnStandardTv = null;
    target.intentProductTv = null;
    target.marketDateTv = null;
    target.installDateTv = null;
    target.estateOfficerTv = null;
    target.estateOfficerMobileTv = null;
    target.picGridView = null;
    target.remarkTv = null;

    // The listener is removed through the view stored here, because the activity never held a
    // reference to it.
    topLeftImageView.setOnClickListener(null);
    topLeftImageView = null;
  }
}

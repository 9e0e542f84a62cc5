/*
 * Attaches an already inflated view tree to a NewAddActivity. The constructor looks up each
 * required view by resource id and stores it in the activity's fields. For the six clickable views
 * it also installs a debouncing listener that forwards to the activity's single onClick(View).
 * Every view that gets a listener is kept in this object's own fields so that unbind() can detach
 * it later. unbind() may succeed only once: it nulls the activity's fields, removes the listeners,
 * and throws IllegalStateException on any later call.
 */
package com.fennefen.manager.ui.activity.sale;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;
import com.fennefen.manager.wigdet.MyPhotoGridView;

public class NewAddActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is cleared by unbind(), and that null value is how a repeated
   * unbind() is detected.
   */
  private NewAddActivity target;

  /**
   * Views with click listeners are held here rather than read back from the activity, because
   * unbind() nulls the activity's fields before it removes the listeners.
   */
  private View areaView;

  private View orgView;

  private View deliTypeView;

  private View marketSignDateView;

  private View installDateView;

  private View uploadView;

  /**
   * The top-left image has no matching activity field, so this reference is the only handle
   * unbind() has for clearing its listener.
   */
  private View topLeftImageView;

  public NewAddActivity_ViewBinding(final NewAddActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // TextView. The quoted description becomes part of that error message.
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitleTv'", TextView.class);
    // Views that serve both as a field and as a click target are fetched once with
    // findRequiredView and then cast. The same view object fills the field and receives the
    // listener.
    view = Utils.findRequiredView(source, R.id.area_tv, "field 'areaTv' and method 'onClick'");
    target.areaTv = Utils.castView(view, R.id.area_tv, "field 'areaTv'", TextView.class);
    areaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this binding calls the same target.onClick, so the activity has to
        // tell the sources apart by v.getId().
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.area_org_tv, "field 'orgTv' and method 'onClick'");
    target.orgTv = Utils.castView(view, R.id.area_org_tv, "field 'orgTv'", TextView.class);
    orgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.itemNameEdit = Utils.findRequiredViewAsType(source, R.id.item_name_edit, "field 'itemNameEdit'", EditText.class);
    target.itemDevelopEdit = Utils.findRequiredViewAsType(source, R.id.item_develop_edit, "field 'itemDevelopEdit'", EditText.class);
    target.itemAddressEdit = Utils.findRequiredViewAsType(source, R.id.item_address_edit, "field 'itemAddressEdit'", EditText.class);
    target.userNumEdit = Utils.findRequiredViewAsType(source, R.id.user_num_edit, "field 'userNumEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.deli_type_tv, "field 'deliTypeTv' and method 'onClick'");
    target.deliTypeTv = Utils.castView(view, R.id.deli_type_tv, "field 'deliTypeTv'", TextView.class);
    deliTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.wantProductEdit = Utils.findRequiredViewAsType(source, R.id.want_product_edit, "field 'wantProductEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.market_sign_date, "field 'marketSignDateTv' and method 'onClick'");
    target.marketSignDateTv = Utils.castView(view, R.id.market_sign_date, "field 'marketSignDateTv'", TextView.class);
    marketSignDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.install_date, "field 'installDateTv' and method 'onClick'");
    target.installDateTv = Utils.castView(view, R.id.install_date, "field 'installDateTv'", TextView.class);
    installDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.estateOfficerEdit = Utils.findRequiredViewAsType(source, R.id.estate_officer_edit, "field 'estateOfficerEdit'", EditText.class);
    target.estateOfficerMobileEdit = Utils.findRequiredViewAsType(source, R.id.estate_officer_mobile_edit, "field 'estateOfficerMobileEdit'", EditText.class);
    // The photo grid is a custom widget type, so the cast fails unless the layout declares a
    // MyPhotoGridView for pic_grid.
    target.picGridView = Utils.findRequiredViewAsType(source, R.id.pic_grid, "field 'picGridView'", MyPhotoGridView.class);
    target.remarkEdit = Utils.findRequiredViewAsType(source, R.id.remark_edit, "field 'remarkEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.upload_sure_btn, "field 'uploadBtn' and method 'onClick'");
    target.uploadBtn = Utils.castView(view, R.id.upload_sure_btn, "field 'uploadBtn'", Button.class);
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view is bound only for its click, so it is looked up without being stored in the
    // activity.
    view = Utils.findRequiredView(source, R.id.top_left_image, "method 'onClick'");
    topLeftImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before any work, so a second call
    // to unbind() fails at the null check instead of touching views that were already released.
    NewAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitleTv = null;
    target.areaTv = null;
    target.orgTv = null;
    target.itemNameEdit = null;
    target.itemDevelopEdit = null;
    target.itemAddressEdit = null;
    target.userNumEdit = null;
    target.deliTypeTv = null;
    target.wantProductEdit = null;
    target.marketSignDateTv = null;
    target.installDateTv = null;
    target.estateOfficerEdit = null;
    target.estateOfficerMobileEdit = null;
    target.picGridView = null;
    target.remarkEdit = null;
    target.uploadBtn = null;

    // Listeners are removed through the views held by this object, which also covers the top-left
    // image that has no activity field.
    areaView.setOnClickListener(null);
    areaView = null;
    orgView.setOnClickListener(null);
    orgView = null;
    deliTypeView.setOnClickListener(null);
    deliTypeView = null;
    marketSignDateView.setOnClickListener(null);
    marketSignDateView = null;
    installDateView.setOnClickListener(null);
    installDateView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
    topLeftImageView.setOnClickListener(null);
    topLeftImageView = null;
  }
}

/*
 * Connects a QualResultActivity to its inflated layout. The constructor finds twenty-three views
 * by id in a source view, casts each one to its field's type and assigns it to the activity, and
 * unbind later sets every one of those fields back to null. No click listeners are registered, so
 * the binder holds only the target reference. Construction must happen before the activity's
 * initData touches these fields, and unbind can run only once.
 */
package com.fennefen.manager.ui.activity.qualification;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;
import com.fennefen.manager.wigdet.MyPhotoGridView;

public class QualResultActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as cleared.
   */
  private QualResultActivity target;

  /**
   * source is the root that holds the activity layout. Lookups search it by id, and the
   * description string names the field in the error raised when an id is missing or has a
   * different view type.
   */
  public QualResultActivity_ViewBinding(QualResultActivity target, View source) {
    this.target = target;

    // Lookups run in field order, and the first failing one stops the binding with an error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.qualCheckNameTv = Utils.findRequiredViewAsType(source, R.id.qual_check_name_tv, "field 'qualCheckNameTv'", TextView.class);
    target.qualCheckRemarkTv = Utils.findRequiredViewAsType(source, R.id.qual_check_remark_tv, "field 'qualCheckRemarkTv'", TextView.class);
    // The grid is cast to MyPhotoGridView, so the layout element with this id must be of that
    // type.
    target.qualResultGridView = Utils.findRequiredViewAsType(source, R.id.qual_result_grid, "field 'qualResultGridView'", MyPhotoGridView.class);
    target.qualCustCodeTv = Utils.findRequiredViewAsType(source, R.id.qual_cust_code_tv, "field 'qualCustCodeTv'", TextView.class);
    target.qualUserNameTv = Utils.findRequiredViewAsType(source, R.id.qual_user_name_tv, "field 'qualUserNameTv'", TextView.class);
    target.qualAddressTv = Utils.findRequiredViewAsType(source, R.id.qual_address_tv, "field 'qualAddressTv'", TextView.class);
    target.qualMobileTv = Utils.findRequiredViewAsType(source, R.id.qual_mobile_tv, "field 'qualMobileTv'", TextView.class);
    target.qualInstallNameTv = Utils.findRequiredViewAsType(source, R.id.qual_install_name_tv, "field 'qualInstallNameTv'", TextView.class);
    target.qualInstallDateTv = Utils.findRequiredViewAsType(source, R.id.qual_install_date_tv, "field 'qualInstallDateTv'", TextView.class);
    target.qualInstallRemarkTv = Utils.findRequiredViewAsType(source, R.id.qual_install_remark_tv, "field 'qualInstallRemarkTv'", TextView.class);
    target.qualOrgNameTv = Utils.findRequiredViewAsType(source, R.id.qual_org_name_tv, "field 'qualOrgNameTv'", TextView.class);
    target.qualOrgSerialTv = Utils.findRequiredViewAsType(source, R.id.qual_org_serial_tv, "field 'qualOrgSerialTv'", TextView.class);
    target.qualOrgMobileTv = Utils.findRequiredViewAsType(source, R.id.qual_org_mobile_tv, "field 'qualOrgMobileTv'", TextView.class);
    target.qualOrgEmailTv = Utils.findRequiredViewAsType(source, R.id.qual_org_email_tv, "field 'qualOrgEmailTv'", TextView.class);
    target.qualOrgAddressTv = Utils.findRequiredViewAsType(source, R.id.qual_org_address_tv, "field 'qualOrgAddressTv'", TextView.class);
    target.qualBrandTv = Utils.findRequiredViewAsType(source, R.id.qual_brand_tv, "field 'qualBrandTv'", TextView.class);
    target.qualCategoryTv = Utils.findRequiredViewAsType(source, R.id.qual_category_tv, "field 'qualCategoryTv'", TextView.class);
    target.qualSepcTypeTv = Utils.findRequiredViewAsType(source, R.id.qual_sepc_type_tv, "field 'qualSepcTypeTv'", TextView.class);
    target.qualOrgCertificateNumberTv = Utils.findRequiredViewAsType(source, R.id.qual_org_certificate_number_tv, "field 'qualOrgCertificateNumberTv'", TextView.class);
    target.qualCommitTimeTv = Utils.findRequiredViewAsType(source, R.id.qual_commit_time_tv, "field 'qualCommitTimeTv'", TextView.class);
    // This image view receives the activity's Glide load of the signature photo.
    target.qualOrgStampImage = Utils.findRequiredViewAsType(source, R.id.qual_org_stamp_image, "field 'qualOrgStampImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field, so a second call finds null and
    // throws, while this call can still null the activity's fields.
    QualResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so activity code that uses these fields
    // after unbind reads null.
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.qualCheckNameTv = null;
    target.qualCheckRemarkTv = null;
    target.qualResultGridView = null;
    target.qualCustCodeTv = null;
    target.qualUserNameTv = null;
    target.qualAddressTv = null;
    target.qualMobileTv = null;
    target.qualInstallNameTv = null;
    target.qualInstallDateTv = null;
    target.qualInstallRemarkTv = null;
    target.qualOrgNameTv = null;
    target.qualOrgSerialTv = null;
    target.qualOrgMobileTv = null;
    target.qualOrgEmailTv = null;
    target.qualOrgAddressTv = null;
    target.qualBrandTv = null;
    target.qualCategoryTv = null;
    target.qualSepcTypeTv = null;
    target.qualOrgCertificateNumberTv = null;
    target.qualCommitTimeTv = null;
    target.qualOrgStampImage = null;
  }
}

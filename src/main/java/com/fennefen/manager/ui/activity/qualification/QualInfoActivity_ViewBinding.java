/*
 * Connects QualInfoActivity's annotated fields to the views inside source by resource id, and
 * attaches one click listener to each of the two buttons that route to target.onClick. Each lookup
 * goes through Utils.findRequiredView or findRequiredViewAsType, which fail at bind time if a view
 * is missing or has the wrong type, rather than leaving a null field. unbind undoes all of this in
 * reverse. It nulls the target's view fields and detaches both listeners, and it uses a null
 * target to detect a second call.
 */
package com.fennefen.manager.ui.activity.qualification;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class QualInfoActivity_ViewBinding implements Unbinder {
  /**
   * A non-null value means the bindings are live; unbind sets it to null to mark them cleared.
   */
  private QualInfoActivity target;

  public QualInfoActivity_ViewBinding(QualInfoActivity target, View source) {
    this.target = target;

    // The quoted description names the field in the exception raised when the id is missing or the
    // view is not a TextView.
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    target.qualCustCodeTv = Utils.findRequiredViewAsType(source, R.id.qual_cust_code_tv, "field 'qualCustCodeTv'", TextView.class);
    target.qualUserNameTv = Utils.findRequiredViewAsType(source, R.id.qual_user_name_tv, "field 'qualUserNameTv'", TextView.class);
    target.qualAddressTv = Utils.findRequiredViewAsType(source, R.id.qual_address_tv, "field 'qualAddressTv'", TextView.class);
    target.qualMobileTv = Utils.findRequiredViewAsType(source, R.id.qual_mobile_tv, "field 'qualMobileTv'", TextView.class);
    target.qualInstallNameTv = Utils.findRequiredViewAsType(source, R.id.qual_install_name_tv, "field 'qualInstallNameTv'", TextView.class);
    target.qualInstallMobileTv = Utils.findRequiredViewAsType(source, R.id.qual_install_mobile_tv, "field 'qualInstallMobileTv'", TextView.class);
    target.qualNumberTv = Utils.findRequiredViewAsType(source, R.id.qual_number_tv, "field 'qualNumberTv'", TextView.class);
    target.qualRemarkTv = Utils.findRequiredViewAsType(source, R.id.qual_remark_tv, "field 'qualRemarkTv'", TextView.class);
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
    target.qualOrgStampImage = Utils.findRequiredViewAsType(source, R.id.qual_org_stamp_image, "field 'qualOrgStampImage'", ImageView.class);
    // One local is reused for both clickable views; the fields below keep each of them for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.qual_cancel, "method 'onClick'");
    // Kept so unbind can detach this listener later.
    cancelButton = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Both listeners call the same onClick, which switches on clickedView's id to choose the
        // action.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.qual_sign, "method 'onClick'");
    signButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    QualInfoActivity target = this.target;
    // A second unbind call fails here, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields so that a repeated call is always detected.
    this.target = null;

    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.qualCustCodeTv = null;
    target.qualUserNameTv = null;
    target.qualAddressTv = null;
    target.qualMobileTv = null;
    target.qualInstallNameTv = null;
    target.qualInstallMobileTv = null;
    target.qualNumberTv = null;
    target.qualRemarkTv = null;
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

    // Removing the listener drops the anonymous listener's reference to the activity, along with
    // the button reference held here.
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    signButton.setOnClickListener(null);
    signButton = null;
  }

  /**
   * These button fields are only written in the constructor and only read in unbind.
   */
  private View cancelButton;
  private View signButton;
}

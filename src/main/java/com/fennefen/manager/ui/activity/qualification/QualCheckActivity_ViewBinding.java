/*
 * Binds QualCheckActivity's annotated fields and click handler to views found under a root view,
 * and releases them in unbind. Each lookup throws with the field or method name if the id is
 * missing or has the wrong type. The confirm and refuse buttons both forward to target.onClick
 * through a debouncing listener that ignores repeated clicks arriving before the pending one is
 * handled.
 */
package com.fennefen.manager.ui.activity.qualification;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;
import com.fennefen.manager.wigdet.MyPhotoGridView;

public class QualCheckActivity_ViewBinding implements Unbinder {
  private QualCheckActivity target;

  /**
   * The two button views are kept only so unbind can remove their listeners.
   */
  private View qualRefuseView;

  private View qualSureView;

  public QualCheckActivity_ViewBinding(final QualCheckActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    target.qualCheckNameEdit = Utils.findRequiredViewAsType(source, R.id.qual_check_name_edit, "field 'qualCheckNameEdit'", EditText.class);
    target.qualCustCodeEdit = Utils.findRequiredViewAsType(source, R.id.qual_cust_code_edit, "field 'qualCustCodeEdit'", EditText.class);
    target.qualRemarkEdit = Utils.findRequiredViewAsType(source, R.id.qual_remark_edit, "field 'qualRemarkEdit'", EditText.class);
    target.qualPicGridView = Utils.findRequiredViewAsType(source, R.id.qual_pic_grid, "field 'qualPicGridView'", MyPhotoGridView.class);
    // Both buttons share target.onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.qual_refuse, "method 'onClick'");
    qualRefuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qual_sure, "method 'onClick'");
    qualSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QualCheckActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.qualCheckNameEdit = null;
    target.qualCustCodeEdit = null;
    target.qualRemarkEdit = null;
    target.qualPicGridView = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // listeners.
    qualRefuseView.setOnClickListener(null);
    qualRefuseView = null;
    qualSureView.setOnClickListener(null);
    qualSureView = null;
  }
}

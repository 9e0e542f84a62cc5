/*
 * Connects a QualQueryActivity to its layout. It looks up the toolbar, title, scan image, clear
 * image, query field and query button in a source view and assigns them to the activity's fields.
 * The scan image, clear image and query button all forward clicks to the activity's single onClick
 * method, which must tell them apart by view id. The binder keeps its own references to those
 * three views so unbind can detach their listeners, and unbind may be called only once.
 */
package com.fennefen.manager.ui.activity.qualification;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class QualQueryActivity_ViewBinding implements Unbinder {
  private QualQueryActivity target;

  /**
   * Kept apart from the target's fields so the listener can still be removed after unbind has
   * nulled those fields.
   */
  private View viewQualScanImage;

  private View viewClearInputImage;

  private View viewQualQueryButton;

  public QualQueryActivity_ViewBinding(final QualQueryActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    // The description string names both the field and the click method, and it appears in the
    // error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.qual_scan_image, "field 'qualScanImage' and method 'onClick'");
    target.qualScanImage = Utils.castView(view, R.id.qual_scan_image, "field 'qualScanImage'", ImageView.class);
    viewQualScanImage = view;
    // The debouncing listener filters rapid repeat clicks before calling the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_input_image, "field 'clearInputImage' and method 'onClick'");
    target.clearInputImage = Utils.castView(view, R.id.clear_input_image, "field 'clearInputImage'", ImageView.class);
    viewClearInputImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.qualQueryEdit = Utils.findRequiredViewAsType(source, R.id.qual_query_edit, "field 'qualQueryEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.qual_query_button, "field 'qualQueryButton' and method 'onClick'");
    target.qualQueryButton = Utils.castView(view, R.id.qual_query_button, "field 'qualQueryButton'", Button.class);
    viewQualQueryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    QualQueryActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.qualScanImage = null;
    target.clearInputImage = null;
    target.qualQueryEdit = null;
    target.qualQueryButton = null;

    viewQualScanImage.setOnClickListener(null);
    viewQualScanImage = null;
    viewClearInputImage.setOnClickListener(null);
    viewClearInputImage = null;
    viewQualQueryButton.setOnClickListener(null);
    viewQualQueryButton = null;
  }
}

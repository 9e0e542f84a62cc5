/*
 * Fills a CustFileActivity's toolbar views, four input fields and query button from the given root
 * view and routes button clicks to its onClick; unbind undoes both. Each lookup throws if the id
 * is absent or the view has the wrong type.
 */
package com.fennefen.manager.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class CustFileActivity_ViewBinding implements Unbinder {
  private CustFileActivity target;

  /**
   * Kept so that unbind can detach the click listener even after target.queryBtn has been nulled.
   */
  private View queryButtonView;

  public CustFileActivity_ViewBinding(final CustFileActivity target, View source) {
    this.target = target;

    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    target.custcodeEdit = Utils.findRequiredViewAsType(source, R.id.custcode_edit, "field 'custcodeEdit'", EditText.class);
    target.usernameEdit = Utils.findRequiredViewAsType(source, R.id.username_edit, "field 'usernameEdit'", EditText.class);
    target.idEdit = Utils.findRequiredViewAsType(source, R.id.id_edit, "field 'idEdit'", EditText.class);
    target.mobileEdit = Utils.findRequiredViewAsType(source, R.id.mobile_edit, "field 'mobileEdit'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.query_btn, "field 'queryBtn' and method 'onClick'");
    target.queryBtn = Utils.castView(view, R.id.query_btn, "field 'queryBtn'", Button.class);
    queryButtonView = view;
    // The debouncing listener drops a tap that arrives before the previous click has been handled,
    // so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CustFileActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.custcodeEdit = null;
    target.usernameEdit = null;
    target.idEdit = null;
    target.mobileEdit = null;
    target.queryBtn = null;

    // Removing the listener also releases the anonymous listener's captured reference to the
    // activity.
    queryButtonView.setOnClickListener(null);
    queryButtonView = null;
  }
}

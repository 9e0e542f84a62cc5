/*
 * ButterKnife binding for TRMLRestoreActivity. The constructor finds the toolbar title TextView
 * and the Toolbar inside the source view and assigns them to the activity's fields, failing if
 * either is missing or has another type. unbind clears both fields and the stored target, so a
 * second call throws IllegalStateException.
 */
package com.fennefen.manager.ui.activity.card;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class TRMLRestoreActivity_ViewBinding implements Unbinder {
  private TRMLRestoreActivity target;

  public TRMLRestoreActivity_ViewBinding(TRMLRestoreActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    TRMLRestoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.mToolbar = null;
  }
}

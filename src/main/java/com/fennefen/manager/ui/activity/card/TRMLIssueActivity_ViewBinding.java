/*
 * ButterKnife binding for TRMLIssueActivity. The constructor looks up the toolbar and its title by
 * ID and requires both to exist; unbind clears them.
 */
package com.fennefen.manager.ui.activity.card;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class TRMLIssueActivity_ViewBinding implements Unbinder {
  private TRMLIssueActivity target;

  public TRMLIssueActivity_ViewBinding(TRMLIssueActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    TRMLIssueActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.mToolbar = null;
  }
}

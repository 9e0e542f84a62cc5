/*
 * Fills the two @BindView fields of TRMLNFCActivity from a root view, failing with the field name
 * if the toolbar title or toolbar is missing. unbind clears those fields again and throws if it is
 * called a second time.
 */
package com.fennefen.manager.ui.activity.card;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

/**
 * Holds the target until unbind, and a null target marks the bindings as already cleared.
 */
public class TRMLNFCActivity_ViewBinding implements Unbinder {
  private TRMLNFCActivity target;

  public TRMLNFCActivity_ViewBinding(TRMLNFCActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has the wrong type, and its
    // message names the field.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    TRMLNFCActivity target = this.target;
    // A second unbind hits the null target and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.mToolbar = null;
  }
}

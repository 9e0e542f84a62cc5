/*
 * Looks up the four views that QualListActivity binds by id inside source and assigns them to its
 * fields, failing at bind time if any is missing or has the wrong type. This binding attaches no
 * click listeners. unbind nulls the same four fields, and a second call throws because the stored
 * target has already been cleared.
 */
package com.fennefen.manager.ui.activity.qualification;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class QualListActivity_ViewBinding implements Unbinder {
  private QualListActivity target;

  public QualListActivity_ViewBinding(QualListActivity target, View source) {
    this.target = target;

    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.item_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    QualListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields, which is what makes a repeated unbind detectable.
    this.target = null;

    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mEmptyTv = null;
  }
}

/*
 * Wires QuerySerialActivity's fields to the views in its inflated layout and routes clicks on the
 * query button and delete icon to its onClick. The constructor looks up each view by id, fails if
 * the view is missing or of the wrong type, and keeps the two clickable views so their listeners
 * can be removed later. unbind reverses all of this, and it can run only once per binding.
 */
package com.fennefen.manager.ui.activity;

import android.support.v7.widget.RecyclerView;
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

public class QuerySerialActivity_ViewBinding implements Unbinder {
  private QuerySerialActivity target;

  private View queryButtonView;

  private View deleteIvView;

  public QuerySerialActivity_ViewBinding(final QuerySerialActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.query_button, "field 'queryButton' and method 'onClick'");
    target.queryButton = Utils.castView(view, R.id.query_button, "field 'queryButton'", Button.class);
    queryButtonView = view;
    // ButterKnife's debouncing listener collapses rapid repeated clicks before calling the shared
    // onClick, which tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.queryRecycler = Utils.findRequiredViewAsType(source, R.id.query_recycler, "field 'queryRecycler'", RecyclerView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_del, "field 'deleteIv' and method 'onClick'");
    target.deleteIv = Utils.castView(view, R.id.iv_del, "field 'deleteIv'", ImageView.class);
    deleteIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mToolbarTb = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbarTb'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    QuerySerialActivity target = this.target;
    // target doubles as the "still bound" flag, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.queryButton = null;
    target.queryRecycler = null;
    target.mEditText = null;
    target.deleteIv = null;
    target.mToolbarTb = null;
    target.mToolbarTitle = null;

    // Removing the listeners drops the anonymous instances that hold a reference to the activity.
    queryButtonView.setOnClickListener(null);
    queryButtonView = null;
    deleteIvView.setOnClickListener(null);
    deleteIvView = null;
  }
}

/*
 * Wires FollowAddActivity's views and clicks for ButterKnife: the constructor finds each required
 * view in source, stores it in the activity's fields and sends both clicks to the activity's
 * onClick, and unbind undoes all of this. The two clicked views are kept here so their listeners
 * can be removed later.
 */
package com.fennefen.manager.ui.activity.sale;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class FollowAddActivity_ViewBinding implements Unbinder {
  private FollowAddActivity target;

  private View addSureView;

  private View topLeftImageView;

  public FollowAddActivity_ViewBinding(final FollowAddActivity target, View source) {
    this.target = target;

    View view;
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitleTv'", TextView.class);
    target.addContentEdit = Utils.findRequiredViewAsType(source, R.id.add_content_edit, "field 'addContentEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_sure, "field 'addBtn' and method 'onClick'");
    target.addBtn = Utils.castView(view, R.id.add_sure, "field 'addBtn'", Button.class);
    addSureView = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled on the
    // main thread, so a quick double tap on confirm does not call submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_left_image, "method 'onClick'");
    topLeftImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FollowAddActivity target = this.target;
    // A second unbind throws here, because the first unbind cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitleTv = null;
    target.addContentEdit = null;
    target.addBtn = null;

    // Removing the listeners drops their references to the activity, so these views no longer hold
    // it.
    addSureView.setOnClickListener(null);
    addSureView = null;
    topLeftImageView.setOnClickListener(null);
    topLeftImageView = null;
  }
}

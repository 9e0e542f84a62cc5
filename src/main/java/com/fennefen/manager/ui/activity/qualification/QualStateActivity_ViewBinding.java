/*
 * Connects a QualStateActivity to its layout. The constructor finds six views by id, assigns them
 * to the activity's fields and routes clicks on the retry text to the activity's onClick through a
 * debouncing listener. unbind clears those fields, detaches the listener, and throws if it is
 * called a second time.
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

public class QualStateActivity_ViewBinding implements Unbinder {
  private QualStateActivity target;

  /**
   * Kept so unbind can remove the click listener after the target's failedRetryTv field has been
   * nulled.
   */
  private View viewFailedRetry;

  public QualStateActivity_ViewBinding(final QualStateActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.stateImageView = Utils.findRequiredViewAsType(source, R.id.state_image, "field 'stateImageView'", ImageView.class);
    target.stateInfoTv = Utils.findRequiredViewAsType(source, R.id.state_info, "field 'stateInfoTv'", TextView.class);
    target.failedTipsTv = Utils.findRequiredViewAsType(source, R.id.failed_tips, "field 'failedTipsTv'", TextView.class);
    // One lookup serves both the field and the click binding, so the retry view is found once and
    // then cast to TextView.
    view = Utils.findRequiredView(source, R.id.failed_retry, "field 'failedRetryTv' and method 'onClick'");
    target.failedRetryTv = Utils.castView(view, R.id.failed_retry, "field 'failedRetryTv'", TextView.class);
    viewFailedRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    QualStateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.stateImageView = null;
    target.stateInfoTv = null;
    target.failedTipsTv = null;
    target.failedRetryTv = null;

    // Removing the listener stops later clicks from calling onClick on an unbound activity.
    viewFailedRetry.setOnClickListener(null);
    viewFailedRetry = null;
  }
}

/*
 * Construction looks up each view by id in source, assigns it to the matching activity field, and
 * keeps a second reference to the four clickable views. unbind then nulls every activity field and
 * detaches and drops those four listeners. Because target is cleared first, a second unbind throws
 * IllegalStateException.
 */
package com.fennefen.manager.ui.activity.mine;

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

/**
 * Wires ModifyPwdActivity's ten views; the three eye icons and the commit button send their
 * clicks to target.onClick.
 */
public class ModifyPwdActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null is how a repeated unbind is detected.
   */
  private ModifyPwdActivity target;
  /**
   * These four references are kept apart from the target's fields, so unbind can still reach the
   * views to remove their listeners after it has nulled the target's fields.
   */
  private View viewSeeOldIv;
  private View viewSeeNewIv;
  private View viewSeeAgainIv;
  private View viewCommitPwd;

  public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: findRequiredView finds it, castView checks its type for the
    // field, and the same object then gets the listener.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.oldPwdEdit = Utils.findRequiredViewAsType(source, R.id.old_pwd_edit, "field 'oldPwdEdit'", EditText.class);
    // The description string only feeds the message of the error raised when source lacks this id.
    // A missing required view therefore fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.see_old_iv, "field 'seeOldIv' and method 'onClick'");
    target.seeOldIv = Utils.castView(view, R.id.see_old_iv, "field 'seeOldIv'", ImageView.class);
    viewSeeOldIv = view;
    // DebouncingOnClickListener ignores a click that comes before its re-enable post has run, so a
    // rapid double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.newPwdEdit = Utils.findRequiredViewAsType(source, R.id.new_pwd_edit, "field 'newPwdEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.see_new_iv, "field 'seeNewIv' and method 'onClick'");
    target.seeNewIv = Utils.castView(view, R.id.see_new_iv, "field 'seeNewIv'", ImageView.class);
    viewSeeNewIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.againPwdEdit = Utils.findRequiredViewAsType(source, R.id.new_again_pwd_edit, "field 'againPwdEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.see_again_iv, "field 'seeAgainIv' and method 'onClick'");
    target.seeAgainIv = Utils.castView(view, R.id.see_again_iv, "field 'seeAgainIv'", ImageView.class);
    viewSeeAgainIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit_pwd_button, "field 'commitPwd' and method 'onClick'");
    target.commitPwd = Utils.castView(view, R.id.commit_pwd_button, "field 'commitPwd'", Button.class);
    viewCommitPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.noticeMsg = Utils.findRequiredViewAsType(source, R.id.notice_msg, "field 'noticeMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    ModifyPwdActivity target = this.target;
    // target is copied to a local and the field is cleared before anything else. A repeated call
    // therefore fails here instead of touching views that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.oldPwdEdit = null;
    target.seeOldIv = null;
    target.newPwdEdit = null;
    target.seeNewIv = null;
    target.againPwdEdit = null;
    target.seeAgainIv = null;
    target.commitPwd = null;
    target.noticeMsg = null;

    // Each anonymous listener captured target, so removing it stops the views from keeping the
    // activity reachable.
    viewSeeOldIv.setOnClickListener(null);
    viewSeeOldIv = null;
    viewSeeNewIv.setOnClickListener(null);
    viewSeeNewIv = null;
    viewSeeAgainIv.setOnClickListener(null);
    viewSeeAgainIv = null;
    viewCommitPwd.setOnClickListener(null);
    viewCommitPwd = null;
  }
}

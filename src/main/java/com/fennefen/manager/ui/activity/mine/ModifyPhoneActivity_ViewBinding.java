/*
 * Connects ModifyPhoneActivity's view fields to views in its layout and routes clicks on five
 * views to the activity's onClick. The constructor looks up each view by id under the given root,
 * checks its type and assigns it to the target field. unbind later clears those fields and removes
 * the click listeners the constructor installed. Binding has to happen after the layout is set,
 * because every lookup is required and a missing view makes the bind fail.
 */
package com.fennefen.manager.ui.activity.mine;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

/**
 * Holds the target and the five clickable views so that unbind can detach exactly the listeners
 * this object added.
 */
public class ModifyPhoneActivity_ViewBinding implements Unbinder {
  private ModifyPhoneActivity target;

  private View mobileDeleteView;

  private View codeDeleteView;

  private View countdownView;

  private View commitView;

  private View seePwdView;

  public ModifyPhoneActivity_ViewBinding(final ModifyPhoneActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view has a different
    // type. The quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mobileLinear = Utils.findRequiredViewAsType(source, R.id.mobile_linear, "field 'mobileLinear'", LinearLayout.class);
    target.codeLinear = Utils.findRequiredViewAsType(source, R.id.code_linear, "field 'codeLinear'", LinearLayout.class);
    target.mobileInputEdit = Utils.findRequiredViewAsType(source, R.id.mobile_input_edit, "field 'mobileInputEdit'", EditText.class);
    // A view that is both a field and a click target is found once, cast for the field, remembered
    // for unbind, and given a listener that forwards to target.onClick. onClick then dispatches on
    // the view id.
    view = Utils.findRequiredView(source, R.id.mobile_delete, "field 'mobileDelete' and method 'onClick'");
    target.mobileDelete = Utils.castView(view, R.id.mobile_delete, "field 'mobileDelete'", ImageView.class);
    mobileDeleteView = view;
    // The debouncing listener drops further clicks on debounced views until the main thread has
    // processed the current one, so a quick double tap on commit does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.codePhoneNumber = Utils.findRequiredViewAsType(source, R.id.code_phone_number, "field 'codePhoneNumber'", TextView.class);
    target.codeInputEdit = Utils.findRequiredViewAsType(source, R.id.code_input_edit, "field 'codeInputEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.code_delete, "field 'codeDelete' and method 'onClick'");
    target.codeDelete = Utils.castView(view, R.id.code_delete, "field 'codeDelete'", ImageView.class);
    codeDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.countdown_tv, "field 'countdownTv' and method 'onClick'");
    target.countdownTv = Utils.castView(view, R.id.countdown_tv, "field 'countdownTv'", TextView.class);
    countdownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.noticeMessage = Utils.findRequiredViewAsType(source, R.id.notice_message, "field 'noticeMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commit_button, "field 'commitButton' and method 'onClick'");
    target.commitButton = Utils.castView(view, R.id.commit_button, "field 'commitButton'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_input_edit, "field 'passwordEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.see_password_ic, "field 'seePwdIc' and method 'onClick'");
    target.seePwdIc = Utils.castView(view, R.id.see_password_ic, "field 'seePwdIc'", ImageView.class);
    seePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPhoneActivity target = this.target;
    // A second unbind is rejected, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's view references. Code that touches them after unbind
    // would get null.
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mobileLinear = null;
    target.codeLinear = null;
    target.mobileInputEdit = null;
    target.mobileDelete = null;
    target.codePhoneNumber = null;
    target.codeInputEdit = null;
    target.codeDelete = null;
    target.countdownTv = null;
    target.noticeMessage = null;
    target.commitButton = null;
    target.passwordEdit = null;
    target.seePwdIc = null;

    // Removing the listeners breaks the link from the views back to the target that runs through
    // the anonymous listeners.
    mobileDeleteView.setOnClickListener(null);
    mobileDeleteView = null;
    codeDeleteView.setOnClickListener(null);
    codeDeleteView = null;
    countdownView.setOnClickListener(null);
    countdownView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    seePwdView.setOnClickListener(null);
    seePwdView = null;
  }
}

/*
 * Binds LoginPageActivity's view fields to views found under a source view and routes clicks on
 * five views to the activity's one onClick method. The constructor looks up each id in turn. It
 * keeps the clickable views in its own fields so that unbind can detach their listeners after
 * nulling the activity's fields. unbind is meant to run once per binding and throws if it is
 * called again.
 */
package com.fennefen.manager.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;
import com.fennefen.manager.wigdet.SegmentedGroup;

public class LoginPageActivity_ViewBinding implements Unbinder {
  private LoginPageActivity target;

  /**
   * The five clickable views are held here as well as on the target, because login_wx has no
   * activity field at all and unbind nulls the target fields before it clears the listeners.
   */
  private View viewDynamicGetCode;

  private View viewLoginBtn;

  private View viewCodeImage;

  private View viewNotice;

  private View viewLoginWx;

  public LoginPageActivity_ViewBinding(final LoginPageActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the
    // id is absent or the view is not of the given class, so a layout mismatch shows up at bind
    // time instead of as a later null dereference.
    target.mPasswordLayout = Utils.findRequiredViewAsType(source, R.id.login_pwd_layout, "field 'mPasswordLayout'", LinearLayout.class);
    target.mDynamicLayout = Utils.findRequiredViewAsType(source, R.id.login_dynamic_layout, "field 'mDynamicLayout'", LinearLayout.class);
    target.mPasswordRB = Utils.findRequiredViewAsType(source, R.id.rb_login_password, "field 'mPasswordRB'", RadioButton.class);
    target.mDynamicRB = Utils.findRequiredViewAsType(source, R.id.rb_login_dynamic, "field 'mDynamicRB'", RadioButton.class);
    target.mSegmentGroup = Utils.findRequiredViewAsType(source, R.id.login_segment, "field 'mSegmentGroup'", SegmentedGroup.class);
    target.mPhoneNumEdit = Utils.findRequiredViewAsType(source, R.id.phone_number_input, "field 'mPhoneNumEdit'", EditText.class);
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password_input, "field 'mPasswordEdit'", EditText.class);
    target.mDynamicPhoneNum = Utils.findRequiredViewAsType(source, R.id.dynamic_phone_number, "field 'mDynamicPhoneNum'", EditText.class);
    target.mDynamicCode = Utils.findRequiredViewAsType(source, R.id.dynamic_code, "field 'mDynamicCode'", EditText.class);
    // Views that both fill a field and take a click are looked up once as a plain View and then
    // cast, so one lookup serves both uses; the description string names both so that a failure
    // says what depended on the view.
    view = Utils.findRequiredView(source, R.id.dynamic_getcode, "field 'mDynamicGetTv' and method 'onClick'");
    target.mDynamicGetTv = Utils.castView(view, R.id.dynamic_getcode, "field 'mDynamicGetTv'", TextView.class);
    viewDynamicGetCode = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the first click's
    // posted reset runs, so a quick double tap on get-code or login reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view v is passed through unchanged, which lets a single handler serve all
        // five ids.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = Utils.castView(view, R.id.btn_login, "field 'mLoginBtn'", Button.class);
    viewLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.login_container, "field 'layoutContainer'", LinearLayout.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", TextView.class);
    target.clauseTips = Utils.findRequiredViewAsType(source, R.id.clause_tips, "field 'clauseTips'", TextView.class);
    target.checkBoxTips = Utils.findRequiredViewAsType(source, R.id.checkbox_tips, "field 'checkBoxTips'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.image_code_view, "field 'codeImageView' and method 'onClick'");
    target.codeImageView = Utils.castView(view, R.id.image_code_view, "field 'codeImageView'", ImageView.class);
    viewCodeImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.codeImageEdit = Utils.findRequiredViewAsType(source, R.id.image_code_edit, "field 'codeImageEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.notice_tv, "field 'noticeTv' and method 'onClick'");
    target.noticeTv = Utils.castView(view, R.id.notice_tv, "field 'noticeTv'", TextView.class);
    viewNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // login_wx is wired for clicks only, with no activity field, so viewLoginWx is the only
    // reference to it here.
    view = Utils.findRequiredView(source, R.id.login_wx, "method 'onClick'");
    viewLoginWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginPageActivity target = this.target;
    // A null target means unbind already ran; this check makes a repeat call fail with a clear
    // message instead of a NullPointerException on the already-cleared listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree, so the old layout can
    // be garbage-collected.
    target.mPasswordLayout = null;
    target.mDynamicLayout = null;
    target.mPasswordRB = null;
    target.mDynamicRB = null;
    target.mSegmentGroup = null;
    target.mPhoneNumEdit = null;
    target.mPasswordEdit = null;
    target.mDynamicPhoneNum = null;
    target.mDynamicCode = null;
    target.mDynamicGetTv = null;
    target.mLoginBtn = null;
    target.layoutContainer = null;
    target.versionTv = null;
    target.clauseTips = null;
    target.checkBoxTips = null;
    target.codeImageView = null;
    target.codeImageEdit = null;
    target.noticeTv = null;

    // Each anonymous listener captures target, so each one is removed here; otherwise the views
    // would keep the activity reachable.
    viewDynamicGetCode.setOnClickListener(null);
    viewDynamicGetCode = null;
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewCodeImage.setOnClickListener(null);
    viewCodeImage = null;
    viewNotice.setOnClickListener(null);
    viewNotice = null;
    viewLoginWx.setOnClickListener(null);
    viewLoginWx = null;
  }
}

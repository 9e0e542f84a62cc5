/*
 * ButterKnife binding for WXBindActivity. The constructor looks up each annotated view in source,
 * assigns it to the activity's fields, and sends clicks on the get-code label and the bind button
 * to target.onClick. unbind undoes all of this.
 */
package com.fennefen.manager.wxapi;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class WXBindActivity_ViewBinding implements Unbinder {
  private WXBindActivity target;

  private View getSmsView;

  private View bindBtnView;

  public WXBindActivity_ViewBinding(WXBindActivity target, View source) {
    this.target = target;

    View view;
    // findRequired* throws if the id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.bindMobileEt = Utils.findRequiredViewAsType(source, R.id.bind_mobile, "field 'bindMobileEt'", EditText.class);
    target.smsCodeEt = Utils.findRequiredViewAsType(source, R.id.sms_code, "field 'smsCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bind_get_sms, "field 'getSMSTv' and method 'onClick'");
    target.getSMSTv = Utils.castView(view, R.id.bind_get_sms, "field 'getSMSTv'", TextView.class);
    getSmsView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap cannot send two SMS requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    // The bind button is kept only to hold its listener, since the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.bind_btn, "method 'onClick'");
    bindBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WXBindActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindMobileEt = null;
    target.smsCodeEt = null;
    target.getSMSTv = null;
    target.toolbarTitle = null;
    target.mToolbar = null;

    // The listeners are detached so the views stop holding the activity through these anonymous
    // classes.
    getSmsView.setOnClickListener(null);
    getSmsView = null;
    bindBtnView.setOnClickListener(null);
    bindBtnView = null;
  }
}

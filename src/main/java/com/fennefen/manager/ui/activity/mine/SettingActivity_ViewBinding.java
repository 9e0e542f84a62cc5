/*
 * Binds the settings layout to SettingActivity. The constructor looks up three views into the
 * activity's fields and attaches click listeners to eleven views, one of them the logout button.
 * All of these listeners forward to target.onClick, which must tell them apart by view id. The
 * clickable views are kept in this object's own fields so that unbind can detach them.
 * Construction must come before unbind, and unbind may run only once.
 */
package com.fennefen.manager.ui.activity.mine;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks this binding as already released.
   */
  private SettingActivity target;

  /**
   * This field and the ones below hold only views that were given click listeners, so unbind can
   * remove each listener and then drop the reference.
   */
  private View userDataView;

  private View modifyPhoneView;

  private View modifyPwdView;

  private View noticeMessageView;

  private View opinionReportView;

  private View aboutView;

  private View logoutView;

  private View myContactsView;

  private View paymentRecordView;

  private View cardWriteRecordView;

  private View myCommissionView;

  /**
   * source is the root that is searched; target receives the views that are found and all of the
   * click callbacks.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing or
    // the view has a different class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.userPhoneTv = Utils.findRequiredViewAsType(source, R.id.user_phone_txt, "field 'userPhoneTv'", TextView.class);
    // Each clickable view goes through the same three steps: find it, remember it for unbind, and
    // attach a debouncing listener that ignores rapid repeat taps before calling target.onClick.
    view = Utils.findRequiredView(source, R.id.user_data_relative, "method 'onClick'");
    userDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_phone_linear, "method 'onClick'");
    modifyPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_pwd_relative, "method 'onClick'");
    modifyPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notice_message_relative, "method 'onClick'");
    noticeMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.opinion_report_relative, "method 'onClick'");
    opinionReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_relative, "method 'onClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The logout button shares the single onClick handler with the rows, so the activity must
    // branch on R.id.logout_btn to handle it.
    view = Utils.findRequiredView(source, R.id.logout_btn, "method 'onClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_contacts_relative, "method 'onClick'");
    myContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_record_rl, "method 'onClick'");
    paymentRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_write_record_rl, "method 'onClick'");
    cardWriteRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_commission_rl, "method 'onClick'");
    myCommissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a second call fails with
    // IllegalStateException instead of clearing twice.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, the activity's view fields read as null rather than pointing at the old
    // views.
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.userPhoneTv = null;

    // Each listener is removed before its reference is dropped, so later taps on these views no
    // longer reach the activity.
    userDataView.setOnClickListener(null);
    userDataView = null;
    modifyPhoneView.setOnClickListener(null);
    modifyPhoneView = null;
    modifyPwdView.setOnClickListener(null);
    modifyPwdView = null;
    noticeMessageView.setOnClickListener(null);
    noticeMessageView = null;
    opinionReportView.setOnClickListener(null);
    opinionReportView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    myContactsView.setOnClickListener(null);
    myContactsView = null;
    paymentRecordView.setOnClickListener(null);
    paymentRecordView = null;
    cardWriteRecordView.setOnClickListener(null);
    cardWriteRecordView = null;
    myCommissionView.setOnClickListener(null);
    myCommissionView = null;
  }
}

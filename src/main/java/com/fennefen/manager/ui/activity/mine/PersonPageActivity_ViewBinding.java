/*
 * Connects PersonPageActivity's fields to views in its layout by id, and sends clicks from ten
 * views to the activity's single onClick, which must tell them apart by view id. Three views are
 * both fields and click sources, and seven are bound only for clicks. The constructor binds
 * everything at once; unbind clears all 21 fields and every listener, and throws if called a
 * second time.
 */
package com.fennefen.manager.ui.activity.mine;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;
import com.fennefen.manager.wigdet.CircleImageView;

public class PersonPageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the guard there reads it to detect a repeated call.
   */
  private PersonPageActivity target;

  /**
   * Each clickable view is stored in one of these fields only so that unbind can remove its
   * listener.
   */
  private View viewCircleHeader;

  private View viewDeleteNickname;

  private View viewNicknameCommit;

  private View viewSettingGender;

  private View viewSettingNickname;

  private View viewIdNum;

  private View viewBankNum;

  private View viewBankProvince;

  private View viewBankOpen;

  private View viewWxBind;

  /**
   * Every lookup is required: a missing id or a mismatched type throws during construction, before
   * the activity can use the fields.
   */
  public PersonPageActivity_ViewBinding(final PersonPageActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    // Found once as a View and then cast, because it is both a field and a click source; the
    // string names both for error messages.
    view = Utils.findRequiredView(source, R.id.circle_header, "field 'headerCircle' and method 'onClick'");
    target.headerCircle = Utils.castView(view, R.id.circle_header, "field 'headerCircle'", CircleImageView.class);
    viewCircleHeader = view;
    // Each listener forwards to the same onClick; debouncing drops clicks that follow too quickly,
    // so a double tap fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.managerName = Utils.findRequiredViewAsType(source, R.id.manager_name, "field 'managerName'", TextView.class);
    target.managerComp = Utils.findRequiredViewAsType(source, R.id.manager_comp, "field 'managerComp'", TextView.class);
    target.managerNick = Utils.findRequiredViewAsType(source, R.id.manager_nickname, "field 'managerNick'", TextView.class);
    target.managerGender = Utils.findRequiredViewAsType(source, R.id.manager_gender, "field 'managerGender'", TextView.class);
    target.infoPageScroll = Utils.findRequiredViewAsType(source, R.id.info_page, "field 'infoPageScroll'", ScrollView.class);
    // setting_nickname_layout is bound as a field; setting_nickname_linear further down is a
    // separate id that is bound only for clicks.
    target.setNicknameLinear = Utils.findRequiredViewAsType(source, R.id.setting_nickname_layout, "field 'setNicknameLinear'", LinearLayout.class);
    target.nicknameEdit = Utils.findRequiredViewAsType(source, R.id.nickname_edit, "field 'nicknameEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.delete_nickname, "field 'delectNickname' and method 'onClick'");
    target.delectNickname = Utils.castView(view, R.id.delete_nickname, "field 'delectNickname'", ImageView.class);
    viewDeleteNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The commit button is kept as a field as well as a click source, so the activity can change
    // it directly.
    view = Utils.findRequiredView(source, R.id.nickname_commit, "field 'nicknameCommit' and method 'onClick'");
    target.nicknameCommit = Utils.castView(view, R.id.nickname_commit, "field 'nicknameCommit'", Button.class);
    viewNicknameCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are for display only and are not clickable, so they are not tracked for unbind.
    target.staffCodeImage = Utils.findRequiredViewAsType(source, R.id.staff_code_image, "field 'staffCodeImage'", ImageView.class);
    target.userPhoneTv = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhoneTv'", TextView.class);
    target.idNumTv = Utils.findRequiredViewAsType(source, R.id.id_num_text, "field 'idNumTv'", TextView.class);
    target.bankNumTv = Utils.findRequiredViewAsType(source, R.id.bank_num_text, "field 'bankNumTv'", TextView.class);
    target.bankProvinceTv = Utils.findRequiredViewAsType(source, R.id.bank_province_text, "field 'bankProvinceTv'", TextView.class);
    target.bankOpenTv = Utils.findRequiredViewAsType(source, R.id.bank_open_text, "field 'bankOpenTv'", TextView.class);
    target.contentTitleTv = Utils.findRequiredViewAsType(source, R.id.content_title_tv, "field 'contentTitleTv'", TextView.class);
    target.wxBindImage = Utils.findRequiredViewAsType(source, R.id.wx_bind_image, "field 'wxBindImage'", ImageView.class);
    target.wxBindTips = Utils.findRequiredViewAsType(source, R.id.wx_bind_tips, "field 'wxBindTips'", TextView.class);
    // From here on, the rows are bound only for clicks; the activity keeps no field for them, just
    // the listener reference for unbind.
    view = Utils.findRequiredView(source, R.id.setting_gender_liner, "method 'onClick'");
    viewSettingGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_nickname_linear, "method 'onClick'");
    viewSettingNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_num_linear, "method 'onClick'");
    viewIdNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_num_linear, "method 'onClick'");
    viewBankNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_province_linear, "method 'onClick'");
    viewBankProvince = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_open_linear, "method 'onClick'");
    viewBankOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_bind_Linear, "method 'onClick'");
    viewWxBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Undoes the constructor: it drops every view reference held by the activity, then detaches each
   * listener.
   */
  @Override
  public void unbind() {
    PersonPageActivity target = this.target;
    // target is cleared right after this check, so any later call hits the exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the view tree be freed even if the activity object is still referenced.
    target.toolbarTitle = null;
    target.mToolbar = null;
    target.headerCircle = null;
    target.managerName = null;
    target.managerComp = null;
    target.managerNick = null;
    target.managerGender = null;
    target.infoPageScroll = null;
    target.setNicknameLinear = null;
    target.nicknameEdit = null;
    target.delectNickname = null;
    target.nicknameCommit = null;
    target.staffCodeImage = null;
    target.userPhoneTv = null;
    target.idNumTv = null;
    target.bankNumTv = null;
    target.bankProvinceTv = null;
    target.bankOpenTv = null;
    target.contentTitleTv = null;
    target.wxBindImage = null;
    target.wxBindTips = null;

    // Each listener holds the activity through target, so clearing them removes that link from the
    // views.
    viewCircleHeader.setOnClickListener(null);
    viewCircleHeader = null;
    viewDeleteNickname.setOnClickListener(null);
    viewDeleteNickname = null;
    viewNicknameCommit.setOnClickListener(null);
    viewNicknameCommit = null;
    viewSettingGender.setOnClickListener(null);
    viewSettingGender = null;
    viewSettingNickname.setOnClickListener(null);
    viewSettingNickname = null;
    viewIdNum.setOnClickListener(null);
    viewIdNum = null;
    viewBankNum.setOnClickListener(null);
    viewBankNum = null;
    viewBankProvince.setOnClickListener(null);
    viewBankProvince = null;
    viewBankOpen.setOnClickListener(null);
    viewBankOpen = null;
    viewWxBind.setOnClickListener(null);
    viewWxBind = null;
  }
}

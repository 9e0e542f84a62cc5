/*
 * Connects QueryCodeActivity fields to views in a layout and sends clicks on nine views to
 * target.query, passing the clicked view, so query has to tell the views apart by id. Six of the
 * clickable views are also stored in fields. get_code_text, how_binding_tv and active_rule_tv only
 * get a handler. Each clickable view is kept in a private field here so that unbind can remove its
 * listener after it has nulled the target's thirteen view fields.
 */
package com.fennefen.manager.ui.activity.staff;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class QueryCodeActivity_ViewBinding implements Unbinder {
  private QueryCodeActivity target;

  /**
   * Each of these nine references exists only so unbind can detach the listener from that view.
   */
  private View nextQueryButtonView;

  private View deleteImageView;

  private View zfbRelativeView;

  private View autoRecoView;

  private View crmDeleteImageView;

  private View toolbarRightView;

  private View getCodeTextView;

  private View howBindingView;

  private View activeRuleView;

  public QueryCodeActivity_ViewBinding(final QueryCodeActivity target, View source) {
    this.target = target;

    // Reused for each clickable view. The view is first found as a plain View so the same object
    // can receive both the cast field value and the click listener.
    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    target.mFrontCodeEdit = Utils.findRequiredViewAsType(source, R.id.edit_front_code, "field 'mFrontCodeEdit'", AutoCompleteTextView.class);
    target.mBackCodeEdit = Utils.findRequiredViewAsType(source, R.id.edit_back_code, "field 'mBackCodeEdit'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.next_query_button, "field 'mButton' and method 'query'");
    // The cast is separate from the lookup, and its message names only the field, so a view of the
    // wrong type is reported against that field.
    target.mButton = Utils.castView(view, R.id.next_query_button, "field 'mButton'", Button.class);
    nextQueryButtonView = view;
    // DebouncingOnClickListener drops taps that arrive before the previous click has been handled
    // on the main thread, so a quick double tap produces one query call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.query(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_image, "field 'deleteImage' and method 'query'");
    target.deleteImage = Utils.castView(view, R.id.delete_image, "field 'deleteImage'", ImageView.class);
    deleteImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.query(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zfb_relative, "field 'zfbRelative' and method 'query'");
    target.zfbRelative = Utils.castView(view, R.id.zfb_relative, "field 'zfbRelative'", RelativeLayout.class);
    zfbRelativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.query(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_reco, "field 'autoRecoImage' and method 'query'");
    target.autoRecoImage = Utils.castView(view, R.id.auto_reco, "field 'autoRecoImage'", ImageView.class);
    autoRecoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.query(p0);
      }
    });
    // These three views are stored without any click handler, and unbind only nulls them.
    target.kfInputLinear = Utils.findRequiredViewAsType(source, R.id.kf_input_linear, "field 'kfInputLinear'", LinearLayout.class);
    target.crmInputLinear = Utils.findRequiredViewAsType(source, R.id.crm_input_linear, "field 'crmInputLinear'", LinearLayout.class);
    target.mCrmUserEdit = Utils.findRequiredViewAsType(source, R.id.crm_user_code_edit, "field 'mCrmUserEdit'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.crm_delete_image, "field 'crmDeleteImage' and method 'query'");
    target.crmDeleteImage = Utils.castView(view, R.id.crm_delete_image, "field 'crmDeleteImage'", ImageView.class);
    crmDeleteImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.query(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "field 'toolbarRightTv' and method 'query'");
    target.toolbarRightTv = Utils.castView(view, R.id.toolbar_right_tv, "field 'toolbarRightTv'", TextView.class);
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.query(p0);
      }
    });
    // This view has no matching field in the target, so it is kept only here for listener removal.
    view = Utils.findRequiredView(source, R.id.get_code_text, "method 'query'");
    getCodeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.query(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.how_binding_tv, "method 'query'");
    howBindingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.query(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.active_rule_tv, "method 'query'");
    activeRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.query(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QueryCodeActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.mToolbar = null;
    target.mFrontCodeEdit = null;
    target.mBackCodeEdit = null;
    target.mButton = null;
    target.deleteImage = null;
    target.zfbRelative = null;
    target.autoRecoImage = null;
    target.kfInputLinear = null;
    target.crmInputLinear = null;
    target.mCrmUserEdit = null;
    target.crmDeleteImage = null;
    target.toolbarRightTv = null;

    // Each listener holds the final target captured by the constructor. Clearing the listeners
    // releases the activity even if the views outlive it.
    nextQueryButtonView.setOnClickListener(null);
    nextQueryButtonView = null;
    deleteImageView.setOnClickListener(null);
    deleteImageView = null;
    zfbRelativeView.setOnClickListener(null);
    zfbRelativeView = null;
    autoRecoView.setOnClickListener(null);
    autoRecoView = null;
    crmDeleteImageView.setOnClickListener(null);
    crmDeleteImageView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
    getCodeTextView.setOnClickListener(null);
    getCodeTextView = null;
    howBindingView.setOnClickListener(null);
    howBindingView = null;
    activeRuleView.setOnClickListener(null);
    activeRuleView = null;
  }
}

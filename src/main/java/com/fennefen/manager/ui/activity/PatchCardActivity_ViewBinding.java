/*
 * Connects PatchCardActivity's annotated fields to views found by id under the given root view. It
 * also routes clicks on the patch button, back arrow and delete icon to target.onClick through
 * Butterknife's debouncing listener. The constructor fills every field and keeps the three
 * clickable views. unbind clears those same fields, detaches the listeners and may be called once.
 */
package com.fennefen.manager.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class PatchCardActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private PatchCardActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View patchCardBtnView;

  private View leftBackView;

  private View deleteKeyImageView;

  public PatchCardActivity_ViewBinding(final PatchCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, and
    // castView checks the view's type before assignment.
    view = Utils.findRequiredView(source, R.id.btn_patch_card, "field 'patchCardBtn' and method 'onClick'");
    target.patchCardBtn = Utils.castView(view, R.id.btn_patch_card, "field 'patchCardBtn'", Button.class);
    patchCardBtnView = view;
    // Butterknife's DebouncingOnClickListener filters rapid repeated clicks before forwarding to
    // the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handlers are looked up and type-checked in one call.
    target.patchCardRG = Utils.findRequiredViewAsType(source, R.id.patch_card_rg, "field 'patchCardRG'", RadioGroup.class);
    target.patchNewRB = Utils.findRequiredViewAsType(source, R.id.rb_patch_new_card, "field 'patchNewRB'", RadioButton.class);
    target.patchLastRB = Utils.findRequiredViewAsType(source, R.id.rb_patch_last_gas, "field 'patchLastRB'", RadioButton.class);
    target.bottomLinear = Utils.findRequiredViewAsType(source, R.id.bottom_linear, "field 'bottomLinear'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.left_back, "field 'leftBack' and method 'onClick'");
    target.leftBack = Utils.castView(view, R.id.left_back, "field 'leftBack'", ImageView.class);
    leftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.searchKeyTxt = Utils.findRequiredViewAsType(source, R.id.search_key_txt, "field 'searchKeyTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_delete_iv, "field 'deleteKeyImage' and method 'onClick'");
    target.deleteKeyImage = Utils.castView(view, R.id.search_delete_iv, "field 'deleteKeyImage'", ImageView.class);
    deleteKeyImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.searchName = Utils.findRequiredViewAsType(source, R.id.search_name, "field 'searchName'", TextView.class);
    target.searchStatus = Utils.findRequiredViewAsType(source, R.id.search_status, "field 'searchStatus'", TextView.class);
    target.gasCode = Utils.findRequiredViewAsType(source, R.id.gas_code, "field 'gasCode'", TextView.class);
    target.gasCardType = Utils.findRequiredViewAsType(source, R.id.gas_card_type, "field 'gasCardType'", TextView.class);
    target.userAddress = Utils.findRequiredViewAsType(source, R.id.user_address, "field 'userAddress'", TextView.class);
    target.userPhoneTv = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhoneTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PatchCardActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.patchCardBtn = null;
    target.patchCardRG = null;
    target.patchNewRB = null;
    target.patchLastRB = null;
    target.bottomLinear = null;
    target.leftBack = null;
    target.searchKeyTxt = null;
    target.deleteKeyImage = null;
    target.searchName = null;
    target.searchStatus = null;
    target.gasCode = null;
    target.gasCardType = null;
    target.userAddress = null;
    target.userPhoneTv = null;

    // Removing the listeners drops the views' references back to the activity after unbinding.
    patchCardBtnView.setOnClickListener(null);
    patchCardBtnView = null;
    leftBackView.setOnClickListener(null);
    leftBackView = null;
    deleteKeyImageView.setOnClickListener(null);
    deleteKeyImageView = null;
  }
}

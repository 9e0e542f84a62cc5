/*
 * Connects a BottleGasActivity to the views in its layout. The constructor looks up each view by
 * id, stores typed references in the activity's fields, and attaches click listeners that all
 * forward to the activity's single onClick(View). The views that only have a click handler are
 * kept in this object's own fields rather than the activity's. unbind() undoes this once: it nulls
 * the activity fields, detaches every listener and drops the held views. A second call throws.
 */
package com.fennefen.manager.ui.activity.lpg;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;
import com.fennefen.manager.wigdet.NumberAddView;

public class BottleGasActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. The check at the start of unbind relies on this to detect a repeat
   * call.
   */
  private BottleGasActivity target;

  /**
   * These references exist so unbind can remove each click listener. Some point at the same views
   * as activity fields, others at views the activity never receives.
   */
  private View chooseStoreView;
  private View deleteBottleView;
  private View addBottleView;
  private View bottleCommitView;
  private View topRightImageView;
  private View topLeftImageView;
  private View changeStoreView;
  private View wxMethodView;
  private View wxCheckView;
  private View aliMethodView;
  private View aliCheckView;

  /**
   * source is the root view to search. Each required lookup throws if the id is missing or the
   * view has the wrong type, and the quoted text names the field or method in that error.
   */
  public BottleGasActivity_ViewBinding(BottleGasActivity target, View source) {
    this.target = target;

    target.mainLinear = Utils.findRequiredViewAsType(source, R.id.main_linear, "field 'mainLinear'", LinearLayout.class);
    // Reused holder for each view that needs both a field and a click listener.
    View view;
    // Found once as a plain View, so the same reference serves the typed cast into the field and
    // the listener registration.
    view = Utils.findRequiredView(source, R.id.choose_store, "field 'chooseStoreTv' and method 'onClick'");
    target.chooseStoreTv = Utils.castView(view, R.id.choose_store, "field 'chooseStoreTv'", TextView.class);
    chooseStoreView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target here is the constructor parameter, not the field. Clicks therefore still reach
        // the activity after unbind nulls this.target, and detaching the listener in unbind is
        // what stops them.
        target.onClick(p0);
      }
    });
    // Views without a handler are found and cast in one call.
    target.changeRelative = Utils.findRequiredViewAsType(source, R.id.change_relative, "field 'changeRelative'", RelativeLayout.class);
    target.storeNameTv = Utils.findRequiredViewAsType(source, R.id.store_name, "field 'storeNameTv'", TextView.class);
    target.bottleParent = Utils.findRequiredViewAsType(source, R.id.bottle_linear, "field 'bottleParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.delete_bottle_tv, "field 'deleteBottleTv' and method 'onClick'");
    target.deleteBottleTv = Utils.castView(view, R.id.delete_bottle_tv, "field 'deleteBottleTv'", TextView.class);
    deleteBottleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_bottle_tv, "field 'addBottleTv' and method 'onClick'");
    target.addBottleTv = Utils.castView(view, R.id.add_bottle_tv, "field 'addBottleTv'", TextView.class);
    addBottleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.compNameTv = Utils.findRequiredViewAsType(source, R.id.comp_name, "field 'compNameTv'", TextView.class);
    target.firstBottleType = Utils.findRequiredViewAsType(source, R.id.first_bottle_type, "field 'firstBottleType'", EditText.class);
    target.firstUnitPrice = Utils.findRequiredViewAsType(source, R.id.first_unit_price, "field 'firstUnitPrice'", EditText.class);
    // The lookup checks only that the view is a NumberAddView.
    target.firstCountView = Utils.findRequiredViewAsType(source, R.id.first_count_view, "field 'firstCountView'", NumberAddView.class);
    view = Utils.findRequiredView(source, R.id.bottle_commit_btn, "field 'bottleCommitBtn' and method 'onClick'");
    target.bottleCommitBtn = Utils.castView(view, R.id.bottle_commit_btn, "field 'bottleCommitBtn'", Button.class);
    bottleCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The radio group gets only a field. The wx_method_rb and ali_method_rb ids further down get
    // click listeners of their own.
    target.payMethodGroup = Utils.findRequiredViewAsType(source, R.id.pay_method_group, "field 'payMethodGroup'", RadioGroup.class);
    target.otherPriceEdit = Utils.findRequiredViewAsType(source, R.id.other_price_edit, "field 'otherPriceEdit'", EditText.class);
    target.gasPriceTv = Utils.findRequiredViewAsType(source, R.id.gas_price_tv, "field 'gasPriceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_right_image, "field 'topRightImage' and method 'onClick'");
    target.topRightImage = Utils.castView(view, R.id.top_right_image, "field 'topRightImage'", ImageView.class);
    topRightImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_left_image, "field 'topLeftImage' and method 'onClick'");
    target.topLeftImage = Utils.castView(view, R.id.top_left_image, "field 'topLeftImage'", ImageView.class);
    topLeftImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    // From here on, the ids are bound only for clicks. No activity field receives them, so this
    // class holds the only reference it keeps.
    view = Utils.findRequiredView(source, R.id.change_store, "method 'onClick'");
    changeStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_method_rb, "method 'onClick'");
    wxMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_check_linear, "method 'onClick'");
    wxCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ali_method_rb, "method 'onClick'");
    aliMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ali_check_linear, "method 'onClick'");
    aliCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * this.target is read and nulled first. A repeat call then fails with IllegalStateException at
   * the check, instead of a null pointer error on the already-cleared view fields below.
   */
  @Override
  public void unbind() {
    BottleGasActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's references to the views so the activity no longer holds the view
    // tree after unbinding.
    target.mainLinear = null;
    target.chooseStoreTv = null;
    target.changeRelative = null;
    target.storeNameTv = null;
    target.bottleParent = null;
    target.deleteBottleTv = null;
    target.addBottleTv = null;
    target.compNameTv = null;
    target.firstBottleType = null;
    target.firstUnitPrice = null;
    target.firstCountView = null;
    target.bottleCommitBtn = null;
    target.payMethodGroup = null;
    target.otherPriceEdit = null;
    target.gasPriceTv = null;
    target.topRightImage = null;
    target.topLeftImage = null;
    target.topTitle = null;

    // Every listener must be detached, because each one captured the activity. Otherwise the views
    // would keep calling the activity and keep it reachable.
    chooseStoreView.setOnClickListener(null);
    chooseStoreView = null;
    deleteBottleView.setOnClickListener(null);
    deleteBottleView = null;
    addBottleView.setOnClickListener(null);
    addBottleView = null;
    bottleCommitView.setOnClickListener(null);
    bottleCommitView = null;
    topRightImageView.setOnClickListener(null);
    topRightImageView = null;
    topLeftImageView.setOnClickListener(null);
    topLeftImageView = null;
    changeStoreView.setOnClickListener(null);
    changeStoreView = null;
    wxMethodView.setOnClickListener(null);
    wxMethodView = null;
    wxCheckView.setOnClickListener(null);
    wxCheckView = null;
    aliMethodView.setOnClickListener(null);
    aliMethodView = null;
    aliCheckView.setOnClickListener(null);
    aliCheckView = null;
  }
}

/*
 * Attaches a MarketFeeActivity to views found in a source view and routes eleven clickable views
 * to its one onClick method. Eighteen activity fields are filled by lookup and cast. Five of those
 * views also take clicks, and six more only take clicks: the wx, ali and pos radio buttons, the wx
 * and ali check rows, and the top-left image. Each clickable view is kept in a private field so
 * unbind can detach its listener. unbind clears the activity fields and listeners and may run only
 * once; a second call throws IllegalStateException.
 */
package com.fennefen.manager.ui.activity.staff;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;
import com.fennefen.manager.wigdet.NumberAddView;

public class MarketFeeActivity_ViewBinding implements Unbinder {
  private MarketFeeActivity target;

  /**
   * Each of these eleven private views is held only so unbind can remove its listener; five of
   * them are also activity fields, and the other six have no field.
   */
  private View deleteDetailView;

  private View commitView;

  private View addDetailView;

  private View posCashView;

  private View topRightView;

  private View wxMethodView;

  private View wxCheckView;

  private View aliMethodView;

  private View aliCheckView;

  private View topLeftView;

  private View posMethodView;

  /**
   * Lookups run in a fixed order, and each one fails as soon as its id is missing from source or
   * has the wrong type, naming the field or method given in its description string.
   */
  public MarketFeeActivity_ViewBinding(final MarketFeeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.delete_detail_tv, "field 'deleteDetailTv' and method 'onClick'");
    target.deleteDetailTv = Utils.castView(view, R.id.delete_detail_tv, "field 'deleteDetailTv'", TextView.class);
    deleteDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The detail container takes no click; only the add and delete labels do.
    target.detailParent = Utils.findRequiredViewAsType(source, R.id.detail_linear, "field 'detailParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.market_commit_btn, "field 'marketCommitBtn' and method 'onClick'");
    target.marketCommitBtn = Utils.castView(view, R.id.market_commit_btn, "field 'marketCommitBtn'", Button.class);
    commitView = view;
    // As on every view here, the debouncing listener drops further clicks until the main thread
    // has run again, so a quick double tap on commit reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_detail_tv, "field 'addDetailTv' and method 'onClick'");
    target.addDetailTv = Utils.castView(view, R.id.add_detail_tv, "field 'addDetailTv'", TextView.class);
    addDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.firstItemTypeEt = Utils.findRequiredViewAsType(source, R.id.first_item_type, "field 'firstItemType'", EditText.class);
    target.firstUnitPriceEt = Utils.findRequiredViewAsType(source, R.id.first_unit_price, "field 'firstUnitPrice'", EditText.class);
    target.firstCountView = Utils.findRequiredViewAsType(source, R.id.first_count_view, "field 'firstCountView'", NumberAddView.class);
    target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.total_price_tv, "field 'totalPriceTv'", TextView.class);
    target.compNameTv = Utils.findRequiredViewAsType(source, R.id.comp_name, "field 'compNameTv'", TextView.class);
    target.operateNameTv = Utils.findRequiredViewAsType(source, R.id.operate_name, "field 'operateNameTv'", TextView.class);
    // The radio group is bound without a listener; its pos, wx and ali buttons each get their own
    // click listener further down.
    target.payMethodGroup = Utils.findRequiredViewAsType(source, R.id.pay_method_group, "field 'payMethodGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.pos_cash_linear, "field 'posCashLinear' and method 'onClick'");
    target.posCashLinear = Utils.castView(view, R.id.pos_cash_linear, "field 'posCashLinear'", LinearLayout.class);
    posCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.customNameEt = Utils.findRequiredViewAsType(source, R.id.custom_name, "field 'customNameEt'", EditText.class);
    target.customMobileEt = Utils.findRequiredViewAsType(source, R.id.custom_mobile, "field 'customMobileEt'", EditText.class);
    target.customAddrEt = Utils.findRequiredViewAsType(source, R.id.custom_addr, "field 'customAddrEt'", EditText.class);
    target.mainLinear = Utils.findRequiredViewAsType(source, R.id.main_market_linear, "field 'mainLinear'", LinearLayout.class);
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_right_image, "field 'topRightImage' and method 'onClick'");
    target.topRightImage = Utils.castView(view, R.id.top_right_image, "field 'topRightImage'", ImageView.class);
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The wx radio button and the wx check row below both call onClick, so the activity sees a
    // different view id depending on which one is tapped; the ali pair works the same way.
    view = Utils.findRequiredView(source, R.id.wx_method_rb, "method 'onClick'");
    wxMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_check_linear, "method 'onClick'");
    wxCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ali_method_rb, "method 'onClick'");
    aliMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ali_check_linear, "method 'onClick'");
    aliCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The top-left image is wired for clicks only and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.top_left_image, "method 'onClick'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pos_method_rb, "method 'onClick'");
    posMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MarketFeeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored target first makes a second unbind fail at the check above instead of
    // touching cleared views.
    this.target = null;

    // All eighteen fields set in the constructor are cleared, in the same order they were bound.
    target.deleteDetailTv = null;
    target.detailParent = null;
    target.marketCommitBtn = null;
    target.addDetailTv = null;
    target.firstItemTypeEt = null;
    target.firstUnitPriceEt = null;
    target.firstCountView = null;
    target.totalPriceTv = null;
    target.compNameTv = null;
    target.operateNameTv = null;
    target.payMethodGroup = null;
    target.posCashLinear = null;
    target.customNameEt = null;
    target.customMobileEt = null;
    target.customAddrEt = null;
    target.mainLinear = null;
    target.topTitleTv = null;
    target.topRightImage = null;

    // Each of the eleven listeners is removed before its view reference is dropped, so no view
    // keeps the activity reachable through an anonymous listener.
    deleteDetailView.setOnClickListener(null);
    deleteDetailView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    addDetailView.setOnClickListener(null);
    addDetailView = null;
    posCashView.setOnClickListener(null);
    posCashView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;
    wxMethodView.setOnClickListener(null);
    wxMethodView = null;
    wxCheckView.setOnClickListener(null);
    wxCheckView = null;
    aliMethodView.setOnClickListener(null);
    aliMethodView = null;
    aliCheckView.setOnClickListener(null);
    aliCheckView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    posMethodView.setOnClickListener(null);
    posMethodView = null;
  }
}

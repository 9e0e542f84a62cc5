/*
 * Connects a HistoryAddActivity to the views under a given root view, sends their taps to the
 * activity, and later undoes both. The constructor looks up each required id under the source,
 * casts it and assigns it to the matching activity field. For the six tappable views it also keeps
 * the raw View in a field here and attaches a debouncing listener that forwards to target.onClick.
 * unbind may run only once after construction: it clears the activity's fields first, then
 * detaches and drops each stored listener view.
 */
package com.fennefen.manager.ui.activity.sale;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;
import com.fennefen.manager.wigdet.MyPhotoGridView;

public class HistoryAddActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled in; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private HistoryAddActivity target;

  /**
   * Raw view references like this one and the five after it exist only so unbind can remove the
   * click listeners attached in the constructor.
   */
  private View areaTvView;

  private View orgTvView;

  private View dealCategoryView;

  private View dealDateView;

  private View uploadBtnView;

  private View topLeftView;

  public HistoryAddActivity_ViewBinding(final HistoryAddActivity target, View source) {
    this.target = target;

    View view;
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitleTv'", TextView.class);
    // A view that is both a field and a click source is found once as a plain View and then cast,
    // so one lookup serves the field and the listener. The description string names both uses, so
    // an error for a missing id says which binding failed.
    view = Utils.findRequiredView(source, R.id.area_tv, "field 'areaTv' and method 'onClick'");
    target.areaTv = Utils.castView(view, R.id.area_tv, "field 'areaTv'", TextView.class);
    areaTvView = view;
    // ButterKnife's debouncing listener ignores a tap that arrives before the previous tap's
    // posted re-enable has run, so a rapid double tap reaches onClick once. Every tappable view
    // passes itself as p0, so the activity receives the view that was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.area_org_tv, "field 'orgTv' and method 'onClick'");
    target.orgTv = Utils.castView(view, R.id.area_org_tv, "field 'orgTv'", TextView.class);
    orgTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.itemNameEdit = Utils.findRequiredViewAsType(source, R.id.item_name_edit, "field 'itemNameEdit'", EditText.class);
    target.itemDevelopEdit = Utils.findRequiredViewAsType(source, R.id.item_develop_edit, "field 'itemDevelopEdit'", EditText.class);
    target.dealBrandEdit = Utils.findRequiredViewAsType(source, R.id.deal_brand_edit, "field 'dealBrandEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.deal_category_tv, "field 'dealCategoryTv' and method 'onClick'");
    target.dealCategoryTv = Utils.castView(view, R.id.deal_category_tv, "field 'dealCategoryTv'", TextView.class);
    dealCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dealPackEdit = Utils.findRequiredViewAsType(source, R.id.deal_pack_edit, "field 'dealPackEdit'", EditText.class);
    target.dealUnitEdit = Utils.findRequiredViewAsType(source, R.id.deal_unit_edit, "field 'dealUnitEdit'", EditText.class);
    target.dealPackPriceEdit = Utils.findRequiredViewAsType(source, R.id.deal_pack_price_edit, "field 'dealPackPriceEdit'", EditText.class);
    target.dealAmountEdit = Utils.findRequiredViewAsType(source, R.id.deal_amount_edit, "field 'dealAmountEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.deal_date_tv, "field 'dealDateTv' and method 'onClick'");
    target.dealDateTv = Utils.castView(view, R.id.deal_date_tv, "field 'dealDateTv'", TextView.class);
    dealDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The grid is cast to MyPhotoGridView, so construction fails if the layout puts a different
    // view class at pic_grid.
    target.picGridView = Utils.findRequiredViewAsType(source, R.id.pic_grid, "field 'picGridView'", MyPhotoGridView.class);
    target.remarkEdit = Utils.findRequiredViewAsType(source, R.id.remark_edit, "field 'remarkEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.upload_sure_btn, "field 'uploadBtn' and method 'onClick'");
    target.uploadBtn = Utils.castView(view, R.id.upload_sure_btn, "field 'uploadBtn'", Button.class);
    uploadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back image has a click handler but no activity field, so only its listener reference is
    // stored.
    view = Utils.findRequiredView(source, R.id.top_left_image, "method 'onClick'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HistoryAddActivity target = this.target;
    // A second call finds target already null and throws here, before it reaches the listener
    // views, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before any other step, so every later call fails the guard above.
    this.target = null;

    // Drops the activity's references to its views; any access to these fields after unbind sees
    // null.
    target.topTitleTv = null;
    target.areaTv = null;
    target.orgTv = null;
    target.itemNameEdit = null;
    target.itemDevelopEdit = null;
    target.dealBrandEdit = null;
    target.dealCategoryTv = null;
    target.dealPackEdit = null;
    target.dealUnitEdit = null;
    target.dealPackPriceEdit = null;
    target.dealAmountEdit = null;
    target.dealDateTv = null;
    target.picGridView = null;
    target.remarkEdit = null;
    target.uploadBtn = null;

    // Nulling the activity fields does not detach the anonymous listeners, and each of them holds
    // the activity, so they are removed through the stored views.
    areaTvView.setOnClickListener(null);
    areaTvView = null;
    orgTvView.setOnClickListener(null);
    orgTvView = null;
    dealCategoryView.setOnClickListener(null);
    dealCategoryView = null;
    dealDateView.setOnClickListener(null);
    dealDateView = null;
    uploadBtnView.setOnClickListener(null);
    uploadBtnView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;
  }
}

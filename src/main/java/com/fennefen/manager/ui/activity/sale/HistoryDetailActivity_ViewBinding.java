/*
 * Wires a HistoryDetailActivity to its layout. Each required id under the source view is found,
 * cast and stored in the activity's field. The top-left image and top-right text get debouncing
 * listeners that call the activity's onClick. Those two views are also kept here so that unbind,
 * which may run only once, can clear the fifteen activity fields and then detach both listeners.
 */
package com.fennefen.manager.ui.activity.sale;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;
import com.fennefen.manager.wigdet.MyPhotoGridView;

public class HistoryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there turns a repeated call into an
   * IllegalStateException.
   */
  private HistoryDetailActivity target;

  /**
   * Kept so unbind can remove the listener without going through the activity's field, which
   * unbind clears first.
   */
  private View topRightView;

  private View topLeftView;

  public HistoryDetailActivity_ViewBinding(final HistoryDetailActivity target, View source) {
    this.target = target;

    View view;
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitleTv'", TextView.class);
    // The top-right text is both a field and a click source, so it is looked up once as a View and
    // then cast to TextView. A missing id or a wrong type fails with a message that names both the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.top_right_tv, "field 'topRightTv' and method 'onClick'");
    target.topRightTv = Utils.castView(view, R.id.top_right_tv, "field 'topRightTv'", TextView.class);
    topRightView = view;
    // The debouncing listener ignores a tap that comes before the previous tap's posted re-enable
    // has run, so a quick double tap on the edit text starts openEditor only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.areaTv = Utils.findRequiredViewAsType(source, R.id.base_area_tv, "field 'areaTv'", TextView.class);
    target.orgTv = Utils.findRequiredViewAsType(source, R.id.base_org_tv, "field 'orgTv'", TextView.class);
    target.itemNameTv = Utils.findRequiredViewAsType(source, R.id.item_name_tv, "field 'itemNameTv'", TextView.class);
    target.itemDeveloperTv = Utils.findRequiredViewAsType(source, R.id.item_develop_tv, "field 'itemDeveloperTv'", TextView.class);
    target.dealBrandTv = Utils.findRequiredViewAsType(source, R.id.deal_brand_tv, "field 'dealBrandTv'", TextView.class);
    target.itemProductTv = Utils.findRequiredViewAsType(source, R.id.deal_produce_tv, "field 'itemProductTv'", TextView.class);
    target.dealPloidyTv = Utils.findRequiredViewAsType(source, R.id.deal_ploidy_tv, "field 'dealPloidyTv'", TextView.class);
    target.dealPcsTv = Utils.findRequiredViewAsType(source, R.id.deal_pcs_tv, "field 'dealPcsTv'", TextView.class);
    target.dealUnitTv = Utils.findRequiredViewAsType(source, R.id.deal_unit_tv, "field 'dealUnitTv'", TextView.class);
    target.dealAmountTv = Utils.findRequiredViewAsType(source, R.id.deal_amount_tv, "field 'dealAmountTv'", TextView.class);
    target.dealDateTv = Utils.findRequiredViewAsType(source, R.id.deal_date_tv, "field 'dealDateTv'", TextView.class);
    target.picGridView = Utils.findRequiredViewAsType(source, R.id.pic_grid, "field 'picGridView'", MyPhotoGridView.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
    // The back image is bound only for its click; the activity has no field for it.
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
    HistoryDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later unbind call fails the guard.
    this.target = null;

    target.topTitleTv = null;
    target.topRightTv = null;
    target.areaTv = null;
    target.orgTv = null;
    target.itemNameTv = null;
    target.itemDeveloperTv = null;
    target.dealBrandTv = null;
    target.itemProductTv = null;
    target.dealPloidyTv = null;
    target.dealPcsTv = null;
    target.dealUnitTv = null;
    target.dealAmountTv = null;
    target.dealDateTv = null;
    target.picGridView = null;
    target.remarkTv = null;

    // Each anonymous listener holds the activity, so removing the listeners breaks the link from
    // the views back to it.
    topRightView.setOnClickListener(null);
    topRightView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;
  }
}

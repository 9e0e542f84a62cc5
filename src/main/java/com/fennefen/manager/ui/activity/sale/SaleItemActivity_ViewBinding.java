/*
 * Attaches the inflated menu layout to a SaleItemActivity. The constructor binds the title view
 * and installs debouncing click listeners on the three menu rows and the back image, all of which
 * forward to the activity's onClick. The four views are held here so that unbind() can remove
 * their listeners. unbind() works once and throws IllegalStateException on a repeat call.
 */
package com.fennefen.manager.ui.activity.sale;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class SaleItemActivity_ViewBinding implements Unbinder {
  private SaleItemActivity target;

  /**
   * The row views are held only for clearing their listeners, since the activity has no fields for
   * them.
   */
  private View historySaleView;

  private View intentSaleView;

  private View newSaleView;

  private View topLeftImageView;

  public SaleItemActivity_ViewBinding(final SaleItemActivity target, View source) {
    this.target = target;

    View view;
    // Throws if top_title is missing from the layout or is not a TextView.
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.history_sale_ll, "method 'onClick'");
    historySaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The activity's onClick switches on v.getId(), so each forwarded click is routed by the
        // id of the view it came from.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.intent_sale_ll, "method 'onClick'");
    intentSaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_sale_ll, "method 'onClick'");
    newSaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_left_image, "method 'onClick'");
    topLeftImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing the target before anything else makes a second unbind() fail at the null check.
    SaleItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitleTv = null;

    // Removing each listener stops the detached row views from calling back into the activity.
    historySaleView.setOnClickListener(null);
    historySaleView = null;
    intentSaleView.setOnClickListener(null);
    intentSaleView = null;
    newSaleView.setOnClickListener(null);
    newSaleView = null;
    topLeftImageView.setOnClickListener(null);
    topLeftImageView = null;
  }
}

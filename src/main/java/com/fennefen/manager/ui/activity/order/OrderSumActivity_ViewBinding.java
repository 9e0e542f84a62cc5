/*
 * Connects OrderSumActivity to its layout. Six views are assigned straight to fields of the
 * activity, which therefore cannot be private. Eight clickable views get listeners that all call
 * the same target.onClick, so that method must tell them apart by view id. Each clickable view is
 * also kept in a field here so that unbind can remove its listener, and unbind clears the
 * activity's fields as well and may run only once.
 */
package com.fennefen.manager.ui.activity.order;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;
import com.fennefen.manager.wigdet.tablayout.TabLayout;

public class OrderSumActivity_ViewBinding implements Unbinder {
  private OrderSumActivity target;

  /**
   * These eight view references are held only so that unbind can detach each listener later.
   */
  private View createOrderImageView;

  private View leftBackImageView;

  private View searchImageView;

  private View filterImageView;

  private View timeMenuLinearView;

  private View typeMenuLinearView;

  private View areaMenuLinearView;

  private View filterMenuLinearView;

  public OrderSumActivity_ViewBinding(final OrderSumActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view is not of the requested
    // class, for example if tablayout were no longer this package's TabLayout.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
    target.menuFrame = Utils.findRequiredViewAsType(source, R.id.menu_frame, "field 'menuFrame'", FrameLayout.class);
    target.timeMenuTv = Utils.findRequiredViewAsType(source, R.id.time_menu_tv, "field 'timeMenuTv'", TextView.class);
    target.typeMenuTv = Utils.findRequiredViewAsType(source, R.id.type_menu_tv, "field 'typeMenuTv'", TextView.class);
    target.areaMenuTv = Utils.findRequiredViewAsType(source, R.id.area_menu_tv, "field 'areaMenuTv'", TextView.class);
    target.filterMenuTv = Utils.findRequiredViewAsType(source, R.id.filter_menu_tv, "field 'filterMenuTv'", TextView.class);
    // The local view variable is reused for each clickable view, and its field copy is what
    // remains after the constructor.
    view = Utils.findRequiredView(source, R.id.create_order_image, "method 'onClick'");
    createOrderImageView = view;
    // Because of the debouncing, a quick second tap, for example on create_order_image, is dropped
    // rather than calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_back_image, "method 'onClick'");
    leftBackImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_image, "method 'onClick'");
    searchImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_image, "method 'onClick'");
    filterImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_menu_linear, "method 'onClick'");
    timeMenuLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_menu_linear, "method 'onClick'");
    typeMenuLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The layout id for the area menu row is are_menu_linear; renaming it in the layout requires
    // the same change here, or this lookup throws.
    view = Utils.findRequiredView(source, R.id.are_menu_linear, "method 'onClick'");
    areaMenuLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_menu_linear, "method 'onClick'");
    filterMenuLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is cleared before anything else, so a second call throws even though the first
    // one already did all the work.
    OrderSumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.menuFrame = null;
    target.timeMenuTv = null;
    target.typeMenuTv = null;
    target.areaMenuTv = null;
    target.filterMenuTv = null;

    createOrderImageView.setOnClickListener(null);
    createOrderImageView = null;
    leftBackImageView.setOnClickListener(null);
    leftBackImageView = null;
    searchImageView.setOnClickListener(null);
    searchImageView = null;
    filterImageView.setOnClickListener(null);
    filterImageView = null;
    timeMenuLinearView.setOnClickListener(null);
    timeMenuLinearView = null;
    typeMenuLinearView.setOnClickListener(null);
    typeMenuLinearView = null;
    areaMenuLinearView.setOnClickListener(null);
    areaMenuLinearView = null;
    filterMenuLinearView.setOnClickListener(null);
    filterMenuLinearView = null;
  }
}

/*
 * Connects SearchActivity's view fields and its click handler to a given view tree, and undoes
 * that connection on unbind. The constructor looks up each required view by id, stores it in the
 * matching activity field and hooks three clickable views to the activity's single onClick. unbind
 * then clears those fields and removes the listeners.
 */
package com.fennefen.manager.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

/**
 * Holds the activity until unbind, which sets it to null to mark the binding as spent.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Clickable views are kept here so unbind can detach their listeners after the activity fields
   * are cleared.
   */
  private View viewRemoveHistory;

  private View viewSearchImage;

  private View viewCrmSearchImage;

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout without
    // any bound id fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.remove_history, "field 'removeHistory' and method 'onClick'");
    target.removeHistory = Utils.castView(view, R.id.remove_history, "field 'removeHistory'", ImageView.class);
    viewRemoveHistory = view;
    // The debouncing listener ignores clicks that arrive before it re-enables, so a quick double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.searchHistoryRecycler = Utils.findRequiredViewAsType(source, R.id.search_history_recycler, "field 'searchHistoryRecycler'", RecyclerView.class);
    target.frontEdit = Utils.findRequiredViewAsType(source, R.id.front_edit, "field 'frontEdit'", EditText.class);
    target.backEdit = Utils.findRequiredViewAsType(source, R.id.back_edit, "field 'backEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_image, "field 'searchImageView' and method 'onClick'");
    target.searchImageView = Utils.castView(view, R.id.search_image, "field 'searchImageView'", ImageView.class);
    viewSearchImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    target.kfInputLinear = Utils.findRequiredViewAsType(source, R.id.kf_input_linear, "field 'kfInputLinear'", LinearLayout.class);
    target.crmInputLinear = Utils.findRequiredViewAsType(source, R.id.crm_input_linear, "field 'crmInputLinear'", LinearLayout.class);
    target.crmInputEdit = Utils.findRequiredViewAsType(source, R.id.crm_input_edit, "field 'crmInputEdit'", EditText.class);
    // This view has no field; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.crm_search_image, "method 'onClick'");
    viewCrmSearchImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.removeHistory = null;
    target.searchHistoryRecycler = null;
    target.frontEdit = null;
    target.backEdit = null;
    target.searchImageView = null;
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.kfInputLinear = null;
    target.crmInputLinear = null;
    target.crmInputEdit = null;

    viewRemoveHistory.setOnClickListener(null);
    viewRemoveHistory = null;
    viewSearchImage.setOnClickListener(null);
    viewSearchImage = null;
    viewCrmSearchImage.setOnClickListener(null);
    viewCrmSearchImage = null;
  }
}

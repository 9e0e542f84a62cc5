/*
 * Connects ChooseManagerActivity's four annotated fields to views in its layout and routes clicks
 * on the search button to its onClick. unbind reverses both and may be called only once.
 */
package com.fennefen.manager.ui.activity.order;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class ChooseManagerActivity_ViewBinding implements Unbinder {
  private ChooseManagerActivity target;

  /**
   * Held only so that unbind can remove the search button's listener.
   */
  private View clickSearchView;

  public ChooseManagerActivity_ViewBinding(final ChooseManagerActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the id is absent or the view has another
    // type.
    target.chooseRecycler = Utils.findRequiredViewAsType(source, R.id.choose_recycler, "field 'chooseRecycler'", RecyclerView.class);
    target.searchKeyword = Utils.findRequiredViewAsType(source, R.id.search_keyword, "field 'searchKeyword'", EditText.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.click_search, "method 'onClick'");
    clickSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseManagerActivity target = this.target;
    // A second unbind finds target null and throws, because the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseRecycler = null;
    target.searchKeyword = null;
    target.mToolbarTitle = null;
    target.mToolbar = null;

    // Detaching the listener keeps later taps from calling onClick on the released activity.
    clickSearchView.setOnClickListener(null);
    clickSearchView = null;
  }
}

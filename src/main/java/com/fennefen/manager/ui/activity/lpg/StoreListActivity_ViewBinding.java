/*
 * Wires StoreListActivity's view fields to the layout and unwires them. The constructor looks up
 * each id under the source view and assigns the typed view to the activity field. It also attaches
 * a debounced click to the last-used-shop view that calls target.onClick. unbind nulls those
 * fields and removes the listener.
 */
package com.fennefen.manager.ui.activity.lpg;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class StoreListActivity_ViewBinding implements Unbinder {
  private StoreListActivity target;

  private View lastTimeStoreView;

  public StoreListActivity_ViewBinding(final StoreListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain all six views.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbarTb = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbarTb'", Toolbar.class);
    target.storeCompName = Utils.findRequiredViewAsType(source, R.id.lpg_comp_name, "field 'storeCompName'", TextView.class);
    target.storeRecycler = Utils.findRequiredViewAsType(source, R.id.stores_recycler, "field 'storeRecycler'", RecyclerView.class);
    target.storeEmptyTv = Utils.findRequiredViewAsType(source, R.id.store_empty_tv, "field 'storeEmptyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.last_time_store, "field 'lastTimeStore' and method 'onClick'");
    target.lastTimeStore = Utils.castView(view, R.id.last_time_store, "field 'lastTimeStore'", TextView.class);
    // Kept so unbind can detach the listener after the field on the target is cleared.
    lastTimeStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    StoreListActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.mToolbarTb = null;
    target.storeCompName = null;
    target.storeRecycler = null;
    target.storeEmptyTv = null;
    target.lastTimeStore = null;

    lastTimeStoreView.setOnClickListener(null);
    lastTimeStoreView = null;
  }
}

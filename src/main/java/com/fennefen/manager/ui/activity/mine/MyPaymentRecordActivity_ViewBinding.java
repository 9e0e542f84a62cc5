/*
 * Connects MyPaymentRecordActivity's annotated fields to views found by id in its layout, and
 * sends clicks on the clear icon and the search button to its onClick. The constructor does all
 * the binding at once. unbind reverses it by clearing the fields and listeners, and it may be
 * called only once.
 */
package com.fennefen.manager.ui.activity.mine;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class MyPaymentRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks a binding that is already released.
   */
  private MyPaymentRecordActivity target;

  /**
   * Kept only so that unbind can remove the listener it set.
   */
  private View viewKeyDelete;

  private View viewCodeSearch;

  public MyPaymentRecordActivity_ViewBinding(final MyPaymentRecordActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or has another type; the string names the field in that error.
    target.searchKeyEt = Utils.findRequiredViewAsType(source, R.id.search_code_edit, "field 'searchKeyEt'", EditText.class);
    // The clear icon is both a field and a click source, so it is found once as a View and then
    // cast.
    view = Utils.findRequiredView(source, R.id.key_delete_image, "field 'keyDeleteIv' and method 'onClick'");
    target.keyDeleteIv = Utils.castView(view, R.id.key_delete_image, "field 'keyDeleteIv'", ImageView.class);
    viewKeyDelete = view;
    // The debouncing listener drops clicks that follow too quickly, so a double tap does not start
    // two searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.titleTimeTv = Utils.findRequiredViewAsType(source, R.id.title_time_tv, "field 'titleTimeTv'", TextView.class);
    target.titleCountTv = Utils.findRequiredViewAsType(source, R.id.title_count_tv, "field 'titleCountTv'", TextView.class);
    target.titleStateTv = Utils.findRequiredViewAsType(source, R.id.title_state_tv, "field 'titleStateTv'", TextView.class);
    // The search button is bound only for clicks; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.code_search_btn, "method 'onClick'");
    viewCodeSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyPaymentRecordActivity target = this.target;
    // A second call throws instead of failing on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchKeyEt = null;
    target.keyDeleteIv = null;
    target.toolbarTitle = null;
    target.mToolbar = null;
    target.mEmptyTv = null;
    target.mRecyclerView = null;
    target.titleTimeTv = null;
    target.titleCountTv = null;
    target.titleStateTv = null;

    // Removing the listeners drops their reference to the activity through target.
    viewKeyDelete.setOnClickListener(null);
    viewKeyDelete = null;
    viewCodeSearch.setOnClickListener(null);
    viewCodeSearch = null;
  }
}

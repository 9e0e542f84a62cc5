/*
 * Finds the code and name text views of a SearchHistoryRecyclerAdapter.ItemViewHolder by id on
 * construction, and nulls them in unbind.
 */
package com.fennefen.manager.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class SearchHistoryRecyclerAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private SearchHistoryRecyclerAdapter.ItemViewHolder target;

  public SearchHistoryRecyclerAdapter$ItemViewHolder_ViewBinding(SearchHistoryRecyclerAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with the named field in its message if the row lacks the id or the view
    // there is not a TextView.
    target.searchCustCode = Utils.findRequiredViewAsType(source, R.id.search_history_custcode, "field 'searchCustCode'", TextView.class);
    target.searchCustName = Utils.findRequiredViewAsType(source, R.id.search_history_custname, "field 'searchCustName'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchHistoryRecyclerAdapter.ItemViewHolder target = this.target;
    // Unbinding twice throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchCustCode = null;
    target.searchCustName = null;
  }
}

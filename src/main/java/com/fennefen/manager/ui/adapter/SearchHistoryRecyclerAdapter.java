/*
 * Shows search history entries in a RecyclerView, each row with a combined customer code and a
 * customer name. ButterKnife binds the holders, and each forwards whole-row clicks, with its
 * position at click time, to the listener it got when created. setSearchBeans swaps the list, and
 * a null list shows no rows.
 */
package com.fennefen.manager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennefen.manager.R;
import com.fennefen.manager.model.SearchBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class SearchHistoryRecyclerAdapter extends RecyclerView.Adapter<SearchHistoryRecyclerAdapter.ItemViewHolder> {
    private WeakReference<Context> contextRef;
    private List<SearchBean> searchBeans;
    private SearchHistoryItemClickListener itemClickListener;


    public SearchHistoryRecyclerAdapter(Context context, List<SearchBean> searchBeans) {
        this.contextRef = new WeakReference<>(context);
        this.searchBeans = searchBeans;
    }

    public void setOnItemClickListener(SearchHistoryItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Replaces the list reference without notifying; call notifyDataSetChanged afterwards so the
     * view shows the new entries.
     */
    public void setSearchBeans(List<SearchBean> searchBeans) {
        this.searchBeans = searchBeans;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_user, parent, false);
        // The listener is captured here, so it must be set before holders are created.
        return new ItemViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Joins the front and back parts with no separator; front "AB" and back "123" display as
        // "AB123".
        holder.searchCustCode.setText(searchBeans.get(position).getFrontCode() + searchBeans.get(position).getBackCode());
        holder.searchCustName.setText(searchBeans.get(position).getCustName());
    }

    @Override
    public int getItemCount() {
        // A null list, whether never set or set to null through setSearchBeans, counts as zero
        // rows.
        return searchBeans == null ? 0 : searchBeans.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.search_history_custcode)
        TextView searchCustCode;
        @BindView(R.id.search_history_custname)
        TextView searchCustName;

        private SearchHistoryItemClickListener clickListener;

        public ItemViewHolder(View itemView, SearchHistoryItemClickListener listener) {
            super(itemView);
            this.clickListener = listener;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v, getPosition());
            }
        }
    }

    public interface SearchHistoryItemClickListener {
        void onItemClick(View v, int position);
    }
}

/*
 * Lists previously entered gas codes followed by one extra footer row for clearing the history.
 * getItemCount adds one to the code count and getItemViewType marks the position just past the
 * last code as the footer, so onCreateViewHolder inflates a different layout for it and
 * onBindViewHolder fills each holder by its class. Code rows and the footer share one listener and
 * report only a position, so the receiver tells them apart by comparing that position with the
 * list size.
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

import java.lang.ref.WeakReference;
import java.util.List;

public class GasCodeHistoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int itemType = 0;
    /**
     * Field initialisers run in order, so this is 1 and always differs from itemType.
     */
    private int lastItemType = itemType + 1;
    private GasCodeItemClickListener clickListener;
    private WeakReference<Context> contextRef;
    private List<String> historyCodes;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer gets its own layout; every other view type falls through to a code row.
        if (lastItemType == viewType) {
            return new LastItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delete_text, parent, false), clickListener);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gascode_history, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view, clickListener);
        return holder;
    }

    public void setClickListener(GasCodeItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // With three codes, positions 0 to 2 are code rows and position 3 is the footer; an empty
        // list yields just the footer at position 0. A null list throws here.
        if (position == historyCodes.size()) {
            return lastItemType;
        }
        return itemType;
    }

    /**
     * Keeps the caller's list by reference, so codes the caller adds or removes appear once the
     * adapter is notified.
     */
    public GasCodeHistoryRecyclerAdapter(Context context, List<String> historyCodes) {
        contextRef = new WeakReference<>(context);
        this.historyCodes = historyCodes;
    }

    public interface GasCodeItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are told apart by class rather than view type; code rows show the string at the
        // same index, and the footer always shows a fixed clear-history label.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).codeText.setText(historyCodes.get(position));
        } else if (holder instanceof LastItemViewHolder) {
            ((LastItemViewHolder) holder).deleteHistory.setText("清空历史记录");
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer row, present even when there are no codes.
        return historyCodes.size() + 1;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private GasCodeItemClickListener clickListener;
        @BindView(R.id.gas_code_txt)
        TextView codeText;

        public ItemViewHolder(View itemView, GasCodeHistoryRecyclerAdapter.GasCodeItemClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onItemClick(view, getPosition());
            }
        }
    }

    public class LastItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private GasCodeHistoryRecyclerAdapter.GasCodeItemClickListener clickListener;
        @BindView(R.id.delete_history)
        TextView deleteHistory;

        public LastItemViewHolder(View itemView, GasCodeHistoryRecyclerAdapter.GasCodeItemClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // The footer reports its own position, which equals the number of codes, e.g. 3
                // for three codes.
                clickListener.onItemClick(view, getPosition());
            }
        }
    }
}

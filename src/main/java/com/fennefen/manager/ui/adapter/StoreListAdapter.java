/*
 * Lists stores by organisation name in a RecyclerView. onCreateViewHolder and onBindViewHolder
 * only hand off to the public createItemViewHolder and bindItemViewHolder, which inflate the row
 * and fill its text. Each holder keeps the listener present at its creation and forwards whole-row
 * clicks with the position read at click time.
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
import com.fennefen.manager.model.StoreBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.ItemViewHolder> {
    private WeakReference<Context> contextRef;
    /**
     * Held by reference; getItemCount calls size on it, so it must not be null.
     */
    private List<StoreBean> storeBeans;
    private StoreItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public StoreListAdapter(Context context, List<StoreBean> storeBeans) {
        contextRef = new WeakReference<>(context);
        this.storeBeans = storeBeans;
    }

    public void setOnItemClickListener(StoreItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_store, parent, false);
        // Replacing the listener afterwards does not reach holders already created.
        return new ItemViewHolder(view, itemClickListener);
    }

    public void bindItemViewHolder(ItemViewHolder holder, int position) {
        holder.storeName.setText(storeBeans.get(position).getOrgName());
    }

    @Override
    public int getItemCount() {
        return storeBeans.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.item_store_name)
        TextView storeName;

        private StoreItemClickListener clickListener;

        public ItemViewHolder(View itemView, StoreItemClickListener listener) {
            super(itemView);
            this.clickListener = listener;
            // Assigns storeName from the row before any bind uses it.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The click reports the whole row view, not the name text.
                clickListener.onItemClick(v, getPosition());
            }
        }
    }

    public interface StoreItemClickListener {
        void onItemClick(View v, int position);
    }
}

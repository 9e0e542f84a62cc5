/*
 * Shows a list of area names as clickable rows in a RecyclerView. Each holder is inflated from one
 * row layout and bound by position to the backing list, which the adapter keeps by reference. Row
 * taps go from each holder to the listener it received when it was created, along with the row's
 * position.
 */
package com.fennefen.manager.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennefen.manager.R;

import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ItemViewHolder> {

    private AreaItemClickListener clickListener;
    private List<String> areaNames;

    public AreaAdapter(List<String> areaNames) {
        this.areaNames = areaNames;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setClickListener(AreaItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface AreaItemClickListener {
        void onItemClick(View view, int position);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_layout, parent, false);
        // The listener is copied into the holder here, so a listener set after rows exist never
        // reaches those rows, only rows created later.
        ItemViewHolder holder = new ItemViewHolder(view, this.clickListener);
        return holder;
    }

    public void bindItem(ItemViewHolder holder, int pos) {
        // Reads the caller's list by index, so any change the caller makes to it shows up once the
        // adapter is notified.
        holder.areaItemTv.setText(areaNames.get(pos));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created and bindItem is never reached.
        return areaNames == null ? 0 : areaNames.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AreaAdapter.AreaItemClickListener clickListener;
        @BindView(R.id.item_area)
        TextView areaItemTv;


        public ItemViewHolder(View itemView, AreaAdapter.AreaItemClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            ButterKnife.bind(this, itemView);

            // The whole row view takes the tap, not just the text.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // Reports the holder's layout position at tap time; with no listener the tap is
                // ignored.
                clickListener.onItemClick(view, getPosition());
            }
        }
    }
}

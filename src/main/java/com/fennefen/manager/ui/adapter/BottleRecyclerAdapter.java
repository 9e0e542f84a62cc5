/*
 * Renders rows of the include_lpg_model layout, each with a check box, two edit fields and a
 * counter view, and reports long presses on a row to a listener. Rows are created through
 * createItemViewHolder, which hands each holder the listener current at that moment. The row count
 * follows the size of the bottles list.
 */
package com.fennefen.manager.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennefen.manager.R;
import com.fennefen.manager.wigdet.NumberAddView;

import java.util.List;

public class BottleRecyclerAdapter extends RecyclerView.Adapter<BottleRecyclerAdapter.ItemViewHolder> {
    private BottleItemClickListener clickListener;
    /**
     * Raw-typed list; only its size is read in this class, and null means no rows.
     */
    private List bottles;

    @Override
    public void onBindViewHolder(BottleRecyclerAdapter.ItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public BottleRecyclerAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public interface BottleItemClickListener {
        void onItemClick(View view, int position);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_lpg_model, parent, false);
        // The holder keeps the listener passed here for its whole life, so the adapter's listener
        // at creation time is the one that fires.
        ItemViewHolder holder = new ItemViewHolder(view, this.clickListener);
        return holder;
    }

    public void bindItem(ItemViewHolder holder, int pos) {
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so no holder is created or bound.
        return bottles == null ? 0 : bottles.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        private BottleRecyclerAdapter.BottleItemClickListener clickListener;
        @BindView(R.id.bottle_checkbox)
        CheckBox bottleCheckBox;
        @BindView(R.id.bottle_type_edit)
        EditText bottleTypeEdit;
        @BindView(R.id.unit_price_edit)
        EditText unitPriceEdit;
        @BindView(R.id.count_view)
        NumberAddView amountView;

        public ItemViewHolder(View itemView, BottleRecyclerAdapter.BottleItemClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            ButterKnife.bind(this, itemView);
            // Long presses, not taps, trigger the callback, and the whole row view receives them.
            itemView.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            if (clickListener != null) {
                // The listener gets the holder's layout position at press time.
                clickListener.onItemClick(view, getPosition());
            }
            // Returning true consumes the long press even when no listener is set, so no other
            // long-press handling follows.
            return true;
        }
    }
}

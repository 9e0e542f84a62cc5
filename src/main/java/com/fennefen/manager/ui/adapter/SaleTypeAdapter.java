/*
 * Shows sale type titles from a list of strings as selectable rows and highlights the one at
 * selectedPosition. It inflates the same sale_type_item row as the region list and follows the
 * same pattern. A click reports the position and title to SaleTypeSelectListener, and the caller
 * makes that row the selection with setSelectedPosition, which triggers a full rebind.
 */
package com.fennefen.manager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennefen.manager.R;

import java.util.List;

public class SaleTypeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> items;
    /**
     * -1 means no row is selected, and bindItem then leaves every row's colours alone.
     */
    private int selectedPosition = -1;
    private SaleTypeSelectListener listener;

    public interface SaleTypeSelectListener{
        void onItemSelected(View v, int position, String title);
    }

    public SaleTypeAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemSelectedListener(SaleTypeSelectListener listener){

        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full rebind repaints every row against the new value. With items of size 4 and a
        // selection of 2, row 2 gets primary text on light gray and rows 0, 1 and 3 get gray text
        // on white.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * 创建子项视图持有者
     */
    public SaleTypeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sale_type_item, parent, false);
        return new SaleTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SaleTypeViewHolder) holder, position);
    }

    /**
     * 绑定子项视图数据
     */
    public void bindItem(SaleTypeViewHolder holder, int position) {
        holder.titleView.setText(items.get(position));

        // Both colours are set in each branch, so a recycled row never keeps the highlight of the
        // item it showed before once a selection exists.
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.titleView.setBackgroundColor(context.getResources().getColor(R.color.gray_light));
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.textGrayColor));
                holder.titleView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 自定义列表子项视图持有者
     */
    class SaleTypeViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public SaleTypeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_select_title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title passed back is read from items at the layout position, so it
                    // matches the text shown in the row.
                    if (listener != null) {
                        listener.onItemSelected(v, getLayoutPosition(), items.get(getLayoutPosition()));
                   }
                }
            });
        }
    }
}

/*
 * Lists region centres by their organisation name and highlights one selected row.
 * selectedPosition starts at -1, which means nothing is highlighted. A click only reports the
 * position and name to RegionSelectListener. The highlight moves only when the caller then calls
 * setSelectedPosition, which redraws every row.
 */
package com.fennefen.manager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.model.RegionCenterBean;

import java.util.List;

public class RegionAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * -1 is the no-selection marker; any other value is compared with row positions in bindItem.
     */
    private int selectedPosition = -1;
    private RegionSelectListener listener;
    private List<RegionCenterBean> regions;


    public interface RegionSelectListener{
        void onItemSelected(View v, int position, String title);
    }

    public RegionAdapter(Context context, List<RegionCenterBean> regions) {
        this.context = context;
        this.regions = regions;
    }

    public void setOnItemSelectedListener(RegionSelectListener listener){

        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds all rows so that both the old and the new selected row repaint. For example,
        // moving from 1 to 3 turns row 1 back to gray text on white and row 3 to primary text on
        // light gray.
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
    public RegionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Shares the sale_type_item row layout with the sale type list.
        View view = LayoutInflater.from(context).inflate(R.layout.sale_type_item, parent, false);
        return new RegionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RegionViewHolder) holder, position);
    }

    /**
     * 绑定子项视图数据
     */
    public void bindItem(RegionViewHolder holder, int position) {
        holder.titleView.setText(regions.get(position).getOrgName());

        // With no selection this branch is skipped entirely, so a newly inflated row shows the
        // colours from its layout.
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
        return regions.size();
    }

    /**
     * 自定义列表子项视图持有者
     */
    class RegionViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public RegionViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_select_title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so it can be set after rows exist.
                    // getLayoutPosition is the position as last laid out and indexes regions
                    // directly to fetch the name.
                    if (listener != null) {
                        listener.onItemSelected(v, getLayoutPosition(), regions.get(getLayoutPosition()).getOrgName());
                   }
                }
            });
        }
    }
}

/*
 * RecyclerView adapter for the materials used on an order. Each row shows the name, the quantity
 * followed by its unit, and a total price made from material cost plus service cost. The list is
 * shared with the owner, and removeItem edits it in place. Clicks go to the listener that was set
 * before the row's holder was created.
 */
package com.fennefen.manager.ui.activity.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.model.MaterialInfoBean;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class MaterialAdapter extends RecyclerView.Adapter {
    private OnItemClickListener listener;
    private WeakReference<Context> contextRef;
    private List<MaterialInfoBean> materials;
    /**
     * The "0.00" pattern always gives two decimal places, for example 12.5 becomes "12.50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MaterialViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }


    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public class MaterialViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private OnItemClickListener listener;
        private TextView nameView;
        private TextView quantityView;
        private TextView priceView;

        public MaterialViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            nameView = (TextView) itemView.findViewById(R.id.material_name);
            quantityView = (TextView) itemView.findViewById(R.id.material_unit_number);
            priceView = (TextView) itemView.findViewById(R.id.material_price);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * The list is kept by reference, so the caller and this adapter see the same additions and
     * removals.
     */
    public MaterialAdapter(Context context, List<MaterialInfoBean> materials){
        contextRef = new WeakReference<>(context);
        this.materials = materials;
    }

    /**
     * The item is removed from the caller's list as well, since both hold the same object.
     */
    public void removeItem(int position){
        materials.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public MaterialViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.material_item_recycler, parent, false);
        // The listener is captured when the holder is created, so setOnItemClickListener has to
        // run before rows are created for them to use it.
        return new MaterialViewHolder(view, listener);
    }


    public void bindItem(MaterialViewHolder holder, int position){
        holder.nameView.setText(materials.get(position).getItemName());
        // Quantity and unit are joined with no space, for example quantity 3 and unit "m" show
        // "X3m".
        holder.quantityView.setText("X" + materials.get(position).getItemQuantity() + materials.get(position).getItemUnit());

        // An empty or null cost counts as "0", so a row with item cost "12.5" and no service cost
        // gives 12.5 + 0 = "12.5", which is then parsed as a float and shown as "12.50".
        // BigDecimal does the addition; a non-numeric cost string throws NumberFormatException.
        String materialPrice = TextUtils.isEmpty(materials.get(position).getItemCost()) ? "0" : materials.get(position).getItemCost();
        String servicePrice = TextUtils.isEmpty(materials.get(position).getServiceCost()) ? "0" : materials.get(position).getServiceCost();
        String totalPrice = new BigDecimal(materialPrice).add(new BigDecimal(servicePrice)).toString();

        holder.priceView.setText(priceFormat.format(Float.parseFloat(totalPrice)));
    }

    @Override
    public int getItemCount() {
        return materials.size() == 0 ? 0 : materials.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}

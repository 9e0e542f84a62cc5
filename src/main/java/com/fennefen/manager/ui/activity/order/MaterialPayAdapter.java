/*
 * RecyclerView adapter for the payment view of an order. It lists each material with its subtotal
 * and appends one footer row showing the receivable and received amounts. getItemViewType marks
 * the position equal to the list size as the footer, onCreateViewHolder picks the layout and
 * holder by that type, and onBindViewHolder repeats the same position test to decide how to fill
 * the row. The two amounts are fixed at construction.
 */
package com.fennefen.manager.ui.activity.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.model.MaterialInfoBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class MaterialPayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener listener;
    private WeakReference<Context> contextRef;
    private List<MaterialInfoBean> materials;
    //item
    private int itemType = 1;
    //footer
    private int footerType = 0;
    /**
     * Amount strings placed into the money_value format string in the footer; nothing in this
     * class changes them after construction.
     */
    private String receivable;
    private String received;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than itemType gets the footer layout, and getItemViewType only returns
        // the two values.
        if(viewType == itemType){
            View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.meterial_item_layout, parent, false);
            return new ItemViewHolder(view, listener);
        }else{
            View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.material_footer_layout, parent, false);
            return new FooterViewHolder(view, listener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row just past the last material is the footer. With 3 materials, positions 0 to 2
        // are items and position 3 is the footer.
        if(position == materials.size()){
            return footerType;
        }else{
            return itemType;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       // This uses the same test as getItemViewType, so the cast always matches the holder that
       // onCreateViewHolder built for that position.
       if(position == materials.size()){
           FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
           footerViewHolder.receivableView.setText(String.format(contextRef.get().getString(R.string.money_value), receivable));
           footerViewHolder.receivedView.setText(String.format(contextRef.get().getString(R.string.money_value), received));

       }else{
           ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
           // Shows, for example, name "Pipe", quantity 2 and unit "m" as "Pipe X 2m".
           itemViewHolder.nameView.setText(materials.get(position).getItemName() + " X " + materials.get(position).getItemQuantity() + materials.get(position).getItemUnit());
           // The subtotal string is shown exactly as received, without the decimal formatting that
           // MaterialAdapter applies.
           itemViewHolder.payView.setText(materials.get(position).getSubtotal());
       }
    }

    @Override
    public int getItemCount() {
        //多出一个Tail
        return materials.size() + 1 ;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private OnItemClickListener listener;
        private TextView nameView;
        private TextView payView;

        public ItemViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            nameView = (TextView) itemView.findViewById(R.id.item_name);
            payView = (TextView) itemView.findViewById(R.id.pay_money);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A listener is optional here; without one, clicks are ignored.
            if(listener != null){
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private OnItemClickListener listener;
        private TextView receivableView;
        private TextView receivedView;

        public FooterViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            receivableView = (TextView) itemView.findViewById(R.id.receiveble_money);
            receivedView = (TextView) itemView.findViewById(R.id.received_money);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The footer reports its own position, which equals materials.size(), so a listener
            // can tell it apart from item rows.
            if(listener != null){
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * getItemCount and the footer test read the list's size on every call, so the list must stay
     * the same object that was passed in here.
     */
    public MaterialPayAdapter(Context context, List<MaterialInfoBean> materials, String receivable, String received){
        contextRef = new WeakReference<>(context);
        this.materials = materials;
        this.receivable = receivable;
        this.received = received;
    }
}

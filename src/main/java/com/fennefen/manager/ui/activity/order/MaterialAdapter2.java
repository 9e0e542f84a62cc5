/*
 * Shows a list of material lines followed by one footer row holding two money totals given at
 * construction. getItemCount reports one row more than the list holds, getItemViewType marks that
 * last position as the footer, and onCreateViewHolder and onBindViewHolder branch on the same test
 * to pick the layout and holder. Each row's cost is the sum of two parsed cost strings. Both
 * holders send taps to a shared click listener with their adapter position.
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

public class MaterialAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held weakly, and every use calls get() directly, so the context must still be alive whenever
     * rows are inflated or bound.
     */
    private WeakReference<Context> contextRef;
    private List<MaterialInfoBean> items;
    /**
     * The two view type codes: the footer is type 0 and material rows are type 1.
     */
    private int itemViewType = 1, footerViewType = 0;
    /**
     * Shown unchanged in the footer, each formatted through the money_value string resource.
     */
    private String receivableMoney, receivedMoney;
    private ItemClickListener listener;

    public MaterialAdapter2(Context context,List<MaterialInfoBean> items, String receivableMoney, String receivedMoney){
        this.contextRef = new WeakReference<Context>(context);
        this.items = items;
        this.receivableMoney = receivableMoney;
        this.receivedMoney = receivedMoney;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View itemView;
        // Any view type other than itemViewType gets the footer layout.
        if(viewType == itemViewType){
            itemView = LayoutInflater.from(contextRef.get()).inflate(R.layout.meterial_item_layout, parent, false);
            viewHolder = new ItemViewHolder(itemView, listener);
        }else{
            itemView = LayoutInflater.from(contextRef.get()).inflate(R.layout.material_footer_layout, parent, false);
            viewHolder = new FooterViewHolder(itemView, listener);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // With three items, positions 0 to 2 are material rows and position 3 is the footer. An
        // empty list yields only the footer, at position 0.
        if(position == items.size()) return footerViewType;
        else return itemViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same footer test as getItemViewType, so the cast below matches the holder
        // created for this position.
        if(position == items.size()){
            FooterViewHolder viewHolder = (FooterViewHolder)holder;
            viewHolder.receivableMoneyView.setText(String.format(contextRef.get().getString(R.string.money_value), receivableMoney));
            viewHolder.receivedMoneyView.setText(String.format(contextRef.get().getString(R.string.money_value), receivedMoney));
        }else{
            ItemViewHolder viewHolder = (ItemViewHolder)holder;
            // Joins name, quantity and unit as name + " X " + quantity + unit, so "Pipe", "3" and
            // "m" give "Pipe X 3m".
            viewHolder.itemNameView.setText(items.get(position).getItemName()+" X "+items.get(position).getItemQuantity()+items.get(position).getItemUnit());
            // Item cost and service cost are added as floats, an empty or missing cost counting
            // as zero. For example, "12.5" and "3" display "15.5".
            viewHolder.payMoneyView.setText(String.valueOf(parseCost(items.get(position).getItemCost()) + parseCost(items.get(position).getServiceCost())));
        }
    }

    /**
     * Null, empty or blank text counts as zero. Any other text must parse as a float, or
     * Float.parseFloat throws NumberFormatException and binding fails.
     */
    private static float parseCost(String cost) {
        if (cost == null || cost.trim().isEmpty()) return 0f;
        return Float.parseFloat(cost);
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer row.
        return items.size()+1;
    }

    /**
     * Holder for the totals row; a tap reports the footer's adapter position, which equals the
     * list size.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView receivableMoneyView, receivedMoneyView;
        /**
         * Copied from the adapter when the holder is created; clicks are ignored while it is null.
         */
        private ItemClickListener listener;

        public FooterViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            receivableMoneyView = itemView.findViewById(R.id.receiveble_money);
            receivedMoneyView = itemView.findViewById(R.id.received_money);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener != null)
                listener.onItemClick(v, this.getAdapterPosition());
        }

    }

    /**
     * Holder for one material row; a tap reports the row's adapter position as read at click time.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView itemNameView, payMoneyView;
        private ItemClickListener listener;

        public ItemViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            itemNameView = itemView.findViewById(R.id.item_name);
            payMoneyView = itemView.findViewById(R.id.pay_money);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener != null)
                listener.onItemClick(v, this.getAdapterPosition());
        }

    }

    public interface ItemClickListener{

        void onItemClick(View v, int position);

    }

}

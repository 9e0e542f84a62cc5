/*
 * Binds a list of order items to rows that show a joined address, a type name and a status label.
 * onCreateViewHolder and onBindViewHolder hand off to the public inflateViewHolder and bindItem,
 * which use one layout for every row. Each bound row gets a click handler that reports its bound
 * position to the listener set through setListener.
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
import com.fennefen.manager.model.OrderItemBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class OrderFinishAdapter extends RecyclerView.Adapter {

    /**
     * Read by position on every bind, so any change to it needs a matching adapter notification to
     * keep positions in step.
     */
    private List<OrderItemBean> items;
    private WeakReference<Context> contextRef;
    private ItemClickListener listener;

    public OrderFinishAdapter(Context context, List<OrderItemBean> items){
        this.items = items;
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    public OrderFinishViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(contextRef.get()).inflate(R.layout.order_finish_item,
                parent, false);
        return new OrderFinishViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((OrderFinishViewHolder)holder, position);
    }

    public void bindItem(OrderFinishViewHolder holder, final int position){
        String area, street, village, addr;
        // Null or empty parts become "" and are joined with no separators, so area "A", a missing
        // street, village "V" and addr "12" show as "AV12".
        area = TextUtils.isEmpty(items.get(position).getCustArea())?"":items.get(position).getCustArea();
        street = TextUtils.isEmpty(items.get(position).getCustStreet())?"":items.get(position).getCustStreet();
        village = TextUtils.isEmpty(items.get(position).getCustVillage())?"":items.get(position).getCustVillage();
        addr = TextUtils.isEmpty(items.get(position).getCustAddr())?"":items.get(position).getCustAddr();
        holder.addressView.setText(area+street+village+addr);
        String status = items.get(position).getPaperStatus();
        // Only status codes "1" to "4" set a label. Any other value clears the text, so a recycled
        // view does not keep what it showed before.
        if("4".equals(status)){
            holder.statusView.setText("已结单");
        }else if("1".equals(status)){
            holder.statusView.setText("审批中");
        }else if("2".equals(status)){
            holder.statusView.setText("派发中");
        }else if("3".equals(status)){
            holder.statusView.setText("处理中");
        }else{
            holder.statusView.setText("");
        }
        holder.typeView.setText(items.get(position).getPaperTypeName());

        // Captures the position at bind time but reads the listener at click time. A later
        // setListener still takes effect, but the reported position is the one from the last bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per item, with no header or footer.
        return items.size();
    }

    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }

    public interface ItemClickListener{

        void onItemClick(View v, int position);

    }

    /**
     * Looks up the three text views once per inflated row, so binding does not search the layout
     * again.
     */
    public class OrderFinishViewHolder extends RecyclerView.ViewHolder{

        private TextView addressView, typeView, statusView;

        public OrderFinishViewHolder(View itemView) {
            super(itemView);
            addressView = itemView.findViewById(R.id.order_address);
            typeView = itemView.findViewById(R.id.order_type);
            statusView = itemView.findViewById(R.id.order_status);
        }
    }

}

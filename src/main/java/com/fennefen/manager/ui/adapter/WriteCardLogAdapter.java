/*
 * Shows card-write records in a RecyclerView by reusing the payment record row layout. The
 * quantity goes where that layout shows an amount, and the result goes where it shows a payment
 * method. The result code becomes a label for "true" and "false" and is shown raw otherwise. As in
 * the payment list, the click listener is attached on each bind, with the position captured at
 * that time.
 */
package com.fennefen.manager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.model.WriteCardLogBean;

import java.lang.ref.WeakReference;

public class WriteCardLogAdapter extends BaseListAdapter<WriteCardLogBean>{

    /**
     * Weak so the adapter does not keep its context alive; the context must still be reachable
     * when rows are inflated.
     */
    private WeakReference<Context> contextRef;
    private WriteCardClickListener listener;

    public WriteCardLogAdapter(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(contextRef.get()).inflate(R.layout.item_pay_record, parent, false);
        return new WriteCardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((WriteCardViewHolder) holder).bind(getItems().get(position));
        // Nothing is attached when no listener is set; a listener set later applies to rows as
        // they are rebound.
        if (null != listener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
        }
    }

    public void setOnItemClickListener(WriteCardClickListener listener) {
        this.listener = listener;
    }

    public interface WriteCardClickListener {
        void onItemClick(View v, int position );
    }

    class WriteCardViewHolder extends RecyclerView.ViewHolder {

        TextView codeView, timeView, qtyView, payWayView;

        public WriteCardViewHolder(View itemView) {
            super(itemView);

            codeView = (TextView) itemView.findViewById(R.id.item_code);
            timeView = (TextView) itemView.findViewById(R.id.item_time);
            qtyView = (TextView) itemView.findViewById(R.id.item_amount);
            payWayView = (TextView) itemView.findViewById(R.id.item_payway);
        }

        public void bind(WriteCardLogBean bean){

            codeView.setText(bean.getCustCode());
            timeView.setText(bean.getReqTimeStr());
            qtyView.setText(bean.getQty());

            // The comparison is on the exact lower-case strings. Any other value, including null,
            // is displayed unchanged.
            String retCode = bean.getRetCode();
            if ("true".equals(retCode)){
                retCode = "购气成功";
            }else if ("false".equals(retCode)){
                retCode = "购气失败";
            }
            payWayView.setText(retCode);
        }
    }
}

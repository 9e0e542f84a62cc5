/*
 * Lists commission records in a RecyclerView on top of BaseListAdapter, which supplies the item
 * list through getItems. Each row shows the amount converted from hundredths to a two-decimal
 * value, the send time, a description and a status. The click listener is passed to each holder
 * when it is created, so it must be set before rows are created to take effect.
 */
package com.fennefen.manager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.model.CommissionBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CommissionAdapter extends BaseListAdapter<CommissionBean> {

    private Context context;
    /**
     * Always two decimals, e.g. 5 becomes 5.00.
     */
    private DecimalFormat moneyFormat =  new DecimalFormat("0.00");
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View itemView, int position);
    }

    public CommissionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_commission_layout, parent, false);
        // The listener is captured here at creation. A later setOnItemClickListener does not reach
        // holders already made.
        return new CommissionViewHolder(view,listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CommissionViewHolder)holder).bind(getItems().get(position));
    }

    class CommissionViewHolder extends RecyclerView.ViewHolder{

        TextView amount;
        TextView date;
        TextView type;
        TextView status;
        LinearLayout container;

        public CommissionViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            amount = (TextView) itemView.findViewById(R.id.commission_amount);
            date = (TextView) itemView.findViewById(R.id.commission_date);
            type = (TextView) itemView.findViewById(R.id.commission_type);
            status = (TextView) itemView.findViewById(R.id.commission_status);
            container = (LinearLayout) itemView.findViewById(R.id.item_commission_ll);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        // Reads the holder's current adapter position at click time, so the
                        // reported position follows inserts and removals.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION){
                            //getAdapterPosition()没有意义
                        }else {
                            listener.onItemClick(v,position);
                        }

                    }
                }
            });
        }

        public void bind(CommissionBean bean){
            // The bonus is parsed as a decimal and divided by 100, which always ends exactly, then
            // formatted. A bonus of 1234 gives 12.34, and a bonus of 5 gives 0.05.
            String format = moneyFormat.format(new BigDecimal(bean.getBonus()).divide(new BigDecimal(100)));
                amount.setText(String.format(context.getString(R.string.money_value),format));
            date.setText(bean.getSendTime());
            type.setText(bean.getSendErrcodeDes());
            // The re-status text is used when present. An empty or null one falls back to the send
            // result code.
            status.setText(TextUtils.isEmpty(bean.getReStatus())?bean.getSendResultCode():bean.getReStatus());
        }
    }
}

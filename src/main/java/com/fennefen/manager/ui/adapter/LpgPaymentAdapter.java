/*
 * Lists LPG payment records in a RecyclerView on top of BaseListAdapter. The payType chosen at
 * construction decides whether the first column shows the order info (1) or the payer (2). Each
 * row also shows the order time, the total cost converted from hundredths, and the trade status
 * mapped to a label. A click listener, when set, is attached at bind time and reports the bound
 * position.
 */
package com.fennefen.manager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.model.LpgPaymentBean;

import java.math.BigDecimal;

public class LpgPaymentAdapter extends BaseListAdapter<LpgPaymentBean> {

    private Context context;
    /**
     * Only 1 and 2 change the code column. Any other value leaves it as it was.
     */
    private int payType;

    public LpgPaymentAdapter(Context context, int payType) {
        this.context = context;
        this.payType = payType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pay_record, parent, false);
        return new PaymentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PaymentViewHolder paymentViewHolder = (PaymentViewHolder) holder;
        paymentViewHolder.bind(getItems().get(position));
        // Rows bound before a listener is set get no click handler until they are bound again.
        if (listener!= null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v,position);
                }
            });
        }
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    class PaymentViewHolder extends RecyclerView.ViewHolder {

        TextView code;
        TextView time;
        TextView payway;
        TextView amount;

        public PaymentViewHolder(View itemView) {
            super(itemView);
            code = (TextView) itemView.findViewById(R.id.item_code);
            time = (TextView) itemView.findViewById(R.id.item_time);
            amount = (TextView) itemView.findViewById(R.id.item_amount);
            payway = (TextView) itemView.findViewById(R.id.item_payway);
        }

        public void bind(LpgPaymentBean bean) {

            if (payType == 1) {
                code.setText(bean.getOrderInfo());
            } else if (payType == 2) {
                code.setText(bean.getPayer());

            }
            time.setText(bean.getOrderTime());
            String amountValue = bean.getTotalCost();
            // Division by 100 always ends exactly: a total cost of 1500 shows as 15, and 1234
            // shows as 12.34.
            BigDecimal amountValue1 = new BigDecimal(amountValue).divide(new BigDecimal(100));
            amount.setText(amountValue1.toString());
            String payWayValue = bean.getTradeStatus();
            // Status codes 00, 01, 02 and 99 become fixed labels. Any other code, or null, is
            // shown unchanged.
            if("00".equals(payWayValue)){
                payWayValue = "订单未支付";
            }else if("01".equals(payWayValue)){
                payWayValue = "支付失败";
            }else if("02".equals(payWayValue)){
                payWayValue = "支付成功";
            }else if("99".equals(payWayValue)){
                payWayValue = "已退款";
            }
            payway.setText(payWayValue);
        }
    }
}

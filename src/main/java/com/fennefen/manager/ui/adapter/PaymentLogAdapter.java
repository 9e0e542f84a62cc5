/*
 * Shows payment records in a RecyclerView, one PaymentLogBean per row, with the customer code,
 * time string, amount and a readable payment method. Binding converts the fee string by dividing
 * it by 100 and maps known payment-way codes to labels. The click listener is attached during each
 * bind rather than when the holder is created. A listener set later therefore takes effect as rows
 * are rebound.
 */
package com.fennefen.manager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.model.PaymentLogBean;

import java.math.BigDecimal;

public class PaymentLogAdapter extends BaseListAdapter<PaymentLogBean> {

    private Context context;
    private PaymentItemClickListener itemClickListener;

    public PaymentLogAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_pay_record, parent, false);
        // Unlike the sale lists, the holder gets no listener, because clicks are wired up in
        // onBindViewHolder.
        return new PaymentLogViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((PaymentLogViewHolder)holder).bind(getItems().get(position));
        // The position is captured when the row is bound and is not refreshed if items shift
        // without a rebind. When no listener is set, nothing is attached, and a recycled view
        // keeps any handler from an earlier bind.
        if (itemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    public void setItemClickListener(PaymentItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface PaymentItemClickListener{
        void onItemClick(View v, int position);
    }

    class PaymentLogViewHolder extends RecyclerView.ViewHolder{
        TextView codeView, timeView, payWayView, amountView;

        public PaymentLogViewHolder(View itemView) {
            super(itemView);

            codeView = (TextView) itemView.findViewById(R.id.item_code);
            timeView = (TextView) itemView.findViewById(R.id.item_time);
            amountView = (TextView) itemView.findViewById(R.id.item_amount);
            payWayView = (TextView) itemView.findViewById(R.id.item_payway);
        }

        public void bind(PaymentLogBean logBean){
            codeView.setText(logBean.getCustCode());
            timeView.setText(logBean.getCreateTimeStr());
            String total = logBean.getTotalFee();
            // totalFee is parsed as a decimal string and divided by 100, which always ends
            // exactly. For example "12345" shows as "123.45" and "100" as "1". Null or non-numeric
            // text throws from the BigDecimal constructor.
            String fee = new BigDecimal(total).divide(new BigDecimal(100)).toString();
            amountView.setText(fee);

            // Only the four codes below are replaced by display labels; any other value, including
            // null, is shown as it came.
            String payWay = logBean.getPayWay();
            if ("WYMGR".equals(payWay)){
                payWay = "网银支付";
            }else if ("WXMGR".equals(payWay)){
                payWay = "慧服务微信";
            }else if ("WXSMMGR".equals(payWay)){
                payWay = "微信扫码";
            }else if ("ZFBSMMGR".equals(payWay)){
                payWay = "支付宝扫码";
            }
            payWayView.setText(payWay);
        }

    }
}

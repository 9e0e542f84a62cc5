/*
 * Lists bill records in a RecyclerView, each row showing an amount, a formatted creation time and
 * a status label. Callers fill the adapter through replaceBills, which refills an internal list
 * the adapter owns; bindItem then reads that list by position. Only the check text in a row
 * forwards taps, through the listener each holder captured when it was created.
 */
package com.fennefen.manager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennefen.manager.R;
import com.fennefen.manager.common.GasLog;
import com.fennefen.manager.model.BillCheckBean;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BillAdapter extends RecyclerView.Adapter<BillAdapter.ItemViewHolder> {

    private BillItemClickListener clickListener;
    private List<BillCheckBean> bills;
    private WeakReference<Context> contextRef;
    /**
     * One instance formats every row's creation time, using the device's default time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public BillAdapter(Context context) {
        contextRef = new WeakReference<>(context);
        bills = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Copies the entries into the adapter's own list rather than keeping the caller's list, and
     * does not notify observers, so rows refresh only once the caller triggers a notify. A null
     * argument throws from addAll.
     */
    public void replaceBills(List<BillCheckBean> bills) {
        if (this.bills != null) {
            this.bills.clear();
        }
        this.bills.addAll(bills);
    }

    public void setClickListener(BillItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface BillItemClickListener {
        void onItemClick(View view, int position);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor, held weakly so the adapter does not
        // keep it alive.
        View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.item_bill_check, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view, this.clickListener);
        return holder;
    }

    public void bindItem(ItemViewHolder holder, int pos) {
        String actualPay = bills.get(pos).getActualPay();
        String state = bills.get(pos).getState();
        // Divides the actualPay string by 100; this division always terminates, so no rounding
        // mode is needed. For example "1250" shows as 12.5 and "1200" as 12. A non-numeric string
        // throws NumberFormatException.
        String amount = new BigDecimal(actualPay).divide(new BigDecimal(100)).toPlainString();
        holder.billAmountTv.setText(amount);
        GasLog.debug("CreateTime-----------: " + bills.get(pos).getCreateTime());
        // createTime must be a decimal string of epoch milliseconds; anything else throws
        // NumberFormatException before the date is set.
        holder.billDateTv.setText(dateFormat.format(new Date(Long.valueOf(bills.get(pos).getCreateTime()))));
        // State codes "00" and "01" get the unfinished label; every other value, including null,
        // gets the finished label.
        if ("00".equals(state) || "01".equals(state)) {
            holder.billStatusTv.setText("未完成");
        } else {
            holder.billStatusTv.setText("已完成");
        }
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private BillAdapter.BillItemClickListener clickListener;
        @BindView(R.id.bill_amount)
        TextView billAmountTv;
        @BindView(R.id.bill_check)
        TextView billCheckTv;
        @BindView(R.id.bill_date)
        TextView billDateTv;
        @BindView(R.id.bill_status)
        TextView billStatusTv;

        public ItemViewHolder(View itemView, BillAdapter.BillItemClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            ButterKnife.bind(this, itemView);
            // Only the check text view is clickable, so taps elsewhere in the row are not
            // reported.
            billCheckTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onItemClick(view, getPosition());
            }
        }
    }
}

/*
 * Shows LPG order statistics as a flat RecyclerView list built from nested data. Each month bean
 * becomes one header row, followed by one row for each day bean in its getLstLPGOrderStatistics
 * list. getItemCount, getItemViewType and onBindViewHolder each walk the groups in the same order
 * to map a flat position to a month or a day, so all three must agree on that layout. For two
 * months with 2 and 1 days, positions 0 and 3 are headers, positions 1, 2 and 4 are days, and the
 * count is 5. Money values arrive in hundredths and are divided by 100 for display.
 */
package com.fennefen.manager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.model.LpgOrderBean;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

public class LpgOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held weakly so the adapter does not keep the context alive. get() is read on each create and
     * bind.
     */
    private WeakReference<Context> contextRef;
    private List<LpgOrderBean<List<LpgOrderBean>>> orders;
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder. Any type other
     * than viewTypeMonth gets a day row.
     */
    private final int viewTypeMonth = 1;
    private final int viewTypeDate = 2;

    public LpgOrderAdapter(Context context, List<LpgOrderBean<List<LpgOrderBean>>> orders) {
        this.orders = orders;
        contextRef = new WeakReference<>(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeMonth) {
            View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.lpg_order_month_item, parent, false);
            return new LpgMonthViewHolder(view);
        }
        View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.lpg_order_date_item, parent, false);
        return new LpgDateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // index tracks the flat position of the current month header, then of each day row as the
        // inner loop advances it.
        int index = 0;
        for (int i = 0; i < orders.size(); i++) {
            // A month header matches when position equals the index reached at the start of this
            // group.
            if (position == index) {
                //month
                LpgMonthViewHolder viewHolder = (LpgMonthViewHolder) holder;
                viewHolder.date.setText(String.format(contextRef.get().getString(R.string.month_date_top),
                        orders.get(i).getYear(), orders.get(i).getMonth()));
                viewHolder.account.setText(String.format(contextRef.get().getString(R.string.month_order_account),
                        orders.get(i).getOrderCount()));
                String moneyCount = orders.get(i).getMoneyCount();
                // BigDecimal division by 100 always terminates, so no rounding mode is needed:
                // 12345 becomes 123.45.
                BigDecimal divide = new BigDecimal(moneyCount).divide(new BigDecimal(100));
                viewHolder.money.setText(String.format(contextRef.get().getString(R.string.month_order_price), divide.toString()));
            } else {
                // Each day row advances index before comparing, so day j of a group sits at the
                // header index plus j plus one.
                List<LpgOrderBean> lpgOrders = orders.get(i).getLstLPGOrderStatistics();
                for (int j = 0; j < lpgOrders.size(); j++) {
                    index++;
                    if (position == index) {
                        LpgOrderBean lpgOrderBean = lpgOrders.get(j);
                        LpgDateViewHolder viewHolder = (LpgDateViewHolder) holder;
                        // Shown as month-date, e.g. 5-17.
                        viewHolder.date.setText(lpgOrderBean.getMonth() + "-" + lpgOrderBean.getDate());
                        viewHolder.account.setText(lpgOrderBean.getOrderCount());
                        BigDecimal divide = new BigDecimal(lpgOrderBean.getMoneyCount()).divide(new BigDecimal(100));
                        viewHolder.totalMoney.setText(divide.toString());
                    }
                }
            }
            // Steps past the header, or past the last day after the inner loop, so the next group
            // starts at its header position.
            index++;
        }
    }

    public static class LpgDateViewHolder extends RecyclerView.ViewHolder {

        TextView date;
        TextView account;
        TextView totalMoney;

        public LpgDateViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.date_date);
            account = (TextView) itemView.findViewById(R.id.date_account);
            totalMoney = (TextView) itemView.findViewById(R.id.date_total_money);
        }
    }

    public static class LpgMonthViewHolder extends RecyclerView.ViewHolder {

        TextView date;
        TextView account;
        TextView money;

        public LpgMonthViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.month_date);
            account = (TextView) itemView.findViewById(R.id.month_account);
            money = (TextView) itemView.findViewById(R.id.month_money);
        }
    }

    @Override
    public int getItemCount() {
        // One header per month plus all of its days.
        int count = orders.size();
        for (int j = 0; j < orders.size(); j++) {
            count += orders.get(j).getLstLPGOrderStatistics().size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int index = 0;
        for (int i = 0; i < orders.size(); i++) {
            if (position == index) {
                return viewTypeMonth;
            }
            List<LpgOrderBean> lpgOrders = orders.get(i).getLstLPGOrderStatistics();
            index++;
            for (int j = 0; j < lpgOrders.size(); j++) {
                if (position == index) {
                    return viewTypeDate;
                }
                index++;
            }
        }
        // Reached only for a position beyond the walked rows.
        return super.getItemViewType(position);
    }
}

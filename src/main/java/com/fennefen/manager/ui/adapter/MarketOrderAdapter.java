/*
 * Shows marketization order statistics as a flat RecyclerView list. Each month bean becomes a
 * header row, followed by one row for each day bean in its getLstMarketizationOrderStatistics
 * list, and the LPG order row layouts are reused. getItemCount, getItemViewType and
 * onBindViewHolder each walk the groups in the same order to turn a flat position into a month or
 * a day, so they must stay in step. For months with 3 and 0 days, positions 0 and 4 are headers,
 * positions 1 to 3 are days, and the count is 5.
 */
package com.fennefen.manager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.model.MarketOrderBean;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

public class MarketOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A weak reference keeps the adapter from holding the context alive. It is read on each create
     * and bind.
     */
    private WeakReference<Context> contextRef;
    private List<MarketOrderBean<List<MarketOrderBean>>> orders;
    /**
     * Type codes shared by getItemViewType and onCreateViewHolder. Anything but viewTypeMonth gets
     * the day layout.
     */
    private final int viewTypeMonth = 1;
    private final int viewTypeDate = 2;

    public MarketOrderAdapter(Context context, List<MarketOrderBean<List<MarketOrderBean>>> orders) {
        this.orders = orders;
        contextRef = new WeakReference<>(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeMonth) {
            View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.lpg_order_month_item, parent, false);
            return new MarketMonthViewHolder(view);
        }
        View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.lpg_order_date_item, parent, false);
        return new MarketDateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // index starts at each group's header position, and the inner loop walks it over that
        // group's days.
        int index = 0;
        for (int i = 0; i < orders.size(); i++) {
            // A header is bound when position equals the index at the start of a group.
            if (position == index) {
                //month
                MarketMonthViewHolder viewHolder = (MarketMonthViewHolder) holder;
                viewHolder.date.setText(String.format(contextRef.get().getString(R.string.month_date_top),
                        orders.get(i).getYear(), orders.get(i).getMonth()));
                viewHolder.account.setText(String.format(contextRef.get().getString(R.string.month_order_account),
                        orders.get(i).getOrderCount()));
                String moneyCount = orders.get(i).getMoneyCount();
                // Amounts come in hundredths. Dividing by 100 always ends exactly, so 9900 becomes
                // 99.
                BigDecimal divide = new BigDecimal(moneyCount).divide(new BigDecimal(100));
                viewHolder.money.setText(String.format(contextRef.get().getString(R.string.month_order_price), divide.toString()));
            } else {
                List<MarketOrderBean> lpgOrders = orders.get(i).getLstMarketizationOrderStatistics();
                for (int j = 0; j < lpgOrders.size(); j++) {
                    // Incrementing before the compare puts day j of a group at the header index
                    // plus j plus one.
                    index++;
                    if (position == index) {
                        MarketOrderBean lpgOrderBean = lpgOrders.get(j);
                        MarketDateViewHolder viewHolder = (MarketDateViewHolder) holder;
                        viewHolder.date.setText(lpgOrderBean.getMonth() + "-" + lpgOrderBean.getDate());
                        viewHolder.account.setText(lpgOrderBean.getOrderCount());
                        BigDecimal divide = new BigDecimal(lpgOrderBean.getMoneyCount()).divide(new BigDecimal(100));
                        viewHolder.totalMoney.setText(divide.toString());
                    }
                }
            }
            // Moves past the header, or past the last day after the inner loop, so the next group
            // starts at its header.
            index++;
        }
    }

    public static class MarketDateViewHolder extends RecyclerView.ViewHolder {

        TextView date;
        TextView account;
        TextView totalMoney;

        public MarketDateViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.date_date);
            account = (TextView) itemView.findViewById(R.id.date_account);
            totalMoney = (TextView) itemView.findViewById(R.id.date_total_money);
        }
    }

    public static class MarketMonthViewHolder extends RecyclerView.ViewHolder {

        TextView date;
        TextView account;
        TextView money;

        public MarketMonthViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.month_date);
            account = (TextView) itemView.findViewById(R.id.month_account);
            money = (TextView) itemView.findViewById(R.id.month_money);
        }
    }

    @Override
    public int getItemCount() {
        // Starts with one row per month header and adds every day in each group.
        int count = orders.size();
        for (int j = 0; j < orders.size(); j++) {
            count += orders.get(j).getLstMarketizationOrderStatistics().size();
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
            List<MarketOrderBean> lpgOrders = orders.get(i).getLstMarketizationOrderStatistics();
            // Skips the header before checking the group's days.
            index++;
            for (int j = 0; j < lpgOrders.size(); j++) {
                if (position == index) {
                    return viewTypeDate;
                }
                index++;
            }
        }
        // Only positions past the last row fall through to the default type.
        return super.getItemViewType(position);
    }
}

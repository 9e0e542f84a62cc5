/*
 * Shows deal history rows in a RecyclerView, one per ProSaleItemBean from the base adapter's list,
 * with the deal amount scaled down and a record timestamp formatted. Rows are inflated in
 * onCreateViewHolder with the listener current at that moment, and bind fills every text field
 * from the bean. Only a click on the whole row is reported, with the holder's adapter position,
 * which can be -1 while the row is being removed.
 */
package com.fennefen.manager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.model.ProSaleItemBean;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HistorySaleAdapter extends BaseListAdapter<ProSaleItemBean> {

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Context context;
    private HistorySaleClickListener listener;
    /**
     * Amounts are divided by one million before display. Because the divisor is a power of ten,
     * BigDecimal.divide always ends exactly and never throws for a non-terminating quotient.
     */
    private BigDecimal divisor = new BigDecimal(1000000);

    public HistorySaleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_history_sale_layout, parent, false);
        // Each holder keeps the listener passed here, so set it before the list first lays out its
        // rows.
        return new HistorySaleViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((HistorySaleViewHolder)holder).bind(getItems().get(position));
    }

    public void setOnItemClickListener(HistorySaleClickListener listener){
        this.listener = listener;
    }

    public interface HistorySaleClickListener {
        void onItemClick(View v, int position);
    }

    class HistorySaleViewHolder extends ViewHolder {
        TextView projectNameView, amountView, companyView, areaView, dealDateView, recordTimeView;

        public HistorySaleViewHolder(View itemView, final HistorySaleClickListener listener) {
            super(itemView);

            projectNameView = (TextView) itemView.findViewById(R.id.history_item_name);
            amountView = (TextView) itemView.findViewById(R.id.history_item_value);
            companyView = (TextView) itemView.findViewById(R.id.history_comp_name);
            areaView = (TextView) itemView.findViewById(R.id.history_item_area);
            dealDateView = (TextView) itemView.findViewById(R.id.history_deal_date);
            recordTimeView = (TextView) itemView.findViewById(R.id.history_record_time);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener)
                        listener.onItemClick(v, getAdapterPosition());
                }
            });
        }

        public void bind(ProSaleItemBean itemBean){

            projectNameView.setText(itemBean.getProjectName());
            // For a dealAmount of "2500000" this gives 2500000 / 1000000 = 2.5 and the text
            // "2.5万元", and "25000000" gives "25万元". A null or non-numeric amount makes the
            // BigDecimal constructor throw.
            String string = new BigDecimal(itemBean.getDealAmount()).divide(divisor).toString() + "万元";
            amountView.setText(string);
            companyView.setText(itemBean.getOrgName());
            areaView.setText(itemBean.getCenterName());
            dealDateView.setText(itemBean.getDealDate());
            // createTime is parsed as epoch milliseconds. Non-numeric text throws
            // NumberFormatException, and the record time for this row is then left unset.
            String februaryString = sdf.format(new Date(Long.parseLong(itemBean.getCreateTime())));
            recordTimeView.setText(februaryString);
        }
    }
}

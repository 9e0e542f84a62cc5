/*
 * Shows sale records in a RecyclerView, one row per ProSaleItemBean taken from the base adapter's
 * item list. onCreateViewHolder inflates a row and hands it the listener that is current at that
 * moment. onBindViewHolder then fills the row's text fields from the bean at that position. Clicks
 * on the row and on its three action buttons all go to the one AddSaleClickListener, along with
 * the clicked view and the holder's adapter position, so the caller can tell the actions apart
 * only by the view it receives.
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

import java.text.SimpleDateFormat;
import java.util.Date;

public class AddSaleAdapter extends BaseListAdapter<ProSaleItemBean> {

    private Context context;
    private AddSaleClickListener listener;
    /**
     * One formatter per adapter, shared by every holder's bind; it renders the record time with
     * seconds in the device's default time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public AddSaleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_add_sale_layout, parent, false);
        // The listener is passed into the holder here, so setOnItemClickListener must be called
        // before rows are created. A holder built earlier keeps whatever listener was set when it
        // was built, which may be null.
        return new AddSaleViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((AddSaleViewHolder)holder).bind(getItems().get(position));
    }

    public void setOnItemClickListener(AddSaleClickListener listener){
        this.listener = listener;
    }

    /**
     * One callback serves the whole row and every button in it; the view argument is the control
     * that was actually tapped.
     */
    public interface AddSaleClickListener{
        void onItemClick(View v, int position);
    }

    class AddSaleViewHolder extends ViewHolder{

        TextView projectNameView, developerView, companyView, areaView, dealDateView, recordTimeView;

        public AddSaleViewHolder(View itemView, final AddSaleClickListener listener) {
            super(itemView);

            projectNameView = (TextView) itemView.findViewById(R.id.add_item_name);
            developerView = (TextView) itemView.findViewById(R.id.add_item_developer);
            companyView = (TextView) itemView.findViewById(R.id.add_comp_name);
            areaView = (TextView) itemView.findViewById(R.id.add_item_area);
            dealDateView = (TextView) itemView.findViewById(R.id.add_deal_date);
            recordTimeView = (TextView) itemView.findViewById(R.id.add_record_time);

            // Each handler reads getAdapterPosition at click time, so the position follows items
            // that moved since binding. It returns -1 (NO_POSITION) when the row is being removed
            // and the layout has not caught up.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener)
                        listener.onItemClick(v, getAdapterPosition());
                }
            });

            // The delete, remove-history and remove-intent buttons report exactly like a row
            // click, differing only in the view passed.
            itemView.findViewById(R.id.delete_item_tv).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != listener)
                                listener.onItemClick(v, getAdapterPosition());
                        }
                    });

            itemView.findViewById(R.id.remove_history_tv).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != listener)
                                listener.onItemClick(v, getAdapterPosition());
                        }
                    });

            itemView.findViewById(R.id.remove_intent_tv).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != listener)
                                listener.onItemClick(v, getAdapterPosition());
                        }
                    });
        }

        public void bind(ProSaleItemBean itemBean){

            projectNameView.setText(itemBean.getProjectName());
            developerView.setText(itemBean.getDeveloper());
            companyView.setText(itemBean.getOrgName());
            areaView.setText(itemBean.getCenterName());
            dealDateView.setText(itemBean.getDealDate());
            // createTime must be a decimal string of epoch milliseconds. Long.parseLong throws
            // NumberFormatException on null, empty or non-numeric text, and because that happens
            // before the record time is set, the row keeps the record time from its previous bind.
            String februaryString = sdf.format(new Date(Long.parseLong(itemBean.getCreateTime())));
            recordTimeView.setText(februaryString);
        }
    }
}

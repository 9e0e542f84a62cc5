/*
 * Lists intended-sale entries in a RecyclerView, one row per ProSaleItemBean from the base
 * adapter's list, showing project, developer, planned sign date, a progress remark and the
 * formatted record time. The row and its remove and delete controls all forward to one
 * IntentSaleClickListener with the clicked view and the adapter position. The caller therefore
 * tells the action apart by the view it receives. The listener is captured when each holder is
 * created, so it has to be set before rows are built.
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

public class IntentSaleAdapter extends BaseListAdapter<ProSaleItemBean> {

    /**
     * Shared by every holder; it formats createTime as a full date and time with seconds.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM");
    private Context context;
    private IntentSaleClickListener listener;

    public IntentSaleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_intent_sale_layout, parent, false);
        // The holder stores this listener for good; changing it later does not reach rows that
        // already exist.
        return new IntentSaleViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((IntentSaleViewHolder)holder).bind(getItems().get(position));
    }

    public void setOnItemClickListener(IntentSaleClickListener listener){
        this.listener = listener;
    }

    public interface IntentSaleClickListener {
        void onItemClick(View v, int position);
    }

    class IntentSaleViewHolder extends ViewHolder {
        TextView projectNameView, developerView, expectDateView, remarkView, recordTimeView,
                removeHistoryView, deleteHistoryView;

        public IntentSaleViewHolder(View itemView, final IntentSaleClickListener listener) {
            super(itemView);

            projectNameView = (TextView) itemView.findViewById(R.id.intent_item_name);
            developerView = (TextView) itemView.findViewById(R.id.intent_devel_name);
            expectDateView = (TextView) itemView.findViewById(R.id.intent_expect_date);
            recordTimeView = (TextView) itemView.findViewById(R.id.intent_record_time);
            remarkView = (TextView) itemView.findViewById(R.id.intent_remark);
            // The two action buttons are kept as fields only to attach handlers; bind never
            // changes their text or state.
            removeHistoryView = (TextView) itemView.findViewById(R.id.remove_history_btn);
            deleteHistoryView = (TextView) itemView.findViewById(R.id.delete_history_btn);

            // All three handlers read getAdapterPosition at click time, which can be -1 while the
            // row is being removed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener)
                        listener.onItemClick(v, getAdapterPosition());
                }
            });

            removeHistoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener)
                        listener.onItemClick(v, getAdapterPosition());
                }
            });

            deleteHistoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener)
                        listener.onItemClick(v, getAdapterPosition());
                }
            });
        }

        public void bind(ProSaleItemBean itemBean){

            projectNameView.setText(itemBean.getProjectName());
            developerView.setText(itemBean.getDeveloperName());
            expectDateView.setText(itemBean.getPlanSignDate());
            // createTime must be numeric epoch milliseconds, or parseLong throws. The remark is
            // set after this line, so on that failure a recycled row keeps the remark from its
            // previous item.
            String februaryString = sdf.format(new Date(Long.parseLong(itemBean.getCreateTime())));
            recordTimeView.setText(februaryString);
            remarkView.setText(itemBean.getProgressRemark());
        }
    }
}

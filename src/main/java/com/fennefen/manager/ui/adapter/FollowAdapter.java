/*
 * Shows follow-up entries on top of BaseListAdapter's item list, each with a formatted creation
 * time and a progress remark. Rows are filled through FollowViewHolder.bind. A click reports the
 * row's current adapter position to the listener the holder received when it was created.
 */
package com.fennefen.manager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.model.FollowItemBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FollowAdapter extends BaseListAdapter<FollowItemBean> {

    /**
     * Formats in the device's default time zone; one instance is shared by all holders of this
     * adapter.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private Context context;

    public FollowAdapter(Context context) {
        this.context = context;
    }

    public interface FollowItemClickListener {
        void onItemClick(View v, int position);
    }

    private FollowItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_follow_layout, parent, false);
        return new FollowViewHolder(itemView, itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FollowViewHolder followViewHolder = (FollowViewHolder) holder;
        followViewHolder.bind(getItems().get(position));
    }

    class FollowViewHolder extends RecyclerView.ViewHolder {


        TextView timeView;
        TextView remarkView;

        public FollowViewHolder(View itemView, final FollowItemClickListener clickListener) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.follow_time);
            remarkView = (TextView) itemView.findViewById(R.id.follow_remark);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // getAdapterPosition gives the position at click time, or
                        // RecyclerView.NO_POSITION (-1) while the row is being removed or the data
                        // was just reset.
                        clickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }

        public void bind(FollowItemBean followItemBean) {
            // createTime must be a decimal string of epoch milliseconds, and Long.parseLong throws
            // for null or non-numeric text. For example, "0" renders as 1970-01-01 00:00:00 when
            // the default zone is UTC.
            timeView.setText(dateFormat.format(new Date(Long.parseLong(followItemBean.getCreateTime()))));
            remarkView.setText(followItemBean.getProgressRemark());
        }

    }


}

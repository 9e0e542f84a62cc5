/*
 * Shows qualification items in a RecyclerView. Each row is inflated from one layout, and its six
 * text views are filled by formatting label string resources with fields of the QualItemBean at
 * that position. Items come from the base list adapter's getItems. A click listener, when set,
 * receives the clicked view and the bound position.
 */
package com.fennefen.manager.ui.activity.qualification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.model.QualItemBean;
import com.fennefen.manager.ui.adapter.BaseListAdapter;

/**
 * 燃气具合格证 列表 适配器
 */
public class QualItemAdapter extends BaseListAdapter<QualItemBean> {

    /**
     * Used both to inflate rows and to load the label format strings during bind.
     */
    private Context context;

    public QualItemAdapter(Context context) { this.context = context; }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_qual, parent, false);
        return new QualItemViewHolder(view);
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((QualItemViewHolder) holder).bind(getItems().get(position));
        // The click handler is attached only while a listener is set, so setOnItemClickListener
        // must be called before rows are bound for those rows to report clicks.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured when this row was bound.
                    listener.onItemClick(view, position);
                }
            });
        }
    }

    class QualItemViewHolder extends RecyclerView.ViewHolder {
        TextView contentTv;
        TextView brandTv;
        TextView typeTv;
        TextView compNameTv;
        TextView specTypeTv;
        TextView commitTimeTv;

        /**
         * The six text views are looked up once per holder, so bind only sets text.
         */
        public QualItemViewHolder(View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.qual_content);
            brandTv = itemView.findViewById(R.id.qual_brand);
            typeTv = itemView.findViewById(R.id.qual_type);
            compNameTv = itemView.findViewById(R.id.qual_comp_name);
            specTypeTv = itemView.findViewById(R.id.qual_spec_type);
            commitTimeTv = itemView.findViewById(R.id.qual_commit_time);
        }

        /**
         * Each resource string is used as a format pattern with one argument. The commit time
         * label is filled from the install date.
         */
        public void bind(final QualItemBean itemBean) {
            contentTv.setText(String.format(context.getString(R.string.qual_content), itemBean.getRuleCode()));
            brandTv.setText(String.format(context.getString(R.string.qual_brand), itemBean.getBrand()));
            typeTv.setText(String.format(context.getString(R.string.qual_type), itemBean.getType()));
            compNameTv.setText(String.format(context.getString(R.string.qual_comp_name), itemBean.getOrgName()));
            specTypeTv.setText(String.format(context.getString(R.string.qual_spec_type), itemBean.getSpecification()));
            commitTimeTv.setText(String.format(context.getString(R.string.qual_commit_time), itemBean.getInstallDate()));
        }
    }

    /**
     * Null until setOnItemClickListener is called; it is read on every bind.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}

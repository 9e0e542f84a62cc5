/*
 * Displays meter records as rows, each with a check box driven by a single checked index. The
 * caller drives the choice: taps on a row's check box go to the listener with the row position,
 * and the caller passes the chosen position back through setCheckedPosition, which rebinds every
 * row. bindItem reads the checked index on each bind, so recycled holders reflect the current
 * choice.
 */
package com.fennefen.manager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennefen.manager.R;
import com.fennefen.manager.model.MeterInfoBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class MeterInfoAdapter extends RecyclerView.Adapter<MeterInfoAdapter.ItemViewHolder> {
    /**
     * -1 matches no row, so nothing is checked until setCheckedPosition is called.
     */
    private int checkedPosition = -1;
    private MeterInfoItemClickListener clickListener;
    private List<MeterInfoBean> meters;
    private WeakReference<Context> contextRef;

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MeterInfoAdapter(Context context, List<MeterInfoBean> meters) {
        contextRef = new WeakReference<>(context);
        this.meters = meters;
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        // A full rebind is used so both the previously checked row and the new one are redrawn.
        notifyDataSetChanged();
    }

    public void setClickListener(MeterInfoItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface MeterInfoItemClickListener {
        void onItemClick(View view, int position);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor, held weakly so the adapter does not
        // keep it alive.
        View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.item_meter_info, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    public void bindItem(final ItemViewHolder holder, int pos) {
        MeterInfoBean meterInfoBean = meters.get(pos);
        holder.meterNumberTv.setText(meterInfoBean.getMeterSeq());
        String meterType = meterInfoBean.getMeterType();
        // Types "01" and "02" map to display labels; any other code, including null, is shown as
        // it is.
        if ("01".equals(meterType)) {
            meterType = "普表";
        } else if ("02".equals(meterType)) {
            meterType = "IC卡表";
        }
        holder.meterTypeTv.setText(meterType);
        holder.meterCodeTv.setText(meterInfoBean.getCardNo());
        // Both checked and selected are set on every bind because holders are reused; without the
        // else branch a recycled row would keep showing an earlier check.
        if (checkedPosition == pos) {
            holder.meterCheckBox.setChecked(true);
            holder.meterCheckBox.setSelected(true);
        } else {
            holder.meterCheckBox.setChecked(false);
            holder.meterCheckBox.setSelected(false);
        }
        // The tap handler is attached only when a listener exists at bind time; a listener set
        // later takes effect for rows bound after that, such as those rebound by
        // setCheckedPosition.
        if (clickListener != null) {
            holder.meterCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, so the reported index follows moves
                    // made after binding; the whole row view is passed, not the check box.
                    clickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // meters must be non-null; a null list throws here.
        return meters.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.meter_check)
        CheckBox meterCheckBox;
        @BindView(R.id.meter_number)
        TextView meterNumberTv;
        @BindView(R.id.meter_type)
        TextView meterTypeTv;
        @BindView(R.id.meter_code)
        TextView meterCodeTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

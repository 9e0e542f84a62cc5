/*
 * Displays a printer list built from string-keyed maps, one map per row, and sends row and button
 * clicks to a single PrinterItemClickListener. bindItem copies an icon resource, a title, a
 * status, info text and an enable flag out of each map, and stores the row position as a view tag.
 * The adapter itself is the click handler for every row, and onClick recovers the position from
 * the tag of the view that was clicked. The context is held only weakly.
 */
package com.fennefen.manager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennefen.manager.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class PrinterListAdapter extends RecyclerView.Adapter
        implements View.OnClickListener {
    /**
     * Held weakly so the adapter does not keep its context alive; inflation uses whatever get()
     * returns at that moment.
     */
    private WeakReference<Context> contextRef;
    /**
     * Each map must hold "img" as an Integer resource id, and "titel", "status", "info" and
     * "btenable" as Strings. The casts in bindItem fail on other types, and a missing "img" or
     * "btenable" throws NullPointerException.
     */
    private List<Map<String, Object>> items;

    private PrinterItemClickListener listener;

    public interface PrinterItemClickListener{
        void onItemClick(View view, int position);
    }

    public PrinterListAdapter(Context contextRef, List<Map<String, Object>> items) {
        this.items = items;
        this.contextRef = new WeakReference<>(contextRef);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * 创建子项视图持有者
     */
    public PrinterViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(contextRef.get())
                .inflate(R.layout.printer_list_item, parent, false);
        return new PrinterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PrinterViewHolder) holder, position);
    }

    /**
     * 绑定子项视图数据
     */
    public void bindItem(PrinterViewHolder holder, int position) {
        holder.iconView.setBackgroundResource((Integer) items.get(position).get("img"));
        holder.titleView.setText((String) items.get(position).get("titel"));
        holder.actionButton.setText((String) items.get(position).get("status"));
        holder.infoView.setText((String) items.get(position).get("info"));
        // Tags are rewritten on every bind, so a recycled holder always reports the position it
        // was last bound to.
        holder.actionButton.setTag(position);
        holder.itemView.setTag(position);
        // The same adapter instance handles every row, so no per-row listener objects are created.
        holder.actionButton.setOnClickListener(this);
        holder.itemLayout.setOnClickListener(this);
        // Only the exact text "enable" turns the button on; any other string disables it.
        if(((String) items.get(position).get("btenable")).equals("enable")){
            holder.actionButton.setEnabled(true);
        }else{
            holder.actionButton.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so it may be set after rows are bound. The tag is
        // unboxed to an int, so the clicked view must carry the Integer set in bindItem.
        if (null != listener){
            listener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setItemClickListener(PrinterItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 自定义列表子项视图持有者
     */
    public class PrinterViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        Button actionButton;
        TextView infoView;
        private ImageView iconView;
        private RelativeLayout itemLayout;


        public PrinterViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvOperationItem);
            actionButton = (Button) itemView.findViewById(R.id.btTestConnect);
            infoView = (TextView) itemView.findViewById(R.id.tvInfo);
            itemLayout = (RelativeLayout)itemView.findViewById(R.id.item_relative);
            iconView = (ImageView)itemView.findViewById(R.id.ivOperationItem);
        }
    }

}

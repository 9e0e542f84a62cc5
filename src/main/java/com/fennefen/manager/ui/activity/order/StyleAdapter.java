/*
 * Lists plain strings as one text row each and reports a tap on a row with the position it was
 * bound at. The listener is checked during binding, so rows bound before setListener have no click
 * handler until they are bound again.
 */
package com.fennefen.manager.ui.activity.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennefen.manager.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class StyleAdapter extends RecyclerView.Adapter {

    private WeakReference<Context> contextRef;
    private ItemClickListener listener;
    /**
     * Public and read directly on every bind; callers that change it must notify the adapter.
     */
    public List<String> items;

    public StyleAdapter(Context context, List<String> items){
        contextRef = new WeakReference<Context>(context);
        this.items = items;
    }

    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(contextRef.get()).inflate(R.layout.item_style_layout, parent, false);
        return new StyleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        StyleViewHolder viewHolder = (StyleViewHolder)holder;
        viewHolder.contentView.setText(items.get(position));
        if(listener != null){
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the listener field at click time, so a later setListener changes the
                    // target for rows that already have a handler.
                    listener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class StyleViewHolder extends RecyclerView.ViewHolder{

        public TextView contentView;

        public StyleViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.style_content);
        }

    }

    public interface ItemClickListener{

        void onItemClick(View v, int position);

    }

}

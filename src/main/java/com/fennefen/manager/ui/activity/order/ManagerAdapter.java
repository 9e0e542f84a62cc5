/*
 * RecyclerView adapter that lists manager users by their real name, one item_manager_layout row
 * each. A click on a row is sent to the OnItemClickListener that was set before that row's holder
 * was created, together with the row's current adapter position. The context is held weakly and is
 * read back each time a row is inflated.
 */
package com.fennefen.manager.ui.activity.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.model.ManagerUser;

import java.lang.ref.WeakReference;
import java.util.List;

public class ManagerAdapter extends RecyclerView.Adapter {
    private OnItemClickListener listener;
    /**
     * Held weakly so the adapter does not keep the context alive; get() is only called when a
     * holder is created, so the context must still exist at that point.
     */
    private WeakReference<Context> contextRef;
    private List<ManagerUser> managers;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ManagerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public ManagerAdapter(Context context, List<ManagerUser> managers){
        contextRef = new WeakReference<>(context);
        this.managers = managers;
    }

    public ManagerViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.item_manager_layout, parent, false);
        // The current listener is copied into the holder here, so a listener set later does not
        // reach rows that were already created.
        return new ManagerViewHolder(view, listener);
    }

    public void bindItem(ManagerViewHolder holder, int position){
        // Only the real name is shown; other ManagerUser fields are not bound.
        holder.nameView.setText(managers.get(position).getRealName());
    }

    @Override
    public int getItemCount() {
        return managers.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public class ManagerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private OnItemClickListener listener;
        private TextView nameView;

        public ManagerViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            nameView = (TextView) itemView.findViewById(R.id.manager_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position at click time, which can differ from the
            // position used when the row was bound.
            listener.onItemClick(v, getAdapterPosition());
        }
    }
}

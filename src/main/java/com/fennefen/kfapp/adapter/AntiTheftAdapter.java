/*
 * Shows a list of code strings in a RecyclerView, one row per string, with a numbered title above
 * each code. The framework callbacks onCreateViewHolder and onBindViewHolder only delegate to the
 * public createItemView and bindItemView. Each holder looks up its two TextViews once, when it is
 * built. The list is kept by reference, so rows follow whatever that list holds when they are
 * bound.
 */
package com.fennefen.kfapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennefen.kfapp.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class AntiTheftAdapter extends RecyclerView.Adapter<AntiTheftAdapter.AntiTheftHolder> {

    private List<String> codes;
    /**
     * Only a weak reference to the Context is held, so the adapter does not keep that Context
     * alive; inflation reads it through get() at the time a row is created.
     */
    private WeakReference<Context> contextRef;

    public AntiTheftAdapter(Context context, List<String> codes) {
        this.contextRef = new WeakReference<Context>(context);
        this.codes = codes;
    }

    @Override
    public AntiTheftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AntiTheftHolder holder, int position) {
        bindItemView(holder, position);
    }

    public AntiTheftHolder createItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.item_rqb_antitheftclasp, parent, false);
        AntiTheftHolder holder = new AntiTheftHolder(view);
        return holder;
    }

    /**
     * The title is numbered only when there is more than one code. With one code the title is just
     * "防盗扣编码". With three codes, position 0 gets "防盗扣编码1" and position 2 gets "防盗扣编码3", because
     * the position is zero-based.
     */
    public void bindItemView(AntiTheftHolder holder, int position) {
        if (codes.size() == 1) {
            holder.titleView.setText("防盗扣编码");
        } else {
            holder.titleView.setText("防盗扣编码" + (position + 1));
        }
        holder.codeView.setText(codes.get(position));
    }

    @Override
    public int getItemCount() {
        return codes.size();
    }

    /**
     * Holds the row's title and code views so that binding does not search the layout again.
     */
    class AntiTheftHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView codeView;

        public AntiTheftHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.anti_theft_title);
            codeView = (TextView) view.findViewById(R.id.anti_theft_code);
        }
    }

}

/*
 * Backs a list of history strings with a case-insensitive prefix filter. getView recycles rows
 * through a tag holder and shows the data entry at each position. On the first filter run the
 * current list is copied into originalData, and every later filter works from that copy.
 * publishResults swaps the shown list for the result and notifies the view.
 */
package com.fennefen.manager.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.fennefen.manager.R;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter implements Filterable {
    /**
     * The list currently shown. The filter replaces it with its results, so after filtering it is
     * no longer the list passed in.
     */
    private ArrayList<String> data;
    private HistoryFilter filter;
    private Context context;
    /**
     * Snapshot of the full list, taken on the first filter run and not refreshed afterwards.
     */
    private ArrayList<String> originalData;

    public HistoryAdapter(Context context, ArrayList<String> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HistoryViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.staff_item_history, null);
            holder = new HistoryViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.gas_code_txt);
            view.setTag(holder);
        } else {
            holder = (HistoryViewHolder) view.getTag();
        }
        holder.textView.setText(data.get(i));
        return view;
    }

    static class HistoryViewHolder {
        public TextView textView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new HistoryFilter();
        }
        return filter;
    }

    private class HistoryFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // Copying once keeps the full set available after data has been narrowed by an earlier
            // prefix.
            if (originalData == null) {
                originalData = new ArrayList<String>(data);
            }
            // An empty or null prefix restores the whole snapshot.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<String> list = originalData;
                results.values = list;
                results.count = list.size();
            } else {
                String prefixString = prefix.toString().toLowerCase();
                ArrayList<String> values = originalData;
                int count = values.size();
                ArrayList<String> newValues = new ArrayList<String>(count);
                for (int i = 0; i < count; i++) {
                    String value = values.get(i);
                    // Both sides are lowercased, so the prefix "ab" matches "ABC" and "abx" but
                    // not "xab". Null entries are skipped.
                    if(value != null && value.toLowerCase().startsWith(prefixString)){
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            data = (ArrayList<String>) results.values;
            // An empty result invalidates the data set rather than just signalling a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }

    }
}

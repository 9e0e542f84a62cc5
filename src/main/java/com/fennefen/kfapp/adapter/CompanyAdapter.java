/*
 * Fills a ListView or similar widget with company name strings, one inflated row per name. getView
 * reuses recycled rows: the CompanyHolder is stored in the row's tag when the row is first
 * inflated and read back later.
 */
package com.fennefen.kfapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennefen.kfapp.R;

import java.util.List;

public class CompanyAdapter extends BaseAdapter {
    private List<String> companies;
    private LayoutInflater inflater;
    private Context context;

    public CompanyAdapter(Context context, List<String> companies) {
        this.companies = companies;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return companies.size();
    }

    /**
     * Both getItem and getItemId return the position itself, so callers get an index rather than
     * the name string.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its TextView looked up only when there is no recycled view. A
        // recycled view already carries its holder in the tag, so only the text is replaced, which
        // also overwrites the previous row's name.
        CompanyHolder companyHolder;
        View view = null;
        if (convertView == null) {
            companyHolder = new CompanyHolder();
            view = inflater.inflate(R.layout.item_campany, null);
            companyHolder.nameView = (TextView) view.findViewById(R.id.tv_campany_name);
            view.setTag(companyHolder);
        } else {
            view = convertView;
            companyHolder = (CompanyHolder) view.getTag();
        }
        companyHolder.nameView.setText(companies.get(position));
        return view;
    }

    class CompanyHolder {
        public TextView nameView;
    }
}

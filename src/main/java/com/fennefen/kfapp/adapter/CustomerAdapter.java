/*
 * Lists customer records (CBCMes) as rows showing a name line and an address line. It uses the
 * same recycled-row pattern as the other BaseAdapter lists: the holder is created with the
 * inflated view and kept in its tag. Each bind reads the record at the position again for every
 * field.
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

import my.bravito.greendao.CBCMes;

public class CustomerAdapter extends BaseAdapter {
    private List<CBCMes> customers;
    private LayoutInflater inflater;
    private Context context;

    public CustomerAdapter(Context context, List<CBCMes> customers) {
        this.customers = customers;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return customers.size();
    }

    /**
     * Returns the position, not the CBCMes record, so callers index into their own list to get the
     * customer.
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
        CustomerHolder customerHolder;
        View view = null;
        if (convertView == null) {
            customerHolder = new CustomerHolder();
            view = inflater.inflate(R.layout.item_cust_list, null);
            customerHolder.typeView = (TextView) view.findViewById(R.id.tv_type);
            customerHolder.addressView = (TextView) view.findViewById(R.id.tv_custdis);
            customerHolder.nameView = (TextView) view.findViewById(R.id.tv_custname);
            view.setTag(customerHolder);
        } else {
            view = convertView;
            customerHolder = (CustomerHolder) view.getTag();
        }
        // Called for every bound row with the record type. The method body is empty, so this call
        // changes nothing on screen.
        handleRecordType(customers.get(position).getCurrecordtype());
        // A meter prefix is added only when the meter sequence is present and not "0". For
        // example, meterseq "2", name "Li" and code "001" give "(表2)Li_001". A null or "0"
        // sequence gives just "Li_001".
        if (null != customers.get(position).getMeterseq() && !customers.get(position).getMeterseq().equals("0")) {
            customerHolder.nameView.setText("(表" + customers.get(position).getMeterseq() + ")" + customers.get(position).getCustname()
                    + "_" + customers.get(position).getCustcode());
        } else {
            customerHolder.nameView.setText(customers.get(position).getCustname() + "_"
                    + customers.get(position).getCustcode());
        }
        // A null quarter number becomes an empty string, so the line then starts with the slash,
        // as in "/addr". The address itself is concatenated as is, so a null address shows as the
        // text "null".
        customerHolder.addressView.setText((null == customers.get(position).getQuarterno() ? "" : customers
                .get(position).getQuarterno()) + "/" + customers.get(position).getAddr());
        return view;
    }

    // Record type is currently not displayed.
    private void handleRecordType(String recordtype) {

    }

    class CustomerHolder {
        public TextView nameView;
        public TextView addressView;
        public TextView typeView;
    }
}

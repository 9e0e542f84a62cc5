/*
 * Shows CBCList volumes as checkable rows, each wrapped in a VolumeSelect that also carries a
 * checked flag. Each row shows the volume name with its number in brackets, and the box shows the
 * stored flag. The adapter only reads getIsCheck to set the box; any code that changes the
 * selection has to update the VolumeSelect and then refresh the list.
 */
package com.fennefen.kfapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fennefen.kfapp.R;
import com.fennefen.kfapp.entity.VolumeSelect;

import java.util.List;

public class VolumeSelectAdapter extends BaseAdapter {
    private List<VolumeSelect> selections;
    private LayoutInflater inflater;
    private Context context;

    public VolumeSelectAdapter(Context context, List<VolumeSelect> selections) {
        this.selections = selections;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return selections.size();
    }

    /**
     * Returns the position, not the VolumeSelect, so callers use their own list to find the
     * selection.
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
        VolumeSelectHolder volumeSelectHolder;
        View view = null;
        if (convertView == null) {
            volumeSelectHolder = new VolumeSelectHolder();
            view = inflater.inflate(R.layout.item_volume_select, null);
            volumeSelectHolder.nameView = (TextView) view.findViewById(R.id.tv_volume_name);
            volumeSelectHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox_volum_selec);
            view.setTag(volumeSelectHolder);
        } else {
            view = convertView;
            volumeSelectHolder = (VolumeSelectHolder) view.getTag();
        }
        // For example, name "East" and number "07" show as "East[07]". getCbcList has to return a
        // volume here, because both getters are called on it.
        volumeSelectHolder.nameView.setText(selections.get(position).getCbcList().getVolumename() + "["
                + selections.get(position).getCbcList().getVolumeno() + "]");
        // The checked state is set on every bind, both true and false, so a recycled row never
        // keeps another volume's tick. getIsCheck is unboxed if it returns a Boolean, in which
        // case a null flag would throw here.
        volumeSelectHolder.checkBox.setChecked(selections.get(position).getIsCheck());
        return view;
    }

    class VolumeSelectHolder {
        public TextView nameView;
        public CheckBox checkBox;
    }
}

/*
 * Lists CBCList volumes, one row per volume, showing the volume name, the volume number and the
 * value of getNy. getView inflates a row only when no recycled view is passed in. It stores the
 * three TextViews in a VolumeListHolder kept in the row's tag and refills all three on every bind.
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

import my.bravito.greendao.CBCList;

public class VolumeListAdapter extends BaseAdapter {
    private List<CBCList> volumes;
    private LayoutInflater inflater;
    private Context context;

    public VolumeListAdapter(Context context, List<CBCList> volumes) {
        this.volumes = volumes;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return volumes.size();
    }

    /**
     * getItem returns the position rather than the CBCList, so callers index their own list.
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
        // All three fields are set on every bind, recycled or not, so no text from a previous
        // volume stays in the row.
        VolumeListHolder volumeHolder;
        View view = null;
        if (convertView == null) {
            volumeHolder = new VolumeListHolder();
            view = inflater.inflate(R.layout.item_volume_list, null);
            volumeHolder.nameView = (TextView) view.findViewById(R.id.tv_volume_name);
            volumeHolder.numberView = (TextView) view.findViewById(R.id.tv_volume_numb);
            volumeHolder.dateView = (TextView) view.findViewById(R.id.tv_date);
            view.setTag(volumeHolder);
        } else {
            view = convertView;
            volumeHolder = (VolumeListHolder) view.getTag();
        }
        volumeHolder.nameView.setText(volumes.get(position).getVolumename());
        volumeHolder.numberView.setText(volumes.get(position).getVolumeno());
        volumeHolder.dateView.setText(volumes.get(position).getNy());
        return view;
    }

    /**
     * Caches the three TextViews so that recycled rows skip findViewById.
     */
    class VolumeListHolder {
        public TextView nameView;
        public TextView numberView;
        public TextView dateView;
    }
}

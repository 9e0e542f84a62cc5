package com.fennefen.manager.wigdet.dialog;

import android.util.SparseArray;
import android.view.View;

/**
 * Looks up the views of a NiceDialog's layout once and keeps them by id.
 */
public class NiceViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public NiceViewHolder(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }
}

/*
 * Feeds a grid of images whose locations are strings in a list the caller passes in and the
 * adapter keeps by reference. Later changes to that list appear only after the caller notifies the
 * adapter. Each cell is inflated fresh and its image is loaded through ImageLoader.
 */
package com.fennefen.manager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fennefen.manager.R;
import com.fennefen.manager.util.ImageLoader;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private List<String> paths;

    /**
     * These are overwritten on every getView call, so they only ever point at the views of the
     * last cell built.
     */
    ImageView imageView, deleteView;

    public ImageGridAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int i) {
        return paths.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever items before an entry are added
        // or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        // A new cell is inflated on every call and convertView is never reused. It is inflated
        // without a parent.
        View view = LayoutInflater.from(context).inflate(R.layout.image_grid_item, null);
        imageView = (ImageView) view.findViewById(R.id.image_item);
        deleteView = (ImageView) view.findViewById(R.id.image_item_delete);
        ImageLoader.loadImage(context, paths.get(i), imageView);

        return view;
    }


}

/*
 * Shows image files, given as path strings, in a grid or list, one ImageView per path. getView
 * inflates a row only when none is recycled and then looks up the ImageView again on each call.
 * Glide loads each file straight from disk into that view.
 */
package com.fennefen.kfapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fennefen.kfapp.R;

import java.io.File;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {

    private List<String> paths;
    private Context context;

    public PhotoAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    /**
     * getItem returns the position, not the path, so callers read the path from their own list.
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
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_take_photo, null);
        }

        ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
        String path = paths.get(position);
        // The disk and memory caches are both bypassed, so each bind decodes the current file at
        // that path; a photo rewritten under the same name then shows its new content. dontAnimate
        // drops Glide's transition, so recycled rows swap images without a fade.
        Glide.with(context)
                .load(new File(path))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate()
                .into(iv);
        return convertView;
    }
}

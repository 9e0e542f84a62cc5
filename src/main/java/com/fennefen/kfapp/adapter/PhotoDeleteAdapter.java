/*
 * Shows image files from a list of paths, each with a delete icon, and passes delete clicks to a
 * listener supplied from outside. The caller sets the listener with setClickListener. getView then
 * attaches it to every delete icon it binds and tags the icon with its row position. The listener
 * can read that tag to know which path to act on.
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

public class PhotoDeleteAdapter extends BaseAdapter {
    private List<String> paths;
    private Context context;
    private View.OnClickListener clickListener;

    /**
     * Must be called before rows are bound. getView attaches whatever listener is stored at that
     * moment, so rows bound earlier keep a null listener until they are bound again.
     */
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public PhotoDeleteAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_take_photo_delete, null);
        }

        ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
        ImageView im_delete = (ImageView) convertView.findViewById(R.id.im_delete);
        String path = paths.get(position);
        // The tag is rewritten on every bind, so a recycled icon carries its new position, not the
        // one from its previous row. After a path is removed, the caller has to notify the adapter
        // so that the tags are refreshed.
        im_delete.setTag(position);
        im_delete.setOnClickListener(clickListener);
        // Both caches are skipped, as in PhotoAdapter, so the image always comes from the file as
        // it is now.
        Glide.with(context)
                .load(new File(path))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate()
                .into(iv);
        return convertView;
    }
}

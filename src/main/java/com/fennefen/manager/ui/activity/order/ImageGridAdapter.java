/*
 * Grid adapter that shows one cell per picture path, plus a trailing "add picture" cell while the
 * list holds fewer than nine. Each cell is built from image_grid_item, and ImageLoader fills its
 * image either from the path or from the add_pic_icon resource. The list is held by reference, so
 * changes the owner makes show up on the next redraw.
 */
package com.fennefen.manager.ui.activity.order;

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
    //上下文
    private Context context;
    //整个图片列表
    private List<String> pictures;

    /**
     * Each getView call overwrites these, so they point at the views of the most recently built
     * cell.
     */
    ImageView imageView;
    ImageView deleteView;

    public ImageGridAdapter(Context context, List<String> pictures){
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        // Reserves one extra cell for the add button below nine pictures. For example, 3 pictures
        // give 4 cells with the add cell at position 3, while 9 pictures give exactly 9 cells and
        // no add cell.
        return pictures.size() < 9 ? (pictures.size() + 1) : pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new item view without a parent, whatever convertView holds.
        View view = LayoutInflater.from(context).inflate(R.layout.image_grid_item, null);
        imageView = (ImageView) view.findViewById(R.id.image_item);
        deleteView = (ImageView) view.findViewById(R.id.image_item_delete);
        if(position < pictures.size()) {
            ImageLoader.loadImage(context, pictures.get(position), imageView);
        }else{
            // This check matters only when pictures.size() is 9 or more, because getCount then
            // offers no cell beyond the list.
            if(pictures.size() < 9){
                ImageLoader.loadResImage(context, R.mipmap.add_pic_icon, imageView);
            }
        }
        return view;
    }
}

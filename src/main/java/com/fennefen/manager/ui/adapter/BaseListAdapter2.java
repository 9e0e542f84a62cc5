/*
 * Supplies a reusable ListView adapter base. getView asks CommonViewHolder.get for a holder, which
 * inflates layoutId the first time and afterwards recovers the holder stored in the recycled row's
 * tag. getView then hands that holder and the item at the position to the subclass's convert. The
 * holder caches child views by id, so repeated binds skip the view lookup, and setImageUrl loads a
 * URL into an ImageView through Glide. The no-argument constructor leaves the list null, which
 * getCount treats as empty.
 */
package com.fennefen.manager.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public abstract class BaseListAdapter2<T> extends BaseAdapter {

    private List<T> items;
    private int layoutId;

    public BaseListAdapter2() {
    }

    public BaseListAdapter2(List<T> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so an adapter built with the no-argument constructor
        // shows nothing instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(parent.getContext(), convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getItemView();
    }

    /**
     * Subclasses fill the row here. It runs on every getView, including for recycled rows, so it
     * must set every view it uses.
     */
    public abstract void convert(CommonViewHolder holder, T t);

    public static class CommonViewHolder {

        /**
         * Child views keyed by resource id and filled lazily by findView. A miss stores the lookup
         * result even when that result is null.
         */
        private SparseArray<View> views;
        private Context context;
        private View itemView;
        private int position;

        private CommonViewHolder(Context context, ViewGroup parent, int layoutId) {
            this.views = new SparseArray<View>();
            this.context = context;
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // The holder rides on the row view's tag so get can recover it when the row comes back
            // as convertView.
            itemView.setTag(this);
            this.itemView = itemView;
        }

        public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
            CommonViewHolder holder;
            if (convertView == null) {
                holder = new CommonViewHolder(context, parent, layoutId);
            } else {
                // A recycled view is expected to carry a CommonViewHolder in its tag, which only
                // the private constructor sets.
                holder = (CommonViewHolder) convertView.getTag();
                holder.itemView = convertView;
            }
            holder.position = position;
            return holder;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }

        public View getItemView() {
            return itemView;
        }

        public CommonViewHolder setImageUrl(int viewId, String url) {
            View picView = findView(viewId);
            // Views that are not ImageView are skipped without any load. The holder is returned
            // either way so calls can be chained.
            if (picView instanceof ImageView) {
                Glide.with(context)
                        .load(url)
                        .into((ImageView) picView);
            }
            return this;
        }
    }
}

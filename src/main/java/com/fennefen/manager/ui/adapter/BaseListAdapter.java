/*
 * Keeps an item list for RecyclerView subclasses and sizes the view by it. setItems replaces the
 * contents and addItems appends, and each notifies the view.
 */
package com.fennefen.manager.ui.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {

    protected List<T> items = new ArrayList<>();


    public void setItems(List<T> items) {
        this.items.clear();
        notifyDataSetChanged();
        // Null or empty input leaves the list cleared, and the notify just above still refreshes
        // the view.
        addItems(items);
    }

    public void addItems(List<T> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}

/*
 * Shows a list of strings in a focusable PopupWindow dropped below an anchor view. The list is
 * drawn by an ArrayAdapter over one shared items list, which setItems and addItems change in
 * place. A tap on a row first closes the popup, then passes the same click arguments to the
 * listener set by setOnItemClickListener, if one is set. The dp size is turned into pixels once in
 * the constructor, so the window size is fixed for the object's life.
 */
package com.fennefen.kfapp.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A drop-down menu of text items under an anchor view. Picking an item closes the menu and
 * reports the item's position. Width and height are in dp.
 */
public class ActionPopupMenu {
    private final PopupWindow popup;
    private final ArrayAdapter<String> adapter;
    /**
     * The adapter holds this same list, so edits here show only once notifyDataSetChanged runs.
     */
    private final List<String> items = new ArrayList<String>();
    private AdapterView.OnItemClickListener listener;

    public ActionPopupMenu(Context context, int width, int height) {
        float density = context.getResources().getDisplayMetrics().density;
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        // The cast truncates: a width of 200 at density 2.0 gives 400 px, and 101 at density 1.5
        // gives 151 px, not 152.
        popup = new PopupWindow(list, (int) (width * density), (int) (height * density), true);
        popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // With a background set and outside touches allowed, a touch outside the window closes it.
        popup.setOutsideTouchable(true);
    }

    public void setItems(String[] newItems) {
        items.clear();
        addItems(newItems);
    }

    public void addItems(String[] newItems) {
        items.addAll(Arrays.asList(newItems));
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        popup.showAsDropDown(anchor);
    }

    /**
     * The check makes a second call a no-op, for example when the click handler has already closed
     * the popup.
     */
    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}

package com.fennefen.kfapp.view;

import android.content.Context;
import android.support.v7.widget.ListPopupWindow;
import android.widget.ArrayAdapter;

/**
 * A list of options shown over an anchor view. Width and height are in px, or the
 * ViewGroup.LayoutParams constants.
 */
public class OptionPopup extends ListPopupWindow {
    private final Context context;

    public OptionPopup(Context context, int width, int height) {
        super(context);
        this.context = context;
        setWidth(width);
        setHeight(height);
        setModal(true);
    }

    public void setItems(String[] items) {
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
    }
}

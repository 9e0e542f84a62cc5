/*
 * Grid view that reports the full height of all its rows instead of scrolling itself.
 */
package com.fennefen.manager.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyPhotoGridView extends GridView {
    public MyPhotoGridView(Context context) {
        super(context);
    }

    public MyPhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPhotoGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by 2 because the top two bits of a MeasureSpec hold the mode;
        // AT_MOST with this huge bound lets the grid take as much height as its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE
                >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}

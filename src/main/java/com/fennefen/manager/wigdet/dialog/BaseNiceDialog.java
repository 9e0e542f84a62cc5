/*
 * Shows a dialog built from a layout id, with settings chained through setters that return the
 * dialog. The id, margin, outside-cancel flag and bottom placement are written to the saved state
 * and read back in onCreate. onCreateView inflates the layout and passes it, wrapped in a
 * NiceViewHolder, to the convert listener to wire its views. onStart then sets the window's
 * background, width and gravity, because the dialog window only exists by then.
 */
package com.fennefen.manager.wigdet.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A DialogFragment built from a layout id: the layout is inflated and handed to the convert
 * listener, which wires its views. The window is the screen width less the margin on each side,
 * centred, or at the bottom with setShowBottom(true).
 */
public abstract class BaseNiceDialog extends DialogFragment {
    /**
     * Must be set before the dialog is shown: onCreateView inflates it.
     */
    private int layoutId;
    private ViewConvertListener convertListener;
    /** Margin on each side of the window, in px. */
    private int margin;
    /**
     * Defaults to true, so a touch outside closes the dialog unless set otherwise.
     */
    private boolean outCancel = true;
    private boolean showBottom;

    public BaseNiceDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public BaseNiceDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    public BaseNiceDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseNiceDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseNiceDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseNiceDialog show(FragmentManager manager) {
        // The current time as tag gives each show its own tag.
        super.show(manager, String.valueOf(System.currentTimeMillis()));
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style constant only; theme 0 keeps the default dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (savedInstanceState != null) {
            layoutId = savedInstanceState.getInt("layout_id");
            margin = savedInstanceState.getInt("margin");
            // The default true for a missing key matches the field's own default.
            outCancel = savedInstanceState.getBoolean("out_cancel", true);
            showBottom = savedInstanceState.getBoolean("show_bottom");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("layout_id", layoutId);
        outState.putInt("margin", margin);
        outState.putBoolean("out_cancel", outCancel);
        outState.putBoolean("show_bottom", showBottom);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment places the returned view in the dialog
        // itself.
        View view = inflater.inflate(layoutId, container, false);
        if (convertListener != null) {
            // The listener gets the dialog too, so its click handlers can dismiss it.
            convertListener.convertView(new NiceViewHolder(view), this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because getDialog() and its window are set up by then.
        getDialog().setCanceledOnTouchOutside(outCancel);
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // A transparent window background lets the layout draw its own background and corners.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // Screen width less both margins: 1080 px wide with margin 60 gives 960 px.
        params.width = metrics.widthPixels - 2 * margin;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Bottom placement keeps the same width and only changes where the window sits.
        params.gravity = showBottom ? Gravity.BOTTOM : Gravity.CENTER;
        window.setAttributes(params);
    }
}

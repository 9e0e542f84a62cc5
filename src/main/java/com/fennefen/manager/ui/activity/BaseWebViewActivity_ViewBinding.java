/*
 * Finds the activity's WebView, title, toolbar and close label by id, stores them in the
 * activity's fields and routes clicks on the close label to onClick. unbind later clears those
 * fields and the listener, and a second unbind throws.
 */
package com.fennefen.manager.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class BaseWebViewActivity_ViewBinding implements Unbinder {
    private BaseWebViewActivity target;

    private View toolbarRightTvView;

    public BaseWebViewActivity_ViewBinding(final BaseWebViewActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException when the id is absent or the view has the wrong
        // type.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.bridge_webView, "field 'mWebView'", BridgeWebView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.mToolbarTb = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbarTb'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "field 'toolbarRightTv' and method 'onClick'");
        target.toolbarRightTv = Utils.castView(view, R.id.toolbar_right_tv, "field 'toolbarRightTv'", TextView.class);
        // Kept so unbind can remove the listener after the field on the activity is cleared.
        toolbarRightTvView = view;
        // The debouncing listener drops repeat clicks that arrive in the same frame.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        BaseWebViewActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mWebView = null;
        target.toolbarTitle = null;
        target.mToolbarTb = null;
        target.toolbarRightTv = null;

        toolbarRightTvView.setOnClickListener(null);
        toolbarRightTvView = null;
    }
}

/*
 * Looks up the bill screen's list, title, toolbar, empty text, service number and customer code
 * views by id and stores them in the activity's fields. Clicks on the service number are routed to
 * onClick. unbind nulls those fields and removes the click listener, and throws if called twice.
 */
package com.fennefen.manager.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class BillCheckActivity_ViewBinding implements Unbinder {
    private BillCheckActivity target;

    private View callServiceView;

    public BillCheckActivity_ViewBinding(final BillCheckActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException if the id is missing from the layout
        // or the view has another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
        target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.call_service, "field 'servicePhoneTv' and method 'onClick'");
        target.servicePhoneTv = Utils.castView(view, R.id.call_service, "field 'servicePhoneTv'", TextView.class);
        // Kept so unbind can detach the listener after the activity field is cleared.
        callServiceView = view;
        // Debounced, so repeat taps in the same frame do not dial twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mCustCodeTv = Utils.findRequiredViewAsType(source, R.id.title_custcode_tv, "field 'mCustCodeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        BillCheckActivity target = this.target;
        // A null target marks bindings already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.toolbarTitle = null;
        target.mToolbar = null;
        target.mEmptyTv = null;
        target.servicePhoneTv = null;
        target.mCustCodeTv = null;

        callServiceView.setOnClickListener(null);
        callServiceView = null;
    }
}

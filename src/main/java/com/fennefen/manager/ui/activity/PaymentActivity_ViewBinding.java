/*
 * Binds the views of PaymentActivity's layout into its fields and sends clicks on the confirm
 * button and the three payment items to its onClick. The constructor looks up each view by id,
 * checks its type and attaches a debouncing listener, keeping the clickable views so that unbind
 * can detach their listeners and clear every field. unbind may be called only once.
 */
package com.fennefen.manager.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class PaymentActivity_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private PaymentActivity target;

    /**
     * The four clickable views are kept here, separate from the target's fields, so unbind can
     * remove their listeners.
     */
    private View viewConfirmButton;
    private View viewFacePayItem;
    private View viewUnionPayItem;
    private View viewWxPayItem;

    public PaymentActivity_ViewBinding(PaymentActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type, so a layout change fails at bind time.
        target.totalPay = Utils.findRequiredViewAsType(source, R.id.total_pay, "field 'totalPay'", TextView.class);
        target.balanceCharge = Utils.findRequiredViewAsType(source, R.id.balance_charge, "field 'balanceCharge'", TextView.class);
        // A view bound to both a field and a click method is looked up once, then cast and stored,
        // so the same instance gets the listener.
        View view = Utils.findRequiredView(source, R.id.confirm_button, "field 'confirmButton' and method 'onClick'");
        target.confirmButton = Utils.castView(view, R.id.confirm_button, "field 'confirmButton'", Button.class);
        viewConfirmButton = view;
        // DebouncingOnClickListener filters rapid repeated clicks before forwarding to onClick,
        // which tells the items apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.chooseMethodLayout = Utils.findRequiredViewAsType(source, R.id.pay_method_layout, "field 'chooseMethodLayout'", LinearLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.union_pay_item, "field 'unionPayItem' and method 'onClick'");
        target.unionPayItem = Utils.castView(view, R.id.union_pay_item, "field 'unionPayItem'", LinearLayout.class);
        viewUnionPayItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.wx_pay_item, "field 'wxPayItem' and method 'onClick'");
        target.wxPayItem = Utils.castView(view, R.id.wx_pay_item, "field 'wxPayItem'", LinearLayout.class);
        viewWxPayItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.face_pay_item, "field 'facePayItem' and method 'onClick'");
        target.facePayItem = Utils.castView(view, R.id.face_pay_item, "field 'facePayItem'", LinearLayout.class);
        viewFacePayItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.unWXPay = Utils.findRequiredViewAsType(source, R.id.unopen_wx_pay, "field 'unWXPay'", TextView.class);
        target.unFacePay = Utils.findRequiredViewAsType(source, R.id.unopen_face_pay, "field 'unFacePay'", TextView.class);
    }

    @Override
    public void unbind() {
        PaymentActivity target = this.target;
        // A second call throws, because the target was set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.totalPay = null;
        target.balanceCharge = null;
        target.confirmButton = null;
        target.chooseMethodLayout = null;
        target.mToolbar = null;
        target.toolbarTitle = null;
        target.unionPayItem = null;
        target.wxPayItem = null;
        target.facePayItem = null;
        target.unWXPay = null;
        target.unFacePay = null;

        // Listeners are removed from the kept views, not the target's fields, which were nulled
        // just above.
        viewConfirmButton.setOnClickListener(null);
        viewConfirmButton = null;
        viewUnionPayItem.setOnClickListener(null);
        viewUnionPayItem = null;
        viewWxPayItem.setOnClickListener(null);
        viewWxPayItem = null;
        viewFacePayItem.setOnClickListener(null);
        viewFacePayItem = null;
    }
}

/*
 * A title-less dialog pinned to the bottom at full width, with this one object listening to all
 * six buttons. setPayWays hides the options a caller does not allow. onClick turns the clicked
 * button's id into a type number, closes the dialog, and then passes the number to the listener
 * set through setOnPayTypeSelectedListener.
 */
package com.fennefen.manager.wigdet;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fennefen.manager.R;

/**
 * Bottom dialog listing the pay ways the company supports. A choice is reported as 0 WeChat QR,
 * 1 Alipay QR, 2 UnionPay, 3 WeChat mini program, 4 POS card, and closes the dialog.
 */
public class PayChooseDialog extends Dialog implements View.OnClickListener {
    private OnPayTypeSelectedListener listener;

    public PayChooseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pay_choose);
        // The cancel button is in this list so that it also closes the dialog through onClick,
        // where it maps to no type.
        int[] ids = {R.id.pay_way_wx, R.id.pay_way_ali, R.id.pay_way_union, R.id.pay_way_applet, R.id.pay_way_pos, R.id.pay_way_cancel};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Set after setContentView so the window spans the full screen width instead of
            // wrapping its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** wechat also offers the mini program; pos is the card terminal. */
    public PayChooseDialog setPayWays(boolean wechat, boolean alipay, boolean union, boolean pos) {
        findViewById(R.id.pay_way_wx).setVisibility(wechat ? View.VISIBLE : View.GONE);
        // The applet button follows the wechat flag rather than a flag of its own, and the cancel
        // button is never hidden.
        findViewById(R.id.pay_way_applet).setVisibility(wechat ? View.VISIBLE : View.GONE);
        findViewById(R.id.pay_way_ali).setVisibility(alipay ? View.VISIBLE : View.GONE);
        findViewById(R.id.pay_way_union).setVisibility(union ? View.VISIBLE : View.GONE);
        findViewById(R.id.pay_way_pos).setVisibility(pos ? View.VISIBLE : View.GONE);
        return this;
    }

    public PayChooseDialog setOnPayTypeSelectedListener(OnPayTypeSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any id other than the five pay buttons, which here means pay_way_cancel, gives -1.
        int type = id == R.id.pay_way_wx ? 0 : id == R.id.pay_way_ali ? 1 : id == R.id.pay_way_union ? 2
                : id == R.id.pay_way_applet ? 3 : id == R.id.pay_way_pos ? 4 : -1;
        // The dialog is dismissed before the callback runs, so it closes whatever the listener
        // then does.
        dismiss();
        // A -1 type and a missing listener both end with the dialog closed and no callback.
        if (type >= 0 && listener != null) {
            listener.onPayTypeSelected(type);
        }
    }

    public interface OnPayTypeSelectedListener {
        void onPayTypeSelected(int type);
    }
}

/*
 * Builds a modal PIN keypad dialog in code and shows it from the constructor. Each button passes
 * its label to press, which either ends the dialog through the listener or changes the digit count
 * and redraws the dots. Only the count of entered digits is kept here, never the digits. A failed
 * show is recorded in isNoError and ret, and is reported through initError before the constructor
 * returns.
 */
package cn.com.lornelix;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The PIN entry dialog: a title, the entered digits as dots and a keypad. It reports each key to
 * the listener; the digits themselves stay with the PIN pad. isNoError is false, with the code in
 * ret, when the dialog could not be shown.
 */
public class PasswordView extends Dialog {
    public interface OnPasswordInputFinish {
        void confirm();

        void cancel(int length);

        void keys(int length);

        void exit();

        void loseFouce();

        void endInputFail();

        void timeout();

        void seError();

        void interceptEvent();

        void initError(int errorType, int errorCode);
    }

    public boolean isNoError = true;
    public int ret = 0;
    private final int maxLength;
    private final OnPasswordInputFinish listener;
    private final TextView dots;
    private int length = 0;

    public PasswordView(Context context, int maxLength, OnPasswordInputFinish listener, String title) {
        super(context);
        this.maxLength = maxLength;
        this.listener = listener;
        // Not cancelable, so Back does not close the dialog; only the confirm and cancel keys
        // dismiss it.
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title == null ? "请输入密码" : title);
        root.addView(titleView);
        dots = new TextView(context);
        root.addView(dots);
        GridLayout pad = new GridLayout(context);
        // Three columns for 13 keys: four full rows, the fourth being cancel, 0 and backspace,
        // then confirm alone on a fifth row.
        pad.setColumnCount(3);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "取消", "0", "←", "确认"};
        for (final String k : keys) {
            Button b = new Button(context);
            b.setText(k);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(k);
                }
            });
            pad.addView(b);
        }
        root.addView(pad);
        setContentView(root);
        // Because show runs inside the constructor, initError can fire before the caller holds the
        // object, so isNoError must be checked right after construction.
        try {
            show();
        } catch (RuntimeException e) {
            isNoError = false;
            ret = -1;
            listener.initError(1, -1);
        }
    }

    private void press(String key) {
        if ("确认".equals(key)) {
            listener.confirm();
            dismiss();
        } else if ("取消".equals(key)) {
            listener.exit();
            dismiss();
        } else if ("←".equals(key)) {
            // Backspace at zero leaves length at 0 and still reports cancel(0).
            if (length > 0) {
                length--;
            }
            showDots();
            listener.cancel(length);
        } else if (length < maxLength) {
            length++;
            showDots();
            listener.keys(length);
        }
    }

    private void showDots() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append('●');
        }
        dots.setText(sb);
    }
}

/*
 * Keeps a money field to at most two decimal places and below a whole-unit cap, and reads it back
 * as an integer count of hundredths. setMax must be called first: it sets decimal-only input and
 * attaches a watcher that posts each text change as a message to the handler. The handler then
 * trims, clears or rewrites the text. The shared ignoreChanges flag is false while the handler
 * edits, so the watcher skips those edits instead of posting them again.
 */
package com.fennefen.manager.wigdet;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 拦截输入的edittext
 */

public class MoneyEditText extends EditText {

    /**
     * True means user edits are forwarded to the handler; the handler sets it false around its own
     * setText calls and back to true on every exit path.
     */
    boolean ignoreChanges = true;
    /**
     * Cap on the whole-unit part only, compared against the digits before any dot; 0 until setMax
     * is called.
     */
    int maxAmount;
    private Context context;

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Returns the amount in hundredths, or -1 for empty text; e.g. "12" -> 1200, "12." -> 1200,
     * "12.5" -> 1250, "12.34" -> 1234.
     */
    public int getValue() {
        String s = getText().toString();
        if (s.equals("")) {
            return -1;
        }
        if (s.contains(".")) {
            int point = 0;
            // point counts characters from the end, so on reaching the dot it equals the number of
            // decimals after it, which sets how many zeros are padded.
            for (int i = s.length() - 1; i >= 0; i--) {
                if ('.' == s.charAt(i)) {
                    if (point == 0) {
                        s = s.substring(0, i) + "00";
                    } else if (point == 1) {
                        s = s.substring(0, i) + s.substring(i + 1) + "0";
                    } else if (point == 2) {
                        s = s.substring(0, i) + s.substring(i + 1);
                    }
                }
                point++;
            }
        } else {
            s = s + "00";
        }
        return Integer.parseInt(s);
    }

    /**
     * 只允许输入两位小数点的金额
     */
    public void setMax(int max) {
        // DigitsKeyListener(false, true) allows digits and a decimal point but no sign.
        setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setKeyListener(new DigitsKeyListener(false, true));
        maxAmount = max;

        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips the watcher calls caused by the handler's own setText, which run
                // synchronously while the flag is false.
                if (!ignoreChanges) {
                    return;
                }

                Message message = Message.obtain();
                message.obj = s.toString();
                message.what = 1;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Digits too many for a long count as more than any maxAmount.
     */
    private static long parseAmount(String digits) {
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    /**
     * Runs after the watcher returns, so the text is changed outside the TextWatcher callback.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                ignoreChanges = false;
                String string = (String) msg.obj;
                if (string.contains(".")) {
                    int point = string.indexOf(".");
                    // A leading dot becomes "0." with the cursor after the dot.
                    if (point == 0) {
                        setText("0.");
                        setSelection(2);
                    } else {

                        // Counts the dot as well, so more than 3 means three or more decimals;
                        // "1.234" (dot at 1, length 5) gives 4 and is cut to "1.23".
                        int decimalLen = string.length() - point;
                        if (decimalLen > 3) {
                            String text = string.substring(0, string.length() - 1);
                            setText(text);
                            setSelection(text.length());
                        } else {
                            long wienAmount = parseAmount(string.substring(0, point));
                            if (wienAmount > maxAmount) {
                                Toast.makeText(context, "您输入的金额过大，请重新输入", Toast.LENGTH_SHORT).show();
                                setText("");
                                // Every early return restores the flag, or all later typing would
                                // be ignored.
                                ignoreChanges = true;
                                return;
                            }
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(string)) {
                        ignoreChanges = true;
                        return;
                    }
                    long intNum = parseAmount(string);
                    if (intNum > maxAmount) {
                        Toast.makeText(context, "您输入的金额过大，请重新输入", Toast.LENGTH_SHORT).show();
                        setText("");
                        ignoreChanges = true;
                        return;
                    } else {
                        // Rewriting with the parsed value drops leading zeros, e.g. "007" becomes
                        // "7", and moves the cursor to the end.
                        String strNum = intNum + "";
                        setText(strNum);
                        setSelection(strNum.length());
                    }

                }

                ignoreChanges = true;
            }
        }

        ;
    };
}

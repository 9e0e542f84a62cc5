/*
 * The input type restricts entry to a decimal number. afterTextChanged trims any digits past the
 * second decimal, and only text already within that limit is parsed and reported to the listener.
 */
package com.fennefen.manager.wigdet;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * An amount field: digits and one point with at most two decimals. Each change reports the amount
 * (0 when the field is empty or just ".").
 */
public class PriceEditText extends AppCompatEditText {
    private OnEditTextChangedListener listener;

    public PriceEditText(Context context) {
        this(context, null);
    }

    public PriceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The number class with the decimal flag gives a keyboard with digits and a point but no
        // sign. It does not limit the number of decimals, which is handled below.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int point = text.indexOf('.');
                // Counts the characters from the point onward. For "12.345" the point is at index
                // 2 and the length is 6, and 6 - 2 = 4 > 3, so deleting from index 5 leaves
                // "12.34".
                if (point >= 0 && text.length() - point > 3) {
                    // a third decimal is dropped; setting the text comes back here once more
                    s.delete(point + 3, s.length());
                    // Text that is being trimmed is never reported, so only the shortened value
                    // reaches the listener.
                    return;
                }
                if (listener != null) {
                    listener.onEditTextChanged(amountOf(text));
                }
            }
        });
    }

    private static float amountOf(String text) {
        try {
            // Empty text and "." are checked first because parseFloat rejects them. Any other text
            // that cannot be parsed also yields 0 through the catch.
            return text.isEmpty() || ".".equals(text) ? 0f : Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public void setOnEditTextChanged(OnEditTextChangedListener listener) {
        this.listener = listener;
    }

    public interface OnEditTextChangedListener {
        void onEditTextChanged(float amount);
    }
}

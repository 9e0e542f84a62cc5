/*
 * Quantity picker made of minus and plus buttons around an editable number. The buttons step the
 * value between 1 and goodsStorage. Typed text is parsed in afterTextChanged, clamped to the stock
 * limit, and reported to the listener. When the soft keyboard hides, an empty or zero entry is
 * reset to "1". The amount field holds the last nonzero value accepted from the text.
 */
package com.fennefen.manager.wigdet;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennefen.manager.R;
import com.fennefen.manager.util.KeyboardObserver;

public class NumberAddView extends LinearLayout implements TextWatcher, View.OnClickListener {
    private ImageView increaseButton;
    private ImageView decreaseButton;
    private EditText amountEdit;
    private int amount = 1;
    /**
     * Upper bound for both the plus button and typed values; setGoods_storage replaces it.
     */
    private int goodsStorage = 999;//默认最大库存
    private OnAmountChangeListener listener;

    public NumberAddView(Context context) {
        this(context, null);
    }

    public NumberAddView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.number_add_view, this);
        amountEdit = findViewById(R.id.amount_edit);

        decreaseButton = findViewById(R.id.image_decrease);
        increaseButton = findViewById(R.id.image_increase);
        decreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        amountEdit.addTextChangedListener(this);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.NumberAddView);
        // Width defaults to 80 pixels; a text size of 0 means the attribute was absent.
        int width = ta.getDimensionPixelSize(R.styleable.NumberAddView_numberWidth, 80);
        int textSize = ta.getDimensionPixelSize(R.styleable.NumberAddView_numberTextSize, 0);
        int backgroundColor = ta.getColor(R.styleable.NumberAddView_numberBackground, Color.TRANSPARENT);
        ta.recycle();

        amountEdit.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));

        // The background color is applied only when a text size is given.
        if (textSize != 0) {
            amountEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            amountEdit.setBackgroundColor(backgroundColor);
        }
        // The cast requires the view to be created with an Activity context; inflating it with any
        // other context throws ClassCastException.
        KeyboardObserver.listen((Activity) context, new KeyboardObserver.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                String num = amountEdit.getText().toString().trim();
                if (TextUtils.isEmpty(num) || Integer.parseInt(num) == 0) {
                    amountEdit.setText("1");
                }
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
            }
        });
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.listener = listener;
    }

    public void setGoods_storage(int storage) {
        this.goodsStorage = storage;
    }

    /**
     * Reads the text, not the amount field, and reports 1 for an empty or zero entry.
     */
    public int getAmount() {
        String num = amountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(num) || Integer.parseInt(num) == 0) {
            num = "1";
        }
        return Integer.parseInt(num);
    }

    public void setAmount(int amount) {
        // Goes through afterTextChanged, which clamps the value and notifies the listener.
        amountEdit.setText(String.valueOf(amount));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_decrease:
                // At 1 or at the stock limit the text is left alone, but the listener below is
                // still called with the unchanged amount.
                if (amount > 1) {
                    amount--;
                    amountEdit.setText("" + amount);
                }
                break;
            case R.id.image_increase:
                if (amount < goodsStorage) {
                    amount++;
                    amountEdit.setText("" + amount);
                }
                break;
        }
        // setText above already ran afterTextChanged, so a real change reaches the listener there
        // and again here.
        amountEdit.clearFocus();
        if (listener != null) {
            listener.onAmountChanged(this, amount);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty or zero text is left as typed and amount keeps its previous value; the
        // keyboard-hidden handler later restores "1".
        if (s.toString().isEmpty() || Integer.parseInt(s.toString()) == 0) {
        } else {
            amount = Integer.valueOf(s.toString());
            // With storage 999, typing "1200" becomes "999". That setText re-enters this method,
            // which updates the button and notifies the listener, so returning here avoids doing
            // it twice.
            if (amount > goodsStorage) {
                amountEdit.setText("" + goodsStorage);
                amountEdit.setSelection(amountEdit.getText().toString().trim().length());
                return;
            }
            // At 1 the decrease button is greyed and disabled; the listener is notified as for
            // any other amount.
            if (amount == 1) {
                decreaseButton.setImageResource(R.mipmap.number_subtract_gray_icon);
                decreaseButton.setClickable(false);
            } else if (amount > 1) {
                decreaseButton.setImageResource(R.mipmap.number_subtract_green_icon);
                decreaseButton.setClickable(true);
            }
            if (listener != null) {
                listener.onAmountChanged(this, amount);
            }
        }
    }

    public interface OnAmountChangeListener {
        void onAmountChanged(View view, int amount);
    }
}

package com.fennefen.kfapp.api;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits input to a number with at most {@code integerDigits} digits before the point and
 * {@code decimalDigits} after it.
 */
public class DecimalInputFilter implements InputFilter {
    private final int integerDigits;
    private final int decimalDigits;

    public DecimalInputFilter(int integerDigits, int decimalDigits) {
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.matches("\\d{0," + integerDigits + "}(\\.\\d{0," + decimalDigits + "})?")) {
            return null;
        }
        return "";
    }
}

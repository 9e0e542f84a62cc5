package com.fennefen.manager.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps emoji and other symbol characters out of a free-text field; the server stores plain text.
 */
public class TextInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            int type = Character.getType(c);
            boolean reject = type == Character.SURROGATE || type == Character.OTHER_SYMBOL;
            if (reject && sb == null) {
                sb = new StringBuilder(source.subSequence(start, i));
            } else if (!reject && sb != null) {
                sb.append(c);
            }
        }
        return sb;
    }
}

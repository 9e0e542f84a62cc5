/*
 * Accepts only digits and dots, allows at most two digits after the dot when typing at the end,
 * and keeps the value at or below Integer.MAX_VALUE.
 */
package com.fennefen.manager.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 保留两位小数的EditText
 */
public class DecimalInputFilter implements InputFilter {

    Pattern decimalPattern;

    public DecimalInputFilter(){
        decimalPattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd) {
        String newSource = source.toString();
        String destSource = dest.toString();

        if (TextUtils.isEmpty(newSource))
            return "";

        Matcher matcher = decimalPattern.matcher(source);

        if (destSource.contains(".")) {
            if (!matcher.matches())
                return "";

            // A second dot is refused. Typing at index 5 of 12.34 gives 5 - 2 = 3 > 2 and is
            // refused, while typing at index 4 of 12.3 is accepted.
            if (".".equals(newSource))
                return "";

            //保留两位小数
            if (destEnd - destSource.indexOf(".") > 2)
                return dest.subSequence(destStart, destEnd);

        } else {
            if (!matcher.matches())
                return "";

            // An empty field cannot start with a dot or a lone zero.
            if ((".".equals(newSource) || "0".equals(newSource)) && TextUtils.isEmpty(destSource))
                return "";
        }

        //长度不允许大于int最大上限
        double val;
        try {
            // The candidate is checked as if the text were appended at the end, whatever the
            // cursor position; an unparsable mix such as two dots returns empty.
            val = Double.parseDouble(destSource + newSource);
        } catch (NumberFormatException e) {
            return "";
        }
        if (val > Integer.MAX_VALUE)
            return dest.subSequence(destStart, destEnd);

        // For a plain insertion destStart equals destEnd, so this returns just the new text.
        return dest.subSequence(destStart, destEnd) + newSource;
    }
}

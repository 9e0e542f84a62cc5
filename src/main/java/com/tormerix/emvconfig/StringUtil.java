/*
 * Null-or-empty checks for strings: isEmpty accepts only null or zero length, while isBlank also
 * treats whitespace-only text and the literal text "null" as blank.
 */
package com.tormerix.emvconfig;

import java.util.regex.Pattern;

public class StringUtil {
    public static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    private static final char[] BLANKS = { ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ' };
    public static boolean isBlank(String string)
    {
        return (string == null) || ("".equals(string)) || ("".equals(string.trim())) || ("".equals(removeWhitespace(string))) || ("null".equals(string));
    }

    /**
     * Deletes all whitespace plus the two-character texts backslash-r and backslash-n; null gives
     * an empty string.
     */
    public static String removeWhitespace(String object)
    {
        return object != null ? Pattern.compile("\\s*|\t|\\\\r|\\\\n").matcher(object).replaceAll("") : "";
    }

    public static boolean isEmpty(String string)
    {
        return (string == null) || (string.length() == 0);
    }
}

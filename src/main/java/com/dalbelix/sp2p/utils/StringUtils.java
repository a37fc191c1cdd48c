/*
 * Formatting and parsing helpers for money, rates, highlighted html and masked text; parseDouble
 * and parseInteger never throw and fall back to 0.
 */
package com.dalbelix.sp2p.utils;

import java.text.DecimalFormat;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** Money for display with thousands separators: 12345.6 -> "12,345.60". */
    public static String setAmount(double amount) {
        return new DecimalFormat("#,##0.00").format(amount);
    }

    public static String setAmount(String amount) {
        // Text that does not parse, null included, shows as "0.00".
        return setAmount(parseDouble(amount));
    }

    /** Two decimals: 3.5 -> "3.50". */
    public static String formatDouble(double d) {
        return new DecimalFormat("0.00").format(d);
    }

    /** Rates: at most two decimals, 8.50 -> "8.5". */
    public static String formatDouble2(double d) {
        return new DecimalFormat("0.##").format(d);
    }

    /** Html text with the value highlighted, for Html.fromHtml. */
    public static String getSpecialText(String prefix, String value, String suffix) {
        return prefix + "<font color=\"#FF6600\">" + value + "</font>" + suffix;
    }

    public static int parseInteger(String s) {
        // Goes through parseDouble, so "12.9" gives 12 (truncated toward zero) and "abc" gives 0.
        return (int) parseDouble(s);
    }

    public static double parseDouble(String s) {
        try {
            // trim lets " 5 " parse; a null s throws inside the try and also gives 0.
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Whole numbers with thousands separators: 12345 -> "12,345". */
    public static String parseAmount(int amount) {
        return new DecimalFormat("#,##0").format(amount);
    }

    /** Masks s[start, end) with '*'. */
    public static String parseHint(String s, int start, int end) {
        StringBuilder sb = new StringBuilder(s);
        // start and end must lie within s, and the length stays the same, e.g. ("abcdefgh", 2, 5)
        // gives "ab***fgh".
        for (int i = start; i < end; i++) sb.setCharAt(i, '*');
        return sb.toString();
    }
}

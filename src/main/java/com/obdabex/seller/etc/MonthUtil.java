/*
 * Converts month names to two-digit numbers and number strings back to full names, both in the
 * given locale.
 */
package com.obdabex.seller.etc;

import java.time.Month;
import java.time.format.TextStyle;
import java.util.Locale;

public class MonthUtil {
    public static String getMonthNumberByName(String monthName, Locale locale) {
        for (Month month : Month.values()) {
            // The name is trimmed and compared case-insensitively to each full month name in that
            // locale.
            if (month.getDisplayName(TextStyle.FULL, locale).equalsIgnoreCase(monthName.trim())) {
                return String.format("%02d", month.getValue());  // Retorna o número com 2 dígitos
            }
        }
        // An unmatched name yields "0", not a two-digit value.
        return "0";
    }

    public static String getMonthNameByNumber(String monthNumber, Locale locale){
        // Throws on non-numeric text or on a value outside 1 to 12.
        int monthInt = Integer.parseInt(monthNumber);
        Month month = Month.of(monthInt);
        return month.getDisplayName(TextStyle.FULL, locale);
    }
}

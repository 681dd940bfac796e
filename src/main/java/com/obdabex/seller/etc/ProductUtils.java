/*
 * Turns an English month name into an int by parsing MonthUtil's string result.
 */
package com.obdabex.seller.etc;

import java.util.Locale;

public class ProductUtils {

    public static int getMonthNumber(String monthName) {
        return Integer.parseInt(MonthUtil.getMonthNumberByName(monthName, Locale.ENGLISH));
    }
}

/*
 * Formats doubles as plain numbers, currency or percentages in the default locale's formats, or as
 * a plain number in a locale the caller gives; each call builds a new formatter.
 */
package com.obdabex.seller.etc;

import java.text.NumberFormat;
import java.util.Locale;

public class NumberFormatter {
    public static String formatNumber(double number) {
        NumberFormat numberFormat = NumberFormat.getInstance();

        return numberFormat.format(number);
    }

    public static String format(double amount) {
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
        return currencyFormat.format(amount);
    }

    public static String formatPercentage(double percentage) {
        // The value is treated as a fraction and scaled by 100, so 0.25 prints as 25%.
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        return percentFormat.format(percentage);
    }

    public static String formatNumberForLocale(double number, Locale locale) {
        NumberFormat numberFormat = NumberFormat.getInstance(locale);
        return numberFormat.format(number);
    }
}

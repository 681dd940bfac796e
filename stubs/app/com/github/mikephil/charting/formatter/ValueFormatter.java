// Stand-in for MPAndroidChart, written for this project, with only the members the app calls.
package com.github.mikephil.charting.formatter;

/**
 * Turns a chart value into the text drawn for it.
 */
public abstract class ValueFormatter {

    /**
     * Abstract here; the library's version returns String.valueOf(value) unless overridden.
     */
    public abstract String getFormattedValue(float value);
}

// Stand-in for MPAndroidChart, written for this project, with only the members the app calls
// (plus the getters the chart's drawing and the app's tests read).
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.List;

/**
 * A labelled series of bars drawn in one color.
 */
public class BarDataSet {

    private final List<BarEntry> entries;
    private final String label;
    // Plain constants, so a data set can be built without touching Android classes.
    private int color = 0xFF6496DC;
    private float valueTextSize = 9f;
    private Typeface valueTypeface;

    /**
     * Keeps the given list itself, not a copy.
     */
    public BarDataSet(List<BarEntry> entries, String label) {
        // A null list stays null here, while the library replaces it with an empty one.
        this.entries = entries;
        this.label = label;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public int getEntryCount() {
        return entries == null ? 0 : entries.size();
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * Size of the value labels drawn above the bars, in sp.
     */
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public void setValueTypeface(Typeface typeface) {
        this.valueTypeface = typeface;
    }

}

// Stand-in for MPAndroidChart, written for this project, with only the members the app calls
// (plus the getters BarChart reads to draw it).
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * The horizontal axis. BarChart draws its labels under the plot, one per granularity step.
 */
public class XAxis {

    public enum XAxisPosition {
        BOTTOM
    }

    private boolean enabled = true;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private boolean centerAxisLabels = false;
    private float textSize = 10f;
    private int textColor = Color.BLACK;
    private float granularity = 1f;
    private float axisMinimum = Float.NaN;
    private float axisMaximum = Float.NaN;
    private ValueFormatter valueFormatter;
    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Stored only; the stand-in draws no grid lines.
     */
    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /**
     * When true each label is drawn halfway between its step and the next one.
     */
    public void setCenterAxisLabels(boolean centerAxisLabels) {
        this.centerAxisLabels = centerAxisLabels;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Distance between labels in x units; values of zero or less are ignored.
     */
    public void setGranularity(float granularity) {
        if (granularity > 0f) {
            this.granularity = granularity;
        }
    }

    public float getGranularity() {
        return granularity;
    }

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    /**
     * Float.NaN until set; the chart then fits the axis to the bars.
     */
    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
    }

    /**
     * Float.NaN until set; the chart then fits the axis to the bars.
     */
    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /**
     * Null until set; the chart then writes the plain number.
     */
    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /**
     * Stored only; BOTTOM is the only position, and the default.
     */
    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}

// Stand-in for MPAndroidChart, written for this project, with only the members the app calls
// (plus the getters BarChart reads to draw it).
package com.github.mikephil.charting.components;

/**
 * A value axis. When enabled with labels, BarChart writes its lowest and highest value beside
 * the plot.
 */
public class YAxis {

    private boolean enabled = true;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private float textSize = 10f;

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
     * Text size in sp.
     */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}

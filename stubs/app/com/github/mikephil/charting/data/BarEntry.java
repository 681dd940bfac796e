// Stand-in for MPAndroidChart, written for this project, with only the members the app calls
// (plus getX/setX, which the chart's drawing and BarChart.groupBars use).
package com.github.mikephil.charting.data;

/**
 * One bar: an x position and a y value.
 */
public class BarEntry {

    private float x;
    private final float y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    /**
     * Moves the bar; used by BarChart.groupBars.
     */
    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }
}

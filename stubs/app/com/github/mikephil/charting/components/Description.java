// Stand-in for MPAndroidChart, written for this project, with only the members the app calls.
package com.github.mikephil.charting.components;

/**
 * The chart's description. This stand-in carries no text, so it only keeps its enabled flag.
 */
public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

// Stand-in for MPAndroidChart, written for this project, with only the members the app calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}

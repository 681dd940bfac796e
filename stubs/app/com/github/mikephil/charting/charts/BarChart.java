// Stand-in for MPAndroidChart, written for this project, with only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Keeps its data and settings and draws plain bars, each data set in its colour, scaled to the
 * highest value. No animation and no touch handling: those setters only keep their flags.
 */
public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private BarData data;
    /**
     * The library's default is "No chart data available."; here it is empty, so a chart without
     * data shows nothing until the app sets a text.
     */
    private String noDataText = "";
    private boolean fitBars, drawGridBackground, drawBorders;
    private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true, pinchZoom, doubleTapToZoomEnabled = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getBarData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setFitBars(boolean fitBars) {
        this.fitBars = fitBars;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoomEnabled = enabled;
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    /**
     * Puts the bars with the same index side by side: group i starts at fromX + i * groupWidth,
     * and data set j's bar in it is centred at start + groupSpace / 2 + barSpace / 2 + barWidth / 2
     * + j * (barWidth + barSpace), so each group is centred in its width.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // The library throws when no data is set or fewer than two data sets are held; this groups
        // any number of sets and fails only with a NullPointerException on null data.
        float barWidth = data.getBarWidth();
        float groupWidth = data.getGroupWidth(groupSpace, barSpace);
        List<BarDataSet> sets = data.getDataSets();
        for (int j = 0; j < sets.size(); j++) {
            List<BarEntry> entries = sets.get(j).getEntries();
            for (int i = 0; i < entries.size(); i++) {
                entries.get(i).setX(fromX + i * groupWidth + groupSpace / 2f + barSpace / 2f + barWidth / 2f
                        + j * (barWidth + barSpace));
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(32f);
            // The library centres this text in the view; here it starts at the left edge, at half
            // the height.
            canvas.drawText(noDataText, 0, getHeight() / 2f, paint);
            return;
        }
        float halfBar = data.getBarWidth() / 2f;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0f;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                minX = Math.min(minX, entry.getX() - halfBar);
                maxX = Math.max(maxX, entry.getX() + halfBar);
                maxY = Math.max(maxY, entry.getY());
            }
        }
        if (!Float.isNaN(xAxis.getAxisMinimum())) {
            minX = xAxis.getAxisMinimum();
        }
        if (!Float.isNaN(xAxis.getAxisMaximum())) {
            maxX = xAxis.getAxisMaximum();
        }
        float xScale = getWidth() / Math.max(maxX - minX, 1f);
        float yScale = getHeight() / Math.max(maxY, 1f);
        for (BarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            for (BarEntry entry : set.getEntries()) {
                canvas.drawRect((entry.getX() - halfBar - minX) * xScale, getHeight() - entry.getY() * yScale,
                        (entry.getX() + halfBar - minX) * xScale, getHeight(), paint);
            }
        }
    }
}

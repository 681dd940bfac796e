// Stand-in for MPAndroidChart, written for this project, with only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;
import java.util.Locale;

/**
 * A plain, static bar chart: bars in each data set's color with their values above them, x-axis
 * labels, y-axis bounds and a one-row legend. It has no animation and no touch handling; the
 * touch, drag and zoom setters only keep their flags.
 */
public class BarChart extends View {

    /** Upper limit on the number of x-axis labels; more steps than this are thinned out. */
    private static final int MAX_X_LABELS = 12;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private BarData data;
    private String noDataText = "No chart data available.";
    private boolean fitBars = false;
    private boolean drawGridBackground = false;
    private boolean drawBorders = false;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom = false;
    private boolean doubleTapToZoomEnabled = true;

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

    public BarData getData() {
        return data;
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

    /**
     * Text drawn in the middle of the view while there are no bars; an empty text draws nothing.
     */
    public void setNoDataText(String text) {
        this.noDataText = text;
        invalidate();
    }

    /**
     * When true the x range fits the bars exactly (half a bar beyond the outer x values);
     * otherwise half an x unit is left at each end. An axis minimum or maximum set on the XAxis
     * overrides either.
     */
    public void setFitBars(boolean fitBars) {
        this.fitBars = fitBars;
    }

    /** When true the plot area is filled with a light gray. */
    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    /** When true a gray frame is drawn around the plot area. */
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

    /**
     * No animation in this stand-in: the chart is simply redrawn.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /**
     * Moves the entries into side-by-side groups, one group per entry index. Group i starts at
     * fromX + i * groupWidth (see BarData.getGroupWidth); half the group space comes first, then
     * one bar plus one bar space per data set, so data set j's bar i is centred at
     * start + groupSpace / 2 + barSpace / 2 + barWidth / 2 + j * (barWidth + barSpace), and the
     * bars of a group are centred in it. Does nothing without data.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (data == null) {
            return;
        }
        float barWidth = data.getBarWidth();
        float groupWidth = data.getGroupWidth(groupSpace, barSpace);
        List<BarDataSet> sets = data.getDataSets();
        for (int j = 0; j < sets.size(); j++) {
            List<BarEntry> entries = sets.get(j).getEntries();
            if (entries == null) {
                continue;
            }
            for (int i = 0; i < entries.size(); i++) {
                float groupStart = fromX + i * groupWidth;
                float x = groupStart + groupSpace / 2f + barSpace / 2f + barWidth / 2f
                        + j * (barWidth + barSpace);
                entries.get(i).setX(x);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }

        if (!hasEntries()) {
            if (noDataText != null && !noDataText.isEmpty()) {
                textPaint.setTypeface(null);
                textPaint.setTextSize(sp(12f));
                textPaint.setColor(Color.DKGRAY);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, (left + right) / 2f, (top + bottom) / 2f, textPaint);
            }
            return;
        }

        float pad = dp(4f);

        // Legend band, outside the plot unless drawInside is set.
        float legendHeight = legend.isEnabled() ? sp(legend.getTextSize()) * 1.6f : 0f;
        boolean legendTop = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        float legendBandTop = legendTop ? top : bottom - legendHeight;
        if (legend.isEnabled() && !legend.isDrawInside()) {
            if (legendTop) {
                top += legendHeight;
            } else {
                bottom -= legendHeight;
            }
        }

        // X-axis labels band, under the plot.
        boolean drawXLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        float xLabelHeight = drawXLabels ? sp(xAxis.getTextSize()) * 1.6f : 0f;
        bottom -= xLabelHeight;

        // Y range, always including zero.
        float minY = 0f;
        float maxY = 0f;
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float valueTextHeight = 0f;
        for (BarDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            valueTextHeight = Math.max(valueTextHeight, sp(set.getValueTextSize()) * 1.3f);
            for (BarEntry entry : set.getEntries()) {
                minY = Math.min(minY, entry.getY());
                maxY = Math.max(maxY, entry.getY());
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
            }
        }
        if (maxY <= minY) {
            maxY = minY + 1f;
        }

        // Y-axis bounds beside the plot.
        String minYText = formatNumber(minY);
        String maxYText = formatNumber(maxY);
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            textPaint.setTextSize(sp(axisLeft.getTextSize()));
            left += Math.max(textPaint.measureText(minYText), textPaint.measureText(maxYText)) + pad;
        }
        if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
            textPaint.setTextSize(sp(axisRight.getTextSize()));
            right -= Math.max(textPaint.measureText(minYText), textPaint.measureText(maxYText)) + pad;
        }
        if (right <= left || bottom <= top) {
            return;
        }

        // X range: the axis limits when set, otherwise fitted to the bars.
        float halfBar = data.getBarWidth() / 2f;
        float xPad = fitBars ? halfBar : Math.max(halfBar, 0.5f);
        float xMin = Float.isNaN(xAxis.getAxisMinimum()) ? minX - xPad : xAxis.getAxisMinimum();
        float xMax = Float.isNaN(xAxis.getAxisMaximum()) ? maxX + xPad : xAxis.getAxisMaximum();
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }

        float plotTop = top + valueTextHeight;
        float plotHeight = bottom - plotTop;
        float xScale = (right - left) / (xMax - xMin);
        float yScale = plotHeight / (maxY - minY);

        if (drawGridBackground) {
            framePaint.setStyle(Paint.Style.FILL);
            framePaint.setColor(0xFFF0F0F0);
            canvas.drawRect(left, top, right, bottom, framePaint);
        }
        if (drawBorders) {
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(dp(1f));
            framePaint.setColor(Color.GRAY);
            canvas.drawRect(left, top, right, bottom, framePaint);
        }

        // Bars and their values, clipped to the plot area.
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (BarDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            barPaint.setColor(set.getColor());
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextSize(sp(set.getValueTextSize()));
            textPaint.setTypeface(set.getValueTypeface());
            for (BarEntry entry : set.getEntries()) {
                float barLeft = left + (entry.getX() - halfBar - xMin) * xScale;
                float barRight = left + (entry.getX() + halfBar - xMin) * xScale;
                float barTop = bottom - (Math.max(entry.getY(), 0f) - minY) * yScale;
                float barBottom = bottom - (Math.min(entry.getY(), 0f) - minY) * yScale;
                canvas.drawRect(barLeft, barTop, barRight, barBottom, barPaint);
                canvas.drawText(formatNumber(entry.getY()), (barLeft + barRight) / 2f,
                        barTop - textPaint.descent() - dp(1f), textPaint);
            }
        }
        canvas.restore();
        textPaint.setTypeface(null);

        // Y-axis bounds.
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            drawYBounds(canvas, axisLeft, left - pad, Paint.Align.RIGHT, minYText, maxYText,
                    plotTop, bottom);
        }
        if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
            drawYBounds(canvas, axisRight, right + pad, Paint.Align.LEFT, minYText, maxYText,
                    plotTop, bottom);
        }

        if (drawXLabels) {
            drawXLabels(canvas, left, xMin, xMax, xScale, bottom + xLabelHeight);
        }

        if (legend.isEnabled()) {
            if (legend.isDrawInside()) {
                legendBandTop = legendTop ? top : bottom - legendHeight;
            }
            drawLegend(canvas, getPaddingLeft(), getWidth() - getPaddingRight(), legendBandTop,
                    legendHeight);
        }
    }

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (BarDataSet set : data.getDataSets()) {
            if (set.getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }

    private void drawYBounds(Canvas canvas, YAxis axis, float x, Paint.Align align,
                             String minText, String maxText, float plotTop, float plotBottom) {
        textPaint.setTextSize(sp(axis.getTextSize()));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(align);
        canvas.drawText(maxText, x, plotTop - textPaint.ascent(), textPaint);
        canvas.drawText(minText, x, plotBottom - textPaint.descent(), textPaint);
    }

    /**
     * One label per granularity step, thinned to at most MAX_X_LABELS. Without centred labels a
     * label sits on each multiple of the granularity; with them, label k sits halfway between
     * xMin + k * granularity and the next step and shows the value at xMin + k * granularity.
     */
    private void drawXLabels(Canvas canvas, float left, float xMin, float xMax, float xScale,
                             float bandBottom) {
        float granularity = xAxis.getGranularity();
        ValueFormatter formatter = xAxis.getValueFormatter();
        boolean centered = xAxis.isCenterAxisLabelsEnabled();
        float first = centered ? xMin : (float) Math.ceil(xMin / granularity) * granularity;
        int steps = (int) Math.floor((xMax - first) / granularity + 1e-4) + 1;
        if (steps <= 0) {
            return;
        }
        int every = Math.max(1, (int) Math.ceil(steps / (double) MAX_X_LABELS));

        textPaint.setTextSize(sp(xAxis.getTextSize()));
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float baseline = bandBottom - textPaint.descent();
        for (int k = 0; k < steps; k += every) {
            float value = first + k * granularity;
            float position = centered ? value + granularity / 2f : value;
            if (position > xMax + 1e-4f) {
                break;
            }
            String text = formatter != null ? formatter.getFormattedValue(value) : formatNumber(value);
            canvas.drawText(text, left + (position - xMin) * xScale, baseline, textPaint);
        }
    }

    /**
     * One row of color boxes and data set labels, at the left unless aligned RIGHT.
     */
    private void drawLegend(Canvas canvas, float left, float right, float bandTop, float bandHeight) {
        float textSize = sp(legend.getTextSize());
        float box = textSize * 0.8f;
        float gap = dp(4f);
        float itemGap = dp(12f);
        textPaint.setTextSize(textSize);
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);

        List<BarDataSet> sets = data.getDataSets();
        float total = 0f;
        for (int i = 0; i < sets.size(); i++) {
            total += box + gap + textPaint.measureText(labelOf(sets.get(i)));
            if (i > 0) {
                total += itemGap;
            }
        }
        boolean alignRight =
                legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT;
        float x = alignRight ? right - total : left;
        float centerY = bandTop + bandHeight / 2f;
        float baseline = centerY - (textPaint.ascent() + textPaint.descent()) / 2f;
        for (BarDataSet set : sets) {
            String label = labelOf(set);
            barPaint.setColor(set.getColor());
            canvas.drawRect(x, centerY - box / 2f, x + box, centerY + box / 2f, barPaint);
            x += box + gap;
            canvas.drawText(label, x, baseline, textPaint);
            x += textPaint.measureText(label) + itemGap;
        }
    }

    private static String labelOf(BarDataSet set) {
        return set.getLabel() == null ? "" : set.getLabel();
    }

    private static String formatNumber(float value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e9f) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.getDefault(), "%.2f", value);
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                getResources().getDisplayMetrics());
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}

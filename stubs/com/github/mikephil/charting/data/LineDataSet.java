// Stand-in for the chart library's line data set: keeps the entries, their y range and the drawing style.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    public enum Mode { LINEAR, CUBIC_BEZIER }

    private List<Entry> entries;
    private float yMin;
    private float yMax;
    private Mode mode = Mode.LINEAR;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private int color = 0xFF8CEAFF;
    private int circleColor = 0xFF8CEAFF;
    private int valueTextColor = 0xFF000000;
    private float lineWidth = 2.5f;
    private float circleRadius = 4f;
    private float valueTextSize = 9f;
    private IAxisValueFormatter valueFormatter;

    /**
     * The label is ignored and not kept, unlike the library, which stores it for the legend; a
     * null list fails here in calcMinMax, whereas the library replaces it with an empty list.
     */
    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        calcMinMax();
    }

    public void setValues(List<Entry> entries) {
        this.entries = entries;
        calcMinMax();
    }

    /** Data set changed: recomputes the y range. */
    public void notifyDataSetChanged() {
        calcMinMax();
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setColor(int lineColor) {
        this.color = lineColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    /** Sets the line width (dp). */
    public void setLineWidth(float lineWidthDp) {
        this.lineWidth = lineWidthDp;
    }

    /** Sets the circle radius (dp). */
    public void setCircleRadius(float circleRadiusDp) {
        this.circleRadius = circleRadiusDp;
    }

    public void setDrawCircleHole(boolean drawCircleHole) {
        this.drawCircleHole = drawCircleHole;
    }

    /** Sets the value text size (sp). */
    public void setValueTextSize(float valueTextSizeSp) {
        this.valueTextSize = valueTextSizeSp;
    }

    /** Sets the value label formatter (called with a null axis). */
    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    private void calcMinMax() {
        if (entries.isEmpty()) {
            yMin = yMax = 0f;
            return;
        }
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (Entry e : entries) {
            yMin = Math.min(yMin, e.getY());
            yMax = Math.max(yMax, e.getY());
        }
    }

    @Override
    public List<Entry> getEntries() {
        return entries;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public float getYMin() {
        return yMin;
    }

    @Override
    public float getYMax() {
        return yMax;
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    @Override
    public int getValueTextColor() {
        return valueTextColor;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    @Override
    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}

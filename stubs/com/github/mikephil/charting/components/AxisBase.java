// Stand-in for the chart library's axis base: keeps the min/max range, the label formatter and limit lines.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class AxisBase extends ComponentBase {
    private boolean drawLimitLinesBehindData;
    private float axisMinimum;
    private float axisMaximum;
    private boolean axisMinimumSet;
    private boolean axisMaximumSet;
    private IAxisValueFormatter valueFormatter;
    private final List<LimitLine> limitLines = new ArrayList<>();

    /** Sets the grid colour; this stand-in draws no grid. */
    public void setGridColor(int gridColor) {
    }

    /** Sets the axis line width; this stand-in draws no axis line. */
    public void setAxisLineWidth(float axisLineWidth) {
    }

    /** Sets the grid line width; this stand-in draws no grid. */
    public void setGridLineWidth(float gridLineWidth) {
    }

    public void setDrawLimitLinesBehindData(boolean drawLimitLinesBehindData) {
        this.drawLimitLinesBehindData = drawLimitLinesBehindData;
    }

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
        this.axisMinimumSet = true;
    }

    public void setAxisMaximum(float axisMaximum) {
        this.axisMaximum = axisMaximum;
        this.axisMaximumSet = true;
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void addLimitLine(LimitLine limitLine) {
        limitLines.add(limitLine);
    }

    public boolean isDrawLimitLinesBehindData() {
        return drawLimitLinesBehindData;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public boolean isAxisMinimumSet() {
        return axisMinimumSet;
    }

    public boolean isAxisMaximumSet() {
        return axisMaximumSet;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}

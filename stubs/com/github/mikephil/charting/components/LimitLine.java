// Stand-in for the chart library's limit line: a horizontal reference value with a colour and width.
package com.github.mikephil.charting.components;

public class LimitLine {
    private final float limit;
    private float lineWidth = 2f;
    private int lineColor = 0xFFED5B5B;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    /** Sets the line width (dp). */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public float getLimit() {
        return limit;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public int getLineColor() {
        return lineColor;
    }
}

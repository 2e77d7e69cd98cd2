// Stand-in for the chart library's y axis: an axis with nothing beyond the axis base.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}

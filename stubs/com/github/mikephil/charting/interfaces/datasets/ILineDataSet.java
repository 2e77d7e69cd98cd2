// Stand-in for the chart library's line data set interface: the read-only view the chart draws from.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public interface ILineDataSet {
    List<Entry> getEntries();

    int getEntryCount();

    float getYMin();

    float getYMax();

    LineDataSet.Mode getMode();

    boolean isDrawCirclesEnabled();

    boolean isDrawCircleHoleEnabled();

    int getColor();

    int getCircleColor();

    int getValueTextColor();

    /** Line width in dp. */
    float getLineWidth();

    /** Circle radius in dp. */
    float getCircleRadius();

    /** Value text size in sp. */
    float getValueTextSize();

    /** Formatter for the value labels (called with a null axis), or null. */
    IAxisValueFormatter getValueFormatter();
}

// Stand-in for the chart library's line data set interface: the read-only view the chart draws from.
package unnamed;

import java.util.List;

public interface ILineDataSet {
    List<ChartEntry> getEntries();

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
    AxisValueFormatter getValueFormatter();
}

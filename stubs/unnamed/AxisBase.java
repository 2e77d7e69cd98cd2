// Stand-in for the chart library's axis base: keeps colours, widths, the min/max range, the label formatter and limit lines.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class AxisBase extends ComponentBase {
    private int gridColor = 0xFF808080;
    private float axisLineWidth = 1f;
    private float gridLineWidth = 1f;
    private boolean drawLimitLinesBehindData;
    private float axisMinimum;
    private float axisMaximum;
    private boolean axisMinimumSet;
    private boolean axisMaximumSet;
    private AxisValueFormatter valueFormatter;
    private final List<LimitLine> limitLines = new ArrayList<>();

    /** Sets the grid colour. */
    public void a(int gridColor) {
        this.gridColor = gridColor;
    }

    /** Sets the axis line width. */
    public void c(float axisLineWidth) {
        this.axisLineWidth = axisLineWidth;
    }

    /** Sets the grid line width. */
    public void d(float gridLineWidth) {
        this.gridLineWidth = gridLineWidth;
    }

    /** Sets whether limit lines are drawn behind the data. */
    public void a(boolean drawLimitLinesBehindData) {
        this.drawLimitLinesBehindData = drawLimitLinesBehindData;
    }

    /** Sets the axis minimum. */
    public void a(float axisMinimum) {
        this.axisMinimum = axisMinimum;
        this.axisMinimumSet = true;
    }

    /** Sets the axis maximum. */
    public void b(float axisMaximum) {
        this.axisMaximum = axisMaximum;
        this.axisMaximumSet = true;
    }

    public void setValueFormatter(AxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void addLimitLine(LimitLine limitLine) {
        if (limitLine != null) {
            limitLines.add(limitLine);
        }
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

    public AxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}

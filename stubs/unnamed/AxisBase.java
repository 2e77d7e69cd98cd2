// Stand-in for the chart library's axis base: keeps the min/max range, the label formatter and limit lines.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class AxisBase extends ComponentBase {
    private boolean drawLimitLinesBehindData;
    private float axisMinimum;
    private float axisMaximum;
    private boolean axisMinimumSet;
    private boolean axisMaximumSet;
    private AxisValueFormatter valueFormatter;
    private final List<LimitLine> limitLines = new ArrayList<>();

    /** Sets the grid colour; this stand-in draws no grid. */
    public void a(int gridColor) {
    }

    /** Sets the axis line width; this stand-in draws no axis line. */
    public void c(float axisLineWidth) {
    }

    /** Sets the grid line width; this stand-in draws no grid. */
    public void d(float gridLineWidth) {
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

    public AxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}

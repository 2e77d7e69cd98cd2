// Stand-in for the chart library's y axis: an axis with nothing beyond the axis base.
package unnamed;

public class YAxis extends AxisBase {
}

// Stand-in for the chart library's value formatter: turns an axis or data value into label text.
package unnamed;

public interface AxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}

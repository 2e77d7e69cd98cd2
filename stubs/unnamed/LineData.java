// Stand-in for the chart library's line data: holds the data sets and their combined y range.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets;
    private float yMin;
    private float yMax;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets != null ? dataSets : new ArrayList<ILineDataSet>();
        calcMinMax();
    }

    /** Number of data sets. */
    public int d() {
        return dataSets.size();
    }

    /** Data set at the index, or null when out of range. */
    public ILineDataSet a(int index) {
        if (index < 0 || index >= dataSets.size()) {
            return null;
        }
        return dataSets.get(index);
    }

    /** Data changed: recomputes the combined y range from the sets. */
    public void b() {
        calcMinMax();
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    private void calcMinMax() {
        boolean any = false;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : dataSets) {
            if (set == null || set.getEntryCount() == 0) {
                continue;
            }
            any = true;
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
        }
        if (!any) {
            yMin = yMax = 0f;
        }
    }
}

// Stand-in for the chart library's entry: one x/y point with optional attached data.
package unnamed;

public class ChartEntry {
    private final float x;
    private final float y;
    private final Object data;

    public ChartEntry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }
}

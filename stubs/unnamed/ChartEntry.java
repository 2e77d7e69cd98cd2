// Stand-in for the chart library's entry: one x/y point (attached data is not kept).
package unnamed;

public class ChartEntry {
    private final float x;
    private final float y;

    public ChartEntry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}

/*
 * Immutable pair of horizontal and vertical scale factors, fixed in the constructor.
 */
package unnamed;

public class Scale {
    private final float x;
    private final float y;

    public Scale(float x, float y) {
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

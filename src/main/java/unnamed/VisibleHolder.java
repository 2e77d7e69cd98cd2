package unnamed;

/**
 * Posted by a weather page's location icon: the weather pager jumps to page 0.
 */
public class VisibleHolder {
    private boolean visible;

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

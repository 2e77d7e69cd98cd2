package unnamed;

/**
 * Posted by the location page's back icon: the pager returns to page 0.
 */
public class EnabledHolder {
    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

package unnamed;

/**
 * Posted when the current-location switch changes.
 */
public class CheckedHolder {
    private boolean checked;

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

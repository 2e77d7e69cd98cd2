/*
 * Third guide page: shows step index 2 of R.array.widget_steps.
 */
package unnamed;

public class WidgetThreeFragment extends WidgetOneFragment {

    @Override
    protected int step() {
        return 2;
    }
}

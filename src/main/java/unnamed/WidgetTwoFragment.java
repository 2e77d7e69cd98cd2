/*
 * Second guide page: shows step index 1 of R.array.widget_steps.
 */
package unnamed;

public class WidgetTwoFragment extends WidgetOneFragment {

    @Override
    protected int step() {
        return 1;
    }
}

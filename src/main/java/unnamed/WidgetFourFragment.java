/*
 * Fourth guide page: shows step index 3 of R.array.widget_steps.
 */
package unnamed;

public class WidgetFourFragment extends WidgetOneFragment {

    @Override
    protected int step() {
        return 3;
    }
}

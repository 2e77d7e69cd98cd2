/*
 * Inflates one guide page and fills its text from the string array at the index that step returns.
 * Subclasses only override step.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralretra.weatherlive.R;

/**
 * First page of the widget guide; each later page shows its own step of R.array.widget_steps.
 */
public class WidgetOneFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_widget_page, container, false);
        TextView tvStep = view.findViewById(R.id.tv_widget_page);
        // The array must hold more entries than the highest step any page returns (3), or this
        // throws ArrayIndexOutOfBoundsException.
        tvStep.setText(getResources().getStringArray(R.array.widget_steps)[step()]);
        return view;
    }

    protected int step() {
        return 0;
    }
}

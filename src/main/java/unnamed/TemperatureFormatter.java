package unnamed;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.orhanobut.hawk.Hawk;
import com.ralretra.weatherlive.R;

/**
 * Labels the chart's points with the whole temperature in the unit chosen in settings, e.g. "22°".
 */
public class TemperatureFormatter implements IAxisValueFormatter {
    private Context context;

    public TemperatureFormatter(Context context) {
        this.context = context;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        float temperature = Hawk.get("KEY_CHANGE_TEMP", false) ? TemperatureConverter.toFahrenheit(value) : value;
        return Math.round(temperature) + context.getString(R.string.temp);
    }
}

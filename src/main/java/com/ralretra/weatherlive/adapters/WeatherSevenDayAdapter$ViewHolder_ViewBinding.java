/*
 * Finds the five views of one seven-day forecast row by id inside the row's view and stores them
 * on the ViewHolder. unbind clears them exactly once. A missing id or a view of the wrong type
 * makes the lookup throw, so the row layout must hold all five ids.
 */
package com.ralretra.weatherlive.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralretra.weatherlive.R;

import butterknife.internal.Utils;

public class WeatherSevenDayAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * unbind nulls this; a null here means the bindings were already cleared.
   */
  private WeatherSevenDayAdapter.ViewHolder target;

  @UiThread
  public WeatherSevenDayAdapter$ViewHolder_ViewBinding(WeatherSevenDayAdapter.ViewHolder target,
      View view) {
    this.target = target;

    // The ids looked up here must match the ones in the holder's @BindView annotations, or the
    // fields stay unset.
    target.tvDayOfWeek = Utils.findRequiredViewAsType(view, R.id.tv_day_of_week, "field 'tvDayOfWeek'", TextView.class);
    target.tvRain = Utils.findRequiredViewAsType(view, R.id.tv_rain, "field 'tvRain'", TextView.class);
    target.tvWeather = Utils.findRequiredViewAsType(view, R.id.tv_weather, "field 'tvWeather'", TextView.class);
    target.ivIconTemp = Utils.findRequiredViewAsType(view, R.id.iv_icon_temp, "field 'ivIconTemp'", ImageView.class);
    target.tvTempMinMax = Utils.findRequiredViewAsType(view, R.id.tv_temp_min_max, "field 'tvTempMinMax'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherSevenDayAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDayOfWeek = null;
    target.tvRain = null;
    target.tvWeather = null;
    target.ivIconTemp = null;
    target.tvTempMinMax = null;
  }
}

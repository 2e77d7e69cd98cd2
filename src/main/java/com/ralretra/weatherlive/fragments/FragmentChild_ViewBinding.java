/*
 * Connects FragmentChild's fifteen view fields to views found by id in the fragment's layout.
 * Clicks on the settings icon, the location icon and the details button all go to the fragment's
 * onViewClicked. unbind clears every field and listener exactly once. Every lookup is required, so
 * a missing id or a view of another type throws during binding.
 */
package com.ralretra.weatherlive.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.ralretra.weatherlive.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FragmentChild_ViewBinding implements Unbinder {
  /**
   * unbind nulls this, which makes any later unbind throw.
   */
  private FragmentChild target;

  /**
   * These three references exist so unbind can detach the click listeners after the fragment's own
   * fields are nulled.
   */
  private View ivSettingsView;

  private View ivLocationView;

  private View btnDetailsView;

  @UiThread
  public FragmentChild_ViewBinding(final FragmentChild target, View source) {
    this.target = target;

    View view;
    // Each clickable view is fetched as a plain View first, so the same object can be cast into
    // its field and also given a listener.
    view = Utils.findRequiredView(source, R.id.iv_settings, "field 'ivSettings' and method 'onViewClicked'");
    target.ivSettings = Utils.castView(view, R.id.iv_settings, "field 'ivSettings'", ImageView.class);
    ivSettingsView = view;
    // All three listeners call the same onViewClicked, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "field 'ivLocation' and method 'onViewClicked'");
    target.ivLocation = Utils.castView(view, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    ivLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The non-clickable views are looked up and cast in one step, with no listener attached.
    target.tvCityMain = Utils.findRequiredViewAsType(source, R.id.tv_city_main, "field 'tvCityMain'", TextView.class);
    target.tvDateMain = Utils.findRequiredViewAsType(source, R.id.tv_date_main, "field 'tvDateMain'", TextView.class);
    target.ivIconMain = Utils.findRequiredViewAsType(source, R.id.iv_icon_main, "field 'ivIconMain'", ImageView.class);
    target.tvWaterMain = Utils.findRequiredViewAsType(source, R.id.tv_water_main, "field 'tvWaterMain'", TextView.class);
    target.tvWindMain = Utils.findRequiredViewAsType(source, R.id.tv_wind_main, "field 'tvWindMain'", TextView.class);
    target.tvTempMain = Utils.findRequiredViewAsType(source, R.id.tv_temp_main, "field 'tvTempMain'", TextView.class);
    // tvPressureMain is filled from the view whose id is tv_direction_main.
    target.tvPressureMain = Utils.findRequiredViewAsType(source, R.id.tv_direction_main, "field 'tvPressureMain'", TextView.class);
    target.tvWeatherMain = Utils.findRequiredViewAsType(source, R.id.tv_weather_main, "field 'tvWeatherMain'", TextView.class);
    // The chart view must be an MPAndroidChart LineChart, or the type check throws.
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", LineChart.class);
    target.rvWeather = Utils.findRequiredViewAsType(source, R.id.rv_weather, "field 'rvWeather'", RecyclerView.class);
    target.ivBgMain = Utils.findRequiredViewAsType(source, R.id.iv_bg_main, "field 'ivBgMain'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_details, "field 'btnDetails' and method 'onViewClicked'");
    target.btnDetails = Utils.castView(view, R.id.btn_details, "field 'btnDetails'", Button.class);
    btnDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The swipe-refresh container is bound last; its lookup is required like the others.
    target.refreshWeather = Utils.findRequiredViewAsType(source, R.id.refresh_weather, "field 'refreshWeather'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentChild target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment keeps no references to views of a destroyed layout.
    target.ivSettings = null;
    target.ivLocation = null;
    target.tvCityMain = null;
    target.tvDateMain = null;
    target.ivIconMain = null;
    target.tvWaterMain = null;
    target.tvWindMain = null;
    target.tvTempMain = null;
    target.tvPressureMain = null;
    target.tvWeatherMain = null;
    target.lineChart = null;
    target.rvWeather = null;
    target.ivBgMain = null;
    target.btnDetails = null;
    target.refreshWeather = null;

    // Removing the listeners drops the anonymous classes' references to the fragment from these
    // views.
    ivSettingsView.setOnClickListener(null);
    ivSettingsView = null;
    ivLocationView.setOnClickListener(null);
    ivLocationView = null;
    btnDetailsView.setOnClickListener(null);
    btnDetailsView = null;
  }
}

/*
 * Wires the lock screen activity's views to their layout ids and routes clicks on the call and
 * camera icons to the activity. The constructor resolves each required view and stores it in the
 * target's fields. unbind reverses this by clearing those fields and detaching both click
 * listeners, and it may run only once per instance.
 */
package com.ralretra.weatherlive.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.ralretra.weatherlive.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class LockScreenActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind so that a second call can be detected; it is null afterwards.
   */
  private LockScreenActivity target;

  /**
   * Kept, with cameraView, so unbind can remove the click listener; these are the only two views
   * given listeners here.
   */
  private View callView;

  private View cameraView;

  @UiThread
  public LockScreenActivity_ViewBinding(final LockScreenActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or the view has another type, and the
    // quoted text names the field in the message.
    target.ivBgLockScreen = Utils.findRequiredViewAsType(source, R.id.img_bg_lock_screen, "field 'ivBgLockScreen'", ImageView.class);
    target.tvNameCityScreen = Utils.findRequiredViewAsType(source, R.id.tv_name_city_screen, "field 'tvNameCityScreen'", TextView.class);
    target.tvDateScreen = Utils.findRequiredViewAsType(source, R.id.tv_date_screen, "field 'tvDateScreen'", TextView.class);
    target.tvDescriptionScreen = Utils.findRequiredViewAsType(source, R.id.tv_description_screen, "field 'tvDescriptionScreen'", TextView.class);
    target.ivIconLockScreen = Utils.findRequiredViewAsType(source, R.id.iv_icon_lock_screen, "field 'ivIconLockScreen'", ImageView.class);
    target.tvTempScreen = Utils.findRequiredViewAsType(source, R.id.tv_temp_screen, "field 'tvTempScreen'", TextView.class);
    target.tvHumiScreen = Utils.findRequiredViewAsType(source, R.id.tv_humi_screen, "field 'tvHumiScreen'", TextView.class);
    target.tvWindScreen = Utils.findRequiredViewAsType(source, R.id.tv_wind_screen, "field 'tvWindScreen'", TextView.class);
    target.tvPressureScreen = Utils.findRequiredViewAsType(source, R.id.tv_pressure_screen, "field 'tvPressureScreen'", TextView.class);
    target.lineChartScreen = Utils.findRequiredViewAsType(source, R.id.line_chart_screen, "field 'lineChartScreen'", LineChart.class);
    target.ivUnlock = Utils.findRequiredViewAsType(source, R.id.iv_unlock, "field 'ivUnlock'", ImageView.class);
    // The view is fetched once and then cast, because the same view both fills the field and
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.iv_call_lock_screen, "field 'ivCallLockScreen' and method 'onViewClicked'");
    target.ivCallLockScreen = Utils.castView(view, R.id.iv_call_lock_screen, "field 'ivCallLockScreen'", ImageView.class);
    callView = view;
    // The debouncing listener drops clicks that arrive in quick succession. Both icons call the
    // same handler with the clicked view, so the activity must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera_lock_screen, "field 'ivCameraLockScreen' and method 'onViewClicked'");
    target.ivCameraLockScreen = Utils.castView(view, R.id.iv_camera_lock_screen, "field 'ivCameraLockScreen'", ImageView.class);
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LockScreenActivity target = this.target;
    // Reading and clearing target first makes a second call fail here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBgLockScreen = null;
    target.tvNameCityScreen = null;
    target.tvDateScreen = null;
    target.tvDescriptionScreen = null;
    target.ivIconLockScreen = null;
    target.tvTempScreen = null;
    target.tvHumiScreen = null;
    target.tvWindScreen = null;
    target.tvPressureScreen = null;
    target.lineChartScreen = null;
    target.ivUnlock = null;
    target.ivCallLockScreen = null;
    target.ivCameraLockScreen = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    callView.setOnClickListener(null);
    callView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
  }
}

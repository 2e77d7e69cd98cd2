/*
 * Connects WidgetActivity's four view fields to views found by id inside a source view, and routes
 * back-icon clicks to the activity's onViewClicked. unbind undoes this exactly once. Each required
 * lookup throws if its id is missing or the view has another type, so the layout must contain all
 * four ids.
 */
package com.ralretra.weatherlive.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralretra.weatherlive.R;

import me.relex.circleindicator.CircleIndicator;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WidgetActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  private WidgetActivity target;

  /**
   * Kept separately because unbind clears the activity's field before it detaches the click
   * listener from this view.
   */
  private View ivBackWidgetView;

  @UiThread
  public WidgetActivity_ViewBinding(final WidgetActivity target, View source) {
    this.target = target;

    View view;
    // The view is fetched as a plain View first, so the same object can be cast into the field and
    // also given a listener.
    view = Utils.findRequiredView(source, R.id.iv_back_widget, "field 'ivBackWidget' and method 'onViewClicked'");
    target.ivBackWidget = Utils.castView(view, R.id.iv_back_widget, "field 'ivBackWidget'", ImageView.class);
    ivBackWidgetView = view;
    // The debouncing wrapper ignores taps that arrive before it re-enables itself, so a rapid
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vpWidget = Utils.findRequiredViewAsType(source, R.id.vp_widget, "field 'vpWidget'", ViewPager.class);
    target.circleIndicatorWidget = Utils.findRequiredViewAsType(source, R.id.circle_indicator_widget, "field 'circleIndicatorWidget'", CircleIndicator.class);
    target.tvNextWidget = Utils.findRequiredViewAsType(source, R.id.tv_next_widget, "field 'tvNextWidget'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WidgetActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackWidget = null;
    target.vpWidget = null;
    target.circleIndicatorWidget = null;
    target.tvNextWidget = null;

    // Detaching the listener removes the anonymous class's reference to the activity from the
    // view.
    ivBackWidgetView.setOnClickListener(null);
    ivBackWidgetView = null;
  }
}

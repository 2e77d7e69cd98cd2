/*
 * Binds SplashActivity's six annotated fields to views in the given source and routes clicks on
 * tv_policy_click through a debouncing listener to onViewClicked. unbind nulls those fields and
 * removes that one listener, and it throws if called a second time.
 */
package com.ralretra.weatherlive.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralretra.weatherlive.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View viewPolicyClick;

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    target.ivBackgroundSplash = Utils.findRequiredViewAsType(source, R.id.iv_background_splash, "field 'ivBackgroundSplash'", ImageView.class);
    target.tvNameApp = Utils.findRequiredViewAsType(source, R.id.tv_name_app, "field 'tvNameApp'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", Button.class);
    // This is the only view kept in its own field, because it is the only one with a listener for
    // unbind to remove.
    view = Utils.findRequiredView(source, R.id.tv_policy_click, "field 'tvPolicyClick' and method 'onViewClicked'");
    target.tvPolicyClick = Utils.castView(view, R.id.tv_policy_click, "field 'tvPolicyClick'", TextView.class);
    viewPolicyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvPolicy = Utils.findRequiredViewAsType(source, R.id.tv_policy, "field 'tvPolicy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a second unbind throw.
    this.target = null;

    target.ivBackgroundSplash = null;
    target.tvNameApp = null;
    target.tvVersion = null;
    target.btnStart = null;
    target.tvPolicyClick = null;
    target.tvPolicy = null;

    // Removing the listener drops its captured reference to the activity.
    viewPolicyClick.setOnClickListener(null);
    viewPolicyClick = null;
  }
}

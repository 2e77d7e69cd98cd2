/*
 * Hands AdsActivity the views it declares with @BindView, looking each one up by id in the source
 * view, and clears them again on unbind.
 */
package com.ralretra.weatherlive.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralretra.weatherlive.R;

import butterknife.internal.Utils;

public class AdsActivity_ViewBinding implements Unbinder {
  private AdsActivity target;

  @UiThread
  public AdsActivity_ViewBinding(AdsActivity target, View source) {
    this.target = target;

    // A required lookup fails when the id is missing or has a different view type, and the string
    // names the field for that error.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.tvTimeAds = Utils.findRequiredViewAsType(source, R.id.tv_time_ads, "field 'tvTimeAds'", TextView.class);
    target.rlAdsSplash = Utils.findRequiredViewAsType(source, R.id.rl_ads_splash, "field 'rlAdsSplash'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdsActivity target = this.target;
    // A second unbind throws, because target has already been cleared to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.tvTimeAds = null;
    target.rlAdsSplash = null;
  }
}

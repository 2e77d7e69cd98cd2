/*
 * Connects ProVersionActivity's back icon and ad container to their layout views and sends
 * back-icon clicks to onViewClicked. unbind clears both fields and the listener, and it throws if
 * the bindings were already cleared.
 */
package com.ralretra.weatherlive.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.ralretra.weatherlive.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ProVersionActivity_ViewBinding implements Unbinder {
  private ProVersionActivity target;

  /**
   * Kept only so that unbind can detach the listener set on it.
   */
  private View backView;

  @UiThread
  public ProVersionActivity_ViewBinding(final ProVersionActivity target,
      View source) {
    this.target = target;

    View view;
    // The view is looked up once and then cast, since it both fills the field and gets the click
    // listener; a missing id throws with this text in the message.
    view = Utils.findRequiredView(source, R.id.iv_back_pro_version, "field 'ivBackProVersion' and method 'onViewClicked'");
    target.ivBackProVersion = Utils.castView(view, R.id.iv_back_pro_version, "field 'ivBackProVersion'", ImageView.class);
    backView = view;
    // The debouncing listener ignores repeated clicks in quick succession, so a double tap
    // triggers a single back navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.rlAdsProVersion = Utils.findRequiredViewAsType(source, R.id.rl_ads_pro_version, "field 'rlAdsProVersion'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProVersionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackProVersion = null;
    target.rlAdsProVersion = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}

/*
 * Connects SettingActivity's annotated fields and click method to the views of its layout. The
 * constructor looks up each id in the given source view and casts it into the matching activity
 * field. For the eight clickable ids it also keeps the view in a field of its own and sets a
 * debouncing listener that forwards the clicked view to onClickSettings. unbind undoes all of this
 * by clearing the target, nulling every bound field and removing those listeners. The constructor
 * runs on the UI thread with a source that already holds the layout, and unbind may run only once.
 */
package com.ralretra.weatherlive.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.ralretra.weatherlive.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private SettingActivity target;

  /**
   * Clickable views are kept apart from the activity fields so unbind can still remove their
   * listeners after those fields are nulled.
   */
  private View viewBackSettings;

  private View viewPrivatePolicy;

  private View viewShare;

  private View viewFeedback;

  private View viewGiveUs;

  private View viewAbout;

  private View viewGetVersion;

  private View viewWidget;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back_settings, "field 'ivBackSettings' and method 'onClickSettings'");
    target.ivBackSettings = Utils.castView(view, R.id.iv_back_settings, "field 'ivBackSettings'", ImageView.class);
    viewBackSettings = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs its posted
    // re-enable, so a quick double tap reaches onClickSettings once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSettings(clicked);
      }
    });
    // The switches get no listener here; SettingActivity attaches its own in setSwitchListeners.
    target.swtChangeTemp = Utils.findRequiredViewAsType(source, R.id.swt_change_temp, "field 'swtChangeTemp'", SwitchCompat.class);
    target.swtNotification = Utils.findRequiredViewAsType(source, R.id.swt_notification, "field 'swtNotification'", SwitchCompat.class);
    target.swtLockScreen = Utils.findRequiredViewAsType(source, R.id.swt_lock_screen, "field 'swtLockScreen'", SwitchCompat.class);
    target.swtWidget = Utils.findRequiredViewAsType(source, R.id.swt_widget, "field 'swtWidget'", SwitchCompat.class);
    target.swtBackgroundWallpaper = Utils.findRequiredViewAsType(source, R.id.swt_background_wallpaper, "field 'swtBackgroundWallpaper'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.btn_private_policy, "field 'btnPrivatePolicy' and method 'onClickSettings'");
    target.btnPrivatePolicy = Utils.castView(view, R.id.btn_private_policy, "field 'btnPrivatePolicy'", Button.class);
    viewPrivatePolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSettings(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onClickSettings'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSettings(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_feedback, "field 'btnFeedback' and method 'onClickSettings'");
    target.btnFeedback = Utils.castView(view, R.id.btn_feedback, "field 'btnFeedback'", Button.class);
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSettings(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_give_us, "field 'btnGiveUs' and method 'onClickSettings'");
    target.btnGiveUs = Utils.castView(view, R.id.btn_give_us, "field 'btnGiveUs'", Button.class);
    viewGiveUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSettings(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_about, "field 'btnAbout' and method 'onClickSettings'");
    target.btnAbout = Utils.castView(view, R.id.btn_about, "field 'btnAbout'", Button.class);
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSettings(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_version, "field 'btnGetVersion' and method 'onClickSettings'");
    target.btnGetVersion = Utils.castView(view, R.id.btn_get_version, "field 'btnGetVersion'", Button.class);
    viewGetVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSettings(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_widget, "field 'btnWidget' and method 'onClickSettings'");
    target.btnWidget = Utils.castView(view, R.id.btn_widget, "field 'btnWidget'", Button.class);
    viewWidget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSettings(clicked);
      }
    });
    // The two ad containers are plain lookups with no click handling.
    target.rlAdsSettings = Utils.findRequiredViewAsType(source, R.id.rl_ads_settings, "field 'rlAdsSettings'", RelativeLayout.class);
    target.rlAdsSettingsBottom = Utils.findRequiredViewAsType(source, R.id.rl_ads_settings_bottom, "field 'rlAdsSettingsBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a repeat call hits the check above and
    // throws.
    this.target = null;

    target.ivBackSettings = null;
    target.swtChangeTemp = null;
    target.swtNotification = null;
    target.swtLockScreen = null;
    target.swtWidget = null;
    target.swtBackgroundWallpaper = null;
    target.btnPrivatePolicy = null;
    target.btnShare = null;
    target.btnFeedback = null;
    target.btnGiveUs = null;
    target.btnAbout = null;
    target.btnGetVersion = null;
    target.btnWidget = null;
    target.rlAdsSettings = null;
    target.rlAdsSettingsBottom = null;

    // Each listener captures the activity through the final constructor parameter, so removing it
    // cuts the view's path back to the activity.
    viewBackSettings.setOnClickListener(null);
    viewBackSettings = null;
    viewPrivatePolicy.setOnClickListener(null);
    viewPrivatePolicy = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewGiveUs.setOnClickListener(null);
    viewGiveUs = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewGetVersion.setOnClickListener(null);
    viewGetVersion = null;
    viewWidget.setOnClickListener(null);
    viewWidget = null;
  }
}

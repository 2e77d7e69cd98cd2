/*
 * Wires CheckPermissionActivity's bound views, and routes clicks on both check buttons to its
 * onViewClicked. The button views are kept in fields so unbind can detach their listeners before
 * clearing every reference.
 */
package com.ralretra.weatherlive.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralretra.weatherlive.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CheckPermissionActivity_ViewBinding implements Unbinder {
  private CheckPermissionActivity target;

  /**
   * Kept only so unbind can remove the click listener from this exact view.
   */
  private View viewBtnCheckLocation;

  private View viewBtnCheckNetwork;

  @UiThread
  public CheckPermissionActivity_ViewBinding(CheckPermissionActivity target, View source) {
    this.target = target;

    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.imgIconCheck = Utils.findRequiredViewAsType(source, R.id.img_icon_check, "field 'imgIconCheck'", ImageView.class);
    target.tvDetailCheck = Utils.findRequiredViewAsType(source, R.id.tv_detail_check, "field 'tvDetailCheck'", TextView.class);
    View view;
    // The view is looked up as a plain View and then cast, so the same instance can be stored in
    // the field and also given the click listener.
    view = Utils.findRequiredView(source, R.id.btn_check_location, "field 'btnCheckLocation' and method 'onViewClicked'");
    target.btnCheckLocation = Utils.castView(view, R.id.btn_check_location, "field 'btnCheckLocation'", TextView.class);
    viewBtnCheckLocation = view;
    // Butter Knife's debouncing listener drops a second click that comes in the same frame, so a
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check_network, "field 'btnCheckNetwork' and method 'onViewClicked'");
    target.btnCheckNetwork = Utils.castView(view, R.id.btn_check_network, "field 'btnCheckNetwork'", TextView.class);
    viewBtnCheckNetwork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckPermissionActivity target = this.target;
    // A second unbind throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;
    target.imgIconCheck = null;
    target.tvDetailCheck = null;
    target.btnCheckLocation = null;
    target.btnCheckNetwork = null;

    // Clearing the listeners stops later clicks from reaching an activity whose fields are already
    // null.
    viewBtnCheckLocation.setOnClickListener(null);
    viewBtnCheckLocation = null;
    viewBtnCheckNetwork.setOnClickListener(null);
    viewBtnCheckNetwork = null;
  }
}

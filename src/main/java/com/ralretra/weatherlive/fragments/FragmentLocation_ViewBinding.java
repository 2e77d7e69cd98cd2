/*
 * Connects FragmentLocation's six view fields to views found by id in the fragment's layout.
 * Clicks on the search button and the back icon go to the fragment's onViewClicked. unbind clears
 * the fields and listeners exactly once. A missing id or a view of the wrong type throws during
 * binding.
 */
package com.ralretra.weatherlive.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralretra.weatherlive.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FragmentLocation_ViewBinding implements Unbinder {
  /**
   * unbind nulls this; a null here means the bindings were already cleared.
   */
  private FragmentLocation target;

  /**
   * Held so unbind can detach the listener after the fragment's button field has been nulled.
   */
  private View btnSearchLocationView;

  private View ivBackEditLocationView;

  @UiThread
  public FragmentLocation_ViewBinding(final FragmentLocation target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View first, so the same object can be cast into the field and also given
    // a listener.
    view = Utils.findRequiredView(source, R.id.btn_search_location, "field 'btnSearchLocation' and method 'onViewClicked'");
    target.btnSearchLocation = Utils.castView(view, R.id.btn_search_location, "field 'btnSearchLocation'", Button.class);
    btnSearchLocationView = view;
    // Both listeners call the same onViewClicked, which switches on the view id: the search button
    // opens the search screen and the back icon posts an EnabledHolder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Must be a RecyclerView; the fragment's setupRecyclerView uses it right after binding.
    target.rvSearchLocation = Utils.findRequiredViewAsType(source, R.id.rv_search_location, "field 'rvSearchLocation'", RecyclerView.class);
    target.tvCurrentLocation = Utils.findRequiredViewAsType(source, R.id.tv_current_location, "field 'tvCurrentLocation'", TextView.class);
    // Must be a SwitchCompat for the type check to pass; the fragment restores its checked state
    // from Hawk.
    target.swtCurrentLocation = Utils.findRequiredViewAsType(source, R.id.swt_current_location, "field 'swtCurrentLocation'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.iv_back_edit_location, "field 'ivBackEditLocation' and method 'onViewClicked'");
    target.ivBackEditLocation = Utils.castView(view, R.id.iv_back_edit_location, "field 'ivBackEditLocation'", ImageView.class);
    ivBackEditLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The ad container is required even when no ad is shown, because the lookup throws if it is
    // missing.
    target.rlAdsEditLocation = Utils.findRequiredViewAsType(source, R.id.rl_ads_edit_location, "field 'rlAdsEditLocation'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentLocation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind throw IllegalStateException.
    this.target = null;

    // The fields are nulled so the fragment holds no views from a destroyed layout.
    target.btnSearchLocation = null;
    target.rvSearchLocation = null;
    target.tvCurrentLocation = null;
    target.swtCurrentLocation = null;
    target.ivBackEditLocation = null;
    target.rlAdsEditLocation = null;

    // Detaching the listeners removes the anonymous classes' references to the fragment from these
    // views.
    btnSearchLocationView.setOnClickListener(null);
    btnSearchLocationView = null;
    ivBackEditLocationView.setOnClickListener(null);
    ivBackEditLocationView = null;
  }
}

/*
 * Connects SearchLocationActivity's back icon, search bar and city list to their layout views and
 * sends back-icon clicks to onViewClicked. unbind clears all three fields and the listener, and it
 * throws if the bindings were already cleared.
 */
package com.ralretra.weatherlive.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.mancj.materialsearchbar.MaterialSearchBar;
import com.ralretra.weatherlive.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class SearchLocationActivity_ViewBinding implements Unbinder {
  private SearchLocationActivity target;

  /**
   * Held only so that unbind can remove the click listener.
   */
  private View backView;

  @UiThread
  public SearchLocationActivity_ViewBinding(final SearchLocationActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back_edit_location, "field 'ivBackEditLocation' and method 'onViewClicked'");
    target.ivBackEditLocation = Utils.castView(view, R.id.iv_back_edit_location, "field 'ivBackEditLocation'", ImageView.class);
    backView = view;
    // The debouncing listener ignores clicks in rapid succession, so a double tap triggers one
    // back navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // Each required lookup throws, naming the field in its message, if the id is missing or the
    // view has another type.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", MaterialSearchBar.class);
    target.rvSearchLocation = Utils.findRequiredViewAsType(source, R.id.rv_search_location, "field 'rvSearchLocation'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackEditLocation = null;
    target.searchView = null;
    target.rvSearchLocation = null;

    // Detaching the listener drops its reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}

/*
 * Assigns FragmentWeather's pager and indicator fields from views found in the inflated layout,
 * and clears them again on unbind. findRequiredViewAsType fails when either id is missing or has
 * another view type. unbind works once; a second call throws IllegalStateException.
 */
package com.ralretra.weatherlive.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.ralretra.weatherlive.R;

import me.relex.circleindicator.CircleIndicator;

import butterknife.internal.Utils;

public class FragmentWeather_ViewBinding implements Unbinder {
    private FragmentWeather target;

    @UiThread
    public FragmentWeather_ViewBinding(FragmentWeather target, View source) {
        this.target = target;

        target.vpWeather = Utils.findRequiredViewAsType(source, R.id.vp_weather, "field 'vpWeather'", ViewPager.class);
        target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'circleIndicator'", CircleIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentWeather target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind call throws.
        this.target = null;

        target.vpWeather = null;
        target.circleIndicator = null;
    }
}

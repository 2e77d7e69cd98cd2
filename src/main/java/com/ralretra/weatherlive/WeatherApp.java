package com.ralretra.weatherlive;

import android.app.Application;

import com.orhanobut.hawk.Hawk;

/**
 * Sets up Hawk before any screen, service or widget reads a setting.
 */
public class WeatherApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
    }
}

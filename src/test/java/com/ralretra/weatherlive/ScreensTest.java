package com.ralretra.weatherlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.orhanobut.hawk.Hawk;
import com.ralretra.weatherlive.activities.AdsActivity;
import com.ralretra.weatherlive.activities.CheckPermissionActivity;
import com.ralretra.weatherlive.activities.LockScreenActivity;
import com.ralretra.weatherlive.activities.MainActivity;
import com.ralretra.weatherlive.activities.ProVersionActivity;
import com.ralretra.weatherlive.activities.SearchLocationActivity;
import com.ralretra.weatherlive.activities.SettingActivity;
import com.ralretra.weatherlive.activities.SplashActivity;
import com.ralretra.weatherlive.activities.WidgetActivity;
import com.ralretra.weatherlive.model.ItemCity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import unnamed.CityDatabase;
import unnamed.DateUtils;
import unnamed.TemperatureConverter;

/** Every screen opens with its views and resources, and the rules the jobs rest on. */
public class ScreensTest extends AppTestBase {

    @Before
    public void grant() {
        driver.grantLocation();
    }

    @Test
    public void everyScreenOpens() {
        List<Class<? extends Activity>> screens = Arrays.asList(SplashActivity.class, CheckPermissionActivity.class,
                AdsActivity.class, MainActivity.class, SearchLocationActivity.class, SettingActivity.class,
                ProVersionActivity.class, WidgetActivity.class, LockScreenActivity.class);
        for (Class<? extends Activity> screen : screens) {
            assertNotNull(screen.getSimpleName(), AppDriver.launch(screen).getWindow().getDecorView());
        }
        MainActivity main = AppDriver.launch(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.vp_weather);
        assertNotNull(main.findViewById(R.id.line_chart));
        pager.setCurrentItem(1);
        AppDriver.idle();
        assertNotNull(main.findViewById(R.id.swt_current_location));
    }

    @Test
    public void startOnTheSplashOpensThePermissionScreen() {
        SplashActivity splash = AppDriver.launch(SplashActivity.class);
        AppDriver.click(splash.findViewById(R.id.btn_start));
        List<String> started = new ArrayList<>();
        android.content.Intent next;
        while ((next = shadowOf(splash).getNextStartedActivity()) != null) started.add(next.getComponent().getShortClassName());
        assertTrue(started.toString(), started.contains(".activities.CheckPermissionActivity"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void hourIsTakenFromTheLocalTimestamp() {
        assertEquals("07", DateUtils.parseHour("2026-12-16T07:00:00"));
        assertEquals("", DateUtils.parseHour("not a time"));
    }

    @Test
    public void celsiusToFahrenheit() {
        assertEquals(32f, TemperatureConverter.toFahrenheit(0f), 0.001f);
        assertEquals(-40f, TemperatureConverter.toFahrenheit(-40f), 0.001f);
        assertEquals(71.6f, TemperatureConverter.toFahrenheit(22f), 0.001f);
    }

    @Test
    public void citySearchMatchesPartOfTheNameInAnyCase() {
        CityDatabase cities = new CityDatabase(driver.app);
        assertEquals(20, cities.getAllCities().size());
        List<ItemCity> found = cities.searchCities(" PAR");
        assertEquals(1, found.size());
        assertEquals("Paris", found.get(0).getCityName());
        assertEquals("48.85", found.get(0).getLatitude());
        assertTrue(cities.searchCities("zzz").isEmpty());
    }

    @Test
    public void savedCitiesSurviveHawk() {
        ArrayList<ItemCity> saved = new CityDatabase(driver.app).searchCities("o");
        Hawk.put("KEY_ARRAY_ITEM", saved);
        ArrayList<ItemCity> read = Hawk.get("KEY_ARRAY_ITEM");
        assertEquals(saved.size(), read.size());
        assertEquals(saved.get(1).getCityName(), read.get(1).getCityName());
        assertEquals(saved.get(1).getLongitude(), read.get(1).getLongitude());
    }
}

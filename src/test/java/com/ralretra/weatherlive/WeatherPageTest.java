/*
 * Checks the main screen's weather pages against the replies of the driver's server: the
 * current-location page's texts, chart and daily list, a saved city in Fahrenheit, the cache used
 * without network, the error toast, the page's buttons and refresh, the cache refetch cases and
 * the background setting. Location is granted before each test. The static helpers page and
 * weatherPager are also used by StartApp, to reach the inner pager that lives in the outer pager's
 * first fragment.
 */
package com.ralretra.weatherlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.orhanobut.hawk.Hawk;
import com.ralretra.weatherlive.activities.MainActivity;
import com.ralretra.weatherlive.activities.SettingActivity;
import com.ralretra.weatherlive.model.ItemCity;
import com.ralretra.weatherlive.model.ItemWeatherAll;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CityDatabase;
import unnamed.ItemPageAdapter;
import unnamed.TemperatureConverter;

/** The weather pages: current location and saved cities, from the weather service stand-in. */
public class WeatherPageTest extends AppTestBase {

    @Before
    public void grant() {
        driver.grantLocation();
    }

    /** Weather page i of the main screen, shown and loaded. */
    static View page(MainActivity main, int i) throws InterruptedException {
        ViewPager weatherPager = weatherPager(main);
        weatherPager.setCurrentItem(i);
        final Fragment page = ((ItemPageAdapter) weatherPager.getAdapter()).getItem(i);
        // Waits until the fragment has a view and its city line holds the " - " separator, as in
        // "Paris - FR". The tests treat this as the page having loaded.
        AppDriver.idleUntil(() -> page.getView() != null && AppDriver.text(page.getView(), R.id.tv_city_main).contains(" - "));
        return page.getView();
    }

    static ViewPager weatherPager(MainActivity main) {
        ViewPager mainPager = main.findViewById(R.id.vp_weather);
        // The inner pager has the same id as the outer one. An id lookup from the activity would
        // find the outer pager first, so the lookup runs inside the first fragment's view.
        return ((ItemPageAdapter) mainPager.getAdapter()).getItem(0).getView().findViewById(R.id.vp_weather);
    }

    @Test
    public void currentLocationPageShowsTheServiceWeather() throws Exception {
        View page = page(AppDriver.launch(MainActivity.class), 0);
        // Expected values are fetched from the same server the app calls, so the checks compare
        // with the reply rather than fixed numbers.
        JSONObject now = driver.fetch("current?lat=48.85&lon=2.35").getJSONArray("data").getJSONObject(0);
        assertEquals("Paris - FR", AppDriver.text(page, R.id.tv_city_main));
        assertEquals(new SimpleDateFormat("EEEE dd/MM/yyyy").format(new Date(now.getLong("ts") * 1000)), AppDriver.text(page, R.id.tv_date_main));
        assertEquals(now.getJSONObject("weather").getString("description"), AppDriver.text(page, R.id.tv_weather_main));
        assertEquals(Math.round(now.getDouble("temp")) + "°C", AppDriver.text(page, R.id.tv_temp_main));
        assertEquals(now.getInt("rh") + "%", AppDriver.text(page, R.id.tv_water_main));
        assertEquals(now.getString("pres") + " mb", AppDriver.text(page, R.id.tv_direction_main));
        // Speed in m/s times 3.6 gives km/h, rounded to two decimals: 4.1 m/s gives 14.76 km/h.
        assertEquals(Math.round((float) (now.getDouble("wind_spd") * 3.6) * 100) / 100f + " km/h", AppDriver.text(page, R.id.tv_wind_main));
        assertNotNull(((ImageView) page.findViewById(R.id.iv_icon_main)).getDrawable());

        JSONArray hours = driver.fetch("forecast/hourly?lat=48.85&lon=2.35&hours=7").getJSONArray("data");
        LineChart chart = page.findViewById(R.id.line_chart);
        LineDataSet line = (LineDataSet) chart.getData().getDataSetByIndex(0);
        assertEquals(7, line.getEntryCount());
        assertEquals((float) hours.getJSONObject(6).getDouble("temp"), line.getEntries().get(6).getY(), 0.01f);
        // Label 2 is characters 11 and 12 of entry 2's local timestamp, the hour in a
        // yyyy-MM-ddTHH layout, followed by h, e.g. 14h.
        assertEquals(hours.getJSONObject(2).getString("timestamp_local").substring(11, 13) + "h",
                chart.getXAxis().getValueFormatter().getFormattedValue(2f, chart.getXAxis()));

        JSONObject day = driver.fetch("forecast/daily?lat=48.85&lon=2.35&days=7").getJSONArray("data").getJSONObject(0);
        RecyclerView days = page.findViewById(R.id.rv_weather);
        assertEquals(7, days.getAdapter().getItemCount());
        View row = days.getChildAt(0);
        // The first daily row shows the rounded minimum and maximum.
        assertEquals(Math.round(day.getDouble("min_temp")) + "° - " + Math.round(day.getDouble("max_temp")) + "°", AppDriver.text(row, R.id.tv_temp_min_max));
        assertEquals("Humid: " + day.getInt("rh") + "%", AppDriver.text(row, R.id.tv_rain));
    }

    @Test
    public void savedCityPageInFahrenheit() throws Exception {
        // The Fahrenheit flag and a saved Tokyo list are stored before launch, which gives two
        // weather pages: the current location, then Tokyo.
        Hawk.put("KEY_CHANGE_TEMP", true);
        ArrayList<ItemCity> saved = new CityDatabase(driver.app).searchCities("tokyo");
        Hawk.put("KEY_ARRAY_ITEM", saved);
        MainActivity main = AppDriver.launch(MainActivity.class);
        assertEquals(2, weatherPager(main).getAdapter().getCount());
        View page = page(main, 1);
        JSONObject now = driver.fetch("current?lat=35.68&lon=139.69").getJSONArray("data").getJSONObject(0);
        assertEquals("Tokyo - JP", AppDriver.text(page, R.id.tv_city_main));
        // The Celsius reading is rounded before conversion, and the converted value is rounded
        // again.
        assertEquals(Math.round(TemperatureConverter.toFahrenheit(Math.round(now.getDouble("temp")))) + "°F", AppDriver.text(page, R.id.tv_temp_main));
    }

    @Test
    public void pageIsRestoredFromTheCacheWithoutNetwork() throws Exception {
        View first = page(AppDriver.launch(MainActivity.class), 0);
        String city = AppDriver.text(first, R.id.tv_city_main);
        String temp = AppDriver.text(first, R.id.tv_temp_main);
        // With the server stopped and the network off, the second launch can only show what the
        // first launch stored. The city, temperature and seven daily rows must match.
        driver.stop();
        driver.setNetwork(false);
        View page = page(AppDriver.launch(MainActivity.class), 0);
        assertEquals(city, AppDriver.text(page, R.id.tv_city_main));
        assertEquals(temp, AppDriver.text(page, R.id.tv_temp_main));
        assertEquals(7, ((RecyclerView) page.findViewById(R.id.rv_weather)).getAdapter().getItemCount());
    }

    @Test
    public void anErrorReplyGivesTheToast() throws Exception {
        // Pointing the base URL at a wrong path makes the requests fail, which gives the
        // connection error toast.
        Hawk.put("KEY_BASE_URL", driver.server.baseUrl() + "wrong/");
        AppDriver.launch(MainActivity.class);
        AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Can't connect to Server ! Please try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageControlsRefreshDetailsSettingsAndLocation() throws Exception {
        Hawk.put("KEY_ARRAY_ITEM", new CityDatabase(driver.app).searchCities("tokyo"));
        MainActivity main = AppDriver.launch(MainActivity.class);
        View page = page(main, 1);

        AppDriver.click(page.findViewById(R.id.btn_details));
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Tokyo - JP", AppDriver.text(details.getWindow().getDecorView(), R.id.tv_city_name_detail));
        // The details dialog repeats the page's city and humidity.
        assertEquals(AppDriver.text(page, R.id.tv_water_main), AppDriver.text(details.getWindow().getDecorView(), R.id.tv_humi_detail));
        details.dismiss();

        AppDriver.click(page.findViewById(R.id.iv_settings));
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AppDriver.click(page.findViewById(R.id.iv_location));
        // The location button returns the inner pager to page 0, the current location.
        assertEquals(0, weatherPager(main).getCurrentItem());

        LineChart chart = page.findViewById(R.id.line_chart);
        AppDriver.idleUntil(() -> chart.getData() != null);
        String lastHour = chart.getXAxis().getValueFormatter().getFormattedValue(6f, chart.getXAxis());
        // The last hour's label is kept before the server stops, so the refresh cannot bring new
        // data into the chart.
        driver.server.stop();
        SwipeRefreshLayout refresh = page.findViewById(R.id.refresh_weather);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // the chart keeps its hours while a refresh runs, and a label at the entry count is the last hour
        assertEquals(lastHour, chart.getXAxis().getValueFormatter().getFormattedValue(7f, chart.getXAxis()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // With the server stopped, the refresh still ends with the finish toast after three
        // seconds.
        assertEquals("Loading Data is Finish !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkOrCacheDetailsOpenNothing() throws Exception {
        driver.setNetwork(false);
        MainActivity main = AppDriver.launch(MainActivity.class);
        View page = ((ItemPageAdapter) weatherPager(main).getAdapter()).getItem(0).getView();
        AppDriver.click(page.findViewById(R.id.btn_details));
        // With no network and nothing cached, tapping details raises no dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aCacheWithoutHoursIsFetchedAgainAndOneWithoutCurrentWeatherStillShows() throws Exception {
        java.util.function.BooleanSupplier sevenHoursCached = () -> {
            // True once the cached list under the key for latitude 48.85 holds seven hourly items
            // in its first entry.
            ArrayList<ItemWeatherAll> all = Hawk.get("KEY_WEATHER_ALL48.85");
            return all != null && all.get(0).getArrWeatherHour().size() == 7;
        };
        page(AppDriver.launch(MainActivity.class), 0);
        AppDriver.idleUntil(sevenHoursCached);
        ArrayList<ItemWeatherAll> cached = Hawk.get("KEY_WEATHER_ALL48.85");
        // Emptying the cached hours makes the next launch fetch them again, which the supplier
        // waits for.
        cached.get(0).getArrWeatherHour().clear();
        Hawk.put("KEY_WEATHER_ALL48.85", cached);
        View page = page(AppDriver.launch(MainActivity.class), 0);
        assertTrue(AppDriver.idleUntil(sevenHoursCached));
        assertEquals(7, ((LineChart) page.findViewById(R.id.line_chart)).getData().getDataSetByIndex(0).getEntryCount());

        cached = Hawk.get("KEY_WEATHER_ALL48.85");
        // A cached current weather with no temperature, with the server stopped, must still leave
        // the page its seven daily rows.
        cached.get(0).getItemWeatherCurrent().setTemp(null);
        Hawk.put("KEY_WEATHER_ALL48.85", cached);
        driver.server.stop();
        MainActivity main = AppDriver.launch(MainActivity.class);
        page = ((ItemPageAdapter) weatherPager(main).getAdapter()).getItem(0).getView();
        assertEquals(7, ((RecyclerView) page.findViewById(R.id.rv_weather)).getAdapter().getItemCount());
    }

    @Test
    public void backgroundIsBundledOrTheWallpaperPerSetting() throws Exception {
        ImageView background = page(AppDriver.launch(MainActivity.class), 0).findViewById(R.id.iv_bg_main);
        // By default the page background holds a drawable.
        assertNotNull(background.getDrawable());
        // With the background setting off, the next launch takes the background from the wallpaper
        // manager.
        Hawk.put("KEY_BACKGROUND", false);
        background = page(AppDriver.launch(MainActivity.class), 0).findViewById(R.id.iv_bg_main);
        // the host has no wallpaper picture: the page shows what the wallpaper manager gives
        assertEquals(WallpaperManager.getInstance(driver.app).getDrawable(), background.getDrawable());
    }
}

/*
 * Exercises the saved-city list on page 1 of the main pager and the city search screen, and checks
 * three views of the same state: the list stored under KEY_ARRAY_ITEM, the saved-list adapter, and
 * the city labels on the weather pages. save seeds storage from the local city database before
 * MainActivity launches. locationsPage moves the pager to the list, and pageCities reads each
 * weather page's label through WeatherPageTest helpers. When the current-location switch is on and
 * a fix exists, page 0 shows the device's location, Paris, and the other pages follow the saved
 * order.
 */
package com.ralretra.weatherlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;

import com.orhanobut.hawk.Hawk;
import com.ralretra.weatherlive.activities.MainActivity;
import com.ralretra.weatherlive.activities.SearchLocationActivity;
import com.ralretra.weatherlive.model.ItemCity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CityDatabase;

/** Saved locations on the main screen's second page, and the city search. */
public class LocationsTest extends AppTestBase {

    @Before
    public void grant() {
        // Granted before every test so that page 0 can show the current location.
        driver.grantLocation();
    }

    private void save(String... names) {
        ArrayList<ItemCity> cities = new ArrayList<>();
        // Every database match for each name is added, in the order given, so a name with several
        // matches would save all of them.
        for (String name : names) cities.addAll(new CityDatabase(driver.app).searchCities(name));
        Hawk.put("KEY_ARRAY_ITEM", cities);
    }

    /**
     * Moves the main pager to page 1, the saved-locations list, and idles so that page's views
     * exist before they are read.
     */
    private static MainActivity locationsPage(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.vp_weather)).setCurrentItem(1);
        AppDriver.idle();
        return main;
    }

    private static RecyclerView savedList(MainActivity main) {
        return main.findViewById(R.id.rv_search_location);
    }

    private static List<String> savedNames() {
        List<String> names = new ArrayList<>();
        // Reads storage directly, using an empty list when nothing is stored, so the saved order
        // can be checked apart from the UI.
        for (ItemCity city : Hawk.get("KEY_ARRAY_ITEM", new ArrayList<ItemCity>())) names.add(city.getCityName());
        return names;
    }

    private static List<String> pageCities(MainActivity main) throws InterruptedException {
        List<String> cities = new ArrayList<>();
        // Visits every page the adapter reports and reads that page's city label.
        for (int i = 0; i < WeatherPageTest.weatherPager(main).getAdapter().getCount(); i++) {
            cities.add(AppDriver.text(WeatherPageTest.page(main, i), R.id.tv_city_main));
        }
        return cities;
    }

    private static void pick(String typed) {
        SearchLocationActivity search = AppDriver.launch(SearchLocationActivity.class);
        RecyclerView results = search.findViewById(R.id.rv_search_location);
        // The search screen lists 20 cities before anything is typed; typing must narrow this to
        // exactly one result, and clicking it must close the search.
        assertEquals(20, results.getAdapter().getItemCount());
        ((EditText) findEditText(search.findViewById(R.id.search_view))).setText(typed);
        // The search widget nests its text field, so findEditText digs it out; idling lets the
        // typed text filter the results.
        AppDriver.idle();
        assertEquals(1, results.getAdapter().getItemCount());
        AppDriver.click(results.getChildAt(0));
        assertTrue(search.isFinishing());
    }

    /**
     * Depth-first search that returns the first EditText in the view tree, or null when there is
     * none.
     */
    private static View findEditText(View view) {
        if (view instanceof EditText) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void searchingAndPickingACityAddsItAndItsWeatherPage() throws Exception {
        MainActivity main = locationsPage(AppDriver.launch(MainActivity.class));
        AppDriver.click(main.findViewById(R.id.btn_search_location));
        assertEquals(SearchLocationActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Picking Paris while it is already page 0 still saves it, so two pages carry the same
        // city.
        pick("PAR");
        assertEquals(List.of("Paris"), savedNames());
        assertEquals(1, savedList(main).getAdapter().getItemCount());
        assertEquals(List.of("Paris - FR", "Paris - FR"), pageCities(main));

        // Picking the same city again, typed in lower case, adds no duplicate: storage and the
        // page count stay unchanged.
        pick("par");
        assertEquals(List.of("Paris"), savedNames());
        assertEquals(2, WeatherPageTest.weatherPager(main).getAdapter().getCount());
    }

    @Test
    public void tappingASavedCityRemovesItAndItsPage() throws Exception {
        // Saved order is Tokyo, then Sydney, and the pages follow it after the current-location
        // page.
        save("Tokyo", "Sydney");
        MainActivity main = locationsPage(AppDriver.launch(MainActivity.class));
        assertEquals(List.of("Paris - FR", "Tokyo - JP", "Sydney - AU"), pageCities(main));
        // Tapping the first saved row removes Tokyo right away, with no confirmation, from
        // storage, the list and the pager.
        AppDriver.click(savedList(main).getChildAt(0));
        assertEquals(List.of("Sydney"), savedNames());
        assertEquals(1, savedList(main).getAdapter().getItemCount());
        assertEquals(List.of("Paris - FR", "Sydney - AU"), pageCities(main));
    }

    @Test
    public void currentLocationSwitchRemovesAndAddsPageZero() throws Exception {
        save("Tokyo", "Sydney");
        MainActivity main = locationsPage(AppDriver.launch(MainActivity.class));
        SwitchCompat current = main.findViewById(R.id.swt_current_location);
        // Turning the current location off drops page 0 and keeps the saved cities.
        current.setChecked(false);
        AppDriver.idle();
        assertEquals(List.of("Tokyo - JP", "Sydney - AU"), pageCities(main));
        AppDriver.click(savedList(main).getChildAt(0));
        assertEquals(List.of("Sydney - AU"), pageCities(main));
        // Turning it back on restores the current-location page at the front.
        current.setChecked(true);
        AppDriver.idle();
        assertEquals(List.of("Paris - FR", "Sydney - AU"), pageCities(main));
    }

    @Test
    public void withoutALocationFixTheSwitchAndRemovalLeaveTheCityPages() throws Exception {
        save("Tokyo", "Sydney", "Paris");
        // With GPS disabled there is no fix, so the pages at launch are only the saved cities:
        // Tokyo, Sydney, Paris.
        org.robolectric.Shadows.shadowOf((android.location.LocationManager) driver.app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        MainActivity main = locationsPage(AppDriver.launch(MainActivity.class));
        AppDriver.click(savedList(main).getChildAt(0));
        assertEquals(List.of("Sydney - AU", "Paris - FR"), pageCities(main));
        SwitchCompat current = main.findViewById(R.id.swt_current_location);
        // Turning the switch off then changes nothing, because no current-location page exists to
        // remove.
        current.setChecked(false);
        AppDriver.idle();
        assertEquals(List.of("Sydney - AU", "Paris - FR"), pageCities(main));
    }

    @Test
    public void removingTheLastCityWithTheSwitchOffIsRefused() throws Exception {
        save("Tokyo");
        // With the switch stored as off, Tokyo is the only page, so removing it would leave none.
        Hawk.put("KEY_CURRENT_LOCATION", false);
        MainActivity main = locationsPage(AppDriver.launch(MainActivity.class));
        AppDriver.click(savedList(main).getChildAt(0));
        // The refusal shows an alert that is closed with its OK button, and the saved city and its
        // page stay.
        assertAlert();
        assertEquals(List.of("Tokyo"), savedNames());
        assertEquals(List.of("Tokyo - JP"), pageCities(main));
    }

    @Test
    public void switchingOffWithNoSavedCityIsRefused() throws Exception {
        MainActivity main = locationsPage(AppDriver.launch(MainActivity.class));
        SwitchCompat current = main.findViewById(R.id.swt_current_location);
        // With no saved city, switching off would leave no page, so it is refused and both the
        // switch and the stored flag stay on.
        current.setChecked(false);
        AppDriver.idle();
        assertAlert();
        assertTrue(current.isChecked());
        assertTrue(Hawk.get("KEY_CURRENT_LOCATION", false));
        assertEquals(List.of("Paris - FR"), pageCities(main));
    }

    /**
     * Checks that the latest dialog is showing, then closes it with its OK button.
     */
    private static void assertAlert() {
        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        assertTrue(alert.isShowing());
        AppDriver.click(alert.findViewById(R.id.btn_ok));
        assertTrue(!alert.isShowing());
    }

    @Test
    public void backIconReturnsToTheWeatherAndSavedPagesComeBackAfterARestart() throws Exception {
        save("Tokyo");
        MainActivity main = locationsPage(AppDriver.launch(MainActivity.class));
        // The back icon on the locations page returns the pager to page 0.
        AppDriver.click(main.findViewById(R.id.iv_back_edit_location));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_weather)).getCurrentItem());
        pick("sydney");
        // After the driver stops and the server restarts, a new MainActivity rebuilds its pages
        // from storage, keeping Tokyo then Sydney after the current location.
        driver.stop();
        driver.withServer();
        MainActivity again = AppDriver.launch(MainActivity.class);
        assertEquals(List.of("Paris - FR", "Tokyo - JP", "Sydney - AU"), pageCities(again));
    }
}

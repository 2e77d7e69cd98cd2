/*
 * Shows one weather page per city in a ViewPager with a circle indicator, with an optional
 * current-location page placed first. Pages are built from the saved city list when the view is
 * created. After that, event-bus events add a city, remove one by position, turn the
 * current-location page on or off, or jump to page 0. Every change edits the shared pages list,
 * builds a fresh adapter over it and re-attaches the indicator, so the pages list alone decides
 * the page order. Events reach the fragment only between onCreateView and onDestroyView, where it
 * registers and unregisters itself.
 */
package com.ralretra.weatherlive.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.hawk.Hawk;
import com.ralretra.weatherlive.R;
import com.ralretra.weatherlive.model.ItemCity;
import com.ralretra.weatherlive.model.ItemPage;
import com.ralretra.weatherlive.model.ItemWeatherAll;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CheckedHolder;
import unnamed.CityHolder;
import unnamed.CityPositionHolder;
import unnamed.EventBusProvider;
import unnamed.GpsTracker;
import unnamed.ItemPageAdapter;
import unnamed.VisibleHolder;

public class FragmentWeather extends Fragment {
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; the two bound views
     * can be used only between those calls.
     */
    Unbinder unbinder;
    @BindView(R.id.vp_weather)
    ViewPager vpWeather;
    @BindView(R.id.circle_indicator)
    CircleIndicator circleIndicator;
    private ItemPageAdapter pagerAdapter;
    private FragmentChild childFragment;
    /**
     * Last city position received by onRemove; it is read only inside that method.
     */
    private int removePosition;
    private GpsTracker locationHelper;
    /**
     * Scratch city shared by the loading, add and location paths; addPagerChild reads it, so each
     * caller sets it first.
     */
    private ItemCity currentCity;
    /**
     * Page order shown by the pager: the current-location page at index 0 when present, then one
     * page per saved city in list order.
     */
    private ArrayList<ItemPage> pages = new ArrayList<>();
    /**
     * Page created by the latest successful initPagers; it stays null until a location fix and is
     * used to find that page again for removal.
     */
    private ItemPage currentPage;
    private ArrayList<ItemCity> cities = new ArrayList<>();
    private ArrayList<ItemWeatherAll> weathers =  new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_weather, container, false);
        // Views are bound before registering, because every event handler touches vpWeather or
        // circleIndicator.
        unbinder = ButterKnife.bind(this, v);
        EventBusProvider.getInstance().register(this);

        // Pages are rebuilt from storage each time the view is created, starting from an empty
        // list.
        checkPagerChild();

        return v;
    }

    /**
     * Clears pages, adds the location page when KEY_CURRENT_LOCATION is on, then appends one page
     * per stored city.
     */
    private void checkPagerChild() {
        Log.e("FragmentWeather", "checkPagerChild: " );
        pages.clear();

        // An unset flag counts as on, so a first run tries to add the location page.
        if(Hawk.get("KEY_CURRENT_LOCATION", true)){
            initPagers();
        }

        if(cities != null) {
            cities.clear();
        }

        // Null when no city was ever saved; then only the location page, if any, is shown.
        cities = Hawk.get("KEY_ARRAY_ITEM");

        //Kiem tra co bao nhieu fragment child
        if (cities != null) {
            for (ItemCity city : cities) {
                currentCity = city;

                // Weather lists are stored per city under a key ending in the latitude string,
                // e.g. KEY_WEATHER_ALL followed by "21.02".
                weathers = Hawk.get("KEY_WEATHER_ALL" + currentCity.getLatitude());

                if (weathers != null) {
                    for (ItemWeatherAll w : weathers) {
                        Log.e("FragmentWeather", "onCreateView: " + currentCity.getLatitude() + " --- " + w.getItemWeatherCurrent().getLatitude());

                        // Matching uses exact string equality, so "21.0" and "21.00" differ; when
                        // several entries match, the last one written under KEY_ITEM_WEATHER plus
                        // that latitude stays.
                        if (currentCity.getLatitude().equals(w.getItemWeatherCurrent().getLatitude())) {
                            Hawk.put("KEY_ITEM_WEATHER" + currentCity.getLatitude(), w);
                        }
                    }
                }

                // The city's page is appended whether or not matching weather was found.
                addPagerChild();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdd(CityHolder event) {
        currentCity = event.getCity();

        cities = Hawk.get("KEY_ARRAY_ITEM");

        if(cities != null ){

            if(isNewCity(cities, currentCity)) {
                cities.add(currentCity);
                addPagerChild();

                Hawk.put("KEY_ARRAY_ITEM", cities);

            }
        } else {
            // No saved list yet, so a new one is started with this city.
            cities = new ArrayList<>();
            cities.add(currentCity);
            addPagerChild();

            Hawk.put("KEY_ARRAY_ITEM", cities);

        }
    }

    /**
     * Returns false at the first item whose name matches the city's after trimming and
     * lower-casing, e.g. " Paris" against "paris "; an empty list gives true.
     */
    public boolean isNewCity(List<ItemCity> items, ItemCity city){
        boolean isnew = true;
        for(ItemCity i : items){
            String location1 = i.getCityName().trim().toLowerCase();
            String location2 = city.getCityName().trim().toLowerCase();

            if(location1.equals(location2)){
                isnew=false;
                break;
            }
        }

        return isnew;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickLocation(VisibleHolder event) {
        if (event.getVisible()) {
            locationHelper = new GpsTracker(getActivity());

            //Chuyen sang pager 0 la pager dien ra vi tri hien tai
            vpWeather.setCurrentItem(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemove(CityPositionHolder event){
        currentCity = event.getCity();
        removePosition = event.getPosition();

        // The +1 skips the current-location page at index 0 while there is one, so city
        // position 2 removes page 3; without it, city position 2 removes page 2.
        pages.remove(removePosition + (pages.contains(currentPage) ? 1 : 0));

        pagerAdapter = new ItemPageAdapter(getChildFragmentManager(), pages);

        pagerAdapter.notifyDataSetChanged();

        // The indicator is re-attached after setAdapter so its dots follow the new adapter's page
        // count.
        vpWeather.setAdapter(pagerAdapter);
        circleIndicator.setViewPager(vpWeather);
    }

    /**
     * Appends a page for currentCity at the end of pages; its child fragment gets that city's
     * latitude and longitude strings.
     */
    private void addPagerChild() {
        childFragment = FragmentChild.newInstance(currentCity.getLatitude(), currentCity.getLongitude());

        Log.e("FragmentWeather", "initPagerChild: " + currentCity.getLatitude() + " --Lon: " + currentCity.getLongitude());

        // Inserting at pages.size() is a plain append.
        pages.add(pages.size(), new ItemPage(childFragment));

        pagerAdapter = new ItemPageAdapter(getChildFragmentManager(), pages);
        pagerAdapter.notifyDataSetChanged();

        vpWeather.setAdapter(pagerAdapter);
        circleIndicator.setViewPager(vpWeather);
    }

    /**
     * On a fix, saves KEY_LAT and KEY_LON, which NotificationService reads, and inserts a location
     * page at index 0 ahead of the city pages.
     */
    private void initPagers() {
        locationHelper = new GpsTracker(getActivity());

        // Without a fix, no page is added and the settings dialog is shown. Index 0 then holds a
        // saved city, and currentPage is not in the list.
        if (locationHelper.canGetLocation()) {
            double latitude = locationHelper.getLatitude();
            double longitude = locationHelper.getLongitude();

            Log.e("FragmentWeather", "initPagers: " + latitude + " --- " + longitude);

            Hawk.put("KEY_LAT", latitude);
            Hawk.put("KEY_LON", longitude);

            // This city exists only for the page and is never added to the saved city list.
            currentCity = new ItemCity("1", "", "Current Location", String.valueOf(latitude), String.valueOf(longitude), "DEV", "");

            childFragment = FragmentChild.newInstance(currentCity.getLatitude(), currentCity.getLongitude());

            Log.e("FragmentWeather", "initPagerChild: " + currentCity.getLatitude() + " --Lon: " + currentCity.getLongitude());

            currentPage = new ItemPage(childFragment);
            pages.add(0, currentPage);

            pagerAdapter = new ItemPageAdapter(getChildFragmentManager(), pages);
            pagerAdapter.notifyDataSetChanged();

            vpWeather.setAdapter(pagerAdapter);
            circleIndicator.setViewPager(vpWeather);

        } else {
            locationHelper.showSettingsDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickCurrent(CheckedHolder event) {
        boolean isChecked = event.getChecked();

        // Checked adds the current-location page at index 0 again. Unchecked removes it, if one
        // was added.
        if (isChecked) {
            reloadCurrentLocation();
        } else {
            removeCurrentPage();
        }
    }

    private void reloadCurrentLocation() {
        initPagers();
    }

    /**
     * Removal matches the currentPage object itself; if that page is null or not in pages, the
     * list stays the same and the adapter is still rebuilt.
     */
    private void removeCurrentPage() {
        pages.remove(currentPage);

        pagerAdapter = new ItemPageAdapter(getChildFragmentManager(), pages);
        pagerAdapter.notifyDataSetChanged();

        vpWeather.setAdapter(pagerAdapter);
        circleIndicator.setViewPager(vpWeather);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // After unregistering, bus events no longer reach these handlers, so they do not run
        // against the views that unbind just cleared.
        EventBusProvider.getInstance().unregister(this);
    }

}

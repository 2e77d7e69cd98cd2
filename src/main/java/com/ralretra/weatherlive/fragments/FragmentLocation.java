/*
 * Manages the saved city list and the "use current location" switch. The list is loaded from Hawk
 * under KEY_ARRAY_ITEM, shown through CityListAdapter, and written back after each add or remove;
 * the switch value is kept under KEY_CURRENT_LOCATION. Changes are announced on a shared event bus
 * as CheckedHolder, CityPositionHolder and EnabledHolder posts, and cities that arrive as
 * CityHolder events are appended. The fragment registers on the bus in onCreateView and
 * unregisters in onDestroyView, so events reach it only while its view exists.
 */
package com.ralretra.weatherlive.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.orhanobut.hawk.Hawk;
import com.ralretra.weatherlive.R;
import com.ralretra.weatherlive.activities.SearchLocationActivity;
import com.ralretra.weatherlive.model.ItemCity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdUtils;
import unnamed.CityListAdapter;
import unnamed.CityHolder;
import unnamed.EnabledHolder;
import unnamed.CheckedHolder;
import unnamed.CityPositionHolder;
import unnamed.OnCityItemListener;
import unnamed.EventBusProvider;

public class FragmentLocation extends Fragment implements OnCityItemListener{
    /**
     * Returned by ButterKnife.bind; onDestroyView uses it to clear the view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_current_location)
    TextView tvCurrentLocation;
    @BindView(R.id.swt_current_location)
    SwitchCompat swtCurrentLocation;
    @BindView(R.id.iv_back_edit_location)
    ImageView ivBackEditLocation;
    @BindView(R.id.rl_ads_edit_location)
    RelativeLayout rlAdsEditLocation;
    @BindView(R.id.rv_search_location)
    RecyclerView rvSearchLocation;
    @BindView(R.id.btn_search_location)
    Button btnSearchLocation;
    /**
     * The adapter shows this same list instance and Hawk saves it, so an edit here changes both.
     */
    private ArrayList<ItemCity> cityList;
    private CityListAdapter cityAdapter;
    private Dialog alertDialog;
    /**
     * Holds the city from the most recent CityHolder handled in onAdd.
     */
    private ItemCity currentCity;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_location, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBusProvider.getInstance().register(this);
        // The list is set up before loadCurrentLocationState attaches the switch listener, so
        // cityList exists when that listener reads it.
        setupRecyclerView();
        setupAds();
        loadCurrentLocationState();
        return view;
    }

    private void loadCurrentLocationState() {
        // Defaults to true when nothing has been stored.
        boolean isCurrent = Hawk.get("KEY_CURRENT_LOCATION", true);
        // The checked state is restored before the listener is attached, so restoring it does not
        // persist the value or post an event.
        swtCurrentLocation.setChecked(isCurrent);
        setupSwitchListener();
    }

    private void setupSwitchListener() {
        swtCurrentLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored before branching; the empty-list branch below writes true back over it.
                Hawk.put("KEY_CURRENT_LOCATION", isChecked);
                if (isChecked) {
                    CheckedHolder checkedHolder = new CheckedHolder();
                    checkedHolder.setChecked(true);
                    EventBusProvider.getInstance().post(checkedHolder);
                } else {
                    // With no saved cities, turning the switch off is refused: an alert shows and
                    // the switch goes back on. That setChecked(true) fires this listener again
                    // with isChecked true, which posts a CheckedHolder(true).
                    if (cityList.size() <= 0 || cityList == null) {
                        showAlertDialog();
                        Hawk.put("KEY_CURRENT_LOCATION", true);
                        swtCurrentLocation.setChecked(true);
                    } else {
                        CheckedHolder checkedHolder = new CheckedHolder();
                        checkedHolder.setChecked(false);
                        EventBusProvider.getInstance().post(checkedHolder);
                    }
                }
            }
        });
    }

    private void setupAds() {
        // The ad is placed into rlAdsEditLocation only when AdUtils reports the "ad_location" slot
        // as enabled.
        if (AdUtils.isAdEnabled(getActivity(), "ad_location")) {
            AdUtils.showAd(getActivity(), "ad_location", rlAdsEditLocation, R.layout.layout_ads_setting);
        }
    }

    private void setupRecyclerView() {
        // Falls back to an empty list when nothing is saved, so cityList is set after this call.
        cityList = Hawk.get("KEY_ARRAY_ITEM", new ArrayList());
        rvSearchLocation.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSearchLocation.setHasFixedSize(true);
        cityAdapter = new CityListAdapter(getActivity(), cityList);
        // setItems receives the same list the constructor already got.
        cityAdapter.setItems(cityList);
        rvSearchLocation.setAdapter(cityAdapter);
        cityAdapter.setOnCityItemListener(this);
    }

    @Override
    public void onCityItemClick(ItemCity city, int position) {
        boolean isCurrent = Hawk.get("KEY_CURRENT_LOCATION", true);
        // Removal is refused while the current-location switch is off and at most one city is
        // saved. With isCurrent false and one city, the alert shows. With isCurrent true, that
        // city is removed and the list becomes empty.
        if ((cityList.size() == 1 || cityList.size() <= 0) && !isCurrent) {
            showAlertDialog();
        } else {
            // remove uses ItemCity equality and drops the first match. The position posted below
            // is the one the adapter reported, not recomputed from the list.
            cityList.remove(city);
            cityAdapter.setItems(cityList);
            // Saved right after removal so the stored list matches what is on screen.
            Hawk.put("KEY_ARRAY_ITEM", cityList);
            CityPositionHolder holder = new CityPositionHolder();
            holder.setCity(city);
            holder.setPosition(position);
            // Subscribers receive both the removed city and its former position.
            EventBusProvider.getInstance().post(holder);
        }
    }

    private void showAlertDialog() {
        // A new dialog is built on every call. The field keeps only the latest one, and that is
        // the one onDestroyView dismisses.
        alertDialog = new Dialog(getActivity());
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.layout_alert);
        Button btnOk = alertDialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Delivered on the main thread, so the adapter can be updated directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdd(CityHolder cityHolder) {
        currentCity = cityHolder.getCity();
        boolean isNewCity = false;
        // With an empty list there is nothing to compare against, so the duplicate check is
        // skipped.
        if (cityList.size() == 0) {
            cityList.add(currentCity);
            cityAdapter.setItems(cityList);
        } else {
            isNewCity = isNewCity(cityList, currentCity);
            if (isNewCity) {
                cityList.add(currentCity);
                cityAdapter.setItems(cityList);
            }
        }
        // Saved even when the city was a duplicate and the list did not change.
        Hawk.put("KEY_ARRAY_ITEM", cityList);
    }

    /**
     * Names are compared after trimming and lower-casing, so " Paris" and "paris" count as the
     * same city. The first match returns false, and an empty list returns true.
     */
    public boolean isNewCity(List<ItemCity> cities, ItemCity item) {
        boolean isNewCity = true;
        for (ItemCity city : cities) {
            if (city.getCityName().trim().toLowerCase().equals(item.getCityName().trim().toLowerCase())) {
                isNewCity = false;
                return isNewCity;
            }
        }
        return isNewCity;
    }

    @OnClick({R.id.iv_back_edit_location, R.id.btn_search_location })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_edit_location:
                // The back icon does not close the fragment itself; it posts EnabledHolder(true)
                // for whichever subscribers act on it.
                EnabledHolder enabledHolder = new EnabledHolder();
                enabledHolder.setEnabled(true);
                EventBusProvider.getInstance().post(enabledHolder);
                break;
            case R.id.btn_search_location:
                openSearchLocation();
                break;
        }
    }

    private void openSearchLocation() {
        startActivity(new Intent(getActivity(), SearchLocationActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering matches the registration in onCreateView; after it, onAdd no longer runs
        // against the cleared view fields.
        unbinder.unbind();
        EventBusProvider.getInstance().unregister(this);
        // Null when no alert has been shown since the fragment was created.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }
}

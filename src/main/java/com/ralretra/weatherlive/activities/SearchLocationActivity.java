/*
 * Lets the user browse and search a city list and returns the chosen city by posting it on the
 * event bus. setupViews creates the city database and attaches the text and search listeners, then
 * fills the adapter with every city. Each text change or confirmed search replaces the adapter's
 * contents with the database's matches, and closing the search restores the full list. Picking a
 * city posts a holder with it and finishes the activity, so the receiver must already be
 * registered on the bus.
 */
package com.ralretra.weatherlive.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mancj.materialsearchbar.MaterialSearchBar;
import com.ralretra.weatherlive.R;
import com.ralretra.weatherlive.model.ItemCity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CityDatabase;
import unnamed.CityHolder;
import unnamed.SearchCityListAdapter;
import unnamed.EventBusProvider;
import unnamed.OnCityClickListener;

/**
 * The adapter reaches onCityClick through this interface once setListener has run in setupViews.
 */
public class SearchLocationActivity extends AppCompatActivity implements OnCityClickListener {
  private CityDatabase cityProvider;
  @BindView(R.id.search_view)
  MaterialSearchBar searchView;
  @BindView(R.id.rv_search_location)
  RecyclerView rvSearchLocation;
  @BindView(R.id.iv_back_edit_location)
  ImageView ivBackEditLocation;
  private SearchCityListAdapter cityAdapter;
  private ArrayList<String> suggestions = new ArrayList<>();

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_search_location);
    ButterKnife.bind(this);
    setupViews();
  }

  private void setupViews() {
    rvSearchLocation.setLayoutManager(new LinearLayoutManager(this));
    // The list's own size does not depend on its contents, so the RecyclerView can skip relaying
    // itself out when items change.
    rvSearchLocation.setHasFixedSize(true);
    cityProvider = new CityDatabase(this);

    searchView.addTextChangeListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        List<String> lastSuggestions = new ArrayList<>();
        for (String suggestion : lastSuggestions) {
          if (suggestion.toLowerCase().contains(searchView.getText().toLowerCase()))
            lastSuggestions.add(suggestion);
        }
        searchView.setLastSuggestions(lastSuggestions);
        // Each keystroke queries the database with the whole current text; typing three letters
        // runs three searches.
        search(s.toString());
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    searchView.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
      @Override
      public void onSearchStateChanged(boolean enabled) {
        //opening or closing a search
        if (!enabled)
          cityAdapter.setCities(cityProvider.getAllCities());
      }

      @Override
      public void onSearchConfirmed(CharSequence text) {
        //searching
        search(text.toString());
      }

      @Override
      public void onButtonClicked(int buttonCode) {
      }
    });

    // The list starts with every city, and the listener set just after lets row clicks reach
    // onCityClick.
    cityAdapter = new SearchCityListAdapter(this, cityProvider.getAllCities());
    rvSearchLocation.setAdapter(cityAdapter);
    cityAdapter.setListener(this);
  }

  private void search(String cityName) {
    cityAdapter.setCities(cityProvider.searchCities(cityName));
  }

  @OnClick(R.id.iv_back_edit_location)
  public void onViewClicked() {
    onBackPressed();
  }

  @Override
  public void onCityClick(ItemCity city) {
    // The city is wrapped in a new holder for the bus, and finish then returns to the previous
    // screen.
    CityHolder event = new CityHolder();
    event.setCity(city);
    EventBusProvider.getInstance().post(event);
    finish();
  }
}

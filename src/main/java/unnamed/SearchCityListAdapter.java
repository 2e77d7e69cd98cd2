/*
 * Reuses the parent's rows and wraps a position-free listener in the parent's listener type,
 * dropping the position.
 */
package unnamed;

import android.content.Context;

import com.ralretra.weatherlive.model.ItemCity;

import java.util.List;

/**
 * The search's city list: the same rows, a tap reports only the city.
 */
public class SearchCityListAdapter extends CityListAdapter {

    public SearchCityListAdapter(Context context, List<ItemCity> cities) {
        super(context, cities);
    }

    public void setCities(List<ItemCity> cities) {
        setItems(cities);
    }

    public void setListener(final OnCityClickListener listener) {
        // Each call replaces the listener set before. The wrapper calls the given listener without
        // a null check, so it must be non-null.
        setOnCityItemListener(new OnCityItemListener() {
            @Override
            public void onCityItemClick(ItemCity city, int position) {
                listener.onCityClick(city);
            }
        });
    }
}

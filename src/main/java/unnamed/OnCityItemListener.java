/*
 * Callback for a tapped row, giving the city and its adapter position.
 */
package unnamed;

import com.ralretra.weatherlive.model.ItemCity;

public interface OnCityItemListener {
    void onCityItemClick(ItemCity city, int position);
}

/*
 * Callback for a chosen city when the row position does not matter.
 */
package unnamed;

import com.ralretra.weatherlive.model.ItemCity;

public interface OnCityClickListener {
    void onCityClick(ItemCity city);
}

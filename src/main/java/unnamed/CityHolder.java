package unnamed;

import com.ralretra.weatherlive.model.ItemCity;

/**
 * Posted when a city is chosen in the search.
 */
public class CityHolder {
    private ItemCity city;

    public ItemCity getCity() {
        return city;
    }

    public void setCity(ItemCity city) {
        this.city = city;
    }
}

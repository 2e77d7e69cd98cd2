package unnamed;

import com.ralretra.weatherlive.model.ItemCity;

/**
 * Posted when a saved city is removed, with the position it had in the list.
 */
public class CityPositionHolder {
    private ItemCity city;
    private int position;

    public ItemCity getCity() {
        return city;
    }

    public void setCity(ItemCity city) {
        this.city = city;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

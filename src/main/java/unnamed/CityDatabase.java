/*
 * Reads the whole city file once, in the constructor, into memory. Later lookups only scan that
 * list and never touch the file again.
 */
package unnamed;

import android.content.Context;

import com.ralretra.weatherlive.model.ItemCity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The cities a user can add, read from assets/cities.csv (name,country,latitude,longitude).
 */
public class CityDatabase {
    private ArrayList<ItemCity> cities = new ArrayList<>();

    public CityDatabase(Context context) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("cities.csv"), StandardCharsets.UTF_8))) {
            // Skips the header row.
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split(",");
                // Rows that do not split into exactly four fields are dropped, so a name
                // containing a comma leaves that city out.
                if (fields.length == 4) {
                    // Ids count from 1 in the order rows are accepted, so a dropped row leaves no
                    // gap; for example, the third accepted city gets "3".
                    cities.add(new ItemCity(String.valueOf(cities.size() + 1), fields[1], fields[0], fields[2], fields[3], "DB", ""));
                }
            }
        } catch (IOException e) {
            // A missing or unreadable file leaves the list empty or partly filled instead of
            // failing the caller.
            e.printStackTrace();
        }
    }

    public ArrayList<ItemCity> getAllCities() {
        // Returns a new list, so callers can change it without altering the loaded cities; the
        // ItemCity objects inside are the same ones.
        return new ArrayList<>(cities);
    }

    /**
     * The cities whose name contains the text, ignoring case and surrounding spaces.
     */
    public ArrayList<ItemCity> searchCities(String text) {
        // An empty or all-space query becomes "", which every name contains, so it returns all
        // cities.
        String query = text.trim().toLowerCase(Locale.ROOT);
        ArrayList<ItemCity> found = new ArrayList<>();
        for (ItemCity city : cities) {
            if (city.getCityName().toLowerCase(Locale.ROOT).contains(query)) {
                found.add(city);
            }
        }
        return found;
    }
}

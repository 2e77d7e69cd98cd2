package com.ralretra.weatherlive.model;

/**
 * A saved or searchable place. Coordinates are kept as strings: FragmentChild parses them and uses
 * the latitude text as part of its cache key.
 */
public class ItemCity {
    private String id;
    private String country;
    private String cityName;
    private String latitude;
    private String longitude;
    private String source;
    private String timeZone;

    public ItemCity(String id, String country, String cityName, String latitude, String longitude, String source, String timeZone) {
        this.id = id;
        this.country = country;
        this.cityName = cityName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.source = source;
        this.timeZone = timeZone;
    }

    public String getCountry() {
        return country;
    }

    public String getCityName() {
        return cityName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}

/*
 * Plain holder for one place's current conditions: a caller fills it field by field through the
 * setters, and screens read it back through the getters. No parsing, unit conversion or checking
 * happens here, so every value stays exactly the text the caller stored, and a field never set
 * reads as null.
 */
package com.ralretra.weatherlive.model;

/**
 * Current conditions of one place, as text from the reply. latitude is the cache key's suffix.
 */
public class ItemWeatherCurrent {
    /**
     * Kept as text rather than a number so that the key suffix matches the stored string character
     * for character; parsing and re-formatting could change it, for example "48.850" would come
     * back as "48.85" and name a different key.
     */
    private String latitude;
    private String longitude;
    private String cityName;
    private String countryName;
    /**
     * Nothing ties the date to the place fields. A caller that reuses one object for another place
     * must set every field again, or the old values remain.
     */
    private String date;
    private String icon;
    private String humidity;
    private String wind;
    private String pressure;
    private String temp;
    private String weather;
    private String windDirection;
    private String dew;
    private String cloud;
    private String uv;
    private String vision;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public String getDew() {
        return dew;
    }

    public void setDew(String dew) {
        this.dew = dew;
    }

    public String getCloud() {
        return cloud;
    }

    public void setCloud(String cloud) {
        this.cloud = cloud;
    }

    public String getUv() {
        return uv;
    }

    public void setUv(String uv) {
        this.uv = uv;
    }

    public String getVision() {
        return vision;
    }

    public void setVision(String vision) {
        this.vision = vision;
    }
}

/*
 * Plain holder of one forecast day's values as strings, shared through the ItemWeatherWidget
 * subclass by the widget rows; it has no logic, so unset fields read as null.
 */
package com.ralretra.weatherlive.model;

/**
 * One day of the seven-day list; rain holds the relative humidity.
 */
public class ItemWeatherSevenDay {
    /**
     * Min and max are separate strings, and nothing checks that min is not above max.
     */
    private String tempMin;
    private String tempMax;
    private String dayOfWeek;
    private String icon;
    private String weather;
    private String rain;

    public String getTempMin() {
        return tempMin;
    }

    public void setTempMin(String tempMin) {
        this.tempMin = tempMin;
    }

    public String getTempMax() {
        return tempMax;
    }

    public void setTempMax(String tempMax) {
        this.tempMax = tempMax;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getRain() {
        return rain;
    }

    public void setRain(String rain) {
        this.rain = rain;
    }
}

/*
 * Groups one location's current weather with its hourly and seven-day lists; the no-argument
 * constructor leaves all three null until the setters run.
 */
package com.ralretra.weatherlive.model;

import java.util.ArrayList;

public class ItemWeatherAll {
    /**
     * FragmentWeather matches these entries to saved cities by this object's latitude string.
     */
    private ItemWeatherCurrent itemWeatherCurrent ;
    private ArrayList<ItemHourWeather> arrWeatherHour ;
    private ArrayList<ItemWeatherSevenDay> arrWeatherSeven;

    public ItemWeatherAll() {
    }

    /**
     * Keeps the given list references rather than copies, so later changes to those lists show
     * through here.
     */
    public ItemWeatherAll(ItemWeatherCurrent itemWeatherCurrent, ArrayList<ItemHourWeather> arrWeatherHour, ArrayList<ItemWeatherSevenDay> arrWeatherSeven) {
        this.itemWeatherCurrent = itemWeatherCurrent;
        this.arrWeatherHour = arrWeatherHour;
        this.arrWeatherSeven = arrWeatherSeven;
    }

    public ItemWeatherCurrent getItemWeatherCurrent() {
        return itemWeatherCurrent;
    }

    public void setItemWeatherCurrent(ItemWeatherCurrent itemWeatherCurrent) {
        this.itemWeatherCurrent = itemWeatherCurrent;
    }

    public ArrayList<ItemWeatherSevenDay> getArrWeatherSeven() {
        return arrWeatherSeven;
    }

    public void setArrWeatherSeven(ArrayList<ItemWeatherSevenDay> arrWeatherSeven) {
        this.arrWeatherSeven = arrWeatherSeven;
    }

    public ArrayList<ItemHourWeather> getArrWeatherHour() {
        return arrWeatherHour;
    }

    public void setArrWeatherHour(ArrayList<ItemHourWeather> arrWeatherHour) {
        this.arrWeatherHour = arrWeatherHour;
    }
}

package com.ralretra.weatherlive.model;

/**
 * One row of the home-screen widget: the same day values as the seven-day list.
 */
public class ItemWeatherWidget extends ItemWeatherSevenDay {
}

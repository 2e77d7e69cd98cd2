package com.ralretra.weatherlive.model;

/**
 * One point of the hourly chart: the hour text and the temperature text from the reply.
 */
public class ItemHourWeather {
    private String hour;
    private String temp;

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }
}

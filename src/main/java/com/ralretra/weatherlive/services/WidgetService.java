/*
 * Each widget row shows one forecast day: a three-letter weekday, humidity, a min–max range in the
 * chosen unit and a small icon from the assets. A factory reads the widget id and the JSON from
 * its intent when it is constructed, and parses the JSON into the service's list in onCreate.
 * getCount and getViewAt then read that list by position. onDataSetChanged is empty, so rows
 * change only when a new factory is created.
 */
package com.ralretra.weatherlive.services;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.orhanobut.hawk.Hawk;
import com.ralretra.weatherlive.R;
import com.ralretra.weatherlive.model.ItemWeatherWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AssetImageLoader;
import unnamed.TemperatureConverter;

/**
 * Supplies rows for a collection widget from forecast JSON passed as an intent extra. widgets
 * belongs to the service, so every factory's onCreate replaces the rows it holds.
 */
public class WidgetService extends RemoteViewsService {
    /**
     * Rows are kept in data-array order, so factory position n is the n-th entry.
     */
    private ArrayList<ItemWeatherWidget> widgets = new ArrayList<>();

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each factory's onCreate parses its own extra into the shared widgets list, in place of
        // the rows there.
        return new WidgetFactory(getApplicationContext(), intent);
    }

    /**
     * Clears the list and then refills it; a JSONException partway through keeps the rows parsed
     * before it, and a malformed response leaves the list empty.
     */
    private void parseWidgetJson(String response) {
        widgets.clear();
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONArray jsonArr = jsonObj.getJSONArray("data");

            for (int i = 0; i < jsonArr.length(); i++) {
                ItemWeatherWidget item = new ItemWeatherWidget();
                JSONObject jsonSub = jsonArr.getJSONObject(i);

                String dateInt = jsonSub.getString("ts");
                String max_temp = jsonSub.getString("max_temp");
                String min_temp = jsonSub.getString("min_temp");
                // The rh value is stored through setRain and later shown as humidity.
                String rh = jsonSub.getString("rh");

                JSONObject jsonObject = jsonSub.getJSONObject("weather");
                String icon = jsonObject.getString("icon");
                String description = jsonObject.getString("description");

                // ts holds epoch seconds, converted to milliseconds; the weekday is the full name
                // in the default locale, e.g. Monday.
                long mtimestamp = Long.valueOf(dateInt);
                Date timestamp = new Date(mtimestamp * 1000);
                SimpleDateFormat dayOfWeek = new SimpleDateFormat("EEEE");
                String dayOfWeekFormat = dayOfWeek.format(timestamp);

                item.setTempMin(min_temp);
                item.setTempMax(max_temp);
                item.setDayOfWeek(dayOfWeekFormat);
                //Icon
                item.setIcon(icon);
                //Description
                item.setWeather(description);
                item.setRain(rh);

                widgets.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    class WidgetFactory implements RemoteViewsService.RemoteViewsFactory {
        private int appWidgetId;
        private Context context;
        private String responseJson;

        WidgetFactory(Context context, Intent intent) {
            this.context = context;
            // Falls back to INVALID_APPWIDGET_ID when the extra is absent; the id is stored but
            // read nowhere in this class.
            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            // The JSON comes from the KEY_RESPONSE_WIDGET extra and is parsed once, in onCreate.
            responseJson = intent.getStringExtra("KEY_RESPONSE_WIDGET");
        }

        @Override
        public void onCreate() {
            Log.e("WidgetService", "onCreate: ");

            parseWidgetJson(responseJson);

            SystemClock.sleep(3000);
        }

        @Override
        public void onDataSetChanged() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public int getCount() {
            Log.e("WidgetService", "getCount: " + widgets.size());

            return widgets.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_item_widget);

            String day = widgets.get(position).getDayOfWeek().substring(0, 3).toUpperCase();
            String rh = "Humid: " + widgets.get(position).getRain() + "%";
            float minTemp = Float.parseFloat(widgets.get(position).getTempMin());
            float maxTemp = Float.parseFloat(widgets.get(position).getTempMax());
            int minTemperature;
            int maxTemperature;

            boolean isFahrenheit = Hawk.get("KEY_CHANGE_TEMP", false);

            if (!isFahrenheit) {
                minTemperature = Math.round(minTemp);
                maxTemperature = Math.round(maxTemp);
            } else {
                minTemperature = Math.round(TemperatureConverter.toFahrenheit(minTemp));
                maxTemperature = Math.round(TemperatureConverter.toFahrenheit(maxTemp));
            }

            String tempRange = minTemperature + " - " + maxTemperature;

            String icon = widgets.get(position).getIcon();

            remoteViews.setTextViewText(R.id.tv_day_of_week_widget, day);
            remoteViews.setTextViewText(R.id.tv_rain_widget, rh);
            remoteViews.setTextViewText(R.id.tv_temp_min_max_widget, tempRange);
            remoteViews.setImageViewBitmap(R.id.iv_icon_widget, AssetImageLoader.loadBitmap(context, "icon_small/" + icon + ".png"));
            // Each row pauses the calling thread 500 ms, so ten rows take at least five seconds in
            // total.
            SystemClock.sleep(500);

            return remoteViews;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the widget host use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // Every row uses the single layout_item_widget layout.
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // The row id is its position in widgets.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}

/*
 * Fetches current weather for the last saved location and shows it in a custom foreground
 * notification that has a close button. Each start command reads KEY_LAT and KEY_LON from Hawk,
 * builds the query and runs WeatherRequestTask. The task downloads the body in the background,
 * then on the main thread the JSON is parsed into the service's fields and the notification is
 * built from them. Tapping the close view sends ACTION_CLOSE, which the receiver registered in
 * onCreate turns into stopSelf; onDestroy unregisters that receiver.
 */
package com.ralretra.weatherlive.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.orhanobut.hawk.Hawk;
import com.ralretra.weatherlive.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AssetImageLoader;
import unnamed.NetworkUtils;
import unnamed.TemperatureConverter;

public class NotificationService extends Service {
    /**
     * Display fields, together with those below, are filled by parseWeatherJson and read by
     * showNotification, so they always hold the last parsed entry.
     */
    private String url;
    private String cityName;
    private String date;
    private String temperature;
    private String icon;
    private float temperatureValue;
    private String weatherDescription;
    /**
     * Stops the service when the notification's close view broadcasts ACTION_CLOSE.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_CLOSE")) {
                stopSelf();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        Log.e("NotificationService", "onCreate Notification()... ");

        registerCloseReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("NotificationService", "onStartCommand Notification()...");

        // These keys are written by FragmentWeather.initPagers when it gets a location fix.
        double latitude = Hawk.get("KEY_LAT");
        double longitude = Hawk.get("KEY_LON");

        // Without a network nothing is fetched, and any notification already shown stays as it
        // was.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The query asks for English text and metric units, e.g.
            // ?lang=en&key=…&lat=21.0&lon=105.8&units=M.
            String query = "?lang=en" + "&key=" + "YOUR_WEATHERBIT_API_KEY" + "&lat=" + latitude + "&lon=" + longitude + "&units=M";

            // The base comes from KEY_BASE_URL when it is set, otherwise from the built-in
            // default, and the current-weather endpoint is appended to it.
            url = Hawk.get("KEY_BASE_URL", "https://api.weatherbit.io/v2.0/") + "current" + query;

            //Noi Http dinh dang HttpClient
            new WeatherRequestTask().execute(url);
        }

        return START_STICKY;
    }

    /**
     * Reads the response's data array and overwrites the fields for each entry, so with several
     * entries the last one wins; a JSONException ends parsing and keeps whatever was set before
     * it.
     */
    private void parseWeatherJson(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONArray jsonArr = jsonObj.getJSONArray("data");

            for (int i = 0; i < jsonArr.length(); i++) {
                //jsonArr.getJSONObject(i) chuyen doi doi tuong JSON tai chi so thu i
                JSONObject jsonSub = jsonArr.getJSONObject(i);

                String locationCity = jsonSub.getString("city_name");
                String locationCountry = jsonSub.getString("country_code");
                String dateInt = jsonSub.getString("ts");
                // ts holds seconds since the epoch, e.g. 1700000000 becomes 1700000000000 ms,
                // which is then formatted as weekday plus dd/MM/yyyy in the default locale and
                // time zone.
                double yourDate = Double.valueOf(dateInt);
                Date newDate = new Date((long) (yourDate * 1000L));
                SimpleDateFormat dayOfWeek = new SimpleDateFormat("EEEE dd/MM/yyyy");
                String day = dayOfWeek.format(newDate);
                String temp = jsonSub.getString("temp");

                JSONObject object = jsonSub.getJSONObject("weather");

                String description = object.getString("description");

                String icon = object.getString("icon");

                // The unit is read for each entry; false or unset means Celsius.
                boolean isFahrenheit = Hawk.get("KEY_CHANGE_TEMP", false);

                String temperature;

                // Rounded once here, e.g. "23.6" becomes 24.0; the Celsius text then rounds that
                // whole value again.
                this.temperatureValue = Math.round(Float.parseFloat(temp));

                if (!isFahrenheit) {

                    temperature = Math.round(temperatureValue) + getResources().getString(R.string.tempC);

                } else {

                    // The Fahrenheit conversion starts from the already-rounded Celsius value, not
                    // the raw reading.
                    temperature = Math.round(TemperatureConverter.toFahrenheit(temperatureValue)) + getResources().getString(R.string.tempF);
                }

                cityName = locationCity;
                date = day;
                this.temperature = temperature;
                this.icon = icon;
                weatherDescription = description;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterCloseReceiver();
        super.onDestroy();

        Log.e("NotificationService", "onDestroy Notification()...");
    }

    private void showNotification() {
        // Fills the custom view from the parsed fields and makes the service foreground with id
        // 278; later calls with the same id update the same notification.
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification);

        remoteViews.setTextViewText(R.id.tv_city_noti, cityName);
        remoteViews.setTextViewText(R.id.tv_date_noti, date);
        remoteViews.setTextViewText(R.id.tv_temp_noti, temperature);
        remoteViews.setTextViewText(R.id.tv_weather_noti, weatherDescription);
        // The icon file is chosen by the API's icon code from icon_large in the assets.
        remoteViews.setImageViewBitmap(R.id.iv_icon_noti, AssetImageLoader.loadBitmap(this, "icon_large/" + icon + ".png"));

        // The close view sends an implicit ACTION_CLOSE broadcast that matches the filter in
        // registerCloseReceiver.
        remoteViews.setOnClickPendingIntent(R.id.iv_close_noti, PendingIntent.getBroadcast(this, 0, new Intent("ACTION_CLOSE"), 0));

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String channelName = getString(R.string.channel_name);

        // Channels exist only from O onward; creating an existing channel again updates it instead
        // of adding a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("Weather_App", channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        //Noi xuat hien cua notification
        startForeground(278, new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContent(remoteViews)
                .setChannelId("Weather_App")
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .build());
    }

    private void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter("ACTION_CLOSE");
        registerReceiver(closeReceiver, filter);
    }

    private void unregisterCloseReceiver() {
        unregisterReceiver(closeReceiver);
    }

    /**
     * doInBackground runs the download off the main thread; onPostExecute runs on the main thread,
     * where the fields and notification are updated.
     */
    class WeatherRequestTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("NotificationService", "onPreExecute: RequestWeatherApi");
        }

        @Override
        protected String doInBackground(String... params) {
            return fetchWeather(params);
        }

        @Override
        protected void onPostExecute(String s) {
            handleResponse(s);
        }

        /**
         * Returns the response body as a string, or null when the request throws IOException; the
         * connection manager is shut down in both cases.
         */
        protected String fetchWeather(String... params) {
            // Create a new HttpClient and Get Header
            String constructedUrl = params[0];

            String response = null;

            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(constructedUrl);

            try {
                response = EntityUtils.toString(httpclient.execute(httpget).getEntity());
            } catch (IOException e) {
                e.printStackTrace();
            }
            httpclient.getConnectionManager().shutdown();

            return response;
        }

        /**
         * A null response from a failed request leaves the fields and the notification unchanged.
         */
        protected void handleResponse(String s) {
            super.onPostExecute(s);

            if (s != null) {
                parseWeatherJson(s);
                showNotification();
            }
        }
    }
}

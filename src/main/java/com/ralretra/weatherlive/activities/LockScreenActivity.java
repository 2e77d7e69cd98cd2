/*
 * Lock-screen style activity that shows the current weather and a chart of hourly temperatures for
 * the device's position. onCreate binds the views and calls loadWeather. That gets coordinates
 * from GpsTracker and starts two AsyncTasks, one for current conditions and one for the hourly
 * forecast. Each task downloads its URL in the background and hands the body to a parse method on
 * the main thread. parseCurrentWeather fills the text views and icon. parseHourlyForecast fills
 * hourlyItems, which setupChart and updateChartData turn into the line chart and its hour labels.
 * Back is ignored, and a long press on the unlock icon or the call and camera shortcuts close the
 * screen.
 */
package com.ralretra.weatherlive.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.orhanobut.hawk.Hawk;
import com.ralretra.weatherlive.R;
import com.ralretra.weatherlive.model.ItemHourWeather;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.AssetImageLoader;
import unnamed.DateUtils;
import unnamed.GpsTracker;
import unnamed.NetworkUtils;
import unnamed.TemperatureFormatter;

public class LockScreenActivity extends AppCompatActivity implements View.OnLongClickListener {

    @BindView(R.id.img_bg_lock_screen)
    ImageView ivBgLockScreen;
    @BindView(R.id.tv_name_city_screen)
    TextView tvNameCityScreen;
    @BindView(R.id.tv_description_screen)
    TextView tvDescriptionScreen;
    @BindView(R.id.tv_temp_screen)
    TextView tvTempScreen;
    @BindView(R.id.line_chart_screen)
    LineChart lineChartScreen;
    @BindView(R.id.tv_date_screen)
    TextView tvDateScreen;
    @BindView(R.id.iv_icon_lock_screen)
    ImageView ivIconLockScreen;
    @BindView(R.id.tv_humi_screen)
    TextView tvHumiScreen;
    @BindView(R.id.tv_pressure_screen)
    TextView tvPressureScreen;
    @BindView(R.id.tv_wind_screen)
    TextView tvWindScreen;
    @BindView(R.id.iv_unlock)
    ImageView ivUnlock;
    @BindView(R.id.iv_camera_lock_screen)
    ImageView ivCameraLockScreen;
    @BindView(R.id.iv_call_lock_screen)
    ImageView ivCallLockScreen;

    private GpsTracker locationHelper;
    private String currentWeatherUrl;
    private String forecastUrl;
    /**
     * Shared between ForecastTask, the parser and the chart's axis formatter, which reads it on
     * every label draw. It is replaced in ForecastTask.onPreExecute.
     */
    private ArrayList<ItemHourWeather> hourlyItems;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_lock_screen);
        ButterKnife.bind(this);

        // Created before loadWeather so the list exists even if no forecast task ever runs.
        hourlyItems = new ArrayList<>();

        loadWeather();

        ivUnlock.setOnLongClickListener(this);
    }

    /**
     * Without a usable location it opens the settings dialog and makes no request, so the views
     * keep their layout defaults.
     */
    private void loadWeather() {
        locationHelper = new GpsTracker(this);
        if (locationHelper.canGetLocation()) {
            double lat = locationHelper.getLatitude();
            double lon = locationHelper.getLongitude();
            fetchWeather(lat, lon);
        } else {
            // GPS not in use
            locationHelper.showSettingsDialog();
        }
    }

    /**
     * Both tasks are started with execute(), which on AsyncTask's default executor runs them one
     * after another. The current weather is fetched first.
     */
    private void fetchWeather(double lat, double lon) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "No Internet!", Toast.LENGTH_SHORT).show();
        } else {
            // The base comes from Hawk's KEY_BASE_URL, with the built-in base used when it is not
            // set. The endpoint path and query with the coordinates are appended to it.
            currentWeatherUrl = Hawk.get("KEY_BASE_URL", "https://api.weatherbit.io/v2.0/") + "current?lang=en&" +
                    "key=YOUR_API_KEY&"
                    + "lat=" + lat + "&lon=" + lon + "&units=M";
            new CurrentWeatherTask().execute(currentWeatherUrl);

            forecastUrl = Hawk.get("KEY_BASE_URL", "https://api.weatherbit.io/v2.0/") + "forecast/hourly?lang=en&" +
                    "key=YOUR_API_KEY&"
                    + "lat=" + lat + "&lon=" + lon + "&units=M" + "&hours=7";
            new ForecastTask().execute(forecastUrl);
        }
    }

    @OnClick({R.id.iv_call_lock_screen, R.id.iv_camera_lock_screen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_call_lock_screen:
                // NEW_TASK starts the dialer in its own task, and finish then closes this screen
                // behind it. The camera branch does the same.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialIntent);
                finish();
                break;
            case R.id.iv_camera_lock_screen:
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(cameraIntent);
                finish();
                break;
        }
    }

    /**
     * Fetches the current-weather JSON off the main thread and parses it back on the main thread.
     */
    class CurrentWeatherTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            return requestUrl(strings);
        }

        @Override
        protected void onPostExecute(String s) {
            handleResult(s);
        }

        /**
         * Uses only the first URL passed in. Returns null when the request throws IOException, and
         * shuts the client's connection manager down in both cases.
         */
        protected String requestUrl(String... strings) {

            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(strings[0]);
            String result = null;
            try {
                org.apache.http.HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();

                result = EntityUtils.toString(httpEntity);
            } catch (IOException e) {
                e.printStackTrace();
            }
            httpClient.getConnectionManager().shutdown();
            return result;
        }

        protected void handleResult(String... strings) {
            // Calls AsyncTask's own onPostExecute rather than this class's override, so it does
            // not loop back into handleResult.
            super.onPostExecute(strings[0]);
            // A null body from a failed request skips parsing and leaves the views untouched.
            if (strings[0] != null) {
                parseCurrentWeather(strings[0]);
            }
        }
    }

    class ForecastTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the download, so a repeated load starts with an empty
            // list instead of adding to the old one.
            hourlyItems = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... strings) {
            return requestUrl(strings);
        }

        @Override
        protected void onPostExecute(String s) {
            handleResult(s);
        }

        protected String requestUrl(String... strings) {

            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(strings[0]);
            String result = null;
            try {
                org.apache.http.HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();

                result = EntityUtils.toString(httpEntity);
            } catch (IOException e) {
                e.printStackTrace();
            }
            httpClient.getConnectionManager().shutdown();
            return result;
        }

        protected void handleResult(String... strings) {
            super.onPostExecute(strings[0]);
            if (strings[0] != null) {
                // Unlike the current-weather path, a null body here also means setupChart is never
                // called.
                parseHourlyForecast(strings[0]);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        finish();
        // Returning false leaves the long-press event unconsumed.
        return false;
    }

    /**
     * Every element of "data" writes the same views, so if there were several, the last one's
     * values would be shown.
     */
    private void parseCurrentWeather(String result) {
        try {
            JSONObject jsonRootObject = new JSONObject(result);
            JSONArray jsonArray = jsonRootObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                String city_name = jo.getString("city_name");
                // "ts" holds seconds and is multiplied by 1000 for Date's milliseconds. For
                // example, 1.5e9 becomes 1500000000000 ms.
                double unixSeconds = Double.valueOf(jo.getString("ts"));
                Date date = new Date((long) (unixSeconds * 1000));
                SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd/MM/yyyy");
                final String dateFormatted = sdf.format(date);
                String pre = jo.getString("pres");
                // Multiplying by 3.6 converts metres per second to kilometres per hour. For
                // example, 2.5 becomes 9.0.
                float wind_speed = (float) (Float.valueOf(jo.getString("wind_spd")) * 3.6);
                String temp = jo.getString("temp");
                String rh = jo.getString("rh");
                JSONObject joWeather = jo.getJSONObject("weather");
                String description = joWeather.getString("description");
                String icon = joWeather.getString("icon");

                tvNameCityScreen.setText(city_name);

                tvDateScreen.setText(dateFormatted);
                tvDescriptionScreen.setText(description);

                // The temperature is rounded to a whole number before the unit is appended. For
                // example, "23.6" shows as 24.
                String formatTemp = String.valueOf(Math.round(Float.parseFloat(temp))) +
                        getResources().getString(R.string.tempC);
                tvTempScreen.setText(formatTemp);

                String formatHumi = rh + getResources().getString(R.string.percent);
                tvHumiScreen.setText(formatHumi);

                String formatPressure = pre + getResources().getString(R.string.pressure);
                tvPressureScreen.setText(formatPressure);

                // Rounds to two decimals by scaling by 100. For example, 11.988 becomes
                // round(1198.8) = 1199, and then 11.99.
                String formatWind = String.valueOf(Math.round(wind_speed * 100f) / 100f)
                        + getResources().getString(R.string.wind);
                tvWindScreen.setText(formatWind);

                // The API's icon code picks a PNG from the app's icon_large asset folder.
                ivIconLockScreen.setImageBitmap(AssetImageLoader.loadBitmap(this,
                        "icon_large/" + icon + ".png"));

            }
        } catch (JSONException e) {
            // Views already set before a missing key stay as they are.
            e.printStackTrace();
        }
    }

    /**
     * Each "data" element becomes one ItemHourWeather holding the parsed hour and the raw
     * temperature string, appended in order. setupChart runs even after a JSON error, so the chart
     * shows whatever was parsed before it.
     */
    private void parseHourlyForecast(String result) {
        try {
            JSONObject jsonRootObject = new JSONObject(result);
            JSONArray jsonArray = jsonRootObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                ItemHourWeather items = new ItemHourWeather();
                JSONObject jo = jsonArray.getJSONObject(i);
                String temp = jo.getString("temp");
                String time = jo.getString("timestamp_local");

                items.setHour(DateUtils.parseHour(time));
                items.setTemp(temp);

                hourlyItems.add(items);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setupChart();
    }

    /**
     * Styles the chart and then loads it from hourlyItems. The left axis is fixed from -10 to 50
     * with guide lines at 5, 20 and 35. The axis labels are transparent, and touch, drag and scale
     * are all off.
     */
    private void setupChart() {
        lineChartScreen.setBackgroundColor(Color.TRANSPARENT);
        lineChartScreen.getDescription().setEnabled(false);
        lineChartScreen.getLegend().setEnabled(false);

        XAxis xAxis = lineChartScreen.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorWhite, null));
        xAxis.setGridColor(ResourcesCompat.getColor(getResources(), R.color.colorXAxis, null));
        xAxis.setAxisLineWidth(0.5f);
        xAxis.setGridLineWidth(0.5f);

        YAxis leftAxis = lineChartScreen.getAxisLeft();
        YAxis rightAxis = lineChartScreen.getAxisRight();
        // Only the left axis stays enabled, and it is kept only for its range and limit lines,
        // since its text and grid are transparent.
        rightAxis.setEnabled(false);
        leftAxis.setTextColor(Color.TRANSPARENT);
        leftAxis.setGridColor(Color.TRANSPARENT);
        leftAxis.setAxisMaximum(50f);
        leftAxis.setAxisMinimum(-10f);

        LimitLine ll1 = new LimitLine(5f);
        ll1.setLineWidth(1f);
        ll1.setLineColor(ResourcesCompat.getColor(getResources(), R.color.colorYAxis, null));
        LimitLine ll2 = new LimitLine(20f);
        ll2.setLineWidth(1f);
        ll2.setLineColor(ResourcesCompat.getColor(getResources(), R.color.colorYAxis, null));
        LimitLine ll3 = new LimitLine(35f);
        ll3.setLineWidth(1f);
        ll3.setLineColor(ResourcesCompat.getColor(getResources(), R.color.colorYAxis, null));

        leftAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);

        leftAxis.addLimitLine(ll1);
        leftAxis.addLimitLine(ll2);
        leftAxis.addLimitLine(ll3);

        lineChartScreen.setDragEnabled(false);
        lineChartScreen.setScaleEnabled(false);
        lineChartScreen.setTouchEnabled(false);

        lineChartScreen.setDrawBorders(true);
        lineChartScreen.setBorderColor(ResourcesCompat.getColor(getResources(), R.color.colorBorderLine, null));

        if (hourlyItems != null) {
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // X values are list indexes. The cast and clamps turn an axis value into
                    // one, e.g. 3.0 becomes 3, -1 becomes 0 and 7 of 7 hours becomes 6.
                    int index = Math.min(Math.max((int) value, 0), hourlyItems.size() - 1);
                    return hourlyItems.get(index).getHour() + "h";
                }
            });
        }

        updateChartData(hourlyItems);
    }

    /**
     * Each item becomes an Entry with x equal to its list index and y equal to its parsed
     * temperature. For example, item 2 with "18.4" becomes (2, 18.4). The axis formatter maps
     * these indexes back to hours.
     */
    private void updateChartData(ArrayList<ItemHourWeather> itemHourWeathers) {
        ArrayList<Entry> elements = new ArrayList<>();

        for (int i = 0; i < itemHourWeathers.size(); i++) {
            float val = Float.parseFloat(itemHourWeathers.get(i).getTemp());
            Entry entry = new Entry(i, val, null);
            elements.add(entry);
        }

        // On a reload the existing data set is reused and refreshed. Only the first load builds
        // and styles a new one.
        if (lineChartScreen.getData() != null &&
                lineChartScreen.getData().getDataSetCount() > 0) {
            LineDataSet setline1 = (LineDataSet) lineChartScreen.getData().getDataSetByIndex(0);
            setline1.setValues(elements);
            setline1.notifyDataSetChanged();
            lineChartScreen.getData().notifyDataChanged();
            lineChartScreen.notifyDataSetChanged();
        } else {
            // The null label is never shown, because the legend is disabled in setupChart.
            LineDataSet dataSet = new LineDataSet(elements, null);
            dataSet.setDrawCircles(false);
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            dataSet.setColor(ResourcesCompat.getColor(getResources(), R.color.colorLineChart, null));
            dataSet.setCircleColor(ResourcesCompat.getColor(getResources(), R.color.colorLineChart, null));
            dataSet.setValueTextColor(ResourcesCompat.getColor(getResources(), R.color.colorWhite, null));
            dataSet.setLineWidth(1f);
            dataSet.setCircleRadius(3f);
            dataSet.setDrawCircleHole(false);
            dataSet.setValueTextSize(10f);
            // Point value labels are drawn through the shared TemperatureFormatter.
            dataSet.setValueFormatter(new TemperatureFormatter(this));

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);

            LineData lineData = new LineData(dataSets);
            lineChartScreen.setData(lineData);
        }
    }

    @Override
    public void onBackPressed() {
        // disable back
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}

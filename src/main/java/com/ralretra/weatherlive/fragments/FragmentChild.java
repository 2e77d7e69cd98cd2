/*
 * Shows the weather for one latitude and longitude: current conditions, a line chart of hourly
 * temperatures and a horizontal list of daily forecasts. The coordinates come from the arguments
 * set by newInstance. When the view is created, the fragment binds a cached ItemWeatherAll read
 * from Hawk under "KEY_WEATHER_ALL" plus the latitude, or starts a fresh fetch when no usable
 * entry exists. fetchWeather starts three AsyncTasks for current, hourly and daily data. Their
 * main-thread callbacks parse JSON into the shared fields currentWeather, hourList and
 * sevenDayList and rebind views only while the fragment is visible. The daily task then writes all
 * three fields back to the cache, and onResume rebinds from that cache, reapplies the temperature
 * unit and picks a background.
 */
package com.ralretra.weatherlive.fragments;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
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
import com.ralretra.weatherlive.activities.SettingActivity;
import com.ralretra.weatherlive.adapters.WeatherSevenDayAdapter;
import com.ralretra.weatherlive.model.ItemHourWeather;
import com.ralretra.weatherlive.model.ItemWeatherAll;
import com.ralretra.weatherlive.model.ItemWeatherCurrent;
import com.ralretra.weatherlive.model.ItemWeatherSevenDay;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventBusProvider;
import unnamed.VisibleHolder;
import unnamed.TemperatureConverter;
import unnamed.DateUtils;
import unnamed.NetworkUtils;
import unnamed.TemperatureFormatter;
import unnamed.AssetImageLoader;

/**
 * Views are injected by ButterKnife in onCreateView. They stay valid until onDestroyView unbinds
 * them, so every bind method assumes it runs between those two calls.
 */
public class FragmentChild extends Fragment {

    @BindView(R.id.iv_settings)
    ImageView ivSettings;
    @BindView(R.id.iv_bg_main)
    ImageView ivBgMain;
    @BindView(R.id.tv_city_main)
    TextView tvCityMain;
    @BindView(R.id.iv_icon_main)
    ImageView ivIconMain;
    @BindView(R.id.tv_date_main)
    TextView tvDateMain;
    @BindView(R.id.tv_weather_main)
    TextView tvWeatherMain;
    @BindView(R.id.tv_temp_main)
    TextView tvTempMain;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.btn_details)
    Button btnDetails;
    @BindView(R.id.line_chart)
    LineChart lineChart;
    @BindView(R.id.rv_weather)
    RecyclerView rvWeather;
    @BindView(R.id.tv_water_main)
    TextView tvWaterMain;
    @BindView(R.id.tv_direction_main)
    TextView tvPressureMain;
    @BindView(R.id.tv_wind_main)
    TextView tvWindMain;
    @BindView(R.id.refresh_weather)
    SwipeRefreshLayout refreshWeather;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Rebuilt on every click of the details button, so it never shows values older than the last
     * bindCurrentWeather.
     */
    private Dialog detailsDialog;
    private Random random;
    private ArrayList<ItemWeatherSevenDay> sevenDayList;
    private ArrayList<ItemHourWeather> hourList;
    /**
     * loadBackground picks one of these at random each time the fragment resumes with
     * KEY_BACKGROUND on.
     */
    private Integer[] backgroundIds = new Integer[]{R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4};

    /**
     * Rebuilt on every fetchWeather call and also stored in Hawk there.
     */
    private String currentWeatherUrl;
    private String sevenDayUrl;
    private String hourlyUrl;
    /**
     * The current temperature in Celsius, already rounded to a whole number. bindCurrentWeather
     * sets it, and showDetailsDialog and updateTemperatureText convert it for display. It stays 0
     * until the first bind, so an early updateTemperatureText shows 0 in Celsius or its converted
     * value in Fahrenheit.
     */
    private float temperature;
    /**
     * Starts as an empty object so restoreSavedWeather can store the latitude on it before any
     * data exists. The restore paths replace it with the cached object, and parseCurrentWeather
     * fills it in place, which keeps the latitude used as the cache key.
     */
    private ItemWeatherCurrent currentWeather = new ItemWeatherCurrent();
    /**
     * Display strings with their unit suffixes appended, written by bindCurrentWeather and read
     * only by showDetailsDialog.
     */
    private String dateDetail, humidityText, windDirectionText, dewPointText, cloudText, uvText, pressureText, visionText, temperatureRaw, cityDetail;
    private ArrayList<ItemWeatherAll> allWeatherList;
    /**
     * Null until setupForecastList first runs, which is why updateTemperatureText checks it before
     * use.
     */
    private WeatherSevenDayAdapter sevenDayAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Binding has to happen before restoreSavedWeather and setupRefresh, since both touch
        // injected views.
        unbinder = ButterKnife.bind(this, view);

        // restore data weather new or restore
        restoreSavedWeather();

        // refresh feature
        setupRefresh();

        return view;
    }

    /**
     * Shows cached data for the argument coordinates if a complete entry exists, otherwise starts
     * a network fetch. Without arguments nothing is loaded and the views stay empty.
     */
    private void restoreSavedWeather() {
        // show icon change location
        if (Hawk.get("KEY_CURRENT_LOCATION", true)) {
            ivLocation.setVisibility(View.VISIBLE);
        } else {
            ivLocation.setVisibility(View.INVISIBLE);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            String lat, lon;
            lat = bundle.getString("KEY_LAT");
            lon = bundle.getString("KEY_LON");

            // The latitude has to be set before the cache lookup, because the key is built from
            // it.
            currentWeather.setLatitude(lat);
            currentWeather.setLongitude(lon);
            // The key is the latitude string exactly as passed, e.g. "KEY_WEATHER_ALL21.03". It
            // must match the string WeatherSevenDayTask later reads from currentWeather. Only the
            // latitude forms the key.
            allWeatherList = Hawk.get("KEY_WEATHER_ALL" + currentWeather.getLatitude());

            if (allWeatherList != null) {
                // WeatherSevenDayTask always stores a one-element list, so this loop binds or
                // fetches once per cached entry.
                for (ItemWeatherAll all : allWeatherList) {
                    currentWeather = all.getItemWeatherCurrent();
                    hourList = all.getArrWeatherHour();
                    sevenDayList = all.getArrWeatherSeven();

                    // Binding needs the current, hourly and daily parts to be present and
                    // non-empty. An incomplete cached entry is fetched fresh instead.
                    if (currentWeather != null && hourList != null && hourList.size() > 0 && sevenDayList != null && sevenDayList.size() > 0
                            && currentWeather.getLatitude().equals(all.getItemWeatherCurrent().getLatitude())) {
                        // bindCurrentWeather runs first because it sets temperatureRaw and the
                        // other detail strings that the dialog needs.
                        bindCurrentWeather();
                        setupChart();
                        setupForecastList();
                    } else {
                        fetchWeather();
                    }
                }
            } else {
                // fetch weather fresh
                fetchWeather();
                Log.e("FragmentChild", "getWeatherLocation: ");
            }
        }
    }

    /**
     * The spinner is stopped after a fixed 3000 ms, not when the three tasks finish. The toast can
     * therefore appear while requests are still running or after a fetch that never started for
     * lack of network.
     */
    private void setupRefresh() {
        refreshWeather.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refresh data
                fetchWeather();
                refreshWeather.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshWeather.setRefreshing(false);
                        Toast.makeText(getActivity(), "Loading Data is Finish !", Toast.LENGTH_SHORT).show();
                    }
                }, 3000);
            }
        });
    }

    /**
     * ButterKnife routes clicks on the three listed ids to this method, and each id maps to
     * exactly one action.
     */
    @OnClick({R.id.iv_settings, R.id.iv_location, R.id.btn_details})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_settings:
                openSettings();
                break;
            case R.id.iv_location:
                requestLocation();
                break;
            case R.id.btn_details:
                showDetailsDialog();
                break;
        }
    }

    /**
     * Builds a new dialog on each call from the strings cached by bindCurrentWeather, with the
     * temperature converted again using the current unit setting.
     */
    private void showDetailsDialog() {
        // Nothing is shown until bindCurrentWeather has set temperatureRaw.
        if (temperatureRaw == null)
            return;
        detailsDialog = new Dialog(getActivity());
        detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the dialog layout supply its own backdrop instead
        // of the default window frame.
        detailsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        detailsDialog.setContentView(R.layout.layout_dialog_details);

        TextView tvCityNameDialog = detailsDialog.findViewById(R.id.tv_city_name_detail);
        TextView tvDateDialog = detailsDialog.findViewById(R.id.tv_date_detail);
        TextView tvTempDialog = detailsDialog.findViewById(R.id.tv_temp_detail);
        TextView tvHumidityDialog = detailsDialog.findViewById(R.id.tv_humi_detail);
        TextView tvWindDirectionDialog = detailsDialog.findViewById(R.id.tv_wind_direction_detail);
        TextView tvDewPointDialog = detailsDialog.findViewById(R.id.tv_dew_point_detail);
        TextView tvCloudDialog = detailsDialog.findViewById(R.id.tv_cloud_detail);
        TextView tvUVDialog = detailsDialog.findViewById(R.id.tv_uv_detail);
        TextView tvPressureDialog = detailsDialog.findViewById(R.id.tv_pressure_detail);
        TextView tvVisionDialog = detailsDialog.findViewById(R.id.tv_vision_detail);

        // KEY_CHANGE_TEMP defaults to false, which means Celsius.
        boolean isFaren = Hawk.get("KEY_CHANGE_TEMP", false);
        // The value is rounded before conversion: "21.6" becomes 22, so Fahrenheit is computed
        // from 22, not 21.6.
        temperature = Math.round(Float.parseFloat(temperatureRaw));
        // In the Celsius branch the already rounded value is rounded again without change, e.g. 22
        // becomes "22" followed by the tempC string.
        String temperatureText = isFaren ?
                Math.round(TemperatureConverter.toFahrenheit(temperature)) + getResources().getString(R.string.tempF) :
                Math.round(temperature) + getResources().getString(R.string.tempC);

        tvTempDialog.setText(temperatureText);
        tvCityNameDialog.setText(cityDetail);
        tvDateDialog.setText(dateDetail);
        tvHumidityDialog.setText(humidityText);
        tvWindDirectionDialog.setText(windDirectionText);
        tvDewPointDialog.setText(dewPointText);
        tvCloudDialog.setText(cloudText);
        tvUVDialog.setText(uvText);
        tvPressureDialog.setText(pressureText);
        tvVisionDialog.setText(visionText);

        detailsDialog.show();
    }

    /**
     * The settings screen covers this fragment. On return, onResume reapplies the temperature unit
     * and the background from Hawk, so changed settings take effect there.
     */
    private void openSettings() {
        Intent iSettings = new Intent(getActivity(), SettingActivity.class);
        startActivity(iSettings);
    }

    /**
     * Posts a VisibleHolder with visible set to true on the shared event bus. The fragment itself
     * changes nothing; whatever subscribes to VisibleHolder reacts.
     */
    private void requestLocation() {
        VisibleHolder visibleHolder = new VisibleHolder();
        visibleHolder.setVisible(true);
        EventBusProvider.getInstance().post(visibleHolder);
    }

    /**
     * The coordinates are kept as strings in the arguments. fetchWeather later parses them with
     * Double.parseDouble, so they must be numeric text; null or non-numeric values throw there.
     */
    public static FragmentChild newInstance(String lat, String lon) {
        FragmentChild fragmentMain = new FragmentChild();

        Bundle args = new Bundle();
        args.putString("KEY_LAT", lat);
        args.putString("KEY_LON", lon);
        fragmentMain.setArguments(args);

        return fragmentMain;
    }

    /**
     * Starts three independent requests for the argument coordinates. The tasks fill the shared
     * fields as their replies arrive, and the daily task stores the combined result in the cache.
     */
    public void fetchWeather() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String lat, lon;
            lat = bundle.getString("KEY_LAT");
            lon = bundle.getString("KEY_LON");
            Log.e("FragmentChild", "getLocationFromCity: " + lat + " --Lon: " + lon);

            double latitude, longitude;
            // Parsing to double normalises the text that goes into the URL, e.g. "21.0300" is sent
            // as 21.03.
            latitude = Double.parseDouble(lat);
            longitude = Double.parseDouble(lon);

            // Without a network nothing is requested, and the fields and cache keep their previous
            // values.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "No Internet!", Toast.LENGTH_SHORT).show();
            } else {
                // The base URL comes from KEY_BASE_URL and falls back to the literal default.
                // units=M asks for metric values, which parseCurrentWeather relies on when it
                // converts wind speed.
                currentWeatherUrl = Hawk.get("KEY_BASE_URL", "https://api.weatherbit.io/v2.0/") + "current?lang=en&key=YOUR_WEATHERBIT_API_KEY"
                        + "&lat=" + latitude
                        + "&lon=" + longitude + "&units=M";
                new CurrentWeatherTask().execute(currentWeatherUrl);

                hourlyUrl = Hawk.get("KEY_BASE_URL", "https://api.weatherbit.io/v2.0/") + "forecast/hourly?lang=en&key=YOUR_WEATHERBIT_API_KEY"
                        + "&lat=" + latitude
                        + "&lon=" + longitude + "&units=M&hours=7";
                // On current Android versions execute() runs tasks one after another on a shared
                // background thread. The replies therefore normally arrive in the order current,
                // hourly, daily, so the daily task caches freshly parsed current and hourly data.
                new HourWeatherTask().execute(hourlyUrl);

                sevenDayUrl = Hawk.get("KEY_BASE_URL", "https://api.weatherbit.io/v2.0/") + "forecast/daily?lang=en&key=YOUR_WEATHERBIT_API_KEY"
                        + "&lat=" + latitude
                        + "&lon=" + longitude + "&units=M&days=7";
                new WeatherSevenDayTask().execute(sevenDayUrl);

                // These URLs are written to Hawk under the keys shown; nothing in this class reads
                // them back.
                Hawk.put("KEY_LINK_WEATHER", currentWeatherUrl);
                Hawk.put("KEY_LINK_WERATHER_SEVEN_DAY", sevenDayUrl);
                Hawk.put("https://api.weatherbit.io/v2.0/forecast/hourly?lang=en&key=YOUR_WEATHERBIT_API_KEY", hourlyUrl);
            }
        }
    }

    /**
     * Runs on the main thread from CurrentWeatherTask. It copies fields from each element of
     * "data" into the existing currentWeather, so the last element wins and the latitude set
     * earlier is kept.
     */
    private void parseCurrentWeather(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("data")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                String region, clouds, countryCode, datetime, pressure, windDirection, temp, humidity, dew, vision, uv, icon, weatherDescription;
                float windSpeed;
                double ts;

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject currentObject = jsonArray.getJSONObject(i);
                    region = currentObject.getString("city_name");
                    clouds = currentObject.getString("clouds");
                    countryCode = currentObject.getString("country_code");
                    // ts is in seconds since the epoch, and Date expects milliseconds, e.g. 1000
                    // becomes 1000000.
                    ts = Double.valueOf(currentObject.getString("ts"));
                    Date date = new Date((long) (ts * 1000));
                    // Formats with the device's default locale and time zone, giving the weekday
                    // name followed by day/month/year.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE dd/MM/yyyy");
                    datetime = simpleDateFormat.format(date);
                    pressure = currentObject.getString("pres");
                    windSpeed = Float.valueOf(currentObject.getString("wind_spd"));
                    // With metric units the wind speed arrives in metres per second, and
                    // multiplying by 3.6 gives km/h, e.g. 5 becomes 18.0.
                    windSpeed = (float) (windSpeed * 3.6);
                    windDirection = currentObject.getString("wind_cdir_full");
                    temp = currentObject.getString("temp");
                    humidity = currentObject.getString("rh");
                    dew = currentObject.getString("dewpt");
                    vision = currentObject.getString("vis");
                    uv = currentObject.getString("uv");
                    JSONObject weatherObject = currentObject.getJSONObject("weather");
                    weatherDescription = weatherObject.getString("description");
                    icon = weatherObject.getString("icon");

                    // All setters run after every getString has succeeded. A missing key throws
                    // JSONException before this point, so a bad element leaves currentWeather as
                    // it was.
                    currentWeather.setCountryName(countryCode);
                    currentWeather.setCityName(region);
                    currentWeather.setDate(datetime);
                    currentWeather.setIcon(icon);
                    currentWeather.setHumidity(humidity);
                    currentWeather.setWind(String.valueOf(windSpeed));
                    currentWeather.setPressure(pressure);
                    currentWeather.setTemp(temp);
                    currentWeather.setWeather(weatherDescription);
                    currentWeather.setWindDirection(windDirection);
                    currentWeather.setDew(dew);
                    currentWeather.setCloud(clouds);
                    currentWeather.setUv(uv);
                    currentWeather.setVision(vision);
                }
            } else {
                // A reply without "data" leaves currentWeather unchanged and only shows a toast.
                Toast.makeText(getActivity(), "Can't connect to Server ! Please try again later.", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the main views from currentWeather and stores the detail strings for the dialog. It
     * depends on parseCurrentWeather or a cache restore having filled currentWeather first.
     */
    private void bindCurrentWeather() {
        // Without a current reply, e.g. one without data, the views keep what they show.
        if (currentWeather.getTemp() == null)
            return;
        // The header shows city and country code, e.g. "Paris - FR".
        String cityName = currentWeather.getCityName() + " - " + currentWeather.getCountryName();
        String icon = currentWeather.getIcon();
        String dateTime = currentWeather.getDate();
        String weatherDescription = currentWeather.getWeather();
        String temperatureStr = currentWeather.getTemp();
        String humidity = currentWeather.getHumidity();
        String pressure = currentWeather.getPressure();
        String wind = currentWeather.getWind();
        String windDirection = currentWeather.getWindDirection();
        String dew = currentWeather.getDew();
        String cloud = currentWeather.getCloud();
        String uv = currentWeather.getUv();
        String vision = currentWeather.getVision();

        tvCityMain.setText(cityName);
        // The icon code from the reply picks a bundled asset, so an icon value x loads
        // "icon_large/x.png".
        ivIconMain.setImageBitmap(AssetImageLoader.loadBitmap(getActivity(), "icon_large/" + icon + ".png"));
        tvDateMain.setText(dateTime);
        tvWeatherMain.setText(weatherDescription);

        // temperature
        boolean isFaren = Hawk.get("KEY_CHANGE_TEMP", false);
        // The raw string is rounded to a whole Celsius value, e.g. "21.4" becomes 21, and kept in
        // the temperature field for later unit changes.
        temperature = Math.round(Float.parseFloat(temperatureStr));
        String temperatureText = isFaren ?
                Math.round(TemperatureConverter.toFahrenheit(temperature)) + getResources().getString(R.string.tempF) :
                Math.round(temperature) + getResources().getString(R.string.tempC);
        tvTempMain.setText(temperatureText);

        // bindConditions receives the raw strings, while the detail strings below get their own
        // copies of the unit suffixes.
        bindConditions(humidity, pressure, wind);

        // temperatureRaw is set last among the dialog inputs, and showDetailsDialog uses it as the
        // sign that a bind has happened.
        this.temperatureRaw = temperatureStr;
        this.cityDetail = cityName;
        this.dateDetail = dateTime;
        this.humidityText = humidity + getResources().getString(R.string.percent);
        this.windDirectionText = windDirection;
        this.dewPointText = dew;
        this.cloudText = cloud + getResources().getString(R.string.percent);
        this.uvText = uv;
        this.pressureText = pressure + getResources().getString(R.string.pressure);
        this.visionText = vision + getResources().getString(R.string.km);
    }

    /**
     * Sets the three condition labels. The wind value must be numeric text, because it is parsed
     * as a float.
     */
    private void bindConditions(String humidity, String pressure, String wind) {
        tvWaterMain.setText(humidity + getResources().getString(R.string.percent));
        tvPressureMain.setText(pressure + getResources().getString(R.string.pressure));
        // Rounds to two decimals: 18.3456 times 100 is 1834.56, which rounds to 1835, and dividing
        // by 100 gives 18.35.
        tvWindMain.setText(Math.round(Float.parseFloat(wind) * 100) / (float) 100 + getResources().getString(R.string.wind));
    }

    /**
     * Styles the chart and then draws hourList. Every caller makes sure hourList is non-null: both
     * restore paths check it, and parseHourWeather always returns a list.
     */
    private void setupChart() {
        lineChart.setBackgroundColor(Color.TRANSPARENT);
        lineChart.getDescription().setEnabled(false);
        lineChart.getLegend().setEnabled(false);

        // Customize X Axis
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorWhite, null));
        xAxis.setGridColor(ResourcesCompat.getColor(getResources(), R.color.colorXAxis, null));
        xAxis.setAxisLineWidth(0.5f);
        xAxis.setGridLineWidth(0.5f);

        // Customize Y Axis
        YAxis yAxisLeft = lineChart.getAxisLeft();
        YAxis yAxisRight = lineChart.getAxisRight();
        // Only the left axis is used, and its labels and grid are transparent, so the three limit
        // lines are the only horizontal guides.
        yAxisRight.setEnabled(false);
        yAxisLeft.setTextColor(Color.TRANSPARENT);
        yAxisLeft.setGridColor(Color.TRANSPARENT);
        // The range is fixed at -10 to 50. Temperatures outside it are cut off rather than
        // expanding the axis.
        yAxisLeft.setAxisMaximum(50f);
        yAxisLeft.setAxisMinimum(-10f);
        // Guides at 5, 20 and 35 degrees split the fixed range into bands of equal width.
        LimitLine highLimitLeft = new LimitLine(5f);
        highLimitLeft.setLineWidth(1f);
        highLimitLeft.setLineColor(ResourcesCompat.getColor(getResources(), R.color.colorYAxis, null));
        LimitLine mediumLimitLeft = new LimitLine(20f);
        mediumLimitLeft.setLineWidth(1f);
        mediumLimitLeft.setLineColor(ResourcesCompat.getColor(getResources(), R.color.colorYAxis, null));
        LimitLine lowLimitLeft = new LimitLine(35f);
        lowLimitLeft.setLineWidth(1f);
        lowLimitLeft.setLineColor(ResourcesCompat.getColor(getResources(), R.color.colorYAxis, null));
        //add limit
        yAxisLeft.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);

        yAxisLeft.addLimitLine(highLimitLeft);
        yAxisLeft.addLimitLine(mediumLimitLeft);
        yAxisLeft.addLimitLine(lowLimitLeft);

        //set touch, drag, scale, ...
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setTouchEnabled(false);
        lineChart.setDrawBorders(true);
        lineChart.setBorderColor(ResourcesCompat.getColor(getResources(), R.color.colorBorderLine, null));

        // label the x axis with the forecast hours
        if (hourList != null && hourList.size() > 0) {
            final ArrayList<ItemHourWeather> hours = hourList;
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float v, AxisBase axisBase) {
                    // v is the x value assigned in drawChart, which is the list index, so 2.0 maps
                    // to hours.get(2) and shows its hour followed by "h". hours is the list the
                    // chart is drawn from, kept when a refresh starts a new hourList. Values out
                    // of range fall back to the first or last entry.
                    int hour = (int) v;
                    if (hour < 0)
                        hour = 0;
                    if (hour > hours.size() - 1)
                        hour = hours.size() - 1;
                    return hours.get(hour).getHour() + "h";
                }
            });
        }
        drawChart(hourList);
    }

    /**
     * Each hour becomes one point whose x value is its list index and whose y value is its parsed
     * temperature. A non-numeric temp string throws NumberFormatException.
     */
    private void drawChart(ArrayList<ItemHourWeather> hourWeathers) {
        String temp;
        ArrayList<Entry> hourWeatherEntry = new ArrayList<>();

        for (int i = 0; i < hourWeathers.size(); i++) {
            temp = hourWeathers.get(i).getTemp();
            Entry entry = new Entry(i, Float.parseFloat(temp), null);
            hourWeatherEntry.add(entry);
        }

        // When the chart already holds a data set, only its values are swapped, so the styling set
        // in the else branch is kept. The notify calls make the chart recompute its bounds from
        // the new values.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setValues(hourWeatherEntry);
            set1.notifyDataSetChanged();
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            // The label is null because the legend is disabled and the line needs no name.
            LineDataSet set1 = new LineDataSet(hourWeatherEntry, null);

            set1.setDrawCircles(false);
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setColor(ResourcesCompat.getColor(getResources(), R.color.colorLineChart, null));
            set1.setCircleColor(ResourcesCompat.getColor(getResources(), R.color.colorLineChart, null));
            set1.setValueTextColor(ResourcesCompat.getColor(getResources(), R.color.colorWhite, null));
            set1.setLineWidth(1.0f);
            set1.setCircleRadius(3.0f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(10f);
            // TemperatureFormatter supplies the text drawn above each point.
            set1.setValueFormatter(new TemperatureFormatter(getActivity()));

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            LineData lineData = new LineData(dataSets);
            lineChart.setData(lineData);
        }
    }

    /**
     * Always returns a list. It is empty on a null reply, a reply without "data" or a JSON error
     * at the first element. An error later in the array leaves the items parsed before it.
     */
    private ArrayList<ItemHourWeather> parseHourWeather(String response) {
        ArrayList<ItemHourWeather> itemHourWeathers = new ArrayList<>();

        try {
            String hour, temp;
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);

                if (jsonObject.has("data")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ItemHourWeather hourWeather = new ItemHourWeather();

                        JSONObject currentObject = jsonArray.getJSONObject(i);
                        temp = currentObject.getString("temp");
                        String timeDate = currentObject.getString("timestamp_local");
                        // The hour string from DateUtils.parseHour is what the chart's x-axis
                        // formatter shows before "h".
                        hour = DateUtils.parseHour(timeDate);
                        hourWeather.setHour(hour);
                        hourWeather.setTemp(temp);
                        itemHourWeathers.add(hourWeather);
                    }
                } else {
                    Toast.makeText(getActivity(), "Can't connect to Server ! Please try again later.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), "No Internet or Server Error ! Please try again...", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return itemHourWeathers;
    }

    /**
     * Creates a new adapter over the current sevenDayList reference on each call, so the list
     * shows whichever list the field held at that moment.
     */
    private void setupForecastList() {
        rvWeather.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvWeather.setHasFixedSize(true);
        sevenDayAdapter = new WeatherSevenDayAdapter(getActivity(), sevenDayList);
        rvWeather.setAdapter(sevenDayAdapter);
        sevenDayAdapter.notifyDataSetChanged();
    }

    /**
     * The local sevenDayList shadows the field. The caller assigns the returned list to the field,
     * and like parseHourWeather it returns an empty or partial list on failure.
     */
    private ArrayList<ItemWeatherSevenDay> parseSevenDayWeather(String response) {
        ArrayList<ItemWeatherSevenDay> sevenDayList = new ArrayList<>();

        try {
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);

                String timeStamp, icon, tempMax, tempMin, pop, precip, snow, pres,
                        weatherDescription, rain, dewPoint, clouds, visibility, dayOfWeek;

                if (jsonObject.has("data")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ItemWeatherSevenDay itemWeatherSevenDay = new ItemWeatherSevenDay();
                        JSONObject currentObject = jsonArray.getJSONObject(i);

                        timeStamp = currentObject.getString("ts");
                        tempMax = currentObject.getString("max_temp");
                        tempMin = currentObject.getString("min_temp");
                        pop = currentObject.getString("pop");
                        // precip and snow are read only when present, defaulting to an empty
                        // string, so days without them still parse.
                        precip = !currentObject.has("precip") ? "" : currentObject.getString("precip");
                        snow = !currentObject.has("snow") ? "" : currentObject.getString("snow");
                        pres = currentObject.getString("pres");
                        dewPoint = currentObject.getString("dewpt");
                        rain = currentObject.getString("rh");
                        clouds = currentObject.getString("clouds");
                        visibility = currentObject.getString("vis");
                        JSONObject weatherObject = currentObject.getJSONObject("weather");
                        icon = weatherObject.getString("icon");
                        weatherDescription = weatherObject.getString("description");
                        // ts is in seconds, and the multiplication by 1000L is done in long
                        // arithmetic to get milliseconds for Date.
                        long timestamp = Long.valueOf(timeStamp);
                        Date date = new Date(timestamp * 1000L);
                        // Only the weekday name is kept, in the device's default locale.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
                        dayOfWeek = simpleDateFormat.format(date);

                        itemWeatherSevenDay.setTempMin(tempMin);
                        itemWeatherSevenDay.setTempMax(tempMax);
                        itemWeatherSevenDay.setDayOfWeek(dayOfWeek);
                        itemWeatherSevenDay.setIcon(icon);
                        itemWeatherSevenDay.setWeather(weatherDescription);
                        itemWeatherSevenDay.setRain(rain);

                        sevenDayList.add(itemWeatherSevenDay);
                    }

                } else {
                    Toast.makeText(getActivity(), "Can't connect to Server ! Please try again later.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), "No Internet or Server Error ! Please try again...", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sevenDayList;
    }

    /**
     * onResume also runs right after the first onCreateView, so a cache entry bound by
     * restoreSavedWeather is bound a second time here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // restore cached weather, then apply the temperature unit and background
        restoreCachedWeather();
        updateTemperatureText();
        loadBackground();
    }

    /**
     * Rebinds from the cache entry for the current latitude. Unlike restoreSavedWeather, it never
     * starts a fetch when the entry is missing or incomplete, and it leaves the views as they are.
     */
    private void restoreCachedWeather() {
        allWeatherList = Hawk.get("KEY_WEATHER_ALL" + currentWeather.getLatitude());
        if (allWeatherList != null) {
            for (ItemWeatherAll all : allWeatherList) {
                currentWeather = all.getItemWeatherCurrent();
                // An hourly or daily list that was cached empty fails the check below, so that
                // entry is skipped.
                hourList = all.getArrWeatherHour();
                sevenDayList = all.getArrWeatherSeven();

                if (currentWeather != null && hourList != null && hourList.size() > 0 && sevenDayList != null && sevenDayList.size() > 0) {
                    bindCurrentWeather();
                    setupChart();
                    setupForecastList();
                }
            }
        }
    }

    /**
     * KEY_BACKGROUND defaults to true, which shows a random bundled image through Glide. When it
     * is off, the device wallpaper is shown instead; the wallpaper drawable is read in both cases.
     */
    private void loadBackground() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
        Drawable wallpaperDrawable = wallpaperManager.getDrawable();

        if (Hawk.get("KEY_BACKGROUND", true)) {
            random = new Random();
            Glide.with(this).load(backgroundIds[random.nextInt(backgroundIds.length)]).into(ivBgMain);
        } else {
            ivBgMain.setImageDrawable(wallpaperDrawable);
        }
    }

    /**
     * Re-renders the main temperature from the stored Celsius value in the current unit, and hands
     * the daily list back to the adapter so its items redraw.
     */
    private void updateTemperatureText() {
        // The local string shadows the float field, so the field is reached through
        // this.temperature.
        String temperature;
        boolean isFaren = Hawk.get("KEY_CHANGE_TEMP", false);
        if (isFaren) {
            temperature = Math.round(TemperatureConverter.toFahrenheit(this.temperature)) + getResources().getString(R.string.tempF);
            if (sevenDayList != null && sevenDayList.size() > 0 && sevenDayAdapter != null) {
                sevenDayAdapter.setItems(sevenDayList);
            }
        } else {
            temperature = Math.round(this.temperature) + getResources().getString(R.string.tempC);
            if (sevenDayList != null && sevenDayList.size() > 0 && sevenDayAdapter != null) {
                sevenDayAdapter.setItems(sevenDayList);
            }
        }
        tvTempMain.setText(temperature);
    }

    /**
     * Fetches the current-conditions URL off the main thread, then parses and binds on the main
     * thread. As an inner class it holds the fragment and writes its fields directly.
     */
    class CurrentWeatherTask extends AsyncTask {

        private CurrentWeatherTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("FragmentChild", "onPreExecute: RequestWeatherApi");
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchUrl((String) objects[0]);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResponse((String) o);
        }

        /**
         * Uses a new client for each request and shuts it down afterwards. It returns the body
         * text of any HTTP reply, including error replies, and null only when an IOException
         * occurs.
         */
        protected String fetchUrl(String... urls) {
            String result = null;
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(urls[0]);

            try {
                HttpResponse response = httpclient.execute(httpGet);
                HttpEntity httpEntity = response.getEntity();
                result = EntityUtils.toString(httpEntity);
            } catch (IOException e) {
                e.printStackTrace();
            }
            httpclient.getConnectionManager().shutdown();
            return result;
        }

        /**
         * A null body skips everything. A parsed reply updates currentWeather even when the
         * fragment is not visible, and only the view binding waits for visibility.
         */
        protected void handleResponse(String response) {
            super.onPostExecute(response);
            if (response != null) {
                parseCurrentWeather(response);
                // isVisible is false once onDestroyView has run, which keeps a late reply from
                // touching unbound views.
                if (isVisible()) {
                    bindCurrentWeather();
                }
            }
        }

    }

    class HourWeatherTask extends AsyncTask {

        private HourWeatherTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("FragmentChild", "onPreExecute: RequestHourWeather");
            // hourList is emptied on the main thread before the request starts. The chart's axis
            // formatter keeps its own reference, so its labels still match the points already
            // drawn.
            hourList = new ArrayList<>();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchUrl((String) objects[0]);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResponse((String) o);
        }

        protected String fetchUrl(String... urls) {
            String result = null;
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(urls[0]);

            try {
                HttpResponse response = httpclient.execute(httpGet);
                HttpEntity httpEntity = response.getEntity();
                result = EntityUtils.toString(httpEntity);
            } catch (IOException e) {
                e.printStackTrace();
            }
            httpclient.getConnectionManager().shutdown();
            return result;
        }

        protected void handleResponse(String response) {
            super.onPostExecute(response);
            // A reply that arrives while the fragment is not visible is parsed for the cache, and
            // only the chart waits for visibility.
            if (response != null) {
                hourList = parseHourWeather(response);
                if (isVisible())
                    setupChart();
            }
        }
    }

    /**
     * Fetches the daily forecast and, after parsing, writes the combined current, hourly and daily
     * data to the cache.
     */
    class WeatherSevenDayTask extends AsyncTask {

        private WeatherSevenDayTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("FragmentChild", "onPreExecute: RequestApiWeatherSevenDay");
            // Emptied before the request, so a null reply leaves an empty daily list that
            // updateTemperatureText and the restore paths skip.
            sevenDayList = new ArrayList<>();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchUrl((String) objects[0]);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResponse((String) o);
        }

        protected String fetchUrl(String... urls) {
            String result = null;
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(urls[0]);

            try {
                HttpResponse response = httpclient.execute(httpGet);
                HttpEntity httpEntity = response.getEntity();
                result = EntityUtils.toString(httpEntity);
            } catch (IOException e) {
                e.printStackTrace();
            }
            httpclient.getConnectionManager().shutdown();
            return result;
        }

        protected void handleResponse(String response) {
            super.onPostExecute(response);

            if (response != null) {
                // The parsed list replaces the field even when empty. The list view is rebuilt
                // only while visible, but the cache write below happens either way.
                sevenDayList = parseSevenDayWeather(response);
                if (isVisible()) {
                    setupForecastList();
                }

                allWeatherList = new ArrayList<>();
                // The entry combines whatever currentWeather and hourList hold at this moment. If
                // the hourly reply failed, the empty hourList is cached too, and both restore
                // paths then treat the entry as incomplete.
                ItemWeatherAll weatherAll = new ItemWeatherAll(currentWeather, hourList, sevenDayList);
                allWeatherList.add(weatherAll);
                // The key uses the same latitude string that restoreSavedWeather stored on
                // currentWeather, so the next restore finds this entry.
                Hawk.put("KEY_WEATHER_ALL" + currentWeather.getLatitude(), allWeatherList);

            }
        }
    }

    /**
     * After unbinding, the injected views are released. Tasks that finish later skip binding
     * because isVisible returns false without a view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}

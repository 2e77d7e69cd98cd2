/*
 * Drives the weather notification, the lock-screen service and activity, and the home-screen
 * widget through Robolectric, and compares what each shows with the server data the app also
 * reads. setUp moves the device to Sydney, grants location, then fetches the current conditions
 * once into now, which later assertions use as expected values. Services are built with
 * Robolectric.buildService and started. Their output is read either from the shadow's last
 * foreground notification or by applying RemoteViews to a real view tree. The widget test reaches
 * the list's adapter intent through remoteAdapterIntent and field, by reflection over
 * Robolectric's private widget state.
 */
package com.ralretra.weatherlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.orhanobut.hawk.Hawk;
import com.ralretra.weatherlive.activities.LockScreenActivity;
import com.ralretra.weatherlive.services.LockScreenService;
import com.ralretra.weatherlive.services.NotificationService;
import com.ralretra.weatherlive.services.WeatherWidgetProvider;
import com.ralretra.weatherlive.services.WidgetService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import unnamed.TemperatureConverter;

/** Weather notification, lock screen and home-screen widget, as the system drives them. */
public class BackgroundJobsTest extends AppTestBase {
    /**
     * First entry of the current-conditions data array for Sydney; its ts, temp,
     * weather.description, rh and pres fields supply the expected values in several tests.
     */
    private JSONObject now;

    /**
     * Runs after AppTestBase.startDevice, so these coordinates replace the Paris location for
     * every test in this class.
     */
    @Before
    public void setUp() throws Exception {
        driver.setLocation(-33.87, 151.21);
        driver.grantLocation();
        // Fetched after the location change, with the same coordinates, so expected values match
        // what the server returns for Sydney.
        now = driver.fetch("current?lat=-33.87&lon=151.21").getJSONArray("data").getJSONObject(0);
    }

    /**
     * Inflates remote views into a throwaway parent so text and drawables can be read with
     * ordinary view lookups; each call builds a new tree.
     */
    private View apply(RemoteViews views) {
        return views.apply(driver.app, new FrameLayout(driver.app));
    }

    /**
     * The notification is posted asynchronously, so this waits until the shadow records a
     * foreground notification before returning it.
     */
    private Notification notificationOf(ServiceController<NotificationService> service) throws InterruptedException {
        AppDriver.idleUntil(() -> shadowOf(service.get()).getLastForegroundNotification() != null);
        return shadowOf(service.get()).getLastForegroundNotification();
    }

    @Test
    public void notificationShowsTheStoredPlaceAndClosesOnItsButton() throws Exception {
        // The notification's place comes from these stored coordinates, so both keys are set
        // before the service starts.
        Hawk.put("KEY_LAT", -33.87);
        Hawk.put("KEY_LON", 151.21);
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        View shown = apply(notificationOf(service).contentView);
        assertEquals("Sydney", AppDriver.text(shown, R.id.tv_city_noti));
        // ts is in seconds, so it is multiplied by 1000 for Date; the pattern gives the full
        // weekday name followed by dd/MM/yyyy.
        assertEquals(new SimpleDateFormat("EEEE dd/MM/yyyy").format(new Date(now.getLong("ts") * 1000)), AppDriver.text(shown, R.id.tv_date_noti));
        // Temperature is rounded to the nearest whole degree, so a server value of 21.6 is
        // expected as 22°C.
        assertEquals(Math.round(now.getDouble("temp")) + "°C", AppDriver.text(shown, R.id.tv_temp_noti));
        assertEquals(now.getJSONObject("weather").getString("description"), AppDriver.text(shown, R.id.tv_weather_noti));
        assertNotNull(((ImageView) shown.findViewById(R.id.iv_icon_noti)).getDrawable());

        // The close action arrives as an app-wide broadcast; idling runs the receiver before the
        // stop is checked.
        driver.app.sendBroadcast(new Intent("ACTION_CLOSE"));
        AppDriver.idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void notificationInFahrenheitAndNothingWithoutNetwork() throws Exception {
        Hawk.put("KEY_LAT", -33.87);
        Hawk.put("KEY_LON", 151.21);
        Hawk.put("KEY_CHANGE_TEMP", true);
        View shown = apply(notificationOf(Robolectric.buildService(NotificationService.class).create().startCommand(0, 1)).contentView);
        // The expected text keeps the display's rounding order: Celsius is rounded first, that
        // whole number is converted, and the result is rounded again.
        assertEquals(Math.round(TemperatureConverter.toFahrenheit(Math.round(now.getDouble("temp")))) + "°F", AppDriver.text(shown, R.id.tv_temp_noti));

        driver.setNetwork(false);
        ServiceController<NotificationService> offline = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        // A fixed sleep rather than idleUntil, because the expected outcome is that no
        // notification appears, which no condition can wait for.
        Thread.sleep(300);
        AppDriver.idle();
        assertNull(shadowOf(offline.get()).getLastForegroundNotification());
    }

    @Test
    public void screenOffOpensTheLockScreenOnlyWithNetwork() {
        // Starting the command is enough for the service to go foreground; its notification must
        // carry a small icon and use a channel the notification manager knows.
        LockScreenService service = Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification.getSmallIcon());
        assertNotNull(((NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(notification.getChannelId()));
        // With a network, screen-off leads to LockScreenActivity being started.
        driver.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppDriver.idle();
        assertEquals(LockScreenActivity.class.getName(), shadowOf(driver.app).getNextStartedActivity().getComponent().getClassName());

        // With the network off, the same broadcast starts nothing and shows a toast instead.
        driver.setNetwork(false);
        driver.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppDriver.idle();
        assertNull(shadowOf(driver.app).getNextStartedActivity());
        assertEquals("No Internet!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockScreenShowsTheDeviceLocationsWeatherAndItsButtonsClose() throws Exception {
        LockScreenActivity lock = AppDriver.launch(LockScreenActivity.class);
        View root = lock.getWindow().getDecorView();
        LineChart chart = lock.findViewById(R.id.line_chart_screen);
        // The city name and the chart are filled in separately, so both must be present before any
        // assertion runs.
        AppDriver.idleUntil(() -> AppDriver.text(root, R.id.tv_name_city_screen).length() > 0 && chart.getData() != null);
        assertEquals("Sydney", AppDriver.text(root, R.id.tv_name_city_screen));
        assertEquals(now.getJSONObject("weather").getString("description"), AppDriver.text(root, R.id.tv_description_screen));
        assertEquals(Math.round(now.getDouble("temp")) + "°C", AppDriver.text(root, R.id.tv_temp_screen));
        assertEquals(now.getInt("rh") + "%", AppDriver.text(root, R.id.tv_humi_screen));
        assertEquals(now.getString("pres") + " mb", AppDriver.text(root, R.id.tv_pressure_screen));
        // The same hourly query, fetched here only to build the expected axis labels.
        JSONArray hours = driver.fetch("forecast/hourly?lat=-33.87&lon=151.21&hours=7").getJSONArray("data");
        assertEquals(7, ((LineDataSet) chart.getData().getDataSetByIndex(0)).getEntryCount());
        // Characters 11 and 12 of the local timestamp hold the hour, so an hour of 14 gives the
        // label 14h.
        assertEquals(hours.getJSONObject(0).getString("timestamp_local").substring(11, 13) + "h",
                chart.getXAxis().getValueFormatter().getFormattedValue(0f, chart.getXAxis()));
        // The chart has 7 entries, yet the last label is read at x = 7 and the first at x = 0; the
        // formatter must map 7 to the seventh hour, at index 6.
        assertEquals(hours.getJSONObject(6).getString("timestamp_local").substring(11, 13) + "h",
                chart.getXAxis().getValueFormatter().getFormattedValue(7f, chart.getXAxis()));

        // Back is swallowed, so the lock screen stays open.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        // The call button starts a dial intent and finishes the lock screen; because that activity
        // is finished, a new one is launched to test each of the other buttons.
        AppDriver.click(lock.findViewById(R.id.iv_call_lock_screen));
        assertEquals(Intent.ACTION_DIAL, shadowOf(lock).getNextStartedActivity().getAction());
        assertTrue(lock.isFinishing());

        LockScreenActivity camera = AppDriver.launch(LockScreenActivity.class);
        AppDriver.click(camera.findViewById(R.id.iv_camera_lock_screen));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(camera).getNextStartedActivity().getAction());
        LockScreenActivity unlock = AppDriver.launch(LockScreenActivity.class);
        // Unlocking takes a long press, not a click.
        unlock.findViewById(R.id.iv_unlock).performLongClick();
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void widgetRowsShowTheDailyForecast() throws Exception {
        // The stored URL points at the server's daily endpoint with days=7, which gives the seven
        // rows counted below.
        String daily = driver.server.baseUrl() + "forecast/daily?lang=en&key=K&lat=-33.87&lon=151.21&units=M&days=7";
        Hawk.put("KEY_LINK_WERATHER_SEVEN_DAY", daily);
        Hawk.put("KEY_CHANGE_TEMP", true);
        AppWidgetManager manager = AppWidgetManager.getInstance(driver.app);
        // Creating the widget runs the provider's update; idleUntil waits until that update leaves
        // an adapter intent in the widget's remote views.
        int id = shadowOf(manager).createWidget(WeatherWidgetProvider.class, R.layout.layout_widget);
        AppDriver.idleUntil(() -> remoteAdapterIntent(manager, id) != null);
        Intent intent = remoteAdapterIntent(manager, id);
        assertNotNull(intent);

        // The factory is taken straight from the service, since nothing in the test binds to it.
        WidgetService service = Robolectric.buildService(WidgetService.class).create().get();
        RemoteViewsService.RemoteViewsFactory rows = service.onGetViewFactory(intent);
        rows.onCreate();
        assertEquals(7, rows.getCount());
        // A factory is also created for a second widget, to check that this leaves the first
        // factory's row count at 7.
        int second = shadowOf(manager).createWidget(WeatherWidgetProvider.class, R.layout.layout_widget);
        AppDriver.idleUntil(() -> remoteAdapterIntent(manager, second) != null);
        service.onGetViewFactory(remoteAdapterIntent(manager, second)).onCreate();
        assertEquals(7, rows.getCount());
        // Index 1 is the second day, matching getViewAt(1) below.
        JSONObject day = driver.fetch("forecast/daily?lat=-33.87&lon=151.21&days=7").getJSONArray("data").getJSONObject(1);
        View row = apply(rows.getViewAt(1));
        // The weekday name is cut to three letters and upper-cased, so Monday is expected as MON.
        assertEquals(new SimpleDateFormat("EEEE").format(new Date(day.getLong("ts") * 1000)).substring(0, 3).toUpperCase(), AppDriver.text(row, R.id.tv_day_of_week_widget));
        assertEquals("Humid: " + day.getInt("rh") + "%", AppDriver.text(row, R.id.tv_rain_widget));
        // Min and max are each converted to Fahrenheit and rounded on their own, then joined with
        // " - ".
        assertEquals(Math.round(TemperatureConverter.toFahrenheit((float) day.getDouble("min_temp"))) + " - "
                + Math.round(TemperatureConverter.toFahrenheit((float) day.getDouble("max_temp"))), AppDriver.text(row, R.id.tv_temp_min_max_widget));
        assertNotNull(((ImageView) row.findViewById(R.id.iv_icon_widget)).getDrawable());
    }

    /**
     * The intent the widget's list was given for its rows, read from the widget's last remote views
     * (the host applies a remote adapter only inside a home screen, which it doesn't have).
     */
    static Intent remoteAdapterIntent(AppWidgetManager manager, int id) {
        try {
            // Walks Robolectric's private state: the shadow's widget map keyed by id, then that
            // widget's last remote views, then their action list.
            Object widget = ((java.util.Map<?, ?>) field(shadowOf(manager), "widgetInfos")).get(id);
            RemoteViews views = (RemoteViews) field(widget, "lastRemoteViews");
            for (Object action : (java.util.List<?>) field(views, "mActions")) {
                // Any action with an Intent field, declared in its class or a superclass, is taken
                // as the adapter action; the first such field found is returned.
                for (Class<?> type = action.getClass(); type != null; type = type.getSuperclass()) {
                    for (java.lang.reflect.Field f : type.getDeclaredFields()) {
                        if (f.getType() == Intent.class) return (Intent) field(action, f.getName());
                    }
                }
            }
            // No action holds an intent yet, so the caller keeps polling.
            return null;
        } catch (ReflectiveOperationException | NullPointerException e) {
            // A missing widget entry, or remote views not yet set, surfaces as a
            // NullPointerException and also means not ready.
            return null;
        }
    }

    /**
     * Reads a named field from the first class in the chain, starting at the object's own class,
     * that declares it, making the field accessible first.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }
}

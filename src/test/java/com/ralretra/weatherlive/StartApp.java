/*
 * Drives the app as a user would from the launcher, under Robolectric with native graphics on a
 * 400 by 760 dp screen: the splash, the start ad, the permission screen, then the main screen,
 * followed by the optional steps read from the steps property. Every screen or dialog goes through
 * print, which idles the looper for half a second, prints the texts it finds and saves a numbered
 * picture. The fields main and settings hold the screens later steps act on, so a settings switch
 * or button step needs an earlier settings step. The driver is stopped in a finally block
 * whichever step throws.
 */
package com.ralretra.weatherlive;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.ralretra.weatherlive.activities.CheckPermissionActivity;
import com.ralretra.weatherlive.activities.MainActivity;
import com.ralretra.weatherlive.activities.SplashActivity;
import com.ralretra.weatherlive.services.LockScreenService;
import com.ralretra.weatherlive.services.NotificationService;
import com.ralretra.weatherlive.services.WeatherWidgetProvider;
import com.ralretra.weatherlive.services.WidgetService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, as a user taps the launcher icon:
 *   mvn -B test -Dtest=StartApp -Dlat=48.85 -Dlon=2.35 [-Dsteps=search:tok,details,...]
 * It prints the texts of each screen and writes its picture to target/screens/. After the main
 * screen, -Dsteps (comma-separated) goes on as a user would: search:TEXT (add the city found),
 * remove:N (tap saved city N), current (flip the current-location switch), page:N, details,
 * refresh, settings (open them from the weather page), settings switches celsius, notification,
 * lockscreen (also turns the screen off), wallpaper; about, share, rate:STARS, pro, guide,
 * widget (put the forecast widget on the home screen), back:STARS (on the main screen), offline,
 * restart (open the app again from its icon; without a network the permission screen asks to try
 * again, and that is tapped once the network is back).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp")
public class StartApp {
    private AppDriver driver;
    /**
     * Running count of pictures. print increments it before each one, so file numbers start at 01
     * and follow the order shown: the splash is 01-splash and the start ad 02-start-ad.
     */
    private int screen;
    /**
     * The main screen every later step works on; the restart step replaces it with the one opened
     * again.
     */
    private MainActivity main;
    /**
     * The settings screen opened by the settings step. It is null until then and is reopened after
     * the celsius and wallpaper steps.
     */
    private Activity settings;

    @Test
    public void start() throws Exception {
        driver = new AppDriver().withServer();
        // Coordinates come from the lat and lon system properties, defaulting to 48.85 and 2.35. A
        // value that is not a number throws NumberFormatException here, before anything launches.
        driver.setLocation(Double.parseDouble(System.getProperty("lat", "48.85")), Double.parseDouble(System.getProperty("lon", "2.35")));
        try {
            // Launched with a MAIN intent, as the launcher icon starts it.
            Activity splash = AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
            show(splash, "splash");
            AppDriver.click(splash.findViewById(R.id.btn_start));
            // the start ad opens on top of the permission screen (the last started comes first)
            Activity ad = AppDriver.follow(splash);
            show(ad, "start-ad");
            Activity gate = AppDriver.follow(splash);
            show(gate, "permission");
            AppDriver.click(gate.findViewById(R.id.btn_check_location));
            // Prints the permissions the gate just requested, as the shadow recorded them.
            // Location is then granted on the driver before a granted result is handed to the gate
            // directly, because no system dialog answers the request.
            System.out.println("   (asks for " + String.join(", ", shadowOf(gate).getLastRequestedPermission().requestedPermissions) + ": granted)");
            driver.grantLocation();
            ((CheckPermissionActivity) gate).onRequestPermissionsResult(262, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
            // The granted result makes the gate start the main screen. The assertion stops the run
            // here if it did not.
            main = (MainActivity) AppDriver.follow(gate);
            assertNotNull("MainActivity", main);
            showMain(0);
            for (String step : System.getProperty("steps", "").split(",")) {
                // Each comma-separated entry splits at its first colon into name and value:
                // search:tok gives search and tok, and details gives an empty value. Empty
                // entries, from an unset property or a stray comma, are skipped.
                if (!step.isEmpty()) step(step.split(":")[0], step.contains(":") ? step.substring(step.indexOf(':') + 1) : "");
            }
        } finally {
            // Runs even when a step or an assertion throws.
            driver.stop();
        }
    }

    /**
     * Carries out one named step on the screens held in the fields. An unknown name only prints a
     * note, so a misspelt step does not end the run.
     */
    private void step(String name, String value) throws Exception {
        System.out.println("-- " + name + " " + value);
        switch (name) {
            case "search":
                // Moves the outer pager to its second page first, where the search button, the
                // saved-city list and the current-location switch are.
                locations();
                AppDriver.click(main.findViewById(R.id.btn_search_location));
                Activity search = AppDriver.follow(main);
                // The text field is found by walking the search view's children for the first
                // EditText.
                EditText field = (EditText) find(search.findViewById(R.id.search_view), EditText.class);
                field.setText(value);
                show(search, "search-" + value);
                RecyclerView results = search.findViewById(R.id.rv_search_location);
                // Only the first result row is tapped; with no rows, nothing is added.
                if (results.getChildCount() > 0) AppDriver.click(results.getChildAt(0));
                // The added city is expected as the last weather page, so the page shown is the
                // inner pager's count minus one.
                showMain(WeatherPageTest.weatherPager(main).getAdapter().getCount() - 1);
                break;
            case "remove":
                locations();
                // N is the child index in the saved-city list, counted from 0 among the rows
                // currently laid out.
                AppDriver.click(((RecyclerView) main.findViewById(R.id.rv_search_location)).getChildAt(Integer.parseInt(value)));
                // A dialog the tap raises is printed and dismissed before the list is printed
                // again.
                showDialogIfAny("alert");
                showLocations();
                break;
            case "current":
                locations();
                SwitchCompat current = main.findViewById(R.id.swt_current_location);
                // Flips the switch from whatever state it is in, so running the step twice returns
                // it to where it started.
                current.setChecked(!current.isChecked());
                AppDriver.idle();
                showDialogIfAny("alert");
                showLocations();
                // The back arrow leaves the locations page so weather page 0 can be shown again.
                AppDriver.click(main.findViewById(R.id.iv_back_edit_location));
                showMain(0);
                break;
            case "page":
                showMain(Integer.parseInt(value));
                break;
            case "details":
                // Taps details on the weather page now shown; if no dialog is showing afterwards,
                // nothing more is printed.
                AppDriver.click(currentPage().findViewById(R.id.btn_details));
                showDialogIfAny("details");
                break;
            case "refresh":
                // The refresh listener is read from the private mListener field of
                // SwipeRefreshLayout and called directly. This starts a refresh without simulating
                // a swipe gesture.
                java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
                listener.setAccessible(true);
                ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(currentPage().findViewById(R.id.refresh_weather))).onRefresh();
                // Three seconds of looper time let the refresh finish and post its toast before
                // the toast is read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
                showMain(WeatherPageTest.weatherPager(main).getCurrentItem());
                break;
            case "settings":
                AppDriver.click(currentPage().findViewById(R.id.iv_settings));
                settings = AppDriver.follow(main);
                show(settings, "settings");
                break;
            case "celsius":
            case "notification":
            case "lockscreen":
            case "wallpaper":
                // Picks the switch from the step name. wallpaper is the last branch of the chain,
                // so it takes any name not matched before it.
                int id = name.equals("celsius") ? R.id.swt_change_temp : name.equals("notification") ? R.id.swt_notification
                        : name.equals("lockscreen") ? R.id.swt_lock_screen : R.id.swt_background_wallpaper;
                SwitchCompat option = settings.findViewById(id);
                option.setChecked(!option.isChecked());
                AppDriver.idle();
                show(settings, "settings");
                // Reads the next service the app recorded as started. When none is recorded, the
                // notification and lock screen views are not shown.
                Intent service = shadowOf(driver.app).getNextStartedService();
                if (service != null && name.equals("notification")) notification();
                if (service != null && name.equals("lockscreen")) lockScreen();
                if (name.equals("celsius") || name.equals("wallpaper")) {
                    // back to the weather page, which applies the setting as it resumes
                    settings.finish();
                    // Resuming the main screen brings the weather page back to the front before it
                    // is printed.
                    AppDriver.resume(main);
                    showMain(WeatherPageTest.weatherPager(main).getCurrentItem());
                    // Settings are opened again so that later switch and button steps still find
                    // them in the field.
                    AppDriver.click(currentPage().findViewById(R.id.iv_settings));
                    settings = AppDriver.follow(main);
                }
                break;
            case "about":
            case "rate":
            case "share":
            case "pro":
            case "guide":
                // The guide step taps the widget button. Like pro, it opens a new screen, which
                // guide then walks through.
                int button = name.equals("about") ? R.id.btn_about : name.equals("rate") ? R.id.btn_give_us
                        : name.equals("share") ? R.id.btn_share : name.equals("pro") ? R.id.btn_get_version : R.id.btn_widget;
                AppDriver.click(settings.findViewById(button));
                // rate goes on to the rating dialog with the step's value as stars; share prints
                // the intent wrapped inside the chooser it started.
                if (name.equals("rate")) rate(settings, value);
                else if (name.equals("about")) showDialogIfAny("about");
                else if (name.equals("share")) System.out.println("   " + shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
                else guide(AppDriver.follow(settings), name);
                break;
            case "widget":
                AppWidgetManager manager = AppWidgetManager.getInstance(driver.app);
                // Places a forecast widget through the shadow widget manager and keeps its id for
                // the lookups below.
                int widget = shadowOf(manager).createWidget(WeatherWidgetProvider.class, R.layout.layout_widget);
                Intent rows = null;
                // Polls up to 100 times, 50 ms apart, so about five seconds at most, until the
                // widget has a remote adapter intent. rows stays null if it never gets one.
                for (int i = 0; i < 100 && rows == null; i++) {
                    AppDriver.idle();
                    Thread.sleep(50);
                    rows = BackgroundJobsTest.remoteAdapterIntent(manager, widget);
                }
                widgetRows(rows);
                break;
            case "back":
                // Presses back on the main screen and prints the latest toast. The latest dialog
                // is then treated as the rating dialog; an empty value only shows it.
                main.onBackPressed();
                System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
                rate(main, value);
                break;
            case "offline":
                // Turns the network off for the steps that follow. restart turns it back on only
                // when the permission screen stays open.
                driver.setNetwork(false);
                break;
            case "restart":
                // Closes the held screens; settings is skipped when no settings step ran.
                for (Activity open : new Activity[]{main, settings}) if (open != null) open.finish();
                Activity splash = AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
                show(splash, "splash");
                // Five seconds of looper time let the splash move on by itself, without its button
                // being tapped.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                Activity next = AppDriver.follow(splash);
                // The splash may record another screen before the permission screen, as the start
                // ad is on a first run, so one more follow reaches the gate.
                if (!(next instanceof CheckPermissionActivity)) next = AppDriver.follow(splash);
                Intent opened = shadowOf(next).peekNextStartedActivity();
                // If the network is up, the gate has already started the main screen. Otherwise
                // the next recorded start is missing or is a permission request with no component,
                // so the gate is shown and Try again is tapped once the network is back.
                if (opened == null || opened.getComponent() == null) {
                    show(next, "permission");
                    System.out.println("   (network back, Try again)");
                    driver.setNetwork(true);
                    AppDriver.click(next.findViewById(R.id.btn_check_network));
                }
                // The start was only peeked at above, so follow still finds it here.
                main = (MainActivity) AppDriver.follow(next);
                System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
                showMain(0);
                break;
            default:
                System.out.println("   unknown step");
        }
    }

    /**
     * Shows the latest dialog as the rating dialog. If stars are given, it sets them and submits.
     * Three stars or fewer lead to a feedback dialog whose send starts a chooser around a mail
     * intent, which is printed; more than three print the data of the screen that opens. So rate:3
     * sends feedback and rate:4 opens a page. A value that is not a number throws
     * NumberFormatException.
     */
    private void rate(Activity activity, String stars) throws Exception {
        Dialog rating = ShadowDialog.getLatestDialog();
        show(rating, "rating");
        if (stars.isEmpty()) return;
        ((SimpleRatingBar) rating.findViewById(R.id.rb_rate)).setRating(Float.parseFloat(stars));
        AppDriver.click(rating.findViewById(R.id.btn_submit));
        if (Float.parseFloat(stars) <= 3) {
            Dialog feedback = ShadowDialog.getLatestDialog();
            ((EditText) feedback.findViewById(R.id.edt_feedback)).setText("Sent from the start command");
            show(feedback, "feedback");
            AppDriver.click(feedback.findViewById(R.id.btn_send));
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("   " + mail.getData() + " subject: " + mail.getStringExtra(Intent.EXTRA_SUBJECT) + " text: " + mail.getStringExtra(Intent.EXTRA_TEXT));
        } else {
            System.out.println("   opens " + shadowOf(activity).getNextStartedActivity().getData());
        }
    }

    /**
     * Shows the opened screen. If it has a next button, it taps it up to four times while the
     * screen stays open, showing each new state, then prints whether it closed. A screen without
     * the button is shown once.
     */
    private void guide(Activity opened, String name) throws Exception {
        show(opened, name);
        if (opened.findViewById(R.id.tv_next_widget) == null) return;
        for (int i = 0; i < 4 && !opened.isFinishing(); i++) {
            AppDriver.click(opened.findViewById(R.id.tv_next_widget));
            if (!opened.isFinishing()) show(opened, name);
        }
        System.out.println("   closed: " + opened.isFinishing());
    }

    /**
     * Builds and starts the notification service directly. It waits until the service has posted a
     * foreground notification, then inflates that notification's content view into a frame to
     * print and picture it.
     */
    private void notification() throws Exception {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1).get();
        AppDriver.idleUntil(() -> shadowOf(service).getLastForegroundNotification() != null);
        RemoteViews views = shadowOf(service).getLastForegroundNotification().contentView;
        printRemote(views.apply(driver.app, new FrameLayout(driver.app)), "notification");
    }

    /**
     * Starts the lock screen service and sends a screen-off broadcast. The activity start the app
     * records in response is launched from its intent, and the screen is shown once its city name
     * has text.
     */
    private void lockScreen() throws Exception {
        Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
        driver.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppDriver.idle();
        Intent shown = shadowOf(driver.app).getNextStartedActivity();
        Activity lock = AppDriver.launch(com.ralretra.weatherlive.activities.LockScreenActivity.class, shown);
        AppDriver.idleUntil(() -> AppDriver.text(lock.getWindow().getDecorView(), R.id.tv_name_city_screen).length() > 0);
        show(lock, "lock-screen");
    }

    /** The widget's rows as the home screen would list them. */
    private void widgetRows(Intent rows) throws Exception {
        // The row factory comes from a widget service built directly and given the widget's
        // adapter intent. onCreate runs before the count and the rows are read.
        android.widget.RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(WidgetService.class).create().get().onGetViewFactory(rows);
        factory.onCreate();
        android.widget.LinearLayout list = new android.widget.LinearLayout(driver.app);
        list.setOrientation(android.widget.LinearLayout.VERTICAL);
        // A semi-transparent dark background, alpha 0xCC of 0xFF, stands behind the rows in the
        // picture.
        list.setBackgroundColor(0xCC263238);
        // Each row's remote views are inflated into the list in adapter order.
        for (int i = 0; i < factory.getCount(); i++) list.addView(factory.getViewAt(i).apply(driver.app, list));
        printRemote(list, "widget");
    }

    private void printRemote(View view, String name) throws Exception {
        // Views inflated outside a window are never laid out, so this measures them at exactly 400
        // px wide with unbounded height and lays them out at the measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // A white background is added only when the view has none, so the picture has something
        // behind its texts.
        if (view.getBackground() == null) view.setBackgroundColor(0xFFFFFFFF);
        print(view, view, name, name);
    }

    /**
     * Returns the view of the fragment the inner pager's adapter holds at the current index.
     */
    private View currentPage() {
        ViewPager pager = WeatherPageTest.weatherPager(main);
        return ((unnamed.ItemPageAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private void locations() {
        ((ViewPager) main.findViewById(R.id.vp_weather)).setCurrentItem(1);
        AppDriver.idle();
    }

    /**
     * Returns the outer pager to the weather side, then prints weather page N if the inner pager
     * has more than N pages, waiting through page for it to load; otherwise it prints the whole
     * window. With only the current location, showMain(1) prints the whole window, because 1 is
     * not less than the count of 1.
     */
    private void showMain(int page) throws Exception {
        ViewPager pager = main.findViewById(R.id.vp_weather);
        pager.setCurrentItem(0);
        if (WeatherPageTest.weatherPager(main).getAdapter().getCount() > page) {
            print(WeatherPageTest.page(main, page), main.getWindow().getDecorView(), "MainActivity, weather page " + page, "main");
        } else {
            print(main.getWindow().getDecorView(), main.getWindow().getDecorView(), "MainActivity, no weather page", "main");
        }
    }

    private void showLocations() throws Exception {
        ViewPager pager = main.findViewById(R.id.vp_weather);
        pager.setCurrentItem(1);
        AppDriver.idle();
        // The page's texts are printed over a picture of the whole window.
        print(((unnamed.ItemPageAdapter) pager.getAdapter()).getItem(1).getView(), main.getWindow().getDecorView(), "MainActivity, locations", "locations");
    }

    private void showDialogIfAny(String name) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing counts. It is dismissed after printing so a later call,
        // which may get the same dialog back, does not print it again.
        if (dialog != null && dialog.isShowing()) {
            show(dialog, name);
            dialog.dismiss();
        }
    }

    /**
     * Depth-first search for the first view of the given type, the view itself included. Returns
     * null when the subtree has none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void show(Activity activity, String name) throws Exception {
        print(activity.getWindow().getDecorView(), activity.getWindow().getDecorView(), activity.getClass().getSimpleName(), name);
    }

    private void show(Dialog dialog, String name) throws Exception {
        print(dialog.getWindow().getDecorView(), dialog.getWindow().getDecorView(), "dialog", name);
    }

    /** Prints the texts under one view and writes a picture of another. */
    private void print(View texts, View view, String title, String name) throws Exception {
        // images load off the main thread: give them a moment
        long end = System.currentTimeMillis() + 500;
        // Half a second of wall-clock time, idling the looper every 50 ms, so about ten idles run
        // before each picture.
        while (System.currentTimeMillis() < end) {
            AppDriver.idle();
            Thread.sleep(50);
        }
        screen++;
        // Two-digit counter, then the name: picture 3 named permission becomes 03-permission.
        String file = String.format("%02d-%s", screen, name);
        System.out.println("== " + title + " (target/screens/" + file + ".png)");
        // Texts come from one view and the picture from another, so a weather page's texts can go
        // with a picture of the whole window.
        for (String text : AppDriver.texts(texts)) System.out.println("   " + text);
        AppDriver.screenshot(view, file);
    }
}

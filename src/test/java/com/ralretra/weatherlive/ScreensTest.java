/*
 * Launches each of the app's nine activities in turn, after location access is granted, and checks
 * that each one yields a window with a decor view. It then opens the main screen again. There it
 * checks that the weather chart is present and that moving the outer pager to its second page
 * brings up the current-location switch.
 */
package com.ralretra.weatherlive;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.ralretra.weatherlive.activities.AdsActivity;
import com.ralretra.weatherlive.activities.CheckPermissionActivity;
import com.ralretra.weatherlive.activities.LockScreenActivity;
import com.ralretra.weatherlive.activities.MainActivity;
import com.ralretra.weatherlive.activities.ProVersionActivity;
import com.ralretra.weatherlive.activities.SearchLocationActivity;
import com.ralretra.weatherlive.activities.SettingActivity;
import com.ralretra.weatherlive.activities.SplashActivity;
import com.ralretra.weatherlive.activities.WidgetActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Every screen opens with its views and resources. */
public class ScreensTest extends AppTestBase {

    @Before
    public void grant() {
        driver.grantLocation();
    }

    @Test
    public void everyScreenOpens() {
        List<Class<? extends Activity>> screens = Arrays.asList(SplashActivity.class, CheckPermissionActivity.class,
                AdsActivity.class, MainActivity.class, SearchLocationActivity.class, SettingActivity.class,
                ProVersionActivity.class, WidgetActivity.class, LockScreenActivity.class);
        for (Class<? extends Activity> screen : screens) {
            // The simple class name is the assertion message, so a failure names the screen that
            // did not open.
            assertNotNull(screen.getSimpleName(), AppDriver.launch(screen).getWindow().getDecorView());
        }
        MainActivity main = AppDriver.launch(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.vp_weather);
        assertNotNull(main.findViewById(R.id.line_chart));
        // Page 1 of the outer pager holds the locations view. Idling lets the pager build that
        // page before the switch is looked up; without it the lookup could run before the page
        // exists.
        pager.setCurrentItem(1);
        AppDriver.idle();
        assertNotNull(main.findViewById(R.id.swt_current_location));
    }
}

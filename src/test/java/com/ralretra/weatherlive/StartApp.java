package com.ralretra.weatherlive;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;

import com.ralretra.weatherlive.activities.CheckPermissionActivity;
import com.ralretra.weatherlive.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as a user taps the launcher icon: run with
 * mvn -B test -Dtest=StartApp -Dlat=48.85 -Dlon=2.35
 * It prints the texts of each screen and writes its picture to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp")
public class StartApp {
    private int screen;

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver().withServer();
        driver.setLocation(Double.parseDouble(System.getProperty("lat", "48.85")), Double.parseDouble(System.getProperty("lon", "2.35")));
        try {
            Activity splash = AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
            show(splash, "splash");
            ((Button) splash.findViewById(R.id.btn_start)).performClick();
            // the start ad opens on top of the permission screen (the last started comes first)
            Activity ad = AppDriver.follow(splash);
            show(ad, "start-ad");
            Activity gate = AppDriver.follow(splash);
            show(gate, "permission");
            gate.findViewById(R.id.btn_check_location).performClick();
            driver.grantLocation();
            ((CheckPermissionActivity) gate).onRequestPermissionsResult(262,
                    new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"},
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            Activity main = AppDriver.follow(gate);
            assertNotNull("MainActivity", main);
            AppDriver.idleUntil(() -> AppDriver.texts(main.getWindow().getDecorView()).toString().contains(" - "));
            show(main, "main");
        } finally {
            driver.stop();
        }
    }

    private void show(Activity activity, String name) throws Exception {
        // images load off the main thread: give them a moment
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            AppDriver.idle();
            Thread.sleep(50);
        }
        screen++;
        String file = String.format("%02d-%s", screen, name);
        System.out.println("== " + activity.getClass().getSimpleName() + " (target/screens/" + file + ".png)");
        for (String text : AppDriver.texts(activity.getWindow().getDecorView())) System.out.println("   " + text);
        AppDriver.screenshot(activity.getWindow().getDecorView(), file);
    }
}

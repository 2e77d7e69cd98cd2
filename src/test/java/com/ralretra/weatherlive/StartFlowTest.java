/*
 * Tests the way into the app: the splash on first and later runs, its policy link, the permission
 * and network gate in three cases, and the start ad with and without a loaded ad. Screens are
 * launched through AppDriver. What each screen opened is read back from Robolectric's record of
 * started activities through started, which skips entries without a component.
 */
package com.ralretra.weatherlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.orhanobut.hawk.Hawk;
import com.ralretra.weatherlive.activities.AdsActivity;
import com.ralretra.weatherlive.activities.CheckPermissionActivity;
import com.ralretra.weatherlive.activities.MainActivity;
import com.ralretra.weatherlive.activities.SplashActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdListener;
import unnamed.AdUtils;

/** Splash, permission and network gate, start ad. */
public class StartFlowTest extends AppTestBase {


    /**
     * Returns the class name of the next recorded start, or null when none remain. Each call
     * consumes what it reads, so two calls in a row give the first start and then the second.
     */
    private static String started(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) intent = shadowOf(activity).getNextStartedActivity(); // permission requests
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstRunStartsWithTheButtonAndTheStartAdOnTop() {
        SplashActivity splash = AppDriver.launch(SplashActivity.class);
        assertEquals("Version 1.0", AppDriver.text(splash.findViewById(android.R.id.content), R.id.tv_version));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_start).getVisibility());
        AppDriver.click(splash.findViewById(R.id.btn_start));
        // The ad is recorded first and the permission screen second, and the splash key is stored
        // as true.
        assertEquals(AdsActivity.class.getName(), started(splash));
        assertEquals(CheckPermissionActivity.class.getName(), started(splash));
        assertTrue(Hawk.get("KEY_SPLASH", false));
    }

    @Test
    public void laterRunsMoveOnAfterFiveSecondsWithoutTheButton() {
        // With the splash key stored as false, the button is hidden and the screen moves on by
        // itself.
        Hawk.put("KEY_SPLASH", false);
        SplashActivity splash = AppDriver.launch(SplashActivity.class);
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.btn_start).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After four seconds nothing has started yet.
        assertNull(started(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two more seconds pass the five-second mark. The first recorded start is dropped unread,
        // and the permission screen is the one after it.
        started(splash);
        assertEquals(CheckPermissionActivity.class.getName(), started(splash));

        // back before the five seconds: nothing opens later
        org.robolectric.android.controller.ActivityController<SplashActivity> left = org.robolectric.Robolectric.buildActivity(SplashActivity.class).setup();
        // A second splash is left with back and destroyed before its delay ends. It must record no
        // start, even after six seconds.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(started(left.get()));
    }

    @Test
    public void policyLinkOpensThePolicy() {
        SplashActivity splash = AppDriver.launch(SplashActivity.class);
        AppDriver.click(splash.findViewById(R.id.tv_policy_click));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // The policy link opens a VIEW intent on the policy address.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://apps.example/policy", intent.getDataString());
    }

    @Test
    public void gateWithoutPermissionAsksForLocationThenOpensMain() {
        CheckPermissionActivity gate = AppDriver.launch(CheckPermissionActivity.class);
        // Without location, the gate shows the no-location icon and text and hides the network
        // button. It has already requested storage access on creation.
        assertEquals(R.drawable.ic_no_location, shadowOf(((ImageView) gate.findViewById(R.id.img_icon_check)).getDrawable()).getCreatedFromResId());
        assertEquals(gate.getString(R.string.check_location), AppDriver.text(gate.getWindow().getDecorView(), R.id.tv_detail_check));
        assertEquals(View.INVISIBLE, gate.findViewById(R.id.btn_check_network).getVisibility());
        assertTrue(Arrays.asList(shadowOf(gate).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        AppDriver.click(gate.findViewById(R.id.btn_check_location));
        // The button asks for fine and then coarse location, in that order.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(shadowOf(gate).getLastRequestedPermission().requestedPermissions));
        gate.onRequestPermissionsResult(262, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result keeps the gate open. Only after location is granted on the driver does a
        // granted result start the main screen and finish the gate.
        assertFalse(gate.isFinishing());
        driver.grantLocation();
        gate.onRequestPermissionsResult(262, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), started(gate));
        assertTrue(gate.isFinishing());
    }

    @Test
    public void gateWithoutNetworkShowsTryAgainAndTheToast() {
        driver.grantLocation();
        driver.setNetwork(false);
        CheckPermissionActivity gate = AppDriver.launch(CheckPermissionActivity.class);
        // With location but no network, the gate shows the no-internet icon and the try-again
        // button in place of the location button.
        assertEquals(R.drawable.ic_no_internet, shadowOf(((ImageView) gate.findViewById(R.id.img_icon_check)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, gate.findViewById(R.id.btn_check_network).getVisibility());
        assertEquals(View.INVISIBLE, gate.findViewById(R.id.btn_check_location).getVisibility());
        AppDriver.click(gate.findViewById(R.id.btn_check_network));
        // Try again while still offline gives only the toast.
        assertEquals("No Internet!", ShadowToast.getTextOfLatestToast());
        gate.onRequestPermissionsResult(262, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        AppDriver.resume(gate);
        // Neither a granted permission result nor a resume moves on while the network is off.
        assertNull(started(gate));
        assertFalse(gate.isFinishing());
        driver.setNetwork(true);
        AppDriver.click(gate.findViewById(R.id.btn_check_network));
        // Once the network is back, the same button starts the main screen.
        assertEquals(MainActivity.class.getName(), started(gate));
    }

    @Test
    public void gateWithPermissionAndNetworkOpensMainAtOnce() {
        driver.grantLocation();
        CheckPermissionActivity gate = AppDriver.launch(CheckPermissionActivity.class);
        // With location and network already in place, the gate starts the main screen and finishes
        // during launch, with no tap.
        assertEquals(MainActivity.class.getName(), started(gate));
        assertTrue(gate.isFinishing());
    }

    @Test
    public void startAdClosesOnlyAfterItsCountdown() {
        // An ad is loaded under the start key before the ad screen opens, so the screen has one to
        // show.
        AdUtils.loadAd(driver.app, "ad_start", new AdListener());
        AppDriver.idle();
        AdsActivity ads = AppDriver.launch(AdsActivity.class);
        View root = ads.getWindow().getDecorView();
        assertEquals("Sample ad (ad_start)", AppDriver.text(root, R.id.tv_ad_title));
        // The countdown starts at 5 with the close button hidden, and back is ignored meanwhile.
        assertEquals("5", AppDriver.text(root, R.id.tv_time_ads));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.img_close).getVisibility());
        ads.onBackPressed();
        assertFalse(ads.isFinishing());

        // Six seconds run the countdown out and swap the counter for the close button, which then
        // finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, root.findViewById(R.id.img_close).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.tv_time_ads).getVisibility());
        AppDriver.click(root.findViewById(R.id.img_close));
        assertTrue(ads.isFinishing());
    }

    @Test
    public void startAdWithoutALoadedAdCloses() {
        // The load error is set only for this load and cleared before launch, so the screen sees a
        // failed load.
        NativeAd.setLoadError(new AdError("no fill"));
        AdUtils.loadAd(driver.app, "ad_start", new AdListener());
        AppDriver.idle();
        NativeAd.setLoadError(null);
        AdsActivity ads = AppDriver.launch(AdsActivity.class);
        // No ad view is added, and the screen finishes by itself.
        assertEquals(0, ((RelativeLayout) ads.findViewById(R.id.rl_ads_splash)).getChildCount());
        assertTrue(ads.isFinishing());
    }
}

/*
 * Covers the main screen's exit and rating flow, the settings screen, the pro-version screen, the
 * widget guide and the native ad slots. Most tests launch an activity, click a view, then read the
 * next started activity or service from Robolectric shadows. Dialog contents are read from
 * ShadowDialog's latest dialog, so each step acts on whichever dialog opened last. The ad test
 * makes loads fail through a static setting on the native ad class, and the @After hook clears
 * that setting again.
 */
package com.ralretra.weatherlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.orhanobut.hawk.Hawk;
import com.ralretra.weatherlive.activities.MainActivity;
import com.ralretra.weatherlive.activities.ProVersionActivity;
import com.ralretra.weatherlive.activities.SettingActivity;
import com.ralretra.weatherlive.activities.WidgetActivity;
import com.ralretra.weatherlive.services.LockScreenService;
import com.ralretra.weatherlive.services.NotificationService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdListener;
import unnamed.AdUtils;

/** Main screen exit and rating, settings, pro version, widget guide and ads. */
public class MenusTest extends AppTestBase {

    @Before
    public void grant() {
        driver.grantLocation();
    }

    @After
    public void loadAdsAgain() {
        // The load error is static on the ad class, so without this reset a failure set in one
        // test would carry over into the next.
        NativeAd.setLoadError(null);
    }

    private static View dialog() {
        // Decor view of the most recently shown dialog; callers fetch it again after each click
        // because a click can open a different dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Sets the stars on the open rating dialog and submits; the tests below show that what follows
     * depends on the star count.
     */
    private static void rate(float stars) {
        ((SimpleRatingBar) dialog().findViewById(R.id.rb_rate)).setRating(stars);
        AppDriver.click(dialog().findViewById(R.id.btn_submit));
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstBackOffersRatingThenFeedbackMailAndSecondBackExits() {
        MainActivity main = AppDriver.launch(MainActivity.class);
        // The first back press only shows a toast and the rating dialog; leaving the app takes a
        // second press.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Three stars leads to the feedback form rather than the store.
        rate(3);
        ((EditText) dialog().findViewById(R.id.edt_feedback)).setText("More cities please");
        AppDriver.click(dialog().findViewById(R.id.btn_send));
        // Feedback goes out through a chooser that wraps a mail intent; the checks look inside it
        // at the recipient, the subject with the device maker and model, and the typed text.
        Intent chooser = next(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@app.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Feedback Weather Forecast on " + Build.MANUFACTURER + " " + Build.MODEL, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("More cities please", mail.getStringExtra(Intent.EXTRA_TEXT));

        // A fresh activity, because the first one was left in the feedback flow; two back presses
        // in a row finish it.
        MainActivity other = AppDriver.launch(MainActivity.class);
        other.onBackPressed();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void highRatingOpensTheStoreOrItsWebPageAndLaterCloses() {
        // With activity checking on, a start fails unless some activity resolves it, so the
        // resolve infos added here decide which store link is opened.
        shadowOf(driver.app).checkActivities(true);
        shadowOf(driver.app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + driver.app.getPackageName())), new ResolveInfo());
        // Only the web link resolves here, so five stars opens the store's web page.
        MainActivity main = AppDriver.launch(MainActivity.class);
        main.onBackPressed();
        rate(5);
        assertEquals("http://play.google.com/store/apps/details?id=com.ralretra.weatherlive", next(main).getDataString());

        Uri market = Uri.parse("market://details?id=com.ralretra.weatherlive");
        // Once the market link also resolves, four stars opens that link instead and finishes the
        // activity.
        shadowOf(driver.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), new ResolveInfo());
        MainActivity again = AppDriver.launch(MainActivity.class);
        again.onBackPressed();
        rate(4);
        assertEquals(market, next(again).getData());
        assertTrue(again.isFinishing());

        MainActivity later = AppDriver.launch(MainActivity.class);
        later.onBackPressed();
        // Choosing later in the rating dialog exits without starting anything.
        AppDriver.click(dialog().findViewById(R.id.tv_later));
        assertTrue(later.isFinishing());
    }

    @Test
    public void settingsSwitchesAreKeptAndStartAndStopTheirServices() {
        // Stored as true so the temperature switch starts checked; the background switch starts
        // checked although no value was stored for it.
        Hawk.put("KEY_CHANGE_TEMP", true);
        SettingActivity settings = AppDriver.launch(SettingActivity.class);
        assertTrue(((SwitchCompat) settings.findViewById(R.id.swt_change_temp)).isChecked());
        assertTrue(((SwitchCompat) settings.findViewById(R.id.swt_background_wallpaper)).isChecked());
        ((SwitchCompat) settings.findViewById(R.id.swt_change_temp)).setChecked(false);
        // Each switch writes its key as soon as it toggles, with no separate save step.
        assertFalse(Hawk.get("KEY_CHANGE_TEMP", true));
        ((SwitchCompat) settings.findViewById(R.id.swt_background_wallpaper)).setChecked(false);
        assertFalse(Hawk.get("KEY_BACKGROUND", true));

        ((SwitchCompat) settings.findViewById(R.id.swt_notification)).setChecked(true);
        // The notification switch starts NotificationService when turned on and stops it when
        // turned off.
        assertEquals(NotificationService.class.getName(), shadowOf(driver.app).getNextStartedService().getComponent().getClassName());
        ((SwitchCompat) settings.findViewById(R.id.swt_notification)).setChecked(false);
        assertEquals(NotificationService.class.getName(), shadowOf(driver.app).getNextStoppedService().getComponent().getClassName());
        ((SwitchCompat) settings.findViewById(R.id.swt_lock_screen)).setChecked(true);
        // The lock-screen switch both stores its flag and starts LockScreenService.
        assertTrue(Hawk.get("KEY_LOCK_SCREEN", false));
        assertEquals(LockScreenService.class.getName(), shadowOf(driver.app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void settingsButtonsOpenTheirScreensAndDialogs() {
        SettingActivity settings = AppDriver.launch(SettingActivity.class);
        AppDriver.click(settings.findViewById(R.id.btn_private_policy));
        assertEquals("http://apps.example/policy", next(settings).getDataString());
        // Share opens a chooser whose wrapped intent carries text containing the app's store
        // details id.
        AppDriver.click(settings.findViewById(R.id.btn_share));
        Intent share = next(settings).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.ralretra.weatherlive"));
        // About opens a dialog; its update button then opens the market link.
        AppDriver.click(settings.findViewById(R.id.btn_about));
        assertEquals("Weather Forecast", AppDriver.text(dialog(), R.id.tv_name));
        assertEquals("Version 1.0", AppDriver.text(dialog(), R.id.tv_version_about));
        assertEquals("App Version 1.0 @2018", AppDriver.text(dialog(), R.id.tv_app_version));
        AppDriver.click(dialog().findViewById(R.id.btn_check_update));
        assertEquals("market://details?id=com.ralretra.weatherlive", next(settings).getDataString());
        AppDriver.click(settings.findViewById(R.id.btn_give_us));
        // Two stars leads to feedback, and sending without typing gives empty mail text.
        rate(2);
        AppDriver.click(dialog().findViewById(R.id.btn_send));
        Intent mail = next(settings).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("", mail.getStringExtra(Intent.EXTRA_TEXT));
        AppDriver.click(settings.findViewById(R.id.btn_get_version));
        assertEquals(ProVersionActivity.class.getName(), next(settings).getComponent().getClassName());
        AppDriver.click(settings.findViewById(R.id.btn_widget));
        assertEquals(WidgetActivity.class.getName(), next(settings).getComponent().getClassName());
    }

    @Test
    public void adSlotsShowTheLoadedAdsAndAFailedLoadReachesTheListener() {
        // Both slots are loaded before the screens launch, so each screen shows an ad that is
        // already loaded, with the slot name in its title.
        AdUtils.loadAd(driver.app, "ad_setting", new AdListener());
        AdUtils.loadAd(driver.app, "ad_location", new AdListener());
        AppDriver.idle();
        SettingActivity settings = AppDriver.launch(SettingActivity.class);
        assertEquals("Sample ad (ad_setting)", AppDriver.text(settings.findViewById(R.id.rl_ads_settings), R.id.tv_ad_title));
        ProVersionActivity pro = AppDriver.launch(ProVersionActivity.class);
        assertEquals("Sample ad (ad_location)", AppDriver.text(pro.findViewById(R.id.rl_ads_pro_version), R.id.tv_ad_title));
        AppDriver.click(pro.findViewById(R.id.iv_back_pro_version));
        assertTrue(pro.isFinishing());
        MainActivity main = AppDriver.launch(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.vp_weather)).setCurrentItem(1);
        AppDriver.idle();
        // The locations page shows the same ad_location slot as the pro-version screen.
        assertEquals("Sample ad (ad_location)", AppDriver.text(main.findViewById(R.id.rl_ads_edit_location), R.id.tv_ad_title));

        // The subclassed listener records its error callback, so the failed load can be checked
        // after idling.
        final List<String> heard = new ArrayList<>();
        // Every load after this call fails until the @After hook clears the error.
        NativeAd.setLoadError(new AdError("no fill"));
        AdUtils.loadAd(driver.app, "ad_setting", new AdListener() {
            @Override
            public void onAdError() {
                super.onAdError();
                heard.add("error");
            }
        });
        AppDriver.idle();
        assertEquals(List.of("error"), heard);
        // After the failed load, newly launched settings and pro-version screens put no views in
        // their ad containers.
        assertEquals(0, ((RelativeLayout) AppDriver.launch(SettingActivity.class).findViewById(R.id.rl_ads_settings)).getChildCount());
        assertEquals(0, ((RelativeLayout) AppDriver.launch(ProVersionActivity.class).findViewById(R.id.rl_ads_pro_version)).getChildCount());
    }

    @Test
    public void widgetGuideStepsThroughFourPagesAndFinishes() {
        WidgetActivity guide = AppDriver.launch(WidgetActivity.class);
        ViewPager pages = guide.findViewById(R.id.vp_widget);
        // The guide has four pages, but only three step texts are checked: the loop clicks next
        // three times and ends on page 3.
        assertEquals(4, pages.getAdapter().getCount());
        String[] steps = guide.getResources().getStringArray(R.array.widget_steps);
        for (int i = 0; i < 3; i++) {
            assertTrue(AppDriver.texts(pages).contains(steps[i]));
            AppDriver.click(guide.findViewById(R.id.tv_next_widget));
            assertEquals(i + 1, pages.getCurrentItem());
        }
        // On the last page, next finishes the guide instead of moving on.
        assertFalse(guide.isFinishing());
        AppDriver.click(guide.findViewById(R.id.tv_next_widget));
        assertTrue(guide.isFinishing());
        WidgetActivity again = AppDriver.launch(WidgetActivity.class);
        // The back icon finishes a fresh guide from its first page.
        AppDriver.click(again.findViewById(R.id.iv_back_widget));
        assertTrue(again.isFinishing());
    }
}

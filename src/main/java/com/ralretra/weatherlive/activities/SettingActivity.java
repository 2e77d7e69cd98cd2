/*
 * Settings screen for the app. onCreate makes the window full screen, binds the views through
 * ButterKnife and shows the "ad_setting" ad if it is enabled. Each onResume reads four boolean
 * preferences from Hawk into their switches, then attaches listeners that write every later change
 * back and start or stop the notification and lock screen services. All button clicks pass through
 * onClickSettings, which opens the store, the share sheet, the browser, another activity or one of
 * three dialogs. The dialogs are kept in fields so onDestroy can dismiss any that are still
 * showing.
 */
package com.ralretra.weatherlive.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.hawk.Hawk;
import com.ralretra.weatherlive.R;
import com.ralretra.weatherlive.services.LockScreenService;
import com.ralretra.weatherlive.services.NotificationService;

import unnamed.AdUtils;

/**
 * SettingActivity_ViewBinding assigns the views, so each bound field must stay non-private and
 * keep a matching id in activity_settings.
 */
public class SettingActivity extends AppCompatActivity {
    @BindView(R.id.iv_back_settings)
    ImageView ivBackSettings;
    @BindView(R.id.swt_change_temp)
    SwitchCompat swtChangeTemp;
    @BindView(R.id.swt_notification)
    SwitchCompat swtNotification;
    @BindView(R.id.swt_lock_screen)
    SwitchCompat swtLockScreen;
    @BindView(R.id.swt_widget)
    SwitchCompat swtWidget;
    @BindView(R.id.swt_background_wallpaper)
    SwitchCompat swtBackgroundWallpaper;
    @BindView(R.id.btn_private_policy)
    Button btnPrivatePolicy;
    @BindView(R.id.btn_share)
    Button btnShare;
    @BindView(R.id.btn_feedback)
    Button btnFeedback;
    @BindView(R.id.btn_give_us)
    Button btnGiveUs;
    @BindView(R.id.btn_about)
    Button btnAbout;
    @BindView(R.id.btn_get_version)
    Button btnGetVersion;
    @BindView(R.id.btn_widget)
    Button btnWidget;


    /**
     * Only the latest dialog of each kind is kept, because showing one again replaces the
     * reference. onDestroy dismisses these so no dialog window outlives the activity.
     */
    private Dialog aboutDialog;
    private Dialog submitDialog;
    private Dialog feedbackDialog;


    /**
     * This is the last value reported by a rating bar. It starts at 0. Because it is an activity
     * field, it carries over from one rating dialog to the next until the new bar reports a
     * change.
     */
    private float rating;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or the platform throws. The
        // full-screen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_settings);

        // Binding has to follow setContentView so the ids resolve. It has to come before
        // loadSettingAd, which uses rlAdsSettings as its container.
        ButterKnife.bind(this);

        loadSettingAd();
        initData();


    }

    private void initData() {

    }

    /**
     * Shows the ad stored under "ad_setting" inside rlAdsSettings with the layout_ads_setting
     * layout, but only when AdUtils reports that key as enabled. SplashActivity preloads the same
     * key.
     */
    private void loadSettingAd() {
        if (AdUtils.isAdEnabled(this, "ad_setting")) {
            AdUtils.showAd(this, "ad_setting", rlAdsSettings, R.layout.layout_ads_setting);
        }
    }

    /**
     * Runs on every onResume, so the switches show what is stored in Hawk each time the screen
     * returns. With nothing stored, the first three switches default to off and the wallpaper
     * switch to on. On later calls the listeners from the previous call are still attached, so any
     * switch whose stored value differs from its current state fires them.
     */
    private void restoreSwitchStates() {
        boolean changeTemp = Hawk.get("KEY_CHANGE_TEMP", false);
        swtChangeTemp.setChecked(changeTemp);

        boolean notification = Hawk.get("KEY_NOTIFICATION", false);
        swtNotification.setChecked(notification);

        boolean lockScreen = Hawk.get("KEY_LOCK_SCREEN", false);
        swtLockScreen.setChecked(lockScreen);

        boolean wallpaper = Hawk.get("KEY_BACKGROUND", true);
        swtBackgroundWallpaper.setChecked(wallpaper);

        // Listeners are attached after setChecked. In the other order, the first restore would
        // write each value back and start or stop services.
        setSwitchListeners();
    }

    /**
     * Each setter replaces that switch's previous listener, so calling this on every resume leaves
     * exactly one listener per switch.
     */
    private void setSwitchListeners() {
        swtChangeTemp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOn) {
                // Only the stored value changes; no service is involved for this switch.
                Hawk.put("KEY_CHANGE_TEMP", isOn);
            }
        });

        swtNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOn) {
                Hawk.put("KEY_NOTIFICATION", isOn);
                Intent notificationService = new Intent(SettingActivity.this, NotificationService.class);
                if (isOn) {
                    // From API 26 (O), a service started while the app may be in the background
                    // must be started as a foreground service. The platform then expects that
                    // service to call startForeground within a few seconds.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ContextCompat.startForegroundService(getApplicationContext(), notificationService);
                    } else {
                        startService(notificationService);
                    }
                } else {
                    // stopService on a service that is not running just returns false, so turning
                    // the switch off again does nothing further.
                    stopService(notificationService);
                }
            }
        });

        swtLockScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOn) {
                Hawk.put("KEY_LOCK_SCREEN", isOn);
                // The lock screen service follows the same start and stop pattern as the
                // notification switch.
                Intent lockScreenService = new Intent(SettingActivity.this, LockScreenService.class);
                if (isOn) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ContextCompat.startForegroundService(getApplicationContext(), lockScreenService);
                    } else {
                        startService(lockScreenService);
                    }
                } else {
                    stopService(lockScreenService);
                }
            }
        });

        swtBackgroundWallpaper.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOn) {
                // Only stored; nothing is started or stopped for the wallpaper switch.
                Hawk.put("KEY_BACKGROUND", isOn);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restoring here rather than in onCreate re-reads Hawk every time the screen comes back to
        // the foreground.
        restoreSwitchStates();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A field is null only until its dialog is first shown. Dismissing here keeps a dialog
        // that is still showing from leaking its window after the activity is gone.
        if (aboutDialog != null) {
            aboutDialog.dismiss();
        }
        if (submitDialog != null) {
            submitDialog.dismiss();
        }
        if (feedbackDialog != null) {
            feedbackDialog.dismiss();
        }
    }

    @OnClick({R.id.iv_back_settings, R.id.btn_private_policy, R.id.btn_share, R.id.btn_feedback,
            R.id.btn_give_us, R.id.btn_about, R.id.btn_get_version,R.id.btn_widget})
    public void onClickSettings(View view) {
        // The cases match the ids listed in @OnClick, so the default branch is never reached
        // through this binding.
        switch (view.getId()) {
            case R.id.iv_back_settings:
                onBackPressed();
                break;
            case R.id.btn_private_policy:
                openPrivacyPolicy();
                break;
            case R.id.btn_share:
                shareApp();
                break;
            case R.id.btn_feedback:
                showFeedbackDialog();
                break;
            case R.id.btn_give_us:
                showRatingDialog();
                break;
            case R.id.btn_about:
                showAboutDialog();
                break;
            case R.id.btn_get_version:
                openProVersion();
                break;
            case R.id.btn_widget:
                openWidget();
                break;
            default:
                break;
        }
    }

    private void openWidget() {
        Intent intent = new Intent(this, WidgetActivity.class);
        startActivity(intent);
    }

    private void openProVersion() {
        Intent intent = new Intent(this, ProVersionActivity.class);
        startActivity(intent);
    }

    private void showAboutDialog() {
        // A fresh dialog is built on every click, and its reference replaces the previous one in
        // aboutDialog.
        aboutDialog = new Dialog(this);
        aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        aboutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        aboutDialog.setContentView(R.layout.layout_about);

        RoundedImageView ivBg = aboutDialog.findViewById(R.id.iv_bg_about);
        // Glide loads the bundled bg_main drawable into the rounded image and ties the request to
        // this activity's lifecycle.
        Glide.with(this)
                .load(R.drawable.bg_main)
                .into(ivBg);

        TextView tvName = aboutDialog.findViewById(R.id.tv_name);
        TextView tvVersion = aboutDialog.findViewById(R.id.tv_version_about);
        TextView tvAppVersion = aboutDialog.findViewById(R.id.tv_app_version);
        Button btnCheckUpdate = aboutDialog.findViewById(R.id.btn_check_update);

        // version name
        String versionName = "";
        // If the package lookup fails, the name stays empty and the label reads "Version " with
        // nothing after it.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // name. ver. verApp
        String titleApp = getResources().getString(R.string.app_name);
        tvName.setText(titleApp);
        // With a versionName of "1.2", these lines read "Version 1.2" and "App Version 1.2 @2018".
        tvVersion.setText("Version " + versionName);
        tvAppVersion.setText("App Version " + versionName + " @2018");

        // show dialog
        aboutDialog.show();

        // update version
        btnCheckUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // A market: URI opens the installed store app. If nothing handles it,
                    // startActivity throws ActivityNotFoundException and the catch opens the
                    // store's web page instead. The flags open the store in its own task and keep
                    // it off the back stack.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });


    }

    /**
     * In the rating dialog, bar changes are saved into rating, "later" only closes the dialog, and
     * submit branches on rating.
     */
    private void showRatingDialog() {
        submitDialog = new Dialog(this);
        submitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        submitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        submitDialog.setContentView(R.layout.layout_submit);

        TextView tvLater = submitDialog.findViewById(R.id.tv_later);
        TextView btnSubmit = submitDialog.findViewById(R.id.btn_submit);
        SimpleRatingBar simpleRatingBar = submitDialog.findViewById(R.id.rb_rate);

        simpleRatingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float newRating, boolean fromUser) {
                // fromUser is ignored, so changes made in code also update rating.
                rating = newRating;
            }
        });

        tvLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitDialog.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ratings up to and including 3 open the feedback dialog on top of this one: 3.0
                // goes to feedback, 3.5 to the store. If no change was reported, rating is still 0
                // and also goes to feedback. The rating dialog is not dismissed on either path.
                if (rating <= 3) {
                    showFeedbackDialog();
                } else {
                    // Same store launch with web fallback as in showAboutDialog.
                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            }
        });

        // show dialog
        submitDialog.show();
    }

    private void showFeedbackDialog() {
        // Reached from the feedback button and from low ratings. Each call builds a new dialog and
        // stores it in feedbackDialog.
        feedbackDialog = new Dialog(this);
        feedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        feedbackDialog.setContentView(R.layout.layout_feedback);

        final EditText edtFeedback = feedbackDialog.findViewById(R.id.edt_feedback);
        Button btnSend = feedbackDialog.findViewById(R.id.btn_send);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read when send is pressed, so an empty box sends an empty body.
                String messageContent = edtFeedback.getText().toString();

                String model = Build.MODEL;
                // The subject reads "Feedback <app name> on <manufacturer> <model>".
                String manufacturer = Build.MANUFACTURER;
                String emailAddress = "contact@mail.example";
                // get app name
                int stringId = getApplicationInfo().labelRes;
                String appName = getString(stringId);

                // ACTION_SENDTO with a mailto: URI limits the choices to apps that handle email
                // addresses.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", emailAddress, null));

                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback " + appName + " on "
                        + manufacturer + " " + model);
                emailIntent.putExtra(Intent.EXTRA_TEXT, messageContent);

                // The chooser lists every matching app. The feedback dialog stays open after the
                // chooser launches.
                startActivity(Intent.createChooser(emailIntent, "Send email..."));

            }
        });

        feedbackDialog.show();
    }


    private void shareApp() {
        // Builds a plain-text share with the app name as subject and a store link made from the
        // package name, offered through a chooser.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n"
                + "https://play.google.com/store/apps/details?id=" + getPackageName() + " \n\n");
        startActivity(Intent.createChooser(sharingIntent, "Choose One"));
    }

    private void openPrivacyPolicy() {
        // Opens a fixed policy page in whatever app handles VIEW for that URI.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/policy"));
        startActivity(browserIntent);
    }

    /**
     * Container for the "ad_setting" ad that loadSettingAd places. SettingActivity_ViewBinding
     * binds it along with the other views.
     */
    @BindView(R.id.rl_ads_settings)
    RelativeLayout rlAdsSettings;
    @BindView(R.id.rl_ads_settings_bottom)
    RelativeLayout rlAdsSettingsBottom;
}

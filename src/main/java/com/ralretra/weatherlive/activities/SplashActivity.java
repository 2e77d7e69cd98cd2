/*
 * Entry screen that shows the background and version, preloads four ad slots by key, then hands
 * off to CheckPermissionActivity. The Hawk flag KEY_SPLASH, which defaults to true when nothing is
 * stored, decides whether the screen waits for the Start button or moves on by itself after five
 * seconds. On either path, AdsActivity is started after CheckPermissionActivity when "ad_start" is
 * enabled, and the splash then finishes.
 */
package com.ralretra.weatherlive.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;
import com.ralretra.weatherlive.R;

import unnamed.AdListener;
import unnamed.AdUtils;

public class SplashActivity extends AppCompatActivity {

    @BindView(R.id.iv_background_splash)
    ImageView ivBackgroundSplash;
    @BindView(R.id.tv_name_app)
    TextView tvNameApp;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.btn_start)
    Button btnStart;
    @BindView(R.id.tv_policy_click)
    TextView tvPolicyClick;
    @BindView(R.id.tv_policy)
    TextView tvPolicy;

    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        // The four ad loads only start requests. Their listeners log the outcome, and nothing here
        // waits for them. The same keys are checked or shown later, such as "ad_start" below and
        // "ad_setting" in SettingActivity.
        loadStartAd();
        loadSettingAd();
        loadLocationAd();
        loadTriggerAd();
        loadBackground();
        showVersion();
        setupStartButton();

    }


    private void loadTriggerAd() {
        // Both callbacks call super and log at error level, even when the ad loaded.
        AdUtils.loadAd(this, "ad_trigger", new AdListener() {
            @Override
            public void onAdError() {
                super.onAdError();
                Log.e("SplashActivity", "onAdError()...ADS_TRIGGER ");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("SplashActivity", "onAdLoaded()...ADS_TRIGGER ");
            }
        });
    }

    private void loadLocationAd() {
        AdUtils.loadAd(this, "ad_location", new AdListener() {
            @Override
            public void onAdError() {
                super.onAdError();
                Log.e("SplashActivity", "onAdError()...ADS_LOCATION ");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("SplashActivity", "onAdLoaded()...ADS_LOCATION ");
            }
        });
    }

    private void loadSettingAd() {
        AdUtils.loadAd(this, "ad_setting", new AdListener() {
            @Override
            public void onAdError() {
                super.onAdError();
                Log.e("SplashActivity", "onAdError()...ADS_SETTINGS ");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("SplashActivity", "onAdLoaded()...ADS_SETTINGS ");
            }
        });
    }

    private void loadStartAd() {
        AdUtils.loadAd(this, "ad_start", new AdListener() {
            @Override
            public void onAdError() {
                super.onAdError();
                Log.e("SplashActivity", "onAdError()...ADS_START ");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("SplashActivity", "onAdLoaded()...ADS_START ");
            }
        });
    }

    private void showVersion() {
        String versionName = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A failed lookup leaves the name empty, which shows as "Version ".
        tvVersion.setText("Version "+versionName);


    }

    private void loadBackground() {
        Glide.with(this)
                .load(R.drawable.bg_main)
                .into(ivBackgroundSplash);
    }

    @OnClick(R.id.tv_policy_click)
    public void onViewClicked(View view) {
        // tv_policy_click is the only id bound to this method, so the switch has one case.
        switch (view.getId()) {
            case R.id.tv_policy_click:
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://apps.example/policy"));
                startActivity(intent);
                break;
        }
    }

    private void setupStartButton() {
        // With nothing stored, the Start button path is taken. Each branch writes back the value
        // it just read, so the stored flag never changes here.
        boolean showSplash = Hawk.get("KEY_SPLASH", true);
        if(showSplash){
            Hawk.put("KEY_SPLASH",true);
            btnStart.setVisibility(View.VISIBLE);
            btnStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // CheckPermissionActivity is started first and AdsActivity second, so the ad
                    // sits above it and closing the ad returns there. finish keeps Back from
                    // returning to the splash.
                    Intent intent = new Intent(SplashActivity.this, CheckPermissionActivity.class);
                    startActivity(intent);

                    if (AdUtils.isAdEnabled(SplashActivity.this, "ad_start")) {
                        startActivity(new Intent(SplashActivity.this, AdsActivity.class));
                    }
                    finish();

                }
            });

        }else{
            Hawk.put("KEY_SPLASH",false);
            btnStart.setVisibility(View.INVISIBLE);
            // The policy link is hidden on the timed path, so the screen offers no controls during
            // the wait.
            tvPolicy.setVisibility(View.INVISIBLE);
            tvPolicyClick.setVisibility(View.INVISIBLE);

            startCountdown();

        }


    }

    private void startCountdown() {
        // 5 * 1000 ms in total with 1000 ms ticks, so onFinish runs about 5 seconds after start.
        // The ticks do nothing. Leaving the screen before then cancels it in onDestroy.
        countDownTimer = new CountDownTimer(5 * 1000, 1000){

            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Same launch order as the Start button.
                Intent intent = new Intent(SplashActivity.this, CheckPermissionActivity.class);
                startActivity(intent);

                if (AdUtils.isAdEnabled(SplashActivity.this, "ad_start")) {
                    startActivity(new Intent(SplashActivity.this, AdsActivity.class));
                }
                finish();
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // countDownTimer stays null on the Start button path, hence the check.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}

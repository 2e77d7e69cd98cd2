/*
 * Shows a full-screen splash ad with a six-second countdown and then lets the user close it.
 * onCreate binds the views and calls startCountdown. If the "ad_start" ad is enabled,
 * startCountdown shows it in rlAdsSplash and starts a timer that counts tvTimeAds down once a
 * second. When the timer finishes it sets canSkip, swaps the counter for the close button, and so
 * unlocks the back key. The timer is cancelled in onDestroy so its callbacks stop with the screen.
 */
package com.ralretra.weatherlive.activities;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralretra.weatherlive.R;

import unnamed.AdUtils;

public class AdsActivity extends AppCompatActivity {

    @BindView(R.id.img_close)
    ImageView imgClose;

    @BindView(R.id.tv_time_ads)
    TextView tvTimeAds;
    @BindView(R.id.rl_ads_splash)
    RelativeLayout rlAdsSplash;

    /**
     * Starts at the same six seconds as the 6000 ms timer, and each onTick lowers it by one before
     * it is shown.
     */
    private int secondsRemaining = 6;

    /**
     * Set to true only in onFinish, and onBackPressed does nothing until it is true.
     */
    private boolean canSkip = false;

    /**
     * Stays null when the ad is disabled, because the timer is only created in the enabled branch.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ads_splash);
        ButterKnife.bind(this);

        startCountdown();
    }

    private void startCountdown(){
        // When this ad is disabled there is nothing to show or count down, so the screen closes.
        if (AdUtils.isAdEnabled(this, "ad_start")){
            AdUtils.showAd(this, "ad_start", rlAdsSplash, R.layout.layout_ads_splash);
            // The first number is shown before the timer starts, so the text is not blank until
            // the first tick.
            if (tvTimeAds != null)
                tvTimeAds.setText(String.valueOf(secondsRemaining));

            // Total run of 6000 ms with a tick every 1000 ms, which matches the six-second
            // counter.
            countDownTimer = new CountDownTimer(6000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    --secondsRemaining;
                    tvTimeAds.setText(String.valueOf(secondsRemaining));
                }

                @Override
                public void onFinish() {
                    canSkip = true;
                    // The close button only appears here, so the user cannot close the ad with it
                    // before the countdown ends.
                    imgClose.setVisibility(View.VISIBLE);
                    tvTimeAds.setVisibility(View.INVISIBLE);
                }
            }.start();

            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // back is blocked until the countdown has finished
        if (canSkip)
            super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the disabled-ad path, where no timer was ever made.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}

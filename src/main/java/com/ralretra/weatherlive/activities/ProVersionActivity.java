/*
 * A full-screen activity that may show an ad in a container and goes back when its back icon is
 * tapped. onCreate sets up the window, inflates the layout and binds views, then calls setupAds,
 * which relies on the container already being bound.
 */
package com.ralretra.weatherlive.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralretra.weatherlive.R;

import unnamed.AdUtils;

public class ProVersionActivity extends AppCompatActivity {
    @BindView(R.id.rl_ads_pro_version)
    RelativeLayout rlAdsProVersion;
    @BindView(R.id.iv_back_pro_version)
    ImageView ivBackProVersion;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_pro_version);
        ButterKnife.bind(this);
        setupAds();
    }

    private void setupAds() {
        // The ad is shown only when AdUtils reports the "ad_setting" flag as enabled; otherwise
        // the container stays as the layout defines it.
        if (AdUtils.isAdEnabled(this, "ad_setting")) {
            AdUtils.showAd(this, "ad_location", rlAdsProVersion, R.layout.layout_ads_setting);
        }
    }

    @OnClick(R.id.iv_back_pro_version)
    public void onViewClicked() {
        // The back icon behaves exactly like the system back button.
        onBackPressed();
    }
}

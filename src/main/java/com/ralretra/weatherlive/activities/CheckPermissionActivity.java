/*
 * Gate screen that only moves on to MainActivity once location permission is held and a network is
 * available. onCreate loads the background, then checkLocationState picks which problem to show,
 * and then storage permission is requested. The location button asks for permission or reads the
 * position. The network button checks again. onRequestPermissionsResult and onResume bring the
 * user back into the same checks, and each path ends by starting MainActivity and calling finish
 * once both conditions hold.
 */
package com.ralretra.weatherlive.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;
import com.ralretra.weatherlive.R;

import unnamed.GpsTracker;
import unnamed.NetworkUtils;

public class CheckPermissionActivity extends AppCompatActivity {

    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.img_icon_check)
    ImageView imgIconCheck;
    @BindView(R.id.tv_detail_check)
    TextView tvDetailCheck;
    @BindView(R.id.btn_check_location)
    TextView btnCheckLocation;
    @BindView(R.id.btn_check_network)
    TextView btnCheckNetwork;

    /**
     * Made anew on each fetchLocation call, and used only within that call.
     */
    private GpsTracker locationHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_check_permission);
        ButterKnife.bind(this);

        loadBackground();
        // Can start MainActivity and finish right away, but the storage request below still runs
        // in this same onCreate.
        checkLocationState();
        requestStoragePermission();
    }

    /**
     * Asks only when neither write nor read storage is granted, so having one of them skips the
     * request.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.checkSelfPermission(CheckPermissionActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(CheckPermissionActivity.this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(CheckPermissionActivity.this, new String[]{
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    261);
        }
    }

    /**
     * Puts the screen into one of three states. With no location permission it shows the location
     * prompt and hides the network button. With permission but no network it shows the retry
     * prompt and hides the location button. With both it leaves for MainActivity.
     */
    private void checkLocationState() {
        // Either fine or coarse location being granted is enough to reach the else branch.
        if (ActivityCompat.checkSelfPermission(CheckPermissionActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(CheckPermissionActivity.this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // if location permission is not granted
            imgIconCheck.setImageResource(R.drawable.ic_no_location);
            tvDetailCheck.setText(getResources().getString(R.string.check_location));
            btnCheckLocation.setText(getResources().getString(R.string.turn_on));
            // INVISIBLE keeps the button's space in the layout while hiding it.
            btnCheckNetwork.setVisibility(View.INVISIBLE);
        } else {
            //if location permission is granted
            if (!NetworkUtils.isNetworkAvailable(this)) {
                btnCheckNetwork.setVisibility(View.VISIBLE);
                imgIconCheck.setImageResource(R.drawable.ic_no_internet);
                tvDetailCheck.setText(getResources().getString(R.string.check_network));
                btnCheckNetwork.setText(getResources().getString(R.string.try_again));
                btnCheckLocation.setVisibility(View.INVISIBLE);
            } else {
                //if network is available
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

    private void loadBackground() {
        Glide.with(this).load(R.drawable.bg_test2).into(imgBg);
    }

    @OnClick({R.id.btn_check_location, R.id.btn_check_network})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_check_location:
                // Request for location permission from location button
                fetchLocation();
                break;
            case R.id.btn_check_network:
                // Retry loading Network
                onNetworkButtonClicked();
                break;
        }
    }

    /**
     * Only moves on when a network is now available. Otherwise it shows a toast and leaves the
     * screen as it is.
     */
    private void onNetworkButtonClicked() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(CheckPermissionActivity.this, "No Internet!", Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Three outcomes. With neither location permission it asks for both under request code 262. If
     * permission is held and the tracker can get a location, it saves the coordinates. Otherwise
     * it opens the tracker's settings dialog.
     */
    private void fetchLocation() {
        locationHelper = new GpsTracker(this);
        if (ActivityCompat.checkSelfPermission(CheckPermissionActivity.this,
                android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(CheckPermissionActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(CheckPermissionActivity.this, new String[]{
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    262);
        } else if (locationHelper.canGetLocation()) {
            double lat = locationHelper.getLatitude();
            double lon = locationHelper.getLongitude();
            // Latitude and longitude are stored in Hawk as doubles under these two keys. This
            // method does not move on to MainActivity itself.
            Hawk.put("KEY_LAT", lat);
            Hawk.put("KEY_LON", lon);
        } else {
            // GPS not in use
            locationHelper.showSettingsDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only grantResults[0] decides, which is fine location, the first permission
            // requested. An empty array means the request was cancelled. A grant goes through the
            // network check.
            case 262:

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission is granted
                    checkLocationState();

                } else {
                    // A denial leaves the screen as it is, and the user can press the location
                    // button again.
                    Log.e("CheckPermissionActivity", "onRequestPermissionsResult: DENIED");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the permission dialog or from settings with fine location granted and
        // a network moves straight on.
        if (isLocationPermissionGranted() && NetworkUtils.isNetworkAvailable(this)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    // Method checking permission
    public boolean isLocationPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            if (CheckPermissionActivity.this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.d("CheckPermissionActivity", "Permission is granted");
                return true;
            } else {
                Log.d("CheckPermissionActivity", "Permission is revoked");
                return false;
            }
        } else {
            //permission is automatically granted on sdk<23 upon installation
            Log.d("CheckPermissionActivity", "Permission is granted");
            return true;
        }
    }
}

/*
 * Hosts a swipeable pager of weather and location pages and controls how the user exits. onCreate
 * sets up a full-screen window, binds views, registers for bus events and fills the pager;
 * onDestroy unregisters and dismisses any open dialogs. A first back press warns and may show a
 * rating dialog, and a second press within two seconds closes the activity. A high rating opens
 * the store listing, while a low one opens a feedback dialog that sends an email.
 */
package com.ralretra.weatherlive.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.orhanobut.hawk.Hawk;
import com.ralretra.weatherlive.R;
import com.ralretra.weatherlive.fragments.FragmentLocation;
import com.ralretra.weatherlive.fragments.FragmentWeather;
import com.ralretra.weatherlive.model.ItemPage;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EnabledHolder;
import unnamed.EventBusProvider;
import unnamed.ItemPageAdapter;

public class MainActivity extends AppCompatActivity {
    /**
     * Backing list for the pager adapter; setupPages fixes the order, so index 0 is the weather
     * page and index 1 the location page.
     */
    private ArrayList<ItemPage> pages = new ArrayList<>();
    private ItemPageAdapter pagerAdapter;
    @BindView(R.id.vp_weather)
    ViewPager vpWeather;
    /**
     * True only during the two seconds after a first back press.
     */
    private boolean backPressedOnce = false;
    private Dialog ratingDialog;
    /**
     * Last value reported by the rating bar; it stays 0 until the user moves the bar, which counts
     * as a low rating on submit.
     */
    private float rating;
    private Dialog feedbackDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);
        // Binding must follow setContentView so that vpWeather exists before setupPages uses it.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; onBack receives events only while registered.
        EventBusProvider.getInstance().register(this);
        // Stores false under this key every time the activity is created.
        Hawk.put("KEY_SPLASH", false);
        setupPages();
    }

    /**
     * Delivered on the main thread, so the pager can be changed directly; a holder whose enabled
     * flag is false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EnabledHolder holder) {
        if (holder.getEnabled())
            vpWeather.setCurrentItem(0);
    }

    private void setupPages() {
        pages.add(new ItemPage(new FragmentWeather()));
        pages.add(new ItemPage(new FragmentLocation()));
        pagerAdapter = new ItemPageAdapter(getSupportFragmentManager(), pages);
        vpWeather.setAdapter(pagerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // Example: a first press at time t sets the flag and shows the toast. A second press
        // before t plus 2000 ms reaches the default handling and closes the activity, while a
        // press after the reset starts over.
        if (!backPressedOnce) {
            backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The rating dialog appears only while the stored rate value is true, which is also
            // the default when the key is absent.
            if (Hawk.get("rate", true)) {
                showRatingDialog();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds a new dialog on each call and stores it so onDestroy can dismiss it.
     */
    private void showRatingDialog() {
        ratingDialog = new Dialog(this);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ratingDialog.setContentView(R.layout.layout_submit);
        TextView tvLater = ratingDialog.findViewById(R.id.tv_later);
        TextView btnSubmit = ratingDialog.findViewById(R.id.btn_submit);
        SimpleRatingBar ratingBar = ratingDialog.findViewById(R.id.rb_rate);
        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float v, boolean fromUser) {
                MainActivity.this.rating = v;
            }
        });
        tvLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();
                // Choosing later closes the activity as well as the dialog.
                finish();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rating of 3 or less, such as 2.5, opens the feedback dialog; above 3, such as
                // 4, opens the store listing.
                if (MainActivity.this.rating <= 3) {
                    showFeedbackDialog();
                } else {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // These flags open the store in a separate task and keep it out of the history
                    // stack.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                    finish();
                }
            }
        });
        ratingDialog.show();

    }

    private void showFeedbackDialog() {
        feedbackDialog = new Dialog(this);
        feedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        feedbackDialog.setContentView(R.layout.layout_feedback);
        final EditText edtFeedback = feedbackDialog.findViewById(R.id.edt_feedback);
        Button btnSend = feedbackDialog.findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String feedback = edtFeedback.getText().toString();
                String deviceModel = Build.MODEL;
                String deviceManufacturer = Build.MANUFACTURER;
                // The subject is built from the app label plus the device maker and model, in the
                // form "Feedback <label> on <maker> <model>".
                int stringId = getApplicationInfo().labelRes;
                String appName = getString(stringId);
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "contact@app.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback " + appName + " on "
                        + deviceManufacturer + " " + deviceModel);
                emailIntent.putExtra(Intent.EXTRA_TEXT, feedback);
                // The user picks a mail app from the chooser; the activity finishes at once,
                // without waiting for the message to be sent.
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
                finish();
            }
        });
        feedbackDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusProvider.getInstance().unregister(this);
        // Dismissing dialogs that may still be showing avoids leaking their windows once the
        // activity is destroyed.
        if (ratingDialog != null) {
            ratingDialog.dismiss();
        }
        if (feedbackDialog != null) {
            feedbackDialog.dismiss();
        }
    }
}

/*
 * Shows a full-screen, title-less pager of four fragments with a circle indicator. A "next" text
 * button steps through the pages and a back icon closes the screen. onCreate sets the window
 * flags, inflates the layout, binds the views through ButterKnife, then calls setupPages to fill
 * the pager. The adapter built in setupPages is what onClick later reads to detect the last page.
 */
package com.ralretra.weatherlive.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralretra.weatherlive.R;
import com.ralretra.weatherlive.model.ItemPage;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import unnamed.ItemPageAdapter;
import unnamed.WidgetFourFragment;
import unnamed.WidgetOneFragment;
import unnamed.WidgetThreeFragment;
import unnamed.WidgetTwoFragment;

public class WidgetActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.iv_back_widget)
    ImageView ivBackWidget;
    @BindView(R.id.vp_widget)
    ViewPager vpWidget;
    @BindView(R.id.circle_indicator_widget)
    CircleIndicator circleIndicatorWidget;
    @BindView(R.id.tv_next_widget)
    TextView tvNextWidget;
    private ItemPageAdapter pagerAdapter;
    private ArrayList<ItemPage> pages = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; requesting it after
        // content has been added throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_widget);
        // Binding must come after setContentView so the views exist, and setupPages needs the
        // bound fields, so this order is fixed.
        ButterKnife.bind(WidgetActivity.this);
        setupPages();
    }

    private void setupPages() {
        // Pages are added in display order, so index 0 is WidgetOneFragment and index 3 is
        // WidgetFourFragment.
        pages.add(new ItemPage(new WidgetOneFragment()));
        pages.add(new ItemPage(new WidgetTwoFragment()));
        pages.add(new ItemPage(new WidgetThreeFragment()));
        pages.add(new ItemPage(new WidgetFourFragment()));
        pagerAdapter = new ItemPageAdapter(getSupportFragmentManager(), pages);
        vpWidget.setAdapter(pagerAdapter);
        // The indicator is attached after the adapter is set, so it can read the page count from
        // the pager.
        circleIndicatorWidget.setViewPager(vpWidget);
        vpWidget.setCurrentItem(0);
        // The next button uses the activity's own onClick, while the back icon goes through the
        // @OnClick binding.
        tvNextWidget.setOnClickListener(this);
    }

    @OnClick({ R.id.iv_back_widget })
    public void onViewClicked(View view) {
        switch (view.getId()) {
        case R.id.iv_back_widget:
            onBackPressed();
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // With four pages the last index is 3. A tap on page 1 scrolls smoothly to page 2, and a
        // tap on page 3 finishes the activity.
        if (vpWidget.getCurrentItem() == pagerAdapter.getCount() - 1) {
            tvNextWidget.setText("Done");
            finish();
        } else {
            vpWidget.setCurrentItem(vpWidget.getCurrentItem() + 1, true);
        }
    }
}

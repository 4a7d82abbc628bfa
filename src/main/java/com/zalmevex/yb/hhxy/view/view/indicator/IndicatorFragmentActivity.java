/*
 * onCreate finds the title bar, strip and pager, lets the subclass fill the tabs list, then builds
 * one equal-width title per tab and a pager adapter over that same list, so title i and page i
 * belong to the same tab. Taps move the pager, and page changes recolour the strip through
 * selectTab. setTitle writes to the title view found in onCreate, so it can be called only after
 * onCreate has run.
 */
package com.zalmevex.yb.hhxy.view.view.indicator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.view.mainchild.studentandservice.oneCardPass.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with a title bar, a row of tab titles and a ViewPager of the tabs' fragments. The
 * subclass fills the tab list in supplyTabs and returns the index of the tab shown first. The
 * selected tab's title is drawn in the base colour; tapping a title or swiping selects a tab.
 */
public abstract class IndicatorFragmentActivity extends FragmentActivity {

    private final List<TabInfo> tabs = new ArrayList<>();
    private TextView titleView;
    private LinearLayout tabStrip;

    /**
     * Called once, during onCreate, before any title or page exists; tabs added to the list later
     * get no title.
     */
    protected abstract int supplyTabs(List<TabInfo> tabs);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indicator);
        titleView = (TextView) findViewById(R.id.indicator_title);
        findViewById(R.id.indicator_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabStrip = (LinearLayout) findViewById(R.id.indicator_tabs);
        final ViewPager pager = (ViewPager) findViewById(R.id.indicator_pager);
        int current = supplyTabs(tabs);
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = new TextView(this);
            tab.setText(tabs.get(i).name);
            tab.setGravity(Gravity.CENTER);
            // A final copy per tab, so each listener keeps its own index.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 gives every title an equal share of the strip.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The adapter asks for a fragment only when it holds none for this position yet.
                return tabs.get(position).createFragment();
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        pager.setCurrentItem(current);
        // Colours are set here directly, so they are right whether or not the pager reports a page
        // change for this first selection.
        selectTab(current);
    }

    private void selectTab(int position) {
        // Child i of the strip is taken as the title of tab i.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTextColor(getResources().getColor(i == position ? R.color.base_color : R.color.hei));
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
    }
}

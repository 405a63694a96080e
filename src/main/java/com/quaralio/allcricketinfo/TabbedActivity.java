/*
 * Subclasses call setUpTabs from onCreate after super.onCreate. It sets the tabs_activity layout,
 * makes the toolbar the action bar with the given title, and feeds a ViewPager whose pages are the
 * given fragments and whose tab labels come from titles at the same index.
 */
package com.quaralio.allcricketinfo;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * A screen of a Toolbar and one tab per fragment, shared by SeriesFixtures and IccRatings.
 */
public abstract class TabbedActivity extends AppCompatActivity {

    /**
     * titles must be at least as long as fragments, because each page title is read at that page's
     * index; the adapter keeps both arrays as passed rather than copying them.
     */
    void setUpTabs(String title, final Fragment[] fragments, final String[] titles) {
        setContentView(R.layout.tabs_activity);
        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // FragmentPagerAdapter keeps the fragments it has made in the fragment manager, so getItem
        // is asked only for a page that has none yet.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}

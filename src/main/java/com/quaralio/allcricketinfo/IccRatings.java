/*
 * Opens the ICC Ratings screen with three tabs, ODI, T20 and Test, each showing its own rating
 * fragment; fragments and tab titles are paired by array index.
 */
package com.quaralio.allcricketinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * ICC team ratings: tabs of the ODI, T20 and Test tables.
 */
public class IccRatings extends TabbedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpTabs("ICC Ratings",
                new Fragment[]{new Fragment_ODIRatings(), new Fragment_T20Ratings(), new Fragment_TestRatings()},
                new String[]{"ODI", "T20", "Test"});
    }
}

/*
 * Opens the Series Fixtures screen with Ongoing, Past and Future tabs, each backed by its own
 * fragment and paired with its title by array index.
 */
package com.quaralio.allcricketinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Series fixtures: tabs of ongoing, past and future tournaments.
 */
public class SeriesFixtures extends TabbedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpTabs("Series Fixtures",
                new Fragment[]{new Fragment_OnGoing(), new Fragment_Past(), new Fragment_Future()},
                new String[]{"Ongoing", "Past", "Future"});
    }
}

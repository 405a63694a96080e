/*
 * Checks, from three different screens, that each drawer entry opens its screen and that back
 * returns to the same screen instance.
 */
package com.quaralio.allcricketinfo;

import android.app.Activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DrawerTest extends AppTest {
    /**
     * The screen for each drawer row, position 0 first.
     */
    private static final Class<?>[] ITEMS = {LiveMatches.class, RecentMatches.class, CommingMatches.class,
            SeriesFixtures.class, IccRatings.class, PrivacyPolicyActivity.class};

    /** Taps each drawer item on the screen and checks the screen it opens; an item for the screen
     * itself leaves it in place. */
    private void assertDrawerOpens(Activity screen) {
        for (int position = 0; position < ITEMS.length; position++) {
            phone.tap("drawer_items:" + position);
            assertEquals("item " + position, ITEMS[position], phone.activity().getClass());
            // When the item is the current screen nothing is pushed, so back is not tapped.
            if (phone.activity() != screen) {
                phone.tap("back");
            }
            assertEquals(screen, phone.activity());
        }
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        assertDrawerOpens(open(RecentMatches.class));
        assertDrawerOpens(open(CommingMatches.class));
        assertDrawerOpens(open(CommingMatchesFull.class, "matchDate", "10-01-2031", "matchGMTTime", "09:00:00"));
    }
}

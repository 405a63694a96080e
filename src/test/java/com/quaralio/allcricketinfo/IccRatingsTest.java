/*
 * Checks the ICC ratings screen, whose three tabs each list one ranked table. The tests cover
 * offline prompts, leaving before the answers arrive, replies missing their keys, and two copies
 * of the screen open at once.
 */
package com.quaralio.allcricketinfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class IccRatingsTest extends AppTest {

    @Test
    public void eachTabListsItsTable() {
        open(IccRatings.class);
        assertShows("ICC Ratings", "ODI\nT20\nTest", "[odirankslist:0] 1 | India | 4000 | 120", "[odirankslist:1] 2 | Australia | 3000 | 110");
        phone.tap("tabs:1");
        assertShows("[t20rankslist:0] 1 | England | 5500 | 260", "[t20rankslist:1] 2 | Pakistan");
        phone.tap("tabs:2");
        assertShows("[testrankslist:0] 1 | South Africa | 2100 | 105", "[testrankslist:1] 2 | New Zealand");
    }

    @Test
    public void everyNoOfferedOfflineGoesHome() {
        phone.setOnline(false);
        open(IccRatings.class);
        // With the third tab selected, two offline prompts are expected, and each of their No
        // buttons must lead home.
        phone.tap("tabs:2");
        assertEveryNoGoesHome(2);
    }

    @Test
    public void leavingBeforeTheTablesArriveIsHarmless() {
        holdRequests();
        open(IccRatings.class);
        phone.tap("tabs:2");
        assertLeavingBeforeTheAnswersIsHarmless();
    }

    @Test
    public void tablesWithoutTheirKeysSaySo() throws Exception {
        serveBody("{}");
        open(IccRatings.class);
        phone.tap("tabs:2");
        // An empty object answers every tab, so each of the three shows a toast; an earlier one
        // reads "No data found" and the latest "No Data Available".
        assertEquals("one toast a tab", 3, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("No data found"));
        assertEquals("No Data Available", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.openDialogs().isEmpty());
    }

    @Test
    public void aSecondRatingsScreenLeavesTheFirstItsTables() {
        open(IccRatings.class);
        phone.tap("tabs:2");
        // A second copy opens on top of the first and also moves to its third tab.
        open(IccRatings.class);
        phone.tap("tabs:2");
        // Backing out of the second copy returns to the first, whose t20 list must still exist and
        // whose test list must still be filled.
        phone.tap("back");
        phone.view("t20rankslist");
        assertShows("[testrankslist:0] 1 | South Africa");
    }
}

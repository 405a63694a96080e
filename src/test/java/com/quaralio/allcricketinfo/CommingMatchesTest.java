/*
 * Tests the list of coming matches against store.json: which matches appear, how their IST time is
 * shown, and opening the details, plus the offline, early-leave and missing-key paths.
 */
package com.quaralio.allcricketinfo;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class CommingMatchesTest extends AppTest {

    @Test
    public void onlyMatchesStillToStartAreListedOnceWithTheirIstTime() throws Exception {
        JSONObject store = store();
        // Adds a copy of match 4 with the same id; the copy through toString shares no objects,
        // and the list must still show match 4 once.
        store.getJSONArray("matches").put(new JSONObject(match(store, "4").toString()));
        serve(store);
        phone.start();
        phone.tap("btn_commingmatches");
        String screen = phone.screen();
        // IST is GMT plus 5:30, so 09:00:00 GMT reads 2:30 PM.
        assertShows("Coming Matches", "[cmming_drawerlist:0] Ongoing Cup | ODI | South Africa | vs | West Indies | Match 4 | "
                + "10-01-2031 (2:30 PM - IST) | 09:00:00 - GMT | Ground 4");
        assertFalse("the started match 5 and the second 4 are left out", screen.contains("[cmming_drawerlist:1]"));
        phone.tap("cmming_drawerlist:0");
        assertOn(CommingMatchesFull.class);
        Intent intent = phone.activity().getIntent();
        assertEquals("4", intent.getStringExtra("matchId"));
        assertShows("Ongoing Cup", "ODI", "10-01-2031", "10:00:00/09:00:00", "2:30 PM", "Ground 4");
    }

    @Test
    public void startsInTheNoonAndMidnightHoursShowTwelve() throws Exception {
        JSONObject store = store();
        // 06:45 GMT plus 5:30 is 12:15, shown as 12:15 PM; 18:40 plus 5:30 is 00:10, shown as
        // 12:10 AM, so both the noon and midnight hours read 12.
        match(store, "4").put("GMTTime", "06:45:00");
        // The copy gets id 41, so it is a separate match rather than a duplicate of 4.
        store.getJSONArray("matches").put(new JSONObject(match(store, "4").toString()).put("id", "41").put("GMTTime", "18:40:00"));
        serve(store);
        open(CommingMatches.class);
        assertShows("10-01-2031 (12:15 PM - IST) | 06:45:00 - GMT", "10-01-2031 (12:10 AM - IST) | 18:40:00 - GMT");
    }

    @Test
    public void offlineNoGoesHome() {
        phone.setOnline(false);
        open(CommingMatches.class);
        assertEveryNoGoesHome(1);
    }

    @Test
    public void leavingBeforeTheMatchesArriveIsHarmless() {
        holdRequests();
        open(CommingMatches.class);
        assertLeavingBeforeTheAnswersIsHarmless();
    }

    @Test
    public void matchesWithoutTheirKeysSaySo() throws Exception {
        assertAReplyWithoutItsKeysSaysSo("No Data Available", CommingMatches.class);
    }
}

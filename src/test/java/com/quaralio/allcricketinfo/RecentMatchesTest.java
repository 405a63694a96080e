/*
 * Checks the recent-matches list reached from home. Each match id appears once even when the
 * schedule repeats it. A row opens the full scorecard with matchid and match_type extras. The
 * offline, early-leave and keyless-reply cases are checked as on the other lists.
 */
package com.quaralio.allcricketinfo;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class RecentMatchesTest extends AppTest {

    @Test
    public void recentRowsTakeEachMatchOnceAndOpenItsScorecard() throws Exception {
        JSONObject store = store();
        // Appending a copy of match 3 makes the served schedule carry that id twice.
        store.getJSONArray("matches").put(new JSONObject(match(store, "3").toString()));
        serve(store);
        phone.start();
        phone.tap("btn_recentmatches");
        assertShows("Recent Matches", "[recent_drawerlist:0] Past Cup | Test Match | Pakistan | vs | Sri Lanka | Match 3 | Ground 3 ( 02-11-2026 ) | Pakistan won by 30 runs");
        // The list must show no second row, so the duplicate has been dropped.
        assertFalse("each id once", phone.screen().contains("[recent_drawerlist:1]"));
        phone.tap("recent_drawerlist:0");
        assertOn(RecentMatchFullScoreBoard.class);
        Intent intent = phone.activity().getIntent();
        assertEquals("3", intent.getStringExtra("matchid"));
        // The row's match type travels with its id, as the match_type extra.
        assertEquals("Test Match", intent.getStringExtra("match_type"));
    }

    @Test
    public void offlineNoGoesHome() {
        phone.setOnline(false);
        open(RecentMatches.class);
        assertEveryNoGoesHome(1);
    }

    @Test
    public void leavingBeforeTheMatchesArriveIsHarmless() {
        holdRequests();
        open(RecentMatches.class);
        assertLeavingBeforeTheAnswersIsHarmless();
    }

    @Test
    public void matchesWithoutTheirKeysSaySo() throws Exception {
        assertAReplyWithoutItsKeysSaysSo("No Data Available", RecentMatches.class);
    }
}

/*
 * Checks the two live-match lists, LiveMatches and the one in the model package, against served
 * schedules. A row opens the scoreboard with its match id. An empty live list shows a picture and
 * later moves on to RecentMatches. The tests also cover the offline prompt, leaving early, keyless
 * replies, an undecided team and failed requests. Each test edits the store and serves it before
 * the screen opens.
 */
package com.quaralio.allcricketinfo;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LiveMatchesTest extends AppTest {

    @Test
    public void liveRowsOpenTheirScoreboard() {
        phone.start();
        phone.tap("btn_livematches");
        assertShows("Live Matches", "[drawerlist:0]", "India | vs | Australia | Match 1 | Ground 1 | Result 1",
                "[drawerlist:1]", "England | vs | New Zealand");
        // While live rows are present, the empty-list picture and the redirect message stay
        // hidden.
        assertTrue(!shown("nolivematches") && !shown("redirectionmsg"));
        phone.tap("drawerlist:0");
        assertOn(LiveScoreBoard.class);
        // The row's match id goes to the scoreboard as the matchId extra.
        assertEquals("1", phone.activity().getIntent().getStringExtra("matchId"));
    }

    @Test
    public void noLiveMatchShowsThePictureAndOpensRecentMatchesAfterFourSeconds() throws Exception {
        JSONObject store = store();
        // Turning both listed matches to recent leaves the live schedule with no row.
        match(store, "1").put("state", "recent");
        match(store, "2").put("state", "recent");
        serve(store);
        open(LiveMatches.class);
        assertTrue(shown("nolivematches") && shown("redirectionmsg"));
        // Waits of 3900 ms and then 200 ms bracket the four-second redirect: the list is still
        // open just before it and RecentMatches just after.
        phone.pass(Duration.ofMillis(3900));
        assertOn(LiveMatches.class);
        phone.pass(Duration.ofMillis(200));
        assertOn(RecentMatches.class);
    }

    @Test
    public void offlineDialogTriesAgainOnYesAndLeavesOnNo() {
        phone.setOnline(false);
        open(LiveMatches.class);
        assertShows("No Internet", "[Yes]", "[No]");
        // Yes while still offline retries and brings the same prompt back.
        phone.tap("Yes");
        assertShows("No Internet");
        phone.setOnline(true);
        phone.tap("Yes");
        assertShows("[drawerlist:0]");

        phone.setOnline(false);
        // A second copy opened offline has a single prompt, and its No must go home and finish
        // that copy.
        Activity second = open(LiveMatches.class);
        assertEveryNoGoesHome(1);
        assertTrue(second.isFinishing());
    }

    @Test
    public void leavingBeforeTheScheduleArrivesIsHarmless() {
        holdRequests();
        open(LiveMatches.class);
        assertLeavingBeforeTheAnswersIsHarmless();
    }

    @Test
    public void aScheduleWithoutItsKeysSaysSo() throws Exception {
        assertAReplyWithoutItsKeysSaysSo("No Data Available", LiveMatches.class);
        // The model package's list must react to a keyless reply in the same way.
        assertAReplyWithoutItsKeysSaysSo("No Data Available", com.quaralio.allcricketinfo.model.LiveMatches.class);
    }

    @Test
    public void aTeamNotYetDecidedIsListed() throws Exception {
        JSONObject store = store();
        // An empty teamId2 with the name TBC makes a side that is not yet decided; both lists must
        // still show the row.
        match(store, "1").put("teamId2", "").put("team2", "TBC");
        serve(store);
        open(LiveMatches.class);
        assertShows("India | vs | TBC | Match 1");
        open(com.quaralio.allcricketinfo.model.LiveMatches.class);
        assertShows("India | vs | TBC | Match 1");
    }

    @Test
    public void theOtherLiveListRedirectsOnlyWhileItIsOpen() throws Exception {
        JSONObject store = store();
        match(store, "1").put("state", "recent");
        match(store, "2").put("state", "recent");
        serve(store);
        open(com.quaralio.allcricketinfo.model.LiveMatches.class);
        assertTrue(shown("nolivematches"));
        // The screen is left before the redirect fires, so five seconds later no activity may be
        // open; the pending redirect must not start RecentMatches.
        phone.tap("back");
        phone.pass(Duration.ofSeconds(5));
        assertOn(null);
    }

    @Test
    public void aFailedRequestShowsAToast() {
        // With requests failing, each list shows one network toast, two in all, and leaves no
        // dialog open.
        down();
        open(LiveMatches.class);
        assertEquals("Please check network connection", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.openDialogs().isEmpty());
        open(com.quaralio.allcricketinfo.model.LiveMatches.class);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please check network connection", ShadowToast.getTextOfLatestToast());
    }
}

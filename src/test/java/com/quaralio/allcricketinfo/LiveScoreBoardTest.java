/*
 * Checks the live scoreboard, opened with a matchId extra. It covers totals, run rate, toss,
 * batsmen, bowlers and commentary, plus the refresh icon and the one-minute reload. Failed
 * requests, offline, leaving early and keyless replies are covered as well. Most tests look at the
 * result line, which adds a runs-and-balls target only while a limited-overs chase is still open.
 * resultLine serves an edited store, opens match 1 and reads that line; the edits go through
 * chase, the match's second innings.
 */
package com.quaralio.allcricketinfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LiveScoreBoardTest extends AppTest {

    @Test
    public void scoreboardShowsTheChaseAndOpensTheFullScorecard() {
        open(LiveScoreBoard.class, "matchId", "1");
        // The 91 runs are India's 150, plus one, minus Australia's 60. The 240 balls are 50 overs
        // (300 balls) less the 60 bowled in the bowlers' 6.0 and 4.0 overs.
        assertEquals("Result 1 (Australia need 91 runs from 240 balls )", text("summary_matchresult"));
        // Sixty balls show as 9.6, the last ball of the tenth over; 60 runs in 10 overs give the
        // RR of 6.00.
        assertEquals("Australia 60/0 (9.6)", text("team1sore"));
        assertEquals("RR - 6.00", text("crunrate"));
        assertEquals("India", text("team2sore"));
        assertEquals("Toss 1", text("tossdetails_txt"));
        // The star marks the striker and the current bowler. Q Jain's 30 runs in 6 overs give
        // 5.00. Commentary lists the latest ball first.
        assertShows("[list_batsmandetails:0] C Hart *  | 40", "[list_batsmandetails:1] D Moss | 17",
                "[list_bowlerdetails:0] Q Jain | 6.0 | 0 | 30 | 0 | 5.00", "[list_bowlerdetails:1] R Pal * | 4.0",
                "[livecommentarylist:0] 10.0 latest ball", "[livecommentarylist:1] 9.6 first ball");
        phone.tap("fullscore_icon");
        assertOn(RecentMatchFullScoreBoard.class);
        // The full scorecard reads a lowercase matchid extra, not the matchId this screen takes.
        assertEquals("1", phone.activity().getIntent().getStringExtra("matchid"));
        assertShows("India 150/1 ( 49.6 )");
    }

    @Test
    public void refreshIconAndTheMinuteTimerReload() throws Exception {
        open(LiveScoreBoard.class, "matchId", "1");
        // withRuns adds 10 to the striker's runs, so the served total becomes 70, and refresh must
        // show it.
        serve(withRuns(store(), 10));
        phone.tap("refresh_icon");
        assertEquals("Australia 70/0 (9.6)", text("team1sore"));
        serve(withRuns(store(), 20));
        // At 59 seconds the reload has not happened; the 60th second triggers it and shows the 80
        // served meanwhile.
        phone.pass(Duration.ofSeconds(59));
        assertEquals("Australia 70/0 (9.6)", text("team1sore"));
        phone.pass(Duration.ofSeconds(1));
        assertEquals("Australia 80/0 (9.6)", text("team1sore"));
    }

    @Test
    public void aFailedRequestClosesTheLoadingDialog() {
        down();
        open(LiveScoreBoard.class, "matchId", "1");
        assertEquals("Please check network connection", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.openDialogs().isEmpty());
    }

    @Test
    public void offlineNoGoesHome() {
        phone.setOnline(false);
        open(LiveScoreBoard.class, "matchId", "1");
        phone.tap("No");
        assertOn(MainActivity.class);
    }

    @Test
    public void leavingBeforeTheScoreArrivesIsHarmless() {
        holdRequests();
        open(LiveScoreBoard.class, "matchId", "1");
        assertLeavingBeforeTheAnswersIsHarmless();
    }

    @Test
    public void aScoreWithoutItsKeysSaysSo() throws Exception {
        assertAReplyWithoutItsKeysSaysSo("No Data Available", LiveScoreBoard.class, "matchId", "1");
    }

    /** The store with extra runs for the chasing side's batsman on strike. */
    private static JSONObject withRuns(JSONObject store, int extra) throws Exception {
        // Only the first batsman of the second innings changes, so the chase total rises by
        // exactly extra.
        JSONObject batsman = chase(store, "1").getJSONArray("batsman").getJSONObject(0);
        batsman.put("runs", batsman.getInt("runs") + extra);
        return store;
    }

    private static JSONObject chase(JSONObject store, String id) throws Exception {
        return match(store, id).getJSONArray("innings").getJSONObject(1);
    }

    private String resultLine(JSONObject store) throws Exception {
        // The store is served before opening, so the screen's first fetch already sees it.
        serve(store);
        open(LiveScoreBoard.class, "matchId", "1");
        return text("summary_matchresult");
    }

    @Test
    public void aTestMatchOrAFirstInningsShowsTheResultAlone() throws Exception {
        open(LiveScoreBoard.class, "matchId", "2");
        assertEquals("Result 2", text("summary_matchresult"));
        assertEquals("England 33/0 (4.6)", text("team1sore"));
        JSONObject store = store();
        // Dropping the second innings leaves only a first innings, so no target may appear.
        match(store, "1").getJSONArray("innings").remove(1);
        assertEquals("Result 1", resultLine(store));
    }

    @Test
    public void anOdiChaseShowsTheResultAloneOnceTheInningsIsDecided() throws Exception {
        JSONObject over = store();
        // Raising Q Jain from 6.0 to 46.0 overs makes 50 overs with R Pal's 4.0. That is 300
        // balls, shown as 49.6, so the chase is finished.
        chase(over, "1").getJSONArray("bowler").getJSONObject(0).put("overs", "46.0");
        assertEquals("innings over at 49.6", "Result 1", resultLine(over));

        JSONObject allOut = store();
        JSONArray batsmen = chase(allOut, "1").getJSONArray("batsman");
        // Ten more batsmen marked out add ten wickets to the chasing side, which is then all out.
        for (int i = 0; i < 10; i++) {
            batsmen.put(new JSONObject().put("name", "Out " + i).put("runs", 0).put("balls", 1).put("fours", 0)
                    .put("sixes", 0).put("out", "b Lee"));
        }
        assertEquals("Result 1", resultLine(allOut));

        // 100 extra runs take Australia to 160, past India's 150, so the target is already
        // reached.
        assertEquals("already chased", "Result 1", resultLine(withRuns(store(), 100)));
    }

    @Test
    public void anOdiChaseWithoutAnOversLimitAsksForMoreRuns() throws Exception {
        JSONObject store = store();
        // With maxOvers 0 the feed treats the match as unlimited and reports 0 required runs, so
        // the line falls back to the more-runs form.
        match(store, "1").put("maxOvers", 0);
        assertEquals("Result 1(Australia need 0 more runs)", resultLine(store));
    }

    @Test
    public void otherTypesUseTheTwentyOverLimit() throws Exception {
        JSONObject chase = store();
        match(chase, "1").put("type", "T20").put("maxOvers", 20);
        // With 20 overs the limit is 120 balls, and 120 less the 60 bowled leaves 60.
        assertEquals("Result 1 (Australia need 91 runs from 60 balls )", resultLine(chase));

        JSONObject over = store();
        match(over, "1").put("type", "T20").put("maxOvers", 20);
        // 16.0 plus R Pal's 4.0 makes 20 overs (120 balls), shown as 19.6, which ends a T20 chase.
        chase(over, "1").getJSONArray("bowler").getJSONObject(0).put("overs", "16.0");
        assertEquals("innings over at 19.6", "Result 1", resultLine(over));

        JSONObject longer = store();
        match(longer, "1").put("type", "T20").put("maxOvers", 25);
        // A T20 match given 25 overs gets the more-runs form, with its trailing space, and no
        // balls count.
        assertEquals("Result 1(Australia need 91 more runs) ", resultLine(longer));
    }
}

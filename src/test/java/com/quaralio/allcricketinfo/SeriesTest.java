/*
 * Checks the series screens. SeriesFixtures has Ongoing, Past and Future tabs of tournaments.
 * Ongoing and past rows open OngoingSerDetails or PastSerDetails with the series id and name as
 * extras, while a future row opens nothing. The detail screens list their tournament's matches
 * once each. The tests also cover offline prompts, leaving early, replies missing their keys and
 * tournaments whose end date is empty.
 */
package com.quaralio.allcricketinfo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SeriesTest extends AppTest {

    @Test
    public void tabsListTournamentsAndOngoingOrPastOnesOpenTheirMatches() {
        phone.start();
        phone.tap("btn_seriesfixtures");
        assertShows("Series Fixtures", "Ongoing\nPast\nFuture", "[ongoing_drawerlist:0] Ongoing Cup | Started On : 01-12-2026 | Ends On : 20-01-2027");
        phone.tap("ongoing_drawerlist:0");
        assertOn(OngoingSerDetails.class);
        Intent intent = phone.activity().getIntent();
        // Both detail screens read the same extra names, ong_seriesId and ser_name.
        assertEquals("31", intent.getStringExtra("ong_seriesId"));
        assertEquals("Ongoing Cup", intent.getStringExtra("ser_name"));
        phone.tap("back");

        phone.tap("tabs:1");
        assertShows("[past_drawerlist:0] Past Cup | Started On :05-09-2026 | Ended On :28-09-2026");
        phone.tap("past_drawerlist:0");
        assertOn(PastSerDetails.class);
        phone.tap("back");

        phone.tap("tabs:2");
        assertShows("[future_drawerlist:0] Future Cup | Starts From :01-01-2031 | Ends On :30-01-2031");
        phone.tap("future_drawerlist:0");
        // A future row opens nothing, so SeriesFixtures stays in front.
        assertOn(SeriesFixtures.class);
    }

    @Test
    public void seriesScreensListTheTournamentsMatchesOnceEach() throws Exception {
        JSONObject store = store();
        // A second copy of match 1 is appended to test that each match id is listed only once.
        store.getJSONArray("matches").put(new JSONObject(match(store, "1").toString()));
        serve(store);
        open(OngoingSerDetails.class, "ong_seriesId", "31", "ser_name", "Ongoing Cup");
        assertEquals("Ongoing Cup", text("tourname"));
        assertShows("[ongserdetail_drawerlist:0] Ongoing Cup | ODI | India | vs | Australia | Match 1 | 15-12-2026 | Result 1 | Ground 1");
        assertEquals("matches 1, 2, 4 and 5, the second 1 left out", 4,
                ((RecyclerView) phone.view("ongserdetail_drawerlist")).getAdapter().getItemCount());

        // PastSerDetails also takes its id through the ong_seriesId extra.
        open(PastSerDetails.class, "ong_seriesId", "32", "ser_name", "Past Cup");
        assertEquals("Past Cup", text("tourname"));
        assertShows("[ongserdetail_drawerlist:0] Past Cup | Test Match | Pakistan | vs | Sri Lanka | Match 3 | Ground 3 | Pakistan won by 30 runs | 02-11-2026");
    }

    @Test
    public void everyNoOfferedOfflineGoesHome() {
        phone.setOnline(false);
        open(SeriesFixtures.class);
        phone.tap("tabs:2");
        // After all three tabs have been visited offline, three prompts are expected, and each No
        // must lead home.
        assertEveryNoGoesHome(3);
        open(OngoingSerDetails.class, "ong_seriesId", "31", "ser_name", "Ongoing Cup");
        assertEveryNoGoesHome(1);
    }

    @Test
    public void leavingBeforeTheListsArriveIsHarmless() {
        holdRequests();
        open(SeriesFixtures.class);
        phone.tap("tabs:2");
        assertLeavingBeforeTheAnswersIsHarmless();
        open(OngoingSerDetails.class, "ong_seriesId", "31", "ser_name", "Ongoing Cup");
        assertLeavingBeforeTheAnswersIsHarmless();
        open(PastSerDetails.class, "ong_seriesId", "32", "ser_name", "Past Cup");
        assertLeavingBeforeTheAnswersIsHarmless();
    }

    @Test
    public void listsWithoutTheirKeysOrDatesSaySo() throws Exception {
        serveBody("{}");
        open(SeriesFixtures.class);
        phone.tap("tabs:2");
        // An empty object answers all three tab requests, so one toast comes from each tab.
        assertEquals("one toast a tab", 3, ShadowToast.shownToastCount());
        assertEquals("No Data Available", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.openDialogs().isEmpty());
        assertAReplyWithoutItsKeysSaysSo("No Data Available", OngoingSerDetails.class, "ong_seriesId", "31", "ser_name", "Ongoing Cup");
        assertAReplyWithoutItsKeysSaysSo("No Data Available", PastSerDetails.class, "ong_seriesId", "32", "ser_name", "Past Cup");

        JSONObject store = store();
        JSONArray tournaments = store.getJSONArray("tournaments");
        for (int i = 0; i < tournaments.length(); i++) {
            // Blanking every end date keeps each tournament's keys but leaves the lists without a
            // usable date.
            tournaments.getJSONObject(i).put("enddate", "");
        }
        serve(store);
        open(SeriesFixtures.class);
        phone.tap("tabs:2");
        // The toast count carries over from earlier in the test: 3 from the empty tabs, 2 from the
        // two detail screens, and 3 more now that each tab rejects the blank dates.
        assertEquals(3 + 2 + 3, ShadowToast.shownToastCount());
        assertEquals("No Data Available", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.openDialogs().isEmpty());
    }
}

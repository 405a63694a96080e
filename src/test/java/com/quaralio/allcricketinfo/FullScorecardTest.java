/*
 * Tests the full scorecard of Test match 3 from store.json: its four innings tabs, the offline
 * dialogs, leaving early, replies with missing keys, and two scorecards on the stack.
 */
package com.quaralio.allcricketinfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class FullScorecardTest extends AppTest {

    @Test
    public void eachInningsHasItsTab() {
        open(RecentMatchFullScoreBoard.class, "matchid", "3", "match_type", "Test Match");
        // The fourth tab is read before any tab is tapped, so all innings must be filled as soon
        // as the reply arrives.
        assertEquals("every tab is loaded at once", "Sri Lanka 6/0 ( 0.6 )", text("tab4_team1sore"));
        assertShows("Pakistan won by 30 runs", "Pakistan\nSri Lanka\nPakistan\nSri Lanka\n",
                "Pakistan 45/1 ( 7.6 )", "[tab1_listbatsmandetails:0] H Ali | 30 | 32 | 3 | 0 | c Dias b Mendis",
                "[tab1_listbatsmandetails:1] I Khan | 12", "Extras :b - 1, w - 2, nb - 0, lb - 0", "Total: 45/1",
                "RR: 5.63", "Yet to bat : J Butt,K Zia\n", "Sri Lanka\nBowlers",
                "[tab1_listbowlerdetails:0] T Mendis | 8.0 | 0 | 45 | 1 | 5.63", "1-31 (H Ali), 2-40 (X)\n");
        String[] tabs = {"recent_tabs:1", "recent_tabs:2", "recent_tabs:3"};
        String[] lines = {"Sri Lanka 31/1 ( 5.6 )\nBatsmen", "Pakistan 17/1 ( 2.6 )\nBatsmen", "Sri Lanka 6/0 ( 0.6 )\nBatsmen"};
        String[] bowling = {"Pakistan\nBowlers\n[tab2_listbowlerdetails:0] U Khan", "Sri Lanka\nBowlers\n[tab3_listbowlerdetails:0] V Silva",
                "Pakistan\nBowlers\n[tab4_listbowlerdetails:0] W Butt"};
        // Each tab must show its batting team's score line and then the other team's bowlers.
        for (int i = 0; i < tabs.length; i++) {
            phone.tap(tabs[i]);
            assertShows(lines[i], bowling[i]);
        }
        assertShows("Sri Lanka 6/0 ( 0.6 )");
        // The last innings must show an empty yet-to-bat field.
        assertEquals("", text("tab4_yettobat"));
    }

    @Test
    public void everyNoOfferedOfflineGoesHome() {
        phone.setOnline(false);
        open(RecentMatchFullScoreBoard.class, "matchid", "3", "match_type", "Test Match");
        assertEveryNoGoesHome(1);

        // Second pass: the request is held while online, then the connection drops before the
        // answer arrives, and three No Internet dialogs are then expected on the scorecard.
        holdRequests();
        phone.setOnline(true);
        open(RecentMatchFullScoreBoard.class, "matchid", "3", "match_type", "Test Match");
        phone.setOnline(false);
        answer();
        assertEquals(RecentMatchFullScoreBoard.class, phone.activity().getClass());
        // Each of the three No buttons is tapped in turn, and each must open home.
        assertEveryNoGoesHome(3);
    }

    @Test
    public void leavingBeforeTheScorecardArrivesIsHarmless() {
        holdRequests();
        open(RecentMatchFullScoreBoard.class, "matchid", "3", "match_type", "Test Match");
        assertLeavingBeforeTheAnswersIsHarmless();
        open(RecentMatchFullScoreBoard.class, "matchid", "3", "match_type", "Test Match");
        answer();
        assertLeavingBeforeTheAnswersIsHarmless();
    }

    @Test
    public void scorecardsWithoutTheirKeysSaySo() throws Exception {
        assertAReplyWithoutItsKeysSaysSo("No Data Available", RecentMatchFullScoreBoard.class, "matchid", "3", "match_type", "Test Match");
        // Team A has empty lists and team B has none, so only the second innings lacks its keys
        // and gives exactly one toast.
        serveBody("{\"scorecard\": {\"match\": {\"id\": \"3\", \"result\": \"R\"}, \"teams\": ["
                + "{\"name\": \"A\", \"batsman\": [], \"bowler\": [], \"fallofwks\": []}, {\"name\": \"B\"}]}}");
        int toasts = ShadowToast.shownToastCount();
        open(RecentMatchFullScoreBoard.class, "matchid", "3", "match_type", "Test Match");
        assertEquals("the second innings says so", toasts + 1, ShadowToast.shownToastCount());
        assertEquals("No Data Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondScorecardLeavesTheFirstItsTabs() {
        open(RecentMatchFullScoreBoard.class, "matchid", "3", "match_type", "Test Match");
        // Two identical scorecards are stacked; after back, the first must still find all four tab
        // views and its first innings line.
        open(RecentMatchFullScoreBoard.class, "matchid", "3", "match_type", "Test Match");
        phone.tap("back");
        for (String id : new String[]{"tab1_team1sore", "tab2_team1sore", "tab3_team1sore", "tab4_team1sore"}) {
            phone.view(id);
        }
        assertShows("Pakistan 45/1 ( 7.6 )");
    }
}

/*
 * Checks the home screen against the served feed. phone.start() runs the version check, and its
 * answer decides whether an update offer stays open over the loading dialog. The four menu buttons
 * open their screens only after that check has passed. Further tests cover starting offline,
 * leaving early and how resuming clears the stored score.
 */
package com.quaralio.allcricketinfo;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;

import static com.quaralio.allcricketinfo.start.Phone.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTest {

    @Test
    public void fourButtonsOpenTheirScreensOnceTheVersionIsChecked() {
        phone.start();
        assertOn(MainActivity.class);
        // When the served version equals the app's own, start leaves no dialog open, and the
        // buttons can then be tapped.
        assertTrue("the served version is the app's: no offer, loading closed", phone.openDialogs().isEmpty());
        String[] buttons = {"btn_livematches", "btn_recentmatches", "btn_commingmatches", "btn_seriesfixtures"};
        Class<?>[] screens = {LiveMatches.class, RecentMatches.class, CommingMatches.class, SeriesFixtures.class};
        for (int i = 0; i < buttons.length; i++) {
            phone.tap(buttons[i]);
            assertOn(screens[i].asSubclass(Activity.class));
            phone.tap("back");
            assertOn(MainActivity.class);
        }
    }

    @Test
    public void anotherServedVersionOffersTheUpdate() throws Exception {
        JSONObject store = store();
        // A version that differs from the app's own makes start show the offer on top of the
        // still-open loading dialog.
        serve(store.put("version", "2.0"));
        phone.start();
        assertShows("Update available", "[Update]", "[Cancel]", "Loading...");
        phone.tap("Cancel");
        assertTrue("Cancel closes the offer and the loading dialog", phone.openDialogs().isEmpty());

        // Starting again brings the offer back for the Update path; the earlier Cancel left no
        // dialog behind.
        phone.start();
        phone.tap("Update");
        assertTrue(phone.openDialogs().isEmpty());
        // Update closes both dialogs and sends the first outside intent to this store link.
        assertEquals("market://details?id=com.example.allcricketinfo", phone.outside.get(0).getDataString());
    }

    @Test
    public void offlineAsksToTryAgainAndYesDoes() {
        phone.setOnline(false);
        phone.start();
        assertShows("No Internet", "Do you want to try again?", "[Yes]", "[No]");
        // While the retry dialog is up, a menu button does nothing and the screen stays on
        // MainActivity.
        phone.tap("btn_livematches");
        assertOn(MainActivity.class);

        phone.setOnline(true);
        phone.tap("Yes");
        assertTrue(phone.openDialogs().isEmpty());
        phone.tap("btn_livematches");
        assertOn(LiveMatches.class);
    }

    @Test
    public void leavingBeforeTheVersionArrivesIsHarmless() {
        // Requests are held unanswered, so the screen is left while the version request is still
        // pending.
        holdRequests();
        phone.start();
        assertLeavingBeforeTheAnswersIsHarmless();
    }

    @Test
    public void resumingClearsTheStoredScoreAndBackLeaves() {
        // A match id is stored before start; resuming the home screen must remove that key.
        app().getSharedPreferences("scorepref", Context.MODE_PRIVATE).edit().putString("matchID_pref", "3").commit();
        phone.start();
        assertFalse(app().getSharedPreferences("scorepref", Context.MODE_PRIVATE).contains("matchID_pref"));
        phone.tap("back");
        // Back on home finishes the only activity, so none is left.
        assertNull(phone.activity());
    }
}

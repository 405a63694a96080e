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
        store.getJSONArray("matches").put(new JSONObject(match(store, "4").toString()));
        serve(store);
        phone.start();
        phone.tap("btn_commingmatches");
        String screen = phone.screen();
        assertShows("Coming Matches", "[cmming_drawerlist:0] Ongoing Cup | ODI | South Africa | vs | West Indies | Match 4 | "
                + "10-01-2031 (2:30 PM - IST) | 09:00:00 - GMT | Ground 4");
        assertFalse("the started match 5 and the second 4 are left out", screen.contains("[cmming_drawerlist:1]"));
        phone.tap("cmming_drawerlist:0");
        assertOn(CommingMatchesFull.class);
        Intent intent = phone.activity().getIntent();
        assertEquals("4", intent.getStringExtra("matchId"));
        assertShows("Ongoing Cup", "ODI", "10-01-2031", "10:00:00/09:00:00", "2:30 PM", "Ground 4");
    }
}

/*
 * Tests the match countdown: it opens CommingMatchesFull with extras shaped like those the list
 * passes, with a start set relative to the current time, and also covers the offline dialog.
 */
package com.quaralio.allcricketinfo;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class CommingMatchesFullTest extends AppTest {

    /** Opens the details as CommingMatchesAdapter does, for a match starting at the given GMT time. */
    private void openStartingAt(long startMillis) {
        // Both formats use GMT, so the extras give startMillis exactly whatever the machine's time
        // zone.
        SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        time.setTimeZone(TimeZone.getTimeZone("GMT"));
        open(CommingMatchesFull.class, "matchId", "4", "matchDate", date.format(new Date(startMillis)),
                "matchGMTTime", time.format(new Date(startMillis)), "tournmentname", "Ongoing Cup",
                "tournmentype", "ODI", "matchLocalTime", "10:00:00", "matchISTTime", "2:30 PM", "matchLocation", "Ground 4");
    }

    @Test
    public void countdownSplitsTheTimeLeftAndTicksEverySecond() throws Exception {
        // 1 day, 2 hours, 3 minutes and 4 seconds from this second
        openStartingAt((System.currentTimeMillis() / 1000 + 93784) * 1000);
        assertEquals("1", text("timer_days"));
        assertEquals("2", text("timer_hrs"));
        assertEquals("3", text("timer_mints"));
        // Flooring to the whole second puts the start up to a second short of 93784 s away, so the
        // seconds read 4 or 3 depending on how the app rounds.
        assertTrue(text("timer_sec").matches("[34]"));
        String before = text("timer_sec");
        // The sleep moves real time on while pass moves the looper clock, so that a tick runs
        // against a clock that has changed.
        Thread.sleep(1100);
        phone.pass(Duration.ofSeconds(1));
        assertNotEquals(before, text("timer_sec"));
    }

    @Test
    public void countdownShowsZerosOnceTheStartHasPassed() {
        // A start one minute ago leaves a negative time, and every field must show 00.
        openStartingAt(System.currentTimeMillis() - 60000L);
        for (String id : new String[]{"timer_days", "timer_hrs", "timer_mints", "timer_sec"}) {
            assertEquals("00", text(id));
        }
    }

    @Test
    public void offlineNoGoesHome() {
        phone.setOnline(false);
        openStartingAt(System.currentTimeMillis() + 60000L);
        assertEveryNoGoesHome(1);
    }
}

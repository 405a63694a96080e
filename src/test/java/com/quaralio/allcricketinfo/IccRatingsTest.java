package com.quaralio.allcricketinfo;

import org.junit.Test;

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
}

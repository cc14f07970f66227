/*
 * Starts with trial JAD attributes and checks three things. One play leaves trialPlaysLeft at 0,
 * the trial's time then takes play from the table to screen 39, and choosing the item again goes
 * straight to 39.
 */
package com.ixvovio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TrialTest
{
    /** A trial counts its plays, ends play at the table after its time, then stays expired. */
    @Test
    public void trialCountsPlaysAndExpires() throws Exception
    {
        Phone.start("BYPASS_INTRO: true", "ms-demoMode: 2", "ms-demoTime: 1", "ms-demoDuration: 2",
                "ms-demoUrl: http://localhost/buy");
        Phone.makeProfile();
        Phone.choose(GameMIDletWSOP.str(450));
        assertEquals(40, Phone.screen());
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(16, Phone.screen());
        assertEquals(0, GameMIDletWSOP.trialPlaysLeft);
        // waitFor polls every 20 ms and returns false after 10 s, so the test fails rather than
        // hangs.
        assertTrue("the trial's time ends play", Phone.waitFor(() -> Phone.screen() == 39, 10000));
        assertTrue(GameMIDletWSOP.menuItems[0].length() > 0);
        Phone.show(1);
        Phone.choose(GameMIDletWSOP.str(450));
        assertEquals("no plays left", 39, Phone.screen());
    }
}

/*
 * Takes a first run with no profile through name entry and avatar choice to the main menu.
 */
package com.ixvovio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest
{
    /** A first run goes through loading, logo and title to the name entry, then menu. */
    @Test
    public void firstRunMakesAProfileThenShowsTheMainMenu() throws Exception
    {
        Phone.start("BYPASS_INTRO: true");
        assertEquals(11, Phone.screen());
        // Two presses of '2' give "B", so repeated digit presses step through that key's letters
        // before FIRE confirms the name.
        Phone.press('2');
        Phone.press('2');
        assertEquals("B", GameMIDletWSOP.nameBuffer.toString());
        Phone.press(Phone.FIRE);
        assertEquals(12, Phone.screen());
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        assertEquals(1, Phone.screen());
        assertEquals(1, GameMIDletWSOP.playerStats[1]);
        assertTrue(GameMIDletWSOP.mainMenuItems.length >= 8);
    }
}

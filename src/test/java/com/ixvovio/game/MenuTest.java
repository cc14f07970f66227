/*
 * Tests the main menu and the screens reached from it, all on one game started once for the whole
 * class. Before each test the bankroll is set to 2000 and screen 1 is shown, so each test starts
 * from that point whatever the last one left. Screens are told apart by Phone.screen() numbers and
 * labels by str ids. Tests that change gameSetup or audioFlags write some of the values back by
 * hand.
 */
package com.ixvovio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MenuTest
{
    @Before
    public void toMainMenu() throws Exception
    {
        // startOnce keeps the same game across tests, so any field a test changes carries into the
        // next test unless it is reset.
        Phone.startOnce();
        GameMIDletWSOP.playerStats[0] = 2000;
        if (Phone.screen() != 1)
        {
            Phone.show(1);
        }
    }

    private static String text(int id)
    {
        return GameMIDletWSOP.str(id);
    }

    /** The carousel wraps both ways; without ms-upSell there is no "more games". */
    @Test
    public void mainMenuCarouselWrapsAndChooses()
    {
        assertEquals(text(28), GameMIDletWSOP.getSelectedLabel());
        // UP from str(28) wraps to str(37). The slide must end before DOWN is pressed, or the step
        // back to str(28) is not seen.
        Phone.press(Phone.UP);
        assertEquals(text(37), GameMIDletWSOP.getSelectedLabel());
        Phone.slideEnds();
        Phone.press(Phone.DOWN);
        Phone.slideEnds();
        assertEquals(text(28), GameMIDletWSOP.getSelectedLabel());
        // Every main menu item is checked, not only the highlighted one.
        for (String item : GameMIDletWSOP.mainMenuItems)
        {
            assertFalse(item.equals(text(447)));
        }
        Phone.choose(text(33));
        assertEquals(18, Phone.screen());
    }

    /** Setup changes with LEFT/RIGHT; the buy-in stays between the stake's bounds and the bankroll. */
    @Test
    public void setupAndBuyInStayWithinTheirBounds()
    {
        // A bankroll of 1000 is the buy-in's upper cap. RIGHT cannot go past 1000, and 12 LEFT
        // presses reach the floor of 400 and stay there.
        GameMIDletWSOP.playerStats[0] = 1000;
        Phone.choose(text(31));
        assertEquals(7, Phone.screen());
        Phone.press(Phone.DOWN);
        Phone.slideEnds();
        // Each LEFT or RIGHT press moves gameSetup[1] by one step: down to 1, then back up to 2.
        Phone.press(Phone.LEFT);
        assertEquals(1, GameMIDletWSOP.gameSetup[1]);
        Phone.press(Phone.RIGHT);
        assertEquals(2, GameMIDletWSOP.gameSetup[1]);
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(8, Phone.screen());
        assertEquals(1000, GameMIDletWSOP.buyIn);
        Phone.press(Phone.RIGHT);
        assertEquals("never above the bankroll", 1000, GameMIDletWSOP.buyIn);
        for (int i = 0; i < 12; i++)
        {
            Phone.press(Phone.LEFT);
        }
        assertEquals("never below the stake's minimum", 400, GameMIDletWSOP.buyIn);
    }

    /** A tournament whose fee is above the bankroll is refused on screen 13. */
    @Test
    public void tournamentFeeAboveTheBankrollIsRefused()
    {
        Phone.choose(text(31));
        // RIGHT on the first setup row sets gameSetup[0] to 1.
        Phone.press(Phone.RIGHT);
        assertEquals(1, GameMIDletWSOP.gameSetup[0]);
        Phone.press(Phone.DOWN);
        Phone.slideEnds();
        Phone.press(Phone.DOWN);
        Phone.slideEnds();
        Phone.press(Phone.LEFT);
        assertEquals(2, GameMIDletWSOP.gameSetup[2]);
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(13, Phone.screen());
        // Both values go back to 0 because the game is shared with the tests that follow.
        GameMIDletWSOP.gameSetup[0] = 0;
        GameMIDletWSOP.gameSetup[2] = 0;
    }

    /** Quick play with an empty bankroll resets it first. */
    @Test
    public void emptyBankrollIsResetBeforePlay()
    {
        GameMIDletWSOP.playerStats[0] = 0;
        Phone.choose(text(28));
        // Screen 26 is shown, and by then the bankroll already holds startingBankroll.
        assertEquals(26, Phone.screen());
        assertEquals(GameMIDletWSOP.startingBankroll, GameMIDletWSOP.playerStats[0]);
    }

    /** A new name by multi-tap, with the clear key deleting a letter. */
    @Test
    public void profileNameByMultiTap()
    {
        Phone.choose(text(59));
        Phone.press(Phone.FIRE);
        assertEquals(11, Phone.screen());
        // Three presses of '4' cycle to its third letter, I. The 1100 ms pause closes that letter,
        // so '2' begins A. '9' begins a third letter, which CLEAR removes, leaving "IA".
        Phone.press('4');
        Phone.press('4');
        Phone.press('4');
        Phone.pause(1100);
        Phone.press('2');
        Phone.press('9');
        Phone.press(Phone.CLEAR);
        Phone.press(Phone.FIRE);
        assertEquals(10, Phone.screen());
        assertEquals("IA", GameMIDletWSOP.playerName);
    }

    /** Jobs 10 and 14: an option changed is kept in the record store. */
    @Test
    public void optionChangeIsKept()
    {
        boolean sound = GameMIDletWSOP.audioFlags[0];
        Phone.choose(text(34));
        assertEquals(2, Phone.screen());
        Phone.press(Phone.RIGHT);
        assertEquals(!sound, GameMIDletWSOP.audioFlags[0]);
        // The old value is written back into memory and then loadSaveData is called. Seeing !sound
        // again shows the value came from the record store, not from memory.
        GameMIDletWSOP.audioFlags[0] = sound;
        GameMIDletWSOP.instance.loadSaveData();
        assertEquals(!sound, GameMIDletWSOP.audioFlags[0]);
    }

    /** Help topics open their text; about shows the MIDlet-Version. */
    @Test
    public void helpTopicsAndAbout()
    {
        Phone.choose(text(35));
        assertEquals(3, Phone.screen());
        Phone.choose(text(85));
        assertEquals(4, Phone.screen());
        assertEquals(text(85), GameMIDletWSOP.menuTitle);
        // Two SOFT_RIGHT presses step back two screens, to where str(36) can be chosen.
        Phone.press(Phone.SOFT_RIGHT);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.choose(text(36));
        assertEquals(5, Phone.screen());
        StringBuffer shown = new StringBuffer();
        for (String line : GameMIDletWSOP.menuItems)
        {
            shown.append(line);
        }
        // The menu lines are joined first, so the version is found whichever line holds it.
        assertTrue(shown.toString().contains("1.0.0"));
    }

    /** Exit asks first; "No" stays in the game. */
    @Test
    public void exitAsksFirst()
    {
        // SOFT_RIGHT on the main menu opens screen 0 rather than exiting, and choosing str(27)
        // there returns to screen 1.
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(0, Phone.screen());
        Phone.choose(text(27));
        assertEquals(1, Phone.screen());
    }
}

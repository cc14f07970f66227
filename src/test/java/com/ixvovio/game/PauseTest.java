package com.ixvovio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class PauseTest
{
    /** Another screen hides the game, as an incoming call would. */
    private static void interrupt()
    {
        GameMIDletWSOP.display.setCurrent(new Form("call"));
        Phone.pause(300);
        GameMIDletWSOP.display.setCurrent(GameMIDletWSOP.canvas);
        Phone.pause(300);
    }

    /** Hidden in a menu, the game shows the paused notice until a key; at the table, the pause menu. */
    @Test
    public void interruptionPausesTheGame() throws Exception
    {
        Phone.startOnce();
        Phone.show(1);
        interrupt();
        assertTrue(Phone.waitFor(() -> GameMIDletWSOP.mapCount == 7, 3000));
        Phone.press('5');
        assertEquals(4, GameMIDletWSOP.mapCount);
        assertEquals(1, Phone.screen());

        Phone.choose(GameMIDletWSOP.str(28));
        assertEquals(16, Phone.screen());
        interrupt();
        assertTrue(Phone.waitFor(() -> Phone.screen() == 17, 3000));
        Phone.choose(GameMIDletWSOP.str(96));
        assertEquals(16, Phone.screen());
        assertEquals(3, GameMIDletWSOP.mapCount);
    }

    /** The table's soft key opens the pause menu; quitting asks yes/no (FIRE alone does not quit). */
    @Test
    public void quitFromThePauseMenuAsksFirst() throws Exception
    {
        Phone.startOnce();
        if (Phone.screen() != 16)
        {
            Phone.show(1);
            Phone.choose(GameMIDletWSOP.str(28));
        }
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(17, Phone.screen());
        Phone.choose(GameMIDletWSOP.str(97));
        assertEquals(0, Phone.screen());
        Phone.press(Phone.FIRE);
        assertEquals(0, Phone.screen());
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals("no: back to the pause menu", 17, Phone.screen());
        Phone.choose(GameMIDletWSOP.str(97));
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(1, Phone.screen());
        assertEquals("no game running", -1, GameMIDletWSOP.gamePhase);
    }
}

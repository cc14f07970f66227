/*
 * Starts the game with JAD soft-key, tick, upSell and link attributes. It checks that frameDelayMs
 * takes the tick rate, that OK and exit sit on the right and left commands, that the screen opened
 * by str(447) lists the link, and that quick play records a max tick time.
 */
package com.ixvovio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JadSettingsTest
{
    /** Jobs 18 and 21: soft-key sides, tick rate, max tick and the more-games link from the JAD. */
    @Test
    public void jadAttributesChangeTheGame() throws Exception
    {
        Phone.start("BYPASS_INTRO: true", "JAD_SK_PLACEMENT: 1", "Game-Tick-Rate: 30",
                "Glu-Show-Max-Tick-Time: true", "ms-upSell: 2", "ms-upSellUrl: http://localhost/games");
        Phone.makeProfile();
        assertEquals(30, GameMIDletWSOP.frameDelayMs);
        // assertSame requires the very same command object, not an equal one.
        assertSame("OK on the right", GameMIDletWSOP.instance.okCommand, GameMIDletWSOP.rightCommand);
        assertSame(GameMIDletWSOP.instance.exitCommand, GameMIDletWSOP.leftCommand);
        Phone.choose(GameMIDletWSOP.str(447));
        assertEquals(48, Phone.screen());
        StringBuffer shown = new StringBuffer();
        for (String line : GameMIDletWSOP.menuItems)
        {
            shown.append(line);
        }
        assertTrue(shown.toString().contains("http://localhost/games"));
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(1, Phone.screen());
        Phone.choose(GameMIDletWSOP.str(28));
        assertEquals(16, Phone.screen());
        // maxTickTime is polled for up to 5 s, because it stays at 0 until frames have run.
        assertTrue("max tick measured", Phone.waitFor(() -> GameMIDletWSOP.maxTickTime > 0, 5000));
    }
}

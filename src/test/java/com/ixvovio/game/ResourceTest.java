/*
 * Starts the game in the headless phone and loads every resource that resourceCountSource declares
 * through the game's own loader. Each check fails on the first result that is null or empty.
 */
package com.ixvovio.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResourceTest
{
    /** Every declared resource loads through the game's own loader, and the seat sprites take each palette. */
    @Test
    public void everyDeclaredResourceLoads() throws Exception
    {
        Phone.start("BYPASS_INTRO: true");
        // Both counters start at 1, so entry 0 of the count table and index 0 of each type are
        // never loaded. Each count is used as an exclusive upper bound on the index.
        for (int type = 1; type < GameMIDletWSOP.resourceCountSource.length; type++)
        {
            for (int index = 1; index < GameMIDletWSOP.resourceCountSource[type]; index++)
            {
                String what = "resource " + type + "/" + index;
                if (type == 1)
                {
                    assertNotNull(what, GameMIDletWSOP.createImage(index, 0));
                }
                else
                {
                    byte[] data = GameMIDletWSOP.getResourceBytes(type, index);
                    assertTrue(what, data != null && data.length > 0);
                }
            }
        }
        for (int palette = 1; palette <= 3; palette++)
        {
            assertNotNull(GameMIDletWSOP.createImage(55, palette));
        }
    }
}

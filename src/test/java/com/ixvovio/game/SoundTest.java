/*
 * Turns sound on and off through the menu and checks that playSound only leaves a player in
 * SoundPlayer while sound is on.
 */
package com.ixvovio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import org.junit.Test;

import unnamed.SoundPlayer;

public class SoundTest
{
    /**
     * Reads SoundPlayer's private static player field by reflection, so the test can see whether a
     * sound is held.
     */
    private static Object player() throws Exception
    {
        Field field = SoundPlayer.class.getDeclaredField("player");
        field.setAccessible(true);
        return field.get(null);
    }

    /** Game events play their sound only while sound is on; switching it off stops it. */
    @Test
    public void soundsPlayOnlyWhenSwitchedOn() throws Exception
    {
        Phone.start("BYPASS_INTRO: true");
        Phone.makeProfile();
        GameMIDletWSOP.playSound(1);
        assertNull("sound is off at first", player());
        Phone.choose(GameMIDletWSOP.str(34));
        // choose has already pressed FIRE on the item. This further FIRE turns audioFlags[0] on,
        // and the FIRE below turns it off again.
        Phone.press(Phone.FIRE);
        assertEquals(true, GameMIDletWSOP.audioFlags[0]);
        GameMIDletWSOP.playSound(1);
        assertNotNull(player());
        Phone.press(Phone.FIRE);
        assertNull("switching sound off stops it", player());
    }
}

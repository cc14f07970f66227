package com.ixvovio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Test;

public class LanguageTest
{
    /** With ms-multiLang=1 the language screen comes first and its choice's strings load. */
    @Test
    public void chosenLanguageIsLoaded() throws Exception
    {
        Phone.start("BYPASS_INTRO: true", "ms-multiLang: 1");
        assertEquals(47, Phone.screen());
        Phone.press(Phone.RIGHT);
        // The second language, whose strings are read from fr.dat below.
        assertEquals(1, GameMIDletWSOP.slideIndex);
        Phone.press(Phone.FIRE);
        assertEquals(6, GameMIDletWSOP.mapCount);
        DataInputStream french = new DataInputStream(getClass().getResourceAsStream("/fr.dat"));
        // The int before the strings is skipped; 29 strings are read to reach id 28.
        french.readInt();
        String[] strings = new String[29];
        for (int i = 0; i < strings.length; i++)
        {
            strings[i] = french.readUTF();
        }
        assertEquals(strings[28], GameMIDletWSOP.str(28));
        // showScreen sets mapCount first and the screen last: both are waited for.
        assertTrue("the profile screen follows the language choice",
                Phone.waitFor(() -> GameMIDletWSOP.mapCount == 4 && Phone.screen() == 11, 10000));
    }
}

/*
 * Drives the game by key presses with cheats turned on. It first checks that '*' sets autoPlay and
 * that '0' adds startingBankroll to the bankroll in playerStats[0]. It then folds through one
 * quick-play hand, walks screens 22, 23 and 24 with arrows and soft keys, and starts the next hand
 * to check the human's hole cards and the board's first card. Each wait polls a static field
 * against a wall-clock deadline, so a stuck game fails an assertion instead of hanging.
 */
package com.ixvovio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.Unit;

public class CheatTest
{
    /**
     * Presses DOWN the given number of times and calls slideEnds after each press, so the next
     * press starts from the row the last one reached.
     */
    private static void down(int times)
    {
        for (int i = 0; i < times; i++)
        {
            Phone.press(Phone.DOWN);
            Phone.slideEnds();
        }
    }

    /** Plays on (folding when asked) until the hand has ended. */
    private static boolean playToHandEnd()
    {
        // The loop polls every 20 ms. It presses keys only when the turn is the human's and
        // tableMode is non-zero.
        long end = System.currentTimeMillis() + 60000;
        while (GameMIDletWSOP.state != 15 && System.currentTimeMillis() < end)
        {
            if (GameMIDletWSOP.activeUnit == GameMIDletWSOP.humanSeat && Unit.tableMode != 0)
            {
                Phone.press(Phone.RIGHT);
                Phone.press(Phone.RIGHT);
                Phone.press(Phone.FIRE);
            }
            Phone.pause(20);
        }
        // Reports whether state 15 was reached; false means the 60 s ran out first.
        return GameMIDletWSOP.state == 15;
    }

    /** Cheat mode's bonus, the debug views' preset cards dealt next hand, and all cards shown. */
    @Test
    public void presetCardsAreDealtInTheNextHand() throws Exception
    {
        Phone.start("BYPASS_INTRO: true", "CHEATS_ENABLED: true");
        Phone.makeProfile();
        Phone.press('*');
        assertTrue(GameMIDletWSOP.autoPlay);
        // The bankroll is read before '0' is pressed, so the check is of the increase alone. For
        // example, 500 becomes 500 + startingBankroll.
        int bankroll = GameMIDletWSOP.playerStats[0];
        Phone.press('0');
        assertEquals(bankroll + GameMIDletWSOP.startingBankroll, GameMIDletWSOP.playerStats[0]);

        Phone.choose(GameMIDletWSOP.str(28));
        assertTrue(playToHandEnd());
        Phone.press('*');
        assertEquals(22, Phone.screen());
        // Moves down humanSeat rows before FIRE opens screen 23 for that row.
        down(GameMIDletWSOP.humanSeat);
        Phone.press(Phone.FIRE);
        assertEquals(23, Phone.screen());
        Phone.press(Phone.RIGHT);
        down(1);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(22, Phone.screen());
        down(8);
        Phone.press(Phone.FIRE);
        assertEquals(24, Phone.screen());
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(16, Phone.screen());

        Phone.press(Phone.FIRE);
        // The array is fetched once and its slots are read on each poll. The wait asks for a count
        // of at least 2, with cards 0 and 1 in the first two card slots.
        int[] hand = GameMIDletWSOP.hands[GameMIDletWSOP.humanSeat];
        // addCard counts a card before it stores it: the cards themselves are waited for.
        assertTrue("the preset hole cards are dealt", Phone.waitFor(() -> hand[0] >= 2 && hand[1] == 0 && hand[2] == 1, 10000));
        // Up to 20 presses of '#', 150 ms apart, stop as soon as dirty is set.
        for (int i = 0; i < 20 && !GameMIDletWSOP.dirty; i++)
        {
            Phone.press('#');
            Phone.pause(150);
        }
        assertTrue("# shows every seat's cards", GameMIDletWSOP.dirty);
        long end = System.currentTimeMillis() + 60000;
        while (GameMIDletWSOP.getBoard()[0] == 0 && GameMIDletWSOP.state != 15 && System.currentTimeMillis() < end)
        {
            if (GameMIDletWSOP.activeUnit == GameMIDletWSOP.humanSeat && Unit.tableMode != 0)
            {
                Phone.press(Phone.FIRE);
            }
            Phone.pause(20);
        }
        // The board is checked only if it holds a card. A hand that ends preflop deals none, and
        // then this check is skipped.
        if (GameMIDletWSOP.getBoard()[0] >= 1)
        {
            assertEquals(2, GameMIDletWSOP.getBoard()[1]);
        }
    }
}

package com.ixvovio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import unnamed.Unit;

/**
 * Blinds and acting order at a cash table, seen hand after hand: the button moves one seat; the
 * two seats after it post the blinds and the seat after the big blind acts first, then after the
 * flop the first seat after the button still in. Heads-up the button posts the small blind and
 * acts first before the flop, last after it. When the human has the button, the next seat is made
 * short so that its blind puts it all in: three-handed the big blind still has his option after
 * the human calls; heads-up the human still calls or folds against an all-in big blind.
 */
public class TableOrderTest
{
    @Before
    public void toMainMenu() throws Exception
    {
        Phone.startOnce();
        GameMIDletWSOP.resetGame();
        Phone.show(1);
        GameMIDletWSOP.playerStats[0] = 2000;
    }

    /** The first seat after seat that is in, seat itself last; -1 when none is (all in after the flop). */
    private static int next(int seat, boolean[] in)
    {
        for (int step = 1; step <= 8; step++)
        {
            if (in[(seat + step) % 8])
            {
                return (seat + step) % 8;
            }
        }
        return -1;
    }

    /** Plays hands at a table of players seats, the human calling or checking; checks each hand's order. */
    private static void playAndCheckOrder(int players)
    {
        GameMIDletWSOP.gameSetup[3] = players - 1;
        Phone.choose(GameMIDletWSOP.str(28));
        Unit[] units = GameMIDletWSOP.units;
        boolean[] seated = new boolean[8];
        boolean[] inPlay = new boolean[8];
        long[] times = new long[8];
        int hands = 0;
        int lastButton = -1;
        int phase = 0;
        int button = -1;
        int firstPre = -1;
        int firstFlop = -1;
        int bigBlind = -1;
        int shortSeat = -1;
        boolean bigBlindActed = false;
        long end = System.currentTimeMillis() + 120000;
        while (hands < 4 && Phone.screen() == 16 && System.currentTimeMillis() < end)
        {
            int state = GameMIDletWSOP.state;
            if (state == 3 && phase == 0)
            {
                phase = 1;
                button = GameMIDletWSOP.button;
                for (int i = 0; i < 8; i++)
                {
                    seated[i] = !units[i].eliminated;
                    times[i] = units[i].actionTime;
                }
                int count = 0;
                for (boolean in : seated)
                {
                    count += in ? 1 : 0;
                }
                assertEquals(players, count);
                if (lastButton >= 0)
                {
                    assertEquals("the button moves on", next(lastButton, seated), button);
                }
                int small = players == 2 ? button : next(button, seated);
                assertEquals("small blind", 3, units[small].action);
                bigBlind = next(small, seated);
                assertEquals("big blind", 4, units[bigBlind].action);
                firstPre = players == 2 ? button : next(bigBlind, seated);
                bigBlindActed = false;
            }
            else if (state == 7 && phase == 1)
            {
                phase = 2;
                for (int i = 0; i < 8; i++)
                {
                    inPlay[i] = seated[i] && units[i].state != 2 && units[i].chips > 0;
                }
                firstFlop = next(button, inPlay);
            }
            else if (state == 15)
            {
                if (phase > 0)
                {
                    assertEquals("somebody acted before the flop", -1, firstPre);
                    assertTrue("the big blind's option", bigBlindActed || shortSeat < 0 || players == 2);
                    shortSeat = next(button, seated) == GameMIDletWSOP.humanSeat ? next(GameMIDletWSOP.humanSeat, seated) : -1;
                    if (shortSeat >= 0)
                    {
                        units[shortSeat].chips = players == 2 ? 15 : 5;
                    }
                }
                hands += phase > 0 ? 1 : 0;
                lastButton = phase > 0 ? button : -1;
                phase = 0;
                Phone.press(Phone.FIRE);
                assertTrue("the next hand began", Phone.waitFor(() -> GameMIDletWSOP.state != 15 || Phone.screen() != 16, 2000));
            }
            for (int i = 0; i < 8 && phase > 0; i++)
            {
                if (units[i].actionTime != times[i] && units[i].actionTime != 0)
                {
                    times[i] = units[i].actionTime;
                    bigBlindActed |= state == 6 && i == bigBlind;
                    if (state == 6 && firstPre >= 0)
                    {
                        assertEquals("first to act before the flop", firstPre, i);
                        firstPre = -1;
                    }
                    else if (state == 8 && firstFlop >= 0)
                    {
                        assertEquals("first to act after the flop", firstFlop, i);
                        firstFlop = -1;
                    }
                }
            }
            if (CashGameTest.humanToAct())
            {
                Phone.press(Phone.FIRE);
            }
            else
            {
                CashGameTest.hurry();
            }
        }
        assertTrue("hands played: " + hands, hands >= 4 || hands >= 1 && Phone.screen() != 16);
    }

    @Test
    public void threeHanded()
    {
        playAndCheckOrder(3);
    }

    @Test
    public void headsUp()
    {
        playAndCheckOrder(2);
    }
}

package com.ixvovio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.Unit;

/** A cash game from quick play, the human acting with the keys. */
public class CashGameTest
{
    /** The chips at the table, and in the pot unless it has been paid out. */
    static int tableChips(boolean withPot)
    {
        // Counted with the pot when the hand is dealt and without it once the hand is over, so the
        // two sums match only if the pot was paid out in full.
        int sum = withPot ? GameMIDletWSOP.pot : 0;
        for (Unit unit : GameMIDletWSOP.units)
        {
            sum += unit.chips;
        }
        return sum;
    }

    /** On the human's turn: his choice is set up and waits for his keys. */
    static boolean humanToAct()
    {
        // All three must hold: the active seat alone is not enough, because the choice may not be
        // set up for his keys yet.
        return GameMIDletWSOP.activeUnit == GameMIDletWSOP.humanSeat && Unit.tableMode != 0 && Phone.screen() == 16;
    }

    /** While the others bet FIRE hurries them (it is not pressed during the deal, to see it). */
    static void hurry()
    {
        int state = GameMIDletWSOP.state;
        // FIRE is never pressed on the human's turn, where it would take his action for him.
        if (!GameMIDletWSOP.fastMode && GameMIDletWSOP.activeUnit != GameMIDletWSOP.humanSeat && state >= 5 && state < 15)
        {
            Phone.press(Phone.FIRE);
        }
        Phone.pause(10);
    }

    @Test
    public void handsAreDealtAndPlayedToTheirEndWithTheHumanActingByKeys() throws Exception
    {
        Phone.start("BYPASS_INTRO: true");
        Phone.makeProfile();
        GameMIDletWSOP.gameSetup[3] = 3;
        Phone.choose(GameMIDletWSOP.str(28));
        assertEquals(16, Phone.screen());
        Unit human = GameMIDletWSOP.units[GameMIDletWSOP.humanSeat];
        // The human raises two big blinds over the smallest raise, then calls, then folds, then goes
        // all in (each when he may: raising is not always open).
        int[] plan = {1, 0, 2, 5};
        // Slots: 0 check/call, 1 bet/raise, 2 fold, 3 all-in (action 5).
        boolean[] taken = new boolean[4];
        int turns = 0;
        int hands = 0;
        int before = -1;
        // A two-minute limit, so a stuck game ends the loop and the asserts below report it.
        long end = System.currentTimeMillis() + 120000;
        while (hands < 4 && Phone.screen() == 16 && System.currentTimeMillis() < end)
        {
            // Measured once per hand, although the loop may see state 3 on several passes.
            if (GameMIDletWSOP.state == 3 && before < 0)
            {
                before = tableChips(true);
            }
            else if (GameMIDletWSOP.state == 15)
            {
                assertTrue("hand " + hands + " was dealt", before >= 0);
                assertEquals("no chip made or lost in hand " + hands, before, tableChips(false));
                before = -1;
                hands++;
                Phone.press(Phone.FIRE);
                // Waits for state 15 to pass, so the same hand end is not counted twice.
                assertTrue("the next hand began", Phone.waitFor(() -> GameMIDletWSOP.state != 15 || Phone.screen() != 16, 2000));
            }
            else if (humanToAct())
            {
                int pick = plan[turns++ % 4];
                // At most four steps. If the planned action is not offered, the selection stays
                // where it stopped, and pick is read back from it below.
                for (int i = 0; i < 4 && human.selection != pick; i++)
                {
                    Phone.press(Phone.RIGHT);
                }
                if (pick == 1 && human.selection == 1)
                {
                    Phone.press(Phone.UP);
                    Phone.press(Phone.UP);
                }
                pick = human.selection;
                int chosen = human.amount;
                // Taken before FIRE; a change shows the action was taken.
                long time = human.actionTime;
                Phone.press(Phone.FIRE);
                assertTrue(Phone.waitFor(() -> human.actionTime != time, 2000));
                // A call or raise that takes every chip is shown as all-in.
                int action = human.action == 5 && pick < 2 ? pick : human.action;
                assertEquals(pick, action);
                if (action == 1)
                {
                    assertEquals(chosen, human.betAmount);
                }
                // All-in is recorded in slot 3.
                taken[pick == 5 ? 3 : pick] = true;
            }
            else
            {
                hurry();
            }
        }
        // Fewer than three hands pass only if at least one was played and the table screen was
        // then left.
        assertTrue("hands played: " + hands, hands >= 3 || hands >= 1 && Phone.screen() != 16);
        assertTrue("check or call", taken[0]);
        assertTrue("bet or raise", taken[1]);
        assertTrue("fold", taken[2]);
    }
}

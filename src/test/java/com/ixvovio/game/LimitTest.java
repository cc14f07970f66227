package com.ixvovio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import org.junit.Before;
import org.junit.Test;

import unnamed.Unit;

/**
 * The bounds of a bet or raise in each limit type, as the human meets them on his turn: LEFT/RIGHT
 * step through the actions he may take, UP/DOWN move the amount between its bounds.
 */
public class LimitTest
{
    /**
     * Key values passed to Unit.update, each a separate bit.
     */
    private static final int LEFT = 4, RIGHT = 8, UP = 1, DOWN = 2, FIRE = 16;
    private Unit human;

    /** Preflop, blinds 10/20 posted by two opponents, 30 in the pot, the human to act with 1000. */
    @Before
    public void table() throws Exception
    {
        PotTest.emptyTable();
        for (int i = 0; i < 8; i++)
        {
            GameMIDletWSOP.units[i].eliminated = i > 2 && i != 6;
            GameMIDletWSOP.units[i].chips = 1000;
        }
        // Seats 1 and 2 post the blinds; seat 6 is the human.
        GameMIDletWSOP.units[1].betAmount = 10;
        GameMIDletWSOP.units[2].betAmount = 20;
        GameMIDletWSOP.humanSeat = 6;
        GameMIDletWSOP.activeUnit = 6;
        GameMIDletWSOP.state = 6;
        GameMIDletWSOP.aliveCount = 3;
        GameMIDletWSOP.pendingCount = 3;
        GameMIDletWSOP.bettingOver = false;
        GameMIDletWSOP.setBlinds(10, 20);
        GameMIDletWSOP.betToMatch = 20;
        GameMIDletWSOP.lastRaise = 20;
        GameMIDletWSOP.pot = 30;
        GameMIDletWSOP.betCount = 1;
        GameMIDletWSOP.street = 0;
        GameMIDletWSOP.raiseCarry = 0;
        human = GameMIDletWSOP.units[6];
        // Reset before each read, so the choice starts over from check/call.
        Unit.roundMode = 0;
    }

    private void keys(int... keys)
    {
        human.update(0, 0, 50);
        for (int key : keys)
        {
            human.update(key, 0, 50);
        }
    }

    /** Highlights bet/raise and returns its {smallest, largest} total. */
    private int[] raiseBounds()
    {
        keys(RIGHT);
        assertEquals(1, human.selection);
        keys(new int[100]);
        // A hundred steps each way reach both bounds, whatever the step size.
        for (int i = 0; i < 100; i++)
        {
            keys(DOWN);
        }
        int low = human.amount;
        for (int i = 0; i < 100; i++)
        {
            keys(UP);
        }
        return new int[] {low, human.amount};
    }

    /** The actions RIGHT steps through, starting from check/call. */
    private String options()
    {
        keys();
        String seen = "" + human.selection;
        for (int i = 0; i < 3; i++)
        {
            keys(RIGHT);
            seen += human.selection;
        }
        return seen;
    }

    @Test
    public void noLimitRaisesFromTheLastRaiseUpToAllTheChips()
    {
        GameMIDletWSOP.setLimitType(2);
        // Check/call, bet/raise, fold, all-in. The bounds are 40 (a call of 20 plus the last raise
        // of 20) and all 1000 chips.
        assertEquals("0125", options());
        Unit.roundMode = 0;
        int[] bounds = raiseBounds();
        assertEquals(40, bounds[0]);
        assertEquals(1000, bounds[1]);
        // FIRE takes the raise to the chosen total.
        keys(DOWN, FIRE);
        assertEquals(1, human.decideAction());
        assertEquals(980, human.betTarget);
    }

    @Test
    public void potLimitRaisesUpToThePotAndAllowsAllInOnlyWithinIt()
    {
        GameMIDletWSOP.setLimitType(1);
        int[] bounds = raiseBounds();
        // Call 20, making the pot 50, then raise 50: a total of 70.
        assertEquals(40, bounds[0]);
        assertEquals(70, bounds[1]);
        Unit.roundMode = 0;
        // All-in is not offered, since 1000 chips exceed the pot-limit top of 70.
        assertEquals("0120", options());
        // With 60 chips, all-in is below 70, so it is offered.
        human.chips = 60;
        Unit.roundMode = 0;
        assertEquals("0125", options());
    }

    @Test
    public void fixedLimitHasOneSizeDoubledOnTheTurnAndFourBetsARound()
    {
        GameMIDletWSOP.setLimitType(0);
        int[] bounds = raiseBounds();
        // The smallest and largest raise are the same: the call of 20 plus one bet of 20.
        assertEquals(40, bounds[0]);
        assertEquals(40, bounds[1]);
        Unit.roundMode = 0;
        assertEquals("0120", options());
        // On the turn, no bet yet: the bet is twice the big blind.
        GameMIDletWSOP.street = 2;
        GameMIDletWSOP.betCount = 0;
        GameMIDletWSOP.betToMatch = 0;
        GameMIDletWSOP.units[1].betAmount = 0;
        GameMIDletWSOP.units[2].betAmount = 0;
        Unit.roundMode = 0;
        bounds = raiseBounds();
        // The bet is 40, twice the big blind of 20.
        assertEquals(40, bounds[1]);
        // After a bet and three raises no more raising: RIGHT passes over bet/raise.
        GameMIDletWSOP.betCount = 4;
        GameMIDletWSOP.betToMatch = 160;
        Unit.roundMode = 0;
        // Raising is closed, so RIGHT alternates between call and fold.
        assertEquals("0202", options());
        // LEFT from fold, where the steps above ended, back to call.
        keys(LEFT, FIRE);
        assertEquals(0, human.decideAction());
        assertFalse(Unit.betLocked);
    }
}

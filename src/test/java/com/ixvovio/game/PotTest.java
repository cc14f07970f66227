package com.ixvovio.game;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.Before;
import org.junit.Test;

import unnamed.Unit;

/** The showdown: side pots, split pots and the odd chip (addBoardToHands, awardPots). */
public class PotTest
{
    /** The strings and game arrays, and eight empty seats with empty hands. */
    static void emptyTable() throws Exception
    {
        GameMIDletWSOP.loadStrings(new DataInputStream(GameMIDletWSOP.class.getResourceAsStream("/lang.dat")));
        GameMIDletWSOP.initArrays();
        for (int i = 0; i < 8; i++)
        {
            GameMIDletWSOP.units[i] = new Unit("P" + i, i);
            GameMIDletWSOP.units[i].eliminated = true;
            GameMIDletWSOP.hands[i] = GameMIDletWSOP.newHand();
        }
    }

    @Before
    public void table() throws Exception
    {
        emptyTable();
        GameMIDletWSOP.aliveCount = 0;
        GameMIDletWSOP.winners.clear();
    }

    /** Seat with two hole cards that put in total chips (all in when chips is 0); folded seats muck. */
    private static void seat(int seat, String holeCards, int total, int chips, boolean folded)
    {
        Unit unit = GameMIDletWSOP.units[seat];
        unit.eliminated = false;
        unit.chips = chips;
        unit.totalBet = total - 10;
        unit.betAmount = 10;
        GameMIDletWSOP.hands[seat] = HandRankTest.cards(holeCards);
        if (folded)
        {
            unit.fold();
        }
        else
        {
            GameMIDletWSOP.aliveCount++;
        }
    }

    /** Shows down on this board with the button at seat button; returns each seat's chips after. */
    private static int[] showdown(String board, int button)
    {
        int[] log = HandRankTest.cards(board);
        System.arraycopy(log, 0, GameMIDletWSOP.board, 0, log.length);
        GameMIDletWSOP.setButton(button);
        int before = 0;
        for (Unit unit : GameMIDletWSOP.units)
        {
            before += unit.chips + unit.totalBet + unit.betAmount;
        }
        GameMIDletWSOP.addBoardToHands();
        GameMIDletWSOP.awardPots();
        int[] chips = new int[8];
        int after = 0;
        for (int i = 0; i < 8; i++)
        {
            chips[i] = GameMIDletWSOP.units[i].chips;
            after += chips[i];
        }
        assertEquals("no chip made or lost", before, after);
        return chips;
    }

    @Test
    public void sidePotsGoToTheBestHandEachWasContestedBy()
    {
        seat(1, "As Ah", 100, 0, false);
        seat(2, "Ks Kh", 300, 0, false);
        seat(3, "Qs Qh", 500, 40, false);
        seat(4, "3s 3h", 50, 70, true);
        int[] chips = showdown("2c 7d 9h Js 4c", 0);
        // Main pot 3 x 100 + the folded 50; side pot 2 x 200; the 200 nobody matched goes back.
        assertEquals(350, chips[1]);
        assertEquals(400, chips[2]);
        assertEquals(240, chips[3]);
        assertEquals(70, chips[4]);
    }

    @Test
    public void tiesSplitThePotAndTheOddChipGoesToTheFirstWinnerAfterTheButton() throws Exception
    {
        seat(1, "3d 4h", 35, 0, false);
        seat(2, "Ad Kh", 35, 0, false);
        seat(3, "Ac Ks", 35, 0, false);
        seat(5, "8c 8d", 10, 0, true);
        int[] chips = showdown("2c 7d 9h Js 5s", 7);
        assertEquals(0, chips[1]);
        assertEquals(58, chips[2]);
        assertEquals(57, chips[3]);

        table();
        seat(0, "Ad Kh", 50, 0, false);
        seat(3, "Ac Ks", 50, 0, false);
        seat(6, "Qc Qs", 20, 0, false);
        chips = showdown("2c 7d 9h Js 5s", 1);
        // The main pot of 60 is won by the queens; the 60 left splits between the two others.
        assertEquals(60, chips[6]);
        assertEquals(30, chips[3]);
        assertEquals(30, chips[0]);
    }
}

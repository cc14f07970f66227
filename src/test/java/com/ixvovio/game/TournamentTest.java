package com.ixvovio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Unit;

public class TournamentTest
{
    @BeforeClass
    public static void startGame() throws Exception
    {
        Phone.start("BYPASS_INTRO: true");
        Phone.makeProfile();
    }

    /** A heads-up tournament played all-in to its end pays its fee and prize into the bankroll. */
    @Test
    public void tournamentEndsWithPlaceAndPrize() throws Exception
    {
        Phone.show(1);
        GameMIDletWSOP.gameSetup[0] = 1;
        GameMIDletWSOP.gameSetup[3] = 1;
        Phone.choose(GameMIDletWSOP.str(31));
        int fee = GameMIDletWSOP.buyIn;
        int bankroll = GameMIDletWSOP.playerStats[0];
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(9, Phone.screen());
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(16, Phone.screen());
        assertEquals(bankroll - fee, GameMIDletWSOP.playerStats[0]);
        Unit human = GameMIDletWSOP.units[GameMIDletWSOP.humanSeat];
        Unit other = GameMIDletWSOP.units[1];
        assertEquals("equal stacks", human.chips, other.chips);
        // A short stack for the opponent brings the end within a few hands, or some ten when it
        // keeps winning its all-ins (a hand that is all in runs out in about 12 s).
        other.chips = 60;
        long end = System.currentTimeMillis() + 300000;
        while (Phone.screen() == 16 && System.currentTimeMillis() < end)
        {
            if (GameMIDletWSOP.state == 15)
            {
                Phone.press(Phone.FIRE);
            }
            else if (GameMIDletWSOP.activeUnit == GameMIDletWSOP.humanSeat && Unit.tableMode != 0)
            {
                Phone.press(Phone.LEFT);
                Phone.press(Phone.FIRE);
            }
            Phone.pause(20);
        }
        assertEquals(28, Phone.screen());
        int place = GameMIDletWSOP.finishPlace;
        assertTrue(place == 1 || place == 2);
        assertEquals(place == 1 ? 2 * fee : 0, GameMIDletWSOP.prizeAmount);
        assertEquals(bankroll - fee + GameMIDletWSOP.prizeAmount, GameMIDletWSOP.playerStats[0]);
        assertEquals(place == 1 ? 1 : 0, GameMIDletWSOP.playerStats[4]);
    }

    /** The prize rule: half, 30% and 20% of the pool with 6 or 7 opponents, 70/30 with 4 or 5, all otherwise. */
    @Test
    public void prizesFollowTheFieldSize()
    {
        GameMIDletWSOP.buyIn = 100;
        int[][] expected = {{7, 400, 240, 160, 0}, {5, 420, 180, 0, 0}, {3, 400, 0, 0, 0}};
        for (int[] row : expected)
        {
            GameMIDletWSOP.gameSetup[3] = row[0];
            for (int place = 1; place <= 4; place++)
            {
                assertEquals(row[0] + " opponents, place " + place, row[place], GameMIDletWSOP.prizeForPlace(place));
            }
        }
    }

    /** The place rule: of two players out in the same hand, the better hand finishes higher. */
    @Test
    public void bustedTogetherTheBetterHandPlacesHigher()
    {
        GameMIDletWSOP.gameSetup[3] = 7;
        GameMIDletWSOP.buyIn = 100;
        GameMIDletWSOP.setGameType(1, 100);
        int[] chips = {0, 0, 500, 500, 0, 0, 0, 0};
        for (int i = 0; i < 8; i++)
        {
            GameMIDletWSOP.units[i] = new Unit("", i);
            GameMIDletWSOP.units[i].chips = chips[i];
            GameMIDletWSOP.units[i].eliminated = !(i == 1 || i == 2 || i == 3 || i == GameMIDletWSOP.humanSeat);
            GameMIDletWSOP.showdownRank[i] = 0;
        }
        GameMIDletWSOP.showdownRank[GameMIDletWSOP.humanSeat] = 1;
        GameMIDletWSOP.showdownRank[1] = 2;
        GameMIDletWSOP.place = 4;
        Phone.onPhone(GameMIDletWSOP::checkElimination);
        assertEquals(3, GameMIDletWSOP.finishPlace);
        assertEquals(GameMIDletWSOP.prizeForPlace(3), GameMIDletWSOP.prizeAmount);
        assertEquals(28, Phone.screen());
    }
}

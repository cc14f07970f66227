package com.ixvovio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** Hand ranking and the names of the hands (rankHand, describeHand, handDescription). */
public class HandRankTest
{
    @BeforeClass
    public static void loadStrings() throws Exception
    {
        // describeHand and handDescription read their names from these strings.
        GameMIDletWSOP.loadStrings(new DataInputStream(GameMIDletWSOP.class.getResourceAsStream("/lang.dat")));
    }

    /** Cards as "As Kd ...": rank 2..A, suit d c h s (card = rank + 13 * suit). */
    static int[] cards(String text)
    {
        int[] hand = GameMIDletWSOP.newHand();
        for (String card : text.split(" "))
        {
            // For example "Kd" is 11 + 13 * 0 = 11, and "As" is 12 + 13 * 3 = 51.
            GameMIDletWSOP.addCard(hand, "23456789TJQKA".indexOf(card.charAt(0)) + 13 * "dchs".indexOf(card.charAt(1)));
        }
        return hand;
    }

    @Test
    public void categoriesRankInOrderAndAreNamed()
    {
        // Rows are in ascending order. The five-high straight must score below the ace-high one,
        // so the ace counts low there.
        String[][] ascending = {
            {"Ah Kd 9c 7s 5h 3d 2c", "Ace high", "Ace high"},
            {"Ah Ad 9c 7s 5h 3d 2c", "Pair of Aces", "Pair"},
            {"Ah Ad Kc Ks 5h 3d 2c", "Two Pair, Aces and Kings", "Two Pair"},
            {"Ah Ad Ac 7s 5h 3d 2c", "Three cards of a kind, Aces", "Three of a kind"},
            {"Ah 2d 3c 4s 5h 9d Jc", "Straight, Five high", "Straight"},
            {"Th Jd Qc Ks Ah 3d 2c", "Straight, Ace high", "Straight"},
            {"Ah 9h 7h 5h 2h Kd Qc", "Flush Ace high", "Flush"},
            {"Ah Ad Ac Ks Kh 3d 2c", "Full House, Aces over Kings", "Full House"},
            {"Ah Ad Ac As Kh 3d 2c", "Four cards of a kind, Aces", "Four of a kind"},
            {"Ah 2h 3h 4h 5h Kd Qc", "Straight Flush, Five high", "Straight Flush"},
            {"9h Th Jh Qh Kh 2d 3c", "Straight Flush, King high", "Straight Flush"},
            {"Th Jh Qh Kh Ah 2d 3c", "Royal Flush", "Royal Flush"},
        };
        // The first row must only score above -1.
        int previous = -1;
        for (String[] row : ascending)
        {
            int[] hand = cards(row[0]);
            int score = GameMIDletWSOP.rankHand(hand);
            assertTrue(row[0] + " beats the hand below it", score > previous);
            previous = score;
            assertEquals(row[1], GameMIDletWSOP.describeHand(hand));
            assertEquals(row[2], GameMIDletWSOP.handDescription(hand));
        }
    }

    @Test
    public void kickersBreakTiesAndEqualHandsTie()
    {
        int aceKing = GameMIDletWSOP.rankHand(cards("Ah Ad Kc 7s 5h 3d 2c"));
        assertTrue(aceKing > GameMIDletWSOP.rankHand(cards("Ah Ad Qc 7s 5h 3d 2c")));
        // Of three pairs the best two count, and the third pair's rank can be the kicker.
        assertTrue(GameMIDletWSOP.rankHand(cards("Ah Ad Kc Ks Qh Qd 2c")) > GameMIDletWSOP.rankHand(cards("Ah Ad Kc Ks Jh 3d 2c")));
        // Only the best five cards count: the sixth and seventh cards do not.
        assertEquals(aceKing, GameMIDletWSOP.rankHand(cards("As Ac Kh 7d 5s 2h 3c")));
        // 4d and 3d are the sixth-best card here, so they do not count and the two hands tie.
        assertEquals(GameMIDletWSOP.rankHand(cards("Ah Kd 9c 7s 5h 4d 2c")), GameMIDletWSOP.rankHand(cards("Ah Kd 9c 7s 5h 3d 2c")));
        // A flush outranks the straight in the same seven cards.
        assertEquals("Flush", GameMIDletWSOP.handDescription(cards("4h 5h 6h 7c 8h Kh 2d")));
    }
}

package unnamed;

import java.util.Random;

/**
 * The 52 cards (0 to 51). Cards from firstFree on are still in the deck; draw, takeCard and
 * discard move a card in front of them.
 */
public class Deck
{
    public int firstFree;
    private final int[] cards = new int[52];
    private static final Random random = new Random();

    public Deck()
    {
        reset();
    }

    /** All cards back, in order. */
    public void reset()
    {
        for (int i = 0; i < 52; i++)
        {
            cards[i] = i;
        }
        firstFree = 0;
    }

    /** All cards back, in random order. */
    public void shuffle()
    {
        firstFree = 0;
        // Shuffles all 52 slots, drawn cards included, so every card returns to the deck.
        for (int i = 51; i > 0; i--)
        {
            int j = random.nextInt(i + 1);
            int card = cards[i];
            cards[i] = cards[j];
            cards[j] = card;
        }
    }

    public int draw()
    {
        // The caller keeps firstFree below 52; a 53rd draw indexes past the array.
        return cards[firstFree++];
    }

    /** Takes the given card out of the deck, if it is still there. */
    public void takeCard(int card)
    {
        for (int i = firstFree; i < 52; i++)
        {
            if (cards[i] == card)
            {
                // Swaps the card into slot firstFree, so the slots before firstFree always hold
                // the cards that are out. A card already out, or outside 0..51, leaves the deck
                // unchanged.
                cards[i] = cards[firstFree];
                cards[firstFree++] = card;
                return;
            }
        }
    }

    /** Takes the cards of a hand (count first) out of the deck. */
    public void takeCards(int[] hand)
    {
        // hand[0] is the count; the cards sit at 1..hand[0].
        for (int i = 1; i <= hand[0]; i++)
        {
            takeCard(hand[i]);
        }
    }

    public void discard(int card)
    {
        takeCard(card);
    }

    public int cardAt(int index)
    {
        return cards[index];
    }
}

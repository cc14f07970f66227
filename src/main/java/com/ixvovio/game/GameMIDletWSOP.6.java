package com.ixvovio.game;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.Deck;
import unnamed.Unit;
import unnamed.GameCanvas;

public final class GameMIDletWSOP extends MIDlet implements CommandListener, Runnable
{
	public static boolean soundOn;
	public static boolean autoPlay;
	public static boolean cheatsEnabled;
	public static boolean finished;
	public static boolean loaded;	
	public static boolean busy2;	
	public static int score;
	public static int demoDuration;
	public static int buildType;
	public int pendingCount;
	public static GameCanvas canvas2;
	public static String statusText;

	
	public static final int keyCodes[] = 
	{
		72,
		73,
		74,
		75,
		76,
		77
	};

	public String message;
	public String message2;

	public static boolean audioFlags[] = new boolean[] { false, true };
	public static int levelParams[] = { 
	0,
	2,
	0,
	/* OPPONENTS */7,
	0 
	};
	public static int bet;
	public static int reserve;
	public static String playerName;
	static 
	{
		playerName = "";
	}

	
	public long lastKeyTime;

	public static StringBuffer logBuffer;
	
	static 
	{		
		soundOn = true;
		autoPlay = false;
		cheatsEnabled = false;
		busy2 = false;
		logBuffer = null;
	}

	public int charIndex = 0;

	private static Deck deck2;
	public static int holeCards1[];
	public static int armorSlots[];
	public static int backupCounts[];

  public static int gameState;
  
  public static int screenWidth;
  public static int screenHeight;
  
  public static Image bannerImage2;

  
  public static int frameCount;
  
  public static int introTimer;
  
  public static long introStartTime;

  public static String[] cardNames;
  
  public static GameMIDletWSOP game;
  public static int humanSeat; // the player's seat number
  
  // bounds for the opponents' random starting chips
  public static int rangeMin;
  public static int rangeMax;
  
  public static int[] handLimits;
  public static String menuLabels[];

  public static Unit[] units;
  public static int[] actionLog;

  public static final void setupPlayers() 
  { 
	  int i; 
	  int j = 0;  
	  units[humanSeat].characterIndex = (byte) handLimits[1];
	  for (i = 0; i < 8; ++i) 
	  { 
		  // When levelParams[3] is 1, seat 0 is named but sits out with no chips.
		  if ((i == 0) && (levelParams[3] == 1)) 
		  {
			  setUnit(cardNames[i], i);
			  units[i].chips = 0;
			  units[i].eliminated = true;
			  continue;
		  } 
		  if (i == humanSeat) 
		  { 
			  setUnit(playerName, i);
			  units[i].chips = bet;
			  if (levelParams[0] == 1) 
			  {
				  // Paid from score in one mode; otherwise the rest of the limit stays in reserve.
				  game.addScore(-bet);
			  } 
			  else 
			  {
				  reserve = handLimits[0] - bet;
			  }
		  } 
		  else 
		  { 
			  units[i].characterIndex = (byte) Unit.pickCharacter(i);
			  setUnit(cardNames[units[i].characterIndex], i);
			  if (levelParams[0] == 0) 
			  { 
				  if (autoPlay) 
				  {
					  units[i].chips = bet;
				  } 
				  else 
				  {
					  units[i].chips = randomInRange(rangeMax, rangeMin);
				  } 
			  } 
			  else 
			  {
				  units[i].chips = bet;
			  } 
			  ++j; 
			  // From four opponents on, seat 7 is never eliminated by this count, so one more seat
			  // stays in.
			  if (levelParams[3] >= 4) 
			  { 
				  if (j > levelParams[3] - 1 && i != 7) 
				  {
					  units[i].chips = 0;
					  units[i].eliminated = true;
				  } 
			  } 
			  else 
			  {
				  if (j > levelParams[3]) 
				  {
					  units[i].chips = 0;
					  units[i].eliminated = true;
				  } 
			  } 
		  } 
		  // Each seat is reset and given a random variant after its chips are set.
		  units[i].reset(); 
		  units[i].setVariant(randomInt(Unit.variants.length));
	  } /* for */ 
}

public static final void startGame() 
{
	startNewGame();
	setupPlayers();
	frameCount = 0; 
	introTimer = 0; 
	introStartTime = System.currentTimeMillis();
	if(audioFlags[0]){playSound(8);}
}
  

/*
 * Returns one fixed point number multiplied by another.
 * A scale of 1024 is assumed.
 */
//=========================================================


public static final int multiplyFixed(int a, int b) 
  {
    // Both inputs scale 1024; 512 * 512 >> 10 = 256, that is 0.5 * 0.5 = 0.25.
    return a * b >> 10;
  }

//=========================================================

  public static final void initMenuLabels(){
	  menuLabels = new String[] { 
	    		  str(141),
	    		  str(142),
	    		  str(143)
	      };
  }

/*
 * Heuristic estimate of a two-card hand's strength against the given board cards.
 */
public static final int estimateEquity(int holeA, int holeB, int[] board) 
{
	int outs[]; int a, z, equityConst = 0; int topRank, pair, pairCount; int boardSize;
	int combos[];
	outs = newHand(); topRank = 0; pair = -1; boardSize = board[0];
	combos = new int[4]; int tops[] = new int[13];
	addCard(outs, holeA); 
	addCard(outs, holeB);
	for (z = 0; z < board[0]; z++) 
	{ addCard(outs, board[z + 1]); }
	// rank and suit counts of the board cards
	for (z = 2; z < outs[0]; z++) 
	{
		if ((a = cardRank(outs[z + 1])) > topRank) 
		{ topRank = a; } 
		tops[a]++;  
		if (tops[a] > 1) 
		{ pair = a; } 
		combos[cardSuit(outs[z + 1])]++;
	}
	if (cardRank(outs[1]) != cardRank(outs[2])) 
	{
		for (z = 0; z < 2; z++) 
		{
			pairCount = (z == 0) ? 1 : 0; a = cardRank(outs[z + 1]); 
			if (a > topRank) 
			{ equityConst += 2763; } 
			else if ((topRank > cardRank(outs[pairCount + 1])) && (topRank > a) && (tops[cardRank(outs[pairCount + 1])] > 0) && tops[a] == 0) { equityConst += 2916; }
			else if ((a < topRank) && tops[a] == 0) { equityConst += 1842; }
			else if (tops[a] == 1 && pair < a) { equityConst += 972 * (3 - tops[a]); }
			else if (tops[a] == 2 && pair == a) { equityConst += 2916 * (boardSize - 2); }
		}
	}
	else if (tops[cardRank(outs[1])] != 0) { if (pair == 0) { equityConst += 2763 * (boardSize - 1); } }
	else { equityConst += 2026; if (topRank < cardRank(outs[1]) && pair == 0) { equityConst += 768 * boardSize; } }
	int[] otherCombos = {0, 0, 0, 0}; int[] combos2 = new int[4];
	for (z = 0; z < 2; z++) { otherCombos[cardSuit(outs[z + 1])]++; combos2[cardSuit(outs[z + 1])] = cardRank(outs[z + 1]); }
	// flush draws
	for (z = 0; z < 4; z++) { if (combos[z] + otherCombos[z] == 4) { if (otherCombos[z] == 1) { equityConst += 9 * (512 + 512 * combos2[z] / 13); } else if (otherCombos[z] == 2) { equityConst += 9 * 1024; } } }
	// straight draws
	int streak = 0; int streakPairs = 0; int streak2 = 0; int streak2pairs = 0;
	int a2 = cardRank(outs[1]); int b2 = cardRank(outs[2]);
	// Ace handling mirrors the low-ace straight rule before the rank scan.
	if (tops[12] != 0) { streak++; } else if (a2 != 12 && b2 != 12) { streak2 = 1; } else { streak++; streakPairs++; }
	for (a = 0; a < 13; a++)
	{
		if (tops[a] != 0) { streak++; streak2++; }
		else if (a2 != a && b2 != a)
		{
			if (streak2 >= 5 && streak2pairs != 0) { if (streak2pairs == 1) { equityConst += 2864; } else { equityConst += 4096; } }
			if (a == 12) { streak2 = streak; streak2pairs = streakPairs; } else { streak2 = streak + 1; streak2pairs = streakPairs; }
			streak = 0; streakPairs = 0;
		}
		else { streak++; streak2++; streakPairs++; streak2pairs++; }
	}
	if (streak2 >= 5 && streak2pairs != 0) { if (streak2pairs == 1) { equityConst += 2864; } else { equityConst += 4096; } }
	// Divides by the number of cards still unseen; with seven cards held the divisor is 43, and
	// outs[0] never exceeds 7 because addCard stops there.
	return equityConst / (50 - outs[0]);
}

/**
 * This is for internal use in card evaluation modules. It returns the numeric
 * score value of a hand. The higher the score, the better the hand.
 */
public static final int handScore(int[] cards) 
{
    return rankHand(cards);
  }

//=========================================================

  public static final String describeHand(int[] cards) 
  {
    return describeRankCode(rankHand(cards));
  }

  
  private static int winCount, lossCount, tieCount;
  private static int pairTable[][];

  /*
   * Fills pairTable with the score of the given cards together with every
   * pair of the remaining cards.
   */
  public static final int[][] buildPairTable(int[] holeCards) 
  {
    int i, j;
    // Works on a copy so the caller's hand keeps its length; each added card is removed again
    // before the next.
    int[] pl = copyHand(holeCards);

    for (i = 0; i < 52; i++) 
    {
      for (j = 0; j < 52; j++) 
      {
        pairTable[i][j] = -1;
      }
    }

    deck2.reset();
    deck2.takeCards(holeCards);
    
    int c1;
    int c2;
    // Only cards from firstFree on are candidates, so the hole cards taken above never pair with
    // themselves.
    for (i = deck2.firstFree; i < 52; ++i) 
    {
    	addCard(pl, deck2.cardAt(i));
    	c1 = deck2.cardAt(i);
    	for (j = i + 1; j < 52; ++j) 
    	{
    		c2 = deck2.cardAt(j);
    		if (pairTable[c1][c2] == -1) 
    		{
    			addCard(pl, deck2.cardAt(j));
    			// Both orders are filled so a lookup works whichever card comes first; the -1
    			// check skips pairs already scored.
    			pairTable[c1][c2] = pairTable[c2][c1] = handScore(pl);
    			removeLastCard(pl);
    		}
    	}
    	removeLastCard(pl);
    }
    return pairTable;
  }

/*
 * Returns the pairwise equity raised to the given power (fixed point, scale 1024).
 *      
 * @see pairEquity
 * @see buildPairTable
 */
//=========================================================

  public static final int averageEquity(int hole0, int hole2, int[][] opPairs, int[] board,
      int pow) 
  {
    int a, k;

    // Without a pair table the cheaper heuristic over actionLog is used instead of the board
    // given.
    if (opPairs == null) 
    {
      return estimateEquity(hole0, hole2, actionLog);
    }
    a = pairEquity(hole0, hole2, opPairs, board);
    k = a;
    // Multiplies pow - 1 times, so pow of 1 returns the plain equity and pow of 0 or less also
    // returns it.
    for (int i = 0; i < pow - 1; ++i) 
    {
      k = multiplyFixed(k, a);
    }
    return k;
  }

/*
 * Returns the share of the remaining card pairs that the given hand beats,
 * ties counting half, as a fixed point value (scale 1024).
 * @see buildPairTable
 */
//=========================================================

public static final int pairEquity(int leftCard, int rightCard, int[][] ranks, int[] extra)
{
	int i,j,c1,c2,other;
	if (ranks == null) return estimateEquity(leftCard, rightCard, actionLog);
	int rank = ranks[leftCard][rightCard];
	tieCount = 0; lossCount = 0; winCount = 0;
    deck2.reset(); deck2.takeCard(leftCard); deck2.takeCard(rightCard); deck2.takeCards(extra); 
    for (i = deck2.firstFree; i < 52; ++i) 					// for each card
    {
    	c1 = deck2.cardAt(i);
    	for (j = i + 1; j < 52; ++j) 					// for each remaining card:
    	{
    		c2 = deck2.cardAt(j);
    		other = ranks[c1][c2];
    		if (rank > other)
    	    {winCount++;}
    	    else if (rank < other){lossCount++;}
    	    else {tieCount++;}
    	}
    }
    // Result is fixed point with 1024 meaning certain win: 600 wins, 200 ties, 200 losses give
    // (700 << 10) / 1000 = 716. Ties add half, rounded down on an odd count. A deck with no free
    // pairs divides by zero.
    return ((winCount + (tieCount / 2)) << 10) / (winCount + lossCount + tieCount);
}

/*
 * Finds the top rank of a five-card straight within the given suit and
 * stores it in kicker2[0].
 */
  private static boolean findStraightHigh(int[] cards2, byte[] kicker2, byte ranks) 
  {
    boolean[] tmpHand = new boolean[13];
    int i;
    byte temp;
    for (i = 0; i < 13; i++) {
      tmpHand[i] = false;
    }
    for (i = 0; i < cards2[0]; i++) {
      if (cardSuit(cards2[i + 1]) == ranks) {
        tmpHand[cardRank(cards2[i + 1])] = true;
      }
    }
    i = 0;
    // An ace held in the suit also counts as the low card of a straight.
    if (tmpHand[12]) {
      i++;
    }
    temp = 0;
    for (ranks = 0; ranks < 13; ++ranks)
    {
    	if (tmpHand[ranks]) 
    	{
    		i++;
    		// temp keeps the highest rank that ends a run of five or more in this suit; a result
    		// of 0 reads as no straight.
    		if (i >= 5) 
    		{
    			temp = (byte) ranks;
    		}
		} 
    	else 
    	{
    		i = 0;
    	}
    }
    if (temp == 0) {
      return false;
    } 
    else {
      kicker2[0] = temp;
      return true;
    }
  }

/*
 * Returns the value of N largest cards in a hand, excluding two given ranks.
 */
  
  private static int sumKickers(byte[] rf, int points, byte[] tops) 
  {
    int i, j;

    j = 0;
    i = 12;
    while (points != 0) 
    {
      // Skips absent ranks and the two excluded ranks; the loop relies on enough ranks being
      // present.
      while (rf[i] == 0 || i == tops[0] || i == tops[1]) 
      {
        --i;
      }
      --points;
      // Each kicker is a base-13 digit, highest first: kickers 12 then 9 with points 2 give 12*13
      // + 9 = 165.
      j += power(13, points) * i;
      --i;
    }
    return j;
  }

  /*
   * Returns the value of N largest cards in a hand, all of the given suit.
   */
  //=========================================================
  
    private static int sumSuitedKickers(int[] cards2, int kickers, byte rank2) 
    {
      int i = 0, j;
      boolean[] flt = new boolean[13];

      for (j = 0; j < 13; j++) {
        flt[j] = false;
      }
      for (j = 0; j < cards2[0]; j++) 
      {
        if (cardSuit(cards2[j + 1]) == rank2) 
        {
          flt[cardRank(cards2[j + 1])] = true;
        }
      }
      j = 12;
      while (kickers != 0) 
      {
        // Assumes at least the requested number of cards of this suit; with fewer, j runs below
        // zero.
        while (!flt[j]) 
        {
          --j;
        }
        --kickers;
        i += power(13, kickers) * j;
        --j;
      }
      return i;
    }

/*
 * Returns an integer score for the best five-card hand: the hand category
 * times 371293 (13^5) plus the ranks that break ties within that category.
 */
//=========================================================

public static final int rankHand(int[] cards) 
{
	byte hand5slices;
	byte pairs[][];
	byte multiples[];  byte gapCount;
	byte usedRanks[]; byte usedSuits[]; 
	int score = 0; boolean flt2 = false; boolean listStraight = false;
	byte[] arr; byte listSFlush = 0; byte straightHigh = 0;
	// Kicker counts are taken from at most five cards, and from fewer when the hand is short.
	hand5slices = cards[0] >= 5 ? (byte) 5 : (byte) (cards[0]);
	multiples = new byte[6]; usedRanks = new byte[13]; pairs = new byte[6][2]; usedSuits = new byte[4];
	int i = 0;
	for (; i < 13; usedRanks[i++] = (byte) (0));
	for (i = 0; i < 4; usedSuits[i++] = (byte) (0));
	for (i = 0; i <= 5; ++i) {multiples[i] = (byte) (0);}
	byte bRank; byte bSuit;
	// multiples[k] counts the ranks held k times
	for (i = 0; i < cards[0]; ++i) 
	{
		bRank = (byte)cardRank(cards[i + 1]);
		bSuit = (byte)cardSuit(cards[i + 1]);
		
		++usedRanks[bRank];	++multiples[usedRanks[bRank]];
		// Moves the rank from the count it had to the count it now has, so each rank is counted in
		// exactly one slot of multiples.
		if (usedRanks[bRank] != 0) {--multiples[usedRanks[bRank] - 1];}
		if (++usedSuits[bSuit] >= 5) {flt2 = true; listSFlush = bSuit;}
	}
	// an ace also counts as the low end of a straight
	gapCount = (byte)(usedRanks[12] != 0 ? 1 : 0);
	for (i = 0; i < 6; ++i) {pairs[i][0] = 13; pairs[i][1] = 13;}
	for (i = 0; i < 13; ++i) 
	{
		if (usedRanks[i] != 0)
		{
			// A run of five present ranks ending at i marks a straight; the ace counted at the
			// start lets A-2-3-4-5 reach five at rank 3.
			if (++gapCount >= 5) {listStraight = true; straightHigh = (byte) i;}
		}
		else
		{
			gapCount = 0;
		}
		// pairs[k] keeps the two highest ranks held k times
		if ((bRank = usedRanks[i]) != 0) 
		{
			// Ranks rise through the loop, so pairs[k][0] ends as the highest rank held k times
			// and pairs[k][1] as the next; 13 means none.
			pairs[bRank][1] = pairs[bRank][0];
			pairs[bRank][0] = (byte) i;
		}
	}
	arr = new byte[1];
	arr[0] = straightHigh;
	// Category bases are multiples of 371293 (13^5), so any hand in a higher category outscores
	// every hand below it; tie-break digits stay under 13^5.
	if (multiples[5] != 0) { score += 3341637 + pairs[5][0]; }
	else if (listStraight && flt2 && findStraightHigh(cards, arr, listSFlush)) { score += 2970344 + arr[0]; }
	else if (multiples[4] != 0) { score += 2599051 + pairs[4][0] * 13; pairs[4][1] = (byte) 13; score += sumKickers(usedRanks, 1, pairs[4]); }
	else if (multiples[3] >= 2) { score += 2227758 + pairs[3][0] * 13; score += pairs[3][1]; }
	else if (multiples[3] == 1 && multiples[2] != 0) { score += 2227758 + pairs[3][0] * 13; score += pairs[2][0]; }
	else if (flt2) { score += 1856465 + sumSuitedKickers(cards, 5, listSFlush); }
	else if (listStraight) { score += 1485172 + straightHigh; }
	else if (multiples[3] == 1) { score += 1113879 + pairs[3][0] * 13 * 13; score += sumKickers(usedRanks, hand5slices - 3, pairs[3]); }
	else if (multiples[2] >= 2) { score += 742586 + pairs[2][0] * 13 * 13; score += pairs[2][1] * 13; score += sumKickers(usedRanks, hand5slices - 4, pairs[2]); }
	else if (multiples[2] == 1) { score += 371293 + pairs[2][0] * 13 * 13 * 13; score += sumKickers(usedRanks, hand5slices - 2, pairs[2]); }
	else { score += sumKickers(usedRanks, hand5slices, pairs[2]); }
	return score;
}
private static int power(int a, int b) 
  {
    int c = 1;

    while (b-- > 0) {
      c *= a;
    }
    return c;
  }

//=========================================================

public static final void initRankNames() {
	  handNames = new String[]
			                  { str(144)
				, str(145)
				, str(146)
				, str(147)
				, str(148)
				, str(149)
				, str(150)
				, str(151)
	};
	  rankNames = new String[]
			                  { str(158)
				, str(159)
				, str(160)
				, str(161)
				, str(162)
				, str(163)
				, str(164)
				, str(165)
				, str(166)
				, str(167)
			 	, str(168)
				, str(169)
				, str(170)
	};
	  rankLabels = new String[]
	                         { str(433)
				, str(434)
				, str(435)
				, str(436)
				, str(437)
				, str(438)
				, str(439)
				, str(440)
				, str(441)
				, str(442)
				, str(443)
				, str(444)
				, str(445)
	};
  }
  private static String[] handNames;  private static String[] rankNames;  private static String[] rankLabels; 

/**
 * Returns the written description of the hand.
 */
//=========================================================

public static final String handDescription(int[] cards) 
{
	int code = rankHand(cards);
	int i = code / 371293;
	// The category is the quotient by 13^5 and the remainder holds the tie-break digits.
	int detail = code % 371293;
	String cHand = "";
	switch(i) {
	case 0:
		cHand = rankNames[detail / 28561] + " " + handNames[0];
		break;
	case 1: cHand = handNames[1]; break;
	case 2: cHand = handNames[2]; break;
	case 3: cHand = handNames[3] + " " + str(154); break;
	case 4: cHand = handNames[4]; break;
	case 5: cHand = handNames[5]; break;
	case 6: cHand = str(155); break;
	case 7: cHand = handNames[7] + " " + str(154); break;
	// A straight flush whose high rank is the top rank gets the first name, any other the second.
	case 8: cHand = detail == rankNames.length - 1 ? (str(156) + " " + handNames[5]) : (str(157) + " " + handNames[5]);
		break;
	default:
		break;
	}
	return cHand;
}

/**
 * Returns the detailed description of a score from rankHand.
 */
private static String describeRankCode(int code) {
    int high;
    int low;
    int topClass = code / 371293;
    int detail = code % 371293;
    String result = null;
    switch (topClass) {
    case 0:
        // Digit weights: 28561 = 13^4, 2197 = 13^3, 169 = 13^2.
        high = detail / 28561;
        result = rankNames[high] + " " + handNames[0];
        break;
    case 1:
        high = detail / 2197;
        result = handNames[1] + " " + str(431) + " " + rankLabels[high];
        break;
    case 2:
        high = detail / 169;
        low = (detail % 169) / 13;
        result = handNames[2] + ", " + rankLabels[high] + " " + str(430) + " " + rankLabels[low];
        break;
    case 3:
        result = handNames[3] + " " + str(153) + " " + str(154) + ", " + rankLabels[detail / 169];
        break;
    case 4:
        result = handNames[4] + ", " + rankNames[detail] + " " + handNames[0];
        break;
    case 5:
        high = detail / 28561;
        result = handNames[5] + " " + rankNames[high] + " " + handNames[0];
        break;
    case 6:
        result = handNames[6] + ", " + rankLabels[detail / 13] + " " + str(432) + " " + rankLabels[detail % 13];
        break;
    case 7:
        result = handNames[7] + " " + str(153) + " " + str(154) + ", " + rankLabels[detail / 13];
        break;
    case 8:
        if (detail == rankNames.length - 1) {
            result = str(152) + " " + handNames[5];
        } else {
            result = handNames[4] + " " + handNames[5] + ", " + rankNames[detail] + " " + handNames[0];
        }
        break;
    default:
        result = handNames[topClass];
        break;
    }
    return result;
}

/*
 * Rates a two-card starting hand on a 0..100 scale from its place in
 * equityTable (out of 169 starting hands); suited and offsuit hands use
 * opposite halves of the table.
 */
//=========================================================

  public static final short[][] equityTable;

public static final int compareCards(int card1, int card2) {
	int rank1 = cardRank(card1);
	int rank2 = cardRank(card2); int diffSuit = 0;
	// Suited hands read the table with the higher rank as first index, offsuit with the lower, so
	// each uses its own half.
	diffSuit = cardSuit(card1) == cardSuit(card2) ? 
		rank1 > rank2 ? equityTable[rank1][rank2] : equityTable[rank2][rank1] : rank1 < rank2 ? equityTable[rank1][rank2] : equityTable[rank2][rank1];
	// Position 0 maps to 100 and 169 to 0; position 84 gives 85 * 100 / 169 = 50.
	return (169 - diffSuit) * 100 / 169;
}

/*
 * Creates a new hand.
 */
//=========================================================

public static final int[] newHand() 
{
    int[] h;
    (h = new int[8])[0] = 0; //n_cards
    return h;
}

//=========================================================

/*
 * Returns a copy of a hand.
 */
//=========================================================

public static final int[] copyHand(int[] h) 
{
	int i;
	int[] c = new int[8];
	c[0] = h[0]; //n_cards
	for (i = 1; i <= c[0]; i++) c[i] = h[i];
	return c;
}

//=========================================================

/*
 * Returns the number of cards in a hand.
 */
//=========================================================

public static final int handSize(int[] h) 
{
    return h[0]; //n_cards
}

//=========================================================

/*
 * Removes the last card from a hand.
 */
//=========================================================

public static final void removeLastCard(int[] h) 
{
    // Never drops below zero on an empty hand.
    if (h[0] > 0) h[0]--; //n_cards
} 

//=========================================================

/*
 * Adds a card to a hand.
 */
//=========================================================
public static final boolean addCard(int[] h, int c)
{
	// A hand holds at most seven cards in slots 1..7; slot 0 is the count, so extra cards are
	// refused.
	if (h[0] == 7) return false;
	// -1 stands for no card and is ignored.
	if (c == -1) return false;
	h[++h[0]] = c; //n_cards
	return true;
}


  // scrolling dialog
  public static int scrollMax;
  public static int dialogX;
  public static int dialogY;
  public static int animTime;
  public static int scrollDelay;

  public static final void initDialog() 
  {
	  dialogImage = createImage(2, 0);
	  animTime = 0;
	  scrollMax = 0;
	  scrollDelay = 2;
	  // Shifts bind after the subtraction and addition, so each whole sum is halved.
	  dialogX = screenHeight - dialogImage.getHeight() >> 1;
	  dialogY = screenWidth + dialogImage.getWidth() >> 1;
  }

  public static Image dialogImage;
public static final void clearDialog() 
  {
    dialogImage = null;
  }


  public static final void setScrollMax(int maxShift) 
  {
    scrollMax = maxShift;
  }


  public static final void scrollBy(int incr) 
  {
    // The first scrollDelay calls only count down, so scrolling starts after a short pause.
    if (scrollDelay > 0) {
      --scrollDelay;
      return;
    }
    animTime += incr;
    // animTime is capped at scrollMax and never passes it.
    if (animTime > scrollMax) {
      animTime = scrollMax;
    }
  }
}

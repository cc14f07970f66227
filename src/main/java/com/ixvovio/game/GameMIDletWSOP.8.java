package com.ixvovio.game;

import java.util.Vector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import unnamed.GameCanvas;
import unnamed.Unit;

public final class GameMIDletWSOP extends MIDlet implements CommandListener, Runnable
{
	public static boolean firstRun = true;
	public static boolean autoPlay = false;
	public static boolean cheatsEnabled = false;
	public static boolean optionFlag;
	public static boolean boardFlag = false;
	public static int score;
	public static int level;
	public static int lives;
	public static String playerName2;
	public static int demoDuration;
	public static int buildType;
	public static String hintText;
	public Command backCommand;
	public Command showScoresCommand;
	public Command backCommand2;
	public Command cmdPrev;
	public Command blankCommand;
	public boolean exitRequested = false;
	public static boolean hdMode = true;
	public static int counter = 0;
	public static final int[] keyCodes = {72, 73, 74, 75, 76, 77};
	public static byte[] saveBuffer = new byte[49];
	public static boolean engineReady = false;
	public String cred;
	public String requestId;
	public boolean uiRefreshPending = false;
	public String errorText;
	public static boolean[] audioFlags = {false, true};
	public static int menuIndex;
	public static final int[] avatarIds = {45, 46, 47, 48, 49, 50, 51, 52, 53, 54};
	public static boolean autoBlessEnabled = false;
	public static int[] boardCards;
	public static final String[] labels;
	public static GameMIDletWSOP instance;
	public static int screenWidth;
	public static int screenHeight;
	public static int centerX;
	public static int enemyPower;
	public static int lastBid;
	public static int minRaise;
	public static boolean hasBonus;
	public static int[][] clipRects;
	public static GameCanvas canvas;
	public static Font font;
	public static boolean useCustomFont;
	public static int bonus;
	public static Image backgroundImage;
	public static Image arrowRightImage;
	public static Image imgButton;
	public static Image buttonImage;
	public static Image iconImage;
	public static int arrowPadding;
	public static int arrowSpan;
	public static int cursorY;
	public static int minBid;
	public static Image buttonLeftImage;
	public static Image buttonMidImage;
	public static Image buttonRightImage;
	public static int dealCount;
	public static int tileHeight;
	public static int cellWidth;
	public static int cellHeight;
	public static Image shadowImage;
	public static Image cursorImage;
	public static int animStep;
	public static String bannerText;
	public static int cameraOffsetX;
	public static String rightLabel;
	public static Image[][] tileFrames;
	public static String resultText;
	public static boolean bidMade;
	public static boolean passed;
	public static boolean inputFlag;
	public static int keyHoldIndex;
	public static String[] cardNames;
	public static GameMIDletWSOP game;
	public static int humanSeat;
	public static boolean fastMode;
	public static int rangeMin;
	public static int rangeMax;
	public static int[] handLimits;
	public static final int[] roundOrder;
	public static Unit[] units;
	public static int[] actionLog;
	public static int activeUnit;
	public static int aliveCount;
	public static int cardsLeft;
	public static int nextSeat;
	public static int rangeMode;
	public static int dealIndex;
	public static boolean leaderDead;
	public static int activeIndex;
	public static int lastIndex;
	public static String helpTitle;
	public static int[][] handScores;
	public static int dealTicks;
	public static int state;
	public static int skipCount;
	public static boolean isRetreat;
	public static int returnState;
	public static boolean pathReady;
	public static int[] rankOf;
	public static int playerTotal;
	public static int rankLimit;
	public static int[] remainingPoints;
	public static int[] awardedPoints;
	public static int[] poolPoints;
	public static Vector[] poolWinners;

	public static final void showPlayerInfo()
	{
		int active = activeUnit;
		Unit activeUnitObj = units[activeUnit];
		if( active != humanSeat || activeUnitObj.autoMode || bannerText != null )
		{ return; }

		int amount = getUnitDamage(humanSeat);

		if( Unit.tableMode == 4 || Unit.tableMode == 3 )
		{
			if( amount == 0 && activeUnitObj.status != 4 )
			{
				showBanner(str(189));
				return;
			}
			showBanner(str(188));
			return;
		}

		if( amount == 0 || Unit.betLocked )
		{
			showBanner(str(187));
			return;
		}

		showBanner( formatOne(186, String.valueOf(amount))  + ", " + str(187) );
	}

	public static final void updateState(int delta)
	{
		// Fast mode pushes each timer past its threshold so timed phases end on the next tick.
		if (fastMode) {
			delta += 5000;
		}

		switch( state )
		{
		// skipCount == 0 marks the first tick of a state, where its setup runs once; later ticks
		// only advance the timer.
		case 1:
			if( skipCount == 0 )
			{
				units[humanSeat].setSelection(0);
				bidMade = false;
				passed = false;

				if( getAttackRange() == 0 )
				{
					for( int i = 0; i < 8; ++i )
					{
						Unit unit = units[i];
						// Busted AI seats are refilled with a new character and a random stack, so
						// the table stays full.
						if( unit.chips <= 0 && !unit.eliminated && unit.seat != humanSeat )
						{
							unit.characterId = (byte)Unit.pickCharacter(i);
							unit.name = cardNames[unit.characterId];
							unit.frames = tileFrames[Unit.frameSetOf(unit.characterId)];
							unit.chips = randomInRange(rangeMax, rangeMin);
						}
					}
				}
				else
				if( getAttackRange() == 1 )
				{
					++dealTicks;
					// One deal happens every tenth tick, on ticks 1, 11 and 21; dealTicks / 10
					// selects the roundOrder entry.
					if( dealTicks % 10 == 1 )
					{
						int ind2 = dealTicks / 10;
						int pl = roundOrder[ind2];
						setDrag(pl, pl*2);
						dealIndex = ind2;
					}
				}

				beginTurn();
				++handLimits[10];

				cameraOffsetX = getSlotX(activeUnit);
			}

			skipCount += delta;
			if( skipCount > 2000 )
			{
				state = 2;
				skipCount = 0;
				return;
			}
			break;

		case 2:
			if( skipCount == 0 )
			{
				// Blinds move to the next live seat only when more than two hands are live or the
				// leader was knocked out.
				if( cardsLeft > 2 || leaderDead )
				{
					setActiveUnit(nextAlive(getSelected()));
					if (leaderDead) {
						leaderDead = false;
					}
				}

				startMove();
				setActiveUnit(nextAlive(activeIndex));
				startAttack();

				units[humanSeat].setSelection(0);

				activeUnit = nextSeat;
				setCameraTarget();
				clearBanner();
			}

			skipCount += delta;
			if( skipCount > 2000 )
			{
				prepareRound();
				state = 3;
				showBanner(str(180));
				skipCount = 0;
				return;
			}
			break;

		case 3:
			skipCount += delta;
			if( skipCount < 150 )
			{ return; }
			skipCount = 0;

			dealNext();

			if( allHandsDone() )
			{
				state = 5;
				rangeMode = 0;

				clearBanner();

				if( cardsLeft > 2 )
				{
					advanceUnit();
					if( !units[activeIndex].eliminated && !units[activeIndex].isAllIn() )
					{
						advanceUnit();
					}
					if( !units[lastIndex].isAllIn() )
					{
						advanceUnit();
					}
				}

				// When heads-up and one side is all-in, no betting remains, so cardsLeft is
				// cleared and the board is simply run out.
				if( aliveCount == 2 && ( units[activeIndex].isAllIn() || units[lastIndex].isAllIn() ) )
				{
					cardsLeft = 0;
				}

				skipCount = 0;
				return;
			}
			break;

		case 4:
			resolveStep();
			state = returnState;
			clearBanner();
			return;

		case 5:
			{
				int i;
				for( i = 0; i < 8; ++i )
				{
					Unit.frameCounter = 0;
				}

				if( !pathReady )
				{
					state = 6;
					return;
				}
				state = 7;
				rangeMode = 1;
			}
			return;

		// The four betting rounds share this code; the inner switch moves each one to its dealing
		// state, and rangeMode records the street.
		case 6:
		case 8:
		case 10:
		case 12:
			isRetreat = false;
			if( skipCount == 0 )
			{ 
				int active = activeUnit;
				Unit activeUnitObj = units[activeUnit];
				// Play waits while an AI action banner is still showing, then clears it before the
				// next actor.
				if( ( active != humanSeat || active == humanSeat && activeUnitObj.autoMode ) && bannerText != null )
				{
					if( !isBannerDone() )
					{ break; }
					if( cardsLeft > 0 )
					{ advanceUnit(); }
					clearBanner();
				}

				if( !isCameraAtTarget() )
				{ return; }

				showPlayerInfo();

				// When only one hand is left, it takes the pot straight away with no showdown.
				if( aliveCount == 1 )
				{
					advanceUnit();
					units[activeUnit].addChips(getTotalDamage());
					putLabel(activeUnit, getActiveName());
					resultText = getActiveName() + str(175) + getTotalDamage() + ".  " + formatOne(21, helpTitle);

					recordResult();
					setCameraTarget();
					state = 14;
					return;
				}

				if( !pathReady )
				{
					int i;
					int cnt = 0;
					for (i=0; i<8; ++i)
					{
						Unit act = units[i];
						if( act.status != 2 && !act.eliminated && act.chips > 0 )
						{ ++cnt; }
					}
					// With at most one seat able to act and none still owing chips, betting is
					// over: pathReady makes the remaining streets deal with no further action.
					if( cnt <= 1 )
					{
						boolean curse = true;
						for (i=0; i<8; ++i)
						{
							if( units[i].status != 2 && !units[i].eliminated && units[i].chips > 0 )
							{
								if( getUnitDamage(i) > 0 )
								{ curse = false; }
							}
						}
						if( curse )
						{
							pathReady = curse;
							showBanner(str(184));
							return;
						}
					}
				}

				if( cardsLeft > 0 )
				{
					boolean exit;

					if( exit = processPlayerAction() )
					{
						return;
					}
				}
				else
				if( !bidMade && !passed )
				{ updateActiveUnits(); }
				else
				if( !bidMade || !passed )
				{
					rebuildOrder();
					passed = false;

					setCameraTarget();
					clearBanner();

					fastMode = false;

					switch( state )
					{
					case 6:
						state = 7;
						rangeMode = 1;
						break;
					case 8:
						state = 9;
						rangeMode = 2;
						break;
					case 10:
						state = 11;
						rangeMode = 3;
						break;
					case 12:
						{
							rotateHands();
							state = 13;
							rangeMode = 4;
							resultText = buildScoreText();
							break;
						}
					default:
						break;
					}
				}
			}

			// processPlayerAction may set isRetreat; in that case the 1400 ms pause timer is not
			// advanced.
			if( !isRetreat )
			{
				skipCount += delta;
				if( skipCount > 1400 )
				{
					skipCount = 0;
					return;
				}
			}
			break;

		case 7:
			if( bannerText == null )
			{
				showBanner(str(181));
				return;
			}

			if( !isBannerDone() )
			{ return; }

			skipCount += delta;
			if( skipCount < 150 )
			{ return; }

			skipCount = 0;
			// actionLog[0] counts the board cards dealt: the flop reaches 3, the turn 4 and the
			// river 5.
			if( getActionLog()[0] < 3 )
			{
				shiftLog(drawNext());
				return;
			}
			{
				int i;
				for( i = 0; i < 8; ++i )
				{
					Unit.frameCounter = 0;
				}
				clearBanner();
				if( !pathReady )
				{
					// State 4 resolves the step and then returns to returnState, the next betting
					// round.
					state = 4;
					returnState = 8;
					return;
				}
				state = 9;
				rangeMode = 2;
			}
			return;

		case 9:
			if( bannerText == null )
			{
				showBanner(str(182));
				return;
			}

			if( !isBannerDone() )
			{ return; }
			if( getActionLog()[0] < 4 )
			{
				shiftLog(drawNext());
				return;
			}
			{
				int i;
				for( i = 0; i < 8; ++i )
				{
					Unit.frameCounter = 0;
				}
				clearBanner();
				if( !pathReady )
				{
					state = 4;
					returnState = 10;
					return;
				}
				state = 11;
				rangeMode = 3;
			}
			return;

		case 11:
			if( bannerText == null )
			{
				showBanner(str(183));
				return;
			}

			if( !isBannerDone() )
			{ return; }

			if( getActionLog()[0] < 5 )
			{
				shiftLog(drawNext());
				return;
			}
			{
				int i;
				for (i = 0; i < 8; ++i)
				{
					Unit.frameCounter = 0;
				}
				clearBanner();
				if( !pathReady )
				{
					state = 4;
					returnState = 12;
					return;
				}
				rotateHands();
				state = 13;
				rangeMode = 4;
				resultText = buildScoreText();
			}
			return;

		case 13:
			{
				if( bannerText == null && !pathReady )
				{
					showBanner(str(184));
					return;
				}

				if( !isBannerDone() )
				{ return; }

				fastMode = false;
				recordResult();
				int i;
				for( i = 0; i < 8; ++i )
				{
					units[i].resetHand();
				}

				inputFlag = false;
				keyHoldIndex = hasSpecialItem();
				state = 14;
			}
			return;

		case 14:
			{
				if( hasLabel(humanSeat) && audioFlags[0] )
				{ playSound(7); }

				refreshDisplay();
				fastMode = false;

				showBanner(resultText);

				shuffleDeck();
				pathReady = false;
				state = 15;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returns true only when a fold leaves a single player, telling updateState to stop this tick.
	 */
	public static final boolean processPlayerAction()
	{
		// With betting over, each call just moves to the next seat and counts down cardsLeft.
		if( pathReady )
		{
			advanceUnit();
			--cardsLeft;
		}
		else
		{
			int ret;
			switch( ret = units[activeUnit].decideAction() )
			{
			case 0:
				collectTricks();
				finishAction();
				break;
			case 1:
				// With no bet yet and four or more players still in, this action is handled the
				// same as case 0.
				if( (getBetLevel() == 0 && getAliveCount() >= 4) )
				{ collectTricks(); }
				else
				{ discardTop(); }
				finishAction();
				break;
			case 2:
				boolean lastalive;
				lastalive = removeUnit();

				finishAction();
				if( lastalive )
				{ return true; }
				break;
			case 5:
				resetRound();
				finishAction();
				break;
			case 6:
				return false;
			default:
				break;
			}
		}

		return false;
	}

	public static final void collectTricks()
	{
		int ret;
		ret = stepAttack();

		if( activeUnit == humanSeat && ret > 0 )
		{
			refreshDisplay();
		}
	}

	public static final void discardTop()
	{
		advanceTurnStep();

		if( activeUnit == humanSeat )
		{
			refreshDisplay();
		}
	}

	public static final void resetRound()
	{
		performStep();
		if( activeUnit == humanSeat )
		{ refreshDisplay(); }
	}

	// Awards each side pot to its best-ranked contenders and builds the result message.
	public static final String buildScoreText()
	{
		// Every seat is reset before ranking, because the arrays and vectors are reused from hand
		// to hand.
		playerTotal = 8;
		rankLimit = getPhase() + 1;
		int bestValue = -1;
		int bestSlot = -1;

		int s;
		int r;
		int p;
		for( s = 0; s < playerTotal; ++s )
		{
			// A seat's stake for the hand is its earlier bets plus its bet in the current round.
			remainingPoints[s] = units[s].totalBet + units[s].roundBet;
			awardedPoints[s] = 0;
			rankOf[s] = 0;
			poolPoints[s] = 0;
			if( poolWinners[s] == null )
			{ poolWinners[s] = new Vector(); }
			else
			{ poolWinners[s].removeAllElements(); }
		}

		rankHands();
		distributePoints();

		String text = "";
		for( s = 0; s < playerTotal; ++s )
		{
			if( rankOf[s] <= 0 )
			{ continue; }

			for( r = 0; r < rankLimit; ++r )
			{
				if( poolPoints[r] <= 0 )
				{ continue; }

				Vector vec;

				// A pot with a single contender is an uncontested return of chips; it is
				// remembered so the message can word that refund differently.
				if( ( vec = poolWinners[r] ).size() == 1 )
				{
					bestValue = poolPoints[r];
					bestSlot = ((Integer)vec.lastElement()).intValue();
				}

				int cnt = 0;
				boolean param = false;
				for( p = 0; p < vec.size(); ++p )
				{
					int ttt = ((Integer)vec.elementAt(p)).intValue();
					if( ttt == s )
					{ param = true; }
					// A contender ranked better than seat s in this pot shuts s out of it
					// entirely.
					if( rankOf[ttt] < rankOf[s] )
					{
						cnt = 0;
						break;
					}
					else
					if( rankOf[ttt] == rankOf[s] )
					{ ++cnt; }
				}

				// Seat s takes nothing from a pot it is not listed in or in which a better hand is
				// present.
				if( cnt == 0 || !param )
				{ continue; }

				// Tied best hands split the pot evenly. Example: 101 chips across 2 ties gives 50
				// each, and the remainder 1 goes to the seat picked by isWinningSlot.
				awardedPoints[s] += ( poolPoints[r] / cnt );
				if( cnt > 1 && isWinningSlot(s, vec) )
				{
					awardedPoints[s] += ( poolPoints[r] % cnt );
				}
			}

			units[s].addChips(awardedPoints[s]);

			if( awardedPoints[s] > 0 )
			{
				if( text.length() > 1 )
				{ text += ".      "; }
				// When the whole award is no more than the uncontested pot, the message reports it
				// as chips returned rather than a win.
				if( s == bestSlot && awardedPoints[s] <= bestValue )
				{
					text += str(177) + awardedPoints[s] + str(178) + getUnitName(s);
				}
				else
				{
					putLabel(s, getUnitName(s));
					text += getUnitName(s) + str(175) + awardedPoints[s] + str(176) + describeHand(handScores[s]);
				}
			}
		}

		return text + ".  " + formatOne(21, helpTitle);
	}

	/**
	 * Adds the five shared cards from actionLog[1..5] to every active seat's hand so that
	 * rankHands can score complete hands.
	 */
	public static final void rotateHands()
	{
		int s = nextActive(-1);
		int n;
		int j;
		for( n = 0; n < getPhase(); ++n )
		{
			for( j = 1; j <= 5; ++j )
			{ addCard(handScores[s], actionLog[j]); }
			s = nextActive(s);
		}
	}

	// Rank 1 is the best hand; equal hands share a rank.
	public static final void rankHands()
	{
		int s = nextActive(-1);
		int n;
		int m;
		int other;
		// getPhase() is used as the number of active seats; nextActive(-1) starts at the first one
		// and nextActive moves to the following one.
		for( n = 0; n < getPhase(); ++n )
		{
			int rank = 0;
			other = nextActive(-1);
			for( m = 0; m < getPhase(); ++m )
			{
				if( rankHand(handScores[other]) > rankHand(handScores[s]) )
				{ ++rank; }
				other = nextActive(other);
			}

			rankOf[s] = rank + 1;
			s = nextActive(s);
		}
	}

	// Builds the side pots: each pass moves up to the smallest remaining stake of every
	// contender into the next pot; stakes of unranked seats go in whole.
	public static final void distributePoints()
	{
		int  p;
		int pool = 0;
		int lim = 0;
		do
		{
			// lim ends as the smallest positive remaining stake; seats at zero are skipped unless
			// every seat seen so far is zero.
			lim = 0;
			for( p = 0; p < playerTotal; ++p )
			{
				if( lim > 0 && remainingPoints[p] > 0 )
				{ lim = Math.min(remainingPoints[p], lim); }
				else
				{ lim = Math.max(remainingPoints[p], lim); }
			}

			for( p = 0; p < playerTotal; ++p )
			{
				// A seat with rank 0 did not reach the showdown, so its whole stake feeds the
				// current pot and it is never listed as a contender for it.
				if( rankOf[p] == 0 )
				{
					poolPoints[pool] += remainingPoints[p];
					remainingPoints[p] = 0;
				}
				else
				if( remainingPoints[p] == 0 )
				{ continue; }
				else
				{
					if( remainingPoints[p] <= lim )
					{
						poolPoints[pool] += remainingPoints[p];
						remainingPoints[p] = 0;
					}
					else
					{
						poolPoints[pool] += lim;
						remainingPoints[p] -= lim;
					}
					// Contenders are added in seat order, so isWinningSlot can pick the first
					// eligible seat after the selected one.
					poolWinners[pool].addElement(new Integer(p));
				}
			}

			// The pot index must stay below the length of poolPoints and poolWinners; the loop
			// condition keeps it under rankLimit.
			++pool;
		}
		while( lim > 0 && pool < rankLimit );
	}

	/**
	 * Picks the one tied seat that gets the odd chips: the first listed seat after the selected
	 * seat whose rank is at least as good as slot's, or the first listed seat when none follows.
	 */
	public static final boolean isWinningSlot(int slot, Vector vec)
	{
		int yes = -1;
		int p;
		for( p = 0; p < vec.size(); ++p )
		{
			int ttt = ((Integer)vec.elementAt(p)).intValue();
			if( ttt > getSelected() && rankOf[ttt] <= rankOf[slot] )
			{
				yes = p;
				break;
			}
		}

		if( yes == -1 )
		{
			if( ((Integer)vec.elementAt(0)).intValue() == slot )
			{ return true; }
		}
		else
		if( ((Integer)vec.elementAt(yes)).intValue() == slot )
		{ return true; }

		return false;
	}

	private static void refreshDisplay()
	{
		if( getAttackRange() == 0 )
		{ game.addScore(getPlayerHealth()); }
	}

	/**
	 * Cards are numbered 0 to 51: rank = card % 13 and suit = card / 13. Example: card 25 is rank
	 * 12 in suit 1, "Ac".
	 */
	public static final int cardRank( int card )
	{ return card % 13; }

	public static final int cardSuit( int card )
	{ return card / 13; }

	public static final String cardName( int card )
	{
		char[] nam;
		nam = new char[2];
		nam[0] = rankSymbol(cardRank(card));
		switch( cardSuit(card) )
		{
		case 0:
			nam[1] = 'd';
			break;
		case 1:
			nam[1] = 'c';
			break;
		case 2:
			nam[1] = 'h';
			break;
		case 3:
			nam[1] = 's';
			break;
		default:
			break;
		}

		return new String(nam);
	}

	/**
	 * Rank 0 is a two; ranks 0 to 7 print as the digits '2' to '9', and ranks 8 to 12 print as the
	 * letters T, J, Q, K, A.
	 */
	public static final char rankSymbol( int rank )
	{
		char ret;
		switch( rank )
		{
		case 9:
			ret = 'J';
			break;
		case 10:
			ret = 'Q';
			break;
		case 11:
			ret = 'K';
			break;
		case 12:
			ret = 'A';
			break;
		case 8:
			ret = 'T';
			break;
		default:
			ret = String.valueOf(rank + 2).charAt( 0 );
			break;
		}

		return ret;
	}
}

package unnamed;

import javax.microedition.lcdui.Image;

import com.ixvovio.game.GameMIDletWSOP;

/**
 * One seat at the table: its player, chips and bets in the hand, the action it took last, and its
 * turn. The human chooses his action with the keys (update); the other seats decide by themselves
 * (decideAction) from the game's equity code and their playing style.
 *
 * Chips go through the seat only: what an action method moves from chips into betAmount it returns,
 * and the caller adds that to the pot. betAmount holds what went in during this betting round;
 * endRound moves it into totalBet at the end of the round.
 */
public class Unit
{
    /** Frames the acting seat has spent in its turn; the game clears it when a street begins. */
    public static int frameCounter;
    /** 1 while the human's turn is under way (his choice is set up), 0 otherwise. */
    public static int roundMode;
    /** The human's input: 0 none, 1 choosing an action, 3 sizing a bet, 4 sizing a raise. */
    public static int tableMode;
    /** True when the human cannot call without putting in all his chips. */
    public static boolean betLocked;
    /** Playing styles: 0 tight, 1 normal, 2 loose. */
    public static int[] variants = {0, 1, 2};
    /** The seat whose turn frameCounter counts. */
    private static int turnSeat = -1;
    /** Frames an opponent thinks before it acts. */
    private static final int THINK_FRAMES = 6;

    public int seat;
    public String name;
    /** Centre of the seat on the table, and the table edge it faces (set by the table layout). */
    public int x;
    public int y;
    public int facing;
    /** The character's three images: normal, highlighted, folded. */
    public Image[] frames;
    /** The character (0 to 9) sitting here; -1 before one is picked. */
    public byte characterIndex = -1;
    /** Chips in front of the player, not yet bet. */
    public int chips;
    /** Out of the game (or an empty seat). */
    public boolean eliminated;
    /** The label and cards are not drawn: an opponent folded and play has passed it. */
    public boolean hidden;
    /** The human's seat is played by the computer. */
    public boolean autoMode;
    /** 0 in the hand, 2 folded, 4 posted the big blind and keeps the option this round. */
    public int state;
    /** The action shown: -1 none, 0 check/call, 1 bet/raise, 2 fold, 3/4 small/big blind, 5 all-in. */
    public int action = -1;
    /** The chips that action put in. */
    public int actionAmount;
    /** When it was taken (ms); the label opens from then. */
    public long actionTime;
    /** Chips put in during this betting round. */
    public int betAmount;
    /** Chips put in during the earlier rounds of this hand (antes too). */
    public int totalBet;
    /** The chips of the last call; 0 for a check. */
    public int callAmount;
    /** The total this seat bets or raises to; after an action the bet to match. */
    public int betTarget;
    /** The chips the seat began the hand with: a seat without chips now that had some then has just gone out. */
    public int startChips;
    /** The opened width of the action label. */
    public int labelWidth;
    /** Where the bet's chips are drawn. */
    public int chipX;
    public int chipY;
    /** The strength (0 to 100) that the seat saw in its hand at its last decision. */
    public int hand;
    /** The action the human has highlighted on his turn: 0 check/call, 1 bet/raise, 2 fold, 5 all-in. */
    public int selection;
    /** The total the human's bet or raise goes to. */
    public int amount;
    /** This seat's playing style, one of variants. */
    public int variant;

    /** The human's confirmed action until decideAction hands it over; -1 none. */
    private int decision = -1;
    /** The last bet was a raise (some bet stood before it). */
    private boolean raised;
    /** Milliseconds an UP or DOWN key has been held on the human's turn. */
    private int timer;

    public Unit(String name, int seat)
    {
        init(name, seat);
    }

    public void init(String name, int seat)
    {
        this.name = name;
        this.seat = seat;
    }

    /** A character 0 to 9 that no other seat still at the table has, other than this seat's own if possible. */
    public static int pickCharacter(int seat)
    {
        Unit[] units = GameMIDletWSOP.units;
        int used = 0;
        for (int i = 0; i < units.length; i++)
        {
            if (i != seat && units[i] != null && !units[i].eliminated && units[i].characterIndex >= 0)
            {
                used |= 1 << units[i].characterIndex;
            }
        }
        // used is a bit set of characters 0..9, and 1023 means all ten. The seat's own character
        // is excluded too, unless it is the only one still free.
        if (units[seat] != null && units[seat].characterIndex >= 0 && (used | 1 << units[seat].characterIndex) != 1023)
        {
            used |= 1 << units[seat].characterIndex;
        }
        int free = 0;
        for (int c = 0; c < 10; c++)
        {
            if ((used & 1 << c) == 0)
            {
                free++;
            }
        }
        // Reached only when the other seats hold all ten characters.
        if (free == 0)
        {
            return seat % 10;
        }
        // pick chooses the pick-th free character counting from 0: free {2, 5, 8} with pick 1
        // gives 5.
        int pick = GameMIDletWSOP.randomInt(free);
        for (int c = 0; c < 10; c++)
        {
            if ((used & 1 << c) == 0 && pick-- == 0)
            {
                return c;
            }
        }
        return seat % 10;
    }

    /** The set of images (an index of characterFrames) of a character; character 0's for none. */
    public static int spriteFor(int character)
    {
        return character >= 0 && character < 10 ? character : 0;
    }

    public void setVariant(int index)
    {
        variant = variants[index];
    }

    /** A new hand (or game): nothing bet, no action, every card still to come. */
    public void reset()
    {
        resetHand();
        state = 0;
        // startChips keeps the chips held at this reset; a seat that had some then and has none
        // now has just gone out.
        startChips = chips;
        hidden = false;
        raised = false;
        hand = 0;
        setAction(-1, 0);
        if (seat == GameMIDletWSOP.humanSeat)
        {
            // betLocked is static and belongs to the human's turn only.
            betLocked = false;
        }
    }

    /** The hand is over and its pots are paid: nothing of this seat's stays on the table. */
    public void resetHand()
    {
        betAmount = 0;
        totalBet = 0;
        callAmount = 0;
        betTarget = 0;
        decision = -1;
        if (seat == GameMIDletWSOP.humanSeat)
        {
            roundMode = 0;
            tableMode = 0;
        }
    }

    /** The betting round is over: its bets join the earlier ones, and the next round starts clean. */
    public void endRound()
    {
        totalBet += betAmount;
        betAmount = 0;
        callAmount = 0;
        betTarget = 0;
        // The big blind's option lasts only the first betting round.
        if (state == 4)
        {
            state = 0;
        }
        // An all-in label stays shown into the next rounds; any other action label is cleared.
        if (action != 5)
        {
            setAction(-1, 0);
        }
        if (seat == GameMIDletWSOP.humanSeat)
        {
            roundMode = 0;
        }
    }

    /** Play passes this seat because it has folded: an opponent's label and cards leave the table (the human keeps his in view). */
    public void skip()
    {
        hidden = seat != GameMIDletWSOP.humanSeat;
    }

    /** Fold: out of this hand; what it bet stays in the pot. */
    public void fold()
    {
        state = 2;
        // This round's bet moves into totalBet, so what the seat put in stays counted.
        totalBet += betAmount;
        betAmount = 0;
        setAction(2, 0);
    }

    public void addChips(int amount)
    {
        chips += amount;
    }

    /** Posts a blind of amount (all the chips if fewer); returns the chips put in. */
    public int postBlind(int amount)
    {
        // amount is this round's total, so chips already bet this round count toward it. put caps
        // the move at the seat's chips.
        actionAmount = put(amount - betAmount);
        return actionAmount;
    }

    /** The blind just posted was the small blind. */
    public void markSmallBlind()
    {
        setAction(3, actionAmount);
    }

    /** The blind just posted was the big blind, which keeps the option to raise. */
    public void markBigBlind()
    {
        setAction(4, actionAmount);
        state = 4;
    }

    /** Posts an ante (all the chips if fewer); returns the chips put in. */
    public int postAnte(int ante)
    {
        if (eliminated || ante <= 0)
        {
            return 0;
        }
        int moved = Math.min(ante, chips);
        chips -= moved;
        // Antes go straight into totalBet, not betAmount, so they never count toward matching a
        // bet.
        totalBet += moved;
        return moved;
    }

    /** Checks, or calls the bet target; returns the chips put in. */
    public int checkOrCall(int target)
    {
        callAmount = put(target - betAmount);
        // A callAmount of 0 makes the action read as a check rather than a call.
        setAction(0, callAmount);
        return callAmount;
    }

    /** Bets: puts in chips up to a total of target; returns the chips put in. */
    public int bet(int target)
    {
        // bet clears raised and raise sets it; the flag picks the bet or raise name.
        raised = false;
        int moved = put(target - betAmount);
        setAction(1, moved);
        return moved;
    }

    /** Raises to a total of target; returns the chips put in. */
    public int raise(int target)
    {
        raised = true;
        int moved = put(target - betAmount);
        setAction(1, moved);
        return moved;
    }

    /** All-in: puts in every chip left; returns them. */
    public int goAllIn()
    {
        int moved = put(chips);
        setAction(5, moved);
        return moved;
    }

    /** The chips still to put in to match a bet of target. */
    public int distanceTo(int target)
    {
        // 0 when this round's bet already reaches target.
        return Math.max(0, target - betAmount);
    }

    /** Nothing left to do in this hand: folded, or all in. */
    public boolean isDone()
    {
        return state == 2 || isAllIn();
    }

    /** In the hand with every chip bet. */
    public boolean isAllIn()
    {
        return chips == 0 && !eliminated && state != 2;
    }

    /**
     * The name of the action: for the seat's label (label true) a seat with no chips behind reads
     * All-in whatever it did last, except a fold; for the banner the action itself. Null for none.
     */
    public String getActionName(boolean label)
    {
        if (action == -1)
        {
            return null;
        }
        // On the label, All-in replaces check/call, bet/raise and blind names once no chips are
        // left.
        if (label && action != 2 && isAllIn())
        {
            return GameMIDletWSOP.str(117);
        }
        switch (action)
        {
            case 0:
                return GameMIDletWSOP.str(callAmount == 0 ? 112 : 113);
            case 1:
                return GameMIDletWSOP.str(raised ? 115 : 114);
            case 2:
                return GameMIDletWSOP.str(116);
            case 3:
                return GameMIDletWSOP.str(118);
            case 4:
                return GameMIDletWSOP.str(119);
            default:
                return GameMIDletWSOP.str(117);
        }
    }

    /** Sets the human's input mode (tableMode); 0 once an action is taken. */
    public void setMode(int mode)
    {
        tableMode = mode;
    }

    public void setSelection(int selection)
    {
        this.selection = selection;
    }

    public void setTimer(int time)
    {
        timer = time;
    }

    /**
     * Once a frame while this seat is the acting one. On the human's turn: LEFT/RIGHT move through
     * the actions he may take, UP/DOWN (held: repeated) change the bet or raise within the limit
     * type's bounds, FIRE takes the highlighted action.
     */
    public void update(int keysDown, int keysPressed, int delta)
    {
        countFrame();
        if (!choosing())
        {
            if (roundMode != 0 && seat == GameMIDletWSOP.humanSeat)
            {
                // Betting ended before he chose (everyone else all in): nothing to choose now.
                roundMode = 0;
                setMode(0);
            }
            return;
        }
        // The first frame of his turn only sets up the choice and then returns.
        if (roundMode == 0)
        {
            // His turn begins: check/call highlighted, the smallest bet or raise, the others stop
            // hurrying. Keys count from the next frame, so a FIRE that hurried them is not his choice.
            roundMode = 1;
            GameMIDletWSOP.fastMode = false;
            selection = 0;
            amount = minRaise();
            // Locked when the call alone would take all his chips.
            betLocked = GameMIDletWSOP.getAmountToCall(seat) >= chips;
            showMode();
            return;
        }
        // keysDown holds the keys that went down this frame, keysPressed the keys held. Bit 1
        // raises the size and bit 2 lowers it; 8 moves the highlight forward and 4 back; 16
        // confirms.
        int keys = keysDown;
        if ((keysDown & 3) != 0)
        {
            timer = 0;
        }
        else if ((keysPressed & 3) != 0)
        {
            timer += delta;
            // While a key is held, the first repeat comes after 400 ms, then one every 100 ms,
            // since the timer restarts at 300.
            if (timer >= 400)
            {
                keys |= keysPressed & 3;
                timer = 300;
            }
        }
        if ((keys & 12) != 0)
        {
            int[] options = {0, 1, 2, 5};
            int at = 0;
            // A selection not in options leaves at on 3.
            while (at < 3 && options[at] != selection)
            {
                at++;
            }
            do
            {
                // Adding 3 mod 4 steps back by one. Check/call and fold are always allowed, so
                // this loop always ends.
                at = (at + ((keys & 8) != 0 ? 1 : 3)) % 4;
            }
            while (!allowed(options[at]));
            selection = options[at];
            // maxRaise never falls below minRaise, so this clamp always has a valid range.
            amount = Math.max(minRaise(), Math.min(amount, maxRaise()));
        }
        if (selection == 1 && (keys & 3) != 0)
        {
            // Each press or repeat moves the size by one big blind, then it is clamped again.
            int step = GameMIDletWSOP.bigBlind;
            amount += (keys & 1) != 0 ? step : -step;
            amount = Math.max(minRaise(), Math.min(amount, maxRaise()));
        }
        showMode();
        if ((keysDown & 16) != 0)
        {
            decision = selection;
            if (selection == 1)
            {
                // raiseTo runs at FIRE, so in fixed limit the carry is taken when he confirms.
                betTarget = raiseTo(amount);
            }
            roundMode = 0;
            setMode(0);
        }
    }

    /**
     * The action this seat takes now: 0 check/call, 1 bet/raise to betTarget, 2 fold, 5 all-in, or 6
     * while it has not chosen yet (the human has not pressed FIRE, or an opponent still thinks).
     */
    public int decideAction()
    {
        countFrame();
        if (seat == GameMIDletWSOP.humanSeat && !autoMode)
        {
            // A confirmed choice is handed over once and then cleared.
            if (decision < 0)
            {
                // Polled every frame while he chooses (updateState's waitingForChoice).
                GameMIDletWSOP.waitingForChoice = true;
                return 6;
            }
            int chosen = decision;
            decision = -1;
            return chosen;
        }
        // An opponent waits THINK_FRAMES (6) frames of its turn before acting, unless fastMode
        // hurries it.
        if (frameCounter < THINK_FRAMES && !GameMIDletWSOP.fastMode)
        {
            GameMIDletWSOP.waitingForChoice = true;
            return 6;
        }
        return think();
    }

    /** An opponent's decision, from the strength of its hand, the price of staying in and its style. */
    private int think()
    {
        // Hands and board are count-first, so board[0] == 0 means no board cards yet, and cards[1]
        // and cards[2] are the hole cards.
        int[] cards = GameMIDletWSOP.hands[seat];
        int[] board = GameMIDletWSOP.getBoard();
        int others = GameMIDletWSOP.getAliveCount() - 1;
        int toCall = GameMIDletWSOP.getAmountToCall(seat);
        int pot = GameMIDletWSOP.getPot();
        // loose is 0, 8 or 16 for tight, normal and loose.
        int loose = variant * 8;
        int need;
        if (board[0] == 0)
        {
            // Before the flop: the hand's place among the 169 starting hands.
            hand = GameMIDletWSOP.compareCards(cards[1], cards[2]);
            // Before the flop a hand needs 45 when the call is at most one big blind, and 60
            // against more.
            need = toCall <= GameMIDletWSOP.bigBlind ? 45 : 60;
        }
        else
        {
            // After it: the chance to beat up to three random hands on this board.
            if (GameMIDletWSOP.boardPairs == null)
            {
                GameMIDletWSOP.buildBoardPairs();
            }
            // Equity in 1024ths becomes a percentage: 512 gives 50.
            hand = GameMIDletWSOP.averageEquity(cards[1], cards[2], GameMIDletWSOP.boardPairs, board, Math.min(others, 3)) * 100 >> 10;
            // need is the pot odds in percent: 20 to call into a pot of 60 gives 20 * 100 / 80 =
            // 25.
            need = toCall * 100 / (pot + toCall);
        }
        int luck = GameMIDletWSOP.randomInt(100);
        // Strong at 80, 72 or 64 depending on style. When checking is free, it is also a bluff 3,
        // 6 or 9 times in 100.
        boolean strong = hand >= 80 - loose || toCall == 0 && luck < 3 + variant * 3;
        if (strong && canRaise())
        {
            // All-in at 97, 96 or 95 depending on style, where the limit type allows it.
            if (GameMIDletWSOP.canGoAllIn() && hand >= 97 - variant)
            {
                return 5;
            }
            int to;
            if (GameMIDletWSOP.getLimitType() == 0)
            {
                // The size is fixed here: 0 is clamped up to minRaise, and raiseTo replaces it
                // anyway.
                to = 0;
            }
            else
            {
                // Adds a quarter of the pot per step of 1 + variant + (0 or 1). With a pot of 100,
                // the normal style and odd luck, that is 75 over the bet to match.
                to = GameMIDletWSOP.getBetToMatch() + pot * (1 + variant + luck % 2) / 4;
            }
            betTarget = raiseTo(Math.max(minRaise(), Math.min(to, maxRaise())));
            return 1;
        }
        // Never folds when there is nothing to call; otherwise calls once hand plus loose reaches
        // need.
        if (toCall == 0 || hand + loose >= need || strong)
        {
            return 0;
        }
        return 2;
    }

    /** Puts up to the given chips from chips into this round's bet; returns them. */
    private int put(int wanted)
    {
        // A negative wanted (already at the target) moves nothing, and more than chips moves all
        // of them.
        int moved = Math.max(0, Math.min(wanted, chips));
        chips -= moved;
        betAmount += moved;
        return moved;
    }

    private void setAction(int action, int chipsIn)
    {
        this.action = action;
        actionAmount = chipsIn;
        // actionTime is 0 for no action, and a labelWidth of 0 makes the label open again.
        actionTime = action == -1 ? 0L : System.currentTimeMillis();
        labelWidth = 0;
    }

    /** Counts the frames of the acting seat's turn, from 0 whenever the turn passes to another seat. */
    private void countFrame()
    {
        // turnSeat is shared by every seat, so the count restarts whenever another seat calls
        // this.
        if (turnSeat != seat)
        {
            turnSeat = seat;
            frameCounter = 0;
        }
        frameCounter++;
    }

    /** The human must choose his action now (and has not chosen it yet: the betting state may take it a little later). */
    private boolean choosing()
    {
        int s = GameMIDletWSOP.state;
        return seat == GameMIDletWSOP.humanSeat && !autoMode && decision < 0 && GameMIDletWSOP.activeUnit == seat && (s == 6 || s == 8 || s == 10 || s == 12)
                && !GameMIDletWSOP.bettingOver && GameMIDletWSOP.pendingCount > 0 && GameMIDletWSOP.getAliveCount() > 1 && !isDone() && !eliminated;
    }

    /** The human may take this action: a bet or raise when one is possible, all-in where the limit type allows it. */
    private boolean allowed(int option)
    {
        // Check/call and fold are always allowed.
        return option == 1 ? canRaise() : option != 5 || GameMIDletWSOP.canGoAllIn();
    }

    /** Updates tableMode for the highlighted action; a new hint is shown when it changes. */
    private void showMode()
    {
        int mode = 1;
        if (selection == 1 && GameMIDletWSOP.getLimitType() != 0 && minRaise() < maxRaise())
        {
            // Mode 3 sizes a bet (nothing to call, no big-blind option) and 4 a raise. The sizing
            // modes are used only where the size can vary.
            mode = GameMIDletWSOP.getAmountToCall(seat) == 0 && state != 4 ? 3 : 4;
        }
        if (mode != tableMode)
        {
            setMode(mode);
            GameMIDletWSOP.clearBanner();
        }
    }

    /**
     * A bet or raise is possible: the seat has chips beyond the call, someone else can still answer,
     * and in fixed limit the round holds fewer than four bets (a bet and three raises).
     */
    private boolean canRaise()
    {
        // Fixed limit caps a round at four bets. Another seat must still be in the hand with chips
        // to answer, and every entry of units must be non-null here.
        if (chips <= GameMIDletWSOP.getAmountToCall(seat) || GameMIDletWSOP.getLimitType() == 0 && GameMIDletWSOP.getBetCount() >= 4)
        {
            return false;
        }
        Unit[] units = GameMIDletWSOP.units;
        for (int i = 0; i < units.length; i++)
        {
            if (i != seat && !units[i].eliminated && units[i].state != 2 && units[i].chips > 0)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The smallest total a bet or raise may go to (all the chips if fewer): the bet to match plus
     * raiseStepFor, which is the big blind or the last raise, or in fixed limit the fixed bet.
     */
    private int minRaise()
    {
        int carry = GameMIDletWSOP.raiseCarry;
        int to = GameMIDletWSOP.getBetToMatch() + GameMIDletWSOP.raiseStepFor(seat);
        // Only a look: the fixed-limit carry is taken when the raise is made (raiseTo).
        GameMIDletWSOP.raiseCarry = carry;
        return to;
    }

    /** The largest: the pot (pot limit) or all the chips (no limit); fixed limit allows one size only. */
    private int maxRaise()
    {
        int min = minRaise();
        if (GameMIDletWSOP.getLimitType() == 0)
        {
            return min;
        }
        // chips + betAmount is the most this round's total can reach. The result is never below
        // min, so the range is never empty.
        return Math.max(min, Math.min(GameMIDletWSOP.maxRaiseFor(seat), chips + betAmount));
    }

    /** The total a bet or raise of the chosen size goes to; in fixed limit the fixed size, taken now. */
    private int raiseTo(int chosen)
    {
        if (GameMIDletWSOP.getLimitType() == 0)
        {
            // Fixed limit ignores chosen. raiseStepFor runs here without raiseCarry being
            // restored, so this call takes the carry.
            return GameMIDletWSOP.getBetToMatch() + GameMIDletWSOP.raiseStepFor(seat);
        }
        return chosen;
    }
}

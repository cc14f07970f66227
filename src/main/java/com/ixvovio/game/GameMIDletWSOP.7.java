package com.ixvovio.game;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.Deck;
import unnamed.GameCanvas;
import unnamed.SoundPlayer;
import unnamed.Unit;

public final class GameMIDletWSOP extends MIDlet implements CommandListener, Runnable {
    public static boolean active = true;
    public static boolean cheatMode = false;
    public static boolean debugMode = false;
    public static boolean paused;
    public static boolean resumed;
    public static int tickCount;
    public static int frameDelay;
    public static int lastKey;
    public static String versionName;
    public static String platformName;
    public int state;
    public static String statusText;
    public Command okCommand;
    public Command backCommand;
    public Command exitCommand;
    public Command selectCommand;
    public Command menuCommand;
    public Command cancelCommand;
    public Command yesCommand;
    public Command noCommand;
    public Command helpCommand;
    public boolean initialized = false;
    public static boolean firstLaunch = true;
    public static int loadStep = 0;
    public static final int[] labelIds = {72, 73, 74, 75, 76, 77};
    public static byte[] saveData = new byte[49];
    public static boolean[] soundSettings = {false, true};
    public static int[] settings = {0, 2, 0, 7, 0};
    public static int baseStake;
    public static int[] cheatFirstCards;
    public static int[] cheatSecondCards;
    public static int[] cheatLengths;
    public static Hashtable cache = new Hashtable();
    public static boolean loaded = false;
    public static int[] cheatBoardCards;
    public static final String[] resourceNames;
    public static GameMIDletWSOP midlet;
    public static Thread thread;
    public static boolean threadRunning;
    public static boolean repaintPending;
    public static int screenWidth;
    public static int screenHeight;
    public static int originX;
    public static int originY;
    public static int viewWidth;
    public static int viewHeight;
    public static boolean hasPointer;
    public static int[][] layout;
    public static GameCanvas canvas;
    public static SoundPlayer soundPlayer;
    public static Font font;
    public static boolean fontLoaded;
    public static int fontHeight;
    public static Image backgroundImage;
    public static Image titleImage;
    public static Image tableImage;
    public static Image cardImage;
    public static Image cardBackImage;
    public static Image chipImage;
    public static Image buttonImage;
    public static Image arrowImage;
    public static Image cursorImage;
    public static Image frameImage;
    public static Image iconImage;
    public static Image splashImage;
    public static int cardWidth;
    public static int cardHeight;
    public static int chipWidth;
    public static int chipHeight;
    public static int tableX;
    public static int tableY;
    public static Image[][] unitFrames;
    public static boolean needsRepaint;
    public static String[] tipTexts;
    public static GameMIDletWSOP game;
    public static int humanIndex;
    public static int[] bestHand;
    public static int[] stats;
    public static Image logoImage;
    public static int logoBounce;
    public static int logoOffset;
    public static int logoTime;
    public static int dragX;
    public static int dragY;
    public static Unit[] units;
    public static int[] actionLog;
    public static int activeUnit;
    public static int aliveCount;
    public static int pendingCount;
    public static int selected;
    public static int startUnit;
    public static Hashtable labels;
    public static int currentPos;
    public static int phase;
    public static int rangeMode;
    public static int totalDamage;
    public static int lastStep;
    public static int[][] pathTable;
    public static int attackRange;
    public static int moveMode;
    public static int damagePool;
    public static int regenAmount;
    public static boolean unitDied;
    public static boolean selectedDied;
    public static int lastMover;
    public static int lastAttacker;
    public static int moveCarry;
    public static boolean carryStep;
    public static String[] toggleLabels;
    public static String[] switchLabels;
    public static String[] speedLabels;
    public static String[] levelLabels;
    public static String[] modeLabels;
    public static String[] menuLabels;
    public static String[] confirmLabels;
    public static String titleText;
    public static String aboutText;
    public static String[] helpTopics;
    public static String helpText;
    public static String[] strings;
    public static String[] tipTitles;
    public static String footerText;
    public static Deck deck;
    public static int[][] hands;
    public static int dealCount;
    public static boolean gameOver;
    public static int prize;
    public static int place;
    public static int cheatIndex;
    public static int dealTimer;
    public static boolean dealing;
    public static boolean pathsFrozen;
    public static int[] finishOrder;
    public static int[] roundScores;
    public static int[] roundBets;
    public static int[] slotCounts;
    public static Vector[] slotLists;

    // Logo animation: slides in while bouncing, then widens its clip, then is shown whole.
    public static final void drawWobble(Graphics graphics) {
        // The logo animation runs in three stages keyed on logoTime: up to 1500 it slides in while
        // bouncing, from 1500 to 2250 it is revealed through a clip that widens in steps, and
        // after 2250 it is drawn whole.
        int width = logoImage.getWidth();
        int height = logoImage.getHeight();
        int x = screenWidth - logoOffset;
        // Shift binds looser than minus, so this is (screenHeight - height) / 2, which centres the
        // logo vertically.
        int y = screenHeight - height >> 1;
        int clipX = 0;
        int clipY = 0;
        int clipW = 0;
        int clipH = 0;
        boolean restoreClip = false;
        // Anchor 20 is Graphics.TOP | LEFT (16 + 4), so x and y give the image's top-left corner.
        if (logoTime > 2250) {
            graphics.drawImage(logoImage, x, y, 20);
            // For the first 500 ms of this stage, lines are drawn in the current colour from row y
            // upward, one per pixel of logo height.
            if (logoTime < 2750) {
                for (int row = 0; row < height; row++) {
                    graphics.drawLine(x, y - row, x + width, y - row);
                }
            }
        } else if (logoTime > 1500) {
            // The caller's clip is saved before it is narrowed and is restored at the end, so
            // later drawing is not cut to the logo's strip.
            clipX = graphics.getClipX();
            clipY = graphics.getClipY();
            clipW = graphics.getClipWidth();
            clipH = graphics.getClipHeight();
            int revealWidth;
            // The reveal width only grows over time: 59 up to 1750, 78 up to 2000, then 132.
            if (logoTime > 2000) {
                revealWidth = 132;
            } else if (logoTime > 1750) {
                revealWidth = 78;
            } else {
                revealWidth = 59;
            }
            graphics.setClip(x, y, revealWidth, height);
            restoreClip = true;
            graphics.drawImage(logoImage, x, y, 20);
        } else {
            clipX = graphics.getClipX();
            clipY = graphics.getClipY();
            clipW = graphics.getClipWidth();
            clipH = graphics.getClipHeight();
            // t runs from -250 to 249 over each 500 ms. Since 250 * 250 = 62500, the lift is 0 at
            // both ends and reaches the full logoBounce when t is 0. For example, logoTime 250
            // gives t = 0, so the logo is drawn logoBounce pixels above y.
            int t = logoTime % 500 - 250;
            int bounceY = y - (logoBounce - logoBounce * (t * t) / 62500);
            // The slide starts at logoOffset to the right of x, which is screenWidth, when
            // logoTime is 0 and reaches x at 1500. For example, logoOffset 120 at logoTime 750
            // gives x + 60.
            int slideX = x + logoOffset * (1500 - logoTime) / 1500;
            graphics.setClip(slideX, bounceY, 59, height);
            restoreClip = true;
            graphics.drawImage(logoImage, slideX, bounceY, 20);
        }
        if (restoreClip) {
            graphics.setClip(clipX, clipY, clipW, clipH);
        }
    }

    public static final void resetTurn() {
        activeUnit = 0;
        aliveCount = 0;
        selected = -1;
        currentPos = 0;
        phase = 1;
        rangeMode = 0;
        totalDamage = 0;
        moveMode = 0;
        regenAmount = 0;
        unitDied = false;
        moveCarry = 0;
        actionLog[0] = 0;
    }

    public static final void beginTurn() {
        // The living count is rebuilt from scratch each turn, so it cannot drift from the dead
        // flags.
        aliveCount = 0;
        for (int i = 0; i < 8; i++) {
            if (!units[i].dead) {
                aliveCount++;
            }
        }

        // After a death, play restarts at the seat of the last mover. If that unit is dead, play
        // moves forward when only two remain and backward otherwise.
        if (unitDied) {
            startUnit = lastMover % 8;
            if (!units[startUnit].dead) {
                selected = startUnit;
            } else if (aliveCount == 2) {
                selected = nextAlive(startUnit);
            } else {
                selected = prevAlive(startUnit);
            }
        } else if (selected == lastAttacker && aliveCount == 2) {
            startUnit = selected;
        } else {
            selected = nextAlive(selected);
            startUnit = selected;
        }
        activeUnit = startUnit;
        currentPos = 0;
        totalDamage = 0;
        rangeMode = 0;
        phase = 1;
        for (int i = 0; i < 8; i++) {
            units[i].reset();
        }
        // Every living unit still has to act in the new turn.
        pendingCount = aliveCount;
        actionLog[0] = 0;
        labels.clear();
        pathTable = null;
        // The step is seeded with dragY so that getMoveBudget returns a non-zero value before the
        // first resolved step.
        lastStep = dragY;
        updateRolls();
    }

    public static final void setUnit(String n, int index) {
        // An existing Unit is reinitialised rather than replaced, so the slot's object is reused
        // across games.
        if (units[index] == null) {
            units[index] = new Unit(n, index);
        } else {
            units[index].init(n, index);
        }

        // The human unit uses its own sprite index directly. Other units go through
        // Unit.spriteFor.
        if (index == humanIndex) {
            units[index].frames = unitFrames[units[index].spriteIndex];
            return;
        }
        units[index].frames = unitFrames[Unit.spriteFor(units[index].spriteIndex)];
    }

    public static final int getSelected() {
        return selected;
    }

    public static final void setSelected(int id) {
        selected = id;
    }

    public static final void setDrag(int x, int y) {
        dragX = x;
        dragY = y;
    }

    public static final void setMoveMode(int n) {
        moveMode = n;
    }

    public static final int getMoveMode() {
        return moveMode;
    }

    public static final void setAttackRange(int range, int j) {
        attackRange = range;
        // The pool scales with settings[3] + 1, the same factor computeDamage uses.
        damagePool = j * (settings[3] + 1);
    }

    public static final int getAttackRange() {
        return attackRange;
    }

    public static final int getDragX() {
        return dragX;
    }

    public static final int getDragY() {
        return dragY;
    }

    public static final int getRangeMode() {
        return rangeMode;
    }

    public static final int getTotalDamage() {
        return totalDamage;
    }

    public static final int getAliveCount() {
        return aliveCount;
    }

    public static final int getPhase() {
        return phase;
    }

    public static final int[] getActionLog() {
        return actionLog;
    }

    public static final void setActiveUnit(int id) {
        activeUnit = id;
    }

    public static final int advanceUnit() {
        activeUnit = nextActive(activeUnit);
        // pendingCount bounds this loop, so it stops even if every unit reports done.
        while (units[activeUnit].isDone() && pendingCount > 0) {
            pendingCount--;
            activeUnit = nextActive(activeUnit);
        }

        // The human's timer is cleared only when it becomes active and Unit.roundMode is 0.
        if (activeUnit == humanIndex && Unit.roundMode == 0) {
            units[humanIndex].setTimer(0);
        }
        needsRepaint = true;
        repaintScreen();
        return activeUnit;
    }

    public static final int prevAlive(int id) {
        // Seats wrap from 0 back to 7. At least one unit must be alive, or this recursion never
        // ends. The same holds for nextAlive.
        if (--id == -1) {
            id = 7;
        }
        if (units[id].dead) {
            id = prevAlive(id);
        }
        return id;
    }

    public static final int nextAlive(int id) {
        if (++id > 7) {
            id = 0;
        }
        if (units[id].dead) {
            id = nextAlive(id);
        }
        return id;
    }

    // Next living unit, skipping (and marking skipped) units in state 2.
    public static final int nextActive(int id) {
        int next;
        // At least one living unit must not be in state 2, or this loop never ends.
        for (next = nextAlive(id); units[next].state == 2; next = nextAlive(next)) {
            units[next].skip();
        }
        return next;
    }

    public static final boolean isActive(int id) {
        if (units[id].state != 2) {
            return true;
        }
        return false;
    }

    public static final int resolveStep() {
        int t = units[activeUnit].moveStep();
        totalDamage += t;
        // If the active unit's start tick does not pass the current position, only the pending
        // count drops. With two units alive, one remaining pending unit closes the phase at once.
        if (units[activeUnit].startTick <= currentPos && !carryStep) {
            pendingCount--;
            if (aliveCount == 2 && pendingCount == 1) {
                pendingCount = 0;
            }
        } else {
            // A carried step keeps currentPos and lastStep, and the carry flag is consumed here.
            if (!carryStep) {
                int previous = currentPos;
                currentPos = units[activeUnit].startTick;
                lastStep = currentPos - previous;
            }
            phase++;
            // Raising the position reopens the phase for every other living unit.
            pendingCount = aliveCount - 1;
            carryStep = false;
        }
        units[activeUnit].endTick = currentPos;
        return t;
    }

    public static final boolean removeUnit() {
        Unit c = units[activeUnit];
        // Units in state 2 cannot be removed and do not change the counts.
        if (c.state == 2) {
            return false;
        }
        c.remove();
        aliveCount--;
        pendingCount--;

        // true means a single unit is left.
        if (aliveCount == 1) {
            return true;
        }
        return false;
    }

    public static final void startMove() {
        // After a death, the mover is chosen the same way beginTurn chose the start: the selected
        // unit when two remain, otherwise the last attacker.
        if (unitDied) {
            if (aliveCount == 2) {
                activeUnit = selected;
            } else {
                activeUnit = lastAttacker;
            }
        }
        lastMover = activeUnit;

        if (units[activeUnit].dead) {
            return;
        }

        currentPos = dragX;
        totalDamage += units[activeUnit].startStep(currentPos);

        units[activeUnit].finishMove();
        unitDied = false;
    }

    public static final void startAttack() {
        currentPos = dragY;
        totalDamage += units[activeUnit].startStep(currentPos);

        units[activeUnit].finishAttack();
        lastAttacker = activeUnit;
    }

    public static final int stepAttack() {
        // Once the unit's remaining length is used up, the step is resolved instead of attacked.
        if (currentPos - units[activeUnit].startTick >= units[activeUnit].length) {
            return resolveStep();
        }
        int t = units[activeUnit].attackStep(currentPos);
        totalDamage += t;

        pendingCount--;
        return t;
    }

    public static final boolean advanceTurnStep() {
        int previous = currentPos;
        currentPos = units[activeUnit].endTick;
        lastStep = currentPos - previous;

        // Reaching length + startTick ends the unit's part. A positive step is kept as carry for
        // resolveStep.
        if (currentPos >= units[activeUnit].length + units[activeUnit].startTick) {
            if (lastStep > 0) {
                carryStep = true;
            }
            resolveStep();
        } else {
            if (phase == 0) {
                totalDamage += units[activeUnit].retreatStep(currentPos);
            } else {
                totalDamage += units[activeUnit].fallStep(currentPos);
            }

            phase++;
            pendingCount = aliveCount - 1;
        }
        // true signals that the phase wrapped back to 1.
        if (phase == 1) {
            return true;
        }
        return false;
    }

    public static final int remainingMove(int e) {
        int limit = units[e].length + units[e].startTick;
        if (currentPos >= limit) {
            return 0;
        }
        // The move is capped by both the unit's remaining length and the budget. In mode 0 any
        // unused budget is carried over: a budget of 10 with 4 remaining gives 4 now and a carry
        // of 6. The next call then returns at most 6.
        int remain = Math.min(limit - currentPos, getMoveBudget());
        if (moveMode == 0) {
            if (moveCarry > 0) {
                if (remain >= moveCarry) {
                    remain = moveCarry;
                    moveCarry = 0;
                } else {
                    moveCarry -= remain;
                }
            } else {
                moveCarry = Math.max(0, getMoveBudget() - remain);
            }
        }
        return remain;
    }

    public static final int maxMoveFor(int id) {
        int max;
        switch (moveMode) {
            case 1:
                // Mode 1 takes the smaller of the total plus the unit's share and the unit's own
                // length net of its share. Mode 2 uses the latter, floored at 0.
                max = Math.min(totalDamage + currentPos + getUnitDamage(id), units[id].length - getUnitDamage(id) + currentPos);
                break;
            case 2:
                max = Math.max(0, units[id].length - getUnitDamage(id) + currentPos);
                break;
            default:
                max = 0;
                break;
        }
        return max;
    }

    public static final void shiftLog(int id) {
        addCard(actionLog, id);
    }

    public static final void rebuildOrder() {
        // Starting from -1 makes the walk begin at the first non-skipped living unit in seat
        // order.
        int id = nextActive(-1);
        for (int i = 0; i < getAliveCount(); i++) {
            units[id].heal();
            id = nextActive(id);
        }
        phase = 0;
        units[humanIndex].setTimer(0);

        activeUnit = nextActive(selected);
        pendingCount = aliveCount;
        while (units[activeUnit].isDone() && pendingCount > 0) {
            pendingCount--;
            activeUnit = nextActive(activeUnit);
        }
    }

    public static final void refreshPaths() {
        if (!pathsFrozen) {
            pathTable = buildPairTable(getActionLog());
        }
        System.currentTimeMillis();
    }

    public static final void enableRapidMove() {
        if (getAliveCount() > 1) {
            rangeMode = 4;
        }
    }

    public static final void putLabel(int id, String s) {
        labels.put(new Integer(id), s);
    }

    public static final boolean hasLabel(int id) {
        return labels.containsKey(new Integer(id));
    }

    public static final int getUnitDamage(int id) {
        return units[id].distanceTo(currentPos);
    }

    public static final int getCurrentPos() {
        return currentPos;
    }

    public static final int getMoveBudget() {
        if (moveMode == 0) {
            if (rangeMode < 2) {
                return dragY;
            }
            // From rangeMode 2 upward, the mode 0 budget is doubled: dragY 20 becomes 40.
            return dragY << 1;
        }
        if (phase == 0) {
            return dragY;
        }
        return lastStep;
    }

    public static final String getUnitName(int id) {
        return units[id].name;
    }

    public static final String getActiveName() {
        return units[activeUnit].name;
    }

    public static final int getPlayerLength() {
        return units[humanIndex].length;
    }

    public static final void updateRolls() {
        for (int i = 0; i < 8; i++) {
            int addLen = units[i].tickRegen(regenAmount);
            totalDamage += addLen;
        }
    }

    public static final boolean canAct() {
        int id = activeUnit;
        // Units can act in mode 2 always, in mode 1 only when their length fits within maxMoveFor,
        // and never in mode 0.
        if (moveMode != 2 && (moveMode != 1 || units[id].length > maxMoveFor(id))) {
            return false;
        }
        return true;
    }

    public static final int hasSpecialItem() {
        // Labels 3, 4 and 5 all give the same result, 3.
        boolean itemBol = labels.containsKey(new Integer(3)) || labels.containsKey(new Integer(4)) || labels.containsKey(new Integer(5));
        if (itemBol) {
            return 3;
        }
        return 0;
    }

    public static final void loadStrings(DataInputStream ins) throws Exception {
        // The stream holds an int count followed by that many UTF strings. The labels built below
        // index into this table, so it must hold more than 446 entries.
        strings = new String[ins.readInt()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = ins.readUTF();
        }

        toggleLabels = new String[]{str(75), str(77)};
        switchLabels = new String[]{str(74), str(76)};
        speedLabels = new String[]{str(39), str(40)};
        modeLabels = new String[]{str(45) + str(46), str(45) + str(47), str(45) + str(48)};
        levelLabels = new String[]{str(42), str(43), str(44)};
        menuLabels = new String[]{str(96), str(34), str(35), str(97)};
        confirmLabels = new String[]{str(27), str(26)};
        titleText = str(3);
        aboutText = str(80) + str(81) + str(196) + "\n\n" + str(84) + "\n";
        helpTopics = new String[]{str(79), str(85), str(87), str(89), str(91)};
        helpText = str(4);
        tipTexts = new String[]{str(210), str(211), str(212), str(213), str(214), str(215), str(216), str(217), str(218), str(219)};
        tipTitles = new String[]{str(200), str(201), str(202), str(203), str(204), str(205), str(206), str(207), str(208), str(209)};
        footerText = str(446);
        initMenuLabels();
        initRankNames();
    }

    public static final String str(int id) {
        // A missing string becomes "" so that string concatenation never produces "null".
        if (strings[id] == null) {
            return "";
        }
        return strings[id];
    }

    public static final String format(int id, String[] para) {
        String s = str(id);
        for (int i = 0; i < para.length; i++) {
            // Each parameter replaces the next remaining %U in order. Extra parameters are
            // ignored, and unused placeholders stay in the text.
            s = replaceFirst(s, "%U", para[i]);
        }
        return s;
    }

    public static final String formatOne(int id, String para) {
        String[] fmt = new String[1];
        fmt[0] = para;
        return format(id, fmt);
    }

    public static final String replaceFirst(String src, String find, String rep) {
        int pos = src.indexOf(find);
        if (pos != -1) {
            src = src.substring(0, pos) + rep + src.substring(pos + find.length());
        }
        return src;
    }

    public static final void resetBattle() {
        resetTurn();
        // place starts one above settings[3] and counts down as units drop out.
        place = settings[3] + 1;
        prize = 0;
        regenAmount = 0;
        deck.reset();
        dealCount = 0;
        gameOver = false;
        dealTimer = 0;
        dealing = false;

        // Hands are allocated once and then kept across battles.
        for (int i = 0; i < 8; i++) {
            if (hands[i] == null) {
                hands[i] = newHand();
            }
        }
    }

    public static final void initArrays() {
        finishOrder = new int[8];
        roundScores = new int[8];
        roundBets = new int[8];
        slotCounts = new int[9];
        slotLists = new Vector[9];
        hands = new int[8][];
        deck = new Deck();
    }

    public static final boolean checkElimination() {
        if (getAttackRange() == 0) {
            if (units[humanIndex].length <= 0) {
                // Without an attack range, only the human running out of length ends the game,
                // with no prize.
                gameOver = true;
                startLevel2(0, -1);
            }
        } else {
            int count = 0;
            boolean humanOut = false;
            for (int n = 0; n < 8; n++) {
                // A unit with no length is marked dead here, even if it was not flagged before.
                if (units[n].length > 0 && !units[n].dead) {
                    count++;
                } else {
                    units[n].dead = true;
                    if (units[n].killBonus > 0) {
                        unitDied = true;
                    }
                    if (n == humanIndex) {
                        humanOut = true;
                    }
                    if (n == selected) {
                        selectedDied = true;
                    }
                }
            }
            int human = humanIndex;

            // The human being the last unit alive is a win: place 1, with win stats and prize
            // added.
            if (!humanOut && count == 1) {
                place = 1;
                prize = computeDamage(place);
                stats[4]++;
                stats[9] += prize;
                units[human].length = prize;
                gameOver = true;
                startLevel2(prize, place);
                return gameOver;
            }
            if (humanOut) {
                for (int n = 0; n < 8; n++) {
                    // Each dead opponent with a recorded finish no earlier than the human's moves
                    // the human up one place.
                    if (finishOrder[n] != 0 && finishOrder[humanIndex] <= finishOrder[n] && n != humanIndex && units[n].dead) {
                        place--;
                    }
                }
            } else {
                place = count;
            }
            prize = computeDamage(place);
            if (humanOut) {
                gameOver = true;
                units[human].length = prize;
                startLevel2(prize, place);
                return gameOver;
            }
        }
        return gameOver;
    }

    public static final void recordResult() {
        if (getRangeMode() == 4) {
            stats[12]++;
            if (hasLabel(humanIndex)) {
                stats[13]++;
                // The zero check guards the percentage against division by zero. For example, 3 of
                // 12 gives 25.
                stats[8] = stats[12] == 0 ? 0 : stats[13] * 100 / stats[12];
            }
            boolean replace = false;
            // bestHand[0] of -1 means no best hand is recorded yet, so the current hand is taken.
            if (bestHand[0] == -1) {
                replace = true;
            } else {
                int org = rankHand(bestHand);
                int nov = rankHand(hands[humanIndex]);
                if (nov > org) {
                    replace = true;
                }
            }
            if (replace) {
                for (int i = 0; i < hands[humanIndex].length; i++) {
                    bestHand[i] = hands[humanIndex][i];
                }
            }
        }
        if (hasLabel(humanIndex)) {
            stats[11]++;
            stats[7] = stats[10] == 0 ? 0 : stats[11] * 100 / stats[10];
            stats[6] = Math.max(stats[6], getTotalDamage());
        }
        game.saveGame();
    }

    public static final int computeDamage(int remain) {
        // The pool is baseStake * (settings[3] + 1). With baseStake 100 and settings[3] 7, the
        // pool is 800, paid as 400, 240 and 160 for places 1 to 3. With settings[3] 4, the pool is
        // 500, paid as 350 and 150. At 3 or below, the winner takes all 800.
        int tar = settings[3];
        damagePool = baseStake * (tar + 1);
        int dmg;
        switch (remain) {
            case 1:
                if (tar > 5) {
                    dmg = damagePool >> 1;
                    break;
                }
                if (tar > 3) {
                    dmg = damagePool * 7 / 10;
                    break;
                }
                dmg = damagePool;
                break;
            case 2:
                dmg = tar > 3 ? damagePool * 3 / 10 : 0;
                break;
            case 3:
                dmg = tar > 5 ? damagePool * 2 / 10 : 0;
                break;
            default:
                dmg = 0;
                break;
        }
        return dmg;
    }

    public static final void clearHands() {
        for (int i = 0; i < 8; i++) {
            if (hands[i] != null) {
                // Element 0 holds the card count, so setting it to 0 empties the hand without
                // clearing the slots.
                hands[i][0] = 0;
            }
            if (cheatMode && cheatLengths[i] != 0) {
                units[i].length = cheatLengths[i];
            }
        }
    }

    public static final void shuffleDeck() {
        // Preset cards are removed only after the last shuffle.
        deck.shuffle();
        deck.shuffle();
        deck.shuffle();
        if (cheatMode) {
            cheatIndex = 0;
            // preset cards are taken out of the deck so they are not dealt twice
            for (int n = 0; n < 5; n++) {
                int card = cheatBoardCards[n];
                if (card != -1) {
                    deck.discard(card);
                }
            }
            for (int n = 0; n < 8; n++) {
                int card = cheatFirstCards[n];
                if (card != -1) {
                    deck.discard(card);
                }
                int card2 = cheatSecondCards[n];
                if (card2 != -1) {
                    deck.discard(card2);
                }
            }
        }
    }

    public static final boolean isNotFinalState() {
        if (game.state != 16) {
            return true;
        }
        return false;
    }

    public static final boolean hasCondition() {
        for (int i = 0; i < 8; i++) {
            // true only when every living unit holds exactly two cards. Every hands[i] must
            // already be allocated.
            if (!units[i % 8].dead && hands[i][0] != 2) {
                return false;
            }
        }
        return true;
    }

    public static final void dealNext() {
        pathsFrozen = false;
        // Dealing starts at the seat after the selected one and wraps through all 8. Each call
        // deals a single card.
        int start = (getSelected() + 1) % 8;
        for (int n = start; n < start + 8; n++) {
            // isNotFinalState is true unless the state is 16, so cards are dealt only in state 16.
            if (units[n % 8].dead || hands[n % 8][0] >= 1 || isNotFinalState()) {
                continue;
            }

            if (cheatMode) {
                int card = cheatFirstCards[n % 8];
                if (card != -1) {
                    addCard(hands[n % 8], card);
                } else {
                    addCard(hands[n % 8], deck.draw());
                }
                return;
            }
            addCard(hands[n % 8], deck.draw());
            return;
        }
        // Second cards are dealt only after no living unit is left without a first card.
        for (int n = start; n < start + 8; n++) {
            if (units[n % 8].dead || hands[n % 8][0] >= 2 || isNotFinalState()) {
                continue;
            }

            if (cheatMode) {
                int card = cheatSecondCards[n % 8];
                if (card != -1) {
                    addCard(hands[n % 8], card);
                } else {
                    addCard(hands[n % 8], deck.draw());
                }
                return;
            }
            addCard(hands[n % 8], deck.draw());
            return;
        }
    }

    public static final int drawNext() {
        if (cheatMode) {
            // The preset index advances even when the slot is -1. That slot then falls through to
            // a normal draw.
            int card = cheatBoardCards[cheatIndex];
            cheatIndex++;
            if (card != -1) {
                return card;
            }
        }
        // The sound plays only for cards drawn from the deck, not for preset cards.
        if (soundSettings[0]) {
            playSound(2);
        }
        return deck.draw();
    }
}

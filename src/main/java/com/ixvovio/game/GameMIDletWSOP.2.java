package com.ixvovio.game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.SoundPlayer;

public final class GameMIDletWSOP extends MIDlet implements CommandListener, Runnable {
    public static boolean active = true;
    public static Display display;
    // Enables the debug screens that dump the table state.
    public static boolean debug = false;
    public static boolean testMode = false;
    public static boolean started;
    public static boolean stopped;
    public static boolean exiting = false;
    // Non-zero when the build limits how many games can be played.
    public static int trialMode;
    public static int trialPlayLimit;
    public static int trialPlaysLeft;
    public static String trialText;
    public static int extraLinkMode;
    public static String extraLinkText;
    public int currentScreen;
    public int backScreen;
    private static GameMIDletWSOP instance;
    public static GameCanvas canvas;
    public static String aboutText;
    public Command exitCommand;
    public Command okCommand;
    public Command backCommand;
    public Command startCommand;
    public Command altCommand;
    public Command blankCommand;
    public Command firstChoiceCommand;
    public Command secondChoiceCommand;
    public Command optionsOkCommand;
    public boolean busy = false;
    public static boolean loading = true;
    public static int slideIndex = 0;
    public static final int[] slideImageIds = {72, 73, 74, 75, 76, 77};
    public static byte[] screenStyles = new byte[49];
    public static boolean editingFromSetup = false;
    private boolean quickPlayChosen;
    public String messageText;
    public String messageTitle;
    public boolean resumePending = false;
    public String quitTitle;
    public boolean useScreenStyles = false;
    // Sound and vibration settings.
    public static boolean[] optionFlags = {false, true};
    // Game type, limit type, stake level, number of players.
    public static int[] gameSetup = {0, 2, 0, 7, 0};
    public static int maxBuyIn;
    public static int buyIn;
    public static boolean playerOut = false;
    public static String playerName = "";
    public static final int[] avatarImageIds = {45, 46, 47, 48, 49, 50, 51, 52, 53, 54};
    public static final int[] toggleValues = {0, 1};
    public static int avatarIndex = -1;
    public static StringBuffer nameBuffer = null;
    public static int[] holeCards1;
    public static int[] holeCards2;
    public static int[] bankrolls;
    public static int inspectedPlayer;
    public static int[] boardCards;
    public static int runState;
    public static int counterValue;
    public static int limitValue;
    public static int indexValue;
    public static Image cachedImage;
    public static Image overlayImage;
    public static Image avatarImage;
    public static int pendingState;
    public static int finishPlace;
    public static int prizeAmount;
    // -1 when no game is running.
    public static int activeGame;
    public static int startingBankroll;
    public static int[] bestHand;
    public static int[] playerStats;
    public static final int[] specialEntryFees;
    public static final int[] entryFees;
    public static final int[] maxBuyIns;
    public static final int[] stakeAmounts;
    public static String[] onLabels;
    public static String[] offLabels;
    public static String[] gameTypeLabels;
    public static String[] limitLabels;
    public static String[] stakeLabels;
    public static String[] mainMenuItems;
    public static String[] pauseMenuItems;
    public static String[] confirmItems;
    public static String helpTopicText;
    public static String[] helpItems;
    public static String busyPrefix;
    public static String[] avatarDescriptions;

    public static final String getAppPropertyTrimmed(String s) {
        String appProperty;
        if ((appProperty = instance.getAppProperty(s)) != null) {
            return appProperty.trim();
        }
        return null;
    }

    public static final boolean hasTrialPlaysLeft() {
        // A limit of zero or less means plays are unlimited, so the stored count is neither read
        // nor required.
        if (trialPlayLimit <= 0) {
            return true;
        }
        // The remaining-plays count is stored as a single byte in record 1 of the "wsopm" store,
        // so values above 127 come back negative and are treated as exhausted.
        if (getRecordSize2("wsopm", 1) > 0) {
            byte[] bs;
            trialPlaysLeft = (bs = readRecord("wsopm", 1))[0];
        } else {
            // With no stored record yet, the player starts with the full configured limit.
            trialPlaysLeft = trialPlayLimit;
        }
        if (trialPlaysLeft > 0) {
            return true;
        }
        return false;
    }

    public static final void consumeTrialPlay() {
        // Unlimited builds never touch the play-count record.
        if (trialPlayLimit <= 0) {
            return;
        }
        // The count is decremented before it is written, so the stored byte always reflects plays
        // still available after this one; it can go below zero and is truncated to one byte on
        // write.
        trialPlaysLeft--;
        writeRecord("wsopm", 1, new byte[]{(byte) trialPlaysLeft});
    }

    /**
     * Order matters: the display and canvas must exist before resources and dialogs are set up,
     * and save data must be created before it is loaded.
     */
    public final void startGame2() {
        display = Display.getDisplay(this);
        canvas = new GameCanvas(this);
        initResources(this);
        initDialog();
        setScrollMax(3250);
        runState = 5;
        setScreen(canvas);
        ensureSaveData();
        loadSaveData();
        // Reading the count here fills trialPlaysLeft before the menu decides between the
        // play-count screen (40) and the expired screen (39).
        if (trialMode != 0) {
            hasTrialPlaysLeft();
        }
        // The main loop runs on a separate thread so startup returns to the platform promptly.
        new Thread(instance).start();
    }

    public final void setScreen(Displayable displayable) {
        if (displayable != null) {
            display.setCurrent(displayable);
        }
    }

    public final void pauseApp() {
        busy = true;
        // While loading, only the loader is paused; the game itself is not yet running to be
        // suspended.
        if (loading) {
            setLoadPaused(true);
            return;
        }
        suspendGame();
    }

    /**
     * The game is reset only if the canvas was built, since startGame2 may not have run yet.
     */
    public final void destroyApp(boolean unconditional) {
        if (canvas != null) {
            resetGame();
        }
        instance.notifyDestroyed();
    }

    /**
     * Picks the screen for quick play: 26 resets an empty bankroll, cash games (type 0) go
     * straight to the table (16), and a tournament whose entry fee exceeds the bankroll shows
     * screen 13 instead of the entry summary (9).
     */
    private int playScreen() {
        int next;
        if (playerStats[0] <= 0) {
            next = 26;
        } else if (gameSetup[0] == 0) {
            next = 16;
        } else if (buyIn > playerStats[0]) {
            next = 13;
        } else {
            next = 9;
        }
        return next;
    }

    /**
     * Clearing resumePending here means entering setup always abandons any pending resume.
     */
    private int setupScreen() {
        resumePending = false;
        int next;
        // An empty bankroll goes to the reset screen (27) before setup can be shown.
        if (playerStats[0] <= 0) {
            next = 27;
        } else {
            next = 7;
        }
        return next;
    }

    /**
     * Returns -1 when the label matches no menu entry, leaving the caller to stay on the current
     * screen.
     */
    private int screenForMenuItem(String label) {
        int next = -1;
        pendingState = 6;
        // Label 28, or label 450 in trial builds, is the quick-play path; everything else is
        // matched below in order.
        if (!label.equals(getText(28)) && (trialMode == 0 || !label.equals(getText(450)))) {
            if (label.equals(getText(31))) {
                // In trial builds with a play limit, both quick play and setup first pass through
                // the plays-left screen (40) or the expired screen (39); quickPlayChosen records
                // which route to continue afterwards.
                if (trialMode != 0) {
                    quickPlayChosen = false;
                    if (trialPlayLimit != 0) {
                        if (trialPlaysLeft > 0) {
                            next = 40;
                        } else {
                            next = 39;
                        }
                    } else {
                        next = setupScreen();
                    }
                } else {
                    next = setupScreen();
                }
            } else if (label.equals(getText(33))) {
                next = 18;
            } else if (label.equals(getText(59))) {
                next = 10;
            } else if (label.equals(getText(34))) {
                resumePending = false;
                next = 2;
            } else if (label.equals(getText(36))) {
                next = 5;
            } else if (label.equals(getText(35))) {
                next = 3;
            } else if ((extraLinkMode == 2 && extraLinkText != null || extraLinkMode == 1) && label.equals(getText(447))) {
                next = 48;
            } else if (label.equals(getText(37))) {
                next = 0;
            }
        } else if (trialMode != 0) {
            quickPlayChosen = true;
            if (trialPlayLimit != 0) {
                if (trialPlaysLeft > 0) {
                    next = 40;
                } else {
                    next = 39;
                }
            } else {
                next = playScreen();
            }
        } else {
            next = playScreen();
        }
        return next;
    }

    public final void showMessageScreen(int screen, String text) {
        messageText = text;
        showScreen(screen);
    }

    public final void showTitledMessageScreen(int screen, String text, String title) {
        messageText = text;
        messageTitle = title;
        showScreen(screen);
    }

    /**
     * Builds the content and soft keys for a screen. Screens that fill neither items nor text keep
     * the previous content but still have their soft keys rebuilt.
     */
    public final void showScreen(int screen) {
        String[] items = null;
        String text = null;
        String title = null;
        int index = 0;
        boolean centered = true;
        Image image = null;
        GameCanvas canvas = GameMIDletWSOP.canvas;
        runState = 4;
        // Screens 15 and 47 leave menu mode as it was, so they can overlay either the menu or the
        // game.
        if (1 == screen) {
            setMenuMode(true);
        } else if (15 != screen && 47 != screen) {
            setMenuMode(false);
        }
        // Which soft keys the screen offers.
        int showAlt = 0;
        int showExit = 0;
        int showStart = 0;
        int showOk = 0;
        int showBack = 1;
        int showSecond = 0;
        int showFirst = 0;
        // backScreen keeps the previous screen only on a real change, so redrawing the same screen
        // does not make it its own back target; many cases override it below.
        if (screen != currentScreen) {
            backScreen = currentScreen;
        }
        switch (screen) {
            case 0:
                // Reached from the pause menu, this screen becomes a yes/no quit confirmation
                // rather than the list form.
                if (backScreen == 17) {
                    title = quitTitle;
                    text = getText(98);
                    showBack = 0;
                    showSecond = 1;
                    showFirst = 1;
                    centered = false;
                    break;
                }
                title = getText(37);
                items = confirmItems;
                showOk = 1;
                break;
            case 1:
                items = mainMenuItems;
                showExit = 1;
                showOk = 1;
                showBack = 0;
                break;
            case 2:
                title = getText(34);
                items = new String[2];
                for (int option = 0; option < 2; option++) {
                    // Each option shows its own on or off label, so onLabels and offLabels need at
                    // least two entries.
                    items[option] = optionFlags[option] ? onLabels[option] : offLabels[option];
                }
                showOk = 1;
                showBack = 1;
                break;
            case 3:
                items = helpItems;
                showOk = 1;
                // Help returns to the main menu when no game is running, otherwise to the pause
                // menu.
                if (activeGame == -1) {
                    backScreen = 1;
                } else {
                    backScreen = 17;
                }
                title = getText(35);
                break;
            case 4:
                {
                    String topic;
                    title = topic = getSelectedItem();
                    if (topic.equals(getText(79))) {
                        text = helpTopicText;
                        break;
                    }
                    if (topic.equals(getText(85))) {
                        text = getText(86);
                        break;
                    }
                    if (topic.equals(getText(87))) {
                        text = getText(88);
                        break;
                    }
                    if (topic.equals(getText(89))) {
                        text = getText(90);
                        break;
                    }
                    if (topic.equals(getText(91))) {
                        text = getText(92);
                    }
                    break;
                }
            case 5:
                {
                    title = getText(36);
                    String[] args;
                    (args = new String[5])[0] = String.valueOf(aboutText);
                    text = formatText(5, args);
                    break;
                }
            case 7:
                {
                    backScreen = 1;
                    showOk = 1;
                    title = getText(38);
                    (items = new String[4])[0] = gameTypeLabels[gameSetup[0]];
                    items[1] = limitLabels[gameSetup[1]];
                    String details;
                    if (gameSetup[0] == 1) {
                        // Limit type 2 uses its own fee table; both tables are indexed by the
                        // stake level and must be at least as long as stakeLabels.
                        if (gameSetup[1] == 2) {
                            buyIn = specialEntryFees[gameSetup[2]];
                        } else {
                            buyIn = entryFees[gameSetup[2]];
                        }
                        items[2] = getText(53) + buyIn;
                        details = "\n" + getText(52) + buyIn;
                    } else {
                        items[2] = stakeLabels[gameSetup[2]];
                        maxBuyIn = maxBuyIns[gameSetup[2]];
                        // In cash games the buy-in is capped by the bankroll; for example a
                        // maximum of 500 with 300 in the bankroll gives a buy-in of 300.
                        buyIn = Math.min(maxBuyIn, playerStats[0]);
                        String maxLine = "\n" + getText(49) + maxBuyIn;
                        details = maxLine + "\n" + getText(50) + stakeAmounts[gameSetup[2]];
                    }
                    items[3] = getText(41) + gameSetup[3];
                    text = details + "\n" + getText(54) + playerStats[0];
                    if (gameSetup[0] == 1) {
                        text = text + "\n" + getText(108) + getText(56) + getText(190) + prizeForPlace(1);
                    }
                    break;
                }
            case 8:
                backScreen = 7;
                // When the player has busted, back is replaced by the alternate key, and the
                // buy-in is lowered again in case the bankroll shrank.
                if (playerOut) {
                    showBack = 0;
                    showAlt = 1;
                    buyIn = Math.min(buyIn, playerStats[0]);
                }
                showOk = 1;
                (items = new String[1])[0] = getText(53) + buyIn;
                text = getText(51);
                break;
            case 9:
                {
                    showOk = 1;
                    String heading = getText(55);
                    String withLimit = heading + "\n\n" + limitLabels[gameSetup[1]];
                    String withPlayers = withLimit + "\n" + getText(41) + gameSetup[3];
                    if (gameSetup[1] == 2) {
                        buyIn = specialEntryFees[gameSetup[2]];
                    } else {
                        buyIn = entryFees[gameSetup[2]];
                    }
                    String withPrizes = withPlayers + "\n" + getText(108) + getText(56) + getText(190) + prizeForPlace(1);
                    // Second and third prizes are listed only when they are positive, so smaller
                    // fields show fewer places.
                    if (prizeForPlace(2) > 0) {
                        withPrizes = withPrizes + "\n" + getText(109) + getText(56) + getText(190) + prizeForPlace(2);
                    }
                    if (prizeForPlace(3) > 0) {
                        withPrizes = withPrizes + "\n" + getText(110) + getText(56) + getText(190) + prizeForPlace(3);
                    }
                    String withFee = withPrizes + "\n\n" + getText(57) + buyIn;
                    text = withFee + "\n\n" + getText(54) + playerStats[0];
                    backScreen = 7;
                    break;
                }
            case 10:
                {
                    backScreen = 1;
                    showOk = 1;
                    title = getText(59);
                    items = new String[2];
                    int slot = 0;
                    items[0] = getText(60);
                    items[1] = getText(61);
                    text = playerName;
                    nameBuffer = null;
                    avatarIndex = playerStats[1];
                    image = loadImage(avatarImageIds[playerStats[1]]);
                    break;
                }
            case 11:
                {
                    if (nameBuffer != null) {
                        showOk = 1;
                    }
                    if (editingFromSetup) {
                        backScreen = 10;
                    } else {
                        showBack = 0;
                        showExit = 1;
                    }
                    title = getText(59);
                    String prompt = "\n" + getText(62);
                    text = prompt + (nameBuffer == null ? "\n\n\n" : "\n\n" + nameBuffer);
                    centered = false;
                    break;
                }
            case 12:
                showOk = 1;
                if (playerStats[1] == -1) {
                    showExit = 1;
                    showBack = 0;
                }
                title = getText(63);
                if (playerStats[1] == -1 && avatarIndex == -1) {
                    avatarIndex = 0;
                }
                text = avatarDescriptions[avatarIndex];
                image = loadImage(avatarImageIds[avatarIndex]);
                centered = false;
                break;
            case 13:
                text = getText(58);
                break;
            case 15:
                text = getText(78);
                showBack = 0;
                showSecond = 1;
                showFirst = 1;
                break;
            case 16:
                // A new game consumes a trial play only when it actually starts, not when the
                // table is merely shown again.
                if (activeGame == -1) {
                    avatarImage = loadImage(avatarImageIds[playerStats[1]]);
                    if (trialMode != 0) {
                        consumeTrialPlay();
                    }
                    startNewGame();
                } else {
                    showGame();
                }
                // runState 3 marks active play; showScreen otherwise sets 4 at its start.
                runState = 3;
                showStart = 1;
                showBack = 0;
                break;
            case 17:
                items = pauseMenuItems;
                title = getText(6);
                backScreen = 16;
                showOk = 1;
                break;
            case 18:
                title = getText(33);
                text = getText(64) + "\n" + playerName + "\n\n" + getText(65) + "\n"
                        + getText(190) + playerStats[0] + "\n\n" + getText(66)
                        + (bestHand[0] != -1 ? "\n" + describeHand(bestHand) + "\n\n" : "\n\n\n")
                        + getText(67) + "\n" + playerStats[2] + "\n\n" + getText(68) + "\n"
                        + playerStats[3] + "\n\n" + getText(69) + "\n" + playerStats[4] + "\n\n"
                        + getText(70) + "\n" + getText(190) + playerStats[5] + "\n\n" + getText(71)
                        + "\n" + getText(190) + playerStats[6] + "\n\n" + getText(72) + "\n"
                        + playerStats[7] + "%\n\n" + getText(73) + "\n" + playerStats[8] + "%\n\n";
                centered = false;
                showBack = 1;
                break;
            case 19:
                backScreen = 1;
                text = messageText;
                break;
            case 20:
                text = messageText;
                showBack = 0;
                showExit = 1;
                break;
            case 21:
                text = messageText;
                title = messageTitle;
                showOk = 1;
                showBack = 0;
                // Messages starting with the busy prefix or an ellipsis are progress notices, so
                // they get no OK key.
                if (text.startsWith("\n\n" + busyPrefix) || text.startsWith("\n\n...")) {
                    showOk = 0;
                }
                if (text.startsWith("\n\n...")) {
                    centered = false;
                }
                break;
            case 22:
                if (debug) {
                    showOk = 1;
                    String[] lines = new String[9];
                    // Seat 6 is the human player in these debug views; the other seats are
                    // labelled by number and -1 marks an empty card.
                    for (int seat = 0; seat < 8; seat++) {
                        if (seat != 6) {
                            lines[seat] = "Player_" + seat + ": ";
                        } else {
                            lines[seat] = playerName + ": ";
                        }
                        int card1 = holeCards1[seat];
                        lines[seat] = lines[seat] + (card1 == -1 ? " " : cardName(card1)) + ": ";
                        int card2 = holeCards2[seat];
                        lines[seat] = lines[seat] + (card2 == -1 ? " " : cardName(card2)) + ": ";
                        lines[seat] = lines[seat] + bankrolls[seat];
                    }
                    lines[8] = "Board Card";
                    for (int slot = 0; slot < 5; slot++) {
                        int card = boardCards[slot];
                        lines[8] = lines[8] + ": " + (card == -1 ? "" : cardName(card));
                    }
                    items = lines;
                    backScreen = 16;
                }
                break;
            case 23:
                if (debug) {
                    items = new String[3];
                    text = inspectedPlayer == 6 ? playerName : "player_" + inspectedPlayer;
                    int card1 = holeCards1[inspectedPlayer];
                    items[0] = "card 1: " + (card1 == -1 ? "" : cardName(card1));
                    int card2 = holeCards2[inspectedPlayer];
                    items[1] = "card 2: " + (card2 == -1 ? "" : cardName(card2));
                    items[2] = "bankroll: " + bankrolls[inspectedPlayer];
                }
                break;
            case 24:
                if (debug) {
                    items = new String[5];
                    for (int slot = 0; slot < 5; slot++) {
                        int card = boardCards[slot];
                        items[slot] = "card " + slot + ": " + (card == -1 ? "" : cardName(card));
                    }
                }
                break;
            case 25:
            case 26:
            case 27:
                {
                    showBack = 0;
                    showOk = 1;
                    // All three reset screens restore the starting bankroll and save it at once,
                    // so leaving the screen cannot keep an empty bankroll.
                    playerStats[0] = startingBankroll;
                    saveStats();
                    title = getText(99);
                    text = getText(100);
                    break;
                }
            case 28:
                {
                    showBack = 0;
                    showOk = 1;
                    title = getText(101);
                    String place;
                    if (finishPlace == 1) {
                        place = getText(108);
                    } else if (finishPlace == 2) {
                        place = getText(109);
                    } else if (finishPlace == 3) {
                        place = getText(110);
                    } else {
                        place = String.valueOf(finishPlace) + getText(111);
                    }
                    text = getText(102) + place + "\n";
                    if (finishPlace <= 3) {
                        text = text + getText(103) + prizeAmount;
                    }
                    if (finishPlace == 1) {
                        // The stats counter in slot 2 only counts first places at stake level 2
                        // with 7 players, but stats are saved for any first place at that stake
                        // level.
                        if (gameSetup[2] == 2) {
                            if (gameSetup[3] == 7) {
                                text = text + "\n" + getText(104);
                                image = loadImage(68);
                                playerStats[2]++;
                            }
                            saveStats();
                        }
                        // Sound takes priority over vibration; vibration is used only when sound
                        // is off.
                        if (optionFlags[0]) {
                            playSound(5);
                        }
                    } else if (optionFlags[0]) {
                        playSound(6);
                    } else if (optionFlags[1]) {
                        SoundPlayer.vibrate(1500);
                    }
                    centered = false;
                    break;
                }
            case 29:
                showBack = 0;
                showFirst = 1;
                showSecond = 1;
                title = getText(105);
                text = getText(106);
                playerOut = true;
                if (optionFlags[0]) {
                    playSound(6);
                    break;
                }
                if (optionFlags[1]) {
                    SoundPlayer.vibrate(1500);
                }
                break;
            case 30:
                text = getText(191);
                showBack = 0;
                showOk = 1;
                break;
            case 38:
                if (trialMode != 0) {
                    backScreen = 1;
                    title = getText(450);
                    text = getText(452);
                }
                break;
            case 39:
                if (trialMode != 0) {
                    switch (trialMode) {
                        case 1:
                            // Trial mode 1 has no OK key: the only way on is Exit, and back
                            // returns to this same screen.
                            if (trialText != null) {
                                text = formatText(453, new String[]{String.valueOf(trialText), ""});
                            } else {
                                text = getText(452);
                            }
                            showOk = 0;
                            showExit = 1;
                            backScreen = 39;
                            break;
                        case 2:
                            if (trialText != null) {
                                text = formatText(453, new String[]{String.valueOf(trialText), getText(454)});
                                showOk = 1;
                            } else {
                                text = getText(452);
                                showOk = 0;
                            }
                            showExit = 1;
                            break;
                        default:
                            break;
                    }
                    centered = true;
                    title = getText(450);
                }
                break;
            case 40:
                if (trialMode != 0) {
                    showOk = 1;
                    showBack = 1;
                    backScreen = 1;
                    title = getText(450);
                    text = formatTextArg(451, String.valueOf(trialPlaysLeft));
                }
                break;
            case 41:
                if (trialMode != 0) {
                    backScreen = 1;
                    title = getText(450);
                    text = getText(452);
                }
                break;
            case 47:
                showOk = 1;
                showBack = 0;
                text = " ";
                image = loadImage(slideImageIds[slideIndex]);
                break;
            case 48:
                title = getText(447);
                switch (extraLinkMode) {
                    case 1:
                        if (extraLinkText != null) {
                            text = formatTextArg(449, String.valueOf(extraLinkText));
                            break;
                        }
                        text = getText(448);
                        break;
                    case 2:
                        text = formatTextArg(449, String.valueOf(extraLinkText));
                        showOk = 1;
                        showBack = 1;
                        break;
                    default:
                        break;
                }
                centered = true;
                break;
            default:
                break;
        }
        if (items != null || text != null) {
            setCentered(centered);
            if (items != null) {
                showList(title, items, text, false, image, screen);
            } else {
                showText(title, text, image, screen);
            }
            // Screen 21 restyles even when repeated, since its message text changes between calls.
            if (screen != currentScreen || screen == 21) {
                if (useScreenStyles) {
                    // screenStyles has 49 entries, so screen numbers must stay below 49 when
                    // styles are enabled.
                    setScreenStyle(screenStyles[screen]);
                } else {
                    setScreenStyle((byte) 0);
                }
                setScreenChanged(true);
            }
        }
        // All soft keys are cleared first so nothing from the previous screen remains.
        canvas.clearSoftKey(startCommand);
        canvas.clearSoftKey(okCommand);
        canvas.clearSoftKey(backCommand);
        canvas.clearSoftKey(exitCommand);
        canvas.clearSoftKey(blankCommand);
        canvas.clearSoftKey(secondChoiceCommand);
        canvas.clearSoftKey(this.firstChoiceCommand);
        canvas.clearSoftKey(altCommand);
        canvas.clearSoftKey(optionsOkCommand);
        if (showStart != 0) {
            canvas.setSoftKey(startCommand, getText(6));
        }
        if (showOk != 0) {
            if (screen == 2) {
                canvas.setSoftKey(optionsOkCommand, getText(24));
            } else if (screen == 47) {
                canvas.setSoftKey(okCommand, "Ok");
            } else {
                canvas.setSoftKey(okCommand, getText(25));
            }
        }
        if (showBack != 0) {
            canvas.setSoftKey(backCommand, getText(22));
        }
        if (showExit != 0) {
            canvas.setSoftKey(exitCommand, getText(37));
        }
        // A placeholder blank key fills the empty side when back stands alone, or when start is
        // shown without back.
        if (showBack != 0 && showExit == 0 && showOk == 0 && showStart == 0 || showBack == 0 && showStart != 0) {
            canvas.setSoftKey(blankCommand, " ");
        }
        if (showFirst != 0) {
            canvas.setSoftKey(this.firstChoiceCommand, getText(26));
        }
        if (showSecond != 0) {
            canvas.setSoftKey(secondChoiceCommand, getText(27));
        }
        if (showAlt != 0) {
            canvas.setSoftKey(altCommand, getText(23));
        }
        // The game screen draws itself through showGame instead of a plain repaint.
        if (screen == 16) {
            showGame();
        } else {
            canvas.repaint();
        }
        // Saved last so the back-screen check at the top compares against the screen now on
        // display.
        this.currentScreen = screen;
    }
}

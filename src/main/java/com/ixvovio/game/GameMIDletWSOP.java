package com.ixvovio.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;

import unnamed.BitmapFont;
import unnamed.Deck;
import unnamed.GameCanvas;
import unnamed.SoundPlayer;
import unnamed.Unit;

public final class GameMIDletWSOP extends MIDlet implements CommandListener, Runnable
{
    public static boolean appActive = true;
    public static Display display;
    public static boolean cheatsEnabled = false;
    public static int frameDelayMs = 100;
    public static boolean finished;
    public static boolean loaded;
    public static boolean bypassIntro = false;
    public static int demoDuration;
    public static GameCanvas canvas;
    public Command blankCommand;
    public boolean appPaused = false;
    private static final String[] languageFiles = {"lang.dat", "fr.dat", "de.dat", "es.dat", "it.dat", "pt.dat"};
    public static int playerChips;
    public static boolean tournamentMode = false;
    public static int blindLevel = 1;
    public static int handNumber;
    private static int menuScroll = 0;
    private int keyRepeatCount;
    public long lastKeyTime;
    private int lastKeyCode;
    private long keyPressTime;
    public int cursorPosition = 0;
    // Letters reachable from each phone keypad digit, in cycling order.
    public static final char[][] keypadChars = {{'0'}, {'1'}, {'A', 'B', 'C', '2'}, {'D', 'E', 'F', '3'}, {'G', 'H', 'I', '4'},
            {'J', 'K', 'L', '5'}, {'M', 'N', 'O', '6'}, {'P', 'Q', 'R', 'S', '7'}, {'T', 'U', 'V', '8'},
            {'W', 'X', 'Y', 'Z', '9'}};
    public static int[] seatOffsets;
    public static int seatCount;
    public static Hashtable stringCache = new Hashtable<>();
    public static boolean cacheEnabled = false;
    public static int[] colorTable;
    private static Random random = null;
    public static final String[] fileExtensions;
    private static Object loadLock;
    private static boolean loadPaused;
    private static Class resourceClass;
    public static GameMIDletWSOP midlet;
    public static Thread gameThread;
    public static boolean threadRunning;
    public static boolean repaintPending;
    public static int screenWidth;
    public static int screenHeight;
    public static int frameCount;
    public static int tickTime;
    public static int lastTickTime;
    public static boolean showMaxTickTime;
    public static GameCanvas menuCanvas;
    public static BitmapFont smallFont;
    public static Font systemFont;
    public static boolean fontLoaded;
    public static int fontHeight;
    public static Image logoImage;
    public static Image splashImage;
    public static Image titleImage;
    public static Image backgroundImage;
    public static Image tableImage;
    public static Image cardBackImage;
    public static Image cardFaceImage;
    public static Image chipImage;
    public static Image dealerImage;
    public static Image buttonImage;
    public static Image arrowImage;
    public static Image cursorImage;
    public static int cardWidth;
    public static int cardHeight;
    public static int chipWidth;
    public static int chipHeight;
    public static int buttonWidth;
    public static int buttonHeight;
    public static Image avatarImage;
    public static Image highlightImage;
    public static Image panelImage;
    public static int avatarWidth;
    public static int avatarHeight;
    public static int panelWidth;
    public static int panelHeight;
    public static Image softKeyLeftImage;
    public static Image softKeyRightImage;
    public static int softKeyWidth;
    public static int softKeyHeight;
    public static int softKeyY;
    public static Image suitImage;
    public static int suitWidth;
    public static int suitHeight;
    public static int rankWidth;
    public static int rankHeight;
    public static int potX;
    public static int potY;
    public static int dealerX;
    public static int dealerY;
    public static int boardY;
    public static Image rankImage;
    public static Image smallCardImage;
    public static Image potImage;
    public static Image betImage;
    public static Image foldImage;
    public static Image allInImage;
    public static Image checkImage;
    public static Image callImage;
    public static Image raiseImage;
    public static Image winnerImage;
    public static Image timerImage;
    public static Image bubbleImage;
    public static Image scrollUpImage;
    public static Image scrollDownImage;
    public static Image menuFrameImage;
    public static Image menuItemImage;
    public static Image menuSelectImage;
    public static Image iconImage;
    public static Image starImage;
    public static Image lockImage;
    public static int scrollOffset;
    public static int scrollTarget;
    public static boolean needsRedraw;
    public static long animationStart;
    public static Image loadingBarImage;
    public static Image loadingFillImage;
    public static int loadingProgress;
    public static int loadingTotal;
    public static int loadingStep;
    public static String loadingText;
    public static int messageTimer;
    public static boolean messageVisible;
    public static int messageX;
    public static int messageY;
    public static int messageWidth;
    public static int messageHeight;
    public static BitmapFont largeFont;
    public static int menuX;
    public static int menuY;
    public static int menuWidth;
    public static int menuHeight;
    public static int menuItemHeight;
    public static int menuSelection;
    public static Image offscreenImage;
    public static Graphics offscreenGraphics;
    public static String menuTitle;
    public static String menuSubtitle;
    public static int playerAvatar;
    public static String[] opponentNames;
    public static String helpText;
    public static int helpPage;
    public static BitmapFont titleFont;
    public static Image arrowsImage;
    public static String[] helpLines;
    public static String[] menuItems;
    public static boolean helpScrollUp;
    public static boolean helpScrollDown;
    public static int helpLineCount;
    public static int helpFirstLine;
    public static int helpVisibleLines;
    public static int textX;
    public static int textY;
    public static boolean vibrationOn;
    public static int gameSpeed;
    public static int difficulty;
    public static boolean autoFold;
    public static int dealerIndex;
    public static boolean showHints;
    public static BitmapFont numberFont;
    public static int cardsRemaining;
    public static String statusMessage;
    public static int statusTimer;
    public static int statusColor;
    public static boolean handInProgress;
    public static int currentPlayer;
    public static int activePlayers;
    public static int bettingRound;
    public static int lastRaiser;
    public static boolean roundComplete;
    public static int currentBet;
    public static int minRaise;
    public static boolean showdown;
    public static boolean allInShowdown;
    public static boolean canCheck;
    public static int raiseAmount;
    public static int maxRaise;
    public static long handStartTime;
    public static int winnerIndex;
    public static GameCanvas gameCanvas;
    public static GameMIDletWSOP activeMidlet;
    public static int tournamentRound;
    public static boolean heroEliminated;
    public static int finishPosition;
    public static int prizeWon;
    public static String tournamentName;
    public static int remainingPlayers;
    public static int totalPlayers;
    public static boolean finalTable;
    public static int levelTimer;
    public static int handsPerLevel;
    public static int anteAmount;
    public static int blindIncrease;
    public static int chipLeader;
    public static String[] seatNames;
    public static final int[] anteSchedule;
    public static final int[] blindSchedule;
    private static String[] rankNames;
    private static String[] suitNames;
    private static String[] actionNames;
    public static Image cardSheet;
    public static int cardSpacing;
    public static int boardX;
    public static int boardYOffset;
    public static int flopDelay;
    public static int dealStep;
    public static int[] board;
    public static int humanSeat;
    public static int[] achievementCodes;
    public static String[] optionLabels;
    public static String[] statsLabels;
    public static String[] tipTexts;
    public static String[] aiNames;
    public static String[] levelNames;
    public static String[] hintTexts;
    public static String[] creditLines;
    public static String versionText;
    public static String[] aboutLines;
    public static String upsellText;
    public static String[] wrappedLines;
    public static String[] dialogLines;
    public static String dialogTitle;
    public static Deck boardDeck;
    public static int[][] handHistory;
    public static int historyLength;
    public static int aiAction;

    /**
     * Static setup runs once per class load, before the constructor, so every default below is in
     * place before readJadSettings overrides any of them from the JAD.
     */
    static
    {
        // Fixed-point lookup tables; not referenced after initialisation.
        byte[] sineTable = {0, 4, 8, 13, 17, 22, 26, 31, 35, 40, 44, 48, 53, 57, 61, 66, 70, 74, 79, 83, 87, 91, 95, 100, 104,
                108, 112, 116, 120, 124, -128, -125, -121, -117, -113, -110, -106, -102, -99, -95, -92, -89, -85, -82,
                -79, -75, -72, -69, -66, -63, -60, -58, -55, -52, -49, -47, -44, -42, -39, -37, -35, -33, -30, -28, -26,
                -24, -23, -21, -19, -18, -16, -14, -13, -12, -10, -9, -8, -7, -6, -5, -4, -4, -3, -2, -2, -1, -1, -1,
                -1, -1};
        int[] angleTable = {0, 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 15, 16, 17, 18, 19, 21, 22, 23, 24, 26, 27, 28, 30, 31,
                32, 34, 35, 36, 38, 39, 41, 42, 44, 46, 47, 49, 51, 53, 55, 57, 59, 61, 64, 66, 70, 73, 78, 90};
        int[] arcCosTable = {180, 167, 162, 158, 155, 152, 150, 147, 145, 143, 141, 139, 137, 135, 133, 131, 130, 128, 126, 125,
                123, 122, 120, 119, 117, 116, 114, 113, 112, 110, 109, 108, 106, 105, 104, 102, 101, 100, 98, 97, 96,
                95, 93, 92, 91, 89, 88, 87, 86, 84, 83, 82, 81, 79, 78, 77, 75, 74, 73, 71, 70, 69, 67, 66, 65, 63, 62,
                60, 59, 57, 56, 54, 53, 51, 49, 48, 46, 44, 42, 40, 38, 36, 34, 32, 29, 27, 24, 21, 17, 12, 0};
        byte[] sqrtTable = {0, 16, 22, 27, 32, 35, 39, 42, 45, 48, 50, 53, 55, 57, 59, 61, 64, 65, 67, 69, 71, 73, 75, 76, 78,
                80, 81, 83, 84, 86, 87, 89, 90, 91, 93, 94, 96, 97, 98, 99, 101, 102, 103, 104, 106, 107, 108, 109, 110,
                112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126, -128, -128, -127, -126, -125,
                -124, -123, -122, -121, -120, -119, -118, -117, -116, -115, -114, -113, -112, -112, -111, -110, -109,
                -108, -107, -106, -106, -105, -104, -103, -102, -101, -101, -100, -99, -98, -97, -96, -96, -95, -94,
                -93, -93, -92, -91, -90, -89, -89, -88, -87, -86, -86, -85, -84, -83, -83, -82, -81, -80, -80, -79, -78,
                -78, -77, -76, -75, -75, -74, -73, -73, -72, -71, -71, -70, -69, -69, -68, -67, -67, -66, -65, -64, -64,
                -63, -63, -62, -61, -61, -60, -59, -59, -58, -57, -57, -56, -55, -55, -54, -53, -53, -52, -52, -51, -50,
                -50, -49, -48, -48, -47, -47, -46, -45, -45, -44, -44, -43, -42, -42, -41, -41, -40, -39, -39, -38, -38,
                -37, -37, -36, -35, -35, -34, -34, -33, -32, -32, -31, -31, -30, -30, -29, -29, -28, -27, -27, -26, -26,
                -25, -25, -24, -24, -23, -22, -22, -21, -21, -20, -20, -19, -19, -18, -18, -17, -16, -16, -15, -15, -14,
                -14, -13, -13, -12, -12, -11, -11, -10, -10, -9, -9, -8, -8, -7, -7, -6, -6, -5, -5, -4, -4, -3, -3, -2,
                -2, -1};
        // Indexed by resource type code; a null entry means that type has no file extension.
        fileExtensions = new String[]{null, ".png", ".mid", null, null, ".dat", ".plt", ".gtf", ".mmf", ".mp3", ".wav", ".qcp",
                ".ott"};
        int i = 0;
        resourceOffsets = (int[][]) null;
        resourceFileIds = (byte[][]) null;
        // Resource loading starts with version 2, nothing loaded, and not paused; loadLock is the
        // object the loader synchronises on.
        currentPackId = 2;
        loadCounter = 0;
        loadLock = new Object();
        loadPaused = false;
        (new byte[1])[0] = 0;
        tickTime = 0;
        clipRects = new int[2][2];
        scrollOffset = 0;
        scrollTarget = 0;
        needsRedraw = true;
        animationStart = 0L;
        loadingProgress = 0;
        loadingTotal = 0;
        loadingStep = 0;
        loadingText = null;
        messageTimer = 0;
        messageVisible = false;
        messageX = 0;
        messageY = 0;
        menuSelection = 0;
        // The title sequence has 3 steps, with stepIndex the current step and stepTimer the ticks
        // spent in it; startTitle fills stepDelays.
        stepCount = 3;
        stepDelays = new int[GameMIDletWSOP.stepCount];
        stepIndex = 0;
        stepTimer = 0;
        characterImageIds = new int[]{55, 56, 57, 58, 59, 60, 61, 62, 63, 64};
        // Three frames per seat sprite, matching the second dimension of characterFrames.
        characterPalettes = new int[]{0, 3, 2};
        characterFrames = new Image[GameMIDletWSOP.characterImageIds.length][3];
        errorPrefix = "";
        backgroundImages = new Image[1];
        soundOn = true;
        vibrationOn = false;
        gameSpeed = 0;
        autoFold = false;
        dealerIndex = 0;
        // A full deck of 52 cards before any deal.
        cardsRemaining = 52;
        statusMessage = null;
        statusTimer = 0;
        statusColor = 0;
        handInProgress = false;
        currentBet = 0;
        minRaise = 0;
        int[] offsets = {0, 5, 3, 6};
        showdown = false;
        allInShowdown = false;
        canCheck = true;
        raiseAmount = 0;
        tournamentRound = 0;
        humanSeat = 6;
        heroEliminated = false;
        new Object();
        rangeMin = 2000;
        rangeMax = 400;
        // One chip count per seat, sized to the 8 seats also used for players and maxSeats.
        bestHand = new int[8];
        // One slot more than the 13 ranks, so a rank can index directly from 1.
        playerStats = new int[14];
        resourceCountSource = new int[]{0, 78, 3, 0, 0, 3, 4, 0, 0, 8, 0, 0, 0};
        resourceFlagSource = new byte[]{0, 2, 68, 68, 68, 68, 68, 68, 68, 6, 6, 68, 68, 68, 68, 68, 100, 68, 68, 68, 68, 68, 68, 68, 68,
                68, 68, 68, 68, 68, 6, 68, 68, 6, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68,
                68, 68, 68, 68, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 68, 68, 68, 68, 68, 68, 68, 68, 68,
                68, 68, 68, 68, 0, 2, 2, 0, 6, 6, 0, 68, 68, 68, 0, 2, 2, 2, 2, 2, 2, 2};
        // specialEntryFees, entryFees, maxBuyIns and stakeAmounts each have three entries, one per
        // stake level; the minimum buy-in is a fifth of the maximum, e.g. 2000 / 5 = 400.
        specialEntryFees = new int[]{1500, 5000, 10000};
        entryFees = new int[]{1500, 3000, 5000};
        maxBuyIns = new int[]{2000, 10000, 60000};
        stakeAmounts = new int[]{400, 2000, 12000};
        // anteSchedule and blindSchedule both have 33 entries, one per blind level, so the same
        // index reads both; antes start only from the fourth level.
        anteSchedule = new int[]{0, 0, 0, 25, 50, 50, 50, 75, 100, 100, 200, 200, 300, 400, 500, 500, 500, 1000, 1000, 1000, 2000,
                2000, 3000, 4000, 5000, 5000, 5000, 10000, 10000, 10000, 20000, 20000, 30000};
        blindSchedule = new int[]{25, 50, 100, 100, 150, 200, 250, 300, 400, 500, 600, 800, 1000, 1200, 1500, 2000, 2500, 3000,
                4000, 5000, 6000, 8000, 10000, 12000, 15000, 20000, 25000, 30000, 40000, 50000, 60000, 80000, 100000};
        new Object();
        deck2 = new Deck();
        winCount = 0;
        lossCount = 0;
        tieCount = 0;
        // 52 by 52, one entry for every ordered pair of cards.
        pairTable = new int[52][52];
        // A 13 by 13 table of starting-hand ranks from 1 to 169, so each of the 169 two-card
        // starting-hand types appears exactly once.
        equityTable = new short[][]{{51, 159, 154, 151, 163, 169, 168, 166, 162, 155, 146, 135, 117},
                {105, 52, 142, 138, 148, 161, 167, 165, 160, 153, 144, 133, 109},
                {97, 84, 50, 127, 136, 145, 156, 164, 158, 152, 143, 132, 104},
                {92, 77, 65, 46, 123, 130, 139, 150, 157, 149, 141, 128, 101},
                {110, 90, 70, 63, 36, 121, 126, 134, 140, 147, 137, 125, 113},
                {120, 103, 85, 67, 56, 29, 114, 119, 124, 129, 131, 122, 102},
                {118, 116, 94, 78, 62, 48, 21, 99, 100, 108, 115, 112, 91},
                {111, 107, 106, 88, 68, 54, 40, 17, 73, 80, 83, 81, 76},
                {98, 96, 95, 93, 74, 57, 38, 23, 10, 47, 49, 45, 42},
                {89, 87, 86, 82, 79, 64, 41, 26, 16, 5, 35, 31, 27},
                {75, 72, 71, 69, 66, 61, 43, 25, 15, 13, 3, 20, 18}, {59, 60, 58, 55, 53, 44, 37, 22, 14, 9, 7, 2, 11},
                {39, 33, 32, 28, 34, 30, 24, 19, 12, 8, 6, 4, 1}};
        cardSheet = null;
        dealStep = 0;
        smallBlind = 10;
        bigBlind = 20;
        // Eight player slots; they stay null until filled.
        units = new Unit[8];
        board = newHand();
        activeUnit = 0;
        aliveCount = 0;
        button = -1;
        winners = new Hashtable<>();
        betToMatch = 0;
        // Starts at 1: the big blind counts as the round's first bet.
        betCount = 1;
        street = 0;
        pot = 0;
        limitType = 0;
        ante = 0;
        seatBusted = false;
        buttonBusted = false;
        raiseCarry = 0;
        raiseAlreadySet = false;
        // The high 16 bits form a group, 2 or 9, and the low bits number the entries in that
        // group, e.g. 589825 is 9 * 65536 + 1.
        achievementCodes = new int[]{131073, 131074, 589825, 589826, 589827, 589828, 589829, 589830, 589831};
        wrappedLines = null;
        historyLength = 0;
        gameOver = false;
        prize = 0;
        place = 8;
        state = 15;
        stateTime = 0;
        waitingForChoice = false;
        bettingOver = false;
    }

    public GameMIDletWSOP()
    {
        // The last instance built becomes the shared instance2.
        instance = this;
        // JAD settings are read before startApp, so createCommands and launch already see them.
        readJadSettings();
    }

    public final void startApp()
    {
        launch();
    }

    /**
     * Reads optional JAD/manifest attributes into static settings; a missing attribute leaves or
     * sets the default, but a present numeric attribute that is not a valid integer makes parseInt
     * or valueOf throw NumberFormatException out of the constructor.
     */
    public static final void readJadSettings()
    {
        String s = getAppPropertyTrimmed("Game-Tick-Rate");
        if(s != null)
        {
            int i = Integer.parseInt(s);
            if(i > 0)
                frameDelayMs = i;
        }
        frameTimeLimit = 0;
        // Only the exact lowercase string "true" sets showMaxTickTime; any other value leaves it as it
        // was.
        s = getAppPropertyTrimmed("Glu-Show-Max-Tick-Time");
        if(s != null && s.equals("true"))
            showMaxTickTime = true;
        s = getAppPropertyTrimmed("JAD_SK_PLACEMENT");
        if(s != null)
        {
            int j = Integer.parseInt(s);
            if(j == 1)
                finished = true;
        }
        s = getAppPropertyTrimmed("ms-multiLang");
        if(s != null)
        {
            int k = Integer.parseInt(s);
            if(k == 1)
                loaded = true;
        }
        s = getAppPropertyTrimmed("BYPASS_INTRO");
        // Unlike the other boolean flags, this one is compared case-insensitively, so "TRUE" and
        // "True" also enable it.
        bypassIntro = s == null ? false : s.toLowerCase().equals("true");
        s = getAppPropertyTrimmed("ms-upSell");
        if(s != null)
            extraLinkMode = Integer.parseInt(s);
        else
            extraLinkMode = 0;
        extraLinkText = getAppPropertyTrimmed("ms-upSellUrl");
        s = getAppPropertyTrimmed("ms-demoMode");
        if(s != null)
            trialMode = Integer.valueOf(s).intValue();
        else
            trialMode = 0;
        // The demo timing attributes are read only when ms-demoMode is non-zero; otherwise level,
        // demoDuration and playerName2 keep their earlier values.
        if(trialMode != 0)
        {
            s = getAppPropertyTrimmed("ms-demoTime");
            if(s != null)
                trialPlayLimit = Integer.valueOf(s).intValue();
            else
                trialPlayLimit = 0;
            s = getAppPropertyTrimmed("ms-demoDuration");
            if(s != null)
                demoDuration = Integer.valueOf(s).intValue();
            else
                demoDuration = 60;
            s = getAppPropertyTrimmed("ms-demoUrl");
            if(s != null)
                trialText = s;
        }
        // startingBankroll is only ever zero here on first load, so it becomes 2000; a positive value set
        // earlier is kept.
        if(startingBankroll <= 0)
            startingBankroll = 2000;
        // maxBuyIn and buyIn both start from the same value, e.g. 2000 when startingBankroll had not
        // been set.
        maxBuyIn = startingBankroll;
        buyIn = maxBuyIn;
        s = getAppPropertyTrimmed("CHEATS_ENABLED");
        // Exact, case-sensitive match, as with Glu-Show-Max-Tick-Time.
        cheatsEnabled = s == null ? false : s.equals("true");
    }

    /**
     * All commands are created with a blank label and type 1; only their priorities differ, taken
     * from i and j.
     */
    public final void createCommands()
    {
        // The JAD soft-key placement setting swaps which side gets the higher priority.
        int i = 1;
        int j = 2;
        if(finished)
        {
            i = 2;
            j = 1;
        }
        // Commands built with j and those built with i always get opposite priorities, 2 and 1 by
        // default or 1 and 2 when finished is set.
        exitCommand = new Command(" ", 1, j);
        okCommand = new Command(" ", 1, i);
        backCommand = new Command(" ", 1, j);
        startCommand = new Command(" ", 1, j);
        altCommand = new Command(" ", 1, j);
        firstChoiceCommand = new Command(" ", 1, i);
        secondChoiceCommand = new Command(" ", 1, j);
        optionsOkCommand = new Command(" ", 1, i);
        blankCommand = new Command(" ", 1, i);
    }

    /**
     * Called from startApp, so it runs on the first start and again on every resume after a pause.
     */
    public final void launch()
    {
        appPaused = false;
        // display is still null only on the first start, so resources are loaded and the game
        // started exactly once; later calls only resume loading.
        if(display == null)
        {
            aboutText = getAppPropertyTrimmed("MIDlet-Version");
            // When ms-multiLang is set, lang.dat is not loaded here, and createCommands, which
            // loadResource would otherwise call, is skipped as well.
            if(!loaded)
                loadResource("lang.dat");
            startGame2();
        } else
        if(loading)
            setLoadPaused(false);
    }

    /**
     * Recreates only backCommand2 with the priority createCommands would give it, 1 by default or
     * 2 when finished is set.
     */
    public final void refreshSoftKeyCommand()
    {
        int i = 1;
        if(finished)
            i = 2;
        okCommand = new Command(" ", 1, i);
    }

    /**
     * Any failure, including a missing resource, is swallowed, so the game goes on with whatever
     * strings were already loaded.
     */
    public final void loadResource(String s)
    {
        try
        {
            // The leading slash makes the name absolute within the JAR rather than relative to
            // this class's package.
            DataInputStream datainputstream = new DataInputStream(getClass().getResourceAsStream("/" + s));
            loadStrings(datainputstream);
            datainputstream.close();
        }
        catch(Exception exception) { }
        // Commands are created even when loading fails, so they always exist once this method
        // returns.
        createCommands();
    }
    public static boolean active = true;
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
    public static String aboutText;
    public Command exitCommand;
    public Command okCommand;
    public Command backCommand;
    public Command startCommand;
    public Command altCommand;
    public Command firstChoiceCommand;
    public Command secondChoiceCommand;
    public Command optionsOkCommand;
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
    // Game type, limit type, stake level, number of players.
    public static int[] gameSetup = {0, 2, 0, 7, 0};
    public static int maxBuyIn;
    public static int buyIn;
    public static boolean playerOut = false;
    public static String playerName = "";
    public static final int[] avatarImageIds = {45, 46, 47, 48, 49, 50, 51, 52, 53, 54};
    public static int avatarIndex = -1;
    public static StringBuffer nameBuffer = null;
    public static int[] holeCards1;
    public static int[] holeCards2;
    public static int[] bankrolls;
    public static int inspectedPlayer;
    public static int[] boardCards;
    public static int counterValue;
    public static int limitValue;
    public static int indexValue;
    public static Image cachedImage;
    public static Image overlayImage;
    public static int pendingState;
    public static int finishPlace;
    public static int prizeAmount;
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
        mapCount = 5;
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
        appPaused = true;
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
            // Quick play sits down with the stake's maximum buy-in, capped by the bankroll.
            buyIn = Math.min(maxBuyIns[gameSetup[2]], playerStats[0]);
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
        if (!label.equals(str(28)) && (trialMode == 0 || !label.equals(str(450)))) {
            if (label.equals(str(31))) {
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
            } else if (label.equals(str(33))) {
                next = 18;
            } else if (label.equals(str(59))) {
                next = 10;
            } else if (label.equals(str(34))) {
                resumePending = false;
                next = 2;
            } else if (label.equals(str(36))) {
                next = 5;
            } else if (label.equals(str(35))) {
                next = 3;
            } else if ((extraLinkMode == 2 && extraLinkText != null || extraLinkMode == 1) && label.equals(str(447))) {
                next = 48;
            } else if (label.equals(str(37))) {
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
        mapCount = 4;
        // Screens 15 and 47 leave menu mode as it was, so they can overlay either the menu or the
        // game.
        if (1 == screen) {
            setCursorImage(true);
        } else if (15 != screen && 47 != screen) {
            setCursorImage(false);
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
                    text = str(98);
                    showBack = 0;
                    showSecond = 1;
                    showFirst = 1;
                    centered = false;
                    break;
                }
                title = str(37);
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
                title = str(34);
                items = new String[2];
                for (int option = 0; option < 2; option++) {
                    // Each option shows its own on or off label, so onLabels and offLabels need at
                    // least two entries.
                    items[option] = audioFlags[option] ? onLabels[option] : offLabels[option];
                }
                showOk = 1;
                showBack = 1;
                break;
            case 3:
                items = helpItems;
                showOk = 1;
                // Help returns to the main menu when no game is running, otherwise to the pause
                // menu.
                if (gamePhase == -1) {
                    backScreen = 1;
                } else {
                    backScreen = 17;
                }
                title = str(35);
                break;
            case 4:
                {
                    String topic;
                    title = topic = getSelectedLabel();
                    if (topic.equals(str(79))) {
                        text = helpTopicText;
                        break;
                    }
                    if (topic.equals(str(85))) {
                        text = str(86);
                        break;
                    }
                    if (topic.equals(str(87))) {
                        text = str(88);
                        break;
                    }
                    if (topic.equals(str(89))) {
                        text = str(90);
                        break;
                    }
                    if (topic.equals(str(91))) {
                        text = str(92);
                    }
                    break;
                }
            case 5:
                {
                    title = str(36);
                    String[] args;
                    (args = new String[5])[0] = String.valueOf(aboutText);
                    text = format(5, args);
                    break;
                }
            case 7:
                {
                    backScreen = 1;
                    showOk = 1;
                    title = str(38);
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
                        items[2] = str(53) + buyIn;
                        details = "\n" + str(52) + buyIn;
                    } else {
                        items[2] = stakeLabels[gameSetup[2]];
                        maxBuyIn = maxBuyIns[gameSetup[2]];
                        // In cash games the buy-in is capped by the bankroll; for example a
                        // maximum of 500 with 300 in the bankroll gives a buy-in of 300.
                        buyIn = Math.min(maxBuyIn, playerStats[0]);
                        String maxLine = "\n" + str(49) + maxBuyIn;
                        details = maxLine + "\n" + str(50) + stakeAmounts[gameSetup[2]];
                    }
                    items[3] = str(41) + gameSetup[3];
                    text = details + "\n" + str(54) + playerStats[0];
                    if (gameSetup[0] == 1) {
                        text = text + "\n" + str(108) + str(56) + str(190) + prizeForPlace(1);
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
                (items = new String[1])[0] = str(53) + buyIn;
                text = str(51);
                break;
            case 9:
                {
                    showOk = 1;
                    String heading = str(55);
                    String withLimit = heading + "\n\n" + limitLabels[gameSetup[1]];
                    String withPlayers = withLimit + "\n" + str(41) + gameSetup[3];
                    if (gameSetup[1] == 2) {
                        buyIn = specialEntryFees[gameSetup[2]];
                    } else {
                        buyIn = entryFees[gameSetup[2]];
                    }
                    String withPrizes = withPlayers + "\n" + str(108) + str(56) + str(190) + prizeForPlace(1);
                    // Second and third prizes are listed only when they are positive, so smaller
                    // fields show fewer places.
                    if (prizeForPlace(2) > 0) {
                        withPrizes = withPrizes + "\n" + str(109) + str(56) + str(190) + prizeForPlace(2);
                    }
                    if (prizeForPlace(3) > 0) {
                        withPrizes = withPrizes + "\n" + str(110) + str(56) + str(190) + prizeForPlace(3);
                    }
                    String withFee = withPrizes + "\n\n" + str(57) + buyIn;
                    text = withFee + "\n\n" + str(54) + playerStats[0];
                    backScreen = 7;
                    break;
                }
            case 10:
                {
                    backScreen = 1;
                    showOk = 1;
                    title = str(59);
                    items = new String[2];
                    int slot = 0;
                    items[0] = str(60);
                    items[1] = str(61);
                    text = playerName;
                    nameBuffer = null;
                    avatarIndex = playerStats[1];
                    image = getImage(avatarImageIds[playerStats[1]]);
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
                    title = str(59);
                    String prompt = "\n" + str(62);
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
                title = str(63);
                if (playerStats[1] == -1 && avatarIndex == -1) {
                    avatarIndex = 0;
                }
                text = avatarDescriptions[avatarIndex];
                image = getImage(avatarImageIds[avatarIndex]);
                centered = false;
                break;
            case 13:
                text = str(58);
                break;
            case 15:
                text = str(78);
                showBack = 0;
                showSecond = 1;
                showFirst = 1;
                break;
            case 16:
                // A new game consumes a trial play only when it actually starts, not when the
                // table is merely shown again.
                if (gamePhase == -1) {
                    avatarImage = getImage(avatarImageIds[playerStats[1]]);
                    if (trialMode != 0) {
                        consumeTrialPlay();
                    }
                    initAll();
                } else {
                    showGame();
                }
                // mapCount 3 marks active play; showScreen otherwise sets 4 at its start.
                mapCount = 3;
                showStart = 1;
                showBack = 0;
                break;
            case 17:
                items = pauseMenuItems;
                title = str(6);
                backScreen = 16;
                showOk = 1;
                break;
            case 18:
                title = str(33);
                text = str(64) + "\n" + playerName + "\n\n" + str(65) + "\n"
                        + str(190) + playerStats[0] + "\n\n" + str(66)
                        + (bestHand[0] != -1 ? "\n" + describeHand(bestHand) + "\n\n" : "\n\n\n")
                        + str(67) + "\n" + playerStats[2] + "\n\n" + str(68) + "\n"
                        + playerStats[3] + "\n\n" + str(69) + "\n" + playerStats[4] + "\n\n"
                        + str(70) + "\n" + str(190) + playerStats[5] + "\n\n" + str(71)
                        + "\n" + str(190) + playerStats[6] + "\n\n" + str(72) + "\n"
                        + playerStats[7] + "%\n\n" + str(73) + "\n" + playerStats[8] + "%\n\n";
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
                if (autoPlay) {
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
                if (autoPlay) {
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
                if (autoPlay) {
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
                    saveGame();
                    title = str(99);
                    text = str(100);
                    break;
                }
            case 28:
                {
                    showBack = 0;
                    showOk = 1;
                    title = str(101);
                    String place;
                    if (finishPlace == 1) {
                        place = str(108);
                    } else if (finishPlace == 2) {
                        place = str(109);
                    } else if (finishPlace == 3) {
                        place = str(110);
                    } else {
                        place = String.valueOf(finishPlace) + str(111);
                    }
                    text = str(102) + place + "\n";
                    if (finishPlace <= 3) {
                        text = text + str(103) + prizeAmount;
                    }
                    if (finishPlace == 1) {
                        // The stats counter in slot 2 only counts first places at stake level 2
                        // with 7 players, but stats are saved for any first place at that stake
                        // level.
                        if (gameSetup[2] == 2) {
                            if (gameSetup[3] == 7) {
                                text = text + "\n" + str(104);
                                image = getImage(68);
                                playerStats[2]++;
                            }
                            saveGame();
                        }
                        // Sound takes priority over vibration; vibration is used only when sound
                        // is off.
                        if (audioFlags[0]) {
                            playSound(5);
                        }
                    } else if (audioFlags[0]) {
                        playSound(6);
                    } else if (audioFlags[1]) {
                        SoundPlayer.vibrate(1500);
                    }
                    centered = false;
                    break;
                }
            case 29:
                showBack = 0;
                showFirst = 1;
                showSecond = 1;
                title = str(105);
                text = str(106);
                playerOut = true;
                if (audioFlags[0]) {
                    playSound(6);
                    break;
                }
                if (audioFlags[1]) {
                    SoundPlayer.vibrate(1500);
                }
                break;
            case 30:
                text = str(191);
                showBack = 0;
                showOk = 1;
                break;
            case 38:
                if (trialMode != 0) {
                    backScreen = 1;
                    title = str(450);
                    text = str(452);
                }
                break;
            case 39:
                if (trialMode != 0) {
                    switch (trialMode) {
                        case 1:
                            // Trial mode 1 has no OK key: the only way on is Exit, and back
                            // returns to this same screen.
                            if (trialText != null) {
                                text = format(453, new String[]{String.valueOf(trialText), ""});
                            } else {
                                text = str(452);
                            }
                            showOk = 0;
                            showExit = 1;
                            backScreen = 39;
                            break;
                        case 2:
                            if (trialText != null) {
                                text = format(453, new String[]{String.valueOf(trialText), str(454)});
                                showOk = 1;
                            } else {
                                text = str(452);
                                showOk = 0;
                            }
                            showExit = 1;
                            break;
                        default:
                            break;
                    }
                    centered = true;
                    title = str(450);
                }
                break;
            case 40:
                if (trialMode != 0) {
                    showOk = 1;
                    showBack = 1;
                    backScreen = 1;
                    title = str(450);
                    text = formatOne(451, String.valueOf(trialPlaysLeft));
                }
                break;
            case 41:
                if (trialMode != 0) {
                    backScreen = 1;
                    title = str(450);
                    text = str(452);
                }
                break;
            case 47:
                showOk = 1;
                showBack = 0;
                text = " ";
                image = getImage(slideImageIds[slideIndex]);
                break;
            case 48:
                title = str(447);
                switch (extraLinkMode) {
                    case 1:
                        if (extraLinkText != null) {
                            text = formatOne(449, String.valueOf(extraLinkText));
                            break;
                        }
                        text = str(448);
                        break;
                    case 2:
                        text = formatOne(449, String.valueOf(extraLinkText));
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
            initMenuLayout(centered);
            if (items != null) {
                showList(title, items, text, false, image, screen);
            } else {
                showMessage(title, text, image, screen);
            }
            // Screen 21 restyles even when repeated, since its message text changes between calls.
            if (screen != currentScreen || screen == 21) {
                if (useScreenStyles) {
                    // screenStyles has 49 entries, so screen numbers must stay below 49 when
                    // styles are enabled.
                    setSelectedIndex(screenStyles[screen]);
                } else {
                    setSelectedIndex((byte) 0);
                }
                setPaused(true);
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
            canvas.setSoftKey(startCommand, str(6));
        }
        if (showOk != 0) {
            if (screen == 2) {
                canvas.setSoftKey(optionsOkCommand, str(24));
            } else if (screen == 47) {
                canvas.setSoftKey(okCommand, "Ok");
            } else {
                canvas.setSoftKey(okCommand, str(25));
            }
        }
        if (showBack != 0) {
            canvas.setSoftKey(backCommand, str(22));
        }
        if (showExit != 0) {
            canvas.setSoftKey(exitCommand, str(37));
        }
        // A placeholder blank key fills the empty side when back stands alone, or when start is
        // shown without back.
        if (showBack != 0 && showExit == 0 && showOk == 0 && showStart == 0 || showBack == 0 && showStart != 0) {
            canvas.setSoftKey(blankCommand, " ");
        }
        if (showFirst != 0) {
            canvas.setSoftKey(this.firstChoiceCommand, str(26));
        }
        if (showSecond != 0) {
            canvas.setSoftKey(secondChoiceCommand, str(27));
        }
        if (showAlt != 0) {
            canvas.setSoftKey(altCommand, str(23));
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

	public static boolean soundOn = true;

	public static boolean autoPlay = false;

	public static boolean[] audioFlags = { false, true };

	public static int wincard;

	private static Object[][] resourceCache;

	private static int[] resourceCounts;

	private static byte[] resourceFlags;

	private static int[][] resourceOffsets;

	private static byte[][] resourceFileIds;

	private static InputStream packStream;

	private static DataInputStream packReader;

	private static int currentPackId;

	private static int[] resourceBaseIndex;

	private static int loadCounter;

	private static GameMIDletWSOP rootMidlet;

	public static GameMIDletWSOP instance;

	public static boolean pauseRequested;

	public static boolean suspended;

	public static int centerX;

	public static int mapCount;

	public static int maxTickTime;

	public static int frameTimeLimit;

	public static int[][] clipRects;

	public static int textHeight;

	public static int cellWidth;

	public static int cellHeight;

	public static int frameWidth;

	public static int countWidth;

	public static int cardCellWidth;

	public static int cardCellHeight;

	public static Image savedImages;

	public static Command leftCommand;

	public static Command rightCommand;

	public static Image backBuffer;

	public static Graphics backGraphics;

	public static int stepCount;

	public static Image titleHintImage;

	public static int[] stepDelays;

	public static int stepIndex;

	public static int stepTimer;

	public static String leftLabel;

	public static String rightLabel;

	public static String errorPrefix;

	public static int savedState;

	public static String[] messageLines;

	public static int lineHeight;

	public static boolean menuSliding;

	public static int slideOffset;

	public static int itemSpacing;

	public static int panelSlide;

	public static BitmapFont hud;

	public static boolean inputFlag;

	public static int cameraSeat;

	public static int frameDelta;

	public static long lastFrameTime;

	public static int loopFrames;

	public static boolean fastMode;

	public static int gamePhase;

	public static int keysDown;

	public static int keysPressed;

	public static int keysReleased;

	public static final int[] resourceCountSource;

	public static final byte[] resourceFlagSource;

	public static String noticeText;

	public static int state;

	public static final void deleteStore(String storeName) {

		try {
			RecordStore.deleteRecordStore(storeName);
		} catch (Exception comException) {
		}
	}

	public static final DataInputStream openRecordStream(String storeName, int recordId) {
		DataInputStream dataInputStream = null;
		byte[] data;
		if ((data = readRecord(storeName, recordId)) != null) {
			dataInputStream = new DataInputStream(new ByteArrayInputStream(data));
		}
		return dataInputStream;
	}

	public static final int getRecordSize2(String storeName, int recordId) {
		int recordSize = -1;
		try {
			RecordStore recordStore = RecordStore.openRecordStore(storeName, false);
			recordSize = recordStore.getRecordSize(recordId);
			recordStore.closeRecordStore();
		} catch (Exception exception) {
		}
		return recordSize;
	}

	public static final void initResources(GameMIDletWSOP root) {
		rootMidlet = root;
		resourceClass = root.getClass();
		resourceCounts = resourceCountSource;
		resourceFlags = resourceFlagSource;
		int[] counts = resourceCounts;
		int resourceCount = counts.length;
		int totalEntries = 0;

		resourceCache = new Object[resourceCount][];
		resourceBaseIndex = new int[resourceCount];

		// Type 0 is never a real resource type. Each type's base index is the running total of the
		// types before it, so counts {-, 3, 0, 2} give bases 0, 3, 3 and a total of 5.
		for (int i = 1; i < resourceCount; i++) {
			int count = counts[i];

			if (count > 0) {
				resourceCache[i] = new Object[count];
			}

			// All per-entry flags live in one flat array, and an entry's flag is found at
			// resourceBaseIndex[type] + index.
			resourceBaseIndex[i] = totalEntries;
			totalEntries += count;
		}

		// slot 0 holds the total number of entries
		resourceBaseIndex[0] = totalEntries;
	}

	private static int preloadResources() throws IOException, RecordStoreException {
		try {
			int entryIndex = 0;
			int[] counts = resourceCounts;

			// entryIndex advances in step with resourceBaseIndex, so flags are read at the same
			// flat position that the loaders use.
			for (int resourceType = 1; resourceType < counts.length; resourceType++) {
				int typeCount = counts[resourceType];

				if (typeCount < 1) {
					continue;
				}

				for (int n = 0; n < typeCount; n++) {
					waitWhileLoadPaused();
					byte flags = resourceFlags[entryIndex + n];

					// flag 8 marks an entry as already loaded, flag 4 asks for preloading
					if (flags != 0 && (flags & 8) == 0) {
						if ((flags & 4) != 0) {
							if ((flags & 2) != 0) {
								loadResource(resourceType, n);
							} else if ((flags & 0x40) != 0) {
								loadPackedResource(resourceType, n);
							}
						}

						// Every entry advances the counter, including skipped ones, so progress
						// reaches the total held in slot 0 of resourceBaseIndex.
						loadCounter++;
						setProgress(loadCounter, resourceBaseIndex[0]);
						Thread.yield();
					} else {
						loadCounter++;
					}
				}

				entryIndex += typeCount;
			}
		} finally {
			// The pack stream and index arrays are released even when preloading throws, so they
			// get reread if needed later.
			closePackStream((OutputStream) null);
		}

		return 0;
	}

	private static void waitWhileLoadPaused() {
		while (true) {
			boolean paused;

			synchronized (loadLock) {
				paused = loadPaused;
			}

			if (!paused) {
				return;
			}

			try {
				// Pausing is polled every 100 ms rather than waited on, and the lock only guards
				// reading the flag.
				Thread.sleep(100L);
			} catch (InterruptedException interruptedException) {
			}
		}
	}

	private static void closePackStream(OutputStream targetStream) {

		try {
			if (packStream != null) {
				packStream.close();
			}
		} catch (Exception comException) {
		}

		packReader = null;
		packStream = null;
		resourceFileIds = null;
		resourceOffsets = null;
	}

	public static final Image getImage(int resourceKey) {
		if (resourceKey == -1)
			return null;
		// The key packs two values: the low 16 bits are the image index and the high bits are the
		// palette index. For example, 0x00030005 gives image 5 with palette 3, and -1 means no
		// image.
		return createImage(resourceKey & 0xFFFF, resourceKey >> 16);
	}

	public static final Image createImage(int arrayIndex, int paletteIndex) {
		byte[] paletteResource = null;

		if (arrayIndex == -1)
			return null;
		if (resourceCache[1][arrayIndex] == null)
			loadResource(1, arrayIndex);

		Image resultImage;

		if ((resourceFlags[resourceBaseIndex[1] + arrayIndex] & 0x20) != 0) {
			byte[] imageData = (byte[]) resourceCache[1][arrayIndex];
			byte[] backup = null;
			int backupLength = 0;

			// the palette is patched into the raw image bytes at offset 41 before decoding
			if (paletteIndex != 0) {
				paletteResource = getResourceBytes(6, paletteIndex);
				backupLength = paletteResource.length;
				backup = new byte[backupLength];
				// The bytes being overwritten are saved first, so the cached image data keeps its
				// original palette once decoding is done.
				System.arraycopy(imageData, 41, backup, 0, backupLength);
				System.arraycopy(paletteResource, 0, imageData, 41, backupLength);
			}

			resultImage = Image.createImage(imageData, 0, imageData.length);

			if (paletteIndex != 0) {
				// The saved palette bytes are restored so the next caller decodes from the
				// unmodified data.
				System.arraycopy(backup, 0, imageData, 41, backupLength);
			}
		} else {
			resultImage = (Image) resourceCache[1][arrayIndex];
		}

		return resultImage;
	}

	public static final byte[] getResourceBytes(int resourceType, int arrayIndex) {
		if (resourceCache[resourceType][arrayIndex] == null)
			loadResource(resourceType, arrayIndex);
		return (byte[]) resourceCache[resourceType][arrayIndex];
	}

	public static final InputStream openResourceStream(int resourceType, int arrayIndex) {
		InputStream inputStream;
		byte flags = resourceFlags[resourceBaseIndex[resourceType] + arrayIndex];

		// An entry that is file-backed and not yet cached is streamed straight from its file
		// without being stored in the cache.
		if ((flags & 8) == 0 && (flags & 2) != 0) {
			inputStream = resourceClass.getResourceAsStream("/" + arrayIndex + fileExtensions[resourceType]);
		} else {
			inputStream = new ByteArrayInputStream(getResourceBytes(resourceType, arrayIndex));
		}

		return inputStream;
	}

	/**
	 * The index file /1.rpk holds, for each type from 1 up, a count followed by that many (offset,
	 * pack file id) pairs; arrays get count + 1 slots so entries are stored from index 1 and slot
	 * 0 stays zero.
	 */
	public static final void readPackIndex() throws IOException {
		InputStream inputStream = resourceClass.getResourceAsStream("/1.rpk");
		DataInputStream dataInputStream = new DataInputStream(inputStream);
		resourceOffsets = new int[resourceCounts.length][];
		resourceFileIds = new byte[resourceCounts.length][];

		for (int resourceType = 1; resourceType < resourceCounts.length; resourceType++) {
			int count = dataInputStream.readInt();
			resourceOffsets[resourceType] = new int[count + 1];
			resourceFileIds[resourceType] = new byte[count + 1];

			for (int i = 1; i <= count; i++) {
				resourceOffsets[resourceType][i] = dataInputStream.readInt();
				resourceFileIds[resourceType][i] = dataInputStream.readByte();
			}
		}

		dataInputStream.close();
	}

	public static final void loadPackedResource(int resourceType, int arrayIndex) {

		try {
			int flatIndex = resourceBaseIndex[resourceType];
			byte flags = resourceFlags[flatIndex + arrayIndex];

			if ((flags & 8) == 0) {
				if ((flags & 0x40) == 0) {
					throw new IOException("err res:" + resourceType + "," + arrayIndex);
				}

				if (resourceOffsets == null) {
					readPackIndex();
				}

				// An entry's bytes run from its own offset to the next entry's offset. A negative
				// end offset gives the length directly as its magnitude, and a negative start
				// offset means the end offset is itself the length.
				int startOffset = resourceOffsets[resourceType][arrayIndex];
				int endOffset = resourceOffsets[resourceType][arrayIndex + 1];
				byte[] packFileId = resourceFileIds[resourceType];

				// The open pack stream is reused while consecutive entries come from the same pack
				// file id, and is replaced as soon as a different id is needed.
				if (packStream == null || currentPackId != packFileId[arrayIndex]) {
					if (packStream != null) {
						packStream.close();
						packStream = null;
					}

					packStream = resourceClass.getResourceAsStream("/" + packFileId[arrayIndex] + ".rpk");
					packReader = new DataInputStream(packStream);
				}

				currentPackId = resourceFileIds[resourceType][arrayIndex];
				byte[] buffer;
				int bytesToRead;

				if (endOffset < 0) {
					buffer = new byte[-endOffset];
					bytesToRead = -endOffset;
				} else if (startOffset < 0) {
					buffer = new byte[endOffset];
					bytesToRead = endOffset;
				} else {
					buffer = new byte[endOffset - startOffset];
					bytesToRead = endOffset - startOffset;
				}

				// Bytes are read from the stream's current position with no seek, so entries of
				// one pack file must be requested in the order they are stored. Switching pack
				// files reopens the stream at its start.
				packReader.readFully(buffer, 0, bytesToRead);

				// entries flagged 0x20 keep their raw bytes even when they are images
				int cacheKind = resourceType;
				if ((flags & 0x20) != 0) {
					cacheKind = 0;
				}

				switch (cacheKind) {
				case 1:
					resourceCache[resourceType][arrayIndex] = Image.createImage(buffer, 0, bytesToRead);
					break;
				default:
					resourceCache[resourceType][arrayIndex] = buffer;
					break;
				}

				resourceFlags[flatIndex + arrayIndex] |= 8;
			}
		} catch (Exception ex) {
			return;
		}
	}

	public static final void loadResource(int resourceType, int arrayIndex) {

		try {
			int flatIndex = resourceBaseIndex[resourceType] + arrayIndex;
			byte flags = resourceFlags[flatIndex];

			if ((flags & 8) == 0) {
				if ((flags & 2) != 0) {
					StringBuffer resourceName = new StringBuffer(8);
					resourceName.append("/");
					resourceName.append(arrayIndex);
					resourceName.append(fileExtensions[resourceType]);

					switch (resourceType) {
					case 1:
						// A type-1 entry flagged 0x20 falls through to the default case and is
						// cached as raw bytes, so createImage can patch a palette into it before
						// decoding.
						if ((flags & 0x20) == 0) {
							resourceCache[1][arrayIndex] = Image.createImage(resourceName.toString());
							break;
						}

					default:
						resourceCache[resourceType][arrayIndex] = readResourceBytes(resourceName.toString());
						break;
					}
				} else if ((flags & 0x40) != 0) {
					// loadPackedResource marks the entry cached itself, once it has been read.
					loadPackedResource(resourceType, arrayIndex);
					return;
				} else {
					throw new IOException("err res:" + resourceType + "," + arrayIndex);
				}

				// Flag 8 marks the entry as cached, and later calls return early until
				// unloadResource clears it.
				resourceFlags[flatIndex] |= 8;
			}
		} catch (Exception ex) {
			return;
		}
	}

	public static final byte[] readResourceBytes(String resourcePath) throws IOException {
		int bufferSize = 5120;
		byte[] buffer = new byte[bufferSize];
		InputStream inputStream = resourceClass.getResourceAsStream(resourcePath);
		DataInputStream dataInputStream = new DataInputStream(inputStream);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		int bytesRead;

		while ((bytesRead = dataInputStream.read(buffer, 0, buffer.length)) > 0) {
			outputStream.write(buffer, 0, bytesRead);
		}

		inputStream.close();
		return outputStream.toByteArray();
	}

	public static final boolean unloadResource(int resourceType, int arrayIndex) {

		if (arrayIndex == -1)
			return false;

		if (resourceCache[resourceType][arrayIndex] != null) {
			int flatIndex = resourceBaseIndex[resourceType] + arrayIndex;
			resourceCache[resourceType][arrayIndex] = null;
			// Clearing flag 8 together with the cache slot makes the next access load the entry
			// again.
			resourceFlags[flatIndex] &= ~8;
			return true;
		}

		return false;
	}

	public static final void loadInBackground() {
		try {
			GameMIDletWSOP root = rootMidlet;
			int loadResult = preloadResources();
			root.startGameOrError(loadResult, (String) null);
		} catch (RecordStoreFullException recordStoreFullException) {
			rootMidlet.startGameOrError(4, (String) null);
		} catch (RecordStoreException recordStoreException) {
			rootMidlet.startGameOrError(3, (String) null);
		} catch (Exception ex) {
			rootMidlet.startGameOrError(2, (String) null);
		}
	}

	public static final void setLoadPaused(boolean pause) {
		synchronized (loadLock) {
			loadPaused = pause;
		}
	}

	public static final void attachCanvas(GameMIDletWSOP midlet, GameCanvas canvas) {
		instance = midlet;
		GameMIDletWSOP.canvas = canvas;
		GameMIDletWSOP.canvas.setFullScreenMode(true);
		screenWidth = ((Displayable) GameMIDletWSOP.canvas).getWidth();
		screenHeight = GameMIDletWSOP.canvas.getHeight();
		centerX = screenWidth >> 1;
		clipRects[0][0] = 0;
		clipRects[0][1] = 0;
		clipRects[1][0] = screenWidth;
		clipRects[1][1] = screenHeight;

		// The back buffer is created only when soundOn is set.
		if (soundOn) {
			backBuffer = Image.createImage(screenWidth, screenHeight);
			backGraphics = backBuffer.getGraphics();
		}
	}

	public static final void runGameLoop() {
		if (suspended) {
			return;
		}

		lastFrameTime = System.currentTimeMillis();
		Thread thread = Thread.currentThread();

		try {
			// The loop runs only while this thread is still gameThread. Replacing or clearing that
			// field ends the loop after the current frame.
			while (thread == gameThread) {
				++loopFrames;

				if (pauseRequested) {
					handlePauseRequest();
				}

				if (!suspended) {
					updateFrame();
				}

				canvas.repaint();

				try {
					Thread.sleep(5L);
				} catch (Exception exp) {
				}

				long currentTime = System.currentTimeMillis();
				frameDelta = (int) (currentTime - lastFrameTime);
				// Clamping to zero keeps a clock that steps backwards from producing a negative
				// delta.
				frameDelta = Math.max(0, frameDelta);
				lastFrameTime = currentTime;

				// Each frame is padded up to frameDelayMs. With 100 ms and a 30 ms frame, the
				// thread sleeps for another 70 ms; the pad counts in this frame's delta, and the
				// next frame is timed from its end.
				if (frameDelta < frameDelayMs) {
					try {
						Thread.sleep(frameDelayMs - frameDelta);
					} catch (InterruptedException exp) {
					}
					lastFrameTime = System.currentTimeMillis();
					frameDelta += (int) (lastFrameTime - currentTime);
				}

				if (mapCount == 3) {
					checkFrameTime();
				}
			}
		} catch (Exception ex) {
			instance.showTitledMessageScreen(21, errorPrefix + ex, "EXCEPTION");
		}
	}

	private static void updateFrame() {
		if (mapCount == 3) {
			updateTimer();
			checkFrameTime();
			return;
		}

		if (mapCount == 6) {
			scrollBy(frameDelta);
			if (logoTime == 3250) {
				clearDialog();
				startTitle(1, 2500);
				return;
			}
		} else if (mapCount != 1 && mapCount != 2) {
			if (updateMenuSlide()) {
				suspendGame();
			}
		} else if (stepIndex < stepDelays.length - 1) {
			switch (stepIndex) {
			case 1:
				mapCount = 2;
				if (titleHintImage == null) {
					titleHintImage = getImage(8);
				}
				break;
			default:
				break;
			}

			try {
				Thread.sleep(50L);
			} catch (Exception exp) {
			}

			++stepTimer;
			// A step advances once its tick count passes its delay. Reaching the final step builds
			// the menu and stops the splash sequence.
			if (stepTimer > stepDelays[stepIndex]) {
				stepTimer = 0;
				if (stepIndex < stepDelays.length - 1) {
					++stepIndex;
					if (stepIndex >= stepDelays.length - 1) {
						instance.buildMenu();
						canvas.repaint();
						return;
					}
				}
			}
		}
	}

	private static void handlePauseRequest() {
		pauseRequested = false;
		keysDown = 0;
		keysPressed = 0;
		keysReleased = 0;
		if (mapCount != 7) {
			SoundPlayer.stopAll();
			if (mapCount == 3) {
				instance.showScreen(17);
				return;
			}
			if (noticeText != null) {
				keysDown = 0;
				keysPressed = 0;
				keysReleased = 0;
				// The current state is saved so that the next key press in state 7 can restore it.
				savedState = mapCount;
				mapCount = 7;
			}
		}
	}

	private static void checkMenuKey() {
		if (audioFlags[0] && (mapCount == 1 || mapCount == 2)) {
			playSound(1);
		}
	}

	private static void checkFrameTime() {
		if (showMaxTickTime) {
			maxTickTime = Math.max(frameDelta, maxTickTime);
		}

		// A frameTimeLimit of zero or less turns this frame-time limit off.
		if (frameTimeLimit > 0 && frameDelta > frameTimeLimit) {
			pauseRequested = false;
			instance.showScreen(17);
		}
	}

	public static final boolean updateMenuSlide() {
		if (instance.currentScreen == 15) {
			return false;
		}
		boolean flag = true;
		if (menuSliding) {
			slideOffset -= 10;
			if (slideOffset <= 0) {
				slideOffset = 0;
				setMenuSliding(false);
			}
			flag = false;
		}
		return flag;
	}

	public static final void suspendGame() {
		keysDown = 0;
		keysPressed = 0;
		keysReleased = 0;
		suspended = true;
	}

	public static final void resumeGame() {
		suspended = false;

		if (mapCount == 4) {
			pauseRequested = false;
		}
	}

	public static final void startThread() {
		if (gameThread == null) {
			suspended = false;
			gameThread = new Thread(canvas);
			gameThread.start();
		}
	}

	private static void drawLoadingText(Graphics graphics) {
		graphics.setClip(0, 0, screenWidth, screenHeight);
		graphics.setColor(0);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		resetCustomFont();

		// The first call only wraps the text, so the message first appears on the following frame.
		if (messageLines == null) {
			messageLines = wrapText(noticeText, screenWidth - 24);
		} else {
			int lineY = (screenHeight >> 1) - lineHeight * (messageLines.length - 1);
			for (int lineIndex = 0; lineIndex < messageLines.length; lineIndex++) {
				drawText(graphics, messageLines[lineIndex], centerX, lineY, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF);
				lineY += lineHeight;
			}
		}
	}

	public static final void paintScene(Graphics graphics) {
		try {

			if (mapCount == 3) {
				paintMap(graphics);

				if (showMaxTickTime) {
					graphics.setColor(0xFFFFFF);
					graphics.drawString("max tick: " + maxTickTime, 3, 3, Graphics.TOP | Graphics.LEFT);
				}
			} else if (mapCount == 1 || mapCount == 2) {
				graphics.setColor(0);
				graphics.fillRect(0, 0, screenWidth, screenHeight);
				drawTitleImage(graphics);

				if (mapCount == 2 && titleHintImage != null) {
					graphics.drawImage(titleHintImage, screenWidth >> 1, screenHeight - titleHintImage.getHeight() - 10, Graphics.TOP | Graphics.HCENTER);
				}
			} else if (mapCount == 5) {
				graphics.setColor(0);
				graphics.fillRect(0, 0, screenWidth, screenHeight);
				Image image;
				if ((image = getImage(2)) != null) {
					int imageWidth = image.getWidth();
					int imageHeight = image.getHeight();
					// The right shift applies to the sum, and the image y uses (progressY -
					// imageHeight) >> 1. With a height of 320 and an image 100 tall, progressY is
					// 220 and the image is drawn at y 60.
					int progressY = ((screenHeight + imageHeight >> 1) + 10);
					drawImageRegion(graphics, image, clipRects, centerX - (imageWidth >> 1), progressY - imageHeight >> 1, imageWidth,
							imageHeight, 0, 0, 0);
					drawProgressBar(graphics, 10, progressY, screenWidth - 20, 10);
				}
			} else if (mapCount == 4) {
				paintScreen(graphics);
			} else if (mapCount == 6) {
				graphics.setColor(0);
				graphics.fillRect(0, 0, screenWidth, screenHeight);
				drawWobble(graphics);
			}

			graphics.setClip(0, 0, screenWidth, screenHeight);
			int panelWidth = screenWidth;
			int panelY = screenHeight - itemSpacing;

			// the soft key panel slides out of view in state 16
			if (instance.currentScreen == 16) {
				panelY = screenHeight - itemSpacing;

				// For the first 20 frames the panel stays put. After that it moves down one pixel
				// per frame, and painting stops once it is fully below the screen.
				if (panelSlide > 20) {
					panelY += panelSlide - 20;
				}

				if (panelY > screenHeight) {
					return;
				}

				++panelSlide;
			}

			graphics.setClip(0, panelY, panelWidth, itemSpacing);
			int panelHeight = panelY;
			String leftText = null;
			String rightText = null;
			if (leftCommand != null) {
				leftText = leftLabel;
			}
			if (rightCommand != null) {
				rightText = rightLabel;
			}

			int textY = 0;
			setCustomFont(hud);

			if (instance.currentScreen == 1 || instance.currentScreen == 16) {
				drawSeparatorBar(graphics, panelHeight);
			}

			// The text is centred vertically in the panel by halving the space left after
			// subtracting textHeight.
			int textYOffset = panelHeight + (itemSpacing - textHeight >> 1);

			if (leftText != null) {
				drawText(graphics, leftText, 5, textYOffset, Graphics.LEFT | Graphics.TOP, 0xFFFFFF);
			}
			if (rightText != null) {
				drawText(graphics, rightText, screenWidth - 5, textYOffset, Graphics.RIGHT | Graphics.TOP, 0xFFFFFF);
			}

			if (mapCount == 7) {
				drawLoadingText(graphics);
			}
		} catch (Exception ex) {
			return;
		}
	}

	public static final void drawImageRegion(Graphics graphics, Image image, int[][] clipRectBounds, int x, int y, int width, int height,
			int regionX, int regionY, int transform) {
		graphics.drawRegion(image, regionX, regionY, width, height, transform, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public static final void resetGame() {
		suspended = false;
		gamePhase = -1;
		state = 15;
		mapCount = 4;
		System.gc();
	}

	public static final void requestPause() {
		pauseRequested = true;
		suspendGame();
	}

	public static final void resumeAfterPause() {
		resumeGame();
	}

	public static final void keyPressed(int keyCode) {
		try {
			if (mapCount == 5) {
				return;
			}

			if (handleSystemKey(keyCode, canvas)) {
				return;
			}

			if (mapCount == 3) {
				if (suspended) {
					return;
				}
				if (fastMode) {
					return;
				}

				int gameAction = mapGameAction(keyCode,
						canvas.getGameAction(keyCode));

				switch (gameAction) {
				case Canvas.LEFT:
					keysDown |= 4;
					keysPressed |= 4;
					break;
				case Canvas.RIGHT:
					keysDown |= 8;
					keysPressed |= 8;
					break;
				case Canvas.UP:
					keysDown |= 1;
					keysPressed |= 1;
					break;
				case Canvas.DOWN:
					keysDown |= 2;
					keysPressed |= 2;
					break;
				case Canvas.FIRE:
					keysDown |= 16;
					keysPressed |= 16;
					break;
				default:
					break;
				}

				if (keyCode == Canvas.KEY_NUM1) {
					inputFlag = false;
					cameraSeat = 0;
				} else if (keyCode == Canvas.KEY_NUM3) {
					inputFlag = false;
					cameraSeat = 3;
				}

				// digit keys 0-9 use bits 5 to 14
				if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
					// Shift binds looser than +, so this is 1 << (5 + digit). '0' maps to 32 and
					// '9' maps to 16384, which stays below the '#' bit (32768) and the '*' bit
					// (65536).
					int mappedCode = 1 << 5 + (keyCode - Canvas.KEY_NUM0);
					keysDown |= mappedCode;
					keysPressed |= mappedCode;
					return;
				}

				switch (keyCode) {
				case Canvas.KEY_STAR:
					keysDown |= 65536;
					keysPressed |= 65536;
					break;
				case Canvas.KEY_POUND:
					keysDown |= 32768;
					keysPressed |= 32768;
					break;
				}
			} else if (mapCount == 4) {
				handleKeyPress(keyCode);
			} else if (mapCount == 7) {
				mapCount = savedState;
				resumeGame();
				checkMenuKey();
			}
		} catch (Exception ex) {
			return;
		}
	}

	public static final int mapGameAction(int keyCode, int gameAction) {
		switch (keyCode) {
		case Canvas.KEY_NUM2:
			gameAction = Canvas.UP;
			break;
		case Canvas.KEY_NUM8:
			gameAction = Canvas.DOWN;
			break;
		case Canvas.KEY_NUM4:
			gameAction = Canvas.LEFT;
			break;
		case Canvas.KEY_NUM6:
			gameAction = Canvas.RIGHT;
			break;
		// Key '5' acts as FIRE, alongside keys 2, 4, 6 and 8 acting as directions.
		case Canvas.KEY_NUM5:
			gameAction = Canvas.FIRE;
			break;
		}
		return gameAction;
	}

	public static final void keyReleased(int keyCode) {
		if (mapCount == 3) {
			int gameAction = mapGameAction(keyCode,
					canvas.getGameAction(keyCode));
			switch (gameAction) {
			case Canvas.LEFT:
				keysReleased |= 4;
				// Released keys are added to keysReleased and removed from keysPressed, while
				// keysDown keeps the bit.
				keysPressed &= ~4;
				break;
			case Canvas.RIGHT:
				keysReleased |= 8;
				keysPressed &= ~8;
				break;
			case Canvas.UP:
				keysReleased |= 1;
				keysPressed &= ~1;
				break;
			case Canvas.DOWN:
				keysReleased |= 2;
				keysPressed &= ~2;
				break;
			case Canvas.FIRE:
				keysReleased |= 16;
				keysPressed &= ~16;
				break;
			default:
				break;
			}

			if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
				int mappedCode = 1 << 5 + (keyCode - Canvas.KEY_NUM0);
				keysReleased |= mappedCode;
				keysPressed &= ~mappedCode;
			} else {
				switch (keyCode) {
				case Canvas.KEY_STAR:
					keysReleased |= 65536;
					keysPressed &= ~65536;
					break;
				case Canvas.KEY_POUND:
					keysReleased |= 32768;
					keysPressed &= ~32768;
					break;
				}
			}
		}
	}

	public static final void startTitle(int soundIndex, int delayMs) {
		setCursorImage(true);
		for (int i = 0; i < stepCount; i++) {
			if (bypassIntro) {
				stepDelays[i] = 1;
			} else {
				// Step delays shrink with the index. Step 0 waits 35 ticks, step 1 waits 17 and
				// step 2 waits 11, unless bypassIntro forces every step to 1.
				stepDelays[i] = 35 / (i + 1);
			}
		}
		if (audioFlags[0]) {
			playSound(soundIndex);
		}
		canvas.addMenuCommand(instance.firstChoiceCommand);
		canvas.addMenuCommand(instance.secondChoiceCommand);
		mapCount = 1;
	}

    public static int counter = 0;

    public static final int[] choices01 = { 0, 1 };

    public static BitmapFont customFont;

    public static Font font;

    public static boolean useCustomFont;

    public static Image frameImage;

    public static Image arrowLeftImage;

    public static Image arrowRightImage;

    public static Image imgButton;

    public static Image leftPanelImage;

    public static Image rightPanelImage;

    public static Image imgFrame;

    public static Image imgNumber;

    public static Image imgTitle;

    public static int arrowWidth;

    public static int arrowPadding;

    public static int arrowHeight;

    public static int arrowSpan;

    public static int cursorY;

    public static int minBid;

    public static Image buttonLeftImage;

    public static Image buttonMidImage;

    public static Image buttonRightImage;

    public static int dealCount;

    public static int tileHeight;

    public static Image shadowImage;

    public static int cursorWidth;

    public static int cursorHeight;

    public static Image backgroundImage2;

    public static int logoWidth;

    public static int logoHeight;

    public static int frameHeight;

    public static int animStep;

    public static int badgeWidth;

    public static Image barImage2;

    public static Image bannerImage2;

    public static Image leftBarImage;

    public static Image hintImage;

    public static Image slotFrameImage;

    public static Image labelImage;

    public static Image leftArrowImage;

    public static Image rightArrowImage;

    public static Image digitImage;

    public static Image barImage;

    public static Image counterSheet;

    public static Image emptyIcon;

    public static Image badgeImage;

    public static Image cornerImage;

    public static Image crownImage;

    public static Image bannerImage;

    public static Image cornerRight;

    public static Image bannerLeftImage;

    public static Image bannerRightImage;

    public static int rowHeight;

    public static int rowSpan;

    public static BitmapFont dataFile;

    public static final int[] characterImageIds;

    public static final int[] characterPalettes;

    public static Image[][] characterFrames;

    public static Image[] backgroundImages;

    public static boolean commandsVisible;

    public static BitmapFont infoData;

    public static Image footerImage;

    public static String[] menuSubItems;

    public static boolean menuActive;

    public static boolean menuModal;

    public static int selectedIndex;

    public static int listBottom;

    public static int visibleRows;

    public static int menuType;

    public static boolean isSoundMenu;

    public static int textWidth;

    public static int cappedRows;

    public static boolean scrollDown;

    public static int bottomBarHeight;

    public static final void enterMainMenu()
    {
        mapCount = 6;
        canvas.addMenuCommand(instance.firstChoiceCommand);
        canvas.addMenuCommand(instance.secondChoiceCommand);
        if (audioFlags[0]) playSound(0);
    }

    public static final void drawTitleImage(Graphics graphics)
    {
        int imageWidth = backgroundImages[0].getWidth();
        int imageHeight = backgroundImages[0].getHeight();
        graphics.drawImage(backgroundImages[0], screenWidth >> 1, screenHeight >> 1,
                Graphics.VCENTER | Graphics.HCENTER);
    }

    public static final void paintScreen(Graphics graphics)
    {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        if (menuType == 15)
        {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
        }
        else if (backgroundImages[0] != null)
        {
            drawTitleImage(graphics);
        }
        else
        {
            graphics.setColor(0x55);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
        }

        if (isReady())
        {
            resetCustomFont();
            drawMenuList(graphics);
        }
    }

    public static final void handleKeyPress(int keyCode)
    {
        boolean handled;
        // A key is repainted only when handleMenuKey reports it as consumed.
        if (handled = handleMenuKey(keyCode, mapGameAction(keyCode, canvas.getGameAction(keyCode))))
            canvas.repaint();
    }

    public static final boolean isReady()
    {
        return menuActive;
    }

    public static final boolean isMenuOpen()
    {
        return menuActive && !menuModal;
    }

    public static final void setPaused(boolean visible)
    {
        GameMIDletWSOP.commandsVisible = visible;
    }

    public static final void showMessage(String title, String text, Image icon, int type)
    {
        GameMIDletWSOP.menuType = type;
        // Types 2, 7 and 8 draw left and right arrows on the selected item instead of title
        // markers.
        isSoundMenu = GameMIDletWSOP.menuType == 2 || GameMIDletWSOP.menuType == 7
                || GameMIDletWSOP.menuType == 8;
        GameMIDletWSOP.menuTitle = title;
        // This leaves a 12-pixel margin on each side, matching the x = 12 used when the text is
        // drawn.
        textWidth = screenWidth - 24;
        resetCustomFont();
        menuItems = wrapText(text, textWidth);
        menuSubItems = null;
        menuActive = true;
        menuModal = true;
        GameMIDletWSOP.footerImage = icon;
    }

    public static final void showList(String title, String[] items, String subText, boolean i,
            Image icon, int type)
    {
        GameMIDletWSOP.menuType = type;
        isSoundMenu = GameMIDletWSOP.menuType == 2 || GameMIDletWSOP.menuType == 7
                || GameMIDletWSOP.menuType == 8;
        GameMIDletWSOP.menuTitle = title;
        GameMIDletWSOP.menuItems = items;
        resetCustomFont();
        if (subText != null)
        {
            textWidth = screenWidth - 24;
            menuSubItems = wrapText(subText, textWidth);
        }
        else
        {
            menuSubItems = null;
        }
        menuActive = true;
        GameMIDletWSOP.menuModal = i;
        GameMIDletWSOP.footerImage = icon;
    }

    public static final void initMenuLayout(boolean centered)
    {
        scrollOffset = 0;
        listBottom = screenHeight;
        // Rows fit under a 24-pixel margin and one button height. For example, a 320-pixel screen
        // with 40-pixel buttons and 16-pixel lines gives (320 - 24 - 40) / 16 = 16 rows.
        visibleRows = (listBottom - 24 - imgButton.getHeight()) / lineHeight;
    }

    public static final int getSelectedIndex()
    {
        return selectedIndex;
    }

    public static final void setSelectedIndex(byte index)
    {
        GameMIDletWSOP.selectedIndex = index;
    }

    public static final String getSelectedLabel()
    {
        return menuItems[selectedIndex];
    }

    public static final void setMenuSliding(boolean sliding)
    {
        if (sliding != GameMIDletWSOP.menuSliding)
        {
            GameMIDletWSOP.menuSliding = sliding;
            // Only the switch from off to on calls resumeGame; ending the slide does not.
            if (sliding) resumeGame();
        }
    }

    public static final boolean handleMenuKey(int keyCode, int action)
    {
        boolean consumed = true;
        Command command = null;
        // UP or DOWN on a non-modal carousel starts a slide animation; it is refused while one is
        // already running or when there is nothing to scroll to.
        if (!menuModal && (action == 1 || action == 6))
        {
            // Returning false leaves the key unhandled, so handleKeyPress does not repaint.
            if (menuSliding || menuItems.length <= 1) return false;
            setMenuSliding(true);
            // The slide starts one band away (a third of the button height) and is counted down
            // elsewhere to zero.
            slideOffset = imgButton.getHeight() / 3;
            consumed = false;
        }
        if (autoPlay && keyCode == Canvas.KEY_NUM0)
        {
            instance.applyCheatBonus();
            return true;
        }
        if (cheatsEnabled && keyCode == Canvas.KEY_STAR)
        {
            autoPlay = !autoPlay;
            return false;
        }
        switch (action)
        {
            case 1:
                scrollDown = false;
                --selectedIndex;
                if (menuModal)
                {
                    if (selectedIndex < 0) selectedIndex = 0;
                }
                else
                {
                    // Non-modal lists wrap around: stepping above index 0 moves to the last item.
                    if (selectedIndex < 0) selectedIndex += menuItems.length;
                    if (scrollOffset > 0) --scrollOffset;
                }
                try
                {
                    Thread.sleep(20L);
                }
                catch (Exception ex)
                {
                }

                break;
            case 6:
                scrollDown = true;
                ++selectedIndex;
                if (menuModal)
                {
                    // Modal text stops once the last page is in view: the highest index is length
                    // minus visibleRows. For example, 10 lines with 4 visible rows stop at index
                    // 6.
                    if (selectedIndex >= menuItems.length - visibleRows + 1) --selectedIndex;
                }
                else
                {
                    // Stepping past the last item wraps back to index 0.
                    if (selectedIndex >= menuItems.length) selectedIndex -= menuItems.length;
                    if (scrollOffset < visibleRows - 1) ++scrollOffset;
                }
                try
                {
                    Thread.sleep(20L);
                }
                catch (Exception ex)
                {
                }

                break;
            case 5:
                if (menuType == 2)
                    command = instance.optionsOkCommand;
                else if (menuType == 23)
                {
                    if (autoPlay) instance.adjustSlotValue(true);
                }
                else if (menuType == 24)
                {
                    if (autoPlay) instance.adjustFixedSlot(true);
                }
                else
                    instance.adjustOption(selectedIndex, true);
                break;
            case 2:
                if (menuType == 2)
                    command = instance.optionsOkCommand;
                else if (menuType == 23)
                {
                    if (autoPlay) instance.adjustSlotValue(false);
                }
                else if (menuType == 24)
                {
                    if (autoPlay) instance.adjustFixedSlot(false);
                }
                else
                    instance.adjustOption(selectedIndex, false);
                break;
            case 8:
                // BACK is ignored in state 11 while no log text has been entered.
                if ((instance.currentScreen != 11) || (instance.currentScreen == 11 && nameBuffer != null))
                    command = instance.okCommand;
                break;
            default:
                consumed = false;
        }
        // State 11 takes numeric text entry: digits are typed, the clear key or LEFT deletes
        if (instance.currentScreen == 11)
        {
            if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9)
            {
                consumed = instance.handleKeyInput(keyCode);
                // A digit keystroke never fires a command, even if the action switch above chose
                // one.
                command = null;
            }
            else
            {
                // In state 11, LEFT deletes a character except when it comes from the 6 key
                // (KEY_NUM6), so that key can still be typed as a digit.
                if (keyCode == -8 || (action == Canvas.LEFT && keyCode != Canvas.KEY_NUM6))
                    consumed = instance.deleteLastChar();
            }
        }
        if (command != null)
        {
            instance.commandAction(command, canvas);
            // After a command runs, the key reports as unhandled, so this method does not trigger
            // a repaint.
            consumed = false;
        }
        return consumed;
    }

    public static final void loadSprites()
    {
        try
        {
            byte[] sprites = getResourceBytes(5, 2);
            Image image = getImage(33);
            infoData = new BitmapFont();
            infoData.load(sprites);
            infoData.image = image;
            unloadResource(5, 2);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // If the first font fails to load, infoData stays null and this line throws.
        lineHeight = infoData.height;
        hud = infoData;
        byte[] sprites = getResourceBytes(5, 1);
        Image image = getImage(30);
        dataFile = new BitmapFont();
        dataFile.load(sprites);
        dataFile.image = image;
        unloadResource(5, 1);
    }

    public static final void loadAllImages()
    {
        if (imgButton == null)
        {
            backgroundImage = getImage(3);
            frameImage = getImage(4);
            imgButton = getImage(5);
            leftPanelImage = getImage(41);
            rightPanelImage = getImage(42);
            buttonImage = getImage(43);
            imgFrame = getImage(44);
            arrowLeftImage = getImage(6);
            arrowRightImage = getImage(7);
            imgNumber = getImage(34);
            imgTitle = getImage(35);
            cursorImage = getImage(36);
            bannerRightImage = getImage(38);
            bannerLeftImage = getImage(37);
            itemSpacing = imgButton.getHeight() / 3;
            iconImage = getImage(71);
        }
        // imgButton acts as a loaded flag, so these shared images are fetched only once; the sizes
        // below are recomputed on every call.
        rowHeight = dataFile.charWidth('Q') * 8 + 2;
        rowSpan = bannerLeftImage.getHeight() * 3;
        backgroundImage2 = getImage(40);
        if (backgroundImage2 != null)
        {
            logoWidth = backgroundImage2.getWidth();
            logoHeight = backgroundImage2.getHeight();
        }
        buttonLeftImage = getImage(11);
        buttonMidImage = getImage(12);
        buttonRightImage = getImage(13);
        arrowWidth = buttonLeftImage.getWidth();
        arrowHeight = buttonLeftImage.getHeight();
        arrowPadding = buttonMidImage.getWidth();
        arrowSpan = arrowWidth + 2 * arrowPadding;
        shadowImage = getImage(14);
        dealCount = shadowImage.getWidth() / 4;
        tileHeight = shadowImage.getHeight();
        // Columns 1 and 2 reuse column 0's frame when their characterPalettes entry is not positive;
        // column 0 is always created.
        for (int i = 0; i < characterImageIds.length; ++i)
        {
            for (int col = 0; col < 3; ++col)
            {
                if (col > 0 && characterPalettes[col] <= 0)
                    characterFrames[i][col] = characterFrames[i][0];
                else
                    characterFrames[i][col] = createImage(characterImageIds[i], characterPalettes[col]);
            }
            unloadResource(1, characterImageIds[i]);
        }
        for (int idx = 0; idx < 3; ++idx)
        {
            unloadResource(6, characterPalettes[idx]);
        }
        cellWidth = characterFrames[0][0].getWidth() / 4;
        cellHeight = characterFrames[0][0].getHeight();
        int t = Math.max(dealCount, cellWidth);
        int t2 = Math.max(tileHeight, cellHeight);
        cursorWidth = cursorImage.getWidth();
        cursorHeight = cursorImage.getHeight();
        panelImage = getImage(21);
        Image spacer = getImage(20);
        bannerImage2 = getImage(22);
        bottomBarHeight = bannerImage2.getHeight();
        leftBarImage = getImage(24);
        hintImage = getImage(23);
        slotFrameImage = getImage(25);
        labelImage = getImage(39);
        leftArrowImage = getImage(26);
        rightArrowImage = getImage(27);
        digitImage = getImage(15);
        barImage2 = getImage(19);
        barImage = getImage(17);
        counterSheet = getImage(16);
        emptyIcon = createImage(16, 1);
        unloadResource(1, 16);
        unloadResource(6, 1);
        cardCellWidth = digitImage.getWidth();
        cardCellHeight = digitImage.getHeight();
        frameWidth = barImage.getWidth() / 4;
        frameHeight = barImage.getHeight();
        // The counter sheet is 13 equal cells wide; barImage and characterFrames sheets are 4 cells
        // wide.
        countWidth = counterSheet.getWidth() / 13;
        animStep = counterSheet.getHeight();
        badgeImage = getImage(18);
        badgeWidth = badgeImage.getWidth();
        final int dummyBadgeLocal = badgeImage.getHeight();
        lockImage = getImage(28);
        cornerImage = getImage(20);
        crownImage = getImage(29);
        cursorY = screenWidth - (arrowPadding + (arrowWidth >> 1) + (cardCellWidth << 1)
                + (cardCellWidth >> 1)) - 1;
        // Operator precedence makes this (screenHeight - bottomBarHeight) / 2 - arrowHeight / 2.
        minBid = (screenHeight - bottomBarHeight >> 1) - (arrowHeight >> 1);
        bannerImage = getImage(69);
        cornerRight = getImage(70);
        // Count how many middle tiles fit between the two side caps of the panel
        int calc = leftPanelImage.getWidth() + 4;
        final int secondLimit = screenWidth - calc;
        int localCount = 0;
        while (calc < secondLimit)
        {
            calc += imgButton.getWidth();
            ++localCount;
        }
        // For example, on a 240-pixel screen with a 20-pixel unit and 30-pixel tiles: calc starts
        // at 24, the limit is 216, and seven steps reach 234, so cappedRows = 7. The last tile
        // overruns and is clipped in drawLeftPanel.
        cappedRows = localCount;
        initMenuLayout(true);
    }

    public static final void drawLeftPanel(Graphics graphics, int startY)
    {
        final int leftX = 4;
        graphics.drawImage(leftPanelImage, leftX, startY, Graphics.TOP | Graphics.LEFT);
        int viewportX = leftX + leftPanelImage.getWidth();
        // The middle tiles are clipped between the two side caps; the clip is then restored from
        // clipRects, which must already be filled in.
        graphics.setClip(viewportX, startY, screenWidth - 2 * (leftPanelImage.getWidth() + 4), screenHeight);
        for (int i = 0; i < cappedRows; i++)
        {
            graphics.drawImage(buttonImage, viewportX, startY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(imgButton, viewportX, startY + buttonImage.getHeight(),
                    Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(imgFrame, viewportX,
                    startY + buttonImage.getHeight() + imgButton.getHeight(), Graphics.TOP | Graphics.LEFT);
            viewportX += imgButton.getWidth();
        }
        graphics.setClip(clipRects[0][0], clipRects[0][1], clipRects[1][0], clipRects[1][1]);
        final int rightX = screenWidth - (leftPanelImage.getWidth() + 4);
        graphics.drawImage(rightPanelImage, rightX, startY, Graphics.TOP | Graphics.LEFT);
    }

    public static final void drawSeparatorBar(Graphics graphics, int y)
    {
        final int bandHeight = imgButton.getHeight() / 3;
        graphics.setColor(0);
        graphics.fillRect(0, y, screenWidth, bandHeight);
        graphics.setColor(0xffffff);
        graphics.fillRect(0, y, screenWidth, 1);
        graphics.fillRect(0, y + bandHeight - 1, screenWidth, 1);
    }

    public static final void drawMenuList(Graphics graphics)
    {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        // firstDrawnIndex can go negative if scrollOffset exceeds selectedIndex; it is only used
        // for the "more above" arrow test and for the item loop bounds.
        int firstDrawnIndex = selectedIndex - scrollOffset;
        int lastDrawnIndex = selectedIndex - scrollOffset + visibleRows;
        int limitIndex = Math.min(lastDrawnIndex, GameMIDletWSOP.menuItems.length);
        final int bandHeight = imgButton.getHeight() / 3;
        final int centerX = screenWidth >> 1;
        int textY = bandHeight + (bandHeight >> 1);
        if (menuTitle != null)
        {
            drawText(graphics, menuTitle, centerX, textY - (textHeight >> 1), Graphics.TOP | Graphics.HCENTER, 0xffffff);
        }
        if (isMenuOpen())
        {
            final int arrowLeftX = 4 + leftPanelImage.getWidth();
            final int arrowRightX = screenWidth - 4 - leftPanelImage.getWidth();
            int baseHeight = imgFrame.getHeight() + buttonImage.getHeight() + 10;
            drawLeftPanel(graphics, screenHeight - bandHeight * 3 - itemSpacing - baseHeight);
            // The carousel shows at most three bands; shorter lists fill only the bottom ones (m
            // >= 3 - visible).
            int visible = GameMIDletWSOP.menuItems.length < 3 ? GameMIDletWSOP.menuItems.length : 3;
            int startOffset;
            if (visible == 1)
            {
                graphics.setClip(0, screenHeight - bandHeight * 2 - itemSpacing - baseHeight
                        + buttonImage.getHeight(), screenWidth, bandHeight * visible);
                startOffset = screenHeight - bandHeight * 3 + (bandHeight >> 1) - itemSpacing - baseHeight
                        + buttonImage.getHeight();
            }
            else
            {
                graphics.setClip(0, screenHeight - bandHeight * visible - itemSpacing - baseHeight
                        + buttonImage.getHeight(), screenWidth, bandHeight * visible);
                startOffset = screenHeight - bandHeight * (visible + 1) + (bandHeight >> 1) - itemSpacing
                        - baseHeight + buttonImage.getHeight();
            }
            graphics.setColor(0xffffff);
            // While scrolling, an extra entry slides in above or below the carousel
            if (menuSliding)
            {
                if (scrollDown)
                {
                    int shiftedY = startOffset + slideOffset;
                    // With three bands visible this reaches selectedIndex - 2, the item sliding in
                    // from above; it wraps once, which assumes the list has at least two items.
                    int itemIndex = selectedIndex + (3 - visible - 1 - 1);
                    if (itemIndex < 0)
                    {
                        itemIndex += GameMIDletWSOP.menuItems.length;
                    }
                    else if (itemIndex >= GameMIDletWSOP.menuItems.length)
                    {
                        itemIndex -= GameMIDletWSOP.menuItems.length;
                    }
                    drawText(graphics, GameMIDletWSOP.menuItems[itemIndex], centerX,
                            shiftedY - (textHeight >> 1), Graphics.TOP | Graphics.HCENTER, 0xffffff);
                    graphics.drawImage(imgNumber, arrowLeftX, shiftedY, Graphics.VCENTER | Graphics.LEFT);
                    graphics.drawImage(imgNumber, arrowRightX - imgNumber.getWidth(), shiftedY, Graphics.VCENTER | Graphics.LEFT);
                    startOffset += slideOffset;
                }
                else
                {
                    startOffset -= slideOffset;
                }
            }
            textY = startOffset + bandHeight;
            int m;
            for (m = 0; m < 3; m++)
            {
                if (m >= 3 - visible)
                {
                    // Bands 0..2 show the items before, at and after the selection, wrapping at
                    // both ends of the list.
                    int itemIndex = selectedIndex + (m - 1);
                    if (itemIndex < 0)
                    {
                        itemIndex += GameMIDletWSOP.menuItems.length;
                    }
                    else if (itemIndex >= GameMIDletWSOP.menuItems.length)
                    {
                        itemIndex -= GameMIDletWSOP.menuItems.length;
                    }
                    if (itemIndex == selectedIndex)
                    {
                        if (isSoundMenu)
                        {
                            boolean highlighted = true;
                            boolean selected = true;
                            if (instance.currentScreen == 8)
                            {
                                // In state 8 the right arrow hides at the bet cap (maxBuyIn or the
                                // bankroll), and the left arrow hides at or below a fifth
                                // of maxBuyIn.
                                if (buyIn >= maxBuyIn || buyIn >= playerStats[0])
                                {
                                    highlighted = false;
                                }
                                if (buyIn <= maxBuyIn / 5)
                                {
                                    selected = false;
                                }
                            }
                            if (selected)
                            {
                                graphics.drawImage(arrowLeftImage, arrowLeftX, textY, Graphics.VCENTER | Graphics.LEFT);
                            }
                            if (highlighted)
                            {
                                graphics.drawImage(arrowRightImage, arrowRightX - arrowRightImage.getWidth(), textY, Graphics.VCENTER | Graphics.LEFT);
                            }
                        }
                        else
                        {
                            graphics.drawImage(imgTitle, arrowLeftX, textY, Graphics.VCENTER | Graphics.LEFT);
                            graphics.drawImage(imgTitle, arrowRightX - imgTitle.getWidth(), textY, Graphics.VCENTER | Graphics.LEFT);
                        }
                    }
                    else
                    {
                        graphics.drawImage(imgNumber, arrowLeftX, textY, Graphics.VCENTER | Graphics.LEFT);
                        graphics.drawImage(imgNumber, arrowRightX - imgNumber.getWidth(), textY, Graphics.VCENTER | Graphics.LEFT);
                    }
                    drawText(graphics, GameMIDletWSOP.menuItems[itemIndex], centerX, textY - (textHeight >> 1), Graphics.TOP | Graphics.HCENTER,
                            0xffffff);
                    textY += bandHeight;
                }
            }
            if (menuSliding)
            {
                if (scrollDown)
                {
                    textY -= slideOffset;
                }
                else
                {
                    // After the loop m is 3, so this is selectedIndex + 2, the item sliding in
                    // from below.
                    int mp = selectedIndex + (m - 1);
                    if (mp < 0)
                    {
                        mp += GameMIDletWSOP.menuItems.length;
                    }
                    else if (mp >= GameMIDletWSOP.menuItems.length)
                    {
                        mp -= GameMIDletWSOP.menuItems.length;
                    }
                    drawText(graphics, GameMIDletWSOP.menuItems[mp], centerX, textY - (textHeight >> 1), Graphics.TOP | Graphics.HCENTER,
                            0xffffff);
                    graphics.drawImage(imgNumber, arrowLeftX, textY, Graphics.VCENTER | Graphics.LEFT);
                    graphics.drawImage(imgNumber, arrowRightX - imgNumber.getWidth(), textY, Graphics.VCENTER | Graphics.LEFT);
                    textY += slideOffset;
                }
            }
        }
        boolean shouldDrawItems = false;
        // menuItems is swapped for the wrapped sub text while drawing and put back at the end; any
        // exception in between would leave the swap in place.
        final String[] originalItems = GameMIDletWSOP.menuItems;
        graphics.setClip(0, 0, screenWidth, screenHeight);
        if (menuSubItems != null)
        {
            GameMIDletWSOP.menuItems = menuSubItems;
            firstDrawnIndex = 0;
            limitIndex = menuSubItems.length;
            shouldDrawItems = true;
            textY = bandHeight * 2 + 12;
        }
        else
        {
            if (!isMenuOpen())
            {
                shouldDrawItems = true;
                textY = bandHeight * 2 + 12;
            }
        }
        // The more-below and more-above arrows appear only for full-screen lists that overflow
        // visibleRows.
        if (GameMIDletWSOP.menuItems.length > visibleRows && !isMenuOpen())
        {
            if (limitIndex < GameMIDletWSOP.menuItems.length)
            {
                graphics.drawImage(frameImage, screenWidth >> 1,
                        textY + lineHeight * visibleRows
                                + frameImage.getHeight(), Graphics.TOP | Graphics.HCENTER);
            }
            if (firstDrawnIndex > 0)
            {
                graphics.drawImage(backgroundImage, screenWidth >> 1,
                        textY - 2 * backgroundImage.getHeight(), Graphics.TOP | Graphics.HCENTER);
            }
        }
        if (footerImage != null)
        {
            if (menuType == 47)
            {
                textY = (screenHeight >> 1) - footerImage.getHeight();
            }
            // Because of operator precedence this is (screenWidth - width) / 2, which centres the
            // footer.
            int footerX = screenWidth - footerImage.getWidth() >> 1;
            graphics.drawImage(footerImage, footerX, textY, Graphics.TOP | Graphics.LEFT);
            if (menuType == 12 || menuType == 47)
            {
                int footerArrowY = textY + (footerImage.getHeight() - arrowLeftImage.getHeight() >> 1);
                graphics.drawImage(arrowLeftImage,
                        footerX - arrowLeftImage.getWidth() - 10, footerArrowY, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(arrowRightImage,
                        footerX + footerImage.getWidth() + 10, footerArrowY, Graphics.TOP | Graphics.LEFT);
                for (int k = 0; k < choices01.length; k++)
                {
                    if (avatarIndex == choices01[k])
                    {
                        int iconY2 = textY + (infoData.height << 2)
                                + footerImage.getWidth();
                        graphics.drawImage(iconImage, screenWidth >> 1, iconY2,
                                Graphics.TOP | Graphics.HCENTER);
                    }
                }
            }
            textY += footerImage.getHeight() + lineHeight;
        }
        if (shouldDrawItems)
        {
            // Modal lists shown with commands visible are left-aligned at x = 12; every other list
            // is centred.
            int itemAnchor = menuModal && commandsVisible ? 20 : 17;
            int itemX = itemAnchor == 20 ? 12 : screenWidth >> 1;
            for (int index = firstDrawnIndex; index < limitIndex; index++)
            {
                // Type 11 is a text-entry box: the last line is framed and gets a blinking caret
                if (menuType == 11 && index == limitIndex - 1)
                {
                    graphics.setColor(0);
                    graphics.fillRect(12 - 2, textY - 2, textWidth + 4,
                            lineHeight + 4);
                    graphics.setColor(0xffffff);
                    graphics.drawRect(12 - 2, textY - 2, textWidth + 4,
                            lineHeight + 4);
                    drawText(graphics, GameMIDletWSOP.menuItems[index], 12, textY, Graphics.TOP | Graphics.LEFT, 0xffffff);
                    try
                    {
                        // The caret shows on five of every six frames, and only when no key has
                        // been pressed for one second, so it stays hidden while the user types.
                        if (!(loopFrames % 6 == 0)
                                && !(System.currentTimeMillis() - instance.lastKeyTime < 1000L))
                        {
                            if (useCustomFont)
                            {
                                graphics.drawLine(
                                        12 + customFont.stringWidth(GameMIDletWSOP.menuItems[index]), textY, 12
                                                + customFont.stringWidth(GameMIDletWSOP.menuItems[index]), textY
                                                + lineHeight);
                            }
                            else
                            {
                                graphics.drawLine(12 + font.stringWidth(GameMIDletWSOP.menuItems[index]),
                                        textY, 12 + font.stringWidth(GameMIDletWSOP.menuItems[index]), textY
                                                + lineHeight);
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                    }
                }
                else
                {
                    drawText(graphics, GameMIDletWSOP.menuItems[index], itemX, textY, itemAnchor, 0xffffff);
                }
                textY += lineHeight;
            }
        }
        GameMIDletWSOP.menuItems = originalItems;
    }

    // Splits text into lines no wider than maxWidth, breaking at spaces, hyphens or newlines
    public static final String[] wrapText(String text, int maxWidth)
    {
        int lineStart = 0;
        int lineIndex = lineStart;
        int textLength = text.length();
        Vector lines = new Vector(12, 6);
        while (lineIndex < textLength)
        {
            int lineEnd = lineIndex;
            int lineWidth = 0;
            // Width is measured with whichever font drawText will use, so resetCustomFont must run
            // before this.
            while (lineWidth <= maxWidth && lineEnd < textLength
                    && text.charAt(lineEnd) != '\n')
            {
                if (useCustomFont)
                {
                    lineWidth += customFont.charWidth(text.charAt(lineEnd++));
                }
                else
                {
                    lineWidth += font.charWidth(text.charAt(lineEnd++));
                }
            }
            int endIndex = lineEnd;
            if (lineEnd < textLength || lineEnd == textLength && lineWidth > maxWidth)
            {
                if (lineWidth > maxWidth && lineEnd > lineIndex)
                {
                    // This scans back for the last space or hyphen within the overflowing line.
                    while (--lineEnd >= lineIndex && text.charAt(lineEnd) != ' '
                            && text.charAt(lineEnd) != '-')
                    {
                    }
                }
                if (lineEnd >= lineIndex)
                {
                    endIndex = lineEnd + 1;
                    if (text.charAt(lineEnd) == '-') lineEnd = endIndex;
                }
                else
                {
                    // With no break character the word is cut hard, and the character that
                    // overflowed moves to the next line. At least one character is always kept, so
                    // the loop always advances.
                    if (endIndex - 1 > lineIndex) --endIndex;
                    lineEnd = endIndex;
                }
            }
            // A newline ends the line here; endIndex points just past it.
            lines.addElement(text.substring(lineIndex, lineEnd));
            lineIndex = endIndex;
            lineEnd = endIndex;
        }

        final String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
  
    public static boolean          boardFlag = false;

	public String message;
	public String message2;

	public boolean                  continueRequested              = false;

	public String               errorText;

	public boolean                  backPressed = false;

    public static int                 reserve;
    public static boolean             allIn = false;

    public static int                   progressMax                    = 1;
    public static int                   progressValue;
    public int charIndex = 0;

    public static boolean             dirty                        = false;
    
    public static int tableWidth;
    public static int tableOffsetX;
    public static int tableHeight;
    
    public static int tableX;
    public static int tableY;

    public static int cameraOffsetX;

    public static int cameraX;
    public static int cameraY;
    public static int cameraTargetX;
    public static int cameraTargetY;
       
    public static String resultText;
   
    public static int animPhase;
    
    public static int animOffset;
	public static int barWidth;
    public static int barHeight;
  
    public static boolean chipsSliding;
    public static boolean collecting;
    	
	public static GameMIDletWSOP game;

    public static int startSeat;   
	public static String dialogText;   

    public static int previousGamePhase;
    
    public static boolean gamePhaseChanged;
   
    public static int timeAccum; 
    public static int elapsedTime;

    public static int rangeMin;
    public static int rangeMax;

    public static Unit[] units;
    public static int activeUnit;
    public static int aliveCount;

	public static String footerText;
    public static boolean battleWon;
    public static int stateTime;
    public static boolean bettingOver;

    public static final void drawBadge(Graphics g, int x, int y, int itemIndex, Image shadow, int style) {
        // An index of -1 means no card in the slot, so nothing is drawn.
        if (itemIndex == -1) return;

        // Ranks are mirrored so that rank 0 picks the last column of the strip; with rank 0,
        // cardCount is 12 and the source x is 12*countWidth.
        int cardCount = 12 - cardRank(itemIndex);
        
        int itemType = cardSuit(itemIndex);
        
        int anchorW;
        
        if (shadow != null) {
            anchorW = shadow.getWidth();
            shadow.getHeight();
            g.drawImage(shadow, x, y, Graphics.TOP | Graphics.LEFT);
        } else {
            anchorW = barWidth;
            g.setColor(0xcfc3a1);
            g.fillRect(x, y+animOffset, barWidth, barHeight);
            
            g.setColor(0xffffff);
            g.fillRect(x + 1, y+animOffset + 1, barWidth - 2, barHeight - 2);
                  
            // The second bar starts past the wider of the frame and the count glyph, so neither
            // glyph overlaps the next bar.
            int offset = (frameWidth>countWidth?frameWidth:countWidth);
                  
            g.setColor(0xcfc3a1);           
            g.fillRect(x + offset + 1, y+animOffset, barWidth, barHeight);
            g.setColor(0xffffff);
            g.fillRect(x + offset + 1, y+animOffset + 1, barWidth, barHeight - 2);
        }
               
        Image countImage = null;
               
        // Suits 0 and 2 draw from emptyIcon and suits 1 and 3 from counterSheet; any other suit
        // leaves countImage null.
        switch (itemType) {
            case 0:
            case 2:
                countImage = emptyIcon;
                break;
            case 1:
            case 3:
                countImage = counterSheet;
                break;
        }

        int subTexW;
        int subTexH;

        // Style 4 pins the glyphs to the top-left corner at a 2 pixel inset; other styles centre
        // the count glyph horizontally and drop it 3 pixels.
        if (style == 4) {
            subTexW = x + 2;
            subTexH = y + 2;
        } else {
            // The shift binds looser than the minus, so this is (anchorW - countWidth) / 2;
            // anchorW 30 and countWidth 10 give x + 10.
            subTexW = x + (anchorW - countWidth >> 1);
            subTexH = y + 3;
        }

        drawImageRegion(g, countImage, clipRects, subTexW, subTexH, countWidth, animStep, cardCount*countWidth, 0, 0);

        // Only style 1 re-centres the suit glyph on its own width; the other styles keep the count
        // glyph's x.
        if (style == 1) {
            subTexW = x + (anchorW - frameWidth >> 1);
        }

        // The suit glyph sits one pixel above the bottom of the count glyph, and its source column
        // is the suit times frameWidth.
        drawImageRegion(g, barImage, clipRects, subTexW, subTexH + animStep - 1, frameWidth, frameHeight, itemType * frameWidth, 0, 0);    
    }

    public static final void drawPlayerShadow(Graphics g, Unit unit) {
      
        // Unit positions are centres, so half the sprite size is subtracted to get the top-left
        // corner.
        int x = unit.x - (dealCount >> 1);
        int y = unit.y - (tileHeight >> 1);

        // The sprite sheet holds one column per facing, so the source x is facing times the frame
        // width.
        drawImageRegion(g, shadowImage, clipRects, x, y, dealCount, tileHeight, (unit.facing)*dealCount, 0, 0);
    }

    public static final void drawPlayerSeat(Graphics g, Unit unit) {
        if (unit == null || unit.eliminated) return;
        
        int txtx = 0;
        int txty = 0;
        
        int badgex = 0;
        int badgey = 0;
        
        int x = unit.x - (cellWidth >> 1);
        int y = unit.y - (cellHeight >> 1);

        Image seatImage;
        // A highlighted seat takes priority over action 2 when the image is chosen; index 0 is the
        // default image.
        if (isSeatHighlighted(unit.seat, unit.x, unit.y)) {
            seatImage = unit.frames[1];
        } else if (unit.action == 2) {
            seatImage = unit.frames[2];
        } else {
            seatImage = unit.frames[0];
        }
           
        drawImageRegion(g, seatImage, clipRects, x, y, cellWidth, cellHeight, (unit.facing)*cellWidth, 0, 0);
        
        // The label anchor depends on which table edge the seat faces; badgex and badgey give
        // where the selection badge sits next to the label.
        switch (unit.facing) {
            case 0:
                txtx = unit.x;
                txty = y;

                txtx -= 2;
                txty = y + cellHeight;

                badgex = txtx - badgeWidth - 1;
                badgey = txty;
                break;
            case 1:
                txty = unit.y;
                txtx = x;

                txtx -= 5;
                txty -= 3;

                badgey = txty;
                badgex = txtx - badgeWidth - 1;
                break;
            case 2:
                txtx = unit.x;
                txty = y;

                txtx -= 2;
                txty -= 7;

                badgey = txty - 2;
                badgex = txtx + 5 + 2;
                break;
            case 3:
                // cellHeight, not cellWidth, is added to x for this facing.
                txtx = x + cellHeight;
                txty = unit.y;

                txty -= 3;

                badgex = txtx + 5 + 2;
                badgey = txty;
                break;
        }

        if (getButton() == unit.seat) {
            g.drawImage(badgeImage, badgex, badgey, Graphics.TOP | Graphics.LEFT);
        }
        
        // Each marker draws only while state is below 13 and the seat has a score row; the first
        // value of the row gives how many of the two markers are shown.
        if (isActive(unit.seat) && state < 13 && GameMIDletWSOP.hands[unit.seat] != null) {
            if (GameMIDletWSOP.hands[unit.seat][0] >= 1) {
                g.setColor(0xDCD4B7);
                g.fillRect(txtx + 2, txty + 2, 5, 7);

                g.setColor(0x6D0501);
                g.fillRect(txtx + 2 + 1, txty + 2 + 1, 3, 5);
            }

            if (GameMIDletWSOP.hands[unit.seat][0] >= 2) {
                g.setColor(0xDCD4B7);
                g.fillRect(txtx, txty, 5, 7);

                g.setColor(0x6D0501);
                g.fillRect(txtx + 1, txty + 1, 3, 5);
            }
        }
        
        // While bets are being collected, chips move 8 pixels per frame on each axis towards the
        // table centre.
        if (collecting) {
            if (unit.betAmount != 0) {
                // Slide the bet chips towards the centre of the table
                int cx = tableX + tableOffsetX + (tableWidth >> 1);
                int cy = tableY + (tableHeight>>1);
                                
                int distx = Math.abs(unit.chipX - cx);
                int disty = Math.abs(unit.chipY - cy);
                
                // An axis is stepped only while it is 8 or more pixels away, so the chip stops
                // within 8 pixels of the centre rather than overshooting.
                if (distx >= 8) {
                    if (unit.chipX > cx) {
                        unit.chipX -= 8;
                    }

                    if (unit.chipX < cx) {
                        unit.chipX += 8;
                    }
                }

                if (disty >= 8) {
                    if (unit.chipY > cy) {
                        unit.chipY -= 8;
                    }

                    if (unit.chipY < cy) {
                        unit.chipY += 8;
                    }
                }

                // chipsSliding is cleared once any one chip comes within 8 pixels on both axes; other
                // chips may still be moving.
                if (distx < 8 && disty < 8) {
                    GameMIDletWSOP.chipsSliding = false;
                }

                g.drawImage(GameMIDletWSOP.lockImage, unit.chipX, unit.chipY, Graphics.TOP | Graphics.LEFT);
            }
                                    
        }  else {
            // Outside collection the chip position is snapped beside the label each frame, so the
            // slide always starts from the seat.
            if (unit.betAmount != 0) {
                int bw = GameMIDletWSOP.lockImage.getWidth();

                switch(unit.facing) {
                    case 0:
                        unit.chipX = txtx + bw;
                        unit.chipY = txty;
                        break;
                    case 1:
                        unit.chipX = txtx;
                        unit.chipY = txty + 7 + 2;
                        break;
                    case 2:
                        unit.chipX = txtx - bw - 2;
                        unit.chipY = txty;
                        break;
                    case 3:
                        unit.chipX = txtx;
                        unit.chipY = txty - bw - 2;                    
                        break;
                }

                g.drawImage(GameMIDletWSOP.lockImage, unit.chipX, unit.chipY, Graphics.TOP | Graphics.LEFT);
            }
        }        
    }
    
    /**
     * The even states 6 to 12 are the betting states; showing the hand label depends on this.
     */
    public static final boolean isBettingState() {
        return (state == 6 || state == 8 ||
                 state == 10 || state == 12);
    }

    
    /**************************************************************
     *
     * UNIT DRAWING
     *
     **************************************************************/

    public static final void drawPlayerLabels(Graphics g, Unit unit) {

        if (unit.hidden) return;
        if (unit.eliminated) return;

        // For action 2 the label is hidden on other seats while the human is to act.
        if (unit.action == 2) {
            if (unit.seat != humanSeat && activeUnit == humanSeat) {
                return;
            }
        }

        String name = getUnitName(unit.seat);
        
        int x = unit.x - (cellWidth >> 1);
        int wx = 0;
        int wy = 0;
        
        int fx = 0;
        int fy = 0;

        // Seats 0 to 7 run round the table: 1 to 3 along the top, 5 to 7 along the bottom, and 0
        // and 4 at the sides.
        switch (unit.seat) {
            case 0:
                wx = 0;
                wy = unit.y - (rowSpan >> 1);
                break;
            case 1:
                wx = x; wy = 0;
                // The label is clamped so that it never starts left of the screen edge.
                wx = Math.max(0, wx - rowHeight);
                break;
            case 2:
                wx = unit.x - (rowHeight >> 1) - bannerLeftImage.getWidth();
                wy = 0;
                break;
            case 3:
                wx = getSlotX(3) + screenWidth;
                wy = 0;
                wx -= rowHeight;
                wx -= bannerLeftImage.getWidth() << 1;
                break;
            case 4:
                wx = getSlotX(3) + screenWidth;
                wy = unit.y - (rowSpan >> 1);
                wx -= rowHeight;
                wx -= bannerLeftImage.getWidth() << 1;
                break;
            case 5:
                wx = getSlotX(3) + screenWidth;
                wx -= rowHeight;
                wx -= bannerLeftImage.getWidth() << 1;
                // Bottom-row labels sit above the bottom bar, leaving room for the banner, one row
                // span and 2 more pixels.
                wy = screenHeight - bottomBarHeight - bannerLeftImage.getHeight() - rowSpan - 2;
                break;
            case 6:
                wx = unit.x - (rowHeight >> 1) - bannerLeftImage.getWidth();
                wy = screenHeight - bottomBarHeight - bannerLeftImage.getHeight() - rowSpan - 2;
                break;
            case 7:
                wx = x;
                wx = Math.max(0, wx - rowHeight);
                wy = screenHeight - bottomBarHeight - bannerLeftImage.getHeight() - rowSpan - 2;
                break;
        }

        fy = wy + bannerLeftImage.getHeight();
        
        if (unit.seat == 7 || unit.seat == 0 || unit.seat == 1) {
            fx = wx + rowHeight - cardCellWidth - (bannerRightImage.getWidth() << 1);
        } else if (unit.seat == 3 || unit.seat == 4 || unit.seat == 5) {
            fx = wx + bannerLeftImage.getWidth();              
        } else {
            fx = wx + (rowHeight >> 1) - cardCellWidth + bannerRightImage.getWidth();
        }

        int finalAction = -1;
        String result = null;
        String moneyStr = null;

        boolean showHandStr = !GameMIDletWSOP.bettingOver && isBettingState();

        // From state 13, with more than one player left, the hand description replaces the action
        // text, and the name and chip bars are suppressed.
        if (state >= 13 && aliveCount > 1) {
            if (isActive(unit.seat)) {
                result = GameMIDletWSOP.handDescription(GameMIDletWSOP.hands[unit.seat]);
            }
            showHandStr = false;
        } else if (GameMIDletWSOP.getAliveCount() == 1 && isActive(unit.seat)) {
            result = GameMIDletWSOP.str(140);
        } else {
            finalAction = unit.action;
            moneyStr = unit.getActionName(true);
            if (finalAction != -1) {
                // Actions 3 and 4 always show their amount next to the action name.
                if ((finalAction == 3 || finalAction == 4)) {
                    result = moneyStr + " " + unit.actionAmount;
                } else {
                    // Show the bet amount once the action text has been visible for 3 seconds
                    if ((finalAction != 2) && ((System.currentTimeMillis() - unit.actionTime) >= 3000L)) {
                        if (unit.betAmount == 0) {
                            result = moneyStr;
                        } else {
                            result = String.valueOf(unit.betAmount);
                        }
                    } else {
                        result = moneyStr;
                    }
                }
            }

            if (unit.hidden) {
                result = null;
            }
        }

        if (unit.seat == 1 ||
            unit.seat == 2 ||
            unit.seat == 3)
        {
            wy += 0;
        }
        
        int l = bannerLeftImage.getWidth();

        if (result != null) {
            // The bar widens at 150 pixels per second from the action time, capped at rowHeight;
            // after 200 ms it is 30 pixels wide.
            if (unit.labelWidth < rowHeight) {
                // Label bar grows open over time after the action
                if (unit.actionTime != 0) {
                    unit.labelWidth = (int)((System.currentTimeMillis() - unit.actionTime)*150L) / 1000;                    
                } else {
                    unit.labelWidth = rowHeight;
                }

                unit.labelWidth = Math.min(unit.labelWidth, rowHeight);
            }
            drawLabelBar(g, wx + (rowHeight >> 1) + l, wy, unit.labelWidth, result);
        }

        if (activeUnit == humanSeat && showHandStr) {
            drawLabelBar(g, wx + (rowHeight >> 1) + l, wy + bannerLeftImage.getHeight() - 1, rowHeight, name);
        
            String chipStr;
            
            // For action 5 the chip bar shows the action name instead of the chip count.
            if (finalAction == 5) {
                chipStr = moneyStr;
            } else {
                chipStr = String.valueOf(unit.chips);
            }
            
            if (chipStr != null) {
                drawLabelBar(g, wx + (rowHeight >> 1) + l, wy + (bannerLeftImage.getHeight()-1)*2, rowHeight, chipStr);
            }
        }
        
        if (autoPlay) {
            drawLabelBar(g, wx + (rowHeight >> 1) + l, wy + (bannerLeftImage.getHeight()-1)*3, rowHeight, "Hand: " +unit.hand);
        }
        
        // Cards are drawn face up at showdown, in auto-play debug view, or when bettingOver is set;
        // otherwise only the human's own cards are drawn, once state is past 3 and another seat is
        // acting.
        if ((state >= 13 && aliveCount > 1) || (autoPlay && dirty) || GameMIDletWSOP.bettingOver) {
            drawUnit(g, unit, fx, fy);
        } else if (unit.seat == humanSeat && activeUnit != humanSeat && state > 3) {
           drawUnit(g, GameMIDletWSOP.units[GameMIDletWSOP.humanSeat], fx, fy);
        }
  
    }
   
    public static final void drawLabelBar(Graphics g, int x, int y, int width, String s) {
           if (s == null) {
                return;
           }

           int height = bannerLeftImage.getHeight();
           int ww = bannerLeftImage.getWidth();
        
           g.setColor(0x000000);
           
           g.fillRect(x - (width >> 1), y, width, height);
           
           // The text is clipped to the bar so that long strings do not spill over the end caps.
           g.setClip(x - (width >> 1), y, width, height);

           if (useCustomFont) {
               // The shift binds looser than the minus, so this centres the text vertically on the
               // bar.
               drawText(g, s, x, y + (height - customFont.height >> 1), Graphics.TOP | Graphics.HCENTER, 0xffffff);    
           } else {
               drawText(g, s, x, y + (height - font.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER, 0xffffff);    
           }

           // The clip is reset to the screen rectangle held in clipRects before the end caps are
           // drawn outside the bar.
           g.setClip(clipRects[0][0], clipRects[0][1], clipRects[1][0] , clipRects[1][1]);
           
           g.drawImage(bannerLeftImage, x - (width >> 1) - ww, y, Graphics.TOP | Graphics.LEFT);
           g.drawImage(bannerRightImage, x + (width >> 1), y, Graphics.TOP | Graphics.LEFT);
           
           g.setColor(0xdba303);

           g.fillRect(x - (width >> 1), y, width, 1);
           g.fillRect(x - (width >> 1), y + height - 1, width, 1);
       }
	 
	 /**
	  * collecting starts the chip slide; chipsSliding stays true only while some seat has a nonzero bet, so
	  * with no bets the slide ends at once.
	  */
	 public static final void collectBets() {
		 chipsSliding = true;
		 collecting = true;
       int t = 0;
	   
       // Exactly 8 seats are checked; every units entry must be non-null.
       for (int i = 0; i < 8; i++) {
           final Unit u = units[ i ];
           if (u.betAmount != 0) {
               t++;
           }
       }
       
       GameMIDletWSOP.chipsSliding = t != 0;

       if (audioFlags[0] && t > 0) {           
            playSound(3);
       }
	 }

    public static final void drawPotCounter(Graphics g, int x, int y) {
        int amount = GameMIDletWSOP.getPot();
        // Nothing is drawn when the total is zero or less.
        if (amount <= 0) return;
        
        int width = cardCellWidth;
        // Shift by two plus one gives five times cardCellWidth; with 12 this is 60.
        width = (width << 2) + width;
        int height = textHeight + 2;
        
        g.setColor(0xffffff);
        g.fillRect(x, y, width, height);

        g.setColor(0x9A0602);
        g.fillRect(x + 1, y + 1, width - 2, height - 2);
        
        drawText(g, GameMIDletWSOP.str(174), x + 3, y + 1, Graphics.TOP | Graphics.LEFT, 0xffffff);
        drawText(g, String.valueOf(amount), x + width - 3, y + 1, Graphics.TOP | Graphics.RIGHT, 0xffffff);
    }
    
    public static final void updateCameraOffset() 
    {
        // Seats 2 and 6 leave the camera offset where it is.
        if (cameraSeat == 2 || cameraSeat == 6) {
            return;
        }
        
        int offset = getSlotX(cameraSeat);
        
        // Scroll towards the target offset in steps of 10
        if (cameraOffsetX != offset) {
            // Closing in by 10 pixels a step and snapping once within 10 keeps the offset from
            // oscillating around the target.
            if (Math.abs(offset - cameraOffsetX) < 10) {
                cameraOffsetX = offset;
                return;
            }
            
            if (cameraOffsetX < offset) {
                cameraOffsetX += 10;
            } else if (cameraOffsetX > offset) {
                cameraOffsetX -= 10;
            }
        }
    }

    public static final int getSlotX(int idx) {
        int offset = 0;
        // Left-side seats (0, 1, 7) use offset 0, seats 3 to 5 shift the view right, and seats 2
        // and 6 also get 0.
        if (idx <= 1 || idx == 7) {
            offset = 0;
        } else if (idx >= 3 && idx <= 5) {
            offset = tableX + tableOffsetX;
            // The offset is half the table width minus two and a half cardCellWidth; with table width
            // 200 and cardCellWidth 20 it is 100 - 50 = 50.
            offset += (tableWidth >> 1) - ((cardCellWidth >> 1) + (cardCellWidth << 1));
        }
        
        return offset;
    }
    
    public static final void setCustomFont(BitmapFont f) {
        GameMIDletWSOP.useCustomFont = true;        
        GameMIDletWSOP.customFont = f;
        // textHeight follows the font height; the pot counter box is sized from it.
        GameMIDletWSOP.textHeight = customFont.height;

    }

    public static final void useInfoFont() {
        setCustomFont(infoData);
    }
    
    public static final void drawText(Graphics g, String text, int x, int y, int anchor, int color) {
        if (useCustomFont) {
            // With the custom font the colour argument is ignored.
            customFont.drawString(g, text, x, y, anchor);
        } else {
            g.setFont(font);
            g.setColor(color);
            g.drawString(text, x, y, anchor);
        }
    }

    public static final void setGame(GameMIDletWSOP m) {
        
        dialogText = "\n\n";
        game = m;
        gamePhase = -1;
     }
	 
	 public static final void handleContinue() {
		 inputFlag = true;
        
        if (state == 15) {
            if (GameMIDletWSOP.resultText != null) {
                GameMIDletWSOP.resultText = null;
                GameMIDletWSOP.battleWon = false;
                
                // After a finished result, the next hand is dealt only when checkElimination returns
                // false.
                if (checkElimination()) {                    
                    return;
                }
            }

            clearBanner();
            clearHands();
            
            GameMIDletWSOP.animPhase = 0;                            
            GameMIDletWSOP.startSeat = GameMIDletWSOP.getButton();
            // With no selection play starts at seat 1; otherwise the selection is reduced modulo
            // 9.
            GameMIDletWSOP.startSeat = GameMIDletWSOP.startSeat == -1 ? 1 : GameMIDletWSOP.startSeat%9;
            GameMIDletWSOP.setButton(GameMIDletWSOP.startSeat);
            
            GameMIDletWSOP.stateTime = 0;
            GameMIDletWSOP.fastMode = false;

            GameMIDletWSOP.state = 1;
        } else if (activeUnit != GameMIDletWSOP.humanSeat && state != 4) {
            GameMIDletWSOP.fastMode = true;
            return;
        }
     }

    public static final void showActionBanner() {
        Unit u = units[ activeUnit ];
        u.setMode(0);
        
        String desc;
        
        int actionType = u.action;
        
        if (actionType != -1) {
            desc = u.name + " " + u.getActionName(false);
                
            String price = "";
            switch (actionType) {
                case 0:
                    if (u.callAmount != 0) {
                        price = str(190) + u.callAmount;
                    }
                    break;
                case 1:
                    price = GameMIDletWSOP.str(190) + u.betAmount;
                    break;
                case 3:
                    price = GameMIDletWSOP.str(190) + GameMIDletWSOP.getSmallBlind();
                    break;
                case 4:
                    price = GameMIDletWSOP.str(190) + GameMIDletWSOP.getBigBlind();
                    break;
            }
            
            String combined = desc + " " + price;
            
            showBanner(combined); 
        }
    }

    public static final void updateGame(int d) {
    
        // Bit 0x10 is the continue key; it is handled before every other input.
        if ((keysDown & 0x10) != 0) {
           handleContinue(); 
        }
        
        if (autoPlay) {
            if ((keysDown & 0x10000) != 0 && (state == 14 || state == 15)) {
                 
                initSlots();
                GameMIDletWSOP.game.showScreen(22);
                return;
            }
            
            if ((keysDown & 0x8000) != 0) {
                dirty = !dirty;
                return;
            }
        }
       
        updateBanner(d);
        
        // State 15 freezes unit updates, state logic and the demo timer; the camera offset still
        // scrolls.
        if (state != 15) {
            units[ activeUnit ].update(keysDown, keysPressed, d);
            updateState(d);
            
            if (inputFlag) {
                GameMIDletWSOP.cameraSeat = activeUnit;
            }
            
            updateCamera(d);
            
            elapsedTime += frameDelta;
            
            // The demo timer runs only when score is nonzero; it leaves after demoDuration seconds
            // of play.
            if (trialMode != 0 && elapsedTime >= (demoDuration)*1000) {
               leaveGame();
            }
        }
        
        updateCameraOffset();
       
    }
	 
	 public static final void showMessage(String s, String cmdLeft) {
		 GameMIDletWSOP.game.showTitledMessageScreen(21, s, cmdLeft);
	 }
	 
	 //UPDATE
	 public static final void updateTimer() {
        timeAccum += frameDelta;
        
        if (gamePhaseChanged) {
            gamePhaseChanged = false;            
            clearPendingInput();
        }
        
		 // Phase 1 moves on to phase 3; only phase 3 runs the game update each tick.
		 if (gamePhase == 1) {	
			 setGamePhase(3);
		 } else if (gamePhase == 3) {
             // The step is clamped between 50 ms and frameDelayMs, so a frame stall cannot make
             // one oversized jump.
             int realDelta = Math.max(frameDelta, 50);
            updateGame(Math.min(realDelta, frameDelayMs));
            // Keys are cleared after each update so that one press is handled only once.
            keysDown = 0;
			keysReleased = 0;
		 }
    }
    
    public static final void endGame(int prize, int place) {
        resetGameState();
        
        GameMIDletWSOP.prizeAmount = prize;
        GameMIDletWSOP.finishPlace = place;
    
        if (GameMIDletWSOP.gameSetup[0] == 1) {
            GameMIDletWSOP.game.updateBankroll(GameMIDletWSOP.prizeAmount);
			GameMIDletWSOP.game.showScreen(28);
			
        } else {
			GameMIDletWSOP.game.saveGame();
            
            if (GameMIDletWSOP.playerStats[0] <= 0) {
                GameMIDletWSOP.game.showScreen(25);
            } else {
                GameMIDletWSOP.game.showScreen(29);
            }
		}
    }
    
    /**************************************************************
     *
     * SCREEN CHANGES
     *
     **************************************************************/

    public static final void leaveGame() {
        resetGameState();
        
        if (trialMode != 0) {
           GameMIDletWSOP.game.showScreen(39);  
        } else {
            GameMIDletWSOP.game.showScreen(1);
        }
    }

    public static final int cancelWait(int i) {
        clearPendingInput();
        return -1;
    }    

    public static final void setGamePhase(int phase) {
        // A repeated request for the pending phase is ignored, so previousGamePhase keeps the earlier
        // value.
        if (gamePhaseChanged && (phase == gamePhase)) {
            return;
        }
        
        previousGamePhase = gamePhase;
        gamePhase  = phase;
        gamePhaseChanged = true;
    }
    
    public static final void showLoadingProgress(int progress) {
       // Memory is collected before showing progress, and yield lets the display thread paint the
       // message.
       System.gc();      

       GameMIDletWSOP.dialogText = "\n"
			+  "\n"
			+ footerText
			+ "  " + progress + "%";
       showMessage(GameMIDletWSOP.dialogText, null);       
	   Thread.yield();
	}

    public static final void clearPendingInput() {
        // Pending input is dropped only when the phase is 3.
        if (gamePhase == 3) {
            keysDown = 0;
            keysPressed = 0;
            keysReleased = 0;

            stateTime = 0;
        }
    }
    
    public static final void setCursorImage(boolean swap) {
        if (swap) {
            GameMIDletWSOP.backgroundImages[0] = getImage(9);
        } else {
            GameMIDletWSOP.backgroundImages[0] = getImage(10);
        }
    }
    
    public static final void resetLoopState() {
        GameMIDletWSOP.mapCount = 4;
        GameMIDletWSOP.loopFrames = 0;
        GameMIDletWSOP.keysDown = 0;
        GameMIDletWSOP.keysPressed = 0;               
        GameMIDletWSOP.keysReleased = 0;
        // -100 marks the camera and its target as unset.
        GameMIDletWSOP.cameraX = -100;
        GameMIDletWSOP.cameraY = -100;
        GameMIDletWSOP.cameraTargetX = -100;
        GameMIDletWSOP.cameraTargetY = -100;
    }
    
    public static final void startLoadingPhaseA() {
      
        GameMIDletWSOP.startGame();
	      
        showLoadingProgress(40);
    }
    
    public static final void loadPhaseB() {
        showLoadingProgress(60);
    }
    
    /**
     * Without auto-play, handleContinue runs once so the first hand starts from state 15 before
     * target 1 is scheduled.
     */
    public static final void loadPhaseC() {
        showLoadingProgress(70);
        
        if (!GameMIDletWSOP.autoPlay) {
            handleContinue();
        }
        
        setGamePhase(1);
        GameMIDletWSOP.mapCount = 3;
    }
    
    public static final void initAll() {
        resetLoopState();

        startLoadingPhaseA();
        loadPhaseB();
        loadPhaseC();
    }

    public static final void setStakes() {
        // These defaults stay only when gameSetup[2] is outside 0 to 2.
        GameMIDletWSOP.rangeMin = 2000;
        GameMIDletWSOP.rangeMax = 400;
             
        switch (GameMIDletWSOP.gameSetup[2]) {
            case 0: {
                setBlinds(10, 20);
                GameMIDletWSOP.rangeMin = maxBuyIns[0];
                GameMIDletWSOP.rangeMax = stakeAmounts[0];
                break;
            }
            case 1: {
                setBlinds(50, 100);
                GameMIDletWSOP.rangeMin = maxBuyIns[1];
                GameMIDletWSOP.rangeMax = stakeAmounts[1];
                break;
            }
            case 2: {
                setBlinds(300, 600);
                GameMIDletWSOP.rangeMin = maxBuyIns[2];
                GameMIDletWSOP.rangeMax = stakeAmounts[2];
                break;
            }
        }
    }
    
    public static final void startNewGame() {
        // Fresh units are made for all 8 seats before layout, so later code can index any seat.
        for (int i = 0; i < 8; i++) {
            units[i] = new Unit("", i);
        }
       
        layoutUnits();
        if (autoPlay) {
            initSlots();
        }
        
        resetTable();
        
        GameMIDletWSOP.cameraOffsetX  = 0;
        GameMIDletWSOP.resultText = null;
        
        setStakes();
        setLimitType(gameSetup[1]);        
        setGameType(gameSetup[0], buyIn);

        // A counter in playerStats is bumped and saved at once, so each new game is counted even if
        // it is quit.
        playerStats[3]++;    
        game.saveGame();
    }
	static 
	{
		playerName = "";
	}
	
	static 
	{		
		soundOn = true;
		autoPlay = false;
		cheatsEnabled = false;
		bypassIntro = false;
		nameBuffer = null;
	}

	private static Deck deck2;
	public static int armorSlots[];
	public static int backupCounts[];
  
  public static int introTimer;
  
  public static long introStartTime;

  public static String[] cardNames;
  public static String menuLabels[];

  public static final void setupPlayers() 
  { 
	  int i; 
	  int j = 0;  
	  units[humanSeat].characterIndex = (byte) playerStats[1];
	  for (i = 0; i < 8; ++i) 
	  { 
		  // When gameSetup[3] is 1, seat 0 is named but sits out with no chips.
		  if ((i == 0) && (gameSetup[3] == 1)) 
		  {
			  setUnit(cardNames[i], i);
			  units[i].chips = 0;
			  units[i].eliminated = true;
			  continue;
		  } 
		  if (i == humanSeat) 
		  { 
			  setUnit(playerName, i);
			  units[i].chips = buyIn;
			  if (gameSetup[0] == 1) 
			  {
				  // Paid from score in one mode; otherwise the rest of the limit stays in reserve.
				  game.updateBankroll(-buyIn);
			  } 
			  else 
			  {
				  reserve = playerStats[0] - buyIn;
			  }
		  } 
		  else 
		  { 
			  units[i].characterIndex = (byte) Unit.pickCharacter(i);
			  setUnit(cardNames[units[i].characterIndex], i);
			  if (gameSetup[0] == 0) 
			  { 
				  if (autoPlay) 
				  {
					  units[i].chips = buyIn;
				  } 
				  else 
				  {
					  units[i].chips = randomInRange(rangeMax, rangeMin);
				  } 
			  } 
			  else 
			  {
				  units[i].chips = buyIn;
			  } 
			  ++j; 
			  // From four opponents on, seat 7 is never eliminated by this count, so one more seat
			  // stays in.
			  if (gameSetup[3] >= 4) 
			  { 
				  if (j > gameSetup[3] - 1 && i != 7) 
				  {
					  units[i].chips = 0;
					  units[i].eliminated = true;
				  } 
			  } 
			  else 
			  {
				  if (j > gameSetup[3]) 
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

    // Without a pair table the cheaper heuristic over board is used instead of the board
    // given.
    if (opPairs == null) 
    {
      return estimateEquity(hole0, hole2, board);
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
	if (ranks == null) return estimateEquity(leftCard, rightCard, board);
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
  private static String[] handNames;  private static String[] rankLabels; 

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
  public static int scrollDelay;

  public static final void initDialog() 
  {
	  logoImage = createImage(2, 0);
	  logoTime = 0;
	  scrollMax = 0;
	  scrollDelay = 2;
	  // Shifts bind after the subtraction and addition, so each whole sum is halved.
	  logoBounce = screenHeight - logoImage.getHeight() >> 1;
	  logoOffset = screenWidth + logoImage.getWidth() >> 1;
  }
public static final void clearDialog() 
  {
    logoImage = null;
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
    logoTime += incr;
    // logoTime is capped at scrollMax and never passes it.
    if (logoTime > scrollMax) {
      logoTime = scrollMax;
    }
  }
    public static boolean debugMode = false;
    public static boolean paused;
    public static boolean resumed;
    public static int tickCount;
    public static int frameDelay;
    public static int lastKey;
    public static String versionName;
    public static String platformName;
    public boolean initialized = false;
    public static boolean firstLaunch = true;
    public static int loadStep = 0;
    public static Hashtable cache = new Hashtable();
    public static Thread thread;
    public static int originX;
    public static int originY;
    public static int viewWidth;
    public static int viewHeight;
    public static boolean hasPointer;
    public static int[][] layout;
    public static SoundPlayer soundPlayer;
    public static Image cardImage;
    public static boolean needsRepaint;
    public static int logoBounce;
    public static int logoOffset;
    public static int logoTime;
    public static int smallBlind;
    public static int bigBlind;
    public static int pendingCount;
    public static int button;
    public static int firstToAct;
    public static Hashtable winners;
    public static int betToMatch;
    public static int betCount;
    public static int street;
    public static int pot;
    public static int lastRaise;
    public static int[][] boardPairs;
    public static int gameType;
    public static int limitType;
    public static int prizePool;
    public static int ante;
    public static boolean seatBusted;
    public static int bigBlindSeat;
    public static int raiseCarry;
    public static boolean raiseAlreadySet;
    public static String[] strings;
    public static Deck deck;
    public static int[][] hands;
    public static boolean gameOver;
    public static int prize;
    public static int place;
    public static int cheatIndex;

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
            graphics.drawImage(logoImage, x, y, Graphics.TOP | Graphics.LEFT);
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
            graphics.drawImage(logoImage, x, y, Graphics.TOP | Graphics.LEFT);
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
            graphics.drawImage(logoImage, slideX, bounceY, Graphics.TOP | Graphics.LEFT);
        }
        if (restoreClip) {
            graphics.setClip(clipX, clipY, clipW, clipH);
        }
    }

    public static final void resetHandState() {
        activeUnit = 0;
        aliveCount = 0;
        button = -1;
        betToMatch = 0;
        betCount = 1;
        street = 0;
        pot = 0;
        limitType = 0;
        ante = 0;
        seatBusted = false;
        raiseCarry = 0;
        board[0] = 0;
    }

    public static final void beginHand() {
        // The living count is rebuilt from scratch each turn, so it cannot drift from the dead
        // flags.
        aliveCount = 0;
        for (int i = 0; i < 8; i++) {
            if (!units[i].eliminated) {
                aliveCount++;
            }
        }

        // After a bust, play restarts at the last small blind. If that seat is out, play
        // moves forward when only two remain and backward otherwise.
        if (seatBusted) {
            firstToAct = smallBlindSeat % 8;
            if (!units[firstToAct].eliminated) {
                button = firstToAct;
            } else if (aliveCount == 2) {
                button = nextAlive(firstToAct);
            } else {
                button = prevAlive(firstToAct);
            }
        } else if (button == bigBlindSeat && aliveCount == 2) {
            firstToAct = button;
        } else {
            button = nextAlive(button);
            firstToAct = button;
        }
        activeUnit = firstToAct;
        betToMatch = 0;
        pot = 0;
        street = 0;
        betCount = 1;
        for (int i = 0; i < 8; i++) {
            units[i].reset();
        }
        // Every living unit still has to act in the new turn.
        pendingCount = aliveCount;
        board[0] = 0;
        winners.clear();
        boardPairs = null;
        // The step is seeded with bigBlind so that getRaiseStep returns a non-zero value before the
        // first resolved step.
        lastRaise = bigBlind;
        postAntes();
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
        if (index == humanSeat) {
            units[index].frames = characterFrames[units[index].characterIndex];
            return;
        }
        units[index].frames = characterFrames[Unit.spriteFor(units[index].characterIndex)];
    }

    public static final int getButton() {
        return button;
    }

    public static final void setButton(int id) {
        button = id;
    }

    public static final void setBlinds(int x, int y) {
        smallBlind = x;
        bigBlind = y;
    }

    public static final void setLimitType(int n) {
        limitType = n;
    }

    public static final int getLimitType() {
        return limitType;
    }

    public static final void setGameType(int type, int buyIn) {
        gameType = type;
        // The pool scales with gameSetup[3] + 1, the same factor prizeForPlace uses.
        prizePool = buyIn * (gameSetup[3] + 1);
    }

    public static final int getGameType() {
        return gameType;
    }

    public static final int getSmallBlind() {
        return smallBlind;
    }

    public static final int getBigBlind() {
        return bigBlind;
    }

    public static final int getStreet() {
        return street;
    }

    public static final int getPot() {
        return pot;
    }

    public static final int getAliveCount() {
        return aliveCount;
    }

    public static final int getBetCount() {
        return betCount;
    }

    public static final int[] getBoard() {
        return board;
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
        if (activeUnit == humanSeat && Unit.roundMode == 0) {
            units[humanSeat].setTimer(0);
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
        if (units[id].eliminated) {
            id = prevAlive(id);
        }
        return id;
    }

    public static final int nextAlive(int id) {
        if (++id > 7) {
            id = 0;
        }
        if (units[id].eliminated) {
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

    public static final int goAllIn() {
        int t = units[activeUnit].goAllIn();
        pot += t;
        // If the all-in does not raise the bet to match, only the pending count drops. With two
        // seats in, one seat left to act closes the round at once.
        if (units[activeUnit].betAmount <= betToMatch && !raiseAlreadySet) {
            pendingCount--;
            if (aliveCount == 2 && pendingCount == 1) {
                pendingCount = 0;
            }
        } else {
            // A raise already set keeps betToMatch and lastRaise, and the flag is consumed here.
            if (!raiseAlreadySet) {
                int previous = betToMatch;
                betToMatch = units[activeUnit].betAmount;
                lastRaise = betToMatch - previous;
            }
            betCount++;
            // Raising the bet to match reopens the round for every other seat still in.
            pendingCount = aliveCount - 1;
            raiseAlreadySet = false;
        }
        units[activeUnit].betTarget = betToMatch;
        return t;
    }

    public static final boolean fold() {
        Unit c = units[activeUnit];
        // Units in state 2 cannot be removed and do not change the counts.
        if (c.state == 2) {
            return false;
        }
        c.fold();
        aliveCount--;
        pendingCount--;

        // true means a single unit is left.
        if (aliveCount == 1) {
            return true;
        }
        return false;
    }

    public static final void postSmallBlind() {
        // After a death, the mover is chosen the same way beginHand chose the start: the button
        // when two remain, otherwise the last big blind.
        if (seatBusted) {
            if (aliveCount == 2) {
                activeUnit = button;
            } else {
                activeUnit = bigBlindSeat;
            }
        }
        smallBlindSeat = activeUnit;

        if (units[activeUnit].eliminated) {
            return;
        }

        betToMatch = smallBlind;
        pot += units[activeUnit].postBlind(betToMatch);

        units[activeUnit].markSmallBlind();
        seatBusted = false;
    }

    public static final void postBigBlind() {
        betToMatch = bigBlind;
        pot += units[activeUnit].postBlind(betToMatch);

        units[activeUnit].markBigBlind();
        bigBlindSeat = activeUnit;
    }

    public static final int checkOrCall() {
        // When the call takes every chip left, the seat goes all in instead.
        if (betToMatch - units[activeUnit].betAmount >= units[activeUnit].chips) {
            return goAllIn();
        }
        int t = units[activeUnit].checkOrCall(betToMatch);
        pot += t;

        pendingCount--;
        return t;
    }

    public static final boolean betOrRaise() {
        int previous = betToMatch;
        betToMatch = units[activeUnit].betTarget;
        lastRaise = betToMatch - previous;

        // A bet of every chip left goes in as an all-in; a positive raise is marked as set for
        // goAllIn.
        if (betToMatch >= units[activeUnit].chips + units[activeUnit].betAmount) {
            if (lastRaise > 0) {
                raiseAlreadySet = true;
            }
            goAllIn();
        } else {
            if (betCount == 0) {
                pot += units[activeUnit].bet(betToMatch);
            } else {
                pot += units[activeUnit].raise(betToMatch);
            }

            betCount++;
            pendingCount = aliveCount - 1;
        }
        // true signals that this was the round's first bet.
        if (betCount == 1) {
            return true;
        }
        return false;
    }

    public static final int raiseStepFor(int e) {
        int limit = units[e].chips + units[e].betAmount;
        if (betToMatch >= limit) {
            return 0;
        }
        // The move is capped by both the unit's remaining chips and the budget. In mode 0 any
        // unused budget is carried over: a budget of 10 with 4 remaining gives 4 now and a carry
        // of 6. The next call then returns at most 6.
        int remain = Math.min(limit - betToMatch, getRaiseStep());
        if (limitType == 0) {
            if (raiseCarry > 0) {
                if (remain >= raiseCarry) {
                    remain = raiseCarry;
                    raiseCarry = 0;
                } else {
                    raiseCarry -= remain;
                }
            } else {
                raiseCarry = Math.max(0, getRaiseStep() - remain);
            }
        }
        return remain;
    }

    public static final int maxRaiseFor(int id) {
        int max;
        switch (limitType) {
            case 1:
                // Pot limit takes the smaller of the pot after the call and the seat's own chips
                // after the call. No limit uses the latter, floored at 0.
                max = Math.min(pot + betToMatch + getAmountToCall(id), units[id].chips - getAmountToCall(id) + betToMatch);
                break;
            case 2:
                max = Math.max(0, units[id].chips - getAmountToCall(id) + betToMatch);
                break;
            default:
                max = 0;
                break;
        }
        return max;
    }

    public static final void dealToBoard(int id) {
        addCard(board, id);
    }

    public static final void startStreet() {
        // Starting from -1 makes the walk begin at the first non-skipped living unit in seat
        // order.
        int id = nextActive(-1);
        for (int i = 0; i < getAliveCount(); i++) {
            units[id].endRound();
            id = nextActive(id);
        }
        betCount = 0;
        units[humanSeat].setTimer(0);

        activeUnit = nextActive(button);
        pendingCount = aliveCount;
        while (units[activeUnit].isDone() && pendingCount > 0) {
            pendingCount--;
            activeUnit = nextActive(activeUnit);
        }
    }

    public static final void buildBoardPairs() {
        if (!bettingOver) {
            boardPairs = buildPairTable(getBoard());
        }
        System.currentTimeMillis();
    }

    public static final void startShowdown() {
        if (getAliveCount() > 1) {
            street = 4;
        }
    }

    public static final void addWinner(int id, String s) {
        winners.put(new Integer(id), s);
    }

    public static final boolean isWinner(int id) {
        return winners.containsKey(new Integer(id));
    }

    public static final int getAmountToCall(int id) {
        return units[id].distanceTo(betToMatch);
    }

    public static final int getBetToMatch() {
        return betToMatch;
    }

    public static final int getRaiseStep() {
        if (limitType == 0) {
            if (street < 2) {
                return bigBlind;
            }
            // From street 2 (the turn) upward, the fixed-limit bet is doubled: bigBlind 20 becomes 40.
            return bigBlind << 1;
        }
        if (betCount == 0) {
            return bigBlind;
        }
        return lastRaise;
    }

    public static final String getUnitName(int id) {
        return units[id].name;
    }

    public static final String getActiveName() {
        return units[activeUnit].name;
    }

    public static final int getHumanChips() {
        return units[humanSeat].chips;
    }

    public static final void postAntes() {
        for (int i = 0; i < 8; i++) {
            pot += units[i].postAnte(ante);
        }
    }

    public static final boolean canGoAllIn() {
        int id = activeUnit;
        // All-in is open in no limit always, in pot limit only when the chips fit within
        // maxRaiseFor, and never in fixed limit.
        if (limitType != 2 && (limitType != 1 || units[id].chips > maxRaiseFor(id))) {
            return false;
        }
        return true;
    }

    public static final int cameraSeatForWinners() {
        // A winner at seat 3, 4 or 5 puts the camera on seat 3, any other on seat 0.
        boolean sideSeatWon = winners.containsKey(new Integer(3)) || winners.containsKey(new Integer(4)) || winners.containsKey(new Integer(5));
        if (sideSeatWon) {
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

        onLabels = new String[]{str(75), str(77)};
        offLabels = new String[]{str(74), str(76)};
        gameTypeLabels = new String[]{str(39), str(40)};
        stakeLabels = new String[]{str(45) + str(46), str(45) + str(47), str(45) + str(48)};
        limitLabels = new String[]{str(42), str(43), str(44)};
        pauseMenuItems = new String[]{str(96), str(34), str(35), str(97)};
        confirmItems = new String[]{str(27), str(26)};
        helpTitle = str(3);
        helpTopicText = str(80) + str(81) + str(196) + "\n\n" + str(84) + "\n";
        helpItems = new String[]{str(79), str(85), str(87), str(89), str(91)};
        busyPrefix = str(4);
        cardNames = new String[]{str(210), str(211), str(212), str(213), str(214), str(215), str(216), str(217), str(218), str(219)};
        avatarDescriptions = new String[]{str(200), str(201), str(202), str(203), str(204), str(205), str(206), str(207), str(208), str(209)};
        footerText = str(446);
        noticeText = str(7);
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

    public static final void resetGameState() {
        resetHandState();
        // place starts one above gameSetup[3] and counts down as units drop out.
        place = gameSetup[3] + 1;
        prize = 0;
        ante = 0;
        deck.reset();
        historyLength = 0;
        gameOver = false;
        dealTicks = 0;
        waitingForChoice = false;

        // Hands are allocated once and then kept across games.
        for (int i = 0; i < 8; i++) {
            if (hands[i] == null) {
                hands[i] = newHand();
            }
        }
    }

    public static final void initArrays() {
        showdownRank = new int[8];
        remainingStakes = new int[8];
        winnings = new int[8];
        potAmounts = new int[9];
        potContenders = new Vector[9];
        hands = new int[8][];
        deck = new Deck();
    }

    public static final boolean checkElimination() {
        if (getGameType() == 0) {
            if (units[humanSeat].chips <= 0) {
                // In a cash game only the human running out of chips ends the game,
                // with no prize. endGame resets the game state, gameOver too, so it is set after.
                endGame(0, -1);
                gameOver = true;
            }
        } else {
            int count = 0;
            boolean humanOut = false;
            for (int n = 0; n < 8; n++) {
                // A seat with no chips is marked out here, even if it was not flagged before.
                if (units[n].chips > 0 && !units[n].eliminated) {
                    count++;
                } else {
                    units[n].eliminated = true;
                    if (units[n].startChips > 0) {
                        seatBusted = true;
                    }
                    if (n == humanSeat) {
                        humanOut = true;
                    }
                    if (n == button) {
                        buttonBusted = true;
                    }
                }
            }
            int human = humanSeat;

            // The human being the last unit alive is a win: place 1, with win stats and prize
            // added.
            if (!humanOut && count == 1) {
                place = 1;
                prize = prizeForPlace(place);
                playerStats[4]++;
                playerStats[9] += prize;
                units[human].chips = prize;
                endGame(prize, place);
                gameOver = true;
                return gameOver;
            }
            if (humanOut) {
                for (int n = 0; n < 8; n++) {
                    // Each dead opponent with a recorded finish no earlier than the human's moves
                    // the human up one place.
                    if (showdownRank[n] != 0 && showdownRank[humanSeat] <= showdownRank[n] && n != humanSeat && units[n].eliminated) {
                        place--;
                    }
                }
            } else {
                place = count;
            }
            prize = prizeForPlace(place);
            if (humanOut) {
                units[human].chips = prize;
                endGame(prize, place);
                gameOver = true;
                return gameOver;
            }
        }
        return gameOver;
    }

    public static final void recordResult() {
        if (getStreet() == 4) {
            playerStats[12]++;
            if (isWinner(humanSeat)) {
                playerStats[13]++;
                // The zero check guards the percentage against division by zero. For example, 3 of
                // 12 gives 25.
                playerStats[8] = playerStats[12] == 0 ? 0 : playerStats[13] * 100 / playerStats[12];
            }
            boolean replace = false;
            // bestHand[0] of -1 means no best hand is recorded yet, so the current hand is taken.
            if (bestHand[0] == -1) {
                replace = true;
            } else {
                int best = rankHand(bestHand);
                int current = rankHand(hands[humanSeat]);
                if (current > best) {
                    replace = true;
                }
            }
            if (replace) {
                for (int i = 0; i < hands[humanSeat].length; i++) {
                    bestHand[i] = hands[humanSeat][i];
                }
            }
        }
        if (isWinner(humanSeat)) {
            playerStats[11]++;
            playerStats[7] = playerStats[10] == 0 ? 0 : playerStats[11] * 100 / playerStats[10];
            playerStats[6] = Math.max(playerStats[6], getPot());
        }
        game.saveGame();
    }

    public static final int prizeForPlace(int place) {
        // The pool is buyIn * (gameSetup[3] + 1). With buyIn 100 and gameSetup[3] 7, the
        // pool is 800, paid as 400, 240 and 160 for places 1 to 3. With gameSetup[3] 4, the pool is
        // 500, paid as 350 and 150. At 3 or below, the winner takes all 800.
        int opponents = gameSetup[3];
        prizePool = buyIn * (opponents + 1);
        int amount;
        switch (place) {
            case 1:
                if (opponents > 5) {
                    amount = prizePool >> 1;
                    break;
                }
                if (opponents > 3) {
                    amount = prizePool * 7 / 10;
                    break;
                }
                amount = prizePool;
                break;
            case 2:
                amount = opponents > 3 ? prizePool * 3 / 10 : 0;
                break;
            case 3:
                amount = opponents > 5 ? prizePool * 2 / 10 : 0;
                break;
            default:
                amount = 0;
                break;
        }
        return amount;
    }

    public static final void clearHands() {
        for (int i = 0; i < 8; i++) {
            if (hands[i] != null) {
                // Element 0 holds the card count, so setting it to 0 empties the hand without
                // clearing the slots.
                hands[i][0] = 0;
            }
            if (autoPlay && bankrolls[i] != 0) {
                units[i].chips = bankrolls[i];
            }
        }
    }

    public static final void shuffleDeck() {
        // Preset cards are removed only after the last shuffle.
        deck.shuffle();
        deck.shuffle();
        deck.shuffle();
        if (autoPlay) {
            cheatIndex = 0;
            // preset cards are taken out of the deck so they are not dealt twice
            for (int n = 0; n < 5; n++) {
                int card = boardCards[n];
                if (card != -1) {
                    deck.discard(card);
                }
            }
            for (int n = 0; n < 8; n++) {
                int card = holeCards1[n];
                if (card != -1) {
                    deck.discard(card);
                }
                int card2 = holeCards2[n];
                if (card2 != -1) {
                    deck.discard(card2);
                }
            }
        }
    }

    public static final boolean isNotAtTable() {
        if (game.currentScreen != 16) {
            return true;
        }
        return false;
    }

    public static final boolean allHoleCardsDealt() {
        for (int i = 0; i < 8; i++) {
            // true only when every living unit holds exactly two cards. Every hands[i] must
            // already be allocated.
            if (!units[i % 8].eliminated && hands[i][0] != 2) {
                return false;
            }
        }
        return true;
    }

    public static final void dealNext() {
        bettingOver = false;
        // Dealing starts at the seat after the button and wraps through all 8. Each call
        // deals a single card.
        int start = (getButton() + 1) % 8;
        for (int n = start; n < start + 8; n++) {
            // isNotAtTable is true unless the screen is 16 (the table), so cards are dealt only there.
            if (units[n % 8].eliminated || hands[n % 8][0] >= 1 || isNotAtTable()) {
                continue;
            }

            if (autoPlay) {
                int card = holeCards1[n % 8];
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
            if (units[n % 8].eliminated || hands[n % 8][0] >= 2 || isNotAtTable()) {
                continue;
            }

            if (autoPlay) {
                int card = holeCards2[n % 8];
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
        if (autoPlay) {
            // The preset index advances even when the slot is -1. That slot then falls through to
            // a normal draw.
            int card = boardCards[cheatIndex];
            cheatIndex++;
            if (card != -1) {
                return card;
            }
        }
        // The sound plays only for cards drawn from the deck, not for preset cards.
        if (audioFlags[0]) {
            playSound(2);
        }
        return deck.draw();
    }
	public static boolean optionFlag;
	public boolean exitRequested = false;
	public static boolean hdMode = true;
	public static boolean engineReady = false;
	public String cred;
	public String requestId;
	public boolean uiRefreshPending = false;
	public static int menuIndex;
	public static boolean autoBlessEnabled = false;
	public static String bannerText;
	public static int dealIndex;
	public static boolean buttonBusted;
	public static int smallBlindSeat;
	public static String helpTitle;
	public static int dealTicks;
	public static boolean waitingForChoice;
	public static int returnState;
	public static int[] showdownRank;
	public static int playerTotal;
	public static int maxPots;
	public static int[] remainingStakes;
	public static int[] winnings;
	public static int[] potAmounts;
	public static Vector[] potContenders;

	public static final void showPlayerInfo()
	{
		int active = activeUnit;
		Unit activeUnitObj = units[activeUnit];
		if( active != humanSeat || activeUnitObj.autoMode || bannerText != null )
		{ return; }

		int amount = getAmountToCall(humanSeat);

		if( Unit.tableMode == 4 || Unit.tableMode == 3 )
		{
			if( amount == 0 && activeUnitObj.state != 4 )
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
		// stateTime == 0 marks the first tick of a state, where its setup runs once; later ticks
		// only advance the timer.
		case 1:
			if( stateTime == 0 )
			{
				units[humanSeat].setSelection(0);
				chipsSliding = false;
				collecting = false;

				if( getGameType() == 0 )
				{
					for( int i = 0; i < 8; ++i )
					{
						Unit unit = units[i];
						// Busted AI seats are refilled with a new character and a random stack, so
						// the table stays full.
						if( unit.chips <= 0 && !unit.eliminated && unit.seat != humanSeat )
						{
							unit.characterIndex = (byte)Unit.pickCharacter(i);
							unit.name = cardNames[unit.characterIndex];
							unit.frames = characterFrames[Unit.spriteFor(unit.characterIndex)];
							unit.chips = randomInRange(rangeMax, rangeMin);
						}
					}
				}
				else
				if( getGameType() == 1 )
				{
					++dealTicks;
					// One deal happens every tenth tick, on ticks 1, 11 and 21; dealTicks / 10
					// selects the roundOrder entry.
					if( dealTicks % 10 == 1 )
					{
						int ind2 = dealTicks / 10;
						int pl = blindSchedule[ind2];
						setBlinds(pl, pl*2);
						dealIndex = ind2;
					}
				}

				beginHand();
				++playerStats[10];

				cameraOffsetX = getSlotX(activeUnit);
			}

			stateTime += delta;
			if( stateTime > 2000 )
			{
				state = 2;
				stateTime = 0;
				return;
			}
			break;

		case 2:
			if( stateTime == 0 )
			{
				// Blinds move to the next live seat only when more than two hands are live or the
				// leader was knocked out.
				if( pendingCount > 2 || buttonBusted )
				{
					setActiveUnit(nextAlive(getButton()));
					if (buttonBusted) {
						buttonBusted = false;
					}
				}

				postSmallBlind();
				setActiveUnit(nextAlive(smallBlindSeat));
				postBigBlind();

				units[humanSeat].setSelection(0);

				activeUnit = firstToAct;
				setCameraTarget();
				clearBanner();
			}

			stateTime += delta;
			if( stateTime > 2000 )
			{
				syncBankroll();
				state = 3;
				showBanner(str(180));
				stateTime = 0;
				return;
			}
			break;

		case 3:
			stateTime += delta;
			if( stateTime < 150 )
			{ return; }
			stateTime = 0;

			dealNext();

			if( allHoleCardsDealt() )
			{
				state = 5;
				street = 0;

				clearBanner();

				if( pendingCount > 2 )
				{
					advanceUnit();
					if( !units[smallBlindSeat].eliminated && !units[smallBlindSeat].isAllIn() )
					{
						advanceUnit();
					}
					if( !units[bigBlindSeat].isAllIn() )
					{
						advanceUnit();
					}
					// A blind all in was passed (and counted) above and will be again at the end
					// of the round: every seat still has its one pass, the big blind its option.
					pendingCount = aliveCount;
				}

				// When heads-up and one side is all-in, no betting remains once the small blind
				// owes nothing, so pendingCount is cleared and the board is simply run out (if it
				// still owes, it calls or folds first).
				if( aliveCount == 2 && ( units[smallBlindSeat].isAllIn() || units[bigBlindSeat].isAllIn() ) && getAmountToCall(smallBlindSeat) == 0 )
				{
					pendingCount = 0;
				}

				stateTime = 0;
				return;
			}
			break;

		case 4:
			buildBoardPairs();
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

				if( !bettingOver )
				{
					state = 6;
					return;
				}
				state = 7;
				street = 1;
			}
			return;

		// The four betting rounds share this code; the inner switch moves each one to its dealing
		// state, and street records which street it is.
		case 6:
		case 8:
		case 10:
		case 12:
			waitingForChoice = false;
			if( stateTime == 0 )
			{ 
				int active = activeUnit;
				Unit activeUnitObj = units[activeUnit];
				// Play waits while an AI action banner is still showing, then clears it before the
				// next actor.
				if( ( active != humanSeat || active == humanSeat && activeUnitObj.autoMode ) && bannerText != null )
				{
					if( !isBannerDone() )
					{ break; }
					if( pendingCount > 0 )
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
					units[activeUnit].addChips(getPot());
					addWinner(activeUnit, getActiveName());
					resultText = getActiveName() + str(175) + getPot() + ".  " + formatOne(21, helpTitle);

					recordResult();
					setCameraTarget();
					state = 14;
					return;
				}

				if( !bettingOver )
				{
					int i;
					int cnt = 0;
					for (i=0; i<8; ++i)
					{
						Unit act = units[i];
						if( act.state != 2 && !act.eliminated && act.chips > 0 )
						{ ++cnt; }
					}
					// With at most one seat able to act and none still owing chips, betting is
					// over: bettingOver makes the remaining streets deal with no further action.
					if( cnt <= 1 )
					{
						boolean nothingOwed = true;
						for (i=0; i<8; ++i)
						{
							if( units[i].state != 2 && !units[i].eliminated && units[i].chips > 0 )
							{
								if( getAmountToCall(i) > 0 )
								{ nothingOwed = false; }
							}
						}
						if( nothingOwed )
						{
							bettingOver = nothingOwed;
							showBanner(str(184));
							return;
						}
					}
				}

				if( pendingCount > 0 )
				{
					if( processPlayerAction() )
					{
						return;
					}
				}
				else
				if( !chipsSliding && !collecting )
				{ endBettingRound(); }
				else
				if( !chipsSliding || !collecting )
				{
					startStreet();
					collecting = false;

					setCameraTarget();
					clearBanner();

					fastMode = false;

					switch( state )
					{
					case 6:
						state = 7;
						street = 1;
						break;
					case 8:
						state = 9;
						street = 2;
						break;
					case 10:
						state = 11;
						street = 3;
						break;
					case 12:
						{
							addBoardToHands();
							state = 13;
							street = 4;
							resultText = awardPots();
							break;
						}
					default:
						break;
					}
				}
			}

			// processPlayerAction may set waitingForChoice; in that case the 1400 ms pause timer is not
			// advanced.
			if( !waitingForChoice )
			{
				stateTime += delta;
				if( stateTime > 1400 )
				{
					stateTime = 0;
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

			stateTime += delta;
			if( stateTime < 150 )
			{ return; }

			stateTime = 0;
			// board[0] counts the board cards dealt: the flop reaches 3, the turn 4 and the
			// river 5.
			if( getBoard()[0] < 3 )
			{
				dealToBoard(drawNext());
				return;
			}
			{
				int i;
				for( i = 0; i < 8; ++i )
				{
					Unit.frameCounter = 0;
				}
				clearBanner();
				if( !bettingOver )
				{
					// State 4 builds the pair table for the new board and then returns to
					// returnState, the next betting round.
					state = 4;
					returnState = 8;
					return;
				}
				state = 9;
				street = 2;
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
			if( getBoard()[0] < 4 )
			{
				dealToBoard(drawNext());
				return;
			}
			{
				int i;
				for( i = 0; i < 8; ++i )
				{
					Unit.frameCounter = 0;
				}
				clearBanner();
				if( !bettingOver )
				{
					state = 4;
					returnState = 10;
					return;
				}
				state = 11;
				street = 3;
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

			if( getBoard()[0] < 5 )
			{
				dealToBoard(drawNext());
				return;
			}
			{
				int i;
				for (i = 0; i < 8; ++i)
				{
					Unit.frameCounter = 0;
				}
				clearBanner();
				if( !bettingOver )
				{
					state = 4;
					returnState = 12;
					return;
				}
				addBoardToHands();
				state = 13;
				street = 4;
				resultText = awardPots();
			}
			return;

		case 13:
			{
				if( bannerText == null && !bettingOver )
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
				cameraSeat = cameraSeatForWinners();
				state = 14;
			}
			return;

		case 14:
			{
				if( isWinner(humanSeat) && audioFlags[0] )
				{ playSound(7); }

				syncBankroll();
				fastMode = false;

				showBanner(resultText);

				shuffleDeck();
				bettingOver = false;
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
		// With betting over, each call just moves to the next seat and counts down pendingCount.
		if( bettingOver )
		{
			advanceUnit();
			--pendingCount;
		}
		else
		{
			switch( units[activeUnit].decideAction() )
			{
			case 0:
				takeCheckOrCall();
				finishAction();
				break;
			case 1:
				// In fixed limit a round holds at most four bets (a bet and three raises): past
				// that, this action is handled the same as case 0.
				if( (getLimitType() == 0 && getBetCount() >= 4) )
				{ takeCheckOrCall(); }
				else
				{ takeBetOrRaise(); }
				finishAction();
				break;
			case 2:
				boolean lastalive = fold();

				finishAction();
				if( lastalive )
				{ return true; }
				break;
			case 5:
				takeAllIn();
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

	public static final void takeCheckOrCall()
	{
		int ret = checkOrCall();

		if( activeUnit == humanSeat && ret > 0 )
		{
			syncBankroll();
		}
	}

	public static final void takeBetOrRaise()
	{
		betOrRaise();

		if( activeUnit == humanSeat )
		{
			syncBankroll();
		}
	}

	public static final void takeAllIn()
	{
		goAllIn();
		if( activeUnit == humanSeat )
		{ syncBankroll(); }
	}

	// Awards each side pot to its best-ranked contenders and builds the result message.
	public static final String awardPots()
	{
		// Every seat is reset before ranking, because the arrays and vectors are reused from hand
		// to hand.
		playerTotal = 8;
		maxPots = getAliveCount() + 1;
		int bestValue = -1;
		int bestSlot = -1;

		int s;
		int r;
		int p;
		for( s = 0; s < playerTotal; ++s )
		{
			// A seat's stake for the hand is its earlier bets plus its bet in the current round.
			remainingStakes[s] = units[s].totalBet + units[s].betAmount;
			winnings[s] = 0;
			showdownRank[s] = 0;
			potAmounts[s] = 0;
			if( potContenders[s] == null )
			{ potContenders[s] = new Vector(); }
			else
			{ potContenders[s].removeAllElements(); }
		}

		rankHands();
		buildSidePots();

		String text = "";
		for( s = 0; s < playerTotal; ++s )
		{
			if( showdownRank[s] <= 0 )
			{ continue; }

			for( r = 0; r < maxPots; ++r )
			{
				if( potAmounts[r] <= 0 )
				{ continue; }

				Vector contenders;

				// A pot with a single contender is an uncontested return of chips; it is
				// remembered so the message can word that refund differently.
				if( ( contenders = potContenders[r] ).size() == 1 )
				{
					bestValue = potAmounts[r];
					bestSlot = ((Integer)contenders.lastElement()).intValue();
				}

				int cnt = 0;
				boolean listed = false;
				for( p = 0; p < contenders.size(); ++p )
				{
					int contender = ((Integer)contenders.elementAt(p)).intValue();
					if( contender == s )
					{ listed = true; }
					// A contender ranked better than seat s in this pot shuts s out of it
					// entirely.
					if( showdownRank[contender] < showdownRank[s] )
					{
						cnt = 0;
						break;
					}
					else
					if( showdownRank[contender] == showdownRank[s] )
					{ ++cnt; }
				}

				// Seat s takes nothing from a pot it is not listed in or in which a better hand is
				// present.
				if( cnt == 0 || !listed )
				{ continue; }

				// Tied best hands split the pot evenly. Example: 101 chips across 2 ties gives 50
				// each, and the remainder 1 goes to the seat picked by getsOddChips.
				winnings[s] += ( potAmounts[r] / cnt );
				if( cnt > 1 && getsOddChips(s, contenders) )
				{
					winnings[s] += ( potAmounts[r] % cnt );
				}
			}

			units[s].addChips(winnings[s]);

			if( winnings[s] > 0 )
			{
				if( text.length() > 1 )
				{ text += ".      "; }
				// When the whole award is no more than the uncontested pot, the message reports it
				// as chips returned rather than a win.
				if( s == bestSlot && winnings[s] <= bestValue )
				{
					text += str(177) + winnings[s] + str(178) + getUnitName(s);
				}
				else
				{
					addWinner(s, getUnitName(s));
					text += getUnitName(s) + str(175) + winnings[s] + str(176) + describeHand(hands[s]);
				}
			}
		}

		return text + ".  " + formatOne(21, helpTitle);
	}

	/**
	 * Adds the five shared cards from board[1..5] to every active seat's hand so that
	 * rankHands can score complete hands.
	 */
	public static final void addBoardToHands()
	{
		int s = nextActive(-1);
		int n;
		int j;
		for( n = 0; n < getAliveCount(); ++n )
		{
			for( j = 1; j <= 5; ++j )
			{ addCard(hands[s], board[j]); }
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
		// getAliveCount() is the number of seats still in the hand; nextActive(-1) starts at the first
		// one and nextActive moves to the following one.
		for( n = 0; n < getAliveCount(); ++n )
		{
			int rank = 0;
			other = nextActive(-1);
			for( m = 0; m < getAliveCount(); ++m )
			{
				if( rankHand(hands[other]) > rankHand(hands[s]) )
				{ ++rank; }
				other = nextActive(other);
			}

			showdownRank[s] = rank + 1;
			s = nextActive(s);
		}
	}

	// Builds the side pots: each pass moves up to the smallest remaining stake of every
	// contender into the next pot; stakes of unranked seats go in whole.
	public static final void buildSidePots()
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
				if( lim > 0 && remainingStakes[p] > 0 )
				{ lim = Math.min(remainingStakes[p], lim); }
				else
				{ lim = Math.max(remainingStakes[p], lim); }
			}

			for( p = 0; p < playerTotal; ++p )
			{
				// A seat with rank 0 did not reach the showdown, so its whole stake feeds the
				// current pot and it is never listed as a contender for it.
				if( showdownRank[p] == 0 )
				{
					potAmounts[pool] += remainingStakes[p];
					remainingStakes[p] = 0;
				}
				else
				if( remainingStakes[p] == 0 )
				{ continue; }
				else
				{
					if( remainingStakes[p] <= lim )
					{
						potAmounts[pool] += remainingStakes[p];
						remainingStakes[p] = 0;
					}
					else
					{
						potAmounts[pool] += lim;
						remainingStakes[p] -= lim;
					}
					// Contenders are added in seat order, so getsOddChips can pick the first
					// eligible seat after the button.
					potContenders[pool].addElement(new Integer(p));
				}
			}

			// The pot index must stay below the length of potAmounts and potContenders; the loop
			// condition keeps it under maxPots.
			++pool;
		}
		while( lim > 0 && pool < maxPots );
	}

	/**
	 * Picks the one tied seat that gets the odd chips: the first listed seat after the button
	 * whose rank is at least as good as slot's, or the first such listed seat when none follows
	 * (the search goes round the list twice; slot itself always qualifies).
	 */
	public static final boolean getsOddChips(int slot, Vector contenders)
	{
		int found = -1;
		int p;
		for( p = 0; p < 2 * contenders.size(); ++p )
		{
			int contender = ((Integer)contenders.elementAt(p % contenders.size())).intValue();
			if( ( contender > getButton() || p >= contenders.size() ) && showdownRank[contender] <= showdownRank[slot] )
			{
				found = p % contenders.size();
				break;
			}
		}

		if( found == -1 )
		{
			if( ((Integer)contenders.elementAt(0)).intValue() == slot )
			{ return true; }
		}
		else
		if( ((Integer)contenders.elementAt(found)).intValue() == slot )
		{ return true; }

		return false;
	}

	private static void syncBankroll()
	{
		if( getGameType() == 0 )
		{ game.updateBankroll(getHumanChips()); }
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

    /**
     * The MIDlet's own thread, started by startGame2: it preloads the resources behind the
     * loading bar, and startGameOrError goes on from there.
     */
    public final void run() {
        loadInBackground();
    }

    /**
     * Code 0 goes on with the start: fonts and images, the game arrays, the language screen (47)
     * when ms-multiLang asks for it or else the logo, and the loop thread. Codes 2 to 4 are the
     * loading failures of loadInBackground and show their message on screen 20.
     */
    public final void startGameOrError(int code, String message) {
        loading = false;
        if (code != 0) {
            if (message == null) {
                message = "Error " + code;
            }
            showMessageScreen(20, message);
            return;
        }
        loadSprites();
        loadAllImages();
        initArrays();
        setGame(this);
        // The next mapCount is set before the loop starts, which would otherwise suspend itself
        // on the loading bar's.
        if (loaded) {
            refreshSoftKeyCommand();
            showScreen(47);
        } else {
            enterMainMenu();
        }
        startThread();
    }

    public static final void setProgress(int value, int max) {
        progressValue = value;
        progressMax = Math.max(1, max);
        canvas.repaint();
    }

    public static final void drawProgressBar(Graphics graphics, int x, int y, int width, int height) {
        graphics.setColor(0xFFFFFF);
        graphics.drawRect(x, y, width - 1, height - 1);
        graphics.fillRect(x + 2, y + 2, (width - 4) * progressValue / progressMax, height - 4);
    }

    /**
     * Builds the main menu's items and shows it, or the name entry when no profile is saved yet.
     */
    public final void buildMenu() {
        Vector items = new Vector();
        items.addElement(str(trialMode != 0 ? 450 : 28));
        items.addElement(str(31));
        items.addElement(str(33));
        items.addElement(str(59));
        items.addElement(str(34));
        items.addElement(str(35));
        items.addElement(str(36));
        if (extraLinkMode == 2 && extraLinkText != null || extraLinkMode == 1) {
            items.addElement(str(447));
        }
        items.addElement(str(37));
        mainMenuItems = new String[items.size()];
        items.copyInto(mainMenuItems);
        showScreen(playerStats[1] == -1 ? 11 : 1);
    }

    /**
     * Sounds 0 and 1 are the MIDI resources 1 and 2, sounds 2 to 8 the sampled ones 1 to 7.
     */
    public static final void playSound(int sound) {
        if (!audioFlags[0]) {
            return;
        }
        if (sound < 2) {
            SoundPlayer.play(openResourceStream(2, sound + 1), "audio/midi");
        } else {
            SoundPlayer.play(openResourceStream(9, sound - 1), "audio/mpeg");
        }
    }

    public static final void resetCustomFont() {
        useCustomFont = false;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        textHeight = font.getHeight();
    }

    /**
     * The two soft keys reach commandAction with the command shown on their side.
     */
    public static final boolean handleSystemKey(int keyCode, GameCanvas source) {
        Command command;
        if (keyCode == GameCanvas.SOFT_KEY_LEFT) {
            command = leftCommand;
        } else if (keyCode == GameCanvas.SOFT_KEY_RIGHT) {
            command = rightCommand;
        } else {
            return false;
        }
        if (command != null) {
            instance.commandAction(command, source);
        }
        return true;
    }

    public static final void repaintScreen() {
        canvas.repaint();
    }

    /**
     * Shows the table again; a game that was paused goes on.
     */
    public final void showGame() {
        resumeGame();
        canvas.repaint();
    }

    /**
     * Every soft key, FIRE on a list and LEFT/RIGHT on the options end here; each screen goes on
     * where its keys' labels say.
     */
    public final void commandAction(Command command, Displayable displayable) {
        int screen = currentScreen;
        if (command == backCommand) {
            showScreen(screen == 23 || screen == 24 ? 22 : backScreen);
            return;
        }
        if (command == exitCommand) {
            if (screen == 20 || screen == 39) {
                destroyApp(true);
            } else {
                showScreen(0);
            }
            return;
        }
        if (command == startCommand) {
            showScreen(17);
            return;
        }
        // FIRE on the options (okCommand) changes the selected option as their soft key does.
        if (command == optionsOkCommand || command == okCommand && screen == 2) {
            audioFlags[selectedIndex] = !audioFlags[selectedIndex];
            if (!audioFlags[0]) {
                SoundPlayer.stopAll();
            }
            saveGame();
            showScreen(2);
            return;
        }
        if (command == firstChoiceCommand) {
            if (screen == 29) {
                showScreen(8);
            } else if (screen == 0) {
                resetGameState();
                resetGame();
                showScreen(1);
            }
            return;
        }
        if (command == secondChoiceCommand || command == altCommand) {
            if (screen == 0) {
                showScreen(17);
            } else {
                playerOut = false;
                resetGame();
                showScreen(1);
            }
            return;
        }
        // FIRE stands for OK, and does nothing where the screen offers no OK.
        if (command != okCommand || leftCommand != okCommand && rightCommand != okCommand) {
            return;
        }
        int next = -1;
        switch (screen) {
            case 0:
                if (getSelectedLabel().equals(str(26))) {
                    destroyApp(true);
                    return;
                }
                next = 1;
                break;
            case 1:
                next = screenForMenuItem(getSelectedLabel());
                break;
            case 3:
                next = 4;
                break;
            case 7:
                if (gameSetup[0] == 1) {
                    next = buyIn > playerStats[0] ? 13 : 9;
                } else {
                    next = 8;
                }
                break;
            case 8:
                if (playerOut) {
                    playerOut = false;
                    resetGame();
                }
                next = 16;
                break;
            case 9:
                next = buyIn > playerStats[0] ? 13 : 16;
                break;
            case 10:
                editingFromSetup = true;
                next = selectedIndex == 0 ? 11 : 12;
                break;
            case 11:
                if (nameBuffer == null) {
                    return;
                }
                playerName = nameBuffer.toString();
                saveGame();
                next = editingFromSetup ? 10 : 12;
                break;
            case 12:
                playerStats[1] = avatarIndex;
                saveGame();
                next = editingFromSetup ? 10 : 1;
                break;
            case 17:
                String item = getSelectedLabel();
                if (item.equals(str(96))) {
                    next = 16;
                } else if (item.equals(str(34))) {
                    next = 2;
                } else if (item.equals(str(35))) {
                    next = 3;
                } else {
                    quitTitle = item;
                    next = 0;
                }
                break;
            case 22:
                if (selectedIndex < 8) {
                    inspectedPlayer = selectedIndex;
                    next = 23;
                } else {
                    next = 24;
                }
                break;
            case 25:
            case 28:
                resetGame();
                next = 1;
                break;
            case 26:
                next = playScreen();
                break;
            case 27:
                next = 7;
                break;
            case 39:
            case 48:
                try {
                    platformRequest(screen == 39 ? trialText : extraLinkText);
                } catch (Exception exception) {
                }
                if (screen == 39) {
                    destroyApp(true);
                    return;
                }
                next = 1;
                break;
            case 40:
                next = quickPlayChosen ? playScreen() : setupScreen();
                break;
            case 47:
                loadResource(languageFiles[slideIndex]);
                enterMainMenu();
                resumeGame();
                return;
            default:
                next = 1;
                break;
        }
        showScreen(next);
    }

    /**
     * LEFT (false) or RIGHT (true) on the selected item of game setup, buy-in, avatar and
     * language screens.
     */
    public final void adjustOption(int index, boolean right) {
        int step = right ? 1 : -1;
        switch (currentScreen) {
            case 7:
                if (index == 3) {
                    gameSetup[3] = (gameSetup[3] + step + 6) % 7 + 1;
                } else {
                    int count = index == 0 ? 2 : 3;
                    gameSetup[index] = (gameSetup[index] + step + count) % count;
                }
                break;
            case 8:
                int low = stakeAmounts[gameSetup[2]];
                buyIn = Math.min(Math.min(maxBuyIn, playerStats[0]), Math.max(low, buyIn + step * (low >> 2)));
                break;
            case 12:
                avatarIndex = (avatarIndex + step + avatarImageIds.length) % avatarImageIds.length;
                break;
            case 47:
                slideIndex = (slideIndex + step + slideImageIds.length) % slideImageIds.length;
                break;
            default:
                return;
        }
        showScreen(currentScreen);
    }

    /**
     * Name entry by phone keypad multi-tap: the same key again within a second cycles the last
     * letter through keypadChars.
     */
    public final boolean handleKeyInput(int keyCode) {
        char[] letters = keypadChars[keyCode - Canvas.KEY_NUM0];
        long now = System.currentTimeMillis();
        if (nameBuffer != null && keyCode == lastKeyCode && now - lastKeyTime < 1000L) {
            keyRepeatCount = (keyRepeatCount + 1) % letters.length;
            nameBuffer.setCharAt(nameBuffer.length() - 1, letters[keyRepeatCount]);
        } else {
            if (nameBuffer == null) {
                nameBuffer = new StringBuffer();
            } else if (nameBuffer.length() >= 10) {
                return false;
            }
            keyRepeatCount = 0;
            nameBuffer.append(letters[0]);
        }
        lastKeyCode = keyCode;
        lastKeyTime = now;
        showScreen(11);
        return true;
    }

    public final boolean deleteLastChar() {
        if (nameBuffer == null) {
            return false;
        }
        nameBuffer.setLength(nameBuffer.length() - 1);
        if (nameBuffer.length() == 0) {
            nameBuffer = null;
        }
        lastKeyCode = 0;
        showScreen(11);
        return true;
    }

    public static final byte[] readRecord(String storeName, int recordId) {
        byte[] data = null;
        try {
            RecordStore recordStore = RecordStore.openRecordStore(storeName, false);
            data = recordStore.getRecord(recordId);
            recordStore.closeRecordStore();
        } catch (Exception exception) {
        }
        return data;
    }

    /**
     * Records up to recordId are added as needed, so a record can be written before the ones
     * below it.
     */
    public static final void writeRecord(String storeName, int recordId, byte[] data) {
        try {
            RecordStore recordStore = RecordStore.openRecordStore(storeName, true);
            while (recordStore.getNextRecordID() <= recordId) {
                recordStore.addRecord(null, 0, 0);
            }
            recordStore.setRecord(recordId, data, 0, data.length);
            recordStore.closeRecordStore();
        } catch (Exception exception) {
        }
    }

    /**
     * A new profile has the starting bankroll, no avatar (which sends the start to the name
     * entry), zeroed stats and no best hand.
     */
    public final void ensureSaveData() {
        if (getRecordSize2("wsopm", 2) > 0) {
            return;
        }
        for (int i = 0; i < playerStats.length; i++) {
            playerStats[i] = 0;
        }
        playerStats[0] = startingBankroll;
        playerStats[1] = -1;
        bestHand[0] = -1;
        saveGame();
    }

    /**
     * Record 2 of "wsopm" holds the profile: name, stats, best hand and options.
     */
    public final void loadSaveData() {
        DataInputStream in = openRecordStream("wsopm", 2);
        try {
            playerName = in.readUTF();
            for (int i = 0; i < playerStats.length; i++) {
                playerStats[i] = in.readInt();
            }
            for (int i = 0; i < bestHand.length; i++) {
                bestHand[i] = in.readInt();
            }
            for (int i = 0; i < audioFlags.length; i++) {
                audioFlags[i] = in.readBoolean();
            }
            in.close();
        } catch (Exception exception) {
        }
    }

    public final void saveGame() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(playerName);
            for (int i = 0; i < playerStats.length; i++) {
                out.writeInt(playerStats[i]);
            }
            for (int i = 0; i < bestHand.length; i++) {
                out.writeInt(bestHand[i]);
            }
            for (int i = 0; i < audioFlags.length; i++) {
                out.writeBoolean(audioFlags[i]);
            }
            writeRecord("wsopm", 2, bytes.toByteArray());
        } catch (Exception exception) {
        }
    }

    /**
     * At a cash table the bankroll follows the human's chips on top of what stayed in reserve; a
     * tournament pays its fee and prize into the bankroll, and prizes count as winnings.
     */
    public final void updateBankroll(int amount) {
        if (getGameType() == 0) {
            playerStats[0] = reserve + amount;
        } else {
            playerStats[0] += amount;
            if (amount > 0) {
                playerStats[5] += amount;
            }
        }
        saveGame();
    }

    /**
     * Cheat: key 0 on a menu adds a starting bankroll.
     */
    public final void applyCheatBonus() {
        playerStats[0] += startingBankroll;
        saveGame();
        showScreen(currentScreen);
    }

    /**
     * The preset cards and stacks of the debug views, empty (-1, 0) until set there.
     */
    public static final void initSlots() {
        if (holeCards1 == null) {
            holeCards1 = new int[8];
            holeCards2 = new int[8];
            bankrolls = new int[8];
            boardCards = new int[5];
            for (int i = 0; i < 8; i++) {
                holeCards1[i] = holeCards2[i] = -1;
            }
            for (int i = 0; i < 5; i++) {
                boardCards[i] = -1;
            }
        }
        inspectedPlayer = 0;
    }

    /**
     * LEFT/RIGHT in view 23 step the inspected seat's preset cards through -1 (none) and 0 to 51,
     * or its stack by 100.
     */
    public final void adjustSlotValue(boolean right) {
        int step = right ? 1 : -1;
        switch (selectedIndex) {
            case 0:
                holeCards1[inspectedPlayer] = nextCard(holeCards1[inspectedPlayer], step);
                break;
            case 1:
                holeCards2[inspectedPlayer] = nextCard(holeCards2[inspectedPlayer], step);
                break;
            default:
                bankrolls[inspectedPlayer] = Math.max(0, bankrolls[inspectedPlayer] + step * 100);
                break;
        }
        showScreen(23);
    }

    /** The preset card after (step 1) or before (step -1) card, through -1 (none) and 0 to 51. */
    private static int nextCard(int card, int step) {
        return (card + step + 54) % 53 - 1;
    }

    /**
     * LEFT/RIGHT in view 24 step the selected preset board card through -1 (none) and 0 to 51.
     */
    public final void adjustFixedSlot(boolean right) {
        boardCards[selectedIndex] = nextCard(boardCards[selectedIndex], right ? 1 : -1);
        showScreen(24);
    }

    // ---- betting flow ----

    /**
     * After a seat has acted. An opponent's action is told in a banner; once it is done the betting
     * state moves on to the next seat. After the human's own choice play moves on at once (no banner
     * of his, which the next seat would wait for and then be passed over).
     */
    public static final void finishAction() {
        Unit u = units[activeUnit];
        if (activeUnit != humanSeat || u.autoMode) {
            showActionBanner();
            return;
        }
        u.setMode(0);
        clearBanner();
        if (pendingCount > 0) {
            advanceUnit();
        }
    }

    /**
     * The betting round is over: the bets slide to the pot (collectBets; the table drawing ends the
     * slide), and the next round starts with no bet to match and no fixed-limit carry.
     */
    public static final void endBettingRound() {
        collectBets();
        betToMatch = 0;
        raiseCarry = 0;
    }

    /**
     * A new game at the table: the hand state, deck (shuffled) and hands are fresh, no button or
     * blinds from an earlier game count, and the first hand starts on the next continue (state 15).
     */
    public static final void resetTable() {
        resetGameState();
        shuffleDeck();
        bigBlindSeat = -1;
        smallBlindSeat = 0;
        buttonBusted = false;
        bettingOver = false;
        fastMode = false;
        bannerText = null;
        stateTime = 0;
        state = 15;
    }

    public static final int randomInRange(int low, int high) {
        return low + randomInt(high - low + 1);
    }

    public static final int randomInt(int bound) {
        if (random == null) {
            random = new Random();
        }
        return random.nextInt(bound);
    }

    // ---- table drawing ----

    /** Milliseconds the banner text has been shown; isBannerDone and the ticker go by it. */
    public static int bannerTime;

    /**
     * Places the 8 seats round the table and sets the table's geometry and the card face size.
     * Positions are world coordinates: the table is wider than the screen, and cameraOffsetX (0 or
     * getSlotX(3)) is the world x at the screen's left edge. A column rowHeight plus two end caps
     * wide on either side holds the side seats' labels (drawPlayerLabels); tableX is its width and
     * tableOffsetX leaves half a seat before the table's left edge. The board, five card faces
     * (5 * cardCellWidth) wide, is centred on the table and ends at the screen's right edge, so it
     * shows whole in both views. The top labels take the top rowSpan, the bottom ones end above
     * the banner; the seats sit on the table's edge between them. Seats: 0 left, 1 to 3 along the
     * top from the left, 4 right, 5 to 7 along the bottom from the right. With 176x220 and the
     * placeholder art: table 86..206 x 52..132 in a world 292 wide, getSlotX(3) = 116.
     */
    public static final void layoutUnits() {
        int labelHeight = bannerLeftImage.getHeight();
        tableX = rowHeight + (bannerLeftImage.getWidth() << 1);
        tableOffsetX = (cellWidth >> 1) + 2;
        int centreX = screenWidth - (cardCellWidth << 1) - (cardCellWidth >> 1);
        tableWidth = (centreX - tableX - tableOffsetX) << 1;
        tableY = rowSpan - 2 + (cellHeight >> 1);
        // The bottom labels start where drawPlayerLabels puts them; the bottom seats end there.
        tableHeight = screenHeight - bottomBarHeight - labelHeight - rowSpan - 2 - (cellHeight >> 1) - tableY;

        int left = tableX + tableOffsetX;
        int middle = tableY + (tableHeight >> 1);
        int bottom = tableY + tableHeight;
        int step = tableWidth / 3;
        int[] seatX = {left, centreX - step, centreX, centreX + step, left + tableWidth, centreX + step, centreX, centreX - step};
        int[] seatY = {middle, tableY, tableY, tableY, middle, bottom, bottom, bottom};
        // Facing (the sprite column): 0 down, 1 left, 2 up, 3 right, always towards the table.
        int[] seatFacing = {3, 0, 0, 0, 1, 2, 2, 2};
        for (int i = 0; i < 8; i++) {
            units[i].x = seatX[i];
            units[i].y = seatY[i];
            units[i].facing = seatFacing[i];
        }

        // drawBadge's own face, used when it is given no face image: as big as the face image.
        barWidth = cardCellWidth;
        barHeight = cardCellHeight;
        animOffset = 0;
    }

    /**
     * The table screen: the table with the pot and the board, the seats with their labels and
     * cards, the chips, the human's choice on his turn, and the banner. The table part is drawn in
     * world coordinates shifted by cameraOffsetX.
     */
    public static final void paintMap(Graphics graphics) {
        resetCustomFont();
        // The back buffer's Graphics is kept from frame to frame: start from an untranslated one.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0x0B2416);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        if (units[7] == null || hands == null) {
            return;
        }

        // drawLabelBar resets the clip to clipRects, which follows the view meanwhile. The offset
        // is read once, as the game thread moves it.
        int view = cameraOffsetX;
        graphics.translate(-view, 0);
        clipRects[0][0] = view;
        graphics.setClip(view, 0, screenWidth, screenHeight);

        int left = tableX + tableOffsetX;
        int centreX = left + (tableWidth >> 1);
        int centreY = tableY + (tableHeight >> 1);
        graphics.setColor(0x6B4420);
        graphics.fillRoundRect(left - 4, tableY - 4, tableWidth + 8, tableHeight + 8, tableHeight + 8, tableHeight + 8);
        graphics.setColor(0x0F5A2A);
        graphics.fillRoundRect(left, tableY, tableWidth, tableHeight, tableHeight, tableHeight);

        // The pot sits above the board, whose empty slots show their frames.
        int boardX = centreX - (cardCellWidth << 1) - (cardCellWidth >> 1);
        drawPotCounter(graphics, boardX, centreY - textHeight - 4);
        int[] board = getBoard();
        for (int i = 0; i < 5; i++) {
            if (i < board[0]) {
                drawCardFace(graphics, boardX + i * cardCellWidth, centreY, board[i + 1]);
            } else {
                graphics.drawImage(slotFrameImage, boardX + i * cardCellWidth, centreY, Graphics.TOP | Graphics.LEFT);
            }
        }

        int i;
        for (i = 0; i < 8; i++) {
            if (!units[i].eliminated) {
                drawPlayerShadow(graphics, units[i]);
            }
        }
        // The camera: a ring gliding to the acting seat, which lights up once it is there.
        if (state > 1 && state < 13 && cameraX != -100) {
            graphics.setColor(0xFFD040);
            graphics.drawRoundRect(cameraX - (cellWidth >> 1) - 2, cameraY - (cellHeight >> 1) - 2, cellWidth + 3, cellHeight + 3, 8, 8);
            graphics.drawRoundRect(cameraX - (cellWidth >> 1) - 1, cameraY - (cellHeight >> 1) - 1, cellWidth + 1, cellHeight + 1, 6, 6);
        }
        for (i = 0; i < 8; i++) {
            drawPlayerSeat(graphics, units[i]);
        }
        for (i = 0; i < 8; i++) {
            drawPlayerLabels(graphics, units[i]);
        }

        // A crown over each winner once the hand is decided.
        if (state >= 14) {
            for (i = 0; i < 8; i++) {
                if (isWinner(i) && !units[i].eliminated) {
                    int cx = units[i].x - 5;
                    int cy = units[i].y - (cellHeight >> 1) - 9;
                    graphics.drawImage(crownImage, cx, cy, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0xFFD040);
                    graphics.fillRect(cx, cy + 5, 11, 4);
                    graphics.fillTriangle(cx, cy + 5, cx, cy, cx + 3, cy + 5);
                    graphics.fillTriangle(cx + 3, cy + 5, cx + 5, cy, cx + 7, cy + 5);
                    graphics.fillTriangle(cx + 7, cy + 5, cx + 10, cy, cx + 10, cy + 5);
                }
            }
        }

        // On the human's turn his label's top bar shows the action and amount he has highlighted.
        Unit human = units[humanSeat];
        boolean humanTurn = activeUnit == humanSeat && isBettingState() && !bettingOver && !human.autoMode
                && isActive(humanSeat) && pendingCount > 0;
        if (humanTurn) {
            String choice;
            switch (human.selection) {
                case 1:
                    choice = str(getBetToMatch() == 0 ? 114 : 115) + " " + str(190) + human.amount;
                    break;
                case 2:
                    choice = str(116);
                    break;
                case 5:
                    choice = str(117);
                    break;
                default:
                    int toCall = getAmountToCall(humanSeat);
                    choice = toCall == 0 ? str(112) : str(113) + " " + str(190) + toCall;
                    break;
            }
            // The human sits in the bottom row, whose labels start here (as in drawPlayerLabels).
            int y = screenHeight - bottomBarHeight - bannerLeftImage.getHeight() - rowSpan - 2;
            // The bar is kept on the screen.
            int w = Math.max(rowHeight, font.stringWidth(choice) + 16);
            int caps = bannerLeftImage.getWidth() + (w >> 1);
            int x = Math.max(view + caps, Math.min(human.x, view + screenWidth - caps));
            drawLabelBar(graphics, x, y, w, choice);
            int ax = x - (w >> 1);
            graphics.drawImage(leftArrowImage, ax + 1, y + 2, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(rightArrowImage, ax + w - 7, y + 2, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(0xFFD040);
            graphics.fillTriangle(ax + 5, y + 3, ax + 5, y + 11, ax + 1, y + 7);
            graphics.fillTriangle(ax + w - 6, y + 3, ax + w - 6, y + 11, ax + w - 2, y + 7);
        }

        graphics.translate(view, 0);
        clipRects[0][0] = 0;
        graphics.setClip(0, 0, screenWidth, screenHeight);

        // The banner above the soft keys. While the human's seat is the acting one his label has
        // no cards (drawPlayerLabels): then they stand at the banner's left end.
        boolean humanCards = activeUnit == humanSeat && state > 3 && !(state >= 13 && aliveCount > 1) && !bettingOver
                && !(autoPlay && dirty) && !human.eliminated && hands[humanSeat] != null;
        if (bannerText != null || humanCards) {
            int bh = bannerImage.getHeight();
            int by = screenHeight - bottomBarHeight - bh;
            graphics.setColor(0x5A0A0A);
            graphics.fillRect(0, by, screenWidth, bh);
            graphics.drawImage(bannerImage, 0, by, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(cornerRight, screenWidth - cornerRight.getWidth(), by, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(0xdba303);
            graphics.fillRect(0, by, screenWidth, 1);
            graphics.fillRect(0, by + bh - 1, screenWidth, 1);
            int textX = bannerImage.getWidth();
            if (humanCards) {
                int[] hand = hands[humanSeat];
                for (i = 0; i < 2 && i < hand[0]; i++) {
                    drawCardFace(graphics, textX + i * cardCellWidth, by + (bh - cardCellHeight >> 1), hand[i + 1]);
                }
                textX += (cardCellWidth << 1) + 4;
            }
            String text = bannerText;
            if (text != null) {
                int room = screenWidth - cornerRight.getWidth() - textX;
                int textWidth = font.stringWidth(text);
                int ty = by + (bh - textHeight >> 1);
                graphics.setClip(textX, by, room, bh);
                if (textWidth <= room) {
                    drawText(graphics, text, textX + (room >> 1), ty, Graphics.TOP | Graphics.HCENTER, 0xffffff);
                } else {
                    // Too wide: after 0.6 s it runs as a ticker, 40 pixels a second, round and round.
                    int loop = textWidth + (room >> 1);
                    int shift = Math.max(0, bannerTime - 600) * 40 / 1000 % loop;
                    drawText(graphics, text, textX - shift, ty, Graphics.TOP | Graphics.LEFT, 0xffffff);
                    drawText(graphics, text, textX - shift + loop, ty, Graphics.TOP | Graphics.LEFT, 0xffffff);
                }
                graphics.setClip(0, 0, screenWidth, screenHeight);
            }
        }
    }

    /**
     * The hole cards of a seat, side by side from x, y (drawPlayerLabels leaves 2 * cardCellWidth for
     * them). At a showdown the hand also holds the board cards; only the first two are drawn.
     * Other seats that folded keep theirs hidden, except in the show-all-cards debug view.
     */
    public static final void drawUnit(Graphics graphics, Unit unit, int x, int y) {
        int[] hand = hands[unit.seat];
        if (hand == null || !isActive(unit.seat) && unit.seat != humanSeat && !(autoPlay && dirty)) {
            return;
        }
        for (int i = 0; i < 2 && i < hand[0]; i++) {
            drawCardFace(graphics, x + i * cardCellWidth, y, hand[i + 1]);
        }
    }

    /**
     * One card face up, cardCellWidth by cardCellHeight at x, y: drawBadge's face image and glyphs, and
     * over them, as those images are blank placeholders, a frame, the rank and the suit (0
     * diamonds, 1 clubs, 2 hearts, 3 spades; 0 and 2 red, as in drawBadge).
     */
    public static final void drawCardFace(Graphics graphics, int x, int y, int card) {
        drawBadge(graphics, x, y, card, digitImage, 1);
        int suit = cardSuit(card);
        int rank = cardRank(card);
        graphics.setColor(0x808080);
        graphics.drawRect(x, y, cardCellWidth - 1, cardCellHeight - 1);
        graphics.setColor((suit & 1) == 0 ? 0xD00000 : 0x000000);
        graphics.setFont(font);
        int mid = x + (cardCellWidth >> 1);
        if (rank == 8) {
            // "10" is squeezed to fit the face.
            graphics.drawChar('1', x, y, Graphics.TOP | Graphics.LEFT);
            graphics.drawChar('0', x + 5, y, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.drawChar("23456789TJQKA".charAt(rank), mid, y, Graphics.TOP | Graphics.HCENTER);
        }
        // The suit: 6 rows of 7 pixels, bit 6 the leftmost, drawn in runs.
        int top = y + cardCellHeight - 7;
        for (int row = 0; row < 6; row++) {
            int bits = suitShapes[suit][row];
            int run = 0;
            for (int col = 0; col <= 7; col++) {
                if (col < 7 && (bits & (64 >> col)) != 0) {
                    run++;
                } else if (run > 0) {
                    graphics.fillRect(mid - 3 + col - run, top + row, run, 1);
                    run = 0;
                }
            }
        }
    }

    /** The suit shapes for drawCardFace: diamonds, clubs, hearts, spades. */
    public static final int[][] suitShapes = {
        {0x08, 0x1C, 0x3E, 0x3E, 0x1C, 0x08},
        {0x1C, 0x1C, 0x6B, 0x7F, 0x6B, 0x1C},
        {0x36, 0x7F, 0x7F, 0x3E, 0x1C, 0x08},
        {0x08, 0x1C, 0x3E, 0x7F, 0x2A, 0x1C}};

    public static final void showBanner(String text) {
        bannerText = text;
        bannerTime = 0;
    }

    public static final void updateBanner(int delta) {
        if (bannerText != null) {
            bannerTime += delta;
        }
    }

    /**
     * The hand goes on once the banner has been read: 1.2 s, 0.3 s in fast mode.
     */
    public static final boolean isBannerDone() {
        return bannerText == null || bannerTime >= (fastMode ? 300 : 1200);
    }

    public static final void clearBanner() {
        bannerText = null;
    }

    /**
     * The camera glides to the acting seat at 0.4 pixels a millisecond (at once in fast mode).
     */
    public static final void updateCamera(int delta) {
        setCameraTarget();
        int step = fastMode ? 1000 : Math.max(1, delta * 2 / 5);
        cameraX = cameraX < cameraTargetX ? Math.min(cameraX + step, cameraTargetX) : Math.max(cameraX - step, cameraTargetX);
        cameraY = cameraY < cameraTargetY ? Math.min(cameraY + step, cameraTargetY) : Math.max(cameraY - step, cameraTargetY);
    }

    /**
     * Aims the camera at the acting seat; an unset camera (-100) starts there.
     */
    public static final void setCameraTarget() {
        Unit unit = units[activeUnit];
        if (unit == null) {
            return;
        }
        cameraTargetX = unit.x;
        cameraTargetY = unit.y;
        if (cameraX == -100) {
            cameraX = cameraTargetX;
            cameraY = cameraTargetY;
        }
    }

    /**
     * True once the camera has reached the acting seat (which may have changed since the last
     * setCameraTarget).
     */
    public static final boolean isCameraAtTarget() {
        setCameraTarget();
        return cameraX == cameraTargetX && cameraY == cameraTargetY;
    }

    /**
     * A seat lights up while it acts and the camera is on it, and when it has won the hand.
     */
    public static final boolean isSeatHighlighted(int seat, int x, int y) {
        if (state >= 14) {
            return isWinner(seat);
        }
        return seat == activeUnit && state > 1 && state < 13 && x == cameraX && y == cameraY;
    }
}

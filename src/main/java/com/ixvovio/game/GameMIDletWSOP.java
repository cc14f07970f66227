package com.ixvovio.game;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.BitmapFont;
import unnamed.Deck;
import unnamed.GameCanvas;
import unnamed.Player;

public final class GameMIDletWSOP extends MIDlet implements CommandListener, Runnable
{
    public static boolean appActive = true;
    public static Display display;
    public static boolean restarting = false;
    public static boolean cheatsEnabled = false;
    public static int frameDelayMs = 100;
    public static boolean finished;
    public static boolean loaded;
    public static boolean busy2 = false;
    public static int score;
    public static int level;
    public static int demoCounter;
    public static String playerName2;
    public static int demoDuration;
    public static int buildType;
    public static String hintText;
    public int screenId;
    public int previousScreenId;
    private static GameMIDletWSOP instance2;
    public static GameCanvas canvas;
    public static String statusText;
    public Command backCommand;
    public Command backCommand2;
    public Command backCommand3;
    public Command cmdPrev;
    public Command cmdHelp;
    public Command blankCommand;
    public Command backCommand4;
    public Command cancelCommand;
    public Command acceptCommand;
    public boolean busy = false;
    public static boolean firstRun = true;
    public static int languageIndex = 0;
    public static final int[] languageStringIds = {72, 73, 74, 75, 76, 77};
    private static final String[] languageFiles = {"lang.dat", "fr.dat", "de.dat", "es.dat", "it.dat", "pt.dat"};
    public static byte[] saveData = new byte[49];
    public static boolean saveDataLoaded = false;
    private boolean exitPending;
    public String alertTitle;
    public String alertText;
    public boolean alertShown = false;
    public String inputText;
    public boolean inputActive = false;
    public static boolean[] toggleOptions = {false, true};
    public static int[] defaultSettings = {0, 2, 0, 7, 0};
    public static int FeeCost;
    public static int gameState;
    public static int playerChips;
    public static boolean tournamentMode = false;
    public static int blindLevel = 1;
    public static int handNumber;
    private static int menuScroll = 0;
    public static String nameBuffer = "";
    public static final int[] digitStringIds = {45, 46, 47, 48, 49, 50, 51, 52, 53, 54};
    public static final int[] yesNoValues = {0, 1};
    public static int selectedIndex = -1;
    private int keyRepeatCount;
    public long lastKeyTime;
    private int lastKeyCode;
    private long keyPressTime;
    public static StringBuffer textEntry = null;
    public int cursorPosition = 0;
    // Letters reachable from each phone keypad digit, in cycling order.
    public static final char[][] keypadChars = {{'0'}, {'1'}, {'A', 'B', 'C', '2'}, {'D', 'E', 'F', '3'}, {'G', 'H', 'I', '4'},
            {'J', 'K', 'L', '5'}, {'M', 'N', 'O', '6'}, {'P', 'Q', 'R', 'S', '7'}, {'T', 'U', 'V', '8'},
            {'W', 'X', 'Y', 'Z', '9'}};
    public static int[] tableX;
    public static int[] tableY;
    public static int[] seatOffsets;
    public static int seatCount;
    public static Hashtable stringCache = new Hashtable<>();
    public static boolean cacheEnabled = false;
    public static int[] colorTable;
    private static Random random = null;
    public static final String[] fileExtensions;
    private static Object[][] resourceTable;
    private static int[] resourceOffsets;
    private static byte[] resourceTypes;
    private static int[][] chunkOffsets;
    private static byte[][] chunkData;
    private static InputStream resourceStream;
    private static DataInputStream resourceDataStream;
    private static int resourceVersion;
    private static int[] resourceSizes;
    private static int loadedCount;
    private static Object loadLock;
    private static boolean loadPaused;
    private static GameMIDletWSOP loaderInstance;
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
    public static int maxUnits;
    public static boolean hasBonus;
    public static int[][] clipRect;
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
    public static Command okCommand;
    public static Command exitCommand;
    public static Command menuCommand;
    public static Image offscreenImage;
    public static Graphics offscreenGraphics;
    public static int historySize;
    public static int[] screenHistory;
    public static int historyIndex;
    public static int historyCount;
    public static String menuTitle;
    public static String menuSubtitle;
    public static final int[] avatarImageIds;
    public static final int[] avatarFrameOrder;
    public static Image[][] avatarImages;
    public static String playerName;
    public static int playerAvatar;
    public static String[] opponentNames;
    public static String helpText;
    public static Image[] imageHolder;
    public static int helpPage;
    public static boolean soundOn;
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
    public static int smallBlind;
    public static int bigBlind;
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
    public static String[] handNames;
    public static GameCanvas gameCanvas;
    public static GameMIDletWSOP activeMidlet;
    public static int tournamentRound;
    public static int tableSize;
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
    public static int LifeTime;
    public static int buyIn;
    public static int rebuyAmount;
    public static int[] seatChips;
    public static int[] rankCounts;
    public static final int[] menuDefaults;
    public static final byte[] screenFlags;
    public static String[] seatNames;
    public static final int[] startingStacks;
    public static final int[] cashStacks;
    public static final int[] buyInLevels;
    public static final int[] entryFees;
    public static final int[] anteSchedule;
    public static final int[] blindSchedule;
    private static Deck deck;
    private static int deckPosition;
    private static int burnCount;
    private static int shuffleSeed;
    private static int[][] cardPairTable;
    private static String[] rankNames;
    private static String[] suitNames;
    private static String[] actionNames;
    public static final short[][] startingHandRanks;
    public static Image cardSheet;
    public static int cardSpacing;
    public static int boardX;
    public static int boardYOffset;
    public static int flopDelay;
    public static int dealStep;
    public static int dealSpeed;
    public static int chipSpeed;
    public static Player[] players;
    public static int[] actionLog;
    public static int actionCount;
    public static int actionIndex;
    public static int humanSeat;
    public static int selectedSeat;
    public static int buttonSeat;
    public static Hashtable imageCache;
    public static int potAmount;
    public static int potCount;
    public static int sidePot;
    public static int lastBet;
    public static int callAmount;
    public static int[][] sidePots;
    public static int animX;
    public static int animY;
    public static int animFrame;
    public static int animTimer;
    public static boolean animating;
    public static boolean chipsMoving;
    public static int chipX;
    public static int chipY;
    public static int chipTimer;
    public static boolean dealing;
    public static int[] achievementCodes;
    public static String[] menuLabels;
    public static String[] optionLabels;
    public static String[] statsLabels;
    public static String[] tipTexts;
    public static String[] aiNames;
    public static String[] levelNames;
    public static String[] hintTexts;
    public static String[] creditLines;
    public static String versionText;
    public static String aboutText;
    public static String[] aboutLines;
    public static String upsellText;
    public static String[] wrappedLines;
    public static String[] dialogLines;
    public static String dialogTitle;
    public static Deck boardDeck;
    public static int[][] handHistory;
    public static int historyLength;
    public static boolean replayMode;
    public static int replayIndex;
    public static int maxSeats;
    public static int replaySpeed;
    public static int aiThinkTime;
    public static int aiTimer;
    public static boolean aiThinking;
    public static int aiAction;
    public static boolean aiBluffing;
    public static int[] aiAggression;
    public static int statsHandsPlayed;
    public static int statsHandsWon;
    public static int[] statsTotals;
    public static int[] statsBest;
    public static int[] statsRecent;
    public static Vector[] chatQueues;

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
        chunkOffsets = (int[][]) null;
        chunkData = (byte[][]) null;
        // Resource loading starts with version 2, nothing loaded, and not paused; loadLock is the
        // object the loader synchronises on.
        resourceVersion = 2;
        loadedCount = 0;
        loadLock = new Object();
        loadPaused = false;
        (new byte[1])[0] = 0;
        tickTime = 0;
        clipRect = new int[2][2];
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
        // The screen history keeps the last 3 screen ids, with historyIndex and historyCount
        // tracking the current slot and fill level.
        historySize = 3;
        screenHistory = new int[historySize];
        historyIndex = 0;
        historyCount = 0;
        avatarImageIds = new int[]{55, 56, 57, 58, 59, 60, 61, 62, 63, 64};
        // Three frames per avatar, matching the second dimension of avatarImages.
        avatarFrameOrder = new int[]{0, 3, 2};
        avatarImages = new Image[avatarImageIds.length][3];
        playerName = "";
        imageHolder = new Image[1];
        soundOn = true;
        vibrationOn = false;
        gameSpeed = 0;
        autoFold = false;
        dealerIndex = 0;
        smallBlind = 0;
        bigBlind = 0;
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
        tableSize = 6;
        heroEliminated = false;
        new Object();
        buyIn = 2000;
        rebuyAmount = 400;
        // One chip count per seat, sized to the 8 seats also used for players and maxSeats.
        seatChips = new int[8];
        // One slot more than the 13 ranks, so a rank can index directly from 1.
        rankCounts = new int[14];
        menuDefaults = new int[]{0, 78, 3, 0, 0, 3, 4, 0, 0, 8, 0, 0, 0};
        screenFlags = new byte[]{0, 2, 68, 68, 68, 68, 68, 68, 68, 6, 6, 68, 68, 68, 68, 68, 100, 68, 68, 68, 68, 68, 68, 68, 68,
                68, 68, 68, 68, 68, 6, 68, 68, 6, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68,
                68, 68, 68, 68, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 68, 68, 68, 68, 68, 68, 68, 68, 68,
                68, 68, 68, 68, 0, 2, 2, 0, 6, 6, 0, 68, 68, 68, 0, 2, 2, 2, 2, 2, 2, 2};
        // startingStacks, cashStacks, buyInLevels and entryFees each have three entries, one per
        // stake level; the entry fee is a fifth of the buy-in, e.g. 2000 / 5 = 400.
        startingStacks = new int[]{1500, 5000, 10000};
        cashStacks = new int[]{1500, 3000, 5000};
        buyInLevels = new int[]{2000, 10000, 60000};
        entryFees = new int[]{400, 2000, 12000};
        // anteSchedule and blindSchedule both have 33 entries, one per blind level, so the same
        // index reads both; antes start only from the fourth level.
        anteSchedule = new int[]{0, 0, 0, 25, 50, 50, 50, 75, 100, 100, 200, 200, 300, 400, 500, 500, 500, 1000, 1000, 1000, 2000,
                2000, 3000, 4000, 5000, 5000, 5000, 10000, 10000, 10000, 20000, 20000, 30000};
        blindSchedule = new int[]{25, 50, 100, 100, 150, 200, 250, 300, 400, 500, 600, 800, 1000, 1200, 1500, 2000, 2500, 3000,
                4000, 5000, 6000, 8000, 10000, 12000, 15000, 20000, 25000, 30000, 40000, 50000, 60000, 80000, 100000};
        new Object();
        deck = new Deck();
        deckPosition = 0;
        burnCount = 0;
        shuffleSeed = 0;
        // 52 by 52, one entry for every ordered pair of cards.
        cardPairTable = new int[52][52];
        // A 13 by 13 table of starting-hand ranks from 1 to 169, so each of the 169 two-card
        // starting-hand types appears exactly once.
        startingHandRanks = new short[][]{{51, 159, 154, 151, 163, 169, 168, 166, 162, 155, 146, 135, 117},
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
        dealSpeed = 10;
        chipSpeed = 20;
        // Eight player slots; they stay null until filled.
        players = new Player[8];
        actionLog = createActionLog();
        actionCount = 0;
        actionIndex = 0;
        selectedSeat = -1;
        imageCache = new Hashtable<>();
        potAmount = 0;
        // Starts at 1 because the main pot always exists, even when empty.
        potCount = 1;
        sidePot = 0;
        lastBet = 0;
        animY = 0;
        animTimer = 0;
        animating = false;
        chipsMoving = false;
        chipTimer = 0;
        dealing = false;
        // The high 16 bits form a group, 2 or 9, and the low bits number the entries in that
        // group, e.g. 589825 is 9 * 65536 + 1.
        achievementCodes = new int[]{131073, 131074, 589825, 589826, 589827, 589828, 589829, 589830, 589831};
        wrappedLines = null;
        historyLength = 0;
        replayMode = false;
        replayIndex = 0;
        maxSeats = 8;
        aiThinkTime = 15;
        aiTimer = 0;
        aiThinking = false;
        aiBluffing = false;
    }

    public GameMIDletWSOP()
    {
        // The last instance built becomes the shared instance2.
        instance2 = this;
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
        String s = getManifestAttribute("Game-Tick-Rate");
        if(s != null)
        {
            int i = Integer.parseInt(s);
            if(i > 0)
                frameDelayMs = i;
        }
        maxUnits = 0;
        // Only the exact lowercase string "true" sets hasBonus; any other value leaves it as it
        // was.
        s = getManifestAttribute("Glu-Show-Max-Tick-Time");
        if(s != null && s.equals("true"))
            hasBonus = true;
        s = getManifestAttribute("JAD_SK_PLACEMENT");
        if(s != null)
        {
            int j = Integer.parseInt(s);
            if(j == 1)
                finished = true;
        }
        s = getManifestAttribute("ms-multiLang");
        if(s != null)
        {
            int k = Integer.parseInt(s);
            if(k == 1)
                loaded = true;
        }
        s = getManifestAttribute("BYPASS_INTRO");
        // Unlike the other boolean flags, this one is compared case-insensitively, so "TRUE" and
        // "True" also enable it.
        busy2 = s == null ? false : s.toLowerCase().equals("true");
        s = getManifestAttribute("ms-upSell");
        if(s != null)
            buildType = Integer.parseInt(s);
        else
            buildType = 0;
        hintText = getManifestAttribute("ms-upSellUrl");
        s = getManifestAttribute("ms-demoMode");
        if(s != null)
            score = Integer.valueOf(s).intValue();
        else
            score = 0;
        // The demo timing attributes are read only when ms-demoMode is non-zero; otherwise level,
        // demoDuration and playerName2 keep their earlier values.
        if(score != 0)
        {
            s = getManifestAttribute("ms-demoTime");
            if(s != null)
                level = Integer.valueOf(s).intValue();
            else
                level = 0;
            s = getManifestAttribute("ms-demoDuration");
            if(s != null)
                demoDuration = Integer.valueOf(s).intValue();
            else
                demoDuration = 60;
            s = getManifestAttribute("ms-demoUrl");
            if(s != null)
                playerName2 = s;
        }
        // LifeTime is only ever zero here on first load, so it becomes 2000; a positive value set
        // earlier is kept.
        if(LifeTime <= 0)
            LifeTime = 2000;
        // FeeCost and gameState both start from the same value, e.g. 2000 when LifeTime had not
        // been set.
        FeeCost = LifeTime;
        gameState = FeeCost;
        s = getManifestAttribute("CHEATS_ENABLED");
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
        backCommand = new Command(" ", 1, j);
        backCommand2 = new Command(" ", 1, i);
        backCommand3 = new Command(" ", 1, j);
        cmdPrev = new Command(" ", 1, j);
        cmdHelp = new Command(" ", 1, j);
        backCommand4 = new Command(" ", 1, i);
        cancelCommand = new Command(" ", 1, j);
        acceptCommand = new Command(" ", 1, i);
        blankCommand = new Command(" ", 1, i);
    }

    /**
     * Called from startApp, so it runs on the first start and again on every resume after a pause.
     */
    public final void launch()
    {
        busy = false;
        // display is still null only on the first start, so resources are loaded and the game
        // started exactly once; later calls only resume loading.
        if(display == null)
        {
            statusText = getManifestAttribute("MIDlet-Version");
            // When ms-multiLang is set, lang.dat is not loaded here, and createCommands, which
            // loadResource would otherwise call, is skipped as well.
            if(!loaded)
                loadResource("lang.dat");
            startGame2();
        } else
        if(firstRun)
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
        backCommand2 = new Command(" ", 1, i);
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
}

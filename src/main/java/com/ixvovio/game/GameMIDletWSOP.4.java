package com.ixvovio.game;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.MainCanvas;
import unnamed.BitmapFont;

public final class GameMIDletWSOP extends MIDlet implements CommandListener, Runnable
{

    public static boolean soundOn = true;

    public static boolean autoPlay = false;

    public static boolean cheatsEnabled = false;

    public static boolean finished;

    public static boolean busy2 = false;

    public static int score;

    public static int lives;

    public int gameState2;

    public Command backCommand;

    public Command blankCommand;

    public Command backCommand4;

    public Command cancelCommand;

    public Command acceptCommand;

    public boolean busy = false;

    public static boolean firstRun = true;

    public static int counter = 0;

    public static boolean[] audioFlags = { false, true };

    public static int maxBet;

    public static int bet;

    public static final int[] choices01 = { 0, 1 };

    public static int avatarIndex = -1;

    public long lastKeyTime;

    public static StringBuffer logBuffer = null;

    public static GameMIDletWSOP instance;

    public static int screenWidth;

    public static int screenHeight;

    public static int mapCount;

    public static int[][] clipRects;

    public static MainCanvas canvas;

    public static BitmapFont customFont;

    public static Font font;

    public static boolean useCustomFont;

    public static int bonus;

    public static Image backgroundImage;

    public static Image frameImage;

    public static Image arrowLeftImage;

    public static Image arrowRightImage;

    public static Image imgButton;

    public static Image imgUnit;

    public static Image imgEffect;

    public static Image buttonImage;

    public static Image imgFrame;

    public static Image imgNumber;

    public static Image imgTitle;

    public static Image iconImage;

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

    public static int cellWidth;

    public static int cellHeight;

    public static Image shadowImage;

    public static Image cursorImage;

    public static int cursorWidth;

    public static int cursorHeight;

    public static Image backgroundImage2;

    public static int logoWidth;

    public static int logoHeight;

    public static int cellWidth2;

    public static int cellHeight2;

    public static int frameWidth;

    public static int frameHeight;

    public static int countWidth;

    public static int animStep;

    public static int badgeWidth;

    public static Image panelImage;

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

    public static Image lockImage;

    public static Image cornerImage;

    public static Image crownImage;

    public static Image bannerImage;

    public static Image cornerRight;

    public static Image bannerLeftImage;

    public static Image bannerRightImage;

    public static int rowHeight;

    public static int rowSpan;

    public static BitmapFont dataFile;

    public static final int[] tileIds;

    public static final int[] tileCounts;

    public static Image[][] tileFrames;

    public static String menuTitle;

    public static Image[] backgroundImages;

    public static int lineHeight;

    public static boolean commandsVisible;

    public static BitmapFont infoData;

    public static Image footerImage;

    public static String[] menuItems;

    public static String[] menuSubItems;

    public static boolean menuActive;

    public static boolean menuModal;

    public static int scrollOffset;

    public static int selectedIndex;

    public static int listBottom;

    public static int visibleRows;

    public static int menuType;

    public static boolean isSoundMenu;

    public static int textWidth;

    public static int cappedRows;

    public static boolean scrollEnabled;

    public static int pendingAction;

    public static boolean scrollDown;

    public static int itemSpacing;

    public static BitmapFont hud;

    public static int bottomBarHeight;

    public static int frameCount2;

    public static MainCanvas activeCanvas;

    public static int[] handLimits;

    public static final void enterMainMenu()
    {
        mapCount = 6;
        canvas.addMenuCommand(instance.backCommand4);
        canvas.addMenuCommand(instance.cancelCommand);
        if (audioFlags[0]) playSound(0);
    }

    public static final void drawTitleImage(Graphics graphics)
    {
        int imageWidth = backgroundImages[0].getWidth();
        int imageHeight = backgroundImages[0].getHeight();
        graphics.drawImage(backgroundImages[0], 0 + (screenWidth >> 1), 0 + (screenHeight >> 1),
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
        if (handled = handleMenuKey(keyCode, mapGameAction(keyCode, ((Canvas) canvas).getGameAction(keyCode))))
            ((Canvas) canvas).repaint();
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

    public static final void setScrollActive(boolean pending)
    {
        if (pending != GameMIDletWSOP.scrollEnabled)
        {
            GameMIDletWSOP.scrollEnabled = pending;
            // Only the switch from off to on calls resumeGame; turning scrolling off does not.
            if (pending) resumeGame();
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
            if (scrollEnabled || menuItems.length <= 1) return false;
            setScrollActive(true);
            // The slide starts one band away (a third of the button height) and is counted down
            // elsewhere to zero.
            pendingAction = imgButton.getHeight() / 3;
            consumed = false;
        }
        if (autoPlay && keyCode == 48)
        {
            instance.applyCheatBonus();
            return true;
        }
        if (cheatsEnabled && keyCode == 42)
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
                    command = instance.acceptCommand;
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
                    command = instance.acceptCommand;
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
                if ((instance.gameState2 != 11) || (instance.gameState2 == 11 && logBuffer != null))
                    command = instance.backCommand2;
                break;
            default:
                consumed = false;
        }
        // State 11 takes numeric text entry: digits are typed, the clear key or LEFT deletes
        if (instance.gameState2 == 11)
        {
            if (keyCode >= 48 && keyCode <= 57)
            {
                consumed = instance.handleKeyInput(keyCode);
                // A digit keystroke never fires a command, even if the action switch above chose
                // one.
                command = null;
            }
            else
            {
                // In state 11, LEFT deletes a character except when it comes from the 6 key
                // (keyCode 54), so that key can still be typed as a digit.
                if (keyCode == -8 || (action == 2 && keyCode != 54))
                    consumed = instance.deleteLastChar();
            }
        }
        if (command != null)
        {
            instance.commandAction(command, activeCanvas);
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
        lineHeight = infoData.height + 0;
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
            imgUnit = getImage(41);
            imgEffect = getImage(42);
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
        // Columns 1 and 2 reuse column 0's frame when their tileCounts entry is not positive;
        // column 0 is always created.
        for (int i = 0; i < tileIds.length; ++i)
        {
            for (int col = 0; col < 3; ++col)
            {
                if (col > 0 && tileCounts[col] <= 0)
                    tileFrames[i][col] = tileFrames[i][0];
                else
                    tileFrames[i][col] = createImage(tileIds[i], tileCounts[col]);
            }
            unloadResource(1, tileIds[i]);
        }
        for (int idx = 0; idx < 3; ++idx)
        {
            unloadResource(6, tileCounts[idx]);
        }
        cellWidth = tileFrames[0][0].getWidth() / 4;
        cellHeight = tileFrames[0][0].getHeight();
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
        cellWidth2 = digitImage.getWidth();
        cellHeight2 = digitImage.getHeight();
        frameWidth = barImage.getWidth() / 4;
        frameHeight = barImage.getHeight();
        // The counter sheet is 13 equal cells wide; barImage and tileFrames sheets are 4 cells
        // wide.
        countWidth = counterSheet.getWidth() / 13;
        animStep = counterSheet.getHeight();
        badgeImage = getImage(18);
        badgeWidth = badgeImage.getWidth();
        final int dummyBadgeLocal = badgeImage.getHeight();
        lockImage = getImage(28);
        cornerImage = getImage(20);
        crownImage = getImage(29);
        cursorY = screenWidth - (arrowPadding + (arrowWidth >> 1) + (cellWidth2 << 1)
                + (cellWidth2 >> 1)) - 1;
        // Operator precedence makes this (screenHeight - bottomBarHeight) / 2 - arrowHeight / 2.
        minBid = (screenHeight - bottomBarHeight >> 1) - (arrowHeight >> 1);
        bannerImage = getImage(69);
        cornerRight = getImage(70);
        // Count how many middle tiles fit between the two side caps of the panel
        int calc = imgUnit.getWidth() + 4;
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
        graphics.drawImage(imgUnit, leftX, startY, 20);
        int viewportX = leftX + imgUnit.getWidth();
        // The middle tiles are clipped between the two side caps; the clip is then restored from
        // clipRects, which must already be filled in.
        graphics.setClip(viewportX, startY, screenWidth - 2 * (imgUnit.getWidth() + 4), screenHeight);
        for (int i = 0; i < cappedRows; i++)
        {
            graphics.drawImage(buttonImage, viewportX, startY, 20);
            graphics.drawImage(imgButton, viewportX, startY + buttonImage.getHeight(),
                    20);
            graphics.drawImage(imgFrame, viewportX,
                    startY + buttonImage.getHeight() + imgButton.getHeight(), 20);
            viewportX += imgButton.getWidth();
        }
        graphics.setClip(clipRects[0][0], clipRects[0][1], clipRects[1][0], clipRects[1][1]);
        final int rightX = screenWidth - (imgUnit.getWidth() + 4);
        graphics.drawImage(imgEffect, rightX, startY, 20);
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
            drawText(graphics, menuTitle, centerX, textY - (bonus >> 1), 17, 0xffffff);
        }
        if (isMenuOpen())
        {
            final int arrowLeftX = 4 + imgUnit.getWidth();
            final int arrowRightX = screenWidth - 4 - imgUnit.getWidth();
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
            if (scrollEnabled)
            {
                if (scrollDown)
                {
                    int shiftedY = startOffset + pendingAction;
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
                            shiftedY - (bonus >> 1), 17, 0xffffff);
                    graphics.drawImage(imgNumber, arrowLeftX, shiftedY, 6);
                    graphics.drawImage(imgNumber, arrowRightX - imgNumber.getWidth(), shiftedY, 6);
                    startOffset += pendingAction;
                }
                else
                {
                    startOffset -= pendingAction;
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
                            if (instance.gameState2 == 8)
                            {
                                // In state 8 the right arrow hides at the bet cap (maxBet or the
                                // first hand limit), and the left arrow hides at or below a fifth
                                // of maxBet.
                                if (bet >= maxBet || bet >= handLimits[0])
                                {
                                    highlighted = false;
                                }
                                if (bet <= maxBet / 5)
                                {
                                    selected = false;
                                }
                            }
                            if (selected)
                            {
                                graphics.drawImage(arrowLeftImage, arrowLeftX, textY, 6);
                            }
                            if (highlighted)
                            {
                                graphics.drawImage(arrowRightImage, arrowRightX - arrowRightImage.getWidth(), textY, 6);
                            }
                        }
                        else
                        {
                            graphics.drawImage(imgTitle, arrowLeftX, textY, 6);
                            graphics.drawImage(imgTitle, arrowRightX - imgTitle.getWidth(), textY, 6);
                        }
                    }
                    else
                    {
                        graphics.drawImage(imgNumber, arrowLeftX, textY, 6);
                        graphics.drawImage(imgNumber, arrowRightX - imgNumber.getWidth(), textY, 6);
                    }
                    drawText(graphics, GameMIDletWSOP.menuItems[itemIndex], centerX, textY - (bonus >> 1), 17,
                            0xffffff);
                    textY += bandHeight;
                }
            }
            if (scrollEnabled)
            {
                if (scrollDown)
                {
                    textY -= pendingAction;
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
                    drawText(graphics, GameMIDletWSOP.menuItems[mp], centerX, textY - (bonus >> 1), 17,
                            0xffffff);
                    graphics.drawImage(imgNumber, arrowLeftX, textY, 6);
                    graphics.drawImage(imgNumber, arrowRightX - imgNumber.getWidth(), textY, 6);
                    textY += pendingAction;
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
                                + frameImage.getHeight(), 17);
            }
            if (firstDrawnIndex > 0)
            {
                graphics.drawImage(backgroundImage, screenWidth >> 1,
                        textY - 2 * backgroundImage.getHeight(), 17);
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
            graphics.drawImage(footerImage, footerX, textY, 20);
            if (menuType == 12 || menuType == 47)
            {
                int footerArrowY = textY + (footerImage.getHeight() - arrowLeftImage.getHeight() >> 1);
                graphics.drawImage(arrowLeftImage,
                        footerX - arrowLeftImage.getWidth() - 10, footerArrowY, 20);
                graphics.drawImage(arrowRightImage,
                        footerX + footerImage.getWidth() + 10, footerArrowY, 20);
                for (int k = 0; k < choices01.length; k++)
                {
                    if (avatarIndex == choices01[k])
                    {
                        int iconY2 = textY + (infoData.height << 2)
                                + footerImage.getWidth();
                        graphics.drawImage(iconImage, screenWidth >> 1, iconY2 + 0,
                                17);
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
                    drawText(graphics, GameMIDletWSOP.menuItems[index], 12, textY, 20, 0xffffff);
                    try
                    {
                        // The caret shows on five of every six frames, and only when no key has
                        // been pressed for one second, so it stays hidden while the user types.
                        if (!(frameCount2 % 6 == 0)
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

}

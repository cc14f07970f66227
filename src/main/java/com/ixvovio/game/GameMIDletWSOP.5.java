package com.ixvovio.game;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.BitmapFont;
import unnamed.Unit;

public final class GameMIDletWSOP extends MIDlet implements CommandListener, Runnable {   

    public static boolean             soundOn = true;

    public static boolean             autoPlay = false;
    public static boolean             cheatsEnabled = false;

	public static int                frameDelayMs = 100;
    public static boolean             finished;
    public static boolean             loaded;
    
    public static boolean             busy2 = false;

    public static int score;
    public static int level;
    public static int           lives;
    public static String        playerName2;
    public static int              demoDuration; 
    
    public static int           buildType;
    
    public static String       hintText;

    public int						 screenType;

    public static String       statusText;
    
    public Command                     backCommand;
    public Command                     backCommand3;
    public Command                     blankCommand;

    public static int                 counter = 0;

    public static final int[] keyCodes = {'H', 'I', 'J', 'K', 'L', 'M'};
  
    public static boolean          boardFlag = false;

	public String message;
	public String message2;

	public boolean                  continueRequested              = false;

	public String               errorText;

	public boolean                  backPressed = false;
	
	public static boolean           audioFlags[]                  = {false, true,};

	public static int  levelParams[] = { 	0,
											    2,
												0,
												7,
												0 };

	public static int                 maxBet;
    public static int                 bet;

    public static int                 reserve;
    public static boolean             allIn = false;

    public static int                   progressMax                    = 1;
    public static int                   progressValue;
    
    public static String                 playerName               = "";

    public static final int chooseChar[] = 
    {
        45, 46, 47, 48,
        49, 50, 51, 52,
        53, 54
    };
    
    public static final int   choices012[]                    = {0, 1};
    
    public static int                 indexAvatar = -1;
	
    public long lastKeyTime;
    public int charIndex = 0;

    public static boolean             dirty                        = false;

	public static int              boardCards[];

	public static Thread gameThread;
	 
	public static boolean inBattle;
	public static int screenWidth;
    public static int screenHeight;
    public static int mapCount;
    public static int clipRects[][];
    public static BitmapFont customFont;
    public static Font font;
    public static boolean useCustomFont;
    public static int  bonus;
   
    public static Image imgFrame;    
    public static Image imgTitle;
    
    public static int tableWidth;
    public static int tableOffsetX;
    public static int tableHeight;
    
    public static int tableX;
    public static int tableY;
    
    public static int dealCount;
    public static int tileHeight;
    public static int cellWidth;
    public static int cellHeight;
    public static Image shadowImage;
    public static int cellWidth2;
    public static int frameWidth;
    public static int frameHeight;
    
    public static int countWidth;
    public static int animStep;
    public static int badgeWidth;

    public static Image barImage;
    public static Image counterSheet;
    public static Image emptyIcon;
    public static Image badgeImage;
    public static Image lockImage;
    
    public static Image bannerLeftImage;
    public static Image bannerRightImage;
    
    public static int rowHeight;
    public static int rowSpan;

    public static int cameraOffsetX;

    public static int cameraX;
    public static int cameraY;
    public static int cameraTargetX;
    public static int cameraTargetY;
 
    public static Image backgroundImages[];
    public static BitmapFont infoData;
    
    public static int bottomBarHeight;
       
    public static String resultText;
   
    public static int animPhase;
    
    public static int animOffset;
	public static int barWidth;
    public static int barHeight;
  
    public static boolean bidMade;
    public static boolean passed;
    public static boolean inputFlag;
	 
    public static int keyHoldIndex;
    
    public static int frameDelta;
    public static int frameCount2;
    	
	public static GameMIDletWSOP game;

    public static int startSeat;
    public static int humanSeat; 
	
	public static boolean fastMode;
   
	public static int playBetMax;   
	public static int playBetMin;   
	public static String dialogText;   

    public static int prevWinner;
    public static int lastWinner;
    
    public static boolean stateChanged;
   
    public static int timeAccum; 
    public static int elapsedTime;  
   
    public static int                keysDown;
    public static int                keysPressed;
    public static int                keysReleased;

    public static int rangeMin;
    public static int rangeMax;

    public static int[] handLimits;
 
    public static final int bonusTable[];

    public static final int costTable[];

    public static Unit[] units;
    public static int activeUnit;
    public static int aliveCount;

	public static String footerText;

    public static int[][] handScores;
    public static boolean battleWon;
    public static int state;
    public static int skipCount;
    public static boolean pathReady;

    public static final void drawBadge(Graphics g, int x, int y, int itemIndex, Image shadow, int style) {
        // An index of -1 means no card in the slot, so nothing is drawn.
        if (itemIndex == -1) return;

        // Ranks are mirrored so that rank 0 picks the last column of the strip; with rank 0,
        // cardCount is 12 and the source x is 12*countWidth.
        int cardCount = 12 - getCardRank(itemIndex);
        
        int itemType = getCardSuit(itemIndex);
        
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
            g.fillRect(x + 1, y+animOffset + 1, barWidth, barHeight - 2);
                  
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
            seatImage = unit.images[1];
        } else if (unit.action == 2) {
            seatImage = unit.images[2];
        } else {
            seatImage = unit.images[0];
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

        if (getSelected() == unit.seat) {
            g.drawImage(badgeImage, badgex, badgey, Graphics.TOP | Graphics.LEFT);
        }
        
        // Each marker draws only while state is below 13 and the seat has a score row; the first
        // value of the row gives how many of the two markers are shown.
        if (isAlive(unit.seat) && state < 13 && GameMIDletWSOP.handScores[unit.seat] != null) {
            if (GameMIDletWSOP.handScores[unit.seat][0] >= 1) {
                g.setColor(0xDCD4B7);
                g.fillRect(txtx + 2, txty + 2, 5, 7);

                g.setColor(0x6D0501);
                g.fillRect(txtx + 2 + 1, txty + 2 + 1, 3, 5);
            }

            if (GameMIDletWSOP.handScores[unit.seat][0] >= 2) {
                g.setColor(0xDCD4B7);
                g.fillRect(txtx, txty, 5, 7);

                g.setColor(0x6D0501);
                g.fillRect(txtx + 1, txty + 1, 3, 5);
            }
        }
        
        // While bets are being collected, chips move 8 pixels per frame on each axis towards the
        // table centre.
        if (passed) {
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

                // bidMade is cleared once any one chip comes within 8 pixels on both axes; other
                // chips may still be moving.
                if (distx < 8 && disty < 8) {
                    GameMIDletWSOP.bidMade = false;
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
     * The even states 6 to 12 count as battle states; showing the hand label depends on this.
     */
    public static final boolean isInBattleState() {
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
                wx = x - 0; wy = 0;
                // The label is clamped so that it never starts left of the screen edge.
                wx = Math.max(0, wx - rowHeight);
                break;
            case 2:
                wx = unit.x - (rowHeight >> 1) - bannerLeftImage.getWidth();
                wy = 0;
                break;
            case 3:
                wx = getSlotX(3) + screenWidth - 0;
                wy = 0;
                wx -= rowHeight;
                wx -= bannerLeftImage.getWidth() << 1;
                break;
            case 4:
                wx = getSlotX(3) + screenWidth - 0;
                wy = unit.y - (rowSpan >> 1);
                wx -= rowHeight;
                wx -= bannerLeftImage.getWidth() << 1;
                break;
            case 5:
                wx = getSlotX(3) + screenWidth - 0;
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
                wx = x - 0;
                wx = Math.max(0, wx - rowHeight);
                wy = screenHeight - bottomBarHeight - bannerLeftImage.getHeight() - rowSpan - 2;
                break;
        }

        fy = wy + bannerLeftImage.getHeight();
        
        if (unit.seat == 7 || unit.seat == 0 || unit.seat == 1) {
            fx = wx + rowHeight - cellWidth2 - (bannerRightImage.getWidth() << 1);
        } else if (unit.seat == 3 || unit.seat == 4 || unit.seat == 5) {
            fx = wx + bannerLeftImage.getWidth();              
        } else {
            fx = wx + (rowHeight >> 1) - cellWidth2 + bannerRightImage.getWidth();
        }

        int finalAction = -1;
        String result = null;
        String moneyStr = null;

        boolean showHandStr = !GameMIDletWSOP.pathReady && isInBattleState();

        // From state 13, with more than one player left, the hand description replaces the action
        // text, and the name and chip bars are suppressed.
        if (state >= 13 && aliveCount > 1) {
            if (isAlive(unit.seat)) {
                result = GameMIDletWSOP.handDescription(GameMIDletWSOP.handScores[unit.seat]);
            }
            showHandStr = false;
        } else if (GameMIDletWSOP.getAliveCount() == 1 && isAlive(unit.seat)) {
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
        
        // Cards are drawn face up at showdown, in auto-play debug view, or when pathReady is set;
        // otherwise only the human's own cards are drawn, once state is past 3 and another seat is
        // acting.
        if ((state >= 13 && aliveCount > 1) || (autoPlay && dirty) || GameMIDletWSOP.pathReady) {
            drawUnit(g, unit, fx, fy);
        } else if (unit.seat == humanSeat && activeUnit != humanSeat && state > 3) {
           drawUnit(g, GameMIDletWSOP.units[GameMIDletWSOP.humanSeat], fx, fy);
        }
  
    }
   
    public static final void drawLabelBar(Graphics g, int x, int y, int bbw, String s) {
           if (s == null) {
                return;
           }

           int bbh = bannerLeftImage.getHeight();
           int ww = bannerLeftImage.getWidth();
        
           g.setColor(0x000000);
           
           g.fillRect(x - (bbw >> 1), y, bbw, bbh);
           
           // The text is clipped to the bar so that long strings do not spill over the end caps.
           g.setClip(x - (bbw >> 1), y, bbw, bbh);

           if (useCustomFont) {
               // The shift binds looser than the minus, so this centres the text vertically on the
               // bar.
               drawText(g, s, x, y + (bbh - customFont.height >> 1), Graphics.TOP | Graphics.HCENTER, 0xffffff);    
           } else {
               drawText(g, s, x, y + (bbh - font.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER, 0xffffff);    
           }

           // The clip is reset to the screen rectangle held in clipRects before the end caps are
           // drawn outside the bar.
           g.setClip(clipRects[0][0], clipRects[0][1], clipRects[1][0] , clipRects[1][1]);
           
           g.drawImage(bannerLeftImage, x - (bbw >> 1) - ww, y, Graphics.TOP | Graphics.LEFT);
           g.drawImage(bannerRightImage, x + (bbw >> 1), y, Graphics.TOP | Graphics.LEFT);
           
           g.setColor(0xdba303);

           g.fillRect(x - (bbw >> 1), y, bbw, 1);
           g.fillRect(x - (bbw >> 1), y + bbh - 1, bbw, 1);
       }
	 
	 /**
	  * passed starts the chip slide; bidMade stays true only while some seat has a nonzero bet, so
	  * with no bets the slide ends at once.
	  */
	 public static final void collectBets() {
		 bidMade = true;
		 passed = true;
       int t = 0;
	   
       // Exactly 8 seats are checked; every units entry must be non-null.
       for (int i = 0; i < 8; i++) {
           final Unit u = units[ i ];
           if (u.betAmount != 0) {
               t++;
           }
       }
       
       GameMIDletWSOP.bidMade = t != 0;

       if (audioFlags[0] && t > 0) {           
            playSound(3);
       }
	 }

    public static final void drawGoldCounter(Graphics g, int x, int y) {
        int myGoldBar = GameMIDletWSOP.getTotalDamage();
        // Nothing is drawn when the total is zero or less.
        if (myGoldBar <= 0) return;
        
        int bbx = cellWidth2;
        // Shift by two plus one gives five times cellWidth2; with 12 this is 60.
        bbx = (bbx << 2) + bbx;
        int bbh = bonus + 2;
        
        g.setColor(0xffffff);
        g.fillRect(x, y, bbx, bbh);

        g.setColor(0x9A0602);
        g.fillRect(x + 1, y + 1, bbx - 2, bbh - 2);
        
        drawText(g, GameMIDletWSOP.str(174), x + 3, y + 1, Graphics.TOP | Graphics.LEFT, 0xffffff);
        drawText(g, String.valueOf(myGoldBar), x + bbx - 3, y + 1, Graphics.TOP | Graphics.RIGHT, 0xffffff);
    }
    
    public static final void updateCameraOffset() 
    {
        // Seats 2 and 6 leave the camera offset where it is.
        if (keyHoldIndex == 2 || keyHoldIndex == 6) {
            return;
        }
        
        int offset = getSlotX(keyHoldIndex);
        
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
            // The offset is half the table width minus two and a half cellWidth2; with table width
            // 200 and cellWidth2 20 it is 100 - 50 = 50.
            offset += (tableWidth >> 1) - ((cellWidth2 >> 1) + (cellWidth2 << 1));
        }
        
        return offset;
    }
    
    public static final void setCustomFont(BitmapFont f) {
        GameMIDletWSOP.useCustomFont = true;        
        GameMIDletWSOP.customFont = f;
        // bonus follows the font height; the gold counter box is sized from it.
        GameMIDletWSOP.bonus = customFont.height;

    }

    public static final void useInfoFont() {
        setCustomFont(infoData);
    }
    
    public static final void drawText(Graphics g, String text, int x, int y, int anchor, int color) {
        if (useCustomFont) {
            // With the custom font the colour argument is ignored.
            customFont.drawString(g, text, x, y + 0, anchor);
        } else {
            g.setFont(font);
            g.setColor(color);
            g.drawString(text, x, y, anchor);
        }
    }

    public static final void setGame(GameMIDletWSOP m) {
        
        dialogText = "\n\n";
        game = m;
        lastWinner = -1;
     }
	 
	 public static final void handleContinue() {
		 inputFlag = true;
        
        if (state == 15) {
            if (GameMIDletWSOP.resultText != null) {
                GameMIDletWSOP.resultText = null;
                GameMIDletWSOP.battleWon = false;
                
                // After a finished result, the next hand is dealt only when checkBattleEnd returns
                // false.
                if (checkBattleEnd()) {                    
                    return;
                }
            }

            clearBanner();
            clearHands();
            
            GameMIDletWSOP.animPhase = 0;                            
            GameMIDletWSOP.startSeat = GameMIDletWSOP.getSelected();
            // With no selection play starts at seat 1; otherwise the selection is reduced modulo
            // 9.
            GameMIDletWSOP.startSeat = GameMIDletWSOP.startSeat == -1 ? 1 : GameMIDletWSOP.startSeat%9;
            GameMIDletWSOP.setSelected(GameMIDletWSOP.startSeat);
            
            GameMIDletWSOP.skipCount = 0;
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
                    price = GameMIDletWSOP.str(190) + GameMIDletWSOP.getDragX();
                    break;
                case 4:
                    price = GameMIDletWSOP.str(190) + GameMIDletWSOP.getDragY();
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
       
        updateBanner(frameDelta);
        
        // State 15 freezes unit updates, state logic and the demo timer; the camera offset still
        // scrolls.
        if (state != 15) {
            units[ activeUnit ].update(keysDown, keysPressed, frameDelta);
            updateState(frameDelta);
            
            if (inputFlag) {
                GameMIDletWSOP.keyHoldIndex = activeUnit;
            }
            
            updateCamera(frameDelta);
            
            elapsedTime += frameDelta;
            
            // The demo timer runs only when score is nonzero; it leaves after demoDuration seconds
            // of play.
            if (score != 0 && elapsedTime >= (demoDuration)*1000) {
               leaveGame();
            }
        }
        
        updateCameraOffset();
       
    }
	 
	 public static final void showMessage(String s, String cmdLeft) {
		 GameMIDletWSOP.game.showMessageWithTitle(21, s, cmdLeft);
	 }
	 
	 //UPDATE
	 public static final void updateTimer() {
        timeAccum += frameDelta;
        
        if (stateChanged) {
            stateChanged = false;            
            clearPendingInput();
        }
        
		 // Winner 1 schedules winner 3; only winner 3 runs the game update each tick.
		 if (lastWinner == 1) {	
			 scheduleState(3);
		 } else if (lastWinner == 3) {
             // The step is clamped between 50 ms and frameDelayMs, so a frame stall cannot make
             // one oversized jump.
             int realDelta = Math.max(frameDelta, 50);
            updateGame(Math.min(realDelta, frameDelayMs));
            // Keys are cleared after each update so that one press is handled only once.
            keysDown = 0;
			keysReleased = 0;
		 }
    }
    
    public static final void startLevel2(int _playBetMin, int _playBetMax) {
        resetBattle();
        
        GameMIDletWSOP.playBetMin = _playBetMin;
        GameMIDletWSOP.playBetMax = _playBetMax;
    
        if (GameMIDletWSOP.levelParams[0] == 1) {
            GameMIDletWSOP.game.addScore(GameMIDletWSOP.playBetMin);
			GameMIDletWSOP.game.showScreen(28);
			
        } else {
			GameMIDletWSOP.game.saveGame();
            
            if (GameMIDletWSOP.handLimits[0] <= 0) {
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
        resetBattle();
        
        if (score != 0) {
           GameMIDletWSOP.game.showScreen(39);  
        } else {
            GameMIDletWSOP.game.showScreen(1);
        }
    }

    public static final int cancelWait(int i) {
        clearPendingInput();
        return -1;
    }    

    public static final void scheduleState(int winner) {
        // A repeated request for a pending target is ignored, so prevWinner keeps the earlier
        // value.
        if (stateChanged && (winner == lastWinner)) {
            return;
        }
        
        prevWinner = lastWinner;
        lastWinner  = winner;
        stateChanged = true;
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
        // Pending input is dropped only when the target is 3.
        if (lastWinner == 3) {
            keysDown = 0;
            keysPressed = 0;
            keysReleased = 0;

            skipCount = 0;
        }
    }
    
    public static final void setCursorImage(boolean swap) {
        if (swap) {
            GameMIDletWSOP.backgroundImages[0] = getImage(9);
        } else {
            GameMIDletWSOP.backgroundImages[0] = getImage(10);
        }
    }
    
    public static final void resetBattleState() {
        GameMIDletWSOP.mapCount = 4;
        GameMIDletWSOP.frameCount2 = 0;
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
        
        scheduleState(1);
        GameMIDletWSOP.mapCount = 3;
    }
    
    public static final void initAll() {
        resetBattleState();

        startLoadingPhaseA();
        loadPhaseB();
        loadPhaseC();
    }

    public static final void setDifficultyTimings() {
        // These defaults stay only when levelParams[2] is outside 0 to 2.
        GameMIDletWSOP.rangeMin = 2000;
        GameMIDletWSOP.rangeMax = 400;
             
        switch (GameMIDletWSOP.levelParams[2]) {
            case 0: {
                setDrag(10, 20);
                GameMIDletWSOP.rangeMin = bonusTable[0];
                GameMIDletWSOP.rangeMax = costTable[0];
                break;
            }
            case 1: {
                setDrag(50, 100);
                GameMIDletWSOP.rangeMin = bonusTable[1];
                GameMIDletWSOP.rangeMax = costTable[1];
                break;
            }
            case 2: {
                setDrag(300, 600);
                GameMIDletWSOP.rangeMin = bonusTable[2];
                GameMIDletWSOP.rangeMax = costTable[2];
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
        
        setDifficultyTimings();
        setMoveMode(levelParams[1]);        
        setAttackRange(levelParams[0], bet);

        // A counter in handLimits is bumped and saved at once, so each new game is counted even if
        // it is quit.
        handLimits[3]++;    
        game.saveGame();
    }

}

package com.ixvovio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.Unit;

/** Jobs 5 and 6 on the screen: the table laid out and painted mid-hand and at the hand's end. */
public class TableDrawingTest
{
    static final int FELT = 0x0F5A2A, BANNER = 0x5A0A0A, GOLD = 0xFFD040;

    /** Paints the table into an image the size of the screen, with the view at this offset. */
    static Image paint(int view)
    {
        GameMIDletWSOP.cameraOffsetX = view;
        Image image = Image.createImage(GameMIDletWSOP.screenWidth, GameMIDletWSOP.screenHeight);
        GameMIDletWSOP.paintMap(image.getGraphics());
        return image;
    }

    static int pixel(Image image, int x, int y)
    {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void theTableIsLaidOutAndPaintedMidHandAndAtTheEnd() throws Exception
    {
        Phone.start("BYPASS_INTRO: true");
        Phone.makeProfile();
        Phone.choose(GameMIDletWSOP.str(28));
        assertEquals(16, Phone.screen());
        Unit[] units = GameMIDletWSOP.units;
        int sw = GameMIDletWSOP.screenWidth;
        int right = GameMIDletWSOP.getSlotX(3);
        int left = GameMIDletWSOP.tableX + GameMIDletWSOP.tableOffsetX;

        // Every seat sits on the table's edge, below the top labels and above the bottom ones,
        // and whole on the screen in the view the camera takes for it.
        for (int seat = 0; seat < 8; seat++)
        {
            Unit unit = units[seat];
            assertTrue("seat " + seat, unit.x >= left && unit.x <= left + GameMIDletWSOP.tableWidth);
            assertTrue("seat " + seat, unit.y >= GameMIDletWSOP.tableY
                    && unit.y <= GameMIDletWSOP.tableY + GameMIDletWSOP.tableHeight);
            int view = seat == 2 || seat == 6 ? right : GameMIDletWSOP.getSlotX(seat);
            int half = GameMIDletWSOP.cellWidth >> 1;
            assertTrue("seat " + seat, unit.x - half >= view && unit.x + half <= view + sw);
            assertTrue("seat " + seat, unit.y - (GameMIDletWSOP.cellHeight >> 1) >= GameMIDletWSOP.rowSpan - 2);
        }
        assertTrue(right > 0 && units[4].x < right + sw);

        // Mid-hand, on the human's turn: his cards stand at the banner's left end, on the banner.
        assertTrue(Phone.waitFor(CashGameTest::humanToAct, 30000));
        GameMIDletWSOP.suspendGame();
        Phone.pause(200);
        Image image = paint(0);
        int by = GameMIDletWSOP.screenHeight - GameMIDletWSOP.bottomBarHeight - GameMIDletWSOP.bannerImage.getHeight();
        int cardX = GameMIDletWSOP.bannerImage.getWidth();
        assertEquals(BANNER, pixel(image, sw - 1, by + 5));
        assertEquals(0xF0F0F0, pixel(image, cardX + 10, by + 15));
        assertEquals(FELT, pixel(image, left + 24, GameMIDletWSOP.tableY + (GameMIDletWSOP.tableHeight >> 1) + 8));

        // The banner holds the hand up for 1.2 s; the camera glides to the acting seat.
        GameMIDletWSOP.showBanner("Flop");
        assertFalse(GameMIDletWSOP.isBannerDone());
        GameMIDletWSOP.updateBanner(1250);
        assertTrue(GameMIDletWSOP.isBannerDone());
        GameMIDletWSOP.cameraX = units[0].x;
        GameMIDletWSOP.cameraY = units[0].y;
        assertFalse(GameMIDletWSOP.isCameraAtTarget());
        for (int i = 0; i < 20; i++)
        {
            GameMIDletWSOP.updateCamera(100);
        }
        assertTrue(GameMIDletWSOP.isCameraAtTarget());
        GameMIDletWSOP.resumeGame();

        // At the hand's end the winners light up with a crown over them.
        long end = System.currentTimeMillis() + 60000;
        while (GameMIDletWSOP.state != 15 && System.currentTimeMillis() < end)
        {
            if (CashGameTest.humanToAct())
            {
                Phone.press(Phone.FIRE);
            }
            else
            {
                CashGameTest.hurry();
            }
        }
        assertEquals(15, GameMIDletWSOP.state);
        GameMIDletWSOP.suspendGame();
        Phone.pause(200);
        int winners = 0;
        for (int seat = 0; seat < 8; seat++)
        {
            Unit unit = units[seat];
            boolean won = GameMIDletWSOP.isWinner(seat);
            assertEquals(won, GameMIDletWSOP.isSeatHighlighted(seat, unit.x, unit.y));
            if (won)
            {
                winners++;
                int view = unit.x + 6 <= sw ? 0 : right;
                assertEquals("crown over seat " + seat, GOLD, pixel(paint(view), unit.x - view, unit.y - 14));
            }
        }
        assertTrue(winners > 0);
        assertTrue(GameMIDletWSOP.bannerText.length() > 0);
    }
}

package com.ixvovio.game;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator's headless phone inside this JVM (surefire gives every test
 * class a JVM of its own) and presses its keys.
 *
 * Use: {@code Phone.start("BYPASS_INTRO: true")} with any extra JAD attributes; it returns once
 * the main menu (or the first run's name entry) is shown. {@code Phone.press(key)} presses and
 * releases a key as the canvas would hand it on; {@code Phone.waitFor(condition, ms)} polls, and
 * returns false if the condition did not come true in time.
 */
final class Phone
{
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, CLEAR = -8;

    private Phone()
    {
    }

    static void start(String... attributes) throws Exception
    {
        File jad = File.createTempFile("game", ".jad");
        jad.deleteOnExit();
        Writer out = new FileWriter(jad);
        out.write("MIDlet-Name: WSOP Holdem\nMIDlet-Version: 1.0.0\nMIDlet-Vendor: ixvovio\n"
                + "MIDlet-1: WSOP Holdem, , com.ixvovio.game.GameMIDletWSOP\nGame-Tick-Rate: 20\n");
        for (String attribute : attributes)
        {
            out.write(attribute + "\n");
        }
        out.close();
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory",
                GameMIDletWSOP.class.getName(), "--propertiesjad", jad.getPath()});
        if (!waitFor(() -> GameMIDletWSOP.instance != null && GameMIDletWSOP.mapCount == 4
                && (screen() == 1 || screen() == 11 || screen() == 47), 20000))
        {
            throw new AssertionError("the game did not reach its first menu: mapCount "
                    + GameMIDletWSOP.mapCount + ", screen " + (GameMIDletWSOP.instance == null ? -1 : screen()));
        }
    }

    /** Starts the game with a profile made, the first time a test class asks. */
    static void startOnce() throws Exception
    {
        if (GameMIDletWSOP.instance == null)
        {
            start("BYPASS_INTRO: true");
            makeProfile();
        }
    }

    /** On the first run's name entry: types a name, keeps the first avatar, reaches the menu. */
    static void makeProfile()
    {
        press('7');
        press('2');
        press(FIRE);
        press(FIRE);
        if (screen() != 1)
        {
            throw new AssertionError("no main menu after the profile, screen " + screen());
        }
    }

    static int screen()
    {
        return GameMIDletWSOP.instance.currentScreen;
    }

    /**
     * Runs the action on the phone's event thread, as the phone delivers keys and commands, so it
     * never runs in the middle of a paint; returns once it has run.
     */
    static void onPhone(Runnable action)
    {
        CountDownLatch done = new CountDownLatch(1);
        GameMIDletWSOP.display.callSerially(() -> {
            try
            {
                action.run();
            }
            finally
            {
                done.countDown();
            }
        });
        try
        {
            if (!done.await(5, TimeUnit.SECONDS))
            {
                throw new AssertionError("the phone's event thread did not run the action");
            }
        }
        catch (InterruptedException interrupted)
        {
            Thread.currentThread().interrupt();
        }
    }

    static void show(int screen)
    {
        onPhone(() -> GameMIDletWSOP.instance.showScreen(screen));
    }

    /**
     * At the table a key waits in keysDown for the game loop, which clears it once the frame that
     * acted on it has ended; press returns after that, so what the key did can be read.
     */
    static void press(int keyCode)
    {
        boolean atTable = GameMIDletWSOP.mapCount == 3;
        onPhone(() -> {
            GameMIDletWSOP.keyPressed(keyCode);
            GameMIDletWSOP.keyReleased(keyCode);
        });
        if (atTable && !waitFor(() -> GameMIDletWSOP.keysDown == 0, 3000))
        {
            throw new AssertionError("the game loop did not take key " + keyCode);
        }
        pause(60);
    }

    /** Waits until the menu's slide has ended; UP and DOWN are refused until then. */
    static void slideEnds()
    {
        if (!waitFor(() -> !GameMIDletWSOP.menuSliding, 2000))
        {
            throw new AssertionError("the menu's slide did not end");
        }
    }

    /** Moves the menu cursor to the item with this label and chooses it with FIRE. */
    static void choose(String label)
    {
        for (int i = 0; i < 20 && !label.equals(GameMIDletWSOP.getSelectedLabel()); i++)
        {
            press(DOWN);
            slideEnds();
        }
        if (!label.equals(GameMIDletWSOP.getSelectedLabel()))
        {
            throw new AssertionError("no menu item " + label);
        }
        press(FIRE);
    }

    static boolean waitFor(BooleanSupplier condition, long millis)
    {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
            {
                return false;
            }
            pause(20);
        }
        return true;
    }

    static void pause(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException interrupted)
        {
            Thread.currentThread().interrupt();
        }
    }
}

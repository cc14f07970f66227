package unnamed;

import java.io.InputStream;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import com.ixvovio.game.GameMIDletWSOP;

/**
 * Plays the game's sounds through the phone's media player, one at a time, and vibrates. A sound
 * the phone cannot play is skipped.
 */
public class SoundPlayer
{
    private static Player player;

    public static synchronized void play(InputStream stream, String type)
    {
        // Closes the previous sound first, so at most one Player exists at a time.
        stopAll();
        // Any failure, whether media, I/O or an unsupported type, skips the sound and leaves
        // player null.
        try
        {
            player = Manager.createPlayer(stream, type);
            player.start();
        }
        catch (Throwable problem)
        {
            player = null;
        }
    }

    public static synchronized void stopAll()
    {
        if (player != null)
        {
            try
            {
                // A failure to close is ignored; the reference is dropped either way.
                player.close();
            }
            catch (Throwable problem)
            {
            }
            player = null;
        }
    }

    public static void vibrate(int duration)
    {
        // Until the display is set, vibrate does nothing.
        if (GameMIDletWSOP.display != null)
        {
            GameMIDletWSOP.display.vibrate(duration);
        }
    }
}

package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

import com.ixvovio.game.GameMIDletWSOP;

/**
 * The game's full-screen canvas and the game loop's Runnable. It paints through paintScene,
 * hands keys to the game, and keeps the two soft keys: a command of priority 1 sits on the left,
 * any other on the right (createCommands swaps the priorities for JAD_SK_PLACEMENT=1).
 */
public class GameCanvas extends Canvas implements Runnable
{
    public static final int SOFT_KEY_LEFT = -6;
    public static final int SOFT_KEY_RIGHT = -7;

    public GameCanvas(GameMIDletWSOP midlet)
    {
        GameMIDletWSOP.attachCanvas(midlet, this);
    }

    public void run()
    {
        GameMIDletWSOP.runGameLoop();
    }

    protected void paint(Graphics g)
    {
        // With a back buffer, the scene is drawn off screen and copied to the screen in one
        // drawImage.
        if (GameMIDletWSOP.backBuffer != null)
        {
            // paintScene leaves the soft-key bar's clip behind, so each frame starts unclipped.
            GameMIDletWSOP.backGraphics.setClip(0, 0, getWidth(), getHeight());
            GameMIDletWSOP.paintScene(GameMIDletWSOP.backGraphics);
            g.drawImage(GameMIDletWSOP.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        else
        {
            GameMIDletWSOP.paintScene(g);
        }
    }

    protected void keyPressed(int keyCode)
    {
        GameMIDletWSOP.keyPressed(keyCode);
    }

    protected void keyReleased(int keyCode)
    {
        GameMIDletWSOP.keyReleased(keyCode);
    }

    protected void hideNotify()
    {
        // Losing the screen pauses the game; showNotify resumes it.
        GameMIDletWSOP.requestPause();
    }

    protected void showNotify()
    {
        GameMIDletWSOP.resumeAfterPause();
    }

    public void setSoftKey(Command command, String label)
    {
        if (command == null)
        {
            return;
        }
        // Priority 1 goes left and any other priority right. A new command replaces the one on
        // that side and leaves the other side alone.
        if (command.getPriority() == 1)
        {
            GameMIDletWSOP.leftCommand = command;
            GameMIDletWSOP.leftLabel = label;
        }
        else
        {
            GameMIDletWSOP.rightCommand = command;
            GameMIDletWSOP.rightLabel = label;
        }
    }

    public void clearSoftKey(Command command)
    {
        if (command == null)
        {
            return;
        }
        // Compared by identity; a command that sits on both sides is cleared from both.
        if (GameMIDletWSOP.leftCommand == command)
        {
            GameMIDletWSOP.leftCommand = null;
            GameMIDletWSOP.leftLabel = null;
        }
        if (GameMIDletWSOP.rightCommand == command)
        {
            GameMIDletWSOP.rightCommand = null;
            GameMIDletWSOP.rightLabel = null;
        }
    }

    public void addMenuCommand(Command command)
    {
        // Unlike setSoftKey, this does not accept null: the label is read first.
        setSoftKey(command, command.getLabel());
    }
}

package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One seat at the table. SKELETON: behaviour to be written (issue 7).
 */
public class Unit
{
    public static int frameCounter;
    public static int roundMode;
    public static int tableMode;
    public static boolean betLocked;
    public static int[] variants = {0, 1, 2};

    public int seat;
    public String name;
    public int x;
    public int y;
    public int facing;
    public Image[] frames;
    public byte characterIndex;
    public int chips;
    public boolean eliminated;
    public boolean hidden;
    public boolean autoMode;
    public int state;
    public int action = -1;
    public int actionAmount;
    public long actionTime;
    public int betAmount;
    public int totalBet;
    public int callAmount;
    public int endTick;
    public int killBonus;
    public int labelWidth;
    public int chipX;
    public int chipY;
    public int hand;

    public Unit(String name, int seat) { init(name, seat); }
    public void init(String name, int seat) { this.name = name; this.seat = seat; }
    public static int pickCharacter(int seat) { return seat % 10; }
    public static int spriteFor(int character) { return character; }
    public void setVariant(int variant) { }
    public void reset() { }
    public void resetHand() { }
    public void heal() { }
    public void skip() { }
    public void remove() { }
    public void addChips(int amount) { chips += amount; }
    public int startStep(int amount) { return 0; }
    public void finishMove() { }
    public void finishAttack() { }
    public int attackStep(int target) { return 0; }
    public int retreatStep(int target) { return 0; }
    public int fallStep(int target) { return 0; }
    public int moveStep() { return 0; }
    public int tickRegen(int ante) { return 0; }
    public int distanceTo(int target) { return 0; }
    public boolean isDone() { return false; }
    public boolean isAllIn() { return false; }
    public int decideAction() { return 6; }
    public void update(int keysDown, int keysPressed, int delta) { }
    public String getActionName(boolean shortName) { return ""; }
    public void setMode(int mode) { }
    public void setSelection(int selection) { }
    public void setTimer(int time) { }
}

package com.ixvovio.game;

import org.junit.Test;
import unnamed.Unit;

public class ScratchPlayTest
{
    @Test
    public void play() throws Exception
    {
        Phone.start("BYPASS_INTRO: true");
        Phone.makeProfile();
        if (Boolean.getBoolean("twice")) { GameMIDletWSOP.gameSetup[3] = 2; Phone.choose(GameMIDletWSOP.str(28)); Phone.pause(8000); GameMIDletWSOP.resetGame(); GameMIDletWSOP.instance.showScreen(1); System.out.println("=== second game"); }
        GameMIDletWSOP.gameSetup[3] = Integer.getInteger("opp", 2);
        GameMIDletWSOP.gameSetup[1] = Integer.getInteger("limit", 2);
        Phone.choose(GameMIDletWSOP.str(28));
        long[] times = new long[8];
        int lastState = -1, hands = 0, sum0 = -1;
        long end = System.currentTimeMillis() + Integer.getInteger("ms", 60000);
        while (System.currentTimeMillis() < end && hands < Integer.getInteger("hands", 4))
        {
            int st = GameMIDletWSOP.state;
            if (st != lastState)
            {
                int sum = 0;
                for (Unit u : GameMIDletWSOP.units) sum += u.chips;
                System.out.println("state " + lastState + "->" + st + " active=" + GameMIDletWSOP.activeUnit + " button=" + GameMIDletWSOP.selected
                    + " pending=" + GameMIDletWSOP.pendingCount + " pot=" + GameMIDletWSOP.totalDamage + " cur=" + GameMIDletWSOP.currentPos + " chips=" + sum + " screen=" + Phone.screen()
                    + " banner=" + GameMIDletWSOP.bannerText);
                if (st == 3 && lastState == 2) sum0 = sum + GameMIDletWSOP.totalDamage;
                if (st == 15 && sum0 >= 0) { System.out.println("CONSERVED " + (sum == sum0) + " " + sum0 + " " + sum); hands++; }
                lastState = st;
            }
            for (int i = 0; i < 8; i++)
            {
                Unit u = GameMIDletWSOP.units[i];
                if (u != null && u.actionTime != times[i])
                {
                    times[i] = u.actionTime;
                    System.out.println("  seat " + i + " " + u.getActionName(false) + " amt=" + u.actionAmount + " bet=" + u.betAmount + " chips=" + u.chips + " hand=" + u.hand + " pending=" + GameMIDletWSOP.pendingCount);
                }
            }
            if (st == 15 && Phone.screen() == 16) { Phone.pause(100); Phone.press(Phone.FIRE); }
            else if (CashGameTest.humanToAct()) { int k = GameMIDletWSOP.randomInt(4); System.out.println("  human picks " + k + " toCall=" + GameMIDletWSOP.getUnitDamage(6)); if (k == 1) { Phone.press(Phone.RIGHT); Phone.press(Phone.UP);} if (k == 2) { Phone.press(Phone.LEFT);} Phone.press(Phone.FIRE); }
            else if (!Boolean.getBoolean("slow")) CashGameTest.hurry();
            Phone.pause(2);
        }
    }
}

/*
 * Starts the midlet and steps through the splash until the screen leaves 0, for at most twenty
 * paints. It then checks the title, the move to the menu on Fire, and that a host pause and resume
 * keep the menu shown.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest
{
    @Test
    public void splashFillsThenTitleThenFireOpensMenu() throws Exception
    {
        WakeBoarding midlet = Host.start();
        int paints = 0;

        while (midlet.screen == 0 && paints < 20)
        {
            Host.step(midlet, 1);
            paints++;
        }

        assertEquals(1, midlet.screen);
        // The splash must have filled to 100 by the time the title screen, 1, comes up.
        assertEquals(100, midlet.menuCanvas.loadProgress);
        midlet.menuCanvas.keyPressed(Host.key(Canvas.FIRE));
        assertEquals(2, midlet.screen);
        Host.step(midlet, 1);
        assertEquals(2, midlet.screen);

        // The host pauses and resumes the MIDlet, as when its window is minimized and restored.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertSame(midlet.menuCanvas, midlet.display.getCurrent());
        assertEquals(2, midlet.screen);
    }
}

/*
 * Drives the main menu through Host, pressing keys by game action and reading the midlet's public
 * fields after each press. Each test starts a fresh host, either at the menu or in play. The tests
 * check the screen values the menu moves between, the sound flag and its label, and the beach
 * choice bounded by maxBeach. The last test checks that Exit ends the midlet only once the repaint
 * task next runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The menu's jobs: navigation and info screens, sound, Start Game with the beach choice, Exit. */
public class MenuJobsTest
{
    private WakeBoarding midlet;

    /**
     * Goes through Host.key, so the press uses the key code the emulated device maps to that game
     * action.
     */
    private void press(int gameAction)
    {
        midlet.menuCanvas.keyPressed(Host.key(gameAction));
    }

    @Test
    public void selectionWrapsAndInfoScreensReturnOnFire() throws Exception
    {
        midlet = Host.menu();
        // Up from entry 0 wraps to the last entry, 6, and Down from there wraps back to 0.
        press(Canvas.UP);
        assertEquals(6, midlet.menuCanvas.selectedItem);
        press(Canvas.DOWN);
        assertEquals(0, midlet.menuCanvas.selectedItem);

        // Entries 1, 3 and 5 each open screen 20 plus the entry. A repaint step must not move on,
        // and only Fire returns to screen 2.
        for (int entry : new int[]{1, 3, 5})
        {
            midlet.menuCanvas.selectedItem = entry;
            press(Canvas.FIRE);
            assertEquals(20 + entry, midlet.screen);
            Host.step(midlet, 1);
            assertEquals(20 + entry, midlet.screen);
            press(Canvas.FIRE);
            assertEquals(2, midlet.screen);
        }
    }

    /** Leaves play for the menu and chooses the sound entry. */
    private void flipSoundFromPlay() throws Exception
    {
        // -6, the left soft key, leaves play for the menu.
        midlet.gameCanvas.keyPressed(-6);
        Host.shown(midlet.menuCanvas);
        midlet.menuCanvas.selectedItem = 2;
        press(Canvas.FIRE);
        Host.step(midlet, 1);
        assertEquals(2, midlet.screen);
    }

    @Test
    public void soundEntryFlipsTheSettingAndPlayFollowsIt() throws Exception
    {
        midlet = Host.play();
        assertEquals(Player.STARTED, midlet.music.getState());
        flipSoundFromPlay();
        assertEquals(1, midlet.soundOff);
        assertEquals("Sound OFF", midlet.menuCanvas.menuItems[2]);

        midlet.menuCanvas.selectedItem = 0;
        press(Canvas.FIRE);
        Host.step(midlet, 1);
        Host.shown(midlet.gameCanvas);
        Host.step(midlet, 1);
        assertNotEquals(Player.STARTED, midlet.music.getState());

        flipSoundFromPlay();
        assertEquals(0, midlet.soundOff);
        assertEquals("Sound ON", midlet.menuCanvas.menuItems[2]);
    }

    @Test
    public void startGameLeadsThroughStoryUnlockedBeachesAndSceneIntoPlay() throws Exception
    {
        midlet = Host.menu();
        press(Canvas.FIRE);
        assertEquals(20, midlet.screen);
        press(Canvas.FIRE);
        assertEquals(3, midlet.screen);
        // With maxBeach still 0, neither Down nor Up moves off beach 0. Then -7, the right soft
        // key, backs out to the menu.
        press(Canvas.DOWN);
        assertEquals(0, midlet.beach);
        press(Canvas.UP);
        assertEquals(0, midlet.beach);
        midlet.menuCanvas.keyPressed(-7);
        assertEquals(2, midlet.screen);

        press(Canvas.FIRE);
        press(Canvas.FIRE);
        // With one more beach unlocked, Up from 0 gives 1 and Down gives 0. The second Down wraps
        // to 1, which the beach check after play starts confirms.
        midlet.maxBeach = 1;
        press(Canvas.UP);
        assertEquals(1, midlet.beach);
        press(Canvas.DOWN);
        assertEquals(0, midlet.beach);
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        assertEquals(4, midlet.screen);
        assertNotNull(midlet.menuCanvas.sceneImage);
        midlet.menuCanvas.keyPressed(-7);
        assertEquals(3, midlet.screen);
        press(Canvas.FIRE);
        press(Canvas.FIRE);

        assertEquals(2, midlet.mode);
        assertTrue(midlet.inGame);
        Host.shown(midlet.gameCanvas);
        assertSame(midlet.gameCanvas, midlet.display.getCurrent());
        assertTrue(midlet.gameCanvas.intro);
        assertEquals(1, midlet.beach);
        // Beach 1 expects 35 - 8, that is 27, the same value PlayTest reads after a win moves on
        // to beach 1.
        assertEquals(35 - 8, midlet.gameCanvas.spawnInterval);
    }

    @Test
    public void exitEndsTheMidlet() throws Exception
    {
        midlet = Host.menu();
        // Up from entry 0 selects the last entry, Exit. The midlet stays current after Fire until
        // the repaint task runs once.
        press(Canvas.UP);
        press(Canvas.FIRE);
        assertNotNull(MIDletBridge.getCurrentMIDlet());
        Host.step(midlet, 1);
        assertNull(MIDletBridge.getCurrentMIDlet());
    }
}

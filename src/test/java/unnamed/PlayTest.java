/*
 * Plays the first beach from the state Host.play leaves, stepping the repaint task by hand and
 * putting obstacles straight into the game's vector. The tests cover steering, jumping and its
 * cooldown, spawning and scrolling, and pausing. They also cover leaving and continuing, winning
 * and losing a level, each obstacle type against riding and jumping, and the rows a seeded Random
 * spawns. The expected timeLeft drops imply one unit per 20 steps of play.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** Playing a level, leaving and continuing it, moving on to the next beach, and the rules of play. */
public class PlayTest
{
    private WakeBoarding midlet;
    private WakeBoarding.GameCanvas game;

    @Before
    public void play() throws Exception
    {
        midlet = Host.play();
        game = midlet.gameCanvas;
    }

    /** Puts a single piece of the type where the rider will meet it on the next step. */
    private Obstacle place(int type)
    {
        // Places the piece 18 px left of the rope point and 5 px below it, so the next step meets
        // it. Only types 5 and 6 start active and able to score.
        Obstacle obstacle = new Obstacle(midlet, game.ropeX - 18, game.ropeY + 5, game.obstacleSizes[type][0], game.obstacleSizes[type][1], type, type > 4);
        game.obstacles.removeAllElements();
        game.obstacles.addElement(obstacle);
        return obstacle;
    }

    @Test
    public void boatClimbsInThenSteerJumpSpawnAndPause()
    {
        assertFalse(game.intro);
        assertEquals(midlet.height - 100, game.ropeY);

        game.keyPressed(Host.key(Canvas.LEFT));
        Host.step(midlet, 1);
        // Holding Left gives a speed of 2 after one step and 12 after four. Pressing Right resets
        // it to 0 at once, and one step later it is -2.
        assertEquals(2, game.scrollSpeed);
        Host.step(midlet, 3);
        assertEquals(12, game.scrollSpeed);
        game.keyReleased(Host.key(Canvas.LEFT));
        game.keyPressed(Host.key(Canvas.RIGHT));
        assertEquals(0, game.scrollSpeed);
        Host.step(midlet, 1);
        assertEquals(-2, game.scrollSpeed);
        game.keyReleased(Host.key(Canvas.RIGHT));

        game.keyPressed(Host.key(Canvas.FIRE));
        // Fire starts a jump at phase 14, and eight steps land it below 2. A second Fire right
        // away starts nothing, and jumpReady is back within twelve more steps.
        assertEquals(14, game.phase);
        Host.step(midlet, 8);
        assertTrue(game.phase < 2);
        game.keyPressed(Host.key(Canvas.FIRE));
        assertTrue(game.phase < 2);
        Host.step(midlet, 12);
        assertTrue(game.jumpReady);

        while (game.obstacles.isEmpty() && game.spawnTimer < game.spawnInterval)
        {
            Host.step(midlet, 1);
        }

        Obstacle row = (Obstacle) game.obstacles.elementAt(0);
        assertTrue(row.getY() < 0);
        int y = row.getY();
        Host.step(midlet, 1);
        assertEquals(y + game.scrollStep, row.getY());

        // -7, the right soft key, pauses play: twenty steps move nothing and keep timeLeft. A
        // second -7 resumes, so forty steps take two units off.
        game.keyPressed(-7);
        int timeLeft = game.timeLeft;
        Host.step(midlet, 20);
        assertEquals(timeLeft, game.timeLeft);
        assertEquals(y + game.scrollStep, row.getY());
        game.keyPressed(-7);
        Host.step(midlet, 40);
        assertEquals(timeLeft - 2, game.timeLeft);
    }

    @Test
    public void leftSoftKeyGoesToMenuAndContinueResumesTheLevel() throws Exception
    {
        Host.step(midlet, 5);
        int timeLeft = game.timeLeft;
        // -6 leaves for the menu, where entry 0 reads Continue Game and timeLeft stays frozen.
        // Fire then shows the same canvas and the clock runs again.
        game.keyPressed(-6);
        Host.shown(midlet.menuCanvas);
        assertEquals(2, midlet.screen);
        assertEquals("Continue Game", midlet.menuCanvas.menuItems[0]);
        Host.step(midlet, 20);
        assertEquals(timeLeft, game.timeLeft);

        midlet.menuCanvas.keyPressed(Host.key(Canvas.FIRE));
        Host.step(midlet, 1);
        assertEquals(2, midlet.mode);
        Host.shown(game);
        assertSame(game, midlet.display.getCurrent());
        Host.step(midlet, 20);
        assertEquals(timeLeft - 1, game.timeLeft);
    }

    @Test
    public void winUnlocksAndSavesNextBeachWhileLossEndsAtSubmitPrompt() throws Exception
    {
        game.timeLeft = 1;
        // With one unit left, forty steps end the level as won. Fire then unlocks and saves beach
        // 1 and opens its scene, where -7 does nothing, and Fire starts play with the beach 1
        // interval of 27.
        Host.step(midlet, 40);
        assertTrue(game.levelOver && game.levelWon);
        game.keyPressed(Host.key(Canvas.FIRE));
        assertEquals(1, midlet.beach);
        assertEquals(1, midlet.maxBeach);
        midlet.loadRecord();
        assertTrue(midlet.savedData.endsWith("1"));
        assertEquals(4, midlet.screen);
        midlet.menuCanvas.keyPressed(-7);
        assertEquals(4, midlet.screen);
        midlet.menuCanvas.keyPressed(Host.key(Canvas.FIRE));
        assertEquals(27, game.spawnInterval);

        // 52 steps play out the new intro. With one life left, a hazard ends the level as lost,
        // and Fire goes to the submit prompt with lives reset to 3.
        Host.step(midlet, 52);
        midlet.lives = 1;
        place(0);
        Host.step(midlet, 8);
        assertTrue(game.levelOver && !game.levelWon);
        game.keyPressed(Host.key(Canvas.FIRE));
        assertEquals(5, midlet.screen);
        assertEquals("Play Again", midlet.menuCanvas.menuItems[0]);
        assertEquals(3, midlet.lives);
        assertFalse(midlet.inGame);
    }

    @Test
    public void winOnLastBeachEndsTheRunAtSubmitPrompt()
    {
        midlet.beach = 2;
        game.timeLeft = 1;
        Host.step(midlet, 40);
        game.keyPressed(-6);
        assertEquals(5, midlet.screen);
        assertEquals(2, midlet.maxBeach);
    }

    @Test
    public void hazardsFallUnlessJumpedAndBuoyLinesFall()
    {
        // Riding into any of types 0 to 4 from phase 0 gives phase 4, a fall. From jump phase 14,
        // types 0 and 2 still give a fall, while types 1, 3 and 4 give phase 15.
        for (int type = 0; type < 5; type++)
        {
            game.phase = 0;
            place(type);
            Host.step(midlet, 1);
            assertEquals("riding into type " + type, 4, game.phase);
            game.phase = 14;
            place(type);
            Host.step(midlet, 1);
            assertEquals("jumping type " + type, type == 0 || type == 2 ? 4 : 15, game.phase);
        }

        game.obstacles.removeAllElements();
        game.phase = 0;
        // With no obstacles, a left edge 16 px left of the rope point also makes the rider fall,
        // and so does a right edge 15 px right of it.
        game.leftEdge = game.ropeX - 16;
        Host.step(midlet, 1);
        assertEquals(4, game.phase);
        game.phase = 0;
        game.leftEdge = -70;
        game.rightEdge = game.ropeX + 15;
        Host.step(midlet, 1);
        assertEquals(4, game.phase);
    }

    @Test
    public void buoyAndRampScoreOnceAndEveryThirdRampShowsGirlAndRestoresLifeBelowThree()
    {
        Obstacle buoy = place(5);
        Host.step(midlet, 1);
        assertEquals(5, midlet.score);
        assertFalse(buoy.active);
        Host.step(midlet, 1);
        assertEquals(5, midlet.score);

        midlet.lives = 2;

        // Each ramp scores 10. The third and sixth ramps show the girl, and the third raises lives
        // from 2 to 3, where the sixth leaves them.
        for (int i = 1; i <= 6; i++)
        {
            game.showGirl = false;
            place(6);
            Host.step(midlet, 1);
            assertEquals(5 + 10 * i, midlet.score);
            assertEquals("ramp " + i, i % 3 == 0, game.showGirl);
            assertEquals(i < 3 ? 2 : 3, midlet.lives);
        }
    }

    @Test
    public void fallCostsLifeDespiteFireAndRestartsInPlaceAndLastLifeLoses()
    {
        midlet.score = 7;
        int timeLeft = game.timeLeft;
        place(0);
        Host.step(midlet, 1);
        // Fire during the fall changes nothing. After eight steps in all, a life is gone, the
        // rider is back at the centre with the obstacles cleared, and score and time are kept.
        game.keyPressed(Host.key(Canvas.FIRE));
        Host.step(midlet, 7);
        assertEquals(2, midlet.lives);
        assertTrue(game.phase < 2);
        assertTrue(game.obstacles.isEmpty());
        assertEquals(midlet.width / 2, game.ropeX);
        assertEquals(7, midlet.score);
        assertEquals(timeLeft, game.timeLeft);
        assertFalse(game.levelOver);

        midlet.lives = 1;
        place(0);
        Host.step(midlet, 8);
        assertTrue(game.levelOver);
        assertFalse(game.levelWon);
        assertEquals(0, midlet.lives);
    }

    @Test
    public void spawnedRowsKeepTypesMiddleSlotAndOneRamp() throws Exception
    {
        game.random = new Random(42);

        for (int row = 0; row < 300; row++)
        {
            game.obstacles.removeAllElements();
            Host.call(game, "spawnObstacles");
            boolean threeSlots = false;
            int ramps = 0;

            for (int i = 0; i < game.obstacles.size(); i++)
            {
                Obstacle obstacle = (Obstacle) game.obstacles.elementAt(i);
                int type = obstacle.getType();
                assertTrue(type >= 0 && type <= 6);
                ramps += type == 6 ? 1 : 0;
                // Offset is measured from the left edge plus the jitter. A piece at offset 5 marks
                // a three-slot row, and any piece after it at offset 110 must be type 1, 3 or 4,
                // the hazards a jump clears.
                int slot = obstacle.getX() - game.leftEdge - game.spawnJitter;
                threeSlots |= slot == 5;

                if (threeSlots && slot == 110)
                {
                    assertTrue("middle slot type " + type, type == 1 || type == 3 || type == 4);
                }
            }

            assertTrue(ramps <= 1);
        }
    }
}

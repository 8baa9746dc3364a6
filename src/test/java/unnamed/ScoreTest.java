/*
 * Checks the score-keeping path from the submit prompt. The right soft key opens the details form
 * filled in from scoreData, OK inserts the score into the five-entry table and saves it, and
 * Cancel discards the score. A restart test on the file record store checks that names, scores,
 * details and maxBeach survive a new start.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.Test;

/** Keeping a score at the submit prompt, the Top 5 and the record store. */
public class ScoreTest
{
    private WakeBoarding midlet;

    /** The submit prompt after a run that scored the given points; the right soft key is No. */
    private WakeBoarding.ScoreEntryForm answerNo(int score)
    {
        midlet.score = score;
        midlet.screen = 5;
        midlet.menuCanvas.keyPressed(-7);
        return midlet.scoreEntryForm;
    }

    private static TextField field(WakeBoarding.ScoreEntryForm form, int index)
    {
        return (TextField) form.get(index);
    }

    @Test
    public void noOpensPrefilledDetailsAndOkKeepsTheScore() throws Exception
    {
        midlet = Host.menu();
        // The stored string is split on :: into the name, email and country fields.
        midlet.scoreData = "Ann::ann@x.org::NZ::";
        WakeBoarding.ScoreEntryForm form = answerNo(30);
        assertEquals(3, midlet.mode);
        Host.shown(form);
        assertSame(form, midlet.display.getCurrent());
        assertEquals("Ann", field(form, 0).getString());
        assertEquals("ann@x.org", field(form, 1).getString());
        assertEquals("NZ", field(form, 2).getString());

        // An empty name is refused: mode stays 3 and the table is untouched.
        field(form, 0).setString("");
        Host.choose(form, "okCommand");
        assertEquals(3, midlet.mode);
        assertEquals(0, midlet.scores[0]);

        field(form, 0).setString("Zed");
        Host.choose(form, "okCommand");
        assertEquals(2, midlet.screen);
        assertEquals(0, midlet.mode);
        assertEquals("Zed", midlet.playerNames[0]);
        assertEquals(30, midlet.scores[0]);
        // loadRecord reads the store back into savedData, so the saved string can be compared
        // whole.
        midlet.loadRecord();
        assertEquals("Zed@30/A*0~B^0(C)0!D#0%Zed::ann@x.org::NZ::0", midlet.savedData);
    }

    @Test
    public void cancelDiscardsAndAScoreThatBeatsNoneGoesStraightToMenu() throws Exception
    {
        midlet = Host.menu();
        // Cancel resets the score to 0 and leaves the table all zeros.
        Host.choose(answerNo(20), "cancelCommand");
        assertEquals(0, midlet.score);
        assertArrayEquals(new int[5], midlet.scores);
        assertEquals(2, midlet.screen);

        midlet.scores = new int[]{50, 50, 50, 50, 50};
        WakeBoarding.ScoreEntryForm before = midlet.scoreEntryForm;
        // A score equal to the lowest entry does not beat it, so the same form object comes back.
        // The game goes straight to the menu with the score cleared.
        assertSame(before, answerNo(50));
        assertEquals(2, midlet.screen);
        assertEquals(0, midlet.mode);
        assertEquals(0, midlet.score);
    }

    @Test
    public void insertKeepsTableOrderedDropsLastAndLeavesItWhenBeatingNone() throws Exception
    {
        midlet = Host.menu();
        midlet.scores = new int[]{90, 70, 50, 30, 10};
        midlet.playerNames = new String[]{"a", "b", "c", "d", "e"};
        WakeBoarding.ScoreEntryForm form = answerNo(60);
        field(form, 0).setString("F");
        Host.choose(form, "okCommand");
        // 60 goes in after 70, pushing 50 and 30 down one place and dropping 10 along with its
        // name, e.
        assertArrayEquals(new int[]{90, 70, 60, 50, 30}, midlet.scores);
        assertArrayEquals(new String[]{"a", "b", "F", "c", "d"}, midlet.playerNames);

        midlet.score = 5;
        midlet.screen = 5;
        // With -6, Yes, a score of 5 that beats no entry still goes on to the result form, mode 4.
        // The form keeps 5 as finalScore while the table stays as it was.
        midlet.menuCanvas.keyPressed(-6);
        field(midlet.scoreEntryForm, 0).setString("G");
        Host.choose(midlet.scoreEntryForm, "okCommand");
        assertArrayEquals(new int[]{90, 70, 60, 50, 30}, midlet.scores);
        assertEquals(5, midlet.scoreEntryForm.finalScore);
        assertEquals(0, midlet.score);
        assertEquals(4, midlet.mode);
    }

    @Test
    public void topScoresBeachesAndDetailsComeBackAfterRestart() throws Exception
    {
        midlet = Host.start("--rms", "file");

        try
        {
            // Deletes the store so that the next start sees the defaults; the exception raised
            // when there is no store is ignored.
            RecordStore.deleteRecordStore("WakeBoarding_N60");
        }
        catch (RecordStoreException alreadyEmpty) { }

        midlet = Host.start("--rms", "file");
        // A start with no store gives names A to E, scoreData made only of separators, and
        // maxBeach 0.
        assertArrayEquals(new String[]{"A", "B", "C", "D", "E"}, midlet.playerNames);
        assertEquals("::::::", midlet.scoreData);
        assertEquals(0, midlet.maxBeach);
        midlet.playerNames = new String[]{"Ann", "Bob", "Cy", "Di", "Ed"};
        midlet.scores = new int[]{90, 70, 50, 30, 10};
        midlet.scoreData = "Ed::ed@x.org::UK::";
        midlet.maxBeach = 2;
        midlet.saveRecord();

        // A third start, taken on to the menu, must read back everything saved above.
        midlet = Host.menu("--rms", "file");
        assertArrayEquals(new String[]{"Ann", "Bob", "Cy", "Di", "Ed"}, midlet.playerNames);
        assertArrayEquals(new int[]{90, 70, 50, 30, 10}, midlet.scores);
        assertEquals("Ed::ed@x.org::UK::", midlet.scoreData);
        assertEquals(2, midlet.maxBeach);

        // Entry 3's info screen, 23, still opens and closes after the restart.
        midlet.menuCanvas.selectedItem = 3;
        midlet.menuCanvas.keyPressed(Host.key(Canvas.FIRE));
        Host.step(midlet, 1);
        assertEquals(23, midlet.screen);
        midlet.menuCanvas.keyPressed(Host.key(Canvas.FIRE));
        assertEquals(2, midlet.screen);
    }
}

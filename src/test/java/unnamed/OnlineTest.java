/*
 * Runs the online features against a ScoreServer on loopback, with the emulator's HTTP pointed at
 * it through the proxy system properties. Submission tests go through the submit prompt, the
 * details form and the result form, then step the midlet so it acts on the outcome. Scorecard
 * tests put entries into the server's list and open the Global Scorecard from the menu. A port
 * from freePort with no server behind it gives the failing cases.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Test;

import scoreserver.ScoreServer;

/** Submit online and the Global Scorecard, against the score server stand-in on loopback. */
public class OnlineTest
{
    private WakeBoarding midlet;
    private ScoreServer server;

    /**
     * Tests that never start a server leave it null, so the stop is skipped for them.
     */
    @After
    public void stop()
    {
        if (server != null)
        {
            server.server.stop(0);
        }
    }

    private static void proxyTo(int port)
    {
        // The game's URLs stay as written, and these properties route its HTTP requests to the
        // given loopback port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    private static int freePort() throws Exception
    {
        // Binds port 0 to get a port the system reports as free, then closes the socket, so
        // nothing listens there until a server is started on it.
        try (ServerSocket socket = new ServerSocket(0))
        {
            return socket.getLocalPort();
        }
    }

    private static String text(Form form, int index)
    {
        return ((StringItem) form.get(index)).getText();
    }

    /** Yes at the submit prompt, the details, then OK on the result form. */
    private WakeBoarding.SubmitResultForm submit(int score, String name, String email, String country) throws Exception
    {
        midlet = Host.menu();
        midlet.score = score;
        midlet.screen = 5;
        // -6, the left soft key, answers Yes at the submit prompt, screen 5, and opens the details
        // form.
        midlet.menuCanvas.keyPressed(-6);
        WakeBoarding.ScoreEntryForm details = midlet.scoreEntryForm;
        ((TextField) details.get(0)).setString(name);
        ((TextField) details.get(1)).setString(email);
        ((TextField) details.get(2)).setString(country);
        Host.choose(details, "okCommand");
        assertEquals(4, midlet.mode);
        Host.choose(midlet.submitResultForm, "okCommand");
        Host.step(midlet, 10);
        return midlet.submitResultForm;
    }

    @Test
    public void submissionReachesServerAndGameReturnsToMenu() throws Exception
    {
        server = new ScoreServer(0);
        proxyTo(server.server.getAddress().getPort());
        submit(40, "Ann Lee", "ann@x.org", "New Zealand");
        assertEquals(1, server.submissions.size());
        Map<String, String> sent = server.submissions.get(0);
        // The space in the entered name arrives as an underscore, and the other fields arrive as
        // typed.
        assertEquals("Ann_Lee", sent.get("name"));
        assertEquals("40", sent.get("score"));
        assertEquals("ann@x.org", sent.get("email"));
        assertEquals("New Zealand", sent.get("country"));
        assertEquals(2, midlet.screen);
        assertEquals(0, midlet.mode);
    }

    @Test
    public void failedSubmissionShowsConnectionFailedAndTryAgainSendsAgain() throws Exception
    {
        int port = freePort();
        proxyTo(port);
        WakeBoarding.SubmitResultForm result = submit(40, "Ann", "", "");
        // With nothing listening, the result form holds two items, the second reading Connection
        // Failed, and mode stays 4.
        assertEquals(2, result.size());
        assertEquals("Connection Failed\n", text(result, 1));
        assertEquals(4, midlet.mode);

        server = new ScoreServer(port);
        Host.choose(result, "tryAgainCommand");
        Host.step(midlet, 10);
        assertEquals(1, server.submissions.size());
        assertEquals(2, midlet.screen);
    }

    @Test
    public void encodeKeepsUnreservedAndEscapesUtf8Bytes() throws Exception
    {
        Object form = Host.start().new SubmitResultForm();
        // Letters, digits and - _ . ~ stay as they are. Space becomes %20, é becomes its two UTF-8
        // bytes %C3%A9, & becomes %26 and = becomes %3D, and a null argument comes out as null.
        assertEquals("aZ09-_.~%20%C3%A9%26%3D", Host.call(form, "encode", "aZ09-_.~ \u00e9&="));
        assertEquals("null", Host.call(form, "encode", new Object[]{null}));
    }

    private void submitted(String name, String score)
    {
        Map<String, String> entry = new HashMap<String, String>();
        // The server ranks only entries whose game and series equal those of the scorecard
        // request, so these values must match the game's.
        entry.put("game", "WAKEBOARDING");
        entry.put("series", "N60");
        entry.put("name", name);
        entry.put("score", score);
        server.submissions.add(entry);
    }

    /** Global Scorecard from the menu, then the left soft key on its notes. */
    private void openScorecard() throws Exception
    {
        midlet = Host.menu();
        midlet.menuCanvas.selectedItem = 4;
        midlet.menuCanvas.keyPressed(Host.key(Canvas.FIRE));
        // Fire on entry 4 opens its notes, and -7 backs out to the menu. A second Fire followed by
        // -6 goes on to the scorecard form, mode 1.
        midlet.menuCanvas.keyPressed(-7);
        assertEquals(2, midlet.screen);
        midlet.menuCanvas.keyPressed(Host.key(Canvas.FIRE));
        midlet.menuCanvas.keyPressed(-6);
        assertEquals(1, midlet.mode);
        Host.shown(midlet.scorecardForm);
        Host.step(midlet, 10);
    }

    @Test
    public void scorecardListsSubmittedScoresRankedAndBackReturns() throws Exception
    {
        server = new ScoreServer(0);
        proxyTo(server.server.getAddress().getPort());
        submitted("Ann_B", "120");
        submitted("Bob", "300");
        openScorecard();
        Form list = midlet.scorecardForm;
        assertEquals(3, list.size());
        assertEquals("Top 10 scores\n", text(list, 0));
        // Bob was added after Ann_B but ranks first, because the server sorts by score, highest
        // first.
        assertEquals("1. Bob - 300\n", text(list, 1));
        assertEquals("2. Ann_B - 120\n", text(list, 2));

        Host.choose(list, "backCommand");
        assertEquals(2, midlet.screen);
        assertEquals(0, list.size());
    }

    @Test
    public void scorecardErrorShowsAlertAndMenuReturns() throws Exception
    {
        proxyTo(freePort());
        openScorecard();
        assertEquals(2, midlet.screen);
        assertEquals(0, midlet.mode);
        // Polls for up to about a second for the alert, then expects the menu to be shown after
        // it.
        for (int i = 0; i < 100 && !(midlet.display.getCurrent() instanceof Alert); i++)
        {
            Thread.sleep(10);
        }

        assertTrue(midlet.display.getCurrent() instanceof Alert);
        Host.shown(midlet.menuCanvas);
        assertTrue(midlet.menuCanvas.isShown());
    }
}

/*
 * Runs a wakeboarding game as a MIDlet whose outer object holds the state every screen shares:
 * screen and mode numbers, score, lives, beach, unlocked beach and the five-entry high score
 * table. A single Timer task fires every 60 ms and, depending on mode, repaints the menu canvas,
 * advances the game canvas, or counts down one of the two network forms. The menu canvas runs a
 * screen-number state machine from splash to beach choice. Fire or the left soft key on the scene
 * screen starts the game canvas, and its end screens hand control back either at the next beach's
 * scene or at a submit prompt. Scores, the last entered name, email and country, and the highest
 * unlocked beach are kept as one delimited string in a record store, written after score entry and
 * on each new unlock. Score entry can lead on to an HTTP submission, and a separate form fetches a
 * global top ten.
 */
package unnamed;

import a.App;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The inner canvases and forms read and write these public fields directly. A change of screen is
 * made by setting screen or mode and then showing the matching displayable through App.show.
 */
public class WakeBoarding extends MIDlet
{
    public Player music;
    /**
     * Selects what MenuCanvas.paint draws and how its keys act: 0 splash, 1 title, 2 menu, 3 beach
     * choice, 4 scene, 5 submit prompt, and 20 to 26 for the menu item index plus 20.
     */
    public int screen;
    /**
     * Picks what the timer task advances each tick: 0 the menu canvas, 1 the scorecard form, 2 the
     * game canvas and 4 the submit result form. Mode 3, the score entry form, gets no tick.
     */
    public int mode;
    /**
     * When 0, GameCanvas.update starts the music on each step; when 1, it stops the music on each
     * step. Menu screen 22 flips it.
     */
    public int soundOff;
    /**
     * Filled from the menu canvas size in its initializer; the game canvas reuses these values for
     * its own layout.
     */
    public int height;
    public int width;
    public int centerX;
    public int centerY;
    /**
     * Run total. Only type 5 and type 6 obstacle hits in checkCollision add to it. It carries
     * across beaches and is zeroed after the entry form, or when No is chosen and the score earns
     * no table place.
     */
    public int score;
    /**
     * Index 0 to 2 into scenePaths, beachNames and backgrounds. It is chosen on screen 3 and
     * raised by one after each won level below the last.
     */
    public int beach;
    /**
     * Highest beach the player may choose; up and down on screen 3 wrap within 0..maxBeach. It is
     * saved as the last character of the record and read back as a single digit.
     */
    public int maxBeach;
    /**
     * Starts at 3 and is set back to 3 after a finished game. A fall costs one life, and every
     * third type 6 hit adds one while lives are below 3.
     */
    public int lives;
    /**
     * Last entered name, email and country in the form "name::email::country::". It prefills the
     * entry form and is stored between '%' and the last character of the record.
     */
    public String scoreData;
    /**
     * Raw string read from the record store by loadRecord; it stays null until a record exists.
     */
    public String savedData;
    /**
     * Top five scores, highest first, kept in step with playerNames by index; insertScore shifts
     * both arrays together.
     */
    public int[] scores;
    public String[] playerNames;
    public String playerName;
    /**
     * Set when the player leaves a running game for the menu. While true, choosing the first item
     * (screen 20) resumes that game instead of showing the story.
     */
    public boolean continued;
    /**
     * True from the start of a game until nextLevelOrMenu ends it. While true, the right soft key
     * on scene screen 4 cannot go back to beach choice, because that screen is also shown between
     * levels.
     */
    public boolean inGame;
    /**
     * True when Yes was chosen on the submit prompt. After the entry form saves, the submit result
     * form opens only if this is set.
     */
    public boolean submitFlag;
    public MenuCanvas menuCanvas;
    public GameCanvas gameCanvas;
    public ScoreEntryForm scoreEntryForm;
    public SubmitResultForm submitResultForm;
    public ScorecardForm scorecardForm;
    /**
     * Scheduled once, at a 60 ms period, in launch. The Timer runs it on its own thread, so a
     * blocking HTTP call inside a tick delays every later tick.
     */
    public TimerTask repaintTask;
    public Timer timer;
    public Display display;

    /**
     * Must run before the timer is scheduled, because the task reads the canvases and forms built
     * here. The menu canvas is built first since its initializer sets the width, height and centre
     * values that gameCanvas.start and resetLevel read later. scoreEntryForm and submitResultForm
     * are built later, when they are needed.
     */
    public void init()
    {
        // Placeholder table with zero scores, replaced field by field when parseRecord finds a
        // saved record.
        playerNames = new String[]{"A", "B", "C", "D", "E"};
        scores = new int[]{0, 0, 0, 0, 0};
        // Three empty fields in the "name::email::country::" form, so the entry form splits it
        // into empty strings when nothing has been saved.
        scoreData = "::::::";
        menuCanvas = new MenuCanvas();
        display = Display.getDisplay(this);
        // Each run advances at most one object, chosen by mode. Mode 3 and any other value do
        // nothing, so the score entry form waits idle until a command arrives.
        repaintTask = new TimerTask() {
            public final void run()
            {
                if (mode == 0)
                {
                    menuCanvas.refresh();
                }
                else
                if (mode == 1)
                {
                    scorecardForm.tick();
                }
                else
                if (mode == 2)
                {
                    gameCanvas.update();
                }
                else
                if (mode == 4)
                {
                    submitResultForm.tick();
                }
            }
        };
        timer = new Timer();
        scorecardForm = new ScorecardForm();
        gameCanvas = new GameCanvas();

        try
        {
            // The MIDI player is prefetched and realized once here; later code only starts and
            // stops it. An IO or media error is printed and init goes on.
            music = Manager.createPlayer(getClass().getResourceAsStream("/sound.mid"), "audio/midi");
            music.prefetch();
            music.realize();
        }
        catch (IOException ioexception)
        {
            System.out.println(ioexception);
        }
        catch (MediaException mediaexception)
        {
            mediaexception.printStackTrace();
        }
    }

    /**
     * Draws every screen outside play and turns key presses into changes of screen. Painting some
     * screens also acts: 20 may resume the game, 22 toggles sound and 26 exits. Its instance
     * initializer fills the shared size fields and loads the menu images.
     */
    final class MenuCanvas extends FullCanvas
    {
        /**
         * Item i leads to screen 20 + i. Entry 0 is relabelled Continue Game or Play Again, and
         * entry 2 shows the sound state.
         */
        public String[] menuItems;
        public String[] storyLines;
        public String[] instructionLines;
        public String[] aboutLines;
        public String[] scorecardNotes;
        /**
         * Indexed by beach, in the same order as beachNames here and backgrounds in GameCanvas.
         */
        public String[] scenePaths;
        public String[] beachNames;
        public String[] submitNotes;
        public Image logoBg2;
        public Image fuguLogo;
        public Image logoBg;
        public Image pess;
        public Image gameBg;
        public Image girlImage;
        public Image menuButton;
        public Image menuButtonOver;
        public Image girlHand1;
        public Image girlHand2;
        public Image girlHand3;
        /**
         * Loaded for one beach at a time, just before the scene screen shows, not in the
         * initializer.
         */
        public Image sceneImage;
        /**
         * Grows by 10 on each splash paint; the splash ends when it reaches exactly 100, after ten
         * paints.
         */
        public int loadProgress;
        /**
         * Highlighted menu row, kept in 0..menuItems.length - 1 by the wrapping in keyPressed.
         */
        public int selectedItem;

        {
            menuItems = new String[]{"Start Game", "Instructions", "Sound ON", "Top Score", "Global Scorecard", "About Northgale", "Exit"};
            storyLines = new String[]{"Hit the Wakeboard World", "circuit at this years", "Wakestock, an event", "that totally blows away", "the X-Games.", "Enjoy some killer boarding,", "plenty of bikini babes and", "beer that comes in jugs.", "Hit the worlds party", "capital\'s for the true", "wakeboarding experience..."};
            instructionLines = new String[]{"PRESS LEFT-RIGHT to", "navigate.", "Avoid hitting other", "surfers and press", "Fire / 5 to jump", "over rocks and Sharks.", "Hit the ramps and", "flags to score points"};
            aboutLines = new String[]{"Did you know that Fugu", "is a fatal delicacy?", "Now experience the same", "heart pounding but yet", "deliciously prepared", "menu of games @", "www.northgale.example.", "What r u waiting for?", "Get Hooked!"};
            scorecardNotes = new String[]{"Retrieval of Global", "Scorecard will depend", "on carrier networks", "and handset compatibility"};
            scenePaths = new String[]{"/scene1.png", "/scene2.png", "/scene3.png"};
            beachNames = new String[]{"Bondi Beach, Sydney", "Copacabana, Rio", "Maui, Hawaii"};
            submitNotes = new String[]{"Submit your score to", "compete with gamers", "all round the globe.", "(This feature will", "depend on carrier ", "networks and handset", "compatibility.)"};
            // The canvas size is read here, during construction, and stored in the shared outer
            // fields that both canvases use.
            height = getHeight();
            width = getWidth();
            centerX = width / 2;
            centerY = (height / 2);

            // A failed image load ends this block without any message, leaving that image and
            // every image after it null.
            try
            {
                logoBg2 = Image.createImage("/gameLogoBG2.png");
                fuguLogo = Image.createImage("/fuguLogo.gif");
                logoBg = Image.createImage("/gameLogoBG.gif");
                pess = Image.createImage("/pess.png");
                gameBg = Image.createImage("/gameBG.png");
                girlImage = Image.createImage("/girl.png");
                menuButton = Image.createImage("/menu_btn.png");
                menuButtonOver = Image.createImage("/menu_btn_over.png");
                girlHand1 = Image.createImage("/girl_hand1.png");
                girlHand2 = Image.createImage("/girl_hand2.png");
                girlHand3 = Image.createImage("/girl_hand3.png");
            }
            catch (Exception exception4)
            {
            }
        }

        /**
         * Called from the game canvas left soft key. It stops the music, marks the game as
         * continued and relabels item 0. Picking that item reaches screen 20, which sets mode 2
         * and shows the game canvas with its state untouched.
         */
        public final void leaveToMenu()
        {
            menuItems[0] = "Continue Game";
            continued = true;
            screen = 2;
            mode = 0;

            try
            {
                music.stop();
            }
            catch (MediaException mediaexception) { }

            App.show(menuCanvas);
        }

        /**
         * Called once a game has ended. Together with continued = false in the caller, choosing
         * item 0 then shows the story and leads to a fresh game.
         */
        public final void setPlayAgainLabel()
        {
            menuItems[0] = "Play Again";
        }

        /**
         * Timer entry point for mode 0. A repaint every 60 ms advances the splash bar and shows
         * screen changes made by keyPressed and handleFire, which never call repaint themselves.
         */
        public final void refresh()
        {
            repaint();
        }

        /**
         * Clears the screen to white, then draws according to screen. The anchors below are
         * Graphics constants: 3 is HCENTER|VCENTER, 17 is HCENTER|TOP, 20 is TOP|LEFT, 36 is
         * BOTTOM|LEFT and 40 is BOTTOM|RIGHT.
         */
        public final void paint(Graphics graphics)
        {
            DirectUtils.getDirectGraphics(graphics);
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, width, height);

            switch (screen)
            {
            // Splash: a 100 px red track at the fixed y of 194 with a black fill loadProgress px
            // wide, so after the fourth paint 40 of the 100 px are black.
            case 0:
                loadProgress += 10;
                graphics.drawImage(fuguLogo, centerX, centerY, 3);
                graphics.setColor(255, 0, 0);
                graphics.fillRect(39, 194, 100, 8);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(39, 194, loadProgress, 8);

                // Exact equality holds because the value starts at 0 and steps by 10. At 100, the
                // next paint shows the title.
                if (loadProgress == 100)
                {
                    screen = 1;
                }

                break;

            // Title screen. It stays until Fire or the left soft key, which handleFire turns into
            // screen 2.
            case 1:
                graphics.drawImage(logoBg, 0, 0, 20);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 194, width, 11);
                graphics.drawImage(pess, centerX, height - 9, 3);
                break;

            // Main menu. Button i is drawn at y = centerY / 2 + 20 * i, so on a 208 px tall canvas
            // (centerY 104) the seven rows run from 52 to 172.
            case 2:
                graphics.drawImage(logoBg2, 0, 0, 20);

                for (int i = 0; i < menuItems.length; i++)
                {
                    if (i == selectedItem)
                    {
                        graphics.drawImage(menuButton, centerX, (centerY / 2) + (i * 20), 17);
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        graphics.setColor(0, 0, 136);
                    }
                    else
                    {
                        graphics.drawImage(menuButtonOver, centerX, (centerY / 2) + (i * 20), 17);
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        graphics.setColor(60, 60, 60);
                    }

                    // The label sits 2 px below the top of its button, centred on the same x.
                    graphics.drawString(menuItems[i], centerX, (centerY / 2) + 2 + (i * 20), 17);
                }

                break;

            // Beach choice: rows 30 px apart from y 45, with the current beach highlighted. Up and
            // down move only within the unlocked range.
            case 3:
                graphics.drawImage(gameBg, 0, 0, 20);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                graphics.setColor(236, 30, 30);
                graphics.drawString("Choose Beach", 70, 20, 20);

                for (int k1 = 0; k1 < beachNames.length; k1++)
                {
                    if (k1 == beach)
                    {
                        graphics.drawImage(menuButton, 50, 45 + k1 * 30, 20);
                    }
                    else
                    {
                        graphics.drawImage(menuButtonOver, 50, 45 + k1 * 30, 20);
                    }

                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    graphics.setColor(0, 0, 136);
                    graphics.drawString(beachNames[k1], 110, 48 + k1 * 30, 17);
                }

                graphics.drawImage(girlImage, 0, 8, 20);

                // The hand image is placed at a fixed y for each beach; any beach above 1 uses the
                // third position.
                if (beach == 0)
                {
                    graphics.drawImage(girlHand1, 53, 50, 20);
                }
                else if (beach == 1)
                {
                    graphics.drawImage(girlHand2, 53, 80, 20);
                }
                else
                {
                    graphics.drawImage(girlHand3, 53, 100, 20);
                }

                break;

            // Scene for the chosen beach. sceneImage is loaded before screen becomes 4, by
            // handleFire the first time and by nextLevelOrMenu between levels.
            case 4:
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, width, height);
                graphics.drawImage(sceneImage, 0, 0, 20);
                graphics.setColor(255, 255, 255);
                graphics.drawString(beachNames[beach], centerX, 120, 17);
                graphics.drawImage(pess, centerX, height - 9, 3);
                break;

            // Submit prompt after a game. "Yes" at the bottom left matches the left soft key and
            // "No" at the bottom right matches the right soft key in keyPressed.
            case 5:
                graphics.drawImage(gameBg, 0, 0, 20);
                drawLines(graphics, submitNotes, centerX, height / 4);
                graphics.setColor(0, 0, 136);
                graphics.drawString("No", width, height, 40);
                graphics.drawString("Yes", 0, height, 36);
                break;

            // Start Game item. Without continued, the story shows and Fire moves on to beach
            // choice. With continued, mode 2 makes the timer resume gameCanvas.update on the
            // existing game state, and the music restarts.
            case 20:
                if (!continued)
                {
                    graphics.drawImage(logoBg2, 0, 0, 20);
                    drawLines(graphics, storyLines, centerX, 35);
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 194, width, 11);
                    graphics.drawImage(pess, centerX, height - 9, 3);
                    break;
                }

                mode = 2;
                App.show(gameCanvas);

                try
                {
                    music.start();
                }
                catch (MediaException mediaexception1) { }

                // falls through to the instructions screen
            case 21:
                drawTitle(graphics, "Instructions", centerX, 35);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

                for (int j1 = 0; j1 < instructionLines.length; j1++)
                {
                    graphics.setColor(0, 0, 136);
                    graphics.drawString(instructionLines[j1], centerX, 60 + j1 * 14, 17);
                }

                break;

            // The toggle runs during paint rather than in the key handler. It happens on the first
            // paint after Fire selects item 2, and the screen = 2 plus repaint below then redraws
            // the menu.
            case 22:
                // toggles the sound setting and returns to the menu
                if (soundOff == 0)
                {
                    soundOff = 1;
                    menuItems[2] = "Sound OFF";
                }
                else
                {
                    soundOff = 0;
                    menuItems[2] = "Sound ON";
                }

                screen = 2;
                repaint();
                break;

            case 23:
                drawTitle(graphics, "Top Score", centerX, 40);
                String ranks[] = {"Top5", "1", "2", "3", "4", "5"};
                String names[] = {"Name", playerNames[0], playerNames[1], playerNames[2], playerNames[3], playerNames[4]};
                String points[] = {"Score", "" + scores[0], "" + scores[1], "" + scores[2], "" + scores[3], "" + scores[4]};
                // setColor with a single int takes 0xRRGGBB, so this is white.
                graphics.setColor(0xffffff);
                graphics.drawRoundRect(10, 60, width - 20, height - 70, 30, 25);

                for (int row = 0; row < names.length; row++)
                {
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    graphics.setColor(0, 0, 136);
                    graphics.drawString(ranks[row], 35, 68 + row * 20, 17);
                    graphics.drawString(names[row], 70, 68 + row * 20, 17);
                    graphics.drawString(points[row], 140, 68 + row * 20, 17);
                    graphics.setColor(255, 255, 255);
                    graphics.drawLine(10, 80 + row * 20, width - 10, 80 + row * 20);
                }

                break;

            // Notice shown before fetching. The left soft key opens the scorecard form and the
            // right soft key returns to the menu.
            case 24:
                drawTitle(graphics, "Global Scorecard", centerX, 50);
                drawLines(graphics, scorecardNotes, centerX, 80);
                graphics.setColor(0, 0, 136);
                graphics.drawString("Back", width, height, 40);
                graphics.drawString("Continue", 0, height, 36);
                break;

            case 25:
                drawTitle(graphics, "About Northgale", centerX, 45);
                drawLines(graphics, aboutLines, centerX, 70);
                break;

            // Exit item: painting this screen ends the application through destroyApp and
            // App.exit.
            case 26:
                destroyApp(false);
                App.exit(4);
                break;
            }
        }

        /**
         * Draws the shared background, then the title twice: dark blue one pixel down and to the
         * right, and light blue on top, which gives a shadow.
         */
        private void drawTitle(Graphics graphics, String title, int x, int y)
        {
            graphics.drawImage(logoBg2, 0, 0, 20);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            graphics.setColor(0, 0, 136);
            graphics.drawString(title, x + 1, y + 1, 17);
            graphics.setColor(62, 62, 255);
            graphics.drawString(title, x, y, 17);
        }

        /**
         * Draws the lines centred on x, 14 px apart from y. The seven submit notes starting at
         * height / 4 span 84 px from the first line's top to the last.
         */
        private void drawLines(Graphics graphics, String lines[], int x, int y)
        {
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

            for (int k = 0; k < lines.length; k++)
            {
                graphics.setColor(0, 0, 136);
                graphics.drawString(lines[k], x, y + k * 14, 17);
            }
        }

        /**
         * Exceptions are swallowed, so a failing key handler leaves the menu as it was.
         */
        public final void keyPressed(int keyCode)
        {
            // Any exception thrown by the branches below is dropped.
            try
            {
                // Directions and Fire are matched by game action. Soft keys have no game action,
                // so they reach default and are matched by raw key code there.
                switch (getGameAction(keyCode))
                {
                case UP:
                case KEY_NUM2:
                    if (screen == 2)
                    {
                        // Wraps upward: from 0 it goes to 0 + 6 with seven items, which is the
                        // Exit row.
                        selectedItem = selectedItem <= 0 ? selectedItem + (menuItems.length - 1) : selectedItem - 1;
                    }
                    else
                    if (screen == 3)
                    {
                        // Wraps within the unlocked beaches only. With maxBeach 1, up from 0 gives
                        // 1, so a locked beach can never be selected.
                        beach = beach <= 0 ? beach + maxBeach : beach - 1;
                    }

                    break;

                case DOWN:
                case KEY_NUM8:
                    if (screen == 2)
                    {
                        // Wraps downward, from the last row back to 0.
                        selectedItem = selectedItem >= menuItems.length - 1 ? 0 : selectedItem + 1;
                    }
                    else
                    if (screen == 3)
                    {
                        // From maxBeach it wraps back to 0.
                        beach = beach >= maxBeach ? 0 : beach + 1;
                    }

                    break;

                case FIRE:
                case KEY_NUM5:
                    handleFire();
                    break;

                // The tests below run in order and the first match ends the case. The
                // screen-specific soft key checks must therefore stay ahead of the generic left
                // soft key test that calls handleFire.
                default:
                    if (keyCode == KEY_SOFTKEY1 && screen == 24)
                    {
                        try
                        {
                            // Setting this to 1 starts the form's countdown: its first tick shows
                            // the wait message and its tenth tick calls fetch.
                            scorecardForm.waitTicks = 1;
                            mode = 1;
                            App.show(scorecardForm);
                            break;
                        }
                        catch (Exception exception1)
                        {
                            System.out.println(exception1);
                            break;
                        }
                    }

                    if (keyCode == KEY_SOFTKEY1 && screen == 5)
                    {
                        // Yes: the entry form is built fresh, so it prefills from the current
                        // scoreData, and submission follows the save.
                        submitFlag = true;
                        scoreEntryForm = new ScoreEntryForm();
                        mode = 3;
                        App.show(scoreEntryForm);
                        break;
                    }

                    if (keyCode == KEY_SOFTKEY1)
                    {
                        handleFire();
                        break;
                    }

                    if (keyCode == KEY_SOFTKEY2 && screen == 5)
                    {
                        // No: if the score beats none of the five entries, the player goes
                        // straight back to the menu. Example: with scores 50, 40, 30, 20 and 10, a
                        // score of 10 returns here, while 15 beats the 10 and opens the entry
                        // form.
                        if (scores[0] >= score && scores[1] >= score && scores[2] >= score && scores[3] >= score && scores[4] >= score)
                        {
                            lives = 3;
                            screen = 2;
                            score = 0;
                            break;
                        }

                        // No, but with a table place: the score is still entered locally, and
                        // submitFlag false stops the submit form from opening afterwards.
                        submitFlag = false;
                        lives = 3;
                        scoreEntryForm = new ScoreEntryForm();
                        mode = 3;
                        App.show(scoreEntryForm);
                        break;
                    }

                    if (keyCode == KEY_SOFTKEY2 && screen == 24)
                    {
                        screen = 2;
                        break;
                    }

                    // Before any game has started, the right soft key on the scene goes back to
                    // beach choice. Between levels inGame is true, so this branch is skipped.
                    if (!inGame && keyCode == KEY_SOFTKEY2 && screen == 4)
                    {
                        screen = 3;
                        break;
                    }

                    // The right soft key on beach choice returns to the menu.
                    if (keyCode == KEY_SOFTKEY2 && screen == 3)
                    {
                        screen = 2;
                    }
                    break;
                }
            }
            catch (Exception exception) { }
        }

        /**
         * Advances the menu state machine for Fire and the left soft key. Screens 1, 21, 23 and 25
         * go back to the menu; the menu goes to 20 + the selected row; the story goes to beach
         * choice; beach choice goes to the scene; and the scene goes into play.
         */
        private void handleFire()
        {
            if (screen == 1 || screen == 21 || screen == 23 || screen == 25)
            {
                screen = 2;
            }
            else
            if (screen == 2)
            {
                // Example: the Top Score row has index 3, giving screen 23. Rows 2 and 6 give
                // screens 22 and 26, which act on the next paint.
                screen = selectedItem + 20;
            }
            else
            if (screen == 20)
            {
                screen = 3;
            }
            else
            if (screen == 3)
            {
                if (beach <= maxBeach)
                {
                    try
                    {
                        // A load failure is printed, and the screen still changes to the scene.
                        sceneImage = Image.createImage(scenePaths[beach]);
                    }
                    catch (Exception exception1)
                    {
                        System.out.print(exception1);
                    }

                    screen = 4;
                }
            }
            else
            if (screen == 4)
            {
                // Entry into play, both for the first beach and for each later one, because
                // nextLevelOrMenu also ends at screen 4. start resets the level for the current
                // beach, and mode 2 hands the timer to gameCanvas.update.
                try
                {
                    inGame = true;
                    gameCanvas.start();
                    mode = 2;
                    App.show(gameCanvas);
                }
                catch (Exception exception)
                {
                    System.out.println(exception);
                }
            }
        }
    }

    /**
     * Runs one level. update advances the world one step per timer tick while mode is 2, and paint
     * draws from the same fields. phase holds the rider state: 0 and 1 riding, 3 to 11 falling, 14
     * to 22 jumping. The boat and lane edges move with the scenery, and the rider stays at the
     * centre unless a lane edge is near.
     */
    final class GameCanvas extends FullCanvas
    {
        /**
         * Indexed by beach and loaded by start.
         */
        public String backgrounds[];
        public Image jump1;
        public Image jump2;
        public Image fall1;
        public Image fall2;
        public Image fall3;
        public Image fall4;
        public Image girlAus;
        public Image girlRio;
        public Image girlUs;
        public Image muger3;
        public Image buoy1;
        public Image scoreboard;
        public Image wave3b;
        public Image people;
        public Image background;
        public Image wave1;
        public Image wave2;
        public Image wave3;
        public Image barge;
        public Image pl1;
        public Image pl2;
        public Image pl3;
        public Image pl;
        public Image buoy;
        public Image panel;
        public Image buoy2;
        public Image muger1;
        public Image cay;
        public Image waterscooter;
        public Image buoy3;
        public Image buoy4;
        public Image gangplank;
        public Image shark;
        public Image over;
        public Image won;
        /**
         * Obstacles in spawn order. update moves them down and removes each one once it passes
         * height + 50.
         */
        public Vector obstacles;
        /**
         * Set by endLevel. update then does nothing, and paint shows the win or lose screen until
         * Fire or the left soft key is pressed.
         */
        public boolean levelOver;
        /**
         * False for 20 steps after Fire starts a jump, then true again.
         */
        public boolean jumpReady;
        /**
         * Flipped every fourth tick to alternate the two images drawn for type 5.
         */
        public boolean buoyAlt;
        public boolean levelWon;
        public boolean intro;
        /**
         * Set on every third type 6 hit. paint shows the beach's girl image for 16 paints, then
         * clears this flag.
         */
        public boolean showGirl;
        /**
         * Set to true again for each spawned row. Placing a type 6 in the row clears it, and later
         * type 5 or 6 picks in the same row fall back to types 5 and 4.
         */
        public boolean allowSpecial;
        /**
         * False while paused by the right soft key. update returns at once, and paint shows only
         * the pause banner.
         */
        public boolean running;
        /**
         * Set when timeLeft runs out with lives left. update then tows the boat and rider off the
         * top and ends the level as a win.
         */
        public boolean timeUp;
        public Random random;
        /**
         * 0 for none, 1 for left, 2 for right. It is set on key press and cleared on key release.
         */
        public int moveDir;
        /**
         * Hold counters from 0 to 4, raised by one per step while the key is down; each level maps
         * to a speed. They are not cleared on release, so the speed is kept until the opposite key
         * is pressed.
         */
        public int leftHold;
        public int rightHold;
        /**
         * Horizontal speed per step: positive for left (2, 5, 8, 12) and negative for right. It
         * moves the boat, edges and obstacles, or the rider when an edge is near.
         */
        public int scrollSpeed;
        /**
         * The rope is drawn from (boatX, boatY + 35) to (ropeX, ropeY + 8).
         */
        public int boatX;
        public int ropeX;
        /**
         * A value from 0 to 104 that shifts the whole spawned row right of leftEdge.
         */
        public int spawnJitter;
        /**
         * Vertical start of the buoy lines, kept at or below 0 and wrapped back to -50, so the
         * lines scroll down.
         */
        public int waterOffset;
        /**
         * Lane edges, in the same coordinates as boatX. They always change together, so rightEdge
         * - leftEdge stays at the 315 set by resetLevel.
         */
        public int leftEdge;
        public int rightEdge;
        /**
         * Counts steps since a Fire jump began; at 20 it resets and re-arms jumpReady.
         */
        public int safeTimer;
        public int tick;
        /**
         * During play boatY stays at height - 200, where the intro leaves it.
         */
        public int boatY;
        /**
         * Rider state counter: 0 and 1 alternate every 8 ticks while riding, 3 to 11 is a fall and
         * 14 to 22 is a jump.
         */
        public int phase;
        public int ropeY;
        public int scrollY;
        /**
         * Pixels that obstacles move per step: 8 at first, then 10, 14 and 18 once timeLeft drops
         * below 675, 450 and 225.
         */
        public int scrollStep;
        /**
         * Cycles from 0 to 3 and selects the wave, boat and rider frames; odd values also mirror
         * the background.
         */
        public int animFrame;
        /**
         * Starts at 900 and drops by one every 20 ticks, so the clock runs out after 18000 ticks.
         */
        public int timeLeft;
        /**
         * 0 or 1, picking between the two rider sprite sets. It becomes 1 when turning from right
         * to left and 0 when turning from left to right.
         */
        public int pose;
        public int spawnTimer;
        /**
         * Steps between spawned rows: 35 - 8 * beach, which gives 35, 27 and 19 for the three
         * beaches.
         */
        public int spawnInterval;
        /**
         * Type 6 hits since the last bonus; it resets at 3.
         */
        public int comboCount;
        public int spawnCount;
        /**
         * Starts as a random value from -19 to 0, minus the obstacle height, so each obstacle
         * begins wholly above the top edge.
         */
        public int spawnY;
        /**
         * Number of paints the girl image has been shown; at 16 it is hidden.
         */
        public int girlFrames;
        /**
         * One entry per type 0..6: [0] is the width and [1] the height. They are used for spawn
         * placement, the spawn y offset and collision.
         */
        public int obstacleSizes[][];

        {
            backgrounds = new String[]{"/background.png", "/background1.png", "/background2.png"};
            // Set once here. Later resets come from nextLevelOrMenu and the submit prompt's No
            // path.
            lives = 3;
            random = new Random();

            try
            {
                jump1 = Image.createImage("/jump1.gif");
                jump2 = Image.createImage("/jump2.gif");
                fall1 = Image.createImage("/plFalling1.png");
                fall2 = Image.createImage("/plFalling2.png");
                fall3 = Image.createImage("/plFalling3.png");
                fall4 = Image.createImage("/plFalling4.png");
                over = Image.createImage("/over.png");
                won = Image.createImage("/won.png");
                wave1 = Image.createImage("/w1.gif");
                wave2 = Image.createImage("/w2.gif");
                wave3 = Image.createImage("/w3.gif");
                wave3b = Image.createImage("/w3.gif");
                barge = Image.createImage("/barge1.gif");
                pl1 = Image.createImage("/pl1.gif");
                pl2 = Image.createImage("/pl2.gif");
                pl3 = Image.createImage("/pl3.gif");
                pl = Image.createImage("/pl.gif");
                buoy = Image.createImage("/buoy.gif");
                buoy1 = Image.createImage("/buoy1.gif");
                panel = Image.createImage("/panel.gif");
                buoy2 = Image.createImage("/buoy2.gif");
                muger1 = Image.createImage("/muger1.gif");
                muger3 = Image.createImage("/muger3.gif");
                cay = Image.createImage("/cay.gif");
                waterscooter = Image.createImage("/waterscooter.gif");
                buoy3 = Image.createImage("/buoy3.gif");
                buoy4 = Image.createImage("/buoy4.gif");
                gangplank = Image.createImage("/gangplank.gif");
                shark = Image.createImage("/shark.gif");
                people = Image.createImage("/people.gif");
                scoreboard = Image.createImage("/scr.gif");
                girlAus = Image.createImage("/girl_aus.png");
                girlUs = Image.createImage("/girl_us.png");
                girlRio = Image.createImage("/girl_rio.png");
            }
            catch (Exception exception4)
            {
                System.out.println(exception4);
            }
        }

        /**
         * Prepares a level for the current beach. It resets the clock, scroll state and intro,
         * loads that beach's background and then calls resetLevel. It is called from the scene
         * screen, and from nextLevelOrMenu to clear a finished game.
         */
        public final void start()
        {
            // Setting running to true also undoes any pause left over from before.
            running = true;
            jumpReady = true;
            spawnInterval = 35 - (beach * 8);
            timeLeft = 900;
            // The boat starts 60 px below the screen so the intro can bring it up.
            boatY = height + 60;
            intro = true;
            timeUp = false;
            scrollY = -20;
            scrollStep = 8;

            try
            {
                // A failed load is printed, and the previous background, if any, stays in use.
                background = Image.createImage(backgrounds[beach]);
            }
            catch (Exception exception)
            {
                System.out.println(exception);
            }

            // Must run after boatY is set, because ropeY is derived from it.
            resetLevel();
        }

        /**
         * One step per timer tick in mode 2. Order matters here: obstacles move, checkCollision
         * may set phase, and then the jump and fall counters advance in the same step, so a hit
         * that sets phase 3 is already 4 when painted.
         */
        public final void update()
        {
            // While paused nothing advances, including tick and timeLeft.
            if (!running)
            {
                return;
            }

            try
            {
                // Frozen on the end screen; only key input moves on from here.
                if (levelOver)
                {
                    return;
                }

                // Music is stopped when sound is off and started on every other step, so a sound
                // toggle takes effect on the next step.
                if (soundOff != 0 || music.getState() == Player.CLOSED)
                {
                    try
                    {
                        music.stop();
                    }
                    catch (Exception exception) { }
                }
                else
                {
                    try
                    {
                        music.start();
                    }
                    catch (Exception exception1) { }
                }

                // During the intro the boat and rider climb 10 px at a time from below the screen.
                // ropeY starts at height + 160 (boatY + 100), so 26 moves bring it to height -
                // 100, where it is pinned and play begins.
                if (intro)
                {
                    // The climb happens only on even ticks, so the 26 moves take 52 ticks.
                    if (tick % 2 == 0)
                    {
                        boatY -= 10;
                        ropeY -= 10;

                        // ropeY is pinned at exactly height - 100, the row that the collision
                        // tests are measured from.
                        if (ropeY <= height - 100)
                        {
                            ropeY = height - 100;
                            intro = false;
                        }

                        animFrame++;

                        if (animFrame > 3)
                        {
                            animFrame = 0;
                        }
                    }
                }
                else
                if (timeUp)
                {
                    // Holding phase at 0 keeps the rider drawn as riding while the boat tows it
                    // off screen.
                    phase = 0;
                    boatY -= 10;
                    ropeY -= 10;

                    // With height 208, ropeY goes from 108 to -42 in 15 moves, one per step,
                    // before the win screen shows.
                    if (ropeY <= -40)
                    {
                        timeUp = false;
                        endLevel(true);
                    }

                    animFrame++;

                    if (animFrame > 3)
                    {
                        animFrame = 0;
                    }
                }
                else
                {
                    // Counts only play steps, and resetLevel zeroes it.
                    spawnTimer++;

                    // No rows spawn once timeLeft is 4 or less, so no new obstacles come in just
                    // before the time-up exit.
                    if (timeLeft > 4 && spawnTimer >= spawnInterval)
                    {
                        spawnTimer = 0;
                        spawnObstacles();
                    }

                    // The buoy lines move only on even ticks, while obstacles move on every step.
                    if (tick % 2 == 0)
                    {
                        if (scrollY <= height)
                        {
                            scrollY += scrollStep;
                        }

                        waterOffset += scrollStep;

                        // Once the offset passes 0 it jumps back to -50. With a step of 8 from -48
                        // it goes -40, -32, ..., 0, 8 and then -50.
                        if (waterOffset > 0)
                        {
                            waterOffset = -50;
                        }
                    }

                    // Steering input is ignored during a fall (phase 2 to 11) but still works
                    // during a jump.
                    if (phase < 2 || phase > 11)
                    {
                        if (moveDir == 1)
                        {
                            // Capped at 4: holding left gives speeds 2, 5 and 8, then 12 from the
                            // fourth step on.
                            leftHold = leftHold + 1 <= 4 ? leftHold + 1 : 4;
                        }
                        else
                        if (moveDir == 2)
                        {
                            rightHold = rightHold + 1 <= 4 ? rightHold + 1 : 4;
                        }

                        // leftHold wins when both counters are set. A turn in keyPressed zeroes
                        // both, so only one is non-zero after a turn.
                        if (leftHold > 0)
                        {
                            if (leftHold == 1)
                            {
                                scrollSpeed = 2;
                            }
                            else
                            if (leftHold == 2)
                            {
                                scrollSpeed = 5;
                            }
                            else
                            if (leftHold == 3)
                            {
                                scrollSpeed = 8;
                            }
                            else
                            if (leftHold == 4)
                            {
                                scrollSpeed = 12;
                            }
                        }
                        else
                        if (rightHold > 0)
                        {
                            if (rightHold == 1)
                            {
                                scrollSpeed = -2;
                            }
                            else
                            if (rightHold == 2)
                            {
                                scrollSpeed = -5;
                            }
                            else
                            if (rightHold == 3)
                            {
                                scrollSpeed = -8;
                            }
                            else
                            if (rightHold == 4)
                            {
                                scrollSpeed = -12;
                            }
                        }
                    }

                    // There is no horizontal movement during a fall.
                    if (scrollSpeed != 0 && (phase < 2 || phase > 11))
                    {
                        // at the edge of the course the rider moves instead of the scenery
                        if (leftEdge >= 27 || rightEdge <= 149)
                        {
                            // Near an edge the rider moves instead: a left press (positive speed)
                            // lowers ropeX.
                            ropeX -= scrollSpeed;

                            // When the rider comes back past the centre while an edge is near, it
                            // is snapped to the centre and the scenery takes over this step's
                            // motion. Example with width 176: leftEdge 30, ropeX 80 and speed -5
                            // give ropeX 85, still left of 88. One more step gives 90, so the
                            // rider snaps to 88 and boatX and both edges move by -5.
                            if ((leftEdge >= 27 && ropeX > width / 2) || (rightEdge <= 149 && ropeX < width / 2))
                            {
                                ropeX = width / 2;
                                boatX += scrollSpeed;
                                leftEdge += scrollSpeed;
                                rightEdge += scrollSpeed;
                            }
                        }
                        else
                        {
                            // Away from the edges the boat and lane move, and the rider stays
                            // centred.
                            boatX += scrollSpeed;
                            leftEdge += scrollSpeed;
                            rightEdge += scrollSpeed;
                        }
                    }

                    if (phase < 2 || phase > 11)
                    {
                        // Obstacles freeze during a fall, like the rest of the scene.
                        for (int i = 0; i < obstacles.size(); i++)
                        {
                            Obstacle obstacle = (Obstacle)obstacles.elementAt(i);
                            obstacle.setY(obstacle.getY() + scrollStep);

                            // Obstacles shift sideways only when the scenery moves, using the same
                            // test that chose to move the edges above. Near an edge only the rider
                            // moves.
                            if (scrollSpeed != 0 && leftEdge < 27 && rightEdge > 149)
                            {
                                obstacle.setX(obstacle.getX() + scrollSpeed);
                            }

                            if (obstacle.getY() > height + 50)
                            {
                                // Decrementing i keeps the loop from skipping the element that
                                // slides into this index.
                                obstacles.removeElementAt(i--);
                            }
                        }
                    }

                    if (phase == 12)
                    {
                        phase++;
                    }
                    else
                    if (phase == 13)
                    {
                        phase = 0;
                    }

                    // Runs after the obstacles have moved, so it tests the positions about to be
                    // painted.
                    checkCollision();

                    // Jump counter. Fire or a type 5 or 6 hit sets 14, and this raises it by one
                    // each step. At 22 it returns to 0, so the rider is airborne for 8 steps and
                    // is painted at phases 15 to 21.
                    if (phase > 13 && phase < 23)
                    {
                        phase++;
                    }

                    if (phase == 22)
                    {
                        phase = 0;
                    }

                    // jumpReady false blocks Fire for 20 steps from the jump start, longer than
                    // the 8 airborne steps.
                    if (!jumpReady)
                    {
                        safeTimer++;

                        if (safeTimer == 20)
                        {
                            safeTimer = 0;
                            jumpReady = true;
                        }
                    }

                    // Fall counter: a hit sets 3, and this raises it by one each step up to 11.
                    if (phase >= 3 && phase <= 10)
                    {
                        phase++;
                    }

                    // Only phase 11 matches. A life is lost on the seventh step after the hit.
                    // With lives left, resetLevel puts the rider back at the centre with the
                    // obstacles cleared; otherwise the level ends as a loss.
                    if (phase > 10 && phase < 12)
                    {
                        lives--;

                        if (lives > 0)
                        {
                            resetLevel();
                        }
                        else
                        {
                            endLevel(false);
                        }
                    }

                    animFrame++;

                    if (animFrame > 3)
                    {
                        animFrame = 0;
                    }
                }

                // The tick-based work below runs in every state, including the intro and time-up.
                if (tick % 4 == 0)
                {
                    buoyAlt = !buoyAlt;
                }

                // Toggles phase between 0 and 1 every 8 ticks, so phase 2 never survives this
                // block. The phase < 3 test leaves falls and jumps undisturbed.
                if (tick % 8 == 0 && phase < 3)
                {
                    phase++;

                    if (phase > 1)
                    {
                        phase = 0;
                    }
                }

                // timeLeft and the speed stages advance every 20 ticks, including during the
                // intro.
                if (tick % 20 == 0)
                {
                    timeLeft--;

                    // Time-up applies only with lives left. At 0 lives, endLevel has already
                    // stopped update.
                    if (timeLeft <= 0 && lives > 0)
                    {
                        timeUp = true;
                    }

                    // Speed stages are checked from the fastest: below 225 gives 18, below 450
                    // gives 14 and below 675 gives 10. Above 675 the 8 set by start stays.
                    if (timeLeft < 225)
                    {
                        scrollStep = 18;

                        if (scrollY > height)
                        {
                            scrollY = -20;
                        }
                    }
                    else
                    if (timeLeft < 450)
                    {
                        scrollStep = 14;

                        if (scrollY > height)
                        {
                            scrollY = -20;
                        }
                    }
                    else
                    if (timeLeft < 675)
                    {
                        scrollStep = 10;

                        if (scrollY > height)
                        {
                            scrollY = -20;
                        }
                    }
                }

                tick++;
                // One repaint per step. A paused canvas gets its repaint from the key handler
                // instead.
                repaint();
                return;
            }
            catch (Exception exception2)
            {
                // Any exception ends this step silently, and tick and repaint are skipped for it.
                return;
            }
        }

        /**
         * Draws from the state that update left: the pause banner, an end screen, or the full
         * scene. The scene is layered as background, waves, obstacles, boat, rope and rider, with
         * the lane buoys and HUD on top.
         */
        public final void paint(Graphics g1)
        {
            // DirectGraphics is used below to draw the mirrored images.
            DirectGraphics directgraphics = DirectUtils.getDirectGraphics(g1);

            // While paused only the banner is drawn; nothing here clears the rest of the screen.
            if (!running)
            {
                g1.setColor(0, 0, 0);
                g1.fillRect(5, centerY - 20, width - 10, 20);
                g1.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g1.setColor(255, 255, 255);
                g1.drawString("- pause -", centerX, centerY - 18, 17);
                return;
            }

            // End screens replace the scene. drawWin and drawLose also stop the music on every
            // paint.
            if (levelOver)
            {
                if (levelWon)
                {
                    drawWin(g1);
                }
                else
                {
                    drawLose(g1);
                }

                return;
            }

            g1.setColor(255, 255, 255);
            g1.fillRect(0, 0, width, height);

            // Mirroring the background on odd frames animates the water without extra images.
            if (animFrame % 2 == 0)
            {
                g1.drawImage(background, 0, 0, 20);
            }
            else
            {
                directgraphics.drawImage(background, 0, 0, 20, DirectGraphics.FLIP_HORIZONTAL);
            }

            // Wake waves on each side of the boat, 38 px out from boatX; the right one is a mirror
            // of the left.
            if (animFrame == 0)
            {
                g1.drawImage(wave1, boatX - 38, boatY + 10, 17);
                directgraphics.drawImage(wave1, boatX + 38, boatY + 10, 17, DirectGraphics.FLIP_HORIZONTAL);
            }
            else
            if (animFrame == 1)
            {
                g1.drawImage(wave2, boatX - 38, boatY + 10, 17);
                directgraphics.drawImage(wave2, boatX + 38, boatY + 10, 17, DirectGraphics.FLIP_HORIZONTAL);
            }
            else
            if (animFrame == 2)
            {
                g1.drawImage(wave3, boatX - 38, boatY + 10, 17);
                directgraphics.drawImage(wave3, boatX + 38, boatY + 10, 17, DirectGraphics.FLIP_HORIZONTAL);
            }
            else
            if (animFrame == 3)
            {
                g1.drawImage(wave3b, boatX - 38, boatY + 10, 17);
                directgraphics.drawImage(wave3b, boatX + 38, boatY + 10, 17, DirectGraphics.FLIP_HORIZONTAL);
            }

            // Obstacles are hidden during the intro. None exist then, because resetLevel cleared
            // them and spawning waits for play.
            if (!intro)
            {
                drawObstacles(g1);
            }

            // The boat is drawn only while boatX is no more than 20 px outside either side of the
            // screen. Frames 2 and 3 lower it by a pixel, so it bobs.
            if (boatX + 20 > 0 && boatX - 20 < width)
            {
                if (animFrame == 0)
                {
                    g1.drawImage(barge, boatX, boatY, 17);
                }
                else
                if (animFrame == 1)
                {
                    g1.drawImage(barge, boatX, boatY, 17);
                }
                else
                if (animFrame == 2 || animFrame == 3)
                {
                    g1.drawImage(barge, boatX, boatY + 1, 17);
                }
            }

            g1.setColor(0, 0, 0);

            // During play, phase picks the riding, falling or jumping sprites. During the intro
            // and time-up the rider is drawn riding, with the rope.
            if (!intro && !timeUp)
            {
                if (phase == 0)
                {
                    g1.drawLine(boatX, boatY + 35, ropeX, ropeY + 8);

                    // pose 0 and pose 1 use the two sprite sets. animFrame 2 and 3 lift the rider
                    // by 2 px.
                    if (pose == 0)
                    {
                        if (animFrame == 0)
                        {
                            g1.drawImage(pl1, ropeX, ropeY, 17);
                        }

                        if (animFrame == 1)
                        {
                            g1.drawImage(pl, ropeX, ropeY, 17);
                        }

                        if (animFrame == 2)
                        {
                            g1.drawImage(pl1, ropeX, ropeY - 2, 17);
                        }

                        if (animFrame == 3)
                        {
                            g1.drawImage(pl, ropeX, ropeY - 2, 17);
                        }
                    }
                    else
                    {
                        if (animFrame == 0)
                        {
                            g1.drawImage(pl2, ropeX, ropeY, 17);
                        }

                        if (animFrame == 1)
                        {
                            g1.drawImage(pl3, ropeX, ropeY, 17);
                        }

                        if (animFrame == 2)
                        {
                            g1.drawImage(pl2, ropeX, ropeY - 1, 17);
                        }

                        if (animFrame == 3)
                        {
                            g1.drawImage(pl3, ropeX, ropeY - 1, 17);
                        }
                    }
                }
                else
                if (phase == 1)
                {
                    g1.drawLine(boatX, boatY + 35, ropeX, ropeY + 8);

                    if (pose == 0)
                    {
                        if (animFrame == 0)
                        {
                            g1.drawImage(pl1, ropeX, ropeY, 17);
                        }

                        if (animFrame == 1)
                        {
                            g1.drawImage(pl, ropeX, ropeY, 17);
                        }

                        if (animFrame == 2)
                        {
                            g1.drawImage(pl1, ropeX, ropeY - 1, 17);
                        }

                        if (animFrame == 3)
                        {
                            g1.drawImage(pl, ropeX, ropeY - 1, 17);
                        }
                    }
                    else
                    {
                        if (animFrame == 0)
                        {
                            g1.drawImage(pl2, ropeX, ropeY, 17);
                        }

                        if (animFrame == 1)
                        {
                            g1.drawImage(pl3, ropeX, ropeY, 17);
                        }

                        if (animFrame == 2)
                        {
                            g1.drawImage(pl2, ropeX, ropeY - 1, 17);
                        }

                        if (animFrame == 3)
                        {
                            g1.drawImage(pl3, ropeX, ropeY - 1, 17);
                        }
                    }
                }
                else
                if (phase == 3 || phase == 4)
                {
                    // Fall frames rise 5 px per stage, from ropeY - 5 to ropeY - 20, each held for
                    // two phases. No rope is drawn while falling.
                    g1.drawImage(fall1, ropeX, ropeY - 5, 17);
                }
                else
                if (phase == 5 || phase == 6)
                {
                    g1.drawImage(fall2, ropeX, ropeY - 10, 17);
                }
                else
                if (phase == 7 || phase == 8)
                {
                    g1.drawImage(fall3, ropeX, ropeY - 15, 17);
                }
                else
                if (phase >= 9 && phase < 11)
                {
                    g1.drawImage(fall4, ropeX, ropeY - 20, 17);
                }
                else
                if ((phase > 13 && phase < 17) || (phase >= 20 && phase < 23))
                {
                    // Jump frames: jump1 for phases 14 to 16 and 20 to 22, and jump2 at the peak,
                    // 17 to 19, all 20 px above riding height.
                    g1.drawLine(boatX, boatY + 35, ropeX, ropeY + 8);
                    g1.drawImage(jump1, ropeX, ropeY - 20, 17);
                }
                else
                if (phase >= 17 && phase <= 19)
                {
                    g1.drawLine(boatX, boatY + 35, ropeX, ropeY + 8);
                    g1.drawImage(jump2, ropeX, ropeY - 20, 17);
                }
            }
            else
            {
                // Intro and time-up: the rope is always drawn, and any phase other than 0 or 1
                // draws no rider.
                g1.drawLine(boatX, boatY + 35, ropeX, ropeY + 8);

                if (phase == 0)
                {
                    if (pose == 0)
                    {
                        if (animFrame == 0)
                        {
                            g1.drawImage(pl1, ropeX, ropeY, 17);
                        }

                        if (animFrame == 1)
                        {
                            g1.drawImage(pl, ropeX, ropeY, 17);
                        }

                        if (animFrame == 2)
                        {
                            g1.drawImage(pl1, ropeX, ropeY - 2, 17);
                        }

                        if (animFrame == 3)
                        {
                            g1.drawImage(pl, ropeX, ropeY - 2, 17);
                        }
                    }
                    else
                    {
                        if (animFrame == 0)
                        {
                            g1.drawImage(pl2, ropeX, ropeY, 17);
                        }

                        if (animFrame == 1)
                        {
                            g1.drawImage(pl3, ropeX, ropeY, 17);
                        }

                        if (animFrame == 2)
                        {
                            g1.drawImage(pl2, ropeX, ropeY - 2, 17);
                        }

                        if (animFrame == 3)
                        {
                            g1.drawImage(pl3, ropeX, ropeY - 2, 17);
                        }
                    }
                }
                else
                if (phase == 1)
                {
                    if (pose == 0)
                    {
                        if (animFrame == 0)
                        {
                            g1.drawImage(pl1, ropeX, ropeY, 17);
                        }

                        if (animFrame == 1)
                        {
                            g1.drawImage(pl, ropeX, ropeY, 17);
                        }

                        if (animFrame == 2)
                        {
                            g1.drawImage(pl1, ropeX, ropeY - 2, 17);
                        }

                        if (animFrame == 3)
                        {
                            g1.drawImage(pl, ropeX, ropeY - 2, 17);
                        }
                    }
                    else
                    {
                        if (animFrame == 0)
                        {
                            g1.drawImage(pl2, ropeX, ropeY, 17);
                        }

                        if (animFrame == 1)
                        {
                            g1.drawImage(pl3, ropeX, ropeY, 17);
                        }

                        if (animFrame == 2)
                        {
                            g1.drawImage(pl2, ropeX, ropeY - 2, 17);
                        }

                        if (animFrame == 3)
                        {
                            g1.drawImage(pl3, ropeX, ropeY - 2, 17);
                        }
                    }
                }
            }

            // The HUD and lane buoys are drawn last, so they cover the scene.
            drawScenery(g1);

            if (showGirl)
            {
                if (beach == 0)
                {
                    g1.drawImage(girlAus, width - 95, height - 60, 20);
                }
                else
                if (beach == 1)
                {
                    g1.drawImage(girlRio, width - 95, height - 60, 20);
                }
                else
                {
                    g1.drawImage(girlUs, width - 95, height - 60, 20);
                }

                // paint advances this counter, so the 16-frame showing follows paints rather than
                // update steps.
                girlFrames++;

                if (girlFrames == 16)
                {
                    girlFrames = 0;
                    showGirl = false;
                }
            }
        }

        /**
         * Win screen with the run score. Because score carries over, it includes points from
         * earlier beaches.
         */
        private void drawWin(Graphics graphics)
        {
            graphics.drawImage(won, 0, 0, 20);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, getHeight() - 20, getWidth(), 20);
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            // Centred at the bottom, inside the 20 px black strip.
            graphics.drawString("Score " + score, getWidth() / 2, getHeight() - 15, 17);

            try
            {
                music.stop();
            }
            catch (MediaException mediaexception2) { }
        }

        /**
         * Lose screen, with the same layout as drawWin but the game-over image.
         */
        private void drawLose(Graphics graphics)
        {
            try
            {
                music.stop();
            }
            catch (MediaException mediaexception) { }

            graphics.drawImage(over, 0, 0, 20);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, getHeight() - 20, getWidth(), 20);
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.drawString("Score " + score, getWidth() / 2, getHeight() - 15, 17);
        }

        /**
         * Draws the lane buoys for each edge that is on screen, then the HUD panel, lives, score
         * and the time bar.
         */
        private void drawScenery(Graphics g1)
        {
            if (leftEdge >= 0)
            {
                // Buoys every 25 px from waterOffset to 20 px past the bottom. 25 is odd, so the i
                // % 2 test alternates the two images down the line.
                for (int i = waterOffset; i < height + 20; i += 25)
                {
                    if (i % 2 == 0)
                    {
                        // Left buoys are drawn 27 or 25 px left of leftEdge; right buoys at
                        // rightEdge - 2 or rightEdge.
                        g1.drawImage(buoy, leftEdge - 27, i, 20);
                    }
                    else
                    {
                        g1.drawImage(buoy1, leftEdge - 25, i, 20);
                    }
                }
            }

            if (rightEdge <= width)
            {
                for (int j = waterOffset; j < height + 20; j += 25)
                {
                    if (j % 2 == 0)
                    {
                        g1.drawImage(buoy, rightEdge - 2, j, 20);
                    }
                    else
                    {
                        g1.drawImage(buoy1, rightEdge, j, 20);
                    }
                }
            }

            g1.drawImage(panel, 0, 0, 20);
            g1.drawImage(buoy2, 10, height - 18, 20);
            g1.drawImage(scoreboard, 112, height - 17, 20);
            g1.setColor(255, 204, 0);
            g1.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            // Lives at x 30 beside the buoy icon and score at x 150 beside the scoreboard image,
            // both 18 px above the bottom.
            g1.drawString("" + lives, 30, height - 18, 20);
            g1.drawString("" + score, 150, height - 18, 20);

            if (timeLeft >= 0)
            {
                g1.setColor(255, 0, 0);
                // Elapsed-time bar: (900 - timeLeft) / 15 px wide, so 0 at the start and 30 px at
                // timeLeft 450.
                g1.fillRect(48, height - 15, (900 - timeLeft) / 15, 5);
            }
            else
            {
                g1.setColor(255, 0, 0);
                // Once timeLeft is negative the bar is drawn at 58 px.
                g1.fillRect(48, height - 15, 58, 5);
            }

            g1.setColor(0, 0, 0);
            g1.drawRect(47, height - 16, 59, 6);
        }

        /**
         * Handles keys during play and ignores all of them during the intro.
         */
        public final void keyPressed(int keyCode)
        {
            // Keys pressed during the intro are lost, soft keys included, so pause and leaving for
            // the menu also wait until the intro ends.
            if (intro)
            {
                return;
            }

            switch (getGameAction(keyCode))
            {
            case LEFT:
            case KEY_NUM4:
                // No steering input is taken during a fall.
                if (phase >= 2 && phase <= 11)
                {
                    return;
                }

                // Turning while moving the other way stops at once: both counters and the speed go
                // to 0 and pose flips. The new direction then builds up from speed 2 on the next
                // step.
                if (rightHold > 0)
                {
                    rightHold = 0;
                    leftHold = 0;
                    scrollSpeed = 0;
                    pose = 1;
                }

                // update tracks the hold through moveDir until keyReleased clears it.
                moveDir = 1;
                break;

            case RIGHT:
            case KEY_NUM6:
                if (phase >= 2 && phase <= 11)
                {
                    return;
                }

                if (leftHold > 0)
                {
                    rightHold = 0;
                    leftHold = 0;
                    scrollSpeed = 0;
                    pose = 0;
                }

                moveDir = 2;
                break;

            case FIRE:
            case KEY_NUM5:
                // On an end screen Fire moves on. Otherwise it starts a jump, but only when the
                // cooldown allows and the rider is not falling.
                if (levelOver)
                {
                    // Fire on an end screen moves on, just like the left soft key.
                    nextLevelOrMenu();
                }
                else
                if (jumpReady && (phase < 2 || phase > 11))
                {
                    // update raises this from the next step, and jumpReady stays false for 20
                    // steps.
                    phase = 14;
                    jumpReady = false;
                }

                break;
            }

            // The left soft key leaves for the menu, or moves on from an end screen. The right soft
            // key toggles pause.
            if (keyCode == KEY_SOFTKEY1)
            {
                if (levelOver)
                {
                    nextLevelOrMenu();
                }
                else
                {
                    // Leaving mid-level keeps all level state, so choosing Continue Game later
                    // resumes it.
                    menuCanvas.leaveToMenu();
                }

                // Returns before the pause check, so the left soft key never toggles pause.
                return;
            }

            if (keyCode == KEY_SOFTKEY2)
            {
                // Pause flips the running flag that update and paint test first. The music follows
                // it, and the repaint shows or removes the banner at once.
                running = !running;

                try
                {
                    if (!running)
                    {
                        music.stop();
                    }
                    else
                    {
                        music.start();
                    }
                }
                catch (MediaException mediaexception) { }

                repaint();
            }
        }

        /**
         * Moves on from an end screen. A win on beach 0 or 1 goes to the next beach's scene,
         * unlocking and saving it when it is new. A loss, or a win on the last beach, resets the
         * canvas and goes to the submit prompt.
         */
        private void nextLevelOrMenu()
        {
            if (levelWon && beach < 2)
            {
                // Lives and score are kept into the next beach.
                beach++;

                // Example: winning beach 0 with maxBeach 0 gives beach 1, maxBeach 1 and a saved
                // record. Replaying a beach that is already unlocked saves nothing.
                if (beach > maxBeach)
                {
                    maxBeach = beach;
                    saveRecord();
                }

                try
                {
                    menuCanvas.sceneImage = Image.createImage(menuCanvas.scenePaths[beach]);
                }
                catch (Exception exception)
                {
                    System.out.print(exception);
                }

                // Mode 0 stops game updates. Fire on the scene then calls start again with the new
                // beach.
                screen = 4;
                mode = 0;
            }
            else
            {
                inGame = false;

                if (beach > maxBeach)
                {
                    maxBeach = beach;
                }

                menuCanvas.setPlayAgainLabel();
                // Clears the finished level, so it is not resumed by a later Continue.
                gameCanvas.start();
                gameCanvas.resetLevel();
                continued = false;
                mode = 0;
                // Screen 5 is the submit prompt. score is left as it is, for the prompt to compare
                // and for entry.
                screen = 5;
                lives = 3;
            }

            App.show(menuCanvas);
        }

        /**
         * Releasing a direction key stops the hold counters from growing; the speed stays as it
         * was.
         */
        public final void keyReleased(int keyCode)
        {
            if (intro)
            {
                return;
            }

            switch (getGameAction(keyCode))
            {
            case LEFT:
            case RIGHT:
            case KEY_NUM4:
            case KEY_NUM6:
                moveDir = 0;
                break;
            }
        }

        /**
         * Tests the rider against each obstacle and then against the lane edges. A hit on types 0
         * to 4 starts a fall (phase 3). Touching type 5 or 6 starts a jump (phase 14) and scores
         * once per obstacle. Nothing is tested during falls.
         */
        private void checkCollision()
        {
            if (phase >= 2 && phase <= 13)
            {
                return;
            }

            // A fall or a scoring touch returns at once, so at most one of them counts per step.
            for (int i = 0; i < obstacles.size(); i++)
            {
                try
                {
                    Obstacle obstacle = (Obstacle)obstacles.elementAt(i);
                    if (obstacle.getType() < 5)
                    {
                        // while jumping, types 1, 3 and 4 are cleared
                        if (phase > 13)
                        {
                            if (obstacle.getType() == 1 || obstacle.getType() == 4 || obstacle.getType() == 3)
                            {
                                continue;
                            }

                            // While jumping, types 0 and 2 still use the same hit box as the
                            // riding test below.
                            if (ropeX - 23 - obstacle.getX() > -38 && ropeX - 23 - obstacle.getX() < obstacle.getWidth() && obstacle.getY() + obstacle.getHeight() - (ropeY + 10) > 0 && obstacle.getY() - ropeY < 35)
                            {
                                phase = 3;
                                return;
                            }

                            continue;
                        }

                        // Hit box measured from ropeX - 23: dx = ropeX - 23 - x must lie in (-38,
                        // width), and the obstacle must reach below ropeY + 10 while its top is
                        // less than 35 px below ropeY. Example: ropeY 108 and ropeX 88, with a 20
                        // by 20 obstacle at x 60 and y 110. dx is 5, the bottom at 130 is past 118
                        // and the top is 2 px below ropeY, so the rider falls.
                        if (ropeX - 23 - obstacle.getX() > -38 && ropeX - 23 - obstacle.getX() < obstacle.getWidth() && obstacle.getY() + obstacle.getHeight() - (ropeY + 10) > 0 && obstacle.getY() - ropeY < 35)
                        {
                            phase = 3;
                            return;
                        }

                        continue;
                    }

                    if (obstacle.getType() == 5 || obstacle.getType() == 6)
                    {
                        // This box reaches 2 px further left (-40) and 5 px deeper (40) than the
                        // hit box.
                        if (ropeX - 23 - obstacle.getX() <= -40 || ropeX - 23 - obstacle.getX() >= obstacle.getWidth() || obstacle.getY() + obstacle.getHeight() - (ropeY + 10) <= 0 || obstacle.getY() - ropeY >= 40)
                        {
                            continue;
                        }

                        // Any overlap restarts a jump, even on an obstacle already used; only
                        // active ones score.
                        phase = 14;

                        if (!obstacle.active)
                        {
                            continue;
                        }

                        if (obstacle.getType() == 5)
                        {
                            score += 5;
                        }
                        else
                        if (obstacle.getType() == 6)
                        {
                            // Type 6 gives 10 points and counts toward a bonus. On every third,
                            // the girl image shows and a life is added if lives are below 3.
                            // Example: lives 2 and comboCount 2 become lives 3 and comboCount 0.
                            comboCount++;

                            if (lives < 3)
                            {
                                if (comboCount == 3)
                                {
                                    showGirl = true;
                                    lives++;
                                    comboCount = 0;
                                }
                            }
                            else
                            if (comboCount == 3)
                            {
                                showGirl = true;
                                comboCount = 0;
                            }

                            score += 10;
                        }

                        // Cleared so the same obstacle scores only once, though it still starts
                        // jumps.
                        obstacle.active = false;
                        return;
                    }
                }
                catch (Exception exception) { }
            }

            // Edge test while riding (phase < 2): being within 16 px of an edge, or past it,
            // starts a fall. Example: leftEdge 60 and ropeX 75 give -15, which is at least -16, so
            // the rider falls. Jumping riders are not tested.
            if (leftEdge - ropeX >= -16 && phase < 2)
            {
                phase = 3;
            }

            if (rightEdge - ropeX < 16 && phase < 2)
            {
                phase = 3;
            }
        }

        /**
         * Resets for a fresh try at the same level; used by start and after each lost life. Score,
         * lives, timeLeft and the intro state are not touched, so the clock keeps running after a
         * fall.
         */
        private void resetLevel()
        {
            phase = 0;
            // Rebuilt on each reset with the same values every time.
            obstacleSizes = new int[7][2];
            obstacles = new Vector();
            obstacleSizes[0][0] = 23;
            obstacleSizes[1][0] = 10;
            obstacleSizes[2][0] = 20;
            obstacleSizes[3][0] = 20;
            obstacleSizes[4][0] = 10;
            obstacleSizes[5][0] = 17;
            obstacleSizes[6][0] = 49;
            obstacleSizes[0][1] = 29;
            obstacleSizes[1][1] = 10;
            obstacleSizes[2][1] = 25;
            obstacleSizes[3][1] = 20;
            obstacleSizes[4][1] = 10;
            obstacleSizes[5][1] = 26;
            obstacleSizes[6][1] = 32;
            moveDir = 0;
            leftHold = 0;
            rightHold = 0;
            scrollSpeed = 0;
            waterOffset = -48;
            // boatX starts at centerX and ropeX at width / 2, the same centre that the edge logic
            // snaps the rider to.
            boatX = centerX;
            ropeX = width / 2;
            // ropeY is derived from boatY, so start() must set boatY before this runs.
            ropeY = boatY + 100;
            // A lane 315 px wide, starting 70 px left of 0.
            leftEdge = -70;
            rightEdge = 245;
            spawnTimer = 0;
            comboCount = 0;
            buoyAlt = true;
            animFrame = 0;
            // Clearing levelOver lets update run again.
            levelOver = false;
        }

        /**
         * Freezes update and switches paint to an end screen; won picks drawWin or drawLose.
         */
        private void endLevel(boolean won)
        {
            levelOver = true;
            levelWon = won;
        }

        /**
         * Draws each obstacle by type, with its top-left at the obstacle position. Type 0 switches
         * frames with animFrame and type 5 with buoyAlt. Any exception stops the rest of this
         * pass.
         */
        private void drawObstacles(Graphics graphics)
        {
            try
            {
                for (int i = 0; i < obstacles.size(); i++)
                {
                    Obstacle obstacle = (Obstacle)obstacles.elementAt(i);
                    switch (obstacle.getType())
                    {
                    case 0:
                        if (animFrame < 2)
                        {
                            graphics.drawImage(muger1, obstacle.getX(), obstacle.getY(), 20);
                        }
                        else
                        {
                            graphics.drawImage(muger3, obstacle.getX(), obstacle.getY(), 20);
                        }

                        break;

                    case 1:
                        graphics.drawImage(cay, obstacle.getX(), obstacle.getY(), 20);
                        break;

                    case 2:
                        graphics.drawImage(waterscooter, obstacle.getX(), obstacle.getY(), 20);
                        break;

                    case 3:
                        graphics.drawImage(shark, obstacle.getX(), obstacle.getY(), 20);
                        break;

                    case 4:
                        graphics.drawImage(people, obstacle.getX(), obstacle.getY(), 20);
                        break;

                    case 5:
                        if (buoyAlt)
                        {
                            graphics.drawImage(buoy3, obstacle.getX(), obstacle.getY(), 20);
                        }
                        else
                        {
                            graphics.drawImage(buoy4, obstacle.getX(), obstacle.getY(), 20);
                        }

                        break;

                    case 6:
                        graphics.drawImage(gangplank, obstacle.getX(), obstacle.getY(), 20);
                        break;
                    }
                }

                return;
            }
            catch (Exception exception2)
            {
                return;
            }
        }

        /**
         * Adds one row of obstacles above the screen, with one, two or three slots chosen at
         * random and shifted by spawnJitter. Types above 4 get true as the last constructor
         * argument and the rest get false.
         */
        private void spawnObstacles()
        {
            allowSpecial = true;
            int previousType = 7;
            // Java's % keeps the sign of the dividend, so this is -104..104 before the next line
            // drops the sign.
            spawnJitter = random.nextInt() % 105;
            spawnJitter = spawnJitter >= 0 ? spawnJitter : spawnJitter * -1;
            int slots;

            // nextInt() % 2 is -1, 0 or 1, so slots is 1, 2 or 3. A 3 builds a three-slot row, a
            // 2 builds a two-slot row, and a 1 falls through to the single obstacle at the end.
            if ((slots = random.nextInt() % 2 + 2) == 3)
            {
                try
                {
                    for (int slot = 0; slot < 3; slot++)
                    {
                        int type;

                        // type is |nextInt % 7|, from 0 to 6.
                        if ((type = random.nextInt() % 7) < 0)
                        {
                            type *= -1;
                        }

                        // avoid repeating the previous type
                        if (previousType == type)
                        {
                            // previousType starts at 7, so the first slot never counts as a
                            // repeat. A repeated 6 wraps to 1, not to 0.
                            if (type == 6)
                            {
                                type = 1;
                            }
                            else
                            {
                                type++;
                            }
                        }

                        previousType = type;
                        // Example: type 6 (height 32) with a draw of 7 gives -7 - 32 = -39.
                        spawnY = random.nextInt() % 20;
                        spawnY = spawnY > 0 ? spawnY * -1 : spawnY;
                        spawnY -= obstacleSizes[type][1];

                        // Types 5 and 6 pass through the allowSpecial rule; types 0 to 4 go to the
                        // plain branch below.
                        if (type > 4)
                        {
                            if (allowSpecial || type == 5)
                            {
                                if (slot == 0)
                                {
                                    // The three slots sit at leftEdge + spawnJitter + 5, + 110 and
                                    // + 210.
                                    obstacles.addElement(new Obstacle(WakeBoarding.this, leftEdge + spawnJitter + 5, spawnY, obstacleSizes[type][0], obstacleSizes[type][1], type, true));
                                }
                                else
                                if (slot == 1)
                                {
                                    // Here type is 5 or 6, so the middle slot always becomes type
                                    // 4. In every branch of a three-slot row the middle obstacle
                                    // ends up as type 1, 3 or 4, the types a jump passes over.
                                    if (type != 1 && type != 3 && type != 4)
                                    {
                                        type = 4;
                                    }

                                    obstacles.addElement(new Obstacle(WakeBoarding.this, leftEdge + spawnJitter + 110, spawnY, obstacleSizes[type][0], obstacleSizes[type][1], type, true));
                                }
                                else
                                if (slot == 2 && leftEdge + spawnJitter + 210 < rightEdge - 40)
                                {
                                    // The third slot is added only when it lands more than 40 px
                                    // left of rightEdge. Since rightEdge - leftEdge is always 315,
                                    // this reduces to spawnJitter < 65.
                                    obstacles.addElement(new Obstacle(WakeBoarding.this, leftEdge + spawnJitter + 210, spawnY, obstacleSizes[type][0], obstacleSizes[type][1], type, true));
                                }

                                // At most one type 6 per row this way: after it, later type 6
                                // picks in this row take the fallback below.
                                if (type == 6)
                                {
                                    allowSpecial = false;
                                }
                            }
                            else
                            if (slot == 0)
                            {
                                // Fallback when type 6 is picked after one was already placed:
                                // slot 0 gets type 5, slot 1 type 4 and slot 2 type 5.
                                obstacles.addElement(new Obstacle(WakeBoarding.this, leftEdge + spawnJitter + 5, spawnY, obstacleSizes[5][0], obstacleSizes[5][1], 5, true));
                            }
                            else
                            if (slot == 1)
                            {
                                obstacles.addElement(new Obstacle(WakeBoarding.this, leftEdge + spawnJitter + 110, spawnY, obstacleSizes[4][0], obstacleSizes[4][1], 4, true));
                            }
                            else
                            if (slot == 2 && leftEdge + spawnJitter + 210 < rightEdge - 40)
                            {
                                obstacles.addElement(new Obstacle(WakeBoarding.this, leftEdge + spawnJitter + 210, spawnY, obstacleSizes[5][0], obstacleSizes[5][1], 5, true));
                            }
                        }
                        else
                        if (slot == 0)
                        {
                            // Types 0 to 4 go in unchanged, except for the middle-slot rule.
                            obstacles.addElement(new Obstacle(WakeBoarding.this, leftEdge + spawnJitter + 5, spawnY, obstacleSizes[type][0], obstacleSizes[type][1], type, false));
                        }
                        else
                        if (slot == 1)
                        {
                            if (type != 1 && type != 3 && type != 4)
                            {
                                type = 4;
                            }

                            obstacles.addElement(new Obstacle(WakeBoarding.this, leftEdge + spawnJitter + 110, spawnY, obstacleSizes[type][0], obstacleSizes[type][1], type, false));
                        }
                        else
                        if (slot == 2 && leftEdge + spawnJitter + 210 < rightEdge - 40)
                        {
                            obstacles.addElement(new Obstacle(WakeBoarding.this, leftEdge + spawnJitter + 210, spawnY, obstacleSizes[type][0], obstacleSizes[type][1], type, false));
                        }
                    }

                    spawnCount++;

                    if (spawnCount > 100)
                    {
                        spawnCount = 0;
                    }

                    return;
                }
                catch (Exception exception2)
                {
                    System.out.println(exception2);
                }

                return;
            }

            // Two-slot row at offsets 20 and 180, with no middle-slot rule; the repeat and
            // allowSpecial rules still apply.
            if (slots == 2)
            {
                try
                {
                    for (int slot = 0; slot < 2; slot++)
                    {
                        int type;

                        if ((type = random.nextInt() % 7) < 0)
                        {
                            type *= -1;
                        }

                        if (previousType == type)
                        {
                            if (type == 6)
                            {
                                type = 1;
                            }
                            else
                            {
                                type++;
                            }
                        }

                        previousType = type;
                        spawnY = random.nextInt() % 20;
                        spawnY = spawnY > 0 ? spawnY * -1 : spawnY;
                        spawnY -= obstacleSizes[type][1];

                        if (type > 4)
                        {
                            if (allowSpecial || type == 5)
                            {
                                if (slot == 0)
                                {
                                    obstacles.addElement(new Obstacle(WakeBoarding.this, leftEdge + spawnJitter + 20, spawnY, obstacleSizes[type][0], obstacleSizes[type][1], type, true));
                                }
                                else
                                if (slot == 1 && leftEdge + spawnJitter + 210 < rightEdge - 40)
                                {
                                    // The second slot appears only when spawnJitter < 65, by the
                                    // same test as the third slot of a three-slot row.
                                    obstacles.addElement(new Obstacle(WakeBoarding.this, leftEdge + spawnJitter + 180, spawnY, obstacleSizes[type][0], obstacleSizes[type][1], type, true));
                                }

                                if (type == 6)
                                {
                                    allowSpecial = false;
                                }
                            }
                            else
                            if (slot == 0)
                            {
                                obstacles.addElement(new Obstacle(WakeBoarding.this, leftEdge + spawnJitter + 20, spawnY, obstacleSizes[5][0], obstacleSizes[5][1], 5, true));
                            }
                            else
                            if (slot == 1 && leftEdge + spawnJitter + 210 < rightEdge - 40)
                            {
                                obstacles.addElement(new Obstacle(WakeBoarding.this, leftEdge + spawnJitter + 180, spawnY, obstacleSizes[5][0], obstacleSizes[5][1], 5, true));
                            }
                        }
                        else
                        if (slot == 0)
                        {
                            obstacles.addElement(new Obstacle(WakeBoarding.this, leftEdge + spawnJitter + 20, spawnY, obstacleSizes[type][0], obstacleSizes[type][1], type, false));
                        }
                        else
                        if (slot == 1 && leftEdge + spawnJitter + 210 < rightEdge - 40)
                        {
                            obstacles.addElement(new Obstacle(WakeBoarding.this, leftEdge + spawnJitter + 180, spawnY, obstacleSizes[type][0], obstacleSizes[type][1], type, false));
                        }
                    }

                    spawnCount++;

                    if (spawnCount > 100)
                    {
                        spawnCount = 0;
                    }

                    return;
                }
                catch (Exception exception3)
                {
                    System.out.println(exception3);
                }

                return;
            }

            // A single obstacle at offset 110, with no repeat check and no allowSpecial rule.
            int type;

            if ((type = random.nextInt() % 7) < 0)
            {
                type *= -1;
            }

            spawnY = random.nextInt() % 20;
            spawnY = spawnY > 0 ? spawnY * -1 : spawnY;
            spawnY -= obstacleSizes[type][1];

            if (type > 4)
            {
                obstacles.addElement(new Obstacle(WakeBoarding.this, leftEdge + spawnJitter + 110, spawnY, obstacleSizes[type][0], obstacleSizes[type][1], type, true));
            }
            else
            {
                obstacles.addElement(new Obstacle(WakeBoarding.this, leftEdge + spawnJitter + 110, spawnY, obstacleSizes[type][0], obstacleSizes[type][1], type, false));
            }
        }
    }

    /**
     * init runs only once. The saved record is read before the menu shows, so top scores and
     * unlocked beaches are ready for the first paint. The timer fires every 60 ms; it is started
     * on the first launch only, because pauseApp leaves it running and a task can be scheduled
     * once.
     */
    public void launch()
    {
        if (!initialized)
        {
            initialized = true;
            init();
            timer.schedule(repaintTask, 0L, 60L);
        }

        // The record is read again on every launch, so the table and the unlocked beach match the
        // last save.
        parseRecord();
        App.show(menuCanvas);
        menuCanvas.repaint();
    }

    /**
     * Reads record 1 of the store as one UTF string into savedData. If anything fails, savedData
     * keeps its previous value. The store is closed on every path.
     */
    public final void loadRecord()
    {
        RecordStore recordstore = null;

        try
        {
            // The store is opened with create set to true, so the first run makes an empty store
            // and leaves savedData null.
            if ((recordstore = RecordStore.openRecordStore("WakeBoarding_N60", true)) != null && recordstore.getNumRecords() != 0)
            {
                // Record ID 1 is the record that saveRecord adds on its first save.
                byte abyte0[] = recordstore.getRecord(1);
                ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(abyte0);
                DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
                // readUTF reads the length-prefixed string that writeUTF wrote in saveRecord.
                savedData = datainputstream.readUTF();
                datainputstream.close();
                bytearrayinputstream.close();
            }

            return;
        }
        catch (Exception exception2)
        {
            return;
        }
        finally
        {
            try
            {
                recordstore.closeRecordStore();
            }
            catch (Exception exception3) { }
        }
    }

    // Record layout: name@score/name*score~name^score(name)score!name#score%<player data><max beach digit>
    public final void parseRecord()
    {
        loadRecord();

        // A null or empty savedData means nothing has been saved yet, so the defaults from init
        // stay.
        if (savedData == null || savedData.equals(""))
        {
            return;
        }

        try
        {
            // Each field is cut between the first occurrences of two delimiters. Example:
            // "P@50/Q*40~R^30(S)20!T#10%n::e::c::1" gives P 50, Q 40, R 30, S 20, T 10, scoreData
            // "n::e::c::" and maxBeach 1. If a step throws, the fields before it have already been
            // replaced.
            playerNames[0] = savedData.substring(0, savedData.indexOf('@'));
            scores[0] = Integer.parseInt(savedData.substring(savedData.indexOf('@') + 1, savedData.indexOf('/')));
            playerNames[1] = savedData.substring(savedData.indexOf('/') + 1, savedData.indexOf('*'));
            scores[1] = Integer.parseInt(savedData.substring(savedData.indexOf('*') + 1, savedData.indexOf('~')));
            playerNames[2] = savedData.substring(savedData.indexOf('~') + 1, savedData.indexOf('^'));
            scores[2] = Integer.parseInt(savedData.substring(savedData.indexOf('^') + 1, savedData.indexOf('(')));
            playerNames[3] = savedData.substring(savedData.indexOf('(') + 1, savedData.indexOf(')'));
            scores[3] = Integer.parseInt(savedData.substring(savedData.indexOf(')') + 1, savedData.indexOf('!')));
            playerNames[4] = savedData.substring(savedData.indexOf('!') + 1, savedData.indexOf('#'));
            scores[4] = Integer.parseInt(savedData.substring(savedData.indexOf('#') + 1, savedData.indexOf('%')));
            // scoreData runs from after '%' up to, but not including, the last character, which is
            // the beach digit.
            scoreData = savedData.substring(savedData.indexOf('%') + 1, savedData.length() - 1);
            maxBeach = Integer.parseInt(savedData.substring(savedData.length() - 1));
        }
        catch (Exception exception)
        {
            System.out.println(exception);
        }
    }

    /**
     * Writes the table, scoreData and maxBeach in the layout parseRecord reads, as one UTF string
     * in record 1. It is called on a new unlock and after score entry.
     */
    public final void saveRecord()
    {
        RecordStore recordstore = null;

        try
        {
            recordstore = RecordStore.openRecordStore("WakeBoarding_N60", true);
            // maxBeach is appended last in decimal, a single digit for beaches 0 to 2.
            String s = playerNames[0] + "@" + scores[0] + "/" + playerNames[1] + "*" + scores[1] + "~" + playerNames[2] + "^" + scores[2] + "(" + playerNames[3] + ")" + scores[3] + "!" + playerNames[4] + "#" + scores[4] + "%" + scoreData + maxBeach;

            try
            {
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
                dataoutputstream.writeUTF(s);
                byte abyte0[] = bytearrayoutputstream.toByteArray();

                // The first save adds the record, which gets ID 1; later saves overwrite it.
                if (recordstore == null || recordstore.getNumRecords() == 0)
                {
                    recordstore.addRecord(abyte0, 0, abyte0.length);
                }
                else
                {
                    recordstore.setRecord(1, abyte0, 0, abyte0.length);
                }

                dataoutputstream.close();
                bytearrayoutputstream.close();
                recordstore.closeRecordStore();
                return;
            }
            catch (IOException ioexception)
            {
                // Converted to a RecordStoreException so that the single catch below ends the save
                // silently.
                throw new RecordStoreException();
            }
        }
        catch (RecordStoreException recordstoreexception)
        {
            return;
        }
    }

    /**
     * Shows the entered details and, after OK, sends the score by HTTP GET from the timer thread
     * after a short wait. Cancel returns to the menu and Try Again retries after a failure; mode 4
     * feeds tick while this form is in use.
     */
    final class SubmitResultForm extends Form implements CommandListener
    {
        private Command okCommand;
        private Command cancelCommand;
        private Command tryAgainCommand;
        private String name;
        /**
         * Countdown: 0 means idle. OK or Try Again sets it to 1, each tick raises it, and the
         * submit fires when it reaches 10.
         */
        public int waitTicks;
        private int score;
        /**
         * Presses since the last reset. Only the first OK or Try Again starts a submit, so further
         * presses while waiting do nothing.
         */
        private int submitCount;

        public SubmitResultForm()
        {
            super("Submit Points");
            okCommand = new Command("OK", Command.SCREEN, 1);
            tryAgainCommand = new Command("Try Again", Command.SCREEN, 1);
            cancelCommand = new Command("Cancel", Command.CANCEL, 1);
            // Only Cancel is present at first; setResult adds OK.
            addCommand(cancelCommand);
            setCommandListener(this);
        }

        /**
         * Called every 60 ms in mode 4. Starting from 1, the ninth tick brings waitTicks to 10 and
         * submits. After that it keeps climbing past 10 and does not fire again until it is set
         * back to 1.
         */
        public final void tick()
        {
            if (waitTicks > 0)
            {
                waitTicks++;
            }

            if (waitTicks == 10)
            {
                submitScore();
            }
        }

        /**
         * The wait before this call lets the form show its wait message first, because the
         * connection runs on the timer thread and blocks it.
         */
        private void submitScore()
        {
            HttpConnection httpconnection = null;

            try
            {
                // Each value is percent-encoded; spaces in the name become underscores first.
                String s = "http://www.northgale.example/backend/scoresubmission.asp?game=WAKEBOARDING&name=" + encode(name.replace(' ', '_')) + "&score=" + score + "&series=N60" + "&email=" + encode(scoreEntryForm.email) + "&country=" + encode(scoreEntryForm.country);
                httpconnection = (HttpConnection)Connector.open(s);
                // Asking for the response code sends the request. Any code that comes back counts
                // as success and returns to the menu.
                httpconnection.getResponseCode();

                for (; size() > 0; delete(size() - 1)) { }

                removeCommand(okCommand);
                removeCommand(tryAgainCommand);
                screen = 2;
                mode = 0;
                App.show(menuCanvas);
            }
            catch (Exception exception2)
            {
                exception2.printStackTrace();
                // On failure OK is swapped for Try Again, and every item after the first (the
                // details text) is removed before the failure message is added.
                removeCommand(okCommand);
                addCommand(tryAgainCommand);

                for (; size() > 1; delete(size() - 1)) { }

                // Reset so that the next Try Again press counts as the first.
                submitCount = 0;
                append("Connection Failed\n");
            }
            finally
            {
                try
                {
                    httpconnection.close();
                }
                catch (Exception exception3) { }
            }
        }

        // Percent-encodes a query value so it cannot add or alter parameters
        private String encode(String s) throws IOException
        {
            // A null value is sent as the text "null".
            if (s == null)
            {
                return "null";
            }

            String hex = "0123456789ABCDEF";
            // Works on UTF-8 bytes, so a non-ASCII character becomes several %XX groups.
            byte abyte0[] = s.getBytes("UTF-8");
            StringBuffer stringbuffer = new StringBuffer();

            for (int i = 0; i < abyte0.length; i++)
            {
                // Masking with 0xff turns the signed byte into 0..255 before the tests and the hex
                // split.
                int c = abyte0[i] & 0xff;

                // Letters, digits and - _ . ~ pass through; everything else becomes % followed by
                // two uppercase hex digits. Example: "a b&" gives "a%20b%26".
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_' || c == '.' || c == '~')
                {
                    stringbuffer.append((char)c);
                }
                else
                {
                    stringbuffer.append('%');
                    stringbuffer.append(hex.charAt(c >> 4));
                    stringbuffer.append(hex.charAt(c & 15));
                }
            }

            return stringbuffer.toString();
        }

        public final void commandAction(Command command, Displayable displayable)
        {
            // Cancel works at any time: it empties the form and goes back to the menu at screen 2.
            if (command == cancelCommand)
            {
                for (; size() > 0; delete(size() - 1)) { }

                removeCommand(okCommand);
                removeCommand(tryAgainCommand);
                submitCount = 0;
                screen = 2;
                mode = 0;
                App.show(menuCanvas);
                return;
            }

            if (command == okCommand)
            {
                submitCount++;

                if (submitCount == 1)
                {
                    waitTicks = 1;
                    append("Submiting your score please wait...");
                }
            }
            else
            if (command == tryAgainCommand)
            {
                submitCount++;

                if (submitCount == 1)
                {
                    waitTicks = 1;

                    // Removes the failure message and keeps the details item.
                    for (; size() > 1; delete(size() - 1)) { }

                    append("Submiting your score please wait...");
                }
            }
        }

        /**
         * Called once, right after construction; it appends the details and adds OK.
         */
        public final void setResult(int score, String name)
        {
            this.score = score;
            waitTicks = 0;
            submitCount = 0;
            this.name = name;
            append("Name: " + name + "\nEmail: " + scoreEntryForm.email + "\nContrystr: " + scoreEntryForm.country + "\n" + "Score: " + score + "\n");
            addCommand(okCommand);
        }
    }

    /**
     * Collects name, email and country after a game, prefilled from the last entry. OK inserts the
     * score into the table, saves the record and opens the submit form when submitFlag is set.
     * Cancel drops the score.
     */
    final class ScoreEntryForm extends Form implements CommandListener {
        private TextField nameField;
        private TextField emailField;
        private TextField countryField;
        private Command okCommand;
        private Command cancelCommand;
        /**
         * Working space for splitting scoreData in the constructor.
         */
        private String remaining;
        private String parts[];
        public String email;
        public String country;
        /**
         * Copy of score taken before score is zeroed, for the submit form.
         */
        public int finalScore;

        public ScoreEntryForm() {
            super("Submit your score");
            parts = new String[4];
            okCommand = new Command("OK", Command.SCREEN, 1);
            cancelCommand = new Command("Cancel", Command.CANCEL, 1);
            // The text fields hold at most 15, 30 and 15 characters.
            nameField = new TextField("Your name:", "", 15, TextField.ANY);
            emailField = new TextField("Email:", "", 30, TextField.ANY);
            countryField = new TextField("Country:", "", 15, TextField.ANY);

            // scoreData holds "name::email::country::"
            if (scoreData != null && scoreData != "") {
                // The loop takes the text before each "::" as the next part and carries on after
                // it. Example: "n::e::c::" gives the parts n, e and c, and the default "::::::"
                // gives three empty strings.
                remaining = scoreData;
                int i = 0;

                for (; remaining.indexOf("::") != -1; remaining = remaining.substring(remaining.indexOf("::") + 2)) {
                    parts[i] = remaining.substring(0, remaining.indexOf("::"));
                    i++;
                }

                nameField.setString(parts[0]);
                emailField.setString(parts[1]);
                email = parts[1];
                countryField.setString(parts[2]);
                country = parts[2];
            }

            addCommand(okCommand);
            addCommand(cancelCommand);
            append(nameField);
            append(emailField);
            append(countryField);
            setCommandListener(this);
        }

        /**
         * Inserts score with playerName into the descending table, dropping the last entry. A
         * score equal to or below all five is not entered.
         */
        private void insertScore() {
            for (int i = 0; i < scores.length; i++) {
                if (scores[i] < score) {
                    // Rotates the entries from i downward through slot i, so slot i ends up
                    // holding the former last entry, which is then overwritten. Example: with
                    // scores 50, 40, 30, 20, 10 and a score of 35, i is 2. The swaps give 50, 40,
                    // 10, 30, 20, and slot 2 then takes 35, leaving 50, 40, 35, 30, 20.
                    for (int j = i; j < scores.length - 1; j++) {
                        int k = scores[j + 1];
                        String s = playerNames[j + 1];
                        scores[j + 1] = scores[i];
                        playerNames[j + 1] = playerNames[i];
                        scores[i] = k;
                        playerNames[i] = s;
                    }

                    scores[i] = score;
                    playerNames[i] = playerName;
                    score = 0;
                    return;
                }
            }
        }

        public final void commandAction(Command command, Displayable displayable) {
            if (command == okCommand) {
                // An empty name keeps the form open with nothing saved.
                if (nameField.getString().length() == 0) {
                    return;
                }

                // finalScore keeps the score for submission, because score is zeroed below.
                finalScore = score;
                playerName = nameField.getString();
                email = emailField.getString();
                country = countryField.getString();
                // Must run after playerName is set and before score is zeroed, because insertScore
                // reads both.
                insertScore();
                // The run is over either way, so the next one starts from zero.
                score = 0;
                // Kept so the next entry form opens prefilled.
                scoreData = playerName + "::" + email + "::" + country + "::";
                saveRecord();

                // Submission happens only after Yes on the prompt; the submit form is built fresh
                // with finalScore.
                if (submitFlag) {
                    mode = 4;
                    submitResultForm = new SubmitResultForm();
                    submitResultForm.setResult(finalScore, playerName);
                    App.show(submitResultForm);
                    return;
                }
            }
            else {
                if (command != cancelCommand) {
                    return;
                }

                // Cancel drops the score without saving.
                score = 0;
            }

            // OK without submission and Cancel both end on the menu.
            mode = 0;
            screen = 2;
            App.show(menuCanvas);
        }
    }

    /**
     * Fetches and shows the global top ten. It is built once in init and reused. The menu sets
     * waitTicks to 1 and shows it, and mode 1 feeds tick until fetch and parse finish or fail.
     */
    final class ScorecardForm extends Form implements CommandListener {
        private Command backCommand;
        private Alert errorAlert;
        /**
         * Up to 11 rows of name and score. A separator after a tenth pair opens row 10, which the
         * display loop never shows.
         */
        private String rows[][];
        private String raw;
        /**
         * 0 means idle. It counts up from 1 while waiting, with the wait text shown at 1 and the
         * fetch made at 10.
         */
        public int waitTicks;

        public ScorecardForm() {
            super("Global Scorecard");
            backCommand = new Command("Back", Command.BACK, 1);
            errorAlert = new Alert("Connection Error");
            errorAlert.setString("Couldn't retrieve data from the server.");
            errorAlert.setType(AlertType.ERROR);
            // The error alert shows for 3000 ms before the menu returns.
            errorAlert.setTimeout(3000);
            setCommandListener(this);
        }

        /**
         * The checks come before the increment: the first tick, at 1, shows the wait text and the
         * tenth, at 10, fetches.
         */
        public final void tick() {
            if (waitTicks == 10) {
                fetch();
            }

            if (waitTicks == 1) {
                append("Please wait while retrieving online scores...");
            }

            if (waitTicks > 0) {
                waitTicks++;
            }
        }

        /**
         * Reads the whole response into raw, then parse fills the form. Any failure shows the
         * alert, returns to the menu and empties the form. Both streams are closed either way.
         */
        private void fetch() {
            HttpConnection httpconnection = null;
            InputStream inputstream = null;

            try {
                // Fresh rows on each fetch, so entries from an earlier fetch don't carry over.
                rows = new String[11][2];
                raw = "";
                String s = "http://www.northgale.example/backend/globalhighscore.asp?game=WAKEBOARDING&series=N60&top=10";
                httpconnection = (HttpConnection)Connector.open(s);
                inputstream = httpconnection.openInputStream();
                httpconnection.getType();
                int i = (int)httpconnection.getLength();
                httpconnection.getResponseCode();

                // With a known length, reads up to 256 bytes at a time until that many bytes have
                // arrived or the stream ends. Each byte becomes one char.
                if (i > 0) {
                    byte abyte0[] = new byte[256];
                    int total = 0;
                    int n;

                    while (total < i && (n = inputstream.read(abyte0, 0, Math.min(abyte0.length, i - total))) != -1) {
                        for (int l = 0; l < n; l++) {
                            raw += (char)abyte0[l];
                        }

                        total += n;
                    }
                } else {
                    int k;

                    // Unknown length: reads one byte at a time until the end of the stream.
                    for (; (k = inputstream.read()) != -1; raw += (char)k) { }
                }

                parse();
            } catch (Exception exception1) {
                // Mode 0 stops the ticks, and the alert shows over the menu canvas.
                screen = 2;
                mode = 0;
                App.show(errorAlert, menuCanvas);

                for (; size() > 0; delete(size() - 1)) { }

                exception1.printStackTrace();
            } finally {
                try {
                    inputstream.close();
                } catch (Exception exception2) { }

                try {
                    httpconnection.close();
                } catch (Exception exception3) { }
            }
        }

        // The response lists name and score pairs separated by "~~"
        private void parse() {
            try {
                // Removes item 0, the wait message.
                delete(0);
                int i = 0;
                int j = 0;
                rows[i][j] = "";

                // Walks raw and splits it on "~~": the first field of a pair goes to column 0, the
                // next to column 1, then a new row starts. Example: "A~~10~~B~~9~~" gives {A, 10},
                // {B, 9} and an empty name in row 2.
                for (int k = 0; k < raw.length();) {
                    if (raw.charAt(k) == '~' && raw.charAt(k + 1) == '~') {
                        if (j == 1) {
                            i++;
                            j = 0;
                        } else {
                            j++;
                        }

                        rows[i][j] = "";
                        // The extra increment skips the second '~'.
                        k++;
                    } else {
                        rows[i][j] += raw.charAt(k);
                    }

                    k++;
                }

                try {
                    for (; size() > 0; delete(size() - 1)) { }

                    append("Top 10 scores\n");

                    for (int k = 0; k < 10; k++) {
                        // A row is shown only if it has a name, or an empty name with a score. The
                        // empty row left by a trailing separator has no score, so it is skipped.
                        if (rows[k][0] != null && (rows[k][0].length() != 0 || rows[k][1] != null)) {
                            append(k + 1 + ". " + rows[k][0] + " - " + rows[k][1] + "\n");
                        }
                    }
                } catch (Exception exception2) {
                    exception2.printStackTrace();
                }

                // Back is added and waitTicks cleared, which stops the countdown.
                addCommand(backCommand);
                waitTicks = 0;
            } catch (Exception exception4) {
                return;
            }
        }

        /**
         * Back returns to the menu and removes the form's items and the Back command, so the next
         * visit starts from a blank form.
         */
        public final void commandAction(Command command, Displayable displayable) {
            if (command == backCommand) {
                screen = 2;
                mode = 0;
                App.show(menuCanvas);

                for (; size() > 0; delete(size() - 1)) { }

                removeCommand(backCommand);
            }
        }
    }

    /**
     * Guards launch so that init and the timer scheduling happen only once.
     */
    private boolean initialized;

    /**
     * Startup is handed to App.instance.
     */
    public void startApp()
    {
        App.instance.start();
    }

    public void pauseApp()
    {
    }

    /**
     * Calls App.exit(4) whatever the value of unconditional.
     */
    public void destroyApp(boolean unconditional)
    {
        App.exit(4);
    }

    /**
     * Registers this MIDlet with App in the constructor, before startApp runs.
     */
    public WakeBoarding()
    {
        App.midlet = this;
    }
}

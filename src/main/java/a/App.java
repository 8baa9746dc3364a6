package a;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import unnamed.WakeBoarding;

/**
 * The game's glue to the host: holds the running MIDlet, starts it, shows its screens through its
 * Display and ends it.
 */
public class App
{
    public static WakeBoarding midlet;
    public static App instance = new App();

    /**
     * Starts the game once the host has called startApp.
     */
    public void start()
    {
        midlet.launch();
    }

    public static void show(Displayable displayable)
    {
        midlet.display.setCurrent(displayable);
    }

    public static void show(Alert alert, Displayable displayable)
    {
        midlet.display.setCurrent(alert, displayable);
    }

    /**
     * Ends the MIDlet; the argument is the caller's reason code.
     */
    public static void exit(int reason)
    {
        midlet.notifyDestroyed();
    }
}

package a;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import unnamed.WakeBoarding;

/**
 * The game's glue to the host: holds the running MIDlet, starts it, shows its screens through its
 * Display and ends it.
 */
public class g
{
    public static WakeBoarding a_3;
    public static g a_8 = new g();

    /**
     * Starts the game once the host has called startApp.
     */
    public void d()
    {
        a_3.launch();
    }

    public static void a(Displayable displayable)
    {
        a_3.display.setCurrent(displayable);
    }

    public static void a(Alert alert, Displayable displayable)
    {
        a_3.display.setCurrent(alert, displayable);
    }

    /**
     * Ends the MIDlet; the argument is the caller's reason code.
     */
    public static void b(int i)
    {
        a_3.notifyDestroyed();
    }
}

package unnamed;

import a.App;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet as MicroEmulator's headless host does, then lets a test drive it by hand: the
 * timer is cancelled and its own task is run one step at a time, with the host painting what each
 * step asked for.
 */
final class Host
{
    static WakeBoarding start(String... hostArgs) throws Exception
    {
        String[] args = new String[hostArgs.length + 3];
        System.arraycopy(hostArgs, 0, args, 0, hostArgs.length);
        args[hostArgs.length] = "--appclassloader";
        args[hostArgs.length + 1] = "system";
        args[hostArgs.length + 2] = "unnamed.WakeBoarding";
        Headless.main(args);
        WakeBoarding midlet = App.midlet;
        midlet.timer.cancel();
        shown(midlet.menuCanvas);
        return midlet;
    }

    /** Started and past the splash and title, at the main menu. */
    static WakeBoarding menu(String... hostArgs) throws Exception
    {
        WakeBoarding midlet = start(hostArgs);

        for (int i = 0; i < 12 && midlet.screen == 0; i++)
        {
            step(midlet, 1);
        }

        midlet.menuCanvas.keyPressed(key(Canvas.FIRE));
        return midlet;
    }

    /** Start Game, story, first beach, its scene, then the level with its intro played out. */
    static WakeBoarding play() throws Exception
    {
        WakeBoarding midlet = menu();

        for (int i = 0; i < 4; i++)
        {
            midlet.menuCanvas.keyPressed(key(Canvas.FIRE));
        }

        shown(midlet.gameCanvas);
        // 26 climbs of 10 px, one every second step
        step(midlet, 51);
        return midlet;
    }

    static void step(WakeBoarding midlet, int times)
    {
        for (int i = 0; i < times; i++)
        {
            midlet.repaintTask.run();
            midlet.menuCanvas.serviceRepaints();
            midlet.gameCanvas.serviceRepaints();
        }
    }

    static int key(int gameAction)
    {
        return App.midlet.menuCanvas.getKeyCode(gameAction);
    }

    static void shown(Displayable displayable) throws InterruptedException
    {
        for (int i = 0; i < 500 && !displayable.isShown(); i++)
        {
            Thread.sleep(10);
        }
    }

    /** Chooses a form's command as the host does when the player picks it. */
    static void choose(Object form, String command) throws Exception
    {
        Field field = form.getClass().getDeclaredField(command);
        field.setAccessible(true);
        form.getClass().getMethod("commandAction", Command.class, Displayable.class).invoke(form, field.get(form), form);
    }

    static Object call(Object target, String method, Object... args) throws Exception
    {
        for (Method m : target.getClass().getDeclaredMethods())
        {
            if (m.getName().equals(method))
            {
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }

        throw new NoSuchMethodException(method);
    }
}

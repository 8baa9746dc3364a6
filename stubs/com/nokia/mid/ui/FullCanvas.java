/*
 * Stand-in for Nokia's UI API class of the same name, which no registry serves: a Canvas that takes
 * the whole screen, so the soft keys reach keyPressed as -6 (left) and -7 (right).
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
    public static final int KEY_SOFTKEY1 = -6;
    public static final int KEY_SOFTKEY2 = -7;

    protected FullCanvas()
    {
        setFullScreenMode(true);
    }

    /**
     * As on the phones this API comes from, the keypad's 2, 4, 5, 6 and 8 are also Up, Left, Fire,
     * Right and Down.
     */
    public int getGameAction(int keyCode)
    {
        switch (keyCode)
        {
        case KEY_NUM2:
            return UP;
        case KEY_NUM4:
            return LEFT;
        case KEY_NUM5:
            return FIRE;
        case KEY_NUM6:
            return RIGHT;
        case KEY_NUM8:
            return DOWN;
        default:
            return super.getGameAction(keyCode);
        }
    }
}

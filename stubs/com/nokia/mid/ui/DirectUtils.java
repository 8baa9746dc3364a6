/*
 * Stand-in for Nokia's UI API class of the same name, which no registry serves: wraps a MIDP 2.0
 * Graphics as a DirectGraphics.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils
{
    public static DirectGraphics getDirectGraphics(final Graphics graphics)
    {
        return new DirectGraphics() {
            public void drawImage(Image image, int x, int y, int anchor, int manipulation)
            {
                if (manipulation == DirectGraphics.FLIP_HORIZONTAL)
                {
                    graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_MIRROR, x, y, anchor);
                }
                else
                {
                    graphics.drawImage(image, x, y, anchor);
                }
            }
        };
    }
}

/*
 * Stand-in for Nokia's UI API interface of the same name, which no registry serves: only the call
 * and the constant the game uses.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics
{
    int FLIP_HORIZONTAL = 8192;

    /**
     * Draws the image as Graphics.drawImage does, mirrored left to right when manipulation is
     * FLIP_HORIZONTAL.
     */
    void drawImage(Image image, int x, int y, int anchor, int manipulation);
}

/*
 * Stand-in for Nokia's UI API interface of the same name, which no registry serves: only the call
 * the game makes.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics
{
    /**
     * Draws the image as Graphics.drawImage does, mirrored left to right when manipulation is 8192
     * (FLIP_HORIZONTAL).
     */
    void drawImage(Image image, int x, int y, int anchor, int manipulation);
}

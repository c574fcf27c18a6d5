/*
 * Stand-in for the phone maker's full-screen canvas, which no registry serves: a plain MIDP 2.0
 * Canvas that turns on full-screen mode, so the classes that extend it build and run.
 */
package com.hellomoto.fullscreen;

import javax.microedition.lcdui.Canvas;

public abstract class FullCn extends Canvas {

    /**
     * Creates the canvas in full-screen mode.
     */
    public FullCn() {
        //use the whole screen
        setFullScreenMode(true);
    }
}

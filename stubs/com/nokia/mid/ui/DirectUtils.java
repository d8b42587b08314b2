// Stand-in for the Nokia UI API's DirectUtils, which no registry serves. The game discards what
// getDirectGraphics returns, so this hands back the Graphics it is given.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {

    public static Graphics getDirectGraphics(Graphics g) {
        return g;
    }
}

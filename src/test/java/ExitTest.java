/*
 * Checks that pressing up from the first menu entry, which wraps to the last entry, and then fire
 * leads to state 7, with the emulator no longer running the game's MIDlet.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends Phone {

    @Test
    public void exitDestroysTheMidlet() {
        openMenu(1);
        press(Canvas.UP);
        press(Canvas.FIRE);
        waitFor(() -> m.state == 7 && MIDletBridge.getCurrentMIDlet() != m);
    }
}

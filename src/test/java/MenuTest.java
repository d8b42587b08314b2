/*
 * Drives the main menu through Phone's key helpers. The checks cover cursor wrapping with its
 * highlight position, the story and tips screens scrolling between their limits, the sound toggle,
 * and entries 5 and 6 opening states 5 and 6. Each screen is entered from a menu entry with the
 * centre key, and the centre key on it returns to menu state 2.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MenuTest extends Phone {

    /** Presses the centre key on the menu and waits for state. */
    static void fire(int state) {
        press(Canvas.FIRE);
        waitFor(() -> m.state == state);
    }

    @Test
    public void upAndDownMoveAndWrap() {
        openMenu(1);
        // Up from entry 1 wraps to entry 7, whose highlight sits at y 160. Each step down from
        // entry 1 adds 15 to y, giving 70 and then 85.
        press(Canvas.UP);
        assertEquals(7, m.menuNo);
        assertEquals(160, m.selY);
        press(Canvas.DOWN);
        assertEquals(1, m.menuNo);
        assertEquals(70, m.selY);
        press(Canvas.DOWN);
        assertEquals(2, m.menuNo);
        assertEquals(85, m.selY);
    }

    static void scroll(int key, int times) {
        for (int i = 0; i < times; i++) {
            press(key);
        }
    }

    @Test
    public void storyAndTipsScrollAndStopAtTheirEnds() {
        openMenu(2);
        fire(3);
        assertEquals(0, m.textScroll);
        press(Canvas.UP);
        assertEquals(0, m.textScroll);
        // Thirteen presses down from 0 stop at 180 rather than 195, so the story has a lower limit
        // there. One press up then takes off 15.
        scroll(Canvas.DOWN, 13);
        assertEquals(180, m.textScroll);
        press(Canvas.UP);
        assertEquals(165, m.textScroll);
        fire(2);
        openMenu(3);
        fire(4);
        assertEquals(0, m.textScroll);
        scroll(Canvas.DOWN, 12);
        assertEquals(180, m.textScroll);
        press(Canvas.DOWN);
        assertEquals(168, m.textScroll);
        fire(2);
    }

    @Test
    public void soundTogglesAndHighScoreAndAboutOpen() {
        openMenu(4);
        press(Canvas.FIRE);
        waitFor(() -> m.sound == 1);
        press(Canvas.FIRE);
        waitFor(() -> m.sound == 0);
        assertEquals(2, m.state);
        openMenu(5);
        fire(5);
        fire(2);
        openMenu(6);
        fire(6);
        fire(2);
    }
}

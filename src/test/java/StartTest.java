import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;

public class StartTest extends Phone {

    @Test
    public void loadingBarRunsOutThenIntroThenMenu() throws Exception {
        // loadCount above 5 shows the bar has moved.
        waitFor(() -> current() == m.intro && m.state == 0 && m.loadCount > 5);
        waitFor(() -> m.state == 1 && m.introPhase == 5);
        press(Canvas.FIRE);
        waitFor(() -> m.state == 2);
        assertEquals(1, m.menuNo);
        assertEquals(m.intro, current());
        // Paused and resumed, as when the window is minimised and restored, it stays on the menu
        // with the timers it had.
        long timers = timers();
        MIDletBridge.getMIDletAccess(m).pauseApp();
        MIDletBridge.getMIDletAccess(m).startApp();
        assertEquals(2, m.state);
        assertEquals(m.intro, current());
        assertEquals(timers, timers());
    }

    static long timers() {
        // java.util.Timer names its threads "Timer-"; an equal count means resuming started no new
        // timer.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }
}

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends Phone {

    @Test
    public void loadingBarRunsOutThenIntroThenMenu() {
        waitFor(() -> current() == m.intro && m.state == 0 && m.loadCount > 5);
        waitFor(() -> m.state == 1 && m.introPhase == 5);
        press(Canvas.FIRE);
        waitFor(() -> m.state == 2);
        assertEquals(1, m.menuNo);
        assertEquals(m.intro, current());
    }
}

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Runs SmugglerSingh in MicroEmulator's headless host, once per JVM (Surefire forks one per test
 * class), and sends keys to the current canvas as the phone does.
 */
class Phone {

    static final int SOFT1 = -6, SOFT2 = -7, STAR = 42;
    /**
     * One emulator and one MIDlet per JVM: tests in a class share its game state, so each sets up
     * what it needs.
     */
    static final SmugglerSingh m = start();

    static SmugglerSingh start() {
        // With the system class loader the MIDlet's classes are the test's own, so the cast below
        // works and m's fields can be read directly.
        Headless.main(new String[] {"--usesystemclassloader", "SmugglerSingh"});
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof SmugglerSingh);
        return (SmugglerSingh) MIDletBridge.getCurrentMIDlet();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(m).getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /** Waits, at most 10 s, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails rather than hangs when the condition never comes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs r on the event thread after everything queued before it, and waits for it. */
    static void run(Runnable r) {
        CountDownLatch done = new CountDownLatch(1);
        // Queued behind earlier key and paint events, so game fields are touched only on the event
        // thread.
        m.display.callSerially(() -> {
            r.run();
            done.countDown();
        });
        try {
            assertTrue("event thread stuck", done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Presses a key (a game action such as Canvas.FIRE, or a raw key code) and waits until it is handled. */
    static void press(int key) {
        // Game actions are small positive numbers and are mapped to this canvas's key code; soft
        // keys (negative) and codes above 20, such as digits and *, are sent as they are. The
        // current screen must be a Canvas.
        display().keyPressed(key < 0 || key > 20 ? key : ((Canvas) current()).getKeyCode(key));
        // The key's event is queued ahead of this, so it has been handled on return.
        run(() -> { });
    }

    static void press(int... keys) {
        for (int key : keys) {
            press(key);
        }
    }

    /** Goes from the intro screen to the main menu with the centre key, and to entry n on it. */
    static void openMenu(int n) {
        waitFor(() -> m.state >= 1);
        // State 1 is the intro, which the centre key leaves for the menu.
        if (m.state == 1) {
            press(Canvas.FIRE);
            waitFor(() -> m.state == 2);
        }
        while (m.menuNo != n) {
            press(Canvas.DOWN);
        }
    }

    /** Goes to the main menu from wherever the game is, as the intro's centre key does. */
    static void toMenu() {
        waitFor(() -> m.state >= 1);
        // A game canvas paint still queued sets state 10 again: then the switch is done once more.
        do {
            run(() -> {
                m.state = 2;
                m.introPhase = 0;
                m.display.setCurrent(m.intro);
            });
            // Lets a paint queued by the switch run before the check.
            run(() -> { });
        } while (m.state != 2 || current() != m.intro);
    }

    /** Picks Start Journey on the menu after the last game ended, as the game over screen leaves it. */
    static void newGame() {
        toMenu();
        run(() -> {
            // As after a finished game, so Start Journey begins a new game instead of continuing
            // one.
            m.gameEnded = 1;
            m.gameRunning = 0;
            m.menuNo = 1;
            m.oy = 0;
            m.iy = 0;
        });
        press(Canvas.FIRE);
        waitFor(() -> current() == m.gameCanvas && m.state == 10 && m.scene == 1);
    }

    /** Travels to the town under the cursor; a random event that the move brings is put aside. */
    static void travel() {
        int turn = m.turn;
        press(Canvas.FIRE);
        // The move ends after the key's event, so this waits on the turn.
        waitFor(() -> m.turn == turn - 1);
        run(() -> {
            // Scenes 7 to 9 are the beggar, police and camel seller; tip 2 is what declining the
            // beggar leaves.
            if (m.scene >= 7 && m.scene <= 9) {
                m.scene = 2;
                m.tip = 2;
            }
        });
    }
}

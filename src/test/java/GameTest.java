import java.util.Arrays;
import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class GameTest extends Phone {

    /** Goes from the item list to the options and picks option n (0 Buy, 1 Sell, 2 Inventory, 5 Exit). */
    static void option(int n) {
        press(Canvas.FIRE);
        // n must be an index the options cursor reaches, or this never ends.
        while (m.oy != n) {
            press(Canvas.DOWN);
        }
        press(Canvas.FIRE);
    }

    /** Shows event scene n on the game canvas, as PriceRandom does after a move (7 with the beggar's offer). */
    static void event(int n) {
        run(() -> {
            m.scene = n;
            if (n == 7) {
                m.tip = 3;
            }
        });
    }

    @Test
    public void travelSpendsAMonthChargesInterestAndRollsPrices() {
        newGame();
        // A copy is taken in case travel rewrites the same array, which would make both sides
        // equal.
        int[] before = m.price.clone();
        press(Canvas.DOWN, Canvas.DOWN);
        assertEquals(2, m.py);
        travel();
        assertEquals(2, m.scene);
        assertEquals(29, m.turn);
        assertEquals(2, m.cup);
        // 2000 owed plus 200 interest, the sum interestAndLoanSums checks.
        assertEquals(2200, m.loan);
        assertFalse(Arrays.equals(before, m.price));
        // Back on the town list the cursor skips Delhi, the current town, both ways.
        press(SOFT1);
        assertEquals(1, m.scene);
        assertEquals(1, m.py);
        press(Canvas.DOWN);
        assertEquals(3, m.py);
        press(Canvas.UP);
        assertEquals(1, m.py);
    }

    /** Types the digits of n on the buy or sell screen and waits until the screen shows n. */
    static void type(int n) {
        if (n >= 10) {
            // 48 + d is the key code of digit d ('0' is 48); only n up to 99 can be typed.
            press(48 + n / 10);
        }
        press(48 + n % 10);
        waitFor(() -> m.inp == n);
    }

    @Test
    public void buyWithinCashAndRoomAndRefuseBeyond() {
        newGame();
        travel();
        press(Canvas.DOWN);
        run(() -> {
            // chk 0 puts the item on sale; at 100 each, 500 cash buys at most 5.
            m.price[1] = 100;
            m.chk[1] = 0;
        });
        option(0);
        waitFor(() -> current() == m.bs);
        // 40 is over the camels' room of 30.
        type(40);
        press(SOFT2);
        assertEquals("Camel(s) can carry only 30.", m.comment);
        // 20 fits the room but is over the 5 that 500 buys at 100.
        type(20);
        press(SOFT2);
        assertEquals("You can't buy more than 5.", m.comment);
        assertEquals(500, m.uamt);
        assertEquals(0, m.buy[1]);
        assertEquals(4, m.scene);
        // 3, 7, then * leaves 3.
        type(37);
        press(STAR);
        waitFor(() -> m.inp == 3);
        press(SOFT2);
        // 3 units at 100: 500 - 300 = 200.
        assertEquals(200, m.uamt);
        assertEquals(3, m.buy[1]);
        assertEquals(3, m.titem);
        assertEquals(2, m.scene);
        waitFor(() -> current() == m.gameCanvas);
        // One digit, then * empties the box: Buy deals nothing.
        option(0);
        waitFor(() -> current() == m.bs);
        type(2);
        press(STAR);
        press(SOFT2);
        assertEquals(200, m.uamt);
        assertEquals(3, m.buy[1]);
        assertEquals(3, m.titem);
        assertEquals(2, m.scene);
        // Not on sale at a price of 0: Buy deals nothing and goes back to the items.
        waitFor(() -> current() == m.gameCanvas);
        run(() -> {
            m.price[1] = 0;
            m.chk[1] = 1;
        });
        option(0);
        waitFor(() -> current() == m.bs);
        press(SOFT2);
        assertEquals(200, m.uamt);
        assertEquals(3, m.buy[1]);
        assertEquals(2, m.scene);
    }

    @Test
    public void sellAddsPriceTimesUnitsAndRefusesMoreThanHeld() {
        newGame();
        travel();
        run(() -> {
            m.price[0] = 150;
            m.chk[0] = 0;
            m.buy[0] = 5;
            m.titem = 5;
        });
        option(1);
        waitFor(() -> current() == m.bs);
        type(9);
        press(SOFT2);
        assertEquals("You only have 5 unit(s).", m.comment);
        assertEquals(5, m.buy[0]);
        assertEquals(500, m.uamt);
        type(2);
        press(SOFT2);
        // 2 units at 150: 500 + 300 = 800.
        assertEquals(800, m.uamt);
        assertEquals(3, m.buy[0]);
        assertEquals(3, m.titem);
        waitFor(() -> current() == m.gameCanvas);
    }

    @Test
    public void loanOncePerEvenMonthAndRepayBy100() {
        newGame();
        travel();
        option(2);
        assertEquals(6, m.scene);
        press(Canvas.RIGHT);
        // The loan is three times the cash rounded down to 100, plus 100: 500 × 3 = 1500 + 100 =
        // 1600 to both cash and loan.
        assertEquals(2100, m.uamt);
        assertEquals(3800, m.loan);
        press(Canvas.RIGHT);
        // A second loan in the same month is refused.
        assertEquals(3800, m.loan);
        press(Canvas.LEFT);
        // A held key repeats the repayment: two steps of 100 in all.
        display().keyRepeated(m.gameCanvas.getKeyCode(Canvas.LEFT));
        // Lets the queued repeat be handled before the asserts.
        run(() -> { });
        assertEquals(1900, m.uamt);
        assertEquals(3600, m.loan);
        run(() -> m.uamt = 99);
        press(Canvas.LEFT);
        // Under 100 cash nothing is repaid.
        assertEquals(99, m.uamt);
        assertEquals(3600, m.loan);
        // The next month is even: a loan can be taken again.
        press(SOFT1, SOFT1, SOFT1);
        assertEquals(1, m.scene);
        travel();
        assertEquals(28, m.turn);
        option(2);
        press(Canvas.RIGHT);
        // 99 × 3 = 297, rounded down to 200, plus 100: 99 + 300 = 399.
        assertEquals(399, m.uamt);
    }

    @Test
    public void beggarsTipCosts200AndNamesAnotherTown() {
        newGame();
        travel();
        event(7);
        // Declining keeps the 200 and leaves tip at 2.
        press(SOFT2);
        assertEquals(2, m.scene);
        assertEquals(500, m.uamt);
        assertEquals(2, m.tip);
        event(7);
        press(SOFT1);
        assertEquals(300, m.uamt);
        assertEquals(1, m.tip);
        press(SOFT2);
        assertEquals(2, m.scene);
        // The town is random: over many tips it is never the current one.
        for (int i = 0; i < 40; i++) {
            event(7);
            press(SOFT1);
            assertNotEquals(m.cup, m.tipci);
            assertTrue(m.tipit >= 0 && m.tipit < 6 && m.tipci >= 0 && m.tipci < 6);
        }
    }

    @Test
    public void policeBribeRunOrGameOver() {
        newGame();
        travel();
        event(8);
        press(SOFT1);
        assertEquals(100, m.uamt);
        assertEquals(2, m.scene);
        // Running rolls the outcome; escape goes back to the items.
        event(8);
        press(SOFT2);
        assertEquals(8, m.scene);
        // The roll is between 1 and 99.
        assertTrue(m.poli >= 1 && m.poli < 100);
        // Once the outcome shows, the bribe is no longer open.
        press(SOFT1);
        assertEquals(8, m.scene);
        assertEquals(100, m.uamt);
        // 49 is an escaping roll; gameOverKeepsTheBestWorthAndRestarts uses 60 for a caught one.
        run(() -> m.poli = 49);
        press(SOFT2);
        assertEquals(2, m.scene);
        assertEquals(0, m.poli);
        // Without 400 coins the bribe ends the game.
        event(8);
        press(SOFT1);
        waitFor(() -> current() instanceof SmugglerSingh.Gameover);
        // pcc 1 marks an unpaid bribe; death by police gives 2.
        assertEquals(1, m.pcc);
    }

    @Test
    public void camelSellerAdds30ForFourHundred() {
        newGame();
        travel();
        event(9);
        press(SOFT2);
        assertEquals(2, m.scene);
        assertEquals(30, m.capa);
        assertEquals(500, m.uamt);
        event(9);
        press(SOFT1);
        assertEquals(2, m.scene);
        assertEquals(60, m.capa);
        // 400 coins buy 30 more room: 500 - 400 = 100, room 30 + 30 = 60.
        assertEquals(100, m.uamt);
    }

    @Test
    public void lastMonthNoticeShowsOnce() {
        newGame();
        run(() -> m.turn = 2);
        travel();
        waitFor(() -> m.scene == 29);
        press(Canvas.FIRE);
        assertEquals(2, m.scene);
        run(() -> m.gamePaint = 0);
        // Two more paints without the notice show it does not come back.
        waitFor(() -> m.gamePaint == 2);
        assertEquals(2, m.scene);
        assertEquals(1, m.turn);
    }

    static void endGame(int cash) {
        run(() -> {
            // The last month with flg set: the next centre key ends the game with this cash.
            m.turn = 1;
            m.flg = 1;
            m.uamt = cash;
        });
        fireToGameOver();
    }

    /** Presses the centre key and waits until the game over screen has read its score back. */
    static void fireToGameOver() {
        press(Canvas.FIRE);
        // highscorecheck goes false once the score has been read back from the store.
        waitFor(() -> current() instanceof SmugglerSingh.Gameover && !m.highscorecheck);
        run(() -> { });
    }

    @Test
    public void gameOverKeepsTheBestWorthAndRestarts() {
        // Death by police saves nothing and, with nothing stored yet, leaves no high score.
        newGame();
        travel();
        run(() -> {
            m.uamt = 90000;
            m.scene = 8;
            m.poli = 60;
        });
        fireToGameOver();
        assertEquals(2, m.pcc);
        // Holds only while the store is empty when this test class's JVM starts.
        assertEquals(null, SaveGame.getGameData());
        assertEquals(0, m.highScore);
        press(Canvas.FIRE);
        newGame();
        endGame(5000);
        // Worth is 5000 less the loan of 2000 and its last interest, 2200.
        assertEquals("2800@", SaveGame.getGameData());
        assertEquals(2800, m.highScore);
        press(Canvas.FIRE);
        waitFor(() -> m.state == 2 && current() == m.intro);
        // A lower worth keeps the best.
        newGame();
        endGame(3000);
        assertEquals("2800@", SaveGame.getGameData());
        // Fire returns to the menu; Start Journey starts afresh.
        press(Canvas.FIRE);
        waitFor(() -> m.state == 2 && current() == m.intro);
        run(() -> m.menuNo = 1);
        press(Canvas.FIRE);
        waitFor(() -> current() == m.gameCanvas && m.scene == 1);
        // A fresh game: 30 months, 500 cash, a loan of 2000.
        assertEquals(30, m.turn);
        assertEquals(500, m.uamt);
        assertEquals(2000, m.loan);
    }

    @Test
    public void leaveForTheMenuAndContinue() {
        newGame();
        travel();
        option(5);
        waitFor(() -> current() == m.intro && m.state == 2);
        // gameRunning 1 makes the menu's centre key continue rather than start afresh.
        assertEquals(1, m.gameRunning);
        press(Canvas.FIRE);
        waitFor(() -> current() == m.gameCanvas && m.state == 10);
        assertEquals(29, m.turn);
        assertEquals(3, m.scene);
        press(SOFT1, SOFT1, SOFT2);
        waitFor(() -> current() == m.intro && m.state == 2);
        press(Canvas.FIRE);
        waitFor(() -> current() == m.gameCanvas && m.state == 10);
        assertEquals(1, m.scene);
        assertEquals(29, m.turn);
    }

    @Test
    public void interestAndLoanSums() {
        newGame();
        // Under 1500 only the flat 100; 2999 adds 100 + 100; no loan, no interest.
        int[][] cases = {{1499, 1599}, {2999, 3199}, {0, 0}};
        for (int[] c : cases) {
            run(() -> m.loan = c[0]);
            // Back to the town list so each case travels once.
            press(SOFT1);
            travel();
            assertEquals(c[1], m.loan);
        }
        // A loan on cash 537 is 1611 rounded down to 1600, plus 100.
        run(() -> {
            m.uamt = 537;
            m.loant = 3;
        });
        option(2);
        press(Canvas.RIGHT);
        assertEquals(2237, m.uamt);
        assertEquals(1700, m.loan);
    }

    /**
     * Per item a price is |nextInt % MAX|, and a price under NONE marks it not on sale (chk 1).
     */
    static final int[] MAX = {900, 5000, 1100, 800, 200, 20000}, NONE = {100, 900, 300, 100, 20, 2500};

    @Test
    public void tipChangesThePriceAndNotOnSaleFlags() {
        newGame();
        // For each item: a low tip (tiph 0) and a high tip (1) for the town reached, and a tip for
        // another town (2), on an odd month, where the prices come from rnd as it stands.
        for (int item = 0; item < 6; item++) {
            for (int kind = 0; kind < 3; kind++) {
                int it = item, k = kind, seed = item * 3 + kind;
                run(() -> {
                    m.scene = 1;
                    m.turn = 28;
                    m.tip = 1;
                    m.tipit = it;
                    m.tiph = k & 1;
                    // py is the town the cursor is on, which travel reaches; (py + 1) % 6 is
                    // another one.
                    m.tipci = k == 2 ? (m.py + 1) % 6 : m.py;
                    // A seeded rnd lets the expected prices be replayed from the same seed below.
                    m.rnd = new Random(seed);
                });
                travel();
                assertEquals(2, m.tip);
                Random r = new Random(seed);
                for (int i = 0; i < 6; i++) {
                    int p = Math.abs(r.nextInt() % MAX[i]);
                    if (i == it && k == 0) {
                        // A low tip divides by 50 and adds 5: 4000 becomes 85.
                        p = p / 50 + 5;
                    } else if (i == it && k == 1) {
                        // A high tip multiplies by 10 and adds 1000 when under 1000: 50 becomes
                        // 1500, 300 stays 3000.
                        p = p * 10 < 1000 ? p * 10 + 1000 : p * 10;
                    }
                    assertEquals(p, m.price[i]);
                    // The tipped item in the town reached is always on sale.
                    assertEquals((i != it || k == 2) && p < NONE[i] ? 1 : 0, m.chk[i]);
                }
            }
        }
    }
}

/*
 * Runs a desert trading game on a phone. The MIDlet holds all game state in shared fields, and
 * four nested canvases draw and change that state. A timer task fires every 80 ms and repaints the
 * canvas that matches state: the intro canvas draws the loading, intro and menu screens, the game
 * canvas draws state 10 and the buy/sell canvas draws state 20. Inside the game canvas, scene
 * picks the screen: town list, goods list, options, loan, beggar, police or camel seller. Key
 * handlers move between scenes, handle travel and trades, and roll random events. When the months
 * run out or the police shoot the player, a game-over canvas saves the high score through SaveGame
 * and returns to the menu.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SmugglerSingh extends MIDlet {
    /**
     * Set in the constructor. Every switch between the four canvases goes through setCurrent on
     * this display.
     */
    Display display;
    Intro intro;
    GameCanvas gameCanvas;
    Gameover gameover;
    buysell bs;
    /**
     * Built while the fields initialize, before the constructor body runs. It starts ticking only
     * when startApp schedules it on the timer.
     */
    FieldMover mover = new FieldMover(this);
    Timer timer = new Timer();
    String store;
    /**
     * Game state that the canvases share. py, iy and oy are the cursor rows of the town, item and
     * option lists. scene picks the game screen. uamt is cash, loan is debt and titem is the
     * number of units carried. pcc records how the game ended: 0 when the months ran out, 1 when
     * the bribe could not be paid, 2 when the player was shot. gamePaint counts game-canvas paints
     * and stops at 2.
     */
    public int gamePaint, py, iy, scene, oy, rn, uamt, loan, inp1, titem, pcc;
    /**
     * When checkPause is true, the game canvas draws only the PAUSED text, and the arrow keys and
     * left soft key do nothing. vis flips on every paint of an entry box, so the caret is drawn on
     * every other paint.
     */
    public boolean checkPause, vis;
    Random rnd, rnd1, rnd2, rnd3, rnd4;
    Font fnt = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    Font fnt1 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * The town, item, option and "none" lists each have six entries. Several loops use
     * places.length to walk items and options, so all four lists must stay the same length.
     */
    String places[] = {"Kabul", "Peshawar", "Delhi", "Hyderabad", "Calcutta", "Pondicherry"};
    String items[] = {"Rifle", "Gold", "Opium", "Silk", "Dynamite", "Diamonds"};
    String options[] = {"Buy", "Sell", "Inventory", "Move", "Back", "Exit"};
    String none[] = {"none", "none", "none", "none", "none", "none"};
    String story[] = {"It's the year 1897.", "The Silk Route still runs", "through an undivided India.",
            "Smuggler Singh travels from", "town to town trading his ", "black market goods. He has ",
            "a loan to pay off. Singh has", "to keep track of prices and", "rely on the blessings of ",
            "Laxmi, the Goddess of Wealth.", "An old beggar may give him a", "tip and a camel seller may ",
            "provide him with more camels.", "It's the police who he hates.", "If he doesn't bribe them, he",
            "must out run them or they'll", "shoot him dead. Help Smuggler", "Singh make his living!"};
    String tips[] = {"1. Buy more camels as you get", "wealthier. You can carry more", "load this way.",
            "2. Check your Inventory in ", "the Buy / Sell Menu as often ", "as you can. It helps you keep",
            "a track of your finances.", "3. Repay your loan as soon as", "possible. The interest builds",
            "up with time.", "4. At the beginning, it's ", "often a good idea to have at",
            "least 500 coins with you at", "all times. You never know ", "when the cops will raid your ",
            "camp. You need to have ", "enough coins to bribe them."};
    /**
     * Per-item arrays, indexed like items. price is the current town's price. chk is 1 when the
     * item is not on sale here. buy is the number of units owned. in holds the typed digits at
     * indexes 1 and 2, because count is raised before each digit is stored.
     */
    int price[] = new int[6], chk[] = new int[6], in[] = new int[6], buy[] = new int[6];
    /**
     * count is the number of digits typed so far (0..2). caretX starts at 85 and moves 8 px per
     * digit. cup is the current town and capa the carrying capacity, 30 per camel. For tips, tip
     * is 2 when idle, 3 when an offer is shown and 1 after a tip is bought. tipit is the tipped
     * item (10 means none), tipci the tipped town and tiph is 1 for a high price or 0 for a low
     * one. turn counts the months left. loant allows a loan while it is positive. mfr is the
     * curtain animation step.
     */
    public int inpno, count, caretX, inp, cup, capa, textScroll, flg, tip, poli, cam, turn, tipa, tipit, tipci, tiph, loant, mfr = 0;
    
    /**
     * Scratch buffer for loadSound. One read fills it, so at most 200 bytes of a tune reach the
     * Sound.
     */
    byte[] tempb = new byte[200];
    /**
     * Loaded while the fields initialize, so the intro tune exists before the Intro constructor
     * sets its gain. If loading fails, the field stays null.
     */
    Sound intros = loadSound(this, "/intro.ott", tempb);
    /**
     * Filled in startApp. An image that fails to load stays null.
     */
    public Image bul, menu, load, m2w, gover, gintro, bg, joy, camel, police, begger;

    int state = 0;//Application state :0 = load,1=intro(joy stick),2=menu,3=the story text view,4=tips,5=high score,6=about,7=exit,10=game,15=game over,20=buy/sell
    int loadCount = 0;//Counter For Loading bar
    int introPhase = 0; // 5 while the intro screen is shown
    /**
     * selY is the y position of the menu bullet. It starts at 70 and moves 15 px per row, matching
     * the menu text rows at 70..160. selNo is the bullet row, 1..7.
     */
    int selX = 0, selY = 0;//Selection Position
    /**
     * fire is a one-shot flag. Key presses on the intro canvas set it, and Intro.scroll consumes
     * it on the next tick. In the shown code, sound only switches the menu label between on and
     * off.
     */
    int selNo = 0, up= 0, down= 0, right= 0, left= 0, fire= 0, sound=0;
    int screenW, screenH;//ScreenWidth and ScreenHeigth
    /**
     * Blink counter for the joystick picture on the intro screen.
     */
    int intcnt;
    int gameRunning;//checks if game running
    int menuNo;
    int xy;
    /**
     * Set to 1 by the game-over canvas. The next time state 10 is reached from the menu, the game
     * is reset through PlayAgain.
     */
    int gameEnded = 0;
    /**
     * Best net worth. It is parsed from the saved string and raised at game over.
     */
    int highScore;
    /**
     * Random event roll, 0..99. PriceRandom clears it after each use.
     */
    int bpc;
    /**
     * Message shown on the buy and sell screens after a rejected entry. It is cleared when a
     * screen opens and after a successful trade.
     */
    String comment="";

    /**
     * Record store name used by HighScore and HighScoreDisplayDB.
     */
    static final String DBNAME = "Test";

    /**
     * While highscorecheck is true, the game-over paint saves and reloads the score. After that
     * first paint it is false until Init sets it again.
     */
    public boolean highscorecheck = true, highscoretext = false;

    /**
     * Construction order matters. The GameCanvas constructor reads the screen size and calls Init,
     * which rolls the first prices. The buysell constructor sets state to 20, and startApp later
     * puts it back to 0. The display is fetched last, so no canvas is shown here.
     */
    public SmugglerSingh() {

        intro = new Intro(this);
        gameCanvas = new GameCanvas(this);
        
        bs = new buysell(this);
        display = Display.getDisplay(this);
    }

    /**
     * Starts a new game on the existing canvases. The intro canvas calls this when the menu enters
     * state 10 after a game over.
     */
    public void PlayAgain() {
        Init();
    }

    /**
     * Draws a closing curtain of 20 black bands, 10 px apart and 176 px wide, each 10 - mfr px
     * high. mfr then grows by 2, so the band heights run 10, 8, 6, 4, 2 over five paints. From the
     * sixth paint the height is zero or less and fillRect draws nothing. Key handlers reset mfr to
     * 0 to replay the curtain on each scene change.
     */
    public void anim(Graphics g) {
        g.setColor(0, 0, 0);
        for (int i = 0; i < 20; i++) {
            g.fillRect(0, 0 + (i * 10), 176, 10 - mfr);
        }
        mfr += 2;
    }

    /**
     * A new game-over canvas is built on each call. Its constructor sets state 15 and the flags
     * that mark the game as ended.
     */
    public void End() {
        gameover = new Gameover(this);
        display.setCurrent(gameover);
    }

    /**
     * Reads the number before the first '@'. For example, "6500@" gives 6500. If there is no '@',
     * or the string is null, the exception is swallowed and highScore keeps its old value.
     */
    void readHighScore(String str) {
        try {
            highScore = (int) Long.parseLong(str.substring(0, str.indexOf('@')));
        } catch (Exception ex) {
        }
    }

    /**
     * Resets the game for a new journey. PriceRandom runs first, while turn, tip and cash still
     * hold the previous game's values, or zeros on the very first call. The scene and tip
     * assignments below overwrite any event that this call picked.
     */
    public void Init() {
        PriceRandom();
        // Starting on scene 1 also cancels any event scene that the PriceRandom call just chose
        // from stale values.
        scene = 1;
        uamt = 500;
        loan = 2000;
        caretX = 85;
        bpc = 0;
        pcc = 0;
        poli = 0;
        cam = 0;
        py = 1;
        // The game starts in town 1. With turn at 30 the current town is not greyed or skipped, so
        // the first move may pick any town.
        cup = 1;
        // Capacity of one camel. Each camel bought adds 30.
        capa = 30;
     
        tipci = 0;
        tipit = 10;
        // Any positive value allows one loan. PriceRandom sets it back to 3 on every even month.
        loant = 3;
        textScroll = 0;
        tiph = 0;
        highscorecheck = true;
        highscoretext = false;
        for (int i = 0; i < 6; i++) {
            buy[i] = 0;
        }
        flg = 0;
        // Months left. Each move takes one. At 1 the last-leg notice shows, and below 1 the game
        // ends.
        turn = 30;
        tip = 2;
        // Puts the town cursor one row above the current town and wraps to the last row when cup
        // is 0. With cup 1 the cursor starts on row 0.
        py = cup - 1;
        if (py < 0) {
            py = places.length - 1;
        }
        titem = 0;

    }

    /**
     * Called on each move, after turn has been lowered, and from Init. On even months it allows a
     * new loan and rolls bpc for an event. It then rolls all six prices, applies a bought tip, and
     * marks cheap rolls as not on sale.
     */
    public void PriceRandom() {
        //loan Interest Random
        if (turn % 2 == 0) {
            // A new loan becomes possible every other month. Taking a loan sets loant to 0 until
            // then.
            loant = 3;
        }
        //=================================================
        //=== BUYERS PROFFESIONAL CRITICAL CONDITION//
        if (turn % 2 == 0) {
            rnd = new Random();
            // bpc is 0..99. Because bpc is cleared at the end of every call, odd months keep 0.
            // None of the event ranges below contains 0, so odd months never bring an event.
            bpc = Math.abs(rnd.nextInt() % 100);
            if (bpc < 0) {
                bpc = -(bpc);
            }
        }
        // Debug output of the event roll.
        System.out.println("bpc" + bpc);

        // No event is possible while turn is 29 or more, that is, on the first move of a game. The
        // ranges are: 20..49 brings the beggar (needs 200 cash and no open tip), 70..99 brings a
        // camel seller (needs 400 cash and capacity under 80), and 55..69 brings a police raid.
        // Rolls of 0..19 and 50..54 bring nothing.
        if (turn < 29) {
            if (bpc >= 20 && bpc < 50 && uamt >= 200 && tip == 2) {
                scene = 7;
                // tip 3 means an offer is showing. No new beggar can appear until the offer is
                // declined or bought and then used.
                tip = 3;
            } else if (bpc >= 70 && bpc < 100 && uamt >= 400 && capa < 80) {
                // capa under 80 means capacity 30 or 60, so offers stop after two camels have been
                // bought and capacity is 90.
                scene = 9;
            } else if (bpc >= 55 && bpc < 70) {
                scene = 8;
            }
        }
        // Clearing the roll here is what keeps odd months event-free.
        bpc = 0;
        // Math.abs of a remainder gives 0..n-1. For example, Rifle ranges from 0 to 899 and
        // Diamonds from 0 to 19999.
        price[0] = Math.abs(rnd.nextInt() % 900);
        price[1] = Math.abs(rnd.nextInt() % 5000);
        price[2] = Math.abs(rnd.nextInt() % 1100);
        price[3] = Math.abs(rnd.nextInt() % 800);
        price[4] = Math.abs(rnd.nextInt() % 200);
        price[5] = Math.abs(rnd.nextInt() % 20000);
        rnd4 = new Random();
        if (tip == 1) {

            // A bought tip acts only on the very next roll, and only if that move lands in the
            // tipped town. A high tip multiplies by 10 and adds 1000 if the result is still under
            // 1000: Opium 80 becomes 800, then 1800. A low tip gives price/50 + 5: Gold 4000
            // becomes 85.
            if (tipci == cup && tiph == 1) {

                price[tipit] = price[tipit] * 10;
                if (price[tipit] < 1000) {
                    price[tipit] += 1000;
                }
            }
            if (tipci == cup && tiph == 0) {
                price[tipit] = ((price[tipit] / 50) + 5);
            }
            // A move to any other town drops the tip. Because tipit becomes 10, the on-sale checks
            // below treat no item as tipped.
            if (tipci != cup) {
                tipit = 10;
            }

            // Reopens the beggar event for later even months.
            tip = 2;
        } else if (tip == 1) {
            tip = 2;
        }

        // chk 1 marks an item as not on sale here ("none" in the list) when its rolled price is
        // below a per-item threshold. The tipped item is never marked in the tipped town, so a
        // crushed price from a low tip stays buyable.
        if (price[0] < 100 && tipit != 0) {
            // A zero roll is below every threshold, so it shows as not on sale, unless it is the
            // tipped item in the tipped town. There the tip rules raise its price to at least 5.
            chk[0] = 1;
        } else {
            chk[0] = 0;
        }
        if (price[1] < 900 && tipit != 1) {
            chk[1] = 1;
        } else {
            chk[1] = 0;
        }
        if (price[2] < 300 && tipit != 2) {
            chk[2] = 1;
        } else {
            chk[2] = 0;
        }
        if (price[3] < 100 && tipit != 3) {
            chk[3] = 1;
        } else {
            chk[3] = 0;
        }
        if (price[4] < 20 && tipit != 4) {
            chk[4] = 1;
        } else {
            chk[4] = 0;
        }
        if (price[5] < 2500 && tipit != 5) {
            chk[5] = 1;
        } else {
            chk[5] = 0;
        }
        // tipit is cleared after every roll, so a tip never affects more than one move.
        tipit = 10;
    }

    /**
     * Draws a 30x15 entry box and the typed amount, built from in[1] and in[2]. With digits 4 and
     * 7, count is 2 and the value is 4*10 + 7 = 47. The result goes only into the parameter x for
     * drawing. The caret is drawn on every other call while fewer than two digits are typed.
     */
    public void InputText(Graphics g, int x) {
        g.drawRect(screenW / 2 - 15, 80, 30, 15);

        if (count == 2) {
            x = (in[1] * 10) + (in[2]);
        } else if (count == 1) {
            x = in[1];
        }


        if (count <= 1) {
            if (vis) {

                g.drawLine(caretX, 82, caretX, 90);
                vis = false;
            } else if (!vis) {
                vis = true;

            }
        }

        // Holds count at two digits, so the value stays within 0..99.
        if (count > 2) {
            count = 2;
        }

        if (count != 0) {
            g.drawString("" + x, 85, 82, Graphics.TOP | Graphics.LEFT);
        }


    }

    /**
     * Turns each pair of hex characters into one byte, high nibble first. "1F" gives 31, and "ff"
     * is upper-cased to "FF" and gives byte -1. With an odd length, k is length/2, so the last
     * character is ignored.
     */
    public static byte[] hexToBytes(String s) {
        int i,  j, k;
        byte bytes[];

        // Upper-casing lets the letter arithmetic below treat 'a'..'f' like 'A'..'F'.
        s = s.toUpperCase();
        bytes = new byte[s.length() / 2];

        i = 0;
        j = 0;
        k = s.length() / 2;
        while (k > 0) {
            if (s.charAt(i) >= '0' && s.charAt(i) <= '9') {
                j = (s.charAt(i) - '0') * 16;
            } else {
                j = (s.charAt(i) - 'A' + 10) * 16;
            }

            if (s.charAt(i + 1) >= '0' && s.charAt(i + 1) <= '9') {
                j += (s.charAt(i + 1) - '0');
            } else {
                j += (s.charAt(i + 1) - 'A' + 10);
            }
            bytes[i / 2] = (byte) j;
            i += 2;
            k--;
        }
        return bytes;
    }

    /**
     * Reads a resource with a single read into the caller's buffer, copies exactly the bytes read,
     * and wraps them as a tone-format Sound. On any exception it prints the trace and returns
     * null. An empty resource makes read return -1, so the array allocation fails and the result
     * is null.
     */
    public static Sound loadSound(MIDlet midlet, String path, byte tempBuffer[]) {
        DataInputStream fs;
        int length;
        Sound sound;
        try {
            fs = new DataInputStream(midlet.getClass().getResourceAsStream(path));
            // One read call is made, so the result holds at most tempBuffer.length bytes.
            length = fs.read(tempBuffer);
            byte[] data = new byte[length];
            System.arraycopy(tempBuffer, 0, data, 0, data.length);
            sound = new Sound(data, Sound.FORMAT_TONE);
            fs.close();
            return sound;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the stored score with one record holding x cast to a byte. The store is read,
     * closed, deleted and recreated, so the new record is the first in a fresh store and has ID 1.
     * The cast keeps only the low 8 bits: 300 is stored as 44, and values from 128 to 255 read
     * back negative. RecordStoreException is swallowed, and the method returns true either way.
     */
    public boolean HighScore(int x) {
        RecordStore rs = null;

        byte b[] = new byte[1];
       
        
        try {
            rs = RecordStore.openRecordStore(DBNAME, true);
            try {
                // A store without record 1 throws InvalidRecordIDException. That case is treated
                // as a zero score.
                b = rs.getRecord(1);
            } catch (InvalidRecordIDException ex1) {
                b[0] = 0;
            }

            rs.closeRecordStore();
            rs = null;
            RecordStore.deleteRecordStore(DBNAME);

            rs = RecordStore.openRecordStore(DBNAME, true);
            byte c[] = new byte[1];
            c[0] = (byte) x;
    
            rs.addRecord(c, 0, c.length);

            rs.closeRecordStore();
            
        } catch (RecordStoreException ex) {

        }
        return true;
    }

    /**
     * Returns the byte in record 1 of the score store, creating the store if it is absent. It
     * returns 0 when there is no record yet or the store cannot be opened.
     */
    public byte HighScoreDisplayDB() {
        RecordStore rs = null;
       
        byte b[] = new byte[1];
       

        try {
            rs = RecordStore.openRecordStore(DBNAME, true);
            try {
                b = rs.getRecord(1);
                rs.closeRecordStore();
                rs = null;
               
                return b[0];
            } catch (InvalidRecordIDException ex1) {
                b[0] = 0;
               
                rs.closeRecordStore();
                rs = null;
                return b[0];
            }

        } catch (RecordStoreException ex) {
            return 0;
        }
    }

    /**
     * Images load first. A failing image leaves its field null, because the exception is
     * swallowed. A resume after pauseApp finds a screen already set and keeps the game as it is.
     */
    public void startApp() {
        // A current screen means startApp is being called again after a pause. Returning here
        // keeps the game and the already scheduled timer as they are.
        if (display.getCurrent() != null) {
            return;
        }
         try {
            camel = Image.createImage("/camel.gif");
            police = Image.createImage("/police.gif");
            begger = Image.createImage("/oldman.gif");
            gintro = Image.createImage("/intro.gif");

            load = Image.createImage("/loading.gif");
            menu = Image.createImage("/menu.gif");
            m2w = Image.createImage("/m2w.png");
            bul = Image.createImage("/bullet.gif");
            joy = Image.createImage("/joystick.png");
            bg = Image.createImage("/bg.gif");
            gover = Image.createImage("/gameover.png");
        } catch (Exception e) {
        }

        // Construction left state at 20 because the buysell constructor sets it. Resetting it to 0
        // starts the loading bar.
        state = 0;
        loadCount = 0;
        up = 0;
        down = 0;


        fire = 0;
        sound=0;
        selX = 0;
        // Puts the menu bullet on the first row, Start Journey, which is drawn at y 70.
        selY = 70;
        selNo = 1;
        menuNo = 1;
        // The saved string holds the high score before an '@', which readHighScore parses.
        store = SaveGame.getGameData();
        readHighScore(store);
        // Ticks every 80 ms. A TimerTask can be scheduled only once, and the early return on
        // resume keeps this line from running a second time.
        timer.schedule(mover, 0, 80);

        display.setCurrent(intro);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * The main game screen. Its paint draws the screen picked by outer.scene, and its key handlers
     * change scene, cash, loan and stock on the MIDlet.
     */
    public static class GameCanvas extends FullCanvas {

        private final SmugglerSingh outer;

        /**
         * The screen size is copied to the MIDlet here because the other canvases draw with
         * screenW and screenH. Init then rolls the first prices.
         */
        public GameCanvas(SmugglerSingh parent) {
            this.outer = parent;
            outer.highscorecheck = true;
            outer.highscoretext = false;
            outer.screenW = getWidth();
            outer.screenH = getHeight();
            outer.Init();
        }

        /**
         * Each paint first checks for the last-leg notice and the end of the game. It then marks
         * the game as running in state 10, so the timer keeps repainting this canvas and the menu
         * offers Continue Journey, and draws the screen for the current scene.
         */
        public void paint(Graphics g) {


            // flg makes the last-leg notice appear only once, on the first paint with one month
            // left. Init clears flg for the next game.
            if (outer.turn == 1 && outer.flg == 0) {
               
                outer.scene = 29;
                outer.flg = 1;

                
            }

            // Zero months left ends the game by switching to the game-over canvas. This paint
            // still finishes its drawing.
            if (outer.turn < 1) {
                outer.End();
            }

            if (outer.checkPause) {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(255, 0, 0);
                g.drawString("PAUSED", outer.screenW / 2, (outer.screenH / 2) - 5, Graphics.TOP | Graphics.HCENTER);
            } else {
                outer.state = 10;
                outer.gameRunning = 1;
                DirectUtils.getDirectGraphics(g);
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, outer.screenW, outer.screenH);
                g.drawImage(outer.bg, 0, -16, Graphics.TOP | Graphics.LEFT);
                
                // Scenes 1-3 are lists, 4 and 5 hand control to the buy/sell canvas, 6 is the loan
                // screen, 7 the beggar, 8 the police, 9 the camel seller and 29 the last-leg
                // notice.
                switch (outer.scene) {
                    case 1:

                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.setColor(255, 0, 0);
                        // The red highlight is the text width plus 10 px. Rows are 20 px apart,
                        // starting at y 30 for the box and y 35 for the text.
                        g.fillRect(20, 30 + (outer.py * 20), outer.fnt.stringWidth(outer.places[outer.py]) + 10, 20);
                        for (int i = 0; i < outer.places.length; i++) {
                            // After the first move the current town is greyed, because the cursor
                            // keys skip it from then on.
                            if (outer.cup == i && outer.turn < 30) {
                                g.setColor(100, 100, 100);
                            } else {
                                g.setColor(0, 0, 0);
                            }
                            g.drawString(outer.places[i], 25, 35 + (i * 20), Graphics.TOP | Graphics.LEFT);
                        }
                        g.setColor(255, 255, 255);
                        g.drawString("Main Menu", outer.screenW - 10, outer.screenH - 12, Graphics.TOP | Graphics.RIGHT);
                        g.setColor(255, 0, 0);
                        g.drawString("Months Remaining: " + outer.turn, outer.screenW / 2, 2, Graphics.TOP | Graphics.HCENTER);

                        g.setColor(0, 0, 0);
                        g.drawString("Where'll you go now?", (outer.screenW / 2) + 1, 17, Graphics.TOP | Graphics.HCENTER);
                        
                        outer.anim(g);
                        break;
                    case 2:
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.setFont(outer.fnt);
                        g.setColor(255, 0, 0);

                        g.drawString("Balance: " + outer.uamt, outer.screenW / 2, 155, Graphics.TOP | Graphics.HCENTER);
                        g.setColor(255, 0, 0);
                        g.fillRect(35, 30 + (outer.iy * 20), outer.fnt.stringWidth(outer.items[outer.iy]) + 5, 20);
                        g.setColor(255, 255, 255);
                        g.setColor(0, 0, 0);
                        for (int i = 0; i < outer.places.length; i++) {
                            // Each row shows the units owned right-aligned at x 20, then the item
                            // name and its price, or "none" when chk is 1.
                            g.drawString("    " + outer.items[i], 20, 35 + (i * 20), Graphics.TOP | Graphics.LEFT);
                            g.drawString("" + outer.buy[i], 20, 35 + (i * 20), Graphics.TOP | Graphics.RIGHT);
                            if (outer.chk[i] == 0) {
                                g.drawString("" + outer.price[i] + " coins", 100, 35 + (i * 20), Graphics.TOP | Graphics.LEFT);
                            } else {
                                g.drawString(outer.none[i], 100, 35 + (i * 20), Graphics.TOP | Graphics.LEFT);
                            }
                        }
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.setColor(255, 255, 255);
                        g.drawString("Select", outer.screenW - 10, outer.screenH - 12, Graphics.TOP | Graphics.RIGHT);
                        g.drawString("Move", 10, outer.screenH - 12, Graphics.TOP | Graphics.LEFT);
                        g.setColor(0, 0, 0);
                        g.drawString(outer.places[outer.cup], (outer.screenW / 2) + 1, 3, Graphics.TOP | Graphics.HCENTER);
                        g.setColor(0, 0, 0);
                        g.drawString("What will you deal in?", outer.screenW / 2, 18, Graphics.TOP | Graphics.HCENTER);
                        outer.anim(g);
                        break;
                    case 3:
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.setFont(outer.fnt);

                        g.setColor(255, 0, 0);
                        g.fillRect(20, 30 + (outer.oy * 20), outer.fnt.stringWidth(outer.options[outer.oy]) + 10, 20);
                        g.setColor(255, 255, 255);
                        g.setColor(0, 0, 0);
                        for (int i = 0; i < outer.places.length; i++) {
                            g.drawString(outer.options[i], 25, 35 + (i * 20), Graphics.TOP | Graphics.LEFT);
                        }
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.setColor(255, 255, 255);
                        g.drawString("Select", outer.screenW - 10, outer.screenH - 12, Graphics.TOP | Graphics.RIGHT);
                        g.drawString("Back", 10, outer.screenH - 12, Graphics.TOP | Graphics.LEFT);

                        g.setColor(0, 0, 0);
                        g.drawString(outer.items[outer.iy], outer.screenW / 2, 18, Graphics.TOP | Graphics.HCENTER);
                        outer.anim(g);
                        break;
                    case 4:
                     
                        // Buying and selling happen on a separate canvas. State 20 makes the timer
                        // repaint that canvas instead of this one.
                        outer.state = 20;
                        outer.display.setCurrent(outer.bs);
                        break;
                    case 5:
                    
                        outer.state = 20;
                        outer.display.setCurrent(outer.bs);
                        break;
                    case 6:
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.setFont(outer.fnt);
                        g.setColor(0, 0, 0);
                        g.drawString("Balance ", 30, 35, Graphics.TOP | Graphics.LEFT);
                        g.drawString(": " + outer.uamt, 100, 35, Graphics.TOP | Graphics.LEFT);
                        g.drawString("Loan", 30, 50, Graphics.TOP | Graphics.LEFT);
                        g.drawString(": " + outer.loan, 100, 50, Graphics.TOP | Graphics.LEFT);
                        g.drawString("Camel Load:", 30, 65, Graphics.TOP | Graphics.LEFT);
                        g.drawString(" " + outer.titem + "/" + outer.capa, 100, 65, Graphics.TOP | Graphics.LEFT);
                        g.setColor(0, 0, 0);

                        // The loan offer shows while loant is positive. The repay hint shows
                        // whenever the loan is not negative, including zero.
                        if (outer.loant > 0) {
                            g.drawString("Take Loan Press RIGHT ", outer.screenW / 2, 115, Graphics.TOP | Graphics.HCENTER);
                        }
                        if (outer.loan >= 0) {
                            g.drawString("Repay Loan Press LEFT  ", outer.screenW / 2, 130, Graphics.TOP | Graphics.HCENTER);
                        }

                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.setColor(255, 255, 255);
                        g.drawString("Back", 10, outer.screenH - 12, Graphics.TOP | Graphics.LEFT);
                        
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.setColor(0, 0, 0);
                        // The months line is drawn three times, twice in black with offsets and
                        // once in yellow on top, to give the text a shadow.
                        g.drawString("Months Remaining: " + outer.turn, outer.screenW / 2, 2, Graphics.TOP | Graphics.HCENTER);
                        
                        g.setColor(0, 0, 0);
                        g.drawString("Months Remaining: " + outer.turn, (outer.screenW / 2) + 2, 4, Graphics.TOP | Graphics.HCENTER);
                        g.setColor(255, 255, 0);
                        g.drawString("Months Remaining: " + outer.turn, (outer.screenW / 2) + 1, 3, Graphics.TOP | Graphics.HCENTER);

                        outer.anim(g);

                        break;
                    case 7:

                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, outer.screenW, outer.screenH);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.drawImage(outer.begger, 0, 0, Graphics.TOP | Graphics.LEFT);
                        // tip 3 shows the paid offer with Yes and No. tip 1 shows the bought tip
                        // with only Back.
                        if (outer.tip == 3) {

                            g.setColor(255, 0, 0);
                            g.drawString("I have a Tip for you Saheb.", 10, 160, Graphics.TOP | Graphics.LEFT);

                            g.drawString("It willl cost you 200 coins.", 10, 175, Graphics.TOP | Graphics.LEFT);

                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                            g.setColor(255, 255, 255);
                            g.drawString("Yes", 5, outer.screenH - 12, Graphics.TOP | Graphics.LEFT);
                            g.drawString("No", outer.screenW - 10, outer.screenH - 12, Graphics.TOP | Graphics.RIGHT);
                            
                        }
                        if (outer.tip == 1) {
                            
                            g.setColor(255, 0, 0);

                            // For a high tip, tipa picks the wording. tipa cycles from -2 to 2,
                            // and values 1 and 2 give the same text. A low tip always uses the
                            // "very low" wording.
                            if (outer.tiph == 1) {
                                if (outer.tipa == 0) {
                                    g.drawString("British Memsahibs will pay ", 10, 150, Graphics.TOP | Graphics.LEFT);
                                    g.drawString("anything for " + outer.items[outer.tipit] + " in ", 10, 165, Graphics.TOP | Graphics.LEFT);
                                    g.drawString("in " + outer.places[outer.tipci] + ".", 10, 180, Graphics.TOP | Graphics.LEFT);
                                } else if (outer.tipa == -1) {
                                    g.drawString("Rebel forces needed " + outer.items[outer.tipit] + " in", 10, 160, Graphics.TOP | Graphics.LEFT);
                                    g.drawString(outer.places[outer.tipci] + ". Good profit there.", 10, 175, Graphics.TOP | Graphics.LEFT);
                                } else if (outer.tipa == -2) {
                                    
                                    g.drawString("Price of " + outer.items[outer.tipit] + " is very ", 10, 160, Graphics.TOP | Graphics.LEFT);
                                    g.drawString("high in " + outer.places[outer.tipci] + ".", 10, 175, Graphics.TOP | Graphics.LEFT);
                                } else if (outer.tipa == 1) {
                                    
                                    g.drawString("Tourists want " + outer.items[outer.tipit] + " in ", 10, 160, Graphics.TOP | Graphics.LEFT);
                                    g.drawString(outer.places[outer.tipci] + ".", 10, 175, Graphics.TOP | Graphics.LEFT);
                                } else if (outer.tipa == 2) {
                                    
                                    g.drawString("Tourists want " + outer.items[outer.tipit] + " in ", 10, 160, Graphics.TOP | Graphics.LEFT);
                                    g.drawString(outer.places[outer.tipci] + ".", 10, 175, Graphics.TOP | Graphics.LEFT);
                                }
                            } else {
                              
                                g.drawString("Price of " + outer.items[outer.tipit] + " is ", 10, 160, Graphics.TOP | Graphics.LEFT);
                                g.drawString("very low in " + outer.places[outer.tipci] + ".", 10, 175, Graphics.TOP | Graphics.LEFT);
                                
                            }

                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                            g.setColor(255, 255, 255);
                            g.drawString("Back", outer.screenW - 10, outer.screenH - 12, Graphics.TOP | Graphics.RIGHT);
                        }
                        outer.anim(g);

                        break;
                    case 8:

                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, outer.screenW, outer.screenH);

                        // poli 0 means the raid has just started and offers Bribe or Run. After
                        // Run, poli holds the roll: 50 and up means shot, 1..49 means escaped.
                        if (outer.poli == 0) {
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                            g.drawImage(outer.police, 0, 0, Graphics.TOP | Graphics.LEFT);
                            g.setColor(255, 0, 0);
                            g.drawString("Police have raided your camp!", outer.screenW / 2, 160, Graphics.TOP | Graphics.HCENTER);
                            g.drawString("Bribe 400 coins!!!!", outer.screenW / 2, 175, Graphics.TOP | Graphics.HCENTER);


                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                            g.setColor(255, 255, 255);
                            g.drawString("Bribe", 5, outer.screenH - 12, Graphics.TOP | Graphics.LEFT);
                            g.drawString("Run", outer.screenW - 10, outer.screenH - 12, Graphics.TOP | Graphics.RIGHT);

                        } else if (outer.poli >= 50) {
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                          
                            g.drawImage(outer.police, 0, 0, Graphics.TOP | Graphics.LEFT);
                            g.setColor(255, 0, 0);
                            g.drawString("They shot you dead!", outer.screenW / 2, 160, Graphics.TOP | Graphics.HCENTER);
                            g.drawString("", 10, 175, Graphics.TOP | Graphics.LEFT);


                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                            g.setColor(255, 255, 255);
                            g.drawString("", 5, outer.screenH - 12, Graphics.TOP | Graphics.LEFT);
                            g.drawString("Back", outer.screenW - 10, outer.screenH - 12, Graphics.TOP | Graphics.RIGHT);
                        } else if (outer.poli < 50) {
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                            
                            g.drawImage(outer.police, 0, 0, Graphics.TOP | Graphics.LEFT);
                            g.setColor(255, 0, 0);
                            g.drawString("You escaped unscathed!", outer.screenW / 2, 160, Graphics.TOP | Graphics.HCENTER);
                            g.drawString("", 10, 175, Graphics.TOP | Graphics.LEFT);

                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                            g.setColor(255, 255, 255);
                            g.drawString("", 5, outer.screenH - 12, Graphics.TOP | Graphics.LEFT);
                            g.drawString("Back", outer.screenW - 10, outer.screenH - 12, Graphics.TOP | Graphics.RIGHT);
                        }
                        outer.anim(g);

                        break;
                    case 9:

                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, outer.screenW, outer.screenH);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.drawImage(outer.camel, 0, 0, Graphics.TOP | Graphics.LEFT);
                        g.setColor(255, 0, 0);
                        g.drawString("Camel for Sale. It will Cost", 10, 150, Graphics.TOP | Graphics.LEFT);
                        g.drawString("you 400 coins. Do you want ", 10, 165, Graphics.TOP | Graphics.LEFT);
                        g.drawString("to buy one?", 10, 180, Graphics.TOP | Graphics.LEFT);

                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.setColor(255, 255, 255);
                        g.drawString("Yes", 5, outer.screenH - 12, Graphics.TOP | Graphics.LEFT);
                        g.drawString("No", outer.screenW - 10, outer.screenH - 12, Graphics.TOP | Graphics.RIGHT);
                        
                        outer.anim(g);

                        break;
                    case 29:
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.setColor(0, 0, 0);
                        g.drawString("You’ve reached the last leg", 10, 20, Graphics.TOP | Graphics.LEFT);
                        g.drawString("of your journey. It’s time ", 10, 35, Graphics.TOP | Graphics.LEFT);
                        g.drawString("to offload your goods at ", 10, 50, Graphics.TOP | Graphics.LEFT);
                        g.drawString("the next halt.                  ", 10, 65, Graphics.TOP | Graphics.LEFT);

                        g.setColor(255, 255, 255);

                        g.drawString("Back", outer.screenW - 20, outer.screenH - 12, Graphics.TOP | Graphics.RIGHT);
                        
                        outer.anim(g);

                        break;
                    
                }
                // gamePaint stops at 2. The buy/sell canvas repaints only when gamePaint is 2, so
                // after a trip to the menu it waits until this canvas has painted twice.
                outer.gamePaint++;
                if (outer.gamePaint >= 2) {
                    outer.gamePaint = 2;
                }
            }


        }

        /**
         * Holding LEFT on the loan screen repays 100 per repeat, as long as both the loan and the
         * cash are at least 100.
         */
        public void keyRepeated(int keyCode) {

            switch (getGameAction(keyCode)) {

                case LEFT:
                    
                    if (outer.scene == 6) {
                        if (outer.loan >= 100 && outer.uamt >= 100) {
                            outer.loan -= 100;
                            outer.uamt -= 100;

                        }
                    }
                    break;
            }

        }

        /**
         * Keys act only while state is 10. Arrow keys move the list cursors, FIRE confirms the
         * current choice, the left soft key (SOFTKEY1) is the Yes/Bribe/Move/Back action and the
         * right soft key (SOFTKEY2) the Select/No/Run action. On the entry scenes 4 and 5, the
         * arrow actions append the digits 2, 4, 6 and 8.
         */
        public void keyPressed(int keyCode) {


            if (outer.state == 10) {
                switch (getGameAction(keyCode)) {
                    case UP:

                        if (!outer.checkPause) {

                            if (outer.scene == 1) {

                                
                                // Moves up with wrap-around. After the first move, the current
                                // town is skipped and the cursor wraps again. For example, with
                                // cup 0 and py 1: py becomes 0, which equals cup, so it becomes -1
                                // and wraps to 5.
                                outer.py--;
                                if (outer.py < 0) {
                                    outer.py = outer.places.length - 1;
                                }
                                if (outer.turn < 30) {
                                    if (outer.py == outer.cup) {
                                        outer.py--;
                                    }
                                    if (outer.py < 0) {
                                        outer.py = outer.places.length - 1;
                                    }
                                }
                            } else if (outer.scene == 2) {

                                outer.iy--;
                                if (outer.iy < 0) {
                                    outer.iy = outer.items.length - 1;
                                }
                            } else if (outer.scene == 3) {
                                outer.oy--;
                                if (outer.oy < 0) {
                                    outer.oy = outer.options.length - 1;
                                }
                            } else if (outer.scene == 4 || outer.scene == 5) {

                                // On phones the 2 key usually reports the UP action, so the digit
                                // 2 is appended here. The same pattern gives 4 for LEFT, 6 for
                                // RIGHT and 8 for DOWN.
                                outer.count++;
                                outer.caretX += 8;
                                outer.in[outer.count] = 2;

                            }
                        }
                        break;
                    case LEFT:

                        if (!outer.checkPause) {
                            // inpno cycles through 0..9, down with LEFT and up with RIGHT.
                            outer.inpno--;
                            if (outer.inpno < 0) {
                                outer.inpno = 9;
                            }

                            if (outer.scene == 6) {

                                if (outer.loan >= 100 && outer.uamt >= 100) {
                                    outer.loan -= 100;
                                    outer.uamt -= 100;

                                }

                            } else if (outer.scene == 4 || outer.scene == 5) {
                                outer.count++;
                                outer.caretX += 8;
                                outer.in[outer.count] = 4;

                            }
                        }
                        break;
                    case RIGHT:
                        if (!outer.checkPause) {
                            
                            outer.inpno++;
                            if (outer.inpno > 9) {
                                outer.inpno = 0;
                            }
                            if (outer.scene == 6) {
                                if (outer.loant > 0) {
                                    // The loan is 3 times the cash rounded down to hundreds, plus
                                    // 100. With 500 cash, 1500 + 100 = 1600 is added to both the
                                    // loan and the cash. Both lines read the same old uamt,
                                    // because the first line does not change it.
                                    outer.loan += (((outer.uamt * 3) / 100) * 100) + 100;
                                    outer.uamt += (((outer.uamt * 3) / 100) * 100) + 100;

                                    // Only one loan is possible until PriceRandom sets loant to 3
                                    // again on an even month.
                                    outer.loant = 0;
                                }

                            } else if (outer.scene == 4 || outer.scene == 5) {

                                outer.count++;
                                outer.caretX += 8;
                                outer.in[outer.count] = 6;
                            }
                        }
                        break;
                    case DOWN:
                        if (!outer.checkPause) {
                            if (outer.scene == 1) {
                                outer.py++;
                                if (outer.py > outer.places.length - 1) {
                                    outer.py = 0;
                                }
                                if (outer.turn < 30) {
                                    if (outer.py == outer.cup) {
                                        outer.py++;
                                    }
                                    if (outer.py > outer.places.length - 1) {
                                        outer.py = 0;
                                    }
                                }
                            } else if (outer.scene == 2) {

                                outer.iy++;
                                if (outer.iy > outer.items.length - 1) {
                                    outer.iy = 0;
                                }
                            } else if (outer.scene == 3) {
                                outer.oy++;
                                if (outer.oy > outer.options.length - 1) {
                                    outer.oy = 0;
                                }
                            } else if (outer.scene == 4 || outer.scene == 5) {
                                outer.count++;
                                outer.caretX += 8;
                                outer.in[outer.count] = 8;

                            }
                        }
                        break;
                    case FIRE:

                        // Restarts the curtain animation for whichever screen comes next.
                        outer.mfr = 0;

                        if (outer.scene == 29) {

                            outer.scene = 2;

                        } else if (outer.scene == 1) 
                        {

                            // Travel. scene is set to 2 before PriceRandom, so an event scene
                            // chosen by PriceRandom replaces it. turn is lowered first, so
                            // PriceRandom sees the new month.
                            outer.scene = 2;
                            outer.turn--;
                            outer.cup = outer.py;
                            if (outer.loan > 0) {
                                // Interest is loan/15 rounded down to hundreds, plus 100. A 2000
                                // loan gets 133, rounded down to 100, plus 100, giving 2200. A
                                // 1000 loan gets 66, rounded down to 0, plus 100, giving 1100.
                                outer.loan = outer.loan + (((outer.loan / 15) / 100) * 100) + 100;
                            }
                            outer.PriceRandom();

                        } else if (outer.scene == 2) {

                            outer.scene = 3;
                        } else if (outer.scene == 3) {

                            // The option rows are Buy, Sell, Inventory, Move, Back and Exit. Buy
                            // and Sell clear the entry state before opening scene 4 or 5.
                            if (outer.oy == 0) {

                                outer.inp = 0;
                                outer.count = 0;
                                outer.caretX = 85;
                                outer.scene = 4;
                                outer.comment="";
                            } else if (outer.oy == 1) {


                                outer.inp = 0;
                                outer.count = 0;
                                outer.caretX = 85;
                                outer.scene = 5;
                                outer.comment="";
                            } else if (outer.oy == 3) {
                                outer.scene = 1;
                                outer.py = outer.cup - 1;
                                if (outer.py < 0) {
                                    outer.py = outer.places.length - 1;
                                }
                            } else if (outer.oy == 2) {
                                outer.scene = 6;
                            } else if (outer.oy == 4) {
                                outer.scene = 2;
                            } else if (outer.oy == 5) {

                                // gamePaint 0 keeps the buy/sell canvas from repainting until a
                                // game paint has run again. state 2 shows the menu, where the
                                // first row now reads Continue Journey.
                                outer.gamePaint = 0;
                                outer.state = 2;
                                outer.display.setCurrent(outer.intro);
                            }

                        } else if (outer.scene == 7) {
                            // FIRE on the beggar screen closes it. An unanswered offer (tip 3) is
                            // declined, so tip returns to 2 and a later beggar can appear.
                            outer.bpc = 0;
                            outer.scene = 2;
                            if (outer.tip == 3) {
                                outer.tip = 2;
                            }
                        } else if (outer.scene == 8) {

                            if (outer.poli == 0) {


                                outer.rnd = new Random();
                                // Running with FIRE rolls 0..79. A 0 becomes 1, so the roll is
                                // 1..79: 49 outcomes escape and 30 (50..79) are shot. The redrawn
                                // scene 8 shows the result, and the next press acts on it.
                                outer.poli = Math.abs(outer.rnd.nextInt() % 80);
                                if (outer.poli <= 0) {
                                    outer.poli = 1 + (-outer.poli);
                                }
                                outer.scene = 8;



                            } else if (outer.poli < 50) {
                                // After an escape, poli goes back to 0 so the next raid starts
                                // with the Bribe or Run choice again.
                                outer.scene = 2;
                                outer.poli = 0;
                            } else if (outer.poli >= 50) {
                                outer.pcc = 2;
                                outer.End();
                            }

                        } else if (outer.scene == 9) {

                            // FIRE declines the camel offer.
                            outer.scene = 2;
                           
                        }
                        break;


                    default:

                        // The left soft key. Its meaning depends on the scene: Move on the goods
                        // list, Back on lists and entry screens, Yes for the beggar and camel
                        // seller, and Bribe in a raid.
                        if (keyCode == FullCanvas.KEY_SOFTKEY1 && !outer.checkPause) {

                            outer.mfr = 0;
                            if (outer.scene == 2) {

                                outer.scene = 1;
                                outer.py = outer.cup - 1;
                                if (outer.py < 0) {
                                    outer.py = outer.places.length - 1;
                                }
                            } else if (outer.scene == 3) {

                                outer.scene = 2;
                            } else if (outer.scene == 4) {

                                outer.scene = 3;
                            } else if (outer.scene == 5) {

                                outer.scene = 3;
                            } else if (outer.scene == 6) {

                                outer.scene = 3;
                            
                            } else if (outer.scene == 7) {
                                // Buying a tip costs 200. PriceRandom offered the beggar only with
                                // at least 200 cash, and cash cannot change before this press, so
                                // it stays non-negative. The scene stays 7 so the tip text is
                                // drawn.
                                if (outer.tip == 3) {
                                    outer.uamt -= 200;
                                    outer.tip = 1;
                                    outer.scene = 7;
                                    // tipa cycles 1, 2, -2, -1, 0 and then repeats, choosing the
                                    // wording of high tips.
                                    outer.tipa += 1;
                                    if (outer.tipa > 2) {
                                        outer.tipa = -2;
                                    }
                                    outer.rnd1 = new Random();
                                    outer.tipci = Math.abs(outer.rnd1.nextInt() % 6);
                                    if (outer.tipci < 0) {
                                        outer.tipci = -(outer.tipci);
                                    }
                                    // The tipped town is never the current one. A roll equal to
                                    // cup moves to the next town, and 6 wraps to 0.
                                    if (outer.tipci == outer.cup) {
                                        outer.tipci++;
                                    }

                                    if (outer.tipci > 5) {
                                        outer.tipci = 0;
                                    }

                                    outer.rnd2 = new Random();
                                    // The tipped item is any of the six items.
                                    outer.tipit = Math.abs(outer.rnd2.nextInt() % 6);
                                    if (outer.tipit < 0) {
                                        outer.tipit = -(outer.tipit);
                                    }

                                    // tiph alternates, so the tips in a game go high, low, high,
                                    // and so on, starting high because Init sets tiph to 0.
                                    outer.tiph++;
                                    if (outer.tiph > 1) {
                                        outer.tiph = 0;
                                    }

                                }

                            } else if (outer.scene == 8 && outer.poli == 0) {

                                // The bribe costs 400 coins and is open only until Run has
                                // rolled an outcome. If paying leaves cash negative, the game
                                // ends with pcc 1 ("not enough money").
                                outer.uamt -= 400;

                                // Because of the early End, a bribe that leaves cash below 0 ends
                                // the game with the "not enough money" message.
                                if (outer.uamt < 0) {
                                    outer.pcc = 1;
                                    outer.End();
                                }

                                outer.scene = 2;
                            } else if (outer.scene == 9) {
                                outer.scene = 2;
                                // Another camel adds 30 capacity for 400 coins. The offer needed
                                // at least 400 cash when it was rolled, and that was just before
                                // this screen, so cash stays non-negative.
                                outer.capa += 30;
                                outer.uamt -= 400;


                            }
                        }

                        // The right soft key. It is Select on the lists, the Buy/Sell commit on
                        // the entry scenes, No on the beggar and camel screens, and Run in a raid.
                        // On the town list, labelled Main Menu, it returns to the menu.
                        if (keyCode == FullCanvas.KEY_SOFTKEY2) {
                            outer.mfr = 0;
                            if (outer.scene == 29) {

                                outer.scene = 2;
                            } else if (outer.scene == 1) {

                                outer.gamePaint = 0;
                                outer.state = 2;
                                outer.display.setCurrent(outer.intro);
                            } else if (outer.scene == 2) {

                                outer.scene = 3;
                            } else if (outer.scene == 3) {

                                if (outer.oy == 0) {

                                    outer.inp = 0;
                                    outer.count = 0;
                                    outer.caretX = 85;
                                    outer.scene = 4;
                                    outer.comment="";
                                } else if (outer.oy == 1) {


                                    outer.inp = 0;
                                    outer.count = 0;
                                    outer.caretX = 85;
                                    outer.scene = 5;
                                    outer.comment="";
                                } else if (outer.oy == 3) {
                                    outer.scene = 1;
                                    outer.py = outer.cup - 1;
                                    if (outer.py < 0) {
                                        outer.py = outer.places.length - 1;
                                    }
                                } else if (outer.oy == 2) {

                                    outer.scene = 6;
                                } else if (outer.oy == 4) {

                                    outer.scene = 2;
                                } else if (outer.oy == 5) {

                                    outer.gamePaint = 0;
                                    outer.state = 2;
                                    outer.display.setCurrent(outer.intro);


                                }
                            } else if (outer.scene == 4) {
                                outer.comment="";
                                // The capacity check runs first, then the cash check. The cash
                                // check runs only for items on sale, so its division uses a price
                                // from the tipped or above-threshold rolls. For example, with 1000
                                // cash, price 300, capacity 30 and 25 carried, entering 6 is
                                // rejected for capacity, entering 4 is rejected for cash (limit
                                // 3), and entering 3 is accepted.
                                if (outer.inp > outer.capa - outer.titem) {
                                    outer.comment="Camel(s) can carry only "+(outer.capa - outer.titem)+".";
                                    outer.inp = 0;
                                    outer.count = 0;
                                    outer.caretX = 85;
                                } else if (outer.chk[outer.iy] != 1 && outer.inp > (outer.uamt / outer.price[outer.iy])) {
                                    outer.comment="You can't buy more than "+(outer.uamt / outer.price[outer.iy])+".";
                                    outer.inp = 0;
                                    outer.count = 0;
                                    outer.caretX = 85;
                                } else {
                                    // A successful buy takes price times units from cash and adds
                                    // the units to both the item's stock and the total load.
                                    outer.uamt -= outer.inp * (outer.price[outer.iy]);
                                    outer.buy[outer.iy] += outer.inp;
                                    outer.titem += outer.inp;
                                    outer.scene = 3;
                                    outer.comment="";
                                    outer.inp = 0;
                                    outer.count = 0;
                                    outer.caretX = 85;

                                }

                            } else if (outer.scene == 5) {
                                outer.comment="";
                                // For an item on sale, a sale larger than the stock is rejected
                                // and the entry is cleared. Otherwise cash grows by units times
                                // the current price, and stock and load shrink.
                                if (!(outer.buy[outer.iy] >= 0 && outer.inp <= outer.buy[outer.iy]) && outer.chk[outer.iy] != 1) {
                                    outer.comment="You only have " + outer.buy[outer.iy] + " units";
                                    outer.inp = 0;
                                    outer.count = 0;
                                    outer.caretX = 85;
                                } else {
                                    outer.uamt += (outer.inp) * (outer.price[outer.iy]);
                                    outer.titem -= outer.inp;
                                    outer.buy[outer.iy] -= outer.inp;
                                    outer.scene = 3;
                                    outer.comment="";
                                    outer.inp = 0;
                                    outer.count = 0;
                                    outer.caretX = 85;
                                }


                            } else if (outer.scene == 7) {
                                outer.bpc = 0;
                                outer.scene = 2;
                                if (outer.tip == 3) {
                                    outer.tip = 2;
                                }
                            } else if (outer.scene == 8) {
                                if (outer.poli == 0) {

                                    outer.rnd = new Random();
                                    // Running with the right soft key rolls 0..99, with 0 becoming
                                    // 1, so the roll is 1..99. Here 49 outcomes escape and 50 are
                                    // shot, which differs from the 79-value roll of FIRE.
                                    outer.poli = Math.abs(outer.rnd.nextInt() % 100);
                                    if (outer.poli <= 0) {
                                        outer.poli = 1 + (-outer.poli);
                                    }
                                    outer.scene = 8;



                                } else if (outer.poli < 50) {

                                    outer.scene = 2;
                                    outer.poli = 0;
                                } else if (outer.poli >= 50) {
                                    outer.pcc = 2;
                                    outer.End();

                                }
                            } else if (outer.scene == 9) {
                                outer.scene = 2;
                            }
                        }

                        break;

                }
            }
        }

        /**
         * Called on every timer tick while state is 10. It only requests a repaint.
         */
        public void scroll() {
            repaint();
        }
    }

    /**
     * Game-over screen. It saves the high score once and shows an ending picked by pcc and the
     * final net worth, uamt minus loan.
     */
    public static class Gameover extends FullCanvas {

        private final SmugglerSingh outer;

        /**
         * gameEnded 1 makes the next Start Journey reset the game through PlayAgain. gameRunning 0
         * brings back the Start Journey label.
         */
        public Gameover(SmugglerSingh parent) {
            super();

            this.outer = parent;
            outer.state = 15;
            outer.gamePaint = 0;
            outer.gameEnded = 1;
            outer.gameRunning = 0;
        }

        public void paint(Graphics gr) {
            // highscorecheck makes the save run only on the first paint. Init sets it again for
            // the next game.
            if (outer.highscorecheck) {
                // The best worth of a game that ran out of months is kept as the high score. A
                // negative worth never replaces a higher stored score.
                if (outer.pcc == 0 && outer.highScore < (outer.uamt - outer.loan)) {
                    // Net worth becomes the high score only after a normal end (pcc 0). For
                    // example, 9000 cash and a 2500 loan give 6500, which is saved as "6500@".
                    outer.highScore = (outer.uamt - outer.loan);
                }
                outer.store = "" + outer.highScore + "@";
                if (outer.pcc == 0) {
                    SaveGame.saveGame(outer.store);
                }

                outer.highscorecheck = false;
                // Reading the score back from storage makes the menu's High Score screen show the
                // saved value.
                outer.store = SaveGame.getGameData();
                outer.readHighScore(outer.store);

                System.out.println("sccc " + outer.highScore);

            }

            gr.setColor(0x0);
            gr.fillRect(0, 0, outer.screenW, outer.screenH);
            gr.drawImage(outer.bg, 0, 0, Graphics.TOP | Graphics.LEFT);
        
            gr.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
            gr.setColor(0, 0, 0);
            gr.drawString("GAME OVER", outer.screenW / 2, 12, Graphics.TOP | Graphics.HCENTER);
            gr.setColor(255, 255, 0);
            gr.drawString("GAME OVER", outer.screenW / 2, 12, Graphics.TOP | Graphics.HCENTER);

            gr.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            gr.setColor(0, 0, 0);


            // The ending text is chosen in this order: pcc 1 gets the bribe message; a negative
            // net worth gets the shot or debt text; otherwise the booty text, with the debt
            // wording when a loan remains. Exactly 1 coin uses the singular.
            if (outer.pcc == 1) {

                gr.drawString("You don't have enough money.", outer.screenW / 2, (outer.screenH / 2) - 40, Graphics.TOP | Graphics.HCENTER);
                gr.drawString("They shoot you dead.", outer.screenW / 2, (outer.screenH / 2) - 20, Graphics.TOP | Graphics.HCENTER);
            } else if ((outer.uamt - outer.loan) < 0) {
                if (outer.pcc == 2) {
                    gr.drawString("They shoot you dead.", outer.screenW / 2, (outer.screenH / 2) - 40, Graphics.TOP | Graphics.HCENTER);
                    gr.drawString("The old moneylender marries", outer.screenW / 2, (outer.screenH / 2) - 20, Graphics.TOP | Graphics.HCENTER);
                    gr.drawString("your daughter.", outer.screenW / 2, (outer.screenH / 2), Graphics.TOP | Graphics.HCENTER);
                } else {
                    gr.drawString("Can't pay debt.", outer.screenW / 2, (outer.screenH / 2) - 40, Graphics.TOP | Graphics.HCENTER);
                    gr.drawString("The old moneylender marries", outer.screenW / 2, (outer.screenH / 2) - 20, Graphics.TOP | Graphics.HCENTER);
                    gr.drawString("your daughter in exchange.", outer.screenW / 2, (outer.screenH / 2), Graphics.TOP | Graphics.HCENTER);

                }

            } else if ((outer.uamt - outer.loan) >= 0 && outer.loan == 0) {

                gr.drawString("You made a sizeable booty of", outer.screenW / 2, (outer.screenH / 2), Graphics.TOP | Graphics.HCENTER);
                if (outer.uamt - outer.loan == 1) {
                    gr.drawString("" + (outer.uamt - outer.loan) + " coin.", outer.screenW / 2, (outer.screenH / 2) + 20, Graphics.TOP | Graphics.HCENTER);
                } else {
                    gr.drawString("" + (outer.uamt - outer.loan) + " coins.", outer.screenW / 2, (outer.screenH / 2) + 20, Graphics.TOP | Graphics.HCENTER);
                }
            } else if ((outer.uamt - outer.loan) >= 0 && outer.loan != 0) {
                gr.drawString("Your booty after paying off", outer.screenW / 2, (outer.screenH / 2), Graphics.TOP | Graphics.HCENTER);
                if (outer.uamt - outer.loan == 1) {
                    gr.drawString("debt is " + (outer.uamt - outer.loan) + " coin.", outer.screenW / 2, (outer.screenH / 2) + 20, Graphics.TOP | Graphics.HCENTER);
                } else {
                    gr.drawString("debt is " + (outer.uamt - outer.loan) + " coins.", outer.screenW / 2, (outer.screenH / 2) + 20, Graphics.TOP | Graphics.HCENTER);
                }
            }


        }

        /**
         * FIRE or the left soft key returns to the menu in state 2.
         */
        public void keyPressed(int keyCode) {
            switch (getGameAction(keyCode)) {
                case FIRE: {
                   
                  
                    outer.gameEnded = 1;
                    outer.gameRunning = 0;
                    outer.state = 2;
                    outer.display.setCurrent(outer.intro);
                    break;
                }
                default:
                    if (keyCode == KEY_SOFTKEY1) {
                        
                        
                        outer.gameEnded = 1;
                        outer.gameRunning = 0;
                        outer.state = 2;
                        outer.display.setCurrent(outer.intro);
                    }
                    break;
            }


        }
    }

    /**
     * Runs on the timer's thread every 80 ms and asks the canvas for the current state to repaint.
     */
    static class FieldMover extends TimerTask {

        private final SmugglerSingh outer;

        FieldMover(SmugglerSingh parent) {

            this.outer = parent;

        }

        public void run() {
            // State 10 goes to the game canvas and state 20 to the buy/sell canvas. Every other
            // state, including game over, calls the intro canvas.
            if (outer.state == 10) {

                outer.gameCanvas.scroll();
            } else if (outer.state == 20) {
                outer.bs.scroll();

            } else {
                // The intro canvas also advances menu state on this tick, via scroll.
                outer.intro.scroll();
            }
        }
    }

    /**
     * Buy and sell entry screens for scenes 4 and 5. The amount is typed with the number keys,
     * shown with a blinking caret, and committed with the right soft key. The result is written
     * back to the shared cash, stock and load fields.
     */
    public static class buysell extends FullCanvas {

        private final SmugglerSingh outer;

        /**
         * Setting state 20 here happens during MIDlet construction. startApp resets it to 0 before
         * anything is shown.
         */
        public buysell(SmugglerSingh parent) {
            super();
            this.outer = parent;
            outer.state = 20;
        }

        public void paint(Graphics g) {
            DirectUtils.getDirectGraphics(g);
            // Keeps the timer pointed at this canvas while it is shown.
            outer.state = 20;
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, outer.screenW, outer.screenH);
           
            g.drawImage(outer.bg, 0, -16, Graphics.TOP | Graphics.LEFT);
            switch (outer.scene) {
                case 4:
                    
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g.setColor(0, 0, 0);

                    if (outer.chk[outer.iy] == 0) {

                        // The buy screen shows one of three things: no capacity left, how many
                        // units cash allows (the division is safe here because chk 0 means the
                        // price met its threshold or was tipped), or "not enough money" when cash
                        // is below one unit's price.
                        if ((outer.capa - outer.titem) <= 0) {
                            g.drawString("Your camel(s) can't carry", 5, 40, Graphics.TOP | Graphics.LEFT);
                            g.drawString("any more goods.", 5, 55, Graphics.TOP | Graphics.LEFT);

                        } else if ((outer.uamt / outer.price[outer.iy]) > 0) {

                            g.drawString("Use * to delete entry.", outer.screenW / 2, 125, Graphics.TOP | Graphics.HCENTER);
                            if ((outer.uamt / outer.price[outer.iy]) == 1) {
                                g.drawString("You can afford to buy upto", 5, 25, Graphics.TOP | Graphics.LEFT);
                                g.drawString("" + (outer.uamt / outer.price[outer.iy]) + " unit valued at " + outer.price[outer.iy], 5, 40, Graphics.TOP | Graphics.LEFT);
                                g.drawString("coins per unit. Your camel(s) ", 5, 55, Graphics.TOP | Graphics.LEFT);
                                g.drawString("can't carry more than " + (outer.capa - outer.titem), 5, 70, Graphics.TOP | Graphics.LEFT);
                                g.drawString("unit(s).", 5, 85, Graphics.TOP | Graphics.LEFT);



                            } else {
                                g.drawString("You can afford to buy upto", 5, 25, Graphics.TOP | Graphics.LEFT);
                                g.drawString("" + (outer.uamt / outer.price[outer.iy]) + " unit valued at " + outer.price[outer.iy], 5, 40, Graphics.TOP | Graphics.LEFT);
                                g.drawString("coins per unit. Your camel(s) ", 5, 55, Graphics.TOP | Graphics.LEFT);
                                g.drawString("can't carry more than " + (outer.capa - outer.titem), 5, 70, Graphics.TOP | Graphics.LEFT);
                                g.drawString("unit(s).", 5, 85, Graphics.TOP | Graphics.LEFT);

                            }

                            g.drawRect(outer.screenW / 2 - 15, 100, 30, 15);

                            if (outer.count == 2) {
                                // inp is recomputed only here, from in[1] and in[2]. For example,
                                // the digits 1 and 2 give 12. The Buy commit uses the value from
                                // the most recent paint.
                                outer.inp = (outer.in[1] * 10) + (outer.in[2]);
                            } else if (outer.count == 1) {
                                outer.inp = outer.in[1];
                            }

                            if (outer.count <= 2) {
                                // The caret is drawn on every other paint, giving a blink at the
                                // timer rate.
                                if (outer.vis) {

                                    g.drawLine(outer.caretX, 102, outer.caretX, 110);
                                    outer.vis = false;
                                } else if (!outer.vis) {
                                    outer.vis = true;
                                }
                            }


                            if (outer.count > 2) {
                                outer.count = 2;
                            }

                            if (outer.count != 0) {
                                g.drawString("" + outer.inp, 85, 102, Graphics.TOP | Graphics.LEFT);
                            }





                        } else {
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                            g.drawString("You don't have enough money.", outer.screenW / 2, 35, Graphics.TOP | Graphics.HCENTER);
                        }
                    } else if (outer.chk[outer.iy] == 1) {

                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        g.drawString(outer.items[outer.iy] + " is not on sale.", outer.screenW / 2, 50, Graphics.TOP | Graphics.HCENTER);

                    
                    }
                
                    g.drawString(outer.comment, outer.screenW / 2, 140, Graphics.TOP | Graphics.HCENTER);

                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g.setColor(255, 255, 255);
                    g.drawString("Buy", outer.screenW - 10, outer.screenH - 12, Graphics.TOP | Graphics.RIGHT);
                    g.drawString("Back", 10, outer.screenH - 12, Graphics.TOP | Graphics.LEFT);

                    g.setColor(0, 0, 0);

                    g.setColor(0, 0, 0);
                    g.drawString(outer.items[outer.iy], outer.screenW / 2, 3, Graphics.TOP | Graphics.HCENTER);

                    outer.anim(g);
                    break;
                case 5:
                    
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g.setColor(0, 0, 0);

                    // Selling needs at least one unit owned and the item on sale in this town. The
                    // entry box here sits at y 80.
                    if (outer.buy[outer.iy] > 0) {



                        if (outer.chk[outer.iy] == 0) {
                            g.drawString("Use * to delete entry.", outer.screenW / 2, 125, Graphics.TOP | Graphics.HCENTER);
                            if (outer.buy[outer.iy] > 0) {
                                if (outer.buy[outer.iy] == 1) {
                                    g.drawString("You can sell upto " + outer.buy[outer.iy], 5, 35, Graphics.TOP | Graphics.LEFT);
                                    g.drawString("unit valued at " + outer.price[outer.iy] + " coins.", 5, 50, Graphics.TOP | Graphics.LEFT);
                                } else {
                                    g.drawString("You can sell upto " + outer.buy[outer.iy], 5, 35, Graphics.TOP | Graphics.LEFT);
                                    g.drawString("units valued at " + outer.price[outer.iy] + " coins", 5, 50, Graphics.TOP | Graphics.LEFT);
                                    g.drawString("per unit.", 5, 65, Graphics.TOP | Graphics.LEFT);
                                }

                                g.drawRect(outer.screenW / 2 - 15, 80, 30, 15);

                                if (outer.count == 2) {
                                    // As on the buy screen, the sale amount is rebuilt from the
                                    // typed digits on each paint.
                                    outer.inp = (outer.in[1] * 10) + (outer.in[2]);
                                } else if (outer.count == 1) {
                                    outer.inp = outer.in[1];
                                }

                                if (outer.count <= 2) {
                                    if (outer.vis) {

                                        g.drawLine(outer.caretX, 82, outer.caretX, 90);
                                        outer.vis = false;
                                    } else if (!outer.vis) {
                                        outer.vis = true;
                                    }
                                }


                                if (outer.count > 2) {
                                    outer.count = 2;
                                }

                                if (outer.count != 0) {
                                    g.drawString("" + outer.inp, 85, 82, Graphics.TOP | Graphics.LEFT);
                                }


                            } else {
                                g.drawString("You have only " + (outer.uamt / outer.price[outer.iy]) + " units.", outer.screenW / 2, 35, Graphics.TOP | Graphics.HCENTER);
                            }
                        } else if (outer.chk[outer.iy] == 1) {
                            g.drawString(outer.items[outer.iy] + " is not on sale.", 5, 50, Graphics.TOP | Graphics.LEFT);

                        }
                    } else {
                        g.drawString("You don't have any ", outer.screenW / 2, 35, Graphics.TOP | Graphics.HCENTER);
                        g.drawString("units to sell.", outer.screenW / 2, 50, Graphics.TOP | Graphics.HCENTER);
                    }
                    g.drawString(outer.comment, outer.screenW / 2, 100, Graphics.TOP | Graphics.HCENTER);

                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g.setColor(255, 255, 255);
                    g.drawString("Sell", outer.screenW - 10, outer.screenH - 12, Graphics.TOP | Graphics.RIGHT);
                    g.drawString("Back", 10, outer.screenH - 12, Graphics.TOP | Graphics.LEFT);
                    g.setColor(0, 0, 0);
                    g.drawString(outer.items[outer.iy], outer.screenW / 2, 18, Graphics.TOP | Graphics.HCENTER);
                    outer.anim(g);

                    break;
            }
        }

        /**
         * Keys act only in state 20, and every key goes through the default branch. The left soft
         * key returns to the goods list. The right soft key commits. Number keys add digits, and *
         * deletes one.
         */
        public void keyPressed(int keyCode) {

            if (outer.state == 20) {
                switch (getGameAction(keyCode)) {
                    default:
                        if (keyCode == KEY_SOFTKEY1) {


                            // Back without trading: state 10 and scene 2 return to the goods list
                            // on the game canvas. The typed digits are kept until Buy or Sell
                            // opens again.
                            outer.state = 10;
                            outer.mfr = 0;
                            outer.scene = 2;
                            outer.display.setCurrent(outer.gameCanvas);

                        }
                        if (keyCode == KEY_SOFTKEY2) {
                            if (outer.scene == 4) {

                                // Same checks as the game canvas's buy commit. On success, scene
                                // ends at 2 and the game canvas takes over. On rejection, the
                                // screen stays, shows comment and clears the entry.
                                if (outer.inp > outer.capa - outer.titem) {
                                    outer.comment="Camel(s) can carry only "+(outer.capa - outer.titem)+".";
                                    outer.inp = 0;
                                    outer.count = 0;
                                    outer.caretX = 85;
                                } else if (outer.chk[outer.iy] != 1 && outer.inp > (outer.uamt / outer.price[outer.iy])) {
                                    outer.comment="You can't buy more than "+(outer.uamt / outer.price[outer.iy])+".";
                                    outer.inp = 0;
                                    outer.count = 0;
                                    outer.caretX = 85;
                                } else {
                                    outer.uamt -= outer.inp * (outer.price[outer.iy]);
                                    outer.buy[outer.iy] += outer.inp;
                                    outer.titem += outer.inp;
                                    outer.scene = 3;
                                    outer.comment="";
                                    outer.inp = 0;
                                    outer.count = 0;
                                    outer.caretX = 85;
                                    // scene 2 is set before the scene 5 check below, so one press
                                    // never commits both a buy and a sell.
                                    outer.scene = 2;
                                    outer.display.setCurrent(outer.gameCanvas);
                                }
                            }


                            if (outer.scene == 5) {
                                // A sale larger than the owned stock is rejected for items on
                                // sale. A successful sale returns to the goods list.
                                if (!(outer.buy[outer.iy] >= 0 && outer.inp <= outer.buy[outer.iy]) && outer.chk[outer.iy] != 1) {
                                    outer.comment="You only have " + outer.buy[outer.iy] + " unit(s).";
                                    outer.inp = 0;
                                    outer.count = 0;
                                    outer.caretX = 85;
                                } else {
                                    outer.uamt += (outer.inp) * (outer.price[outer.iy]);
                                    outer.titem -= outer.inp;
                                    outer.buy[outer.iy] -= outer.inp;
                                    outer.comment="";
                                    outer.inp = 0;
                                    outer.count = 0;
                                    outer.caretX = 85;
                                    outer.scene = 2;
                                    outer.display.setCurrent(outer.gameCanvas);
                                }
                            }


                        }
                        if (outer.scene == 4 || outer.scene == 5) {


                            // At most two digits are accepted, from the number keys 0..9.
                            if (outer.count < 2) {

                                // count is raised before the digit is stored, so the first digit
                                // goes to in[1] and the second to in[2]. The count < 2 guard keeps
                                // a third digit out, so the largest amount is 99.
                                if (keyCode == KEY_NUM0) {
                                    outer.count++;
                                    outer.caretX += 8;
                                    outer.in[outer.count] = 0;

                                }
                                if (keyCode == KEY_NUM1) {
                                    outer.count++;
                                    outer.caretX += 8;
                                    outer.in[outer.count] = 1;

                                }
                                if (keyCode == KEY_NUM2) {

                                    outer.count++;
                                    outer.caretX += 8;
                                    outer.in[outer.count] = 2;

                                }
                                if (keyCode == KEY_NUM3) {

                                    outer.count++;
                                    outer.caretX += 8;
                                    outer.in[outer.count] = 3;

                                }
                                if (keyCode == KEY_NUM4) {
                                    
                                    outer.count++;
                                    outer.caretX += 8;
                                    outer.in[outer.count] = 4;

                                }
                                if (keyCode == KEY_NUM5) {
                                    outer.count++;
                                    outer.caretX += 8;
                                    outer.in[outer.count] = 5;

                                }
                                if (keyCode == KEY_NUM6) {

                                    outer.count++;
                                    outer.caretX += 8;
                                    outer.in[outer.count] = 6;

                                }
                                if (keyCode == KEY_NUM7) {

                                    outer.count++;
                                    outer.caretX += 8;
                                    outer.in[outer.count] = 7;

                                }
                                if (keyCode == KEY_NUM8) {

                                    outer.count++;
                                    outer.caretX += 8;
                                    outer.in[outer.count] = 8;

                                }
                                if (keyCode == KEY_NUM9) {

                                    outer.count++;
                                    outer.caretX += 8;
                                    outer.in[outer.count] = 9;

                                }
                            }
                        }
                        // The * key deletes the last digit and moves the caret back one 8 px
                        // step; once no digit is left the amount is 0 again.
                        if (keyCode == KEY_STAR) {
                            
                            // When count is 0, paint does not rebuild inp, so the next step clears
                            // it directly.
                            if (outer.count > 0) {
                                outer.count--;
                                outer.caretX -= 8;
                            }
                            if (outer.count == 0) {
                                outer.inp = 0;
                            }
                        }
                        break;
                }
            }
        }

        /**
         * Repaints only when gamePaint is 2, that is, after the game canvas has painted at least
         * twice since the last visit to the menu.
         */
        public void scroll() {
            if (outer.gamePaint == 2) {
                repaint();
            }
        }
    }

    /**
     * Loading bar, intro picture, main menu and the story, tips, high score and about pages. The
     * shared state field picks the page. Keys on this canvas set flags and move cursors, and
     * scroll turns a pending fire into the next state.
     */
    public static class Intro extends FullCanvas {

        private final SmugglerSingh outer;

        public Intro(SmugglerSingh parent) {
            super();
            this.outer = parent;

            // Sets the intro tune's volume. It relies on intros having been loaded while the
            // fields initialized.
            outer.intros.setGain(40);

        }

        public void paint(Graphics g) {
            DirectUtils.getDirectGraphics(g);
            // loadCount rises on every paint. In state 0 it drives the loading bar.
            outer.loadCount++;
            if (outer.state == 0) {
                g.drawImage(outer.load, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 0);
                g.drawRect(38, 193, 107, 10);
                g.setColor(255, 0, 0);
                g.fillRect(39, 194, 105, 8);
                g.setColor(0, 0, 0);
                // The bar grows 5 px per paint. At 20 paints it is 100 px wide, state moves to 1
                // and the intro tune plays once.
                g.fillRect(39, 194, outer.loadCount * 5, 8);
                if (outer.loadCount >= 20) {

                    outer.state = 1;
                    outer.loadCount = 0;
                    outer.introPhase = 0;

                    outer.intros.play(1);
                    
                }

            } else if (outer.state == 1) {
                // introPhase 5 lets scroll move from the intro screen to the menu on the next
                // fire press.
                outer.introPhase = 5;

                // intcnt rises by 2 per paint and goes back to 0 after passing 10. It runs 2, 4,
                // 6, 8, 10, 12, so the joystick is hidden only at 10, once every six paints.
                outer.intcnt++;
                g.drawImage(outer.gintro, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 255);
                outer.intcnt++;
                if (outer.intcnt % 5 != 0) {
                    g.drawImage(outer.joy, 42, 200, Graphics.TOP | Graphics.LEFT);
                }
                if (outer.intcnt > 10) {
                    outer.intcnt = 0;
                }

            } else if (outer.state == 2) {
                g.drawImage(outer.menu, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(outer.m2w, 5, outer.screenH - 12, Graphics.TOP | Graphics.LEFT);
                g.drawImage(outer.bul, 25, outer.selY, Graphics.TOP | Graphics.LEFT);
                g.setColor(0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                // The first menu row reads Continue Journey while a game is running, otherwise
                // Start Journey. The selected row is drawn in red.
                if (outer.gameEnded == 1) {
                    if (outer.gameRunning == 1) {
                        if (outer.menuNo == 1) {
                            g.setColor(0xF30A14);
                        } else {
                            g.setColor(0);
                        }
                        g.drawString("Continue Journey", 50, 70, Graphics.TOP | Graphics.LEFT);
                    } else {
                        if (outer.menuNo == 1) {
                            g.setColor(0xF30A14);
                        } else {
                            g.setColor(0);
                        }
                        g.drawString("Start Journey", 50, 70, Graphics.TOP | Graphics.LEFT);
                    }
                }
                if (outer.gameEnded != 1) {
                    if (outer.gameRunning == 1) {
                        if (outer.menuNo == 1) {
                            g.setColor(0xF30A14);
                        } else {
                            g.setColor(0);
                        }
                        g.drawString("Continue Journey", 50, 70, Graphics.TOP | Graphics.LEFT);
                    } else {
                        if (outer.menuNo == 1) {
                            g.setColor(0xF30A14);
                        } else {
                            g.setColor(0);
                        }
                        g.drawString("Start Journey", 50, 70, Graphics.TOP | Graphics.LEFT);
                    }
                }
                if (outer.menuNo == 2) {
                    g.setColor(0xF30A14);
                    g.drawString("The Story", 50, 85, Graphics.TOP | Graphics.LEFT);

                } else {
                    g.setColor(0);
                    g.drawString("The Story", 50, 85, Graphics.TOP | Graphics.LEFT);
                }
                if (outer.menuNo == 3) {
                    g.setColor(0xF30A14);
                    g.drawString("Tips", 50, 100, Graphics.TOP | Graphics.LEFT);

                } else {
                    g.setColor(0);
                    g.drawString("Tips", 50, 100, Graphics.TOP | Graphics.LEFT);
                }
                if (outer.menuNo == 4) {
                    g.setColor(0xF30A14);
                    if (outer.sound == 0) {
                      g.drawString("Sound(on)", 50, 115, Graphics.TOP | Graphics.LEFT);
                    }
                    else {
                      g.drawString("Sound(off)", 50, 115, Graphics.TOP | Graphics.LEFT);  
                    }
                  
                } else {
                    g.setColor(0);
                    if (outer.sound == 0) {
                      g.drawString("Sound(on)", 50, 115, Graphics.TOP | Graphics.LEFT);
                    }
                    else {
                      
                      g.drawString("Sound(off)", 50, 115, Graphics.TOP | Graphics.LEFT);  
                    }
                }
                if (outer.menuNo == 5) {
                    g.setColor(0xF30A14);
                    g.drawString("High Score ", 50, 130, Graphics.TOP | Graphics.LEFT);

                } else {
                    g.setColor(0);
                    g.drawString("High Score ", 50, 130, Graphics.TOP | Graphics.LEFT);
                }
                if (outer.menuNo == 6) {
                    g.setColor(0xF30A14);
                    g.drawString("About", 50, 145, Graphics.TOP | Graphics.LEFT);

                } else {
                    g.setColor(0);
                    g.drawString("About", 50, 145, Graphics.TOP | Graphics.LEFT);
                }
                if (outer.menuNo == 7) {
                    g.setColor(0xF30A14);
                    g.drawString("Exit", 50, 160, Graphics.TOP | Graphics.LEFT);

                } else {
                    g.setColor(0);
                    g.drawString("Exit", 50, 160, Graphics.TOP | Graphics.LEFT);
                }
            } else if (outer.state == 3) {
                g.drawImage(outer.menu, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(outer.m2w, 5, outer.screenH - 12, Graphics.TOP | Graphics.LEFT);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.drawString("The Story", getWidth() / 2, 45, Graphics.TOP | Graphics.HCENTER);
                g.setClip(0, 60, 176, 90);
                g.setColor(0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                // The story scrolls by textScroll (0..180 in 15 px steps) inside a 90 px clip. The
                // scroll marker moves textScroll/3, that is 0..60 px, along a 65 px bar.
                for (int i = 0; i < outer.story.length; i++) {
                    // Story lines are 15 px apart. The 18 lines need 270 px, so the largest scroll
                    // of 180 brings the last line into the 90 px clip.
                    g.drawString(outer.story[i], 15, 60 + (i * 15) - outer.textScroll, Graphics.TOP | Graphics.LEFT);
                }
                g.setColor(255, 255, 0);
                g.fillRect(170, 60, 5, 65);
                g.setColor(0, 0, 0);
                g.fillRect(170, 60 + (outer.textScroll / 3), 5, 5);
            } else if (outer.state == 4) {
                g.drawImage(outer.menu, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(outer.m2w, 5, outer.screenH - 12, Graphics.TOP | Graphics.LEFT);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.drawString("Tips", getWidth() / 2, 45, Graphics.TOP | Graphics.HCENTER);
                g.setClip(0, 60, 176, 90);
                g.setColor(0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                // The 17 tip lines use the same 15 px spacing and the same 90 px clip as the
                // story.
                for (int i = 0; i < outer.tips.length; i++) {
                    g.drawString(outer.tips[i], 15, 60 + (i * 15) - outer.textScroll, Graphics.TOP | Graphics.LEFT);
                }
                g.setColor(255, 255, 0);
                g.fillRect(170, 60, 5, 65);
                g.setColor(0, 0, 0);
                g.fillRect(170, 60 + (outer.textScroll / 3), 5, 5);
            } else if (outer.state == 5) {

                g.drawImage(outer.menu, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(outer.m2w, 5, outer.screenH - 12, Graphics.TOP | Graphics.LEFT);
                g.setColor(0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));


                // A score of zero or less counts as no record yet.
                if (outer.highScore <= 0) {
                    g.drawString("You have not earned any", getWidth() / 2, 100, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("money yet to set a record. ", getWidth() / 2, 115, Graphics.TOP | Graphics.HCENTER);


                } else {

                    g.drawString("The maximum money ", getWidth() / 2, 100, Graphics.TOP | Graphics.HCENTER);
                    if (outer.highScore == 1) {
                        g.drawString("earned is " + (outer.highScore) + " coin.", getWidth() / 2, 115, Graphics.TOP | Graphics.HCENTER);
                    } else {
                        g.drawString("earned is " + (outer.highScore) + " coins.", getWidth() / 2, 115, Graphics.TOP | Graphics.HCENTER);
                    }
                }

            } else if (outer.state == 6) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, outer.screenW, outer.screenH);
                g.drawImage(outer.menu, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(outer.m2w, 5, outer.screenH - 12, Graphics.TOP | Graphics.LEFT);
                g.setColor(0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawString("About", getWidth() / 2, 45, Graphics.TOP | Graphics.HCENTER);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

                g.drawString("Copyright © Examplesoft Ltd.", 5, 60, Graphics.TOP | Graphics.LEFT);
                g.drawString("For any enquiries, send an email ", 5, 72, Graphics.TOP | Graphics.LEFT);
                g.drawString("to games@examplesoft.example.", 5, 84, Graphics.TOP | Graphics.LEFT);
                g.drawString("Visit us at www.examplesoft.example", 5, 96, Graphics.TOP | Graphics.LEFT);


            } else if (outer.state == 7) {

                // State 7 is Exit from the menu. The MIDlet is shut down from inside paint.
                outer.destroyApp(false);
                outer.notifyDestroyed();


            } else if (outer.state == 10) {
                // Entering the game from the menu: gamePaint 0 holds back buy/sell repaints. After
                // a game over, the game is reset first, and then the game canvas is shown.
                outer.gamePaint = 0;
                if (outer.gameEnded == 1) {
                    outer.PlayAgain();
                    outer.gameEnded = 0;
                }
                outer.display.setCurrent(outer.gameCanvas);

            }
        }

        /**
         * Runs on each timer tick. If fire is set, it moves to the next state: from the intro to
         * the menu, from the menu to the picked page, and from a page back to the menu. Page
         * returns also test menuNo, which is safe because the cursor keys change menuNo only in
         * state 2. Every branch clears fire except Exit, after which the MIDlet ends.
         */
        public void scroll() {
            if (outer.fire == 1 && outer.introPhase==5) {

                outer.state = 2;
                outer.introPhase=0;
                outer.fire = 0;

            } else if (outer.fire == 1 && outer.state == 2 && outer.menuNo == 1) {
                // Start or Continue Journey. The next intro paint, in state 10, shows the game
                // canvas.
                outer.state= 10;
                outer.fire = 0;

            } else if (outer.fire == 1 && outer.state == 2 && outer.menuNo == 2) {

                outer.state = 3;
                outer.fire = 0;
                outer.textScroll = 0;

            } else if (outer.fire == 1 && outer.state == 3 && outer.menuNo == 2) {

                outer.state= 2;
                outer.fire = 0;

            } else if (outer.fire == 1 && outer.state == 2 && outer.menuNo == 4 && outer.sound==0) {

               
                // The sound choice only flips the flag between on and off.
                outer.sound = 1;
                outer.fire = 0;

            }
            else if (outer.fire == 1 && outer.state == 2 && outer.menuNo == 4 && outer.sound==1) {

                
                outer.sound = 0;
                outer.fire = 0;

            } else if (outer.fire == 1 && outer.state == 2 && outer.menuNo == 3) {

                outer.state = 4;
                outer.fire = 0;
                outer.textScroll = 0;

            } else if (outer.fire == 1 && outer.state == 4 && outer.menuNo == 3) {

                outer.state = 2;
                outer.fire = 0;

            } else if (outer.fire == 1 && outer.state == 2 && outer.menuNo == 5) {

                outer.state= 5;
                outer.fire = 0;

            } else if (outer.fire == 1 && outer.state == 5 && outer.menuNo == 5) {

                outer.state= 2;
                outer.fire = 0;

            } else if (outer.fire == 1 && outer.state == 2 && outer.menuNo == 6) {

                outer.state= 6;
                outer.fire = 0;

            } else if (outer.fire == 1 && outer.state == 6 && outer.menuNo == 6) {

                outer.state= 2;
                outer.fire = 0;

            } else if (outer.fire == 1 && outer.state == 2 && outer.menuNo == 7) {

                outer.state= 7;

            }

            repaint();
        }

        /**
         * Cursor keys move the menu bullet and scroll the story and tips pages. FIRE and the left
         * soft key only set the fire flag.
         */
        public void keyPressed(int keyCode) {
            switch (getGameAction(keyCode)) {
                case UP:


                    if (outer.state == 3 || outer.state == 4) {

                        // Scrolls back one 15 px line and stops at 0.
                        outer.textScroll -= 15;

                        if (outer.textScroll < 0) {
                            outer.textScroll = 0;
                        }

                    }

                    if (outer.state == 2) {
                        // The bullet moves 15 px per row. Pressing UP on row 1 wraps to row 7,
                        // with the bullet at 70 + 6*15 = 160.
                        if (outer.selNo > 1) {

                            outer.selNo--;
                            outer.selY -= 15;
                        }

                        if (outer.selNo <= 1) {
                            outer.selNo = 1;
                        }
                        outer.menuNo -= 1;
                        if (outer.menuNo < 1) {
                            outer.fire = 0;
                            outer.selY = 160;
                            outer.selNo = 7;
                            outer.menuNo = 7;
                        }
                    }



                    break;
                case DOWN:


                    if (outer.state == 3) {
                        // Scrolls down one line, capped at 180, the last position where the final
                        // story line is still inside the clip.
                        outer.textScroll += 15;

                        if (outer.textScroll > 180) {
                            outer.textScroll = 180;
                        }

                    }
                    if (outer.state == 4) {
                        // The tips page advances 15 px per press. A step past 180 lands on 168, so
                        // from 180 the next press gives 168 instead of 195.
                        outer.textScroll += 15;

                        if (outer.textScroll > 180) {
                            outer.textScroll = 168;
                        }

                    }

                    if (outer.state == 2) {
                        // Pressing DOWN on row 7 wraps to row 1, with the bullet back at 70.
                        if (outer.selNo <= 6) {

                            outer.selNo++;
                            outer.selY += 15;
                        }

                        outer.menuNo += 1;
                        if (outer.menuNo > 7) {
                            outer.fire = 0;

                            outer.selY = 70;
                            outer.selNo = 1;
                            outer.menuNo = 1;
                        }
                    }
                    break;
                case FIRE:
                    // Only sets the flag when it is clear, so several presses between two ticks
                    // count as one.
                    if (outer.fire == 0) {
                        // Fire only sets a flag. scroll acts on it on the next timer tick.
                        outer.fire = 1;
                    }

                    break;
                default:
                    // The left soft key acts like FIRE on this canvas.
                    if (keyCode == KEY_SOFTKEY1) {
                        if (outer.fire == 0) {
                            outer.fire = 1;
                        }

                    }
                    break;

            }
        }
    }
}

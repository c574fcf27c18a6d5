import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Drives the MIDlet in MicroEmulator's Headless host as a user would: keys, list choices and
 * commands on the current screen.
 */
public class Phone {

    //display of the running MIDlet
    static DisplayAccess display;

    //the running MIDlet
    static DarkEmperor midlet;

    /**
     * Starts a fresh MIDlet and waits for its first screen.
     */
    static void start() {
        start("memory");
    }

    /**
     * Starts a fresh MIDlet with record stores kept in "memory" or on "file" under user.home.
     */
    static void start(String rms) {
        MIDlet old = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "DarkEmperor"});
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            MIDlet now = MIDletBridge.getCurrentMIDlet();
            if (now instanceof DarkEmperor && now != old
                    && MIDletBridge.getMIDletAccess(now).getDisplayAccess() != null
                    && MIDletBridge.getMIDletAccess(now).getDisplayAccess().getCurrent() != null) {
                midlet = (DarkEmperor)now;
                display = MIDletBridge.getMIDletAccess(now).getDisplayAccess();
                return;
            }
            pause(20);
        }
        throw new AssertionError("the MIDlet did not start");
    }

    //true once the MIDlet has ended and the host runs another
    static boolean ended() {
        return MIDletBridge.getCurrentMIDlet() != midlet;
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static Displayable current() {
        return display.getCurrent();
    }

    /**
     * Waits for a screen of the given type, and with the given title where one is given.
     */
    static <T extends Displayable> T waitFor(Class<T> type, String title) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Displayable shown = current();
            if (type.isInstance(shown) && (title == null || title.equals(shown.getTitle()))) {
                return type.cast(shown);
            }
            pause(20);
        }
        throw new AssertionError("expected " + type.getSimpleName() + " " + title
                                 + " but " + describe(current()) + " is shown");
    }

    static <T extends Displayable> T waitFor(Class<T> type) {
        return waitFor(type, null);
    }

    /**
     * Waits, with a bound, until the condition holds.
     */
    static void until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited in vain while " + describe(current()) + " is shown");
            }
            pause(20);
        }
    }

    /**
     * Waits for a screen other than the given one.
     */
    static Displayable next(Displayable before) {
        long end = System.currentTimeMillis() + 5000;
        while (current() == before && !ended() && System.currentTimeMillis() < end) {
            pause(20);
        }
        return current();
    }

    static String describe(Displayable shown) {
        return shown == null ? "nothing" : shown.getClass().getSimpleName() + " " + shown.getTitle();
    }

    /**
     * Presses and releases a key for a game action on the current canvas.
     */
    static void key(int action) {
        Canvas canvas = waitFor(Canvas.class);
        display.keyPressed(canvas.getKeyCode(action));
        display.keyReleased(canvas.getKeyCode(action));
        sync();
    }

    /**
     * Waits until the events given so far have been handled.
     */
    static void sync() {
        final boolean[] done = {false};
        display.getDisplay().callSerially(() -> done[0] = true);
        until(() -> done[0] || ended());
    }

    /**
     * Presses and releases a number key, which is no game action here.
     */
    static void anyKey() {
        waitFor(Canvas.class);
        display.keyPressed(Canvas.KEY_NUM0);
        display.keyReleased(Canvas.KEY_NUM0);
        sync();
    }

    /**
     * Chooses the entry with the given label on the current list, once a list shows it, and waits
     * for the next screen.
     */
    static void select(String label) {
        until(() -> current() instanceof List && entries((List)current()).contains(label + "|"));
        List list = (List)current();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(label)) {
                list.setSelectedIndex(i, true);
                onEventThread(List.SELECT_COMMAND, list);
            }
        }
        next(list);
    }

    static String entries(List list) {
        StringBuffer all = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            all.append(list.getString(i)).append('|');
        }
        return all.toString();
    }

    /**
     * Gives the command with the given label, once the current screen carries it.
     */
    static void command(String label) {
        until(() -> find(current(), label) != null);
        Displayable shown = current();
        onEventThread(find(shown, label), shown);
    }

    //give a command on the event thread, as the phone does, and wait until it is handled
    static void onEventThread(Command c, Displayable shown) {
        display.getDisplay().callSerially(() -> display.commandAction(c, shown));
        sync();
    }

    //the command with the given label on a screen, or null
    static Command find(Displayable shown, String label) {
        try {
            Method commands = Displayable.class.getDeclaredMethod("getCommands");
            commands.setAccessible(true);
            Vector all = shown == null ? new Vector() : (Vector)commands.invoke(shown);
            for (int i = 0; i < all.size(); i++) {
                if (((Command)all.elementAt(i)).getLabel().equals(label)) {
                    return (Command)all.elementAt(i);
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Texts of the string items on the current form.
     */
    static String text(Form form) {
        StringBuffer all = new StringBuffer();
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof StringItem) {
                all.append(((StringItem)form.get(i)).getText());
            }
        }
        return all.toString();
    }

    /**
     * Starts a new game from the main menu and waits for the realm.
     */
    static GameCanvas newGame(String name, int sex, int difficulty) {
        select("Iniciar Juego");
        Form form = waitFor(Form.class, "Iniciar Juego");
        ((TextField)form.get(0)).setString(name);
        command("OK");
        choose(sex);
        choose(difficulty);
        return waitFor(GameCanvas.class);
    }

    //choose an option of the choice form that follows the current one, and accept it
    static void choose(int option) {
        long end = System.currentTimeMillis() + 5000;
        while (!(((Form)waitFor(Form.class)).get(0) instanceof ChoiceGroup)
               || ((Form)current()).get(0) == chosen) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no choice form");
            }
            pause(20);
        }
        chosen = (ChoiceGroup)((Form)current()).get(0);
        chosen.setSelectedIndex(option, true);
        command("OK");
    }

    //the last choice group answered
    private static ChoiceGroup chosen;

    /**
     * Opens the game menu, from the realm where it shows, and its "Juego" list and chooses an option on it.
     */
    static void gameMenu(String option) {
        if (current() instanceof GameCanvas) {
            anyKey();
        }
        waitFor(List.class, "DarkEmperorMD");
        select("Juego");
        waitFor(List.class, "Juego");
        select(option);
    }

    /**
     * Ends the year from the game menu and waits for its report, or for the screen shown instead.
     */
    static Displayable endRound() {
        anyKey();
        List menu = waitFor(List.class);
        select("Finalizar Ronda");
        return next(menu);
    }

    /**
     * Gives OK on the report and on any event after it, until the realm shows.
     */
    static GameCanvas toRealm() {
        for (int i = 0; i < 3 && !(current() instanceof GameCanvas); i++) {
            Displayable shown = waitFor(Form.class);
            command("OK");
            next(shown);
        }
        return waitFor(GameCanvas.class);
    }

    /**
     * What a canvas draws: its strings, each followed by "|", and its images.
     */
    static class Drawn extends Graphics {

        StringBuffer text = new StringBuffer();

        java.util.List images = new java.util.ArrayList();

        public void drawString(String str, int x, int y, int anchor) {
            text.append(str).append('|');
        }

        public void drawImage(Image img, int x, int y, int anchor) {
            images.add(img);
        }

        public void setColor(int rgb) {
        }

        public void setFont(javax.microedition.lcdui.Font font) {
        }

        public void setClip(int x, int y, int width, int height) {
        }

        public void fillRect(int x, int y, int width, int height) {
        }

        public void drawRect(int x, int y, int width, int height) {
        }
    }

    static Drawn draw(Canvas canvas) {
        Drawn drawn = new Drawn();
        try {
            canvas.getClass().getMethod("paint", Graphics.class).invoke(canvas, drawn);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return drawn;
    }
}

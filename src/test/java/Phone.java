import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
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
        MIDlet old = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--appclassloader", "system", "DarkEmperor"});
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
    }

    /**
     * Presses and releases a number key, which is no game action here.
     */
    static void anyKey() {
        waitFor(Canvas.class);
        display.keyPressed(Canvas.KEY_NUM0);
        display.keyReleased(Canvas.KEY_NUM0);
    }

    /**
     * Chooses the entry with the given label on the current list.
     */
    static void select(String label) {
        List list = waitFor(List.class);
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(label)) {
                list.setSelectedIndex(i, true);
                display.commandAction(List.SELECT_COMMAND, list);
                return;
            }
        }
        throw new AssertionError(label + " is not on " + entries(list));
    }

    static String entries(List list) {
        StringBuffer all = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            all.append(list.getString(i)).append('|');
        }
        return all.toString();
    }

    /**
     * Gives the command with the given label on the current screen.
     */
    static void command(String label) {
        Displayable shown = waitFor(Displayable.class);
        try {
            Method commands = Displayable.class.getDeclaredMethod("getCommands");
            commands.setAccessible(true);
            Vector all = (Vector)commands.invoke(shown);
            for (int i = 0; i < all.size(); i++) {
                Command c = (Command)all.elementAt(i);
                if (c.getLabel().equals(label)) {
                    display.commandAction(c, shown);
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        throw new AssertionError(label + " is not on " + describe(shown));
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
     * What the canvas draws, as an image of the given size.
     */
    static Image paint(Canvas canvas) {
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        try {
            canvas.getClass().getMethod("paint", Graphics.class).invoke(canvas, image.getGraphics());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return image;
    }
}

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the menu at the start, and starts, loads and ends games for it.
 */
public class DarkEmperor extends MIDlet {

    //game messages, created on the first start
    private Messages messages;

    /**
     * Shows the intro and main menu on the first start; later starts keep the current screen.
     */
    protected void startApp() {
        if (messages == null) {
            messages = new Messages();
            //the menu shows itself
            new MenuScreen(this, messages);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /**
     * Starts a new game once the menu shows its loading text.
     *
     * @param name          player name
     * @param sex           player sex
     * @param difficulty    game difficulty
     */
    public void startGame(String name, byte sex, byte difficulty) {
        openGame(name, sex, difficulty, false);
    }

    /**
     * Loads the saved game once the menu shows its loading text.
     */
    public void loadGame() {
        openGame("", (byte)0, (byte)0, true);
    }

    //create the game canvas after the menu has made itself current
    private void openGame(final String name, final byte sex,
                          final byte difficulty, final boolean load) {
        Display.getDisplay(this).callSerially(new Runnable() {
            public void run() {
                GameCanvas canvas = new GameCanvas(DarkEmperor.this, name,
                                                   sex, difficulty, new Assets(), messages);
                if (load) {
                    canvas.resetState();
                } else {
                    canvas.show();
                }
            }
        });
    }

    /**
     * Leaves the game for a fresh menu.
     */
    public void exitGame() {
        new MenuScreen(this, messages);
    }

    /**
     * Shows the result of a finished game and records its score.
     *
     * @param victory   true if the game was won
     * @param score     final score
     * @param name      player name
     */
    public void showResults(boolean victory, short score, String name) {
        new MenuScreen(victory, score, name, this, messages);
    }
}

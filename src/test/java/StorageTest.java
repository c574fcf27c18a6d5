/*
 * Checks saving, loading, quitting, the prefilled new-game forms and the score table, mostly by
 * driving the running MIDlet through Phone. Two tests call GameStorage directly: one fills every
 * saved GameState field with a distinct value and compares a reloaded copy field by field, and one
 * ranks scores in a PlayerData. Phone.start("file") is used with the emulator's files deleted
 * first, so the scores can be seen to survive a restart.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/**
 * Save, load, quit, the player's last choices and the score table, through the running MIDlet.
 */
public class StorageTest {

    //wait for the save's result form and go back to the game menu
    private void saved() {
        // A save first shows Salvando... and is then replaced by the result form, which Phone.next
        // waits for. OK returns to the 9-entry game menu.
        Form wait = Phone.waitFor(Form.class, "Salvar Juego");
        assertEquals("Salvando...", Phone.text(wait));
        Form result = (Form)Phone.next(wait);
        assertEquals("Juego Salvado!", Phone.text(result));
        Phone.command("OK");
        assertEquals(9, Phone.waitFor(List.class, "DarkEmperorMD").size());
    }

    @Test
    public void saveThenLoadInPlayBringsTheRealmBack() {
        Phone.start();
        Phone.anyKey();
        GameCanvas game = Phone.newGame("Ana", 0, 1);
        GameState state = game.gameState;
        state.gold = 1234;
        state.farms = 3;
        // Rank 1 with sex 0 must draw as Condesa after the load.
        state.rank = 1;
        Phone.gameMenu("Salvar Juego");
        saved();
        Phone.command("Atras");
        // Ending a year after the save moves year to 2, so the load can be seen to roll it back.
        Phone.endRound();
        Phone.toRealm();
        assertEquals(2, state.year);
        Phone.gameMenu("Cargar Juego");
        assertEquals("Cargando...", Phone.text(Phone.waitFor(Form.class, "Cargar Juego")));
        Phone.waitFor(GameCanvas.class);
        // The GameState captured before loading shows the saved values, so the load writes into
        // the same object the canvas holds rather than replacing it.
        assertEquals(1, state.year);
        assertEquals(3, state.farms);
        assertTrue(Phone.draw(game).text.toString().startsWith("Condesa Ana|1234|"));
    }

    @Test
    public void loadWithoutSaveShowsErrorAndLeaves() {
        Phone.start();
        Phone.anyKey();
        GameCanvas game = Phone.newGame("Ana", 0, 1);
        Phone.gameMenu("Cargar Juego");
        // The test expects no save to exist after Phone.start. The in-game load then ends in
        // Error!, and OK leads out to the MenuScreen rather than back to the game.
        Form error = (Form)Phone.next(Phone.waitFor(Form.class, "Cargar Juego"));
        assertEquals("Error!", Phone.text(error));
        Phone.command("OK");
        Phone.waitFor(MenuScreen.class);

        Phone.anyKey();
        Phone.select("Cargar Juego");
        // From the main menu, the Cargar Juego form shows Error! at once, with no Cargando... form
        // before it.
        error = Phone.waitFor(Form.class, "Cargar Juego");
        assertEquals("Error!", Phone.text(error));
        Phone.command("OK");
        Phone.waitFor(MenuScreen.class);
        Phone.anyKey();
        assertEquals(5, Phone.waitFor(List.class, "DarkEmperorMD").size());
    }

    @Test
    public void quitAsksThenLoadFromMenuOpensTheSave() {
        Phone.start();
        Phone.anyKey();
        GameState state = Phone.newGame("Ana", 1, 2).gameState;
        state.gold = 4321;
        Phone.gameMenu("Salvar Juego");
        saved();
        Phone.gameMenu("Salir");
        // Salir asks first. No keeps the game, so the menu can be opened again, and Si leaves to
        // the MenuScreen.
        assertEquals("Finalizar Juego?", Phone.text(Phone.waitFor(Form.class)));
        Phone.command("No");
        Phone.gameMenu("Salir");
        Phone.command("Si");
        Phone.waitFor(MenuScreen.class);

        Phone.anyKey();
        Phone.select("Cargar Juego");
        // Loading from the main menu goes straight to the realm, with the saved gold and the male
        // title for sex 1.
        GameCanvas game = Phone.waitFor(GameCanvas.class);
        assertTrue(Phone.draw(game).text.toString().startsWith("Baron Ana|4321|"));
        Phone.gameMenu("Salir");
        Phone.command("Si");
        Phone.waitFor(MenuScreen.class);

        Phone.anyKey();
        Phone.select("Iniciar Juego");
        Form name = Phone.waitFor(Form.class, "Iniciar Juego");
        // The new-game forms come prefilled with the last player's name, sex 1 and difficulty 2.
        assertEquals("Ana", ((TextField)name.get(0)).getString());
        Phone.command("OK");
        Form sex = (Form)Phone.next(name);
        assertEquals(1, ((ChoiceGroup)sex.get(0)).getSelectedIndex());
        Phone.command("OK");
        Form difficulty = (Form)Phone.next(sex);
        assertEquals(2, ((ChoiceGroup)difficulty.get(0)).getSelectedIndex());
    }

    @Test
    public void scoresKeepAWinnerAcrossRestarts() {
        // Removing the emulator's files under the home folder makes the file-backed start begin
        // with only the five default IVAN scores, 2000 down to 1000 in steps of 250.
        deleteAll(new File(System.getProperty("user.home"), ".microemulator"));
        Phone.start("file");
        Phone.anyKey();
        Phone.select("Puntuaciones");
        MenuScreen first = Phone.waitFor(MenuScreen.class);
        Phone.until(() -> Phone.draw(first).text.toString().equals(
            "Puntuaciones|1. IVAN   |2000|2. IVAN   |1750|3. IVAN   |1500|4. IVAN   |1250|5. IVAN   |1000|"));
        Phone.anyKey();
        Phone.newGame("Leo", 1, 1).gameState.citizens = 6000;
        Phone.endRound();
        Phone.command("OK");
        Phone.waitFor(MenuScreen.class);

        // After a restart, the 6020 win stays on top and the lowest default score, 1000, has
        // dropped off the five rows.
        Phone.start("file");
        Phone.anyKey();
        Phone.select("Puntuaciones");
        MenuScreen again = Phone.waitFor(MenuScreen.class);
        Phone.until(() -> Phone.draw(again).text.toString().equals(
            "Puntuaciones|1. Leo|6020|2. IVAN   |2000|3. IVAN   |1750|4. IVAN   |1500|5. IVAN   |1250|"));
    }

    /**
     * Deletes depth first, because a folder must be empty before File.delete can remove it.
     * listFiles gives null for a plain file or a missing path, which skips the loop. Results of
     * delete are ignored.
     */
    private static void deleteAll(File file) {
        File[] inside = file.listFiles();
        for (int i = 0; inside != null && i < inside.length; i++) {
            deleteAll(inside[i]);
        }
        file.delete();
    }

    @Test
    public void saveAndLoadKeepEverySavedField() throws Exception {
        // Each field gets a value from a counter that starts at 2, scaled by type: byte as is,
        // short times 100, int times 100000. For example, the counter value 3 gives 3, 300 or
        // 300000. Booleans become true and any other type gets the string Ana Maria.
        Phone.start();
        GameState saved = new GameState("Ana", (byte)1, (byte)2, new Messages());
        int value = 1;
        for (Field field : savedFields()) {
            value++;
            if (field.getType() == byte.class) field.setByte(saved, (byte)value);
            else if (field.getType() == short.class) field.setShort(saved, (short)(value * 100));
            else if (field.getType() == int.class) field.setInt(saved, value * 100000);
            else if (field.getType() == boolean.class) field.setBoolean(saved, true);
            else field.set(saved, "Ana Maria");
        }
        assertTrue(new GameStorage(saved).saveGame());
        // The blank state starts with an empty name and zero choices, so any field that the load
        // does not restore would fail the comparison below.
        GameState loaded = new GameState("", (byte)0, (byte)0, new Messages());
        assertTrue(new GameStorage(loaded).loadGame());
        for (Field field : savedFields()) {
            assertEquals(field.getName(), field.get(saved), field.get(loaded));
        }
    }

    //the realm's fields that a save keeps: all but the constants and the won flag
    private static java.util.List<Field> savedFields() {
        java.util.List<Field> saved = new java.util.ArrayList<Field>();
        // getFields returns only public fields, so these are the GameState fields that the test
        // can read and set.
        for (Field field : GameState.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.getName().equals("victory")) {
                saved.add(field);
            }
        }
        return saved;
    }

    @Test
    public void scoreTableRanksTiesBelowAndDropsLowScores() {
        Phone.start();
        // The paint body is empty, so a PlayerData can be created here only to hold the score
        // arrays.
        PlayerData player = new PlayerData() {
            protected void paint(Graphics g) {
            }
        };
        GameStorage storage = new GameStorage(player);
        // No scores are stored yet, so loading fails and the defaults stay.
        assertFalse(storage.loadScores(false));
        // A score equal to an existing 1750 goes below it, at index 2, and pushes the lowest
        // score, 1000, out of the table.
        assertTrue(storage.addScore("Ana", (short)1750));
        assertArrayEquals(new short[] {2000, 1750, 1750, 1500, 1250}, player.scoreValues);
        assertEquals("Ana", player.scoreNames[2]);
        // 1250 only ties the last row, so it is refused and the table stays unchanged.
        assertFalse(storage.addScore("Leo", (short)1250));
        assertArrayEquals(new short[] {2000, 1750, 1750, 1500, 1250}, player.scoreValues);
        assertEquals("IVAN   ", player.scoreNames[4]);
    }
}

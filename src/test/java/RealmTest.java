/*
 * Plays the MIDlet through the Phone helper as a user would, checking what the realm canvas, the
 * year's report forms, the title screens and the results screen show. Each test restarts with
 * Phone.start and one key press before it starts a game, because every screen is reached only from
 * the one before it. Drawn text is compared as the pipe-joined string that Phone.draw collects.
 * Fields of gameState are set directly to force an outcome, such as a new title or a loss, at the
 * year's end.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/**
 * A new game, the realm screen, the year's turn, a new title and the end of a game, played as a
 * user plays them.
 */
public class RealmTest {

    @Test
    public void newGameShowsTitleNameAndDifficultyStart() {
        Phone.start();
        Phone.anyKey();
        Phone.select("Iniciar Juego");
        // The first form titled Iniciar Juego is passed with OK, and Phone.next then waits for the
        // form that replaces it; that form must hold the name field as its first item.
        Form empty = Phone.waitFor(Form.class, "Iniciar Juego");
        Phone.command("OK");
        Form name = (Form)Phone.next(empty);
        assertTrue(name.get(0) instanceof TextField);
        ((TextField)name.get(0)).setString("Ana");
        Phone.command("OK");
        // Index 0 of the first choice gives the female title (Baronesa), while index 1 in the
        // second half gives Baron. Difficulty 2 starts with 1500 gold, against 5000 for difficulty
        // 0.
        Phone.choose(0);
        Phone.choose(2);
        GameCanvas game = Phone.waitFor(GameCanvas.class);
        assertEquals("Baronesa Ana|1500|500|20|1000|", Phone.draw(game).text.toString());

        Phone.start();
        Phone.anyKey();
        // Phone.newGame walks the same name, sex and difficulty forms in one call, after a second
        // start has reset the MIDlet within the same test.
        game = Phone.newGame("Leo", 1, 0);
        assertEquals("Baron Leo|5000|500|20|2000|", Phone.draw(game).text.toString());
    }

    @Test
    public void realmScreenHidesRowsAndOpensMenu() {
        Phone.start();
        Phone.anyKey();
        GameCanvas game = Phone.newGame("Ana", 0, 1);
        Phone.Drawn shown = Phone.draw(game);
        assertTrue(shown.images.contains(Assets.goldIcon));
        assertTrue(shown.images.contains(Assets.throneIcon));
        assertTrue(shown.images.contains(Assets.ruinsIcon));
        // DOWN clears every text row and leaves two images. UP must bring back exactly the text
        // captured before.
        Phone.key(Canvas.DOWN);
        Phone.until(() -> Phone.draw(game).text.length() == 0);
        assertEquals(2, Phone.draw(game).images.size());
        Phone.key(Canvas.UP);
        Phone.until(() -> Phone.draw(game).text.toString().equals(shown.text.toString()));
        // LEFT opens the in-game menu, which has 9 entries; the main menu has 5.
        Phone.key(Canvas.LEFT);
        List menu = Phone.waitFor(List.class, "DarkEmperorMD");
        assertEquals(9, menu.size());
        Phone.command("Atras");
        // Atras must return to the very same canvas instance, so the game in progress is kept
        // rather than rebuilt.
        assertSame(game, Phone.waitFor(GameCanvas.class));
    }

    @Test
    public void endRoundReportsEachYear() {
        Phone.start();
        Phone.anyKey();
        GameState state = Phone.newGame("Ana", 0, 1).gameState;
        Form report = (Form)Phone.endRound();
        assertEquals("Reporte 1", report.getTitle());
        String text = Phone.text(report);
        // With no markets or farms yet, the market and harvest lines read 0, and the tax line must
        // equal the taxIncome the year recorded.
        assertTrue(text, text.startsWith("Impuestos: " + state.taxIncome + "\nMercado: 0\nCosecha: 0 (0%)\nPopularidad: "));
        assertEquals(1000, state.foodReserve);
        // Difficulty 1 starts with 3000 gold, so whatever the year adds beyond taxes must fall
        // between 6 and 15. For example, gold of 3510 with a taxIncome of 500 leaves 10.
        int rest = state.gold - 3000 - state.taxIncome;
        assertTrue("rations and taxes gave " + rest, rest >= 6 && rest <= 15);
        Phone.toRealm();
        // Report titles count the years, so a second round gives Reporte 2.
        assertEquals("Reporte 2", Phone.endRound().getTitle());
    }

    @Test
    public void newTitleShowsAfterReport() {
        Phone.start();
        Phone.anyKey();
        GameCanvas game = Phone.newGame("Ana", 0, 1);
        // Raising citizens to 1500 before the year ends brings the Condesa title, which shows on
        // its own screen before the report.
        game.gameState.citizens = 1500;
        TradeScreen title = (TradeScreen)Phone.endRound();
        Phone.Drawn drawn = Phone.draw(title);
        assertEquals("Condesa|Ana|", drawn.text.toString());
        assertTrue(drawn.images.contains(Assets.portraitImage));
        Phone.command("OK");
        assertEquals("Reporte 1", Phone.waitFor(Form.class).getTitle());
        Phone.toRealm();
        assertTrue(Phone.draw(game).text.toString().startsWith("Condesa Ana|"));
    }

    @Test
    public void topTitleWinsAndZeroPopularityLoses() {
        Phone.start();
        Phone.anyKey();
        // 6000 citizens reach the top title in one year, which ends the game as a win worth 6020
        // points.
        Phone.newGame("Ana", 0, 1).gameState.citizens = 6000;
        TradeScreen title = (TradeScreen)Phone.endRound();
        assertEquals("Emperatriz|Ana|", Phone.draw(title).text.toString());
        Phone.command("OK");
        MenuScreen results = Phone.waitFor(MenuScreen.class);
        assertEquals("Felicitaciones!|6020 Puntos|Ganaste!|", Phone.draw(results).text.toString());
        Phone.anyKey();
        // The score table appears only after a key press, so it is polled until the winner heads
        // it.
        Phone.until(() -> Phone.draw(results).text.toString().startsWith("Puntuaciones|1. Ana|6020|2. IVAN"));

        Phone.start();
        Phone.anyKey();
        GameState state = Phone.newGame("Leo", 1, 1).gameState;
        // No food ration and tax rate 5 push popularity down each year.
        state.foodRation = 0;
        state.taxRate = 5;
        //the year's last random nudge may still lift popularity above 0
        for (int year = 0; year < 20 && !state.gameOver; year++) {
            // Popularity is reset to 1 before each year so that the year's end can drop it to 0.
            // The loop gives up after 20 years.
            state.popularity = 1;
            Phone.endRound();
            Phone.toRealm();
        }
        assertTrue(state.gameOver);
        // Once gameOver is set, the next end of round leads to the results screen with the loss.
        Phone.endRound();
        MenuScreen lost = Phone.waitFor(MenuScreen.class);
        assertTrue(Phone.draw(lost).text.toString().endsWith("Perdiste!|"));
        Phone.anyKey();
        // The lost game does not take first place, so the table still opens with IVAN.
        Phone.until(() -> Phone.draw(lost).text.toString().startsWith("Puntuaciones|1. IVAN"));
    }
}

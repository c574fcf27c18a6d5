/*
 * Drives the game menu's build, trade, army, ration and tax screens as a user would, checking the
 * TradeScreen text and the GameState fields each choice changes. Each TradeScreen line shows gold,
 * the item, its cost or price, the count bought on this visit with the total in brackets, the step
 * size, and LIMITE when no further step is allowed. Key presses buy or sell, OK keeps the result
 * and Abortar undoes it. The last test builds a GameScreen by hand to check key repeat.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.List;

import org.junit.Test;

/**
 * Building, trading, recruiting, rations and taxes, through the game menu as a user gives them.
 */
public class TradeTest {

    /**
     * JUnit makes a new instance for each test, so this is null at the start of every test and
     * open() starts a game the first time.
     */
    private GameCanvas game;

    private GameState state;

    //start a game where none runs, open the game menu from the realm, and choose the labels
    private TradeScreen open(String... labels) {
        if (game == null) {
            Phone.start();
            Phone.anyKey();
            game = Phone.newGame("Ana", 0, 1);
            state = game.gameState;
        }
        if (Phone.current() == game) {
            // A key press from the realm opens the game menu. From any other screen, the labels
            // are chosen where the user already is.
            Phone.anyKey();
        }
        for (int i = 0; i < labels.length; i++) {
            Phone.select(labels[i]);
        }
        // With no labels, the game menu is left open and nothing is returned.
        return labels.length == 0 ? null : Phone.waitFor(TradeScreen.class);
    }

    private String drawn(TradeScreen screen) {
        return Phone.draw(screen).text.toString();
    }

    @Test
    public void buildFarmsAndTheCastleOnce() {
        // Two presses at step x1 buy two farms at 500 each: 3000 − 1000 = 2000.
        TradeScreen farm = open("Construir", "Granja");
        Phone.anyKey();
        Phone.anyKey();
        assertEquals("2000|Granja|Costo(s): 500|2 (2)|x1|", drawn(farm));
        Phone.command("OK");
        Phone.waitFor(List.class, "Construir");
        assertEquals(2, state.farms);
        assertEquals(2000, state.gold);

        farm = open("Granja");
        Phone.anyKey();
        // Abortar drops the press, so the farm count and gold stay as the last OK left them.
        Phone.command("Abortar");
        Phone.waitFor(List.class, "Construir");
        assertEquals(2, state.farms);
        assertEquals(2000, state.gold);

        state.gold = 5400;
        TradeScreen castle = open("Castillo");
        Phone.anyKey();
        Phone.anyKey();
        // The castle's second press hits LIMITE because only one castle can be built. 5400 − 5000
        // leaves 400.
        assertEquals("400|Castillo|Costo(s): 5000|1 (1)|x1|LIMITE|", drawn(castle));
        Phone.command("OK");
        Phone.waitFor(List.class, "Construir");
        Phone.command("Atras");
        Phone.select("Construir");
        // Once the castle is built, the build list has 4 entries. The realm then draws the castle
        // icon in place of the ruins.
        assertEquals(4, Phone.waitFor(List.class, "Construir").size());
        assertTrue(state.castleBuilt);
        assertEquals(1, state.militaryLevel);
        Phone.command("Atras");
        Phone.waitFor(List.class, "DarkEmperorMD");
        Phone.command("Atras");
        java.util.List images = Phone.draw(Phone.waitFor(GameCanvas.class)).images;
        assertTrue(images.contains(Assets.castleIcon));
        assertFalse(images.contains(Assets.ruinsIcon));

        farm = open("Construir", "Granja");
        Phone.anyKey();
        // 400 gold cannot pay for a farm, so the first press already shows LIMITE and OK changes
        // nothing.
        assertTrue(drawn(farm).endsWith("|0 (2)|x1|LIMITE|"));
        Phone.command("OK");
        assertEquals(2, state.farms);
        assertEquals(400, state.gold);
    }

    @Test
    public void tradeNeedsMarketsAndBuysFoodPer100() {
        open();
        Phone.select("Comercio");
        // Trading is refused until at least one market exists.
        assertEquals("Primero construye un mercado!", Phone.text(Phone.waitFor(Form.class, "Comercio")));
        Phone.command("OK");
        state.markets = 1;
        TradeScreen food = open("Comercio", "Raciones de Comida");
        Phone.anyKey();
        // Food is bought in steps of 100 at 40 gold each step: 1500 + 100 in reserve, and 3000 −
        // 40 in gold.
        assertEquals((3000 - 40) + "|Raciones de Comida|Precio: 40 (3)|Reserva(s): 1600|x100|", drawn(food));
        Phone.command("OK");
        assertEquals(1600, state.foodReserve);
        assertEquals(2960, state.gold);
        // The trade list grows with markets: 1 entry at 1 market, 2 at 5 and 3 at 10.
        assertEquals(1, Phone.waitFor(List.class, "Comercio").size());
        Phone.command("Atras");
        state.markets = 5;
        Phone.select("Comercio");
        assertEquals("Raciones de Comida|Hierro|", Phone.entries(Phone.waitFor(List.class, "Comercio")));
        Phone.command("Atras");
        state.markets = 10;
        Phone.select("Comercio");
        assertEquals("Raciones de Comida|Hierro|Armas|", Phone.entries(Phone.waitFor(List.class, "Comercio")));
    }

    @Test
    public void recruitsCostGoldWeaponsAndCitizens() {
        open("Armada");
        Phone.anyKey();
        Phone.command("OK");
        Phone.waitFor(List.class, "DarkEmperorMD");
        // One soldier costs 20 gold, one weapon and one citizen: 20→21 soldiers, 10→9 weapons,
        // 500→499 citizens, 3000→2980 gold.
        assertEquals(21, state.soldiers);
        assertEquals(9, state.weapons);
        assertEquals(499, state.citizens);
        assertEquals(2980, state.gold);

        state.weapons = 1;
        TradeScreen army = open("Armada");
        Phone.anyKey();
        Phone.anyKey();
        // With a single weapon, the second press is refused and the weapons shown drop to 0.
        assertEquals("2960|0|Soldados|Costo(s): 20|1 (22)|x1|LIMITE|", drawn(army));
        Phone.command("Abortar");
        state.weapons = 10;
        state.citizens = 200;
        army = open("Armada");
        Phone.anyKey();
        // With 200 citizens, even the first recruit is refused.
        assertTrue(drawn(army).endsWith("|0 (21)|x1|LIMITE|"));
    }

    @Test
    public void rationsAndTaxesGauges() {
        open();
        Phone.select("Raciones de Comida");
        Form rations = Phone.waitFor(Form.class, "Raciones de Comida");
        Gauge gauge = (Gauge)rations.get(0);
        assertEquals(3, gauge.getValue());
        assertEquals("Medio (500)\nReserva(s): 1500", Phone.text(rations));
        gauge.setValue(5);
        // Gauge.setValue does not notify the listener, so itemStateChanged is called by hand to
        // refresh the text. Ration level 5 shows 840.
        game.itemStateChanged(gauge);
        assertEquals("Muy alto (840)\nReserva(s): 1500", Phone.text(rations));
        Phone.command("OK");
        assertEquals(5, state.foodRation);

        Phone.select("Impuestos");
        Form taxes = Phone.waitFor(Form.class, "Impuestos");
        gauge = (Gauge)taxes.get(0);
        assertEquals("Medio (500)\n", Phone.text(taxes));
        gauge.setValue(0);
        game.itemStateChanged(gauge);
        assertEquals("Nada (0)\n", Phone.text(taxes));
        Phone.command("Abortar");
        Phone.waitFor(List.class, "DarkEmperorMD");
        // Abortar leaves the tax rate at its starting value, 3.
        assertEquals(3, state.taxRate);

        Phone.command("Atras");
        Phone.endRound();
        // The chosen ration of 840 is taken from the 1500 in reserve at the year's end.
        assertEquals(1500 - 840, state.foodReserve);
    }

    @Test
    public void stepsStayInTheirBoundsAndUndoRefunds() {
        TradeScreen farm = open("Construir", "Granja");
        for (int i = 0; i < 5; i++) {
            Phone.key(Canvas.RIGHT);
        }
        // RIGHT raises the step until x1000 and no further, and LEFT lowers it back to x1.
        assertTrue(drawn(farm).endsWith("|x1000|"));
        for (int i = 0; i < 5; i++) {
            Phone.key(Canvas.LEFT);
        }
        assertTrue(drawn(farm).endsWith("|x1|"));
        Phone.key(Canvas.DOWN);
        // DOWN at zero sells nothing, so gold and the counts stay unchanged.
        assertEquals("3000|Granja|Costo(s): 500|0 (0)|x1|", drawn(farm));
        Phone.command("Abortar");

        TradeScreen castle = open("Castillo");
        Phone.key(Canvas.RIGHT);
        // The castle keeps a step of x1.
        assertTrue(drawn(castle).endsWith("|x1|"));
        Phone.command("Abortar");
        Phone.command("Atras");

        state.markets = 1;
        TradeScreen food = open("Comercio", "Raciones de Comida");
        Phone.key(Canvas.LEFT);
        // Food cannot step below x100.
        assertTrue(drawn(food).endsWith("|x100|"));
        Phone.key(Canvas.RIGHT);
        Phone.anyKey();
        // At x1000, one press buys 1000 food for 400 gold.
        assertEquals("2600|Raciones de Comida|Precio: 40 (3)|Reserva(s): 2500|x1000|", drawn(food));
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.DOWN);
        // The first DOWN undoes the purchase. The second sells 1000 food for 400 gold: 3000 + 400
        // in gold, 1500 − 1000 in reserve.
        assertEquals("3400|Raciones de Comida|Precio: 40 (3)|Reserva(s): 500|x1000|", drawn(food));
        Phone.key(Canvas.DOWN);
        // A third DOWN is refused, because the reserve of 500 cannot cover another 1000.
        assertTrue(drawn(food).endsWith("|Reserva(s): 500|x1000|LIMITE|"));
    }

    @Test
    public void aRepeatThatEndsAfterTheKeyIsUpStartsNoOther() {
        open();
        // Texts is constructed before Texts.farmLabel is read below.
        new Texts();
        GameScreen farm = new GameScreen(Texts.farmLabel, (short)500, (short)0, (short)0, false,
                                         Display.getDisplay(Phone.midlet), game, state, Assets.farmIcon, null, null);
        farm.keyPressed(Canvas.KEY_NUM0);
        farm.keyReleased(Canvas.KEY_NUM0);
        //the timer's repeat that was under way when the key came up
        farm.repeatKey(Canvas.KEY_NUM0);
        String drawn = Phone.draw(farm).text.toString();
        // After the press, the release and the late repeat, exactly one 500-gold farm has been
        // paid for: 3000 − 500 = 2500.
        assertTrue(drawn.startsWith("2500|"));
        Phone.pause(1000);
        // A second later the text is unchanged, so no further repeat was started.
        assertEquals(drawn, Phone.draw(farm).text.toString());
    }
}

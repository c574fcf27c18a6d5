/*
 * The two screen tests share nextEvent, which ends years until an event form follows the report.
 * The direct tests call formatEvent on the per-test state, so every change they check starts from
 * a fresh realm.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/**
 * Random events after a report, the advisor's recent events and the report again from the menu;
 * then RandomEvent's own branches.
 */
public class EventTest {

    /**
     * JUnit builds a new test instance for each test method, so every test starts from this
     * difficulty-0 realm: 5000 gold, 2000 food, 500 citizens, 20 soldiers and 10 weapons.
     */
    private GameState state = new GameState("Ana", (byte)0, (byte)0, new Messages());

    //holdings an event may change
    private static int[] holdings(GameState s) {
        return new int[] {s.gold, s.foodReserve, s.citizens, s.soldiers, s.weapons, s.farms, s.popularity};
    }

    //ends years until an event shows, and checks that it changed the realm by its amount
    private String nextEvent(GameState realm) {
        // Sixty years bound the search, so a run that never draws an event fails instead of
        // hanging.
        for (int year = 0; year < 60; year++) {
            // The holdings are reset every year. Popularity 50 keeps addIncome from ending the
            // game at 0 and leaves the population unchanged, and enough gold, food and farms lets
            // the events that need them apply.
            realm.popularity = 50;
            realm.gold = 3000;
            realm.foodReserve = 3000;
            realm.farms = 5;
            Form report = (Form)Phone.endRound();
            // The snapshot is taken while the report shows, after the year has ended, so the
            // year's own changes are already in it.
            int[] before = holdings(realm);
            Phone.command("OK");
            Displayable after = Phone.next(report);
            // A form after the report is the event; any other screen means no event this year, and
            // the loop ends another year.
            if (after instanceof Form) {
                assertEquals("Evento", after.getTitle());
                String message = Phone.text((Form)after);
                assertFalse(message, message.contains("*"));
                //the soldiers' pay names its fixed 10 pieces, not an amount
                String amount = message.contains(" a cada ") ? ""
                    : message.replaceAll("[^0-9]*([0-9]+)?.*", "$1");
                int[] now = holdings(realm);
                boolean matched = false;
                for (int i = 0; i < now.length; i++) {
                    int change = Math.abs(now[i] - before[i]);
                    // It is enough for one holding to have changed by the amount, since an event
                    // may touch several.
                    matched |= amount.isEmpty() ? change > 0 : String.valueOf(change).equals(amount);
                }
                assertTrue(message, matched);
                Phone.command("OK");
                Phone.waitFor(GameCanvas.class);
                return message;
            }
        }
        throw new AssertionError("no event in 60 years");
    }

    @Test
    public void eventsShowAfterReportsAndTheAdvisorKeepsThem() {
        Phone.start();
        Phone.anyKey();
        GameState realm = Phone.newGame("Ana", 0, 1).gameState;
        Phone.anyKey();
        Phone.select("Consultor");
        // With no events yet, the advisor shows a fixed text instead of a list.
        assertEquals("Viene pronto!\n:-)", Phone.text(Phone.waitFor(Form.class, "Consultor")));
        Phone.command("OK");
        Phone.command("Atras");
        String first = nextEvent(realm);
        String second = nextEvent(realm);
        Phone.anyKey();
        Phone.select("Consultor");
        // Newest first, one per line; the third slot is still empty and adds no line.
        assertEquals(second + "\n" + first + "\n", Phone.text(Phone.waitFor(Form.class, "Consultor")));
    }

    @Test
    public void reportFromTheMenuShowsNoSecondTitleScreen() {
        Phone.start();
        Phone.anyKey();
        // 1500 citizens give a score above 1000, enough for the first title, so the year ends with
        // a title rise. The OK below passes the screen shown before the report.
        Phone.newGame("Ana", 0, 1).gameState.citizens = 1500;
        Phone.endRound();
        Phone.command("OK");
        String report = Phone.text(Phone.waitFor(Form.class, "Reporte 1"));
        // toRealm clears any event that followed the report before the menu is opened again.
        Phone.toRealm();
        Phone.anyKey();
        Phone.select("Reporte");
        //an event after the report may have moved popularity since
        String again = Phone.text(Phone.waitFor(Form.class, "Reporte 1"));
        assertEquals(report.substring(0, report.indexOf("Popularidad")),
                     again.substring(0, again.indexOf("Popularidad")));
    }

    @Test
    public void eventsThatDoNotApplyReturnNothing() {
        // Each call first sets one holding too low for the event it asks for. Holdings lowered
        // earlier stay low for the later calls.
        RandomEvent event = new RandomEvent(state, new Messages());
        state.foodReserve = 2;
        assertEquals("", event.formatEvent(0, (byte)2, (short)20, (short)5, 200, 300));
        state.gold = 0;
        assertEquals("", event.formatEvent(1, (byte)2, (short)20, (short)5, 200, 300));
        state.citizens = 9;
        assertEquals("", event.formatEvent(3, (byte)2, (short)20, (short)5, 200, 300));
        state.soldiers = 1;
        assertEquals("", event.formatEvent(8, (byte)2, (short)20, (short)5, 200, 300));
        state.farms = 1;
        assertEquals("", event.formatEvent(5, (byte)2, (short)20, (short)5, 200, 300));
        // Events that do not apply leave their holdings as they were.
        assertEquals(1, state.farms);
        assertEquals(9, state.citizens);
        assertEquals(1, state.soldiers);
    }

    @Test
    public void eventsHandOverAndFillInTheirAmount() {
        RandomEvent event = new RandomEvent(state, new Messages());
        // The epidemic takes citizens from 500 to 475, the base of the last check.
        assertEquals("Una epidemia mata 25 habitantes.",
                     event.formatEvent(3, (byte)2, (short)25, (short)5, 200, 300));
        assertEquals("Tus soldados capturan una banda de rateros y recuperan 210 piezas de Oro.",
                     event.formatEvent(6, (byte)2, (short)30, (short)5, 200, 300));
        // The recovered 210 pieces land on the starting 5000.
        assertEquals(5210, state.gold);
        // With gold at 100, event 11 takes 5 soldiers (20 to 15) and leaves the gold as it was.
        state.gold = 100;
        assertEquals("5 de tus soldados desertan de tu armada.",
                     event.formatEvent(11, (byte)2, (short)30, (short)5, 200, 300));
        assertEquals(15, state.soldiers);
        assertEquals(100, state.gold);
        state.soldiers = 9;
        assertEquals("Los soldados del Emperador Oscuro matan 30 habitantes. Tu gente esta aterrorizada.",
                     event.formatEvent(15, (byte)2, (short)30, (short)5, 200, 300));
        assertEquals(475 - 30, state.citizens);
        // Event 15 costs 30 of the 475 citizens and a net 9 points of popularity from 50.
        assertEquals(50 + 3 - 12, state.popularity);
    }
}

/*
 * Checks GameState directly, without the emulator: the clamped add methods and the sizes they
 * return, the yearly close in addIncome, the score and the titles it earns, and the three-slot
 * event history. Each test starts from the difficulty-0 realm with 5000 gold, 2000 food, 500
 * citizens, 20 soldiers and 10 weapons.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The realm's rules that the turn, the events and the titles rest on.
 */
public class GameStateTest {

    private GameState state = new GameState("Ana", (byte)0, (byte)0, new Messages());

    @Test
    public void changesStopAtZeroAndReturnTheirSize() {
        assertEquals(200, state.addGold(200));
        // The return is the change actually made, 5200, not the 9999 asked for, because gold stops
        // at 0.
        assertEquals(5200, state.addGold(-9999));
        assertEquals(0, state.gold);
        assertEquals(0, state.addGold(-1));
        assertEquals(2000, state.addFood(-5000));
        assertEquals(0, state.foodReserve);
        // Asking for 501 removes only the 500 citizens there are.
        assertEquals(500, state.addPopulation(-501));
        assertEquals(20, state.addSoldiers((short)-30));
        assertEquals(10, state.addWeapons((short)-30));
        assertEquals(0, state.citizens + state.soldiers + state.weapons);
    }

    @Test
    public void popularityStaysWithinHundred() {
        // 50 plus 70 stops at 100, so only 50 counts as changed.
        assertEquals(50, state.addPopularity((byte)70));
        assertEquals(100, state.popularity);
        assertEquals(0, state.addPopularity((byte)1));
        // From 100, -120 stops at 0 and returns 100.
        assertEquals(100, state.addPopularity((byte)-120));
        assertEquals(0, state.popularity);
    }

    @Test
    public void yearMovesCitizensAndCastleLevel() {
        state.popularity = 70;
        state.soldiers = 120;
        // Popularity 70 adds 500 * 20 / 200 = 50 citizens. Without a castle the military level
        // stays 0.
        state.addIncome(100);
        assertEquals(2, state.year);
        assertEquals(1, state.turns);
        assertEquals(5100, state.gold);
        assertEquals(550, state.citizens);
        assertEquals(0, state.militaryLevel);
        state.castleBuilt = true;
        state.popularity = 30;
        // Popularity 30 removes 550 * 20 / 200 = 55 citizens. The castle now sets the level to 1 +
        // 120 / 50 = 3.
        state.addIncome(0);
        assertEquals(495, state.citizens);
        assertEquals(3, state.militaryLevel);
        state.soldiers = 2000;
        // 2000 soldiers would give 1 + 40 = 41, capped at 8.
        state.addIncome(0);
        assertEquals(8, state.militaryLevel);
        assertFalse(state.gameOver);
        state.popularity = 0;
        // Popularity 0 ends the game as a loss, so victory stays false.
        state.addIncome(0);
        assertTrue(state.gameOver);
        assertFalse(state.victory);
    }

    @Test
    public void scoreRaisesTitlesUntilTheGameIsWon() {
        state.farms = 10;
        state.militaryLevel = 2;
        assertEquals(500 + 20 + 100 + 200, state.finalScore());
        // 820 / 1000 is title 0, equal to the current rank, so nothing rises.
        assertFalse(state.raiseTitle());
        state.smithies = 1;
        state.markets = 1;
        state.mines = 1;
        state.citizens = 650;
        // Three buildings add 30 and 150 more citizens add 150, bringing 820 to exactly 1000, the
        // first title.
        assertEquals(1000, state.finalScore());
        assertTrue(state.raiseTitle());
        assertEquals("Condesa", state.rulerTitle());
        // A second call finds title 1 already held.
        assertFalse(state.raiseTitle());
        state.citizens = 40000;
        // 40000 + 350 does not fit a short, so the score is capped at 32767. 32767 / 1000 is 32,
        // capped at title 5, which jumps straight from 1 and wins.
        assertEquals(32767, state.finalScore());
        assertTrue(state.raiseTitle());
        assertEquals("Emperatriz", state.rulerTitle());
        assertTrue(state.gameOver);
        assertTrue(state.victory);
    }

    @Test
    public void nothingRisesOnceTheGameIsOver() {
        state.gameOver = true;
        // 3020 would earn title 3, but a finished game keeps rank 0.
        state.citizens = 3000;
        assertFalse(state.raiseTitle());
        assertEquals(0, state.rank);
        assertFalse(state.victory);
    }

    @Test
    public void recentEventsKeepTheLastThreeNewestFirst() {
        assertArrayEquals(new String[3], state.recentEvents());
        for (int i = 1; i <= 4; i++) {
            state.addEvent("e" + i);
        }
        // The fourth event pushes the first one out.
        assertArrayEquals(new String[] {"e4", "e3", "e2"}, state.recentEvents());
    }
}

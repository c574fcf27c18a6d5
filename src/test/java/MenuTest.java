/*
 * Walks the main menu through the emulator: the intro key, the menu entries, the about screen and
 * back, then exit.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class MenuTest {

    @Test
    public void introMenuAboutAndExit() {
        Phone.start();
        assertTrue(Phone.current() instanceof MenuScreen);
        Phone.anyKey();
        List menu = Phone.waitFor(List.class, "DarkEmperorMD");
        assertEquals("Iniciar Juego|Cargar Juego|Puntuaciones|Acerca de...|Salir|", Phone.entries(menu));
        Phone.select("Acerca de...");
        Form about = Phone.waitFor(Form.class, "Acerca de...");
        assertTrue(Phone.text(about).contains("gratuita"));
        Phone.command("Atras");
        // Back returns the same list object, not a rebuilt menu.
        assertSame(menu, Phone.waitFor(List.class));
        Phone.select("Salir");
        // Salir ends the MIDlet; ended sees this once the host's current MIDlet changes.
        Phone.until(Phone::ended);
    }
}

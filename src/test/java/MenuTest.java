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
        assertSame(menu, Phone.waitFor(List.class));
        Phone.select("Salir");
        long end = System.currentTimeMillis() + 5000;
        while (org.microemu.MIDletBridge.getCurrentMIDlet() == Phone.midlet && System.currentTimeMillis() < end) {
            Phone.pause(20);
        }
        assertNotSame(Phone.midlet, org.microemu.MIDletBridge.getCurrentMIDlet());
    }
}

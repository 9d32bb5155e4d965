/*
 * Robolectric tests of the reports screen, reached from the main menu for the whole fleet or from
 * a car's menu for that car. Each test starts logged in; picking a report and pressing "Afișează
 * raportul" sends an ACTION_VIEW intent, which adresaDeschisa reads back. The tests check the
 * report id, the car number and today's interval in the address. They also check that "Închide"
 * returns to the screen the reports were opened from, that a suspended account has no reports, and
 * that a name not chosen from the list opens nothing.
 */
package eu.telvivio.lupagps.rapoarte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import eu.telvivio.lupagps.Telefon;
import eu.telvivio.lupagps.detaliiMasina.lupa_detalii_masina;
import eu.telvivio.lupagps.listaMasini.lupa_lista_masini;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Job 19: reports for the fleet (banner menu) or for one car (details menu), opened in the browser. */
@RunWith(RobolectricTestRunner.class)
public class RapoarteTest {
    /**
     * Today's date in the dd.MM.yyyy form the report address is expected to carry; it is taken
     * once, when the test instance is built.
     */
    private final String azi = LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
    private Telefon t;

    @Before
    public void porneste() {
        t = new Telefon().porneste();
        // Each test starts logged in, on the car list.
        t.logare("demo", "ion", "parola1");
    }

    @After
    public void opreste() {
        t.opreste();
    }

    private String adresaDeschisa() {
        // Fails if no intent was sent; otherwise the last one sent is the report just opened.
        assertFalse("niciun raport deschis:\n" + t.ecranText(), t.intentiTrimise.isEmpty());
        Intent i = t.intentiTrimise.get(t.intentiTrimise.size() - 1);
        // The report must be opened as a view of its address, which is the browser path.
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getDataString();
    }

    @Test
    public void raportulFlotei() {
        t.apasa("btnMeniu");
        t.apasa("Rapoarte");
        t.asteapta(1000);
        assertTrue(String.valueOf(t.activity.curentView), t.activity.curentView instanceof lupa_rapoarte);
        // the reports for the whole fleet only, over the server's day
        assertTrue(t.ecranText(), t.ecran().contains("Raport depasiri de viteza"));
        assertFalse(t.ecran().contains("Raport opriri"));

        t.apasa("Raport depasiri de viteza");
        t.apasa("Afișează raportul");
        String adresa = adresaDeschisa();
        // The fleet report carries masina=0, meaning no single car, and id=3 for this report.
        assertTrue(adresa, adresa.startsWith("http://127.0.0.1:" + t.server.port() + "/Rapoarte/Raport.aspx?id=3&masina=0&"));
        // The interval is URL-encoded: space as '+', colon as %3A, e.g. "dd.MM.yyyy 00:00" becomes
        // "dd.MM.yyyy+00%3A00".
        assertTrue(adresa, adresa.contains("de=" + azi + "+00%3A00&pana=" + azi + "+23%3A59"));

        t.apasa("Închide");
        assertTrue(String.valueOf(t.activity.curentView), t.activity.curentView instanceof lupa_lista_masini);
    }

    @Test
    public void raportulUneiMasini() {
        t.apasa("B-10-LUP");
        t.asteapta(1000);
        t.apasa("Meniu");
        t.apasa("Rapoarte");
        t.asteapta(1000);
        assertTrue(t.ecranText(), t.ecran().contains("Foaie de parcurs"));

        t.apasa("Foaie de parcurs");
        t.apasa("Afișează raportul");
        // Opened from a car, the report carries that car's number, masina=1, instead of 0.
        assertTrue(adresaDeschisa().contains("Raport.aspx?id=4&masina=1&"));

        // Close goes back to the car, which stayed under the reports
        t.apasa("Închide");
        // The car's details come back, and the reports list is gone from the screen.
        assertTrue(String.valueOf(t.activity.curentView), t.activity.curentView instanceof lupa_detalii_masina);
        assertFalse(t.ecran().contains("Foaie de parcurs"));
    }

    @Test
    public void unContSuspendatFaraZileRamaseNuMaiAreRapoarteSiGrafice() {
        t.apasa("btnMeniu");
        t.apasa("Ieșire din cont");
        // "Închide" below closes the restriction dialog that this account gets at login.
        t.logare("restant", "ana", "ana123");
        t.apasa("Închide");
        t.apasa("btnMeniu");
        assertTrue(t.ecranText(), t.ecran().contains("Toate mașinile pe hartă"));
        assertFalse(t.ecranText(), t.ecran().contains("Rapoarte"));
        // Back closes the menu before the car is opened.
        t.inapoi();

        t.apasa("B-50-RST");
        t.asteapta(1000);
        t.apasa("Meniu");
        assertTrue(t.ecranText(), t.ecran().contains("Derulare traseu"));
        // The car menu still has route playback, but neither reports nor charts.
        assertFalse(t.ecranText(), t.ecran().contains("Rapoarte"));
        assertFalse(t.ecranText(), t.ecran().contains("Grafice"));
    }

    @Test
    public void faraUnRaportAlesDinListaNuSeDeschideNimic() {
        t.apasa("btnMeniu");
        t.apasa("Rapoarte");
        t.asteapta(1000);
        t.apasa("Afișează raportul");
        // Pressing the button with nothing chosen gives an alert instead of opening anything.
        assertTrue(t.ecranText(), t.ecran().contains("Selectați un raport din listă!"));
        t.apasa("Ok");

        // a name typed by hand, not chosen from the list, has no report id
        t.scrie("txtValoareCamp", "Raport km parcursi");
        t.apasa("Afișează raportul");
        assertTrue(t.ecranText(), t.ecran().contains("Selectați un raport din listă!"));
        // Neither attempt sent an intent.
        assertTrue(t.intentiTrimise.isEmpty());
    }
}

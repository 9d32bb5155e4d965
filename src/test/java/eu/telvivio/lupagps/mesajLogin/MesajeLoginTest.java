/*
 * Robolectric tests of the dialogs that follow a login: the restriction for a suspended account, a
 * maintenance warning taken from the test server, and the account's own message. Each test starts
 * a fresh Telefon, logs in with a prepared account, then checks the stacked dialogs and closes
 * them one by one. The dialogs are expected to appear once per session only, and a maintenance
 * text without title, subtitle and body lines is expected to show nothing.
 */
package eu.telvivio.lupagps.mesajLogin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eu.telvivio.lupagps.Telefon;
import eu.telvivio.lupagps.listaMasini.lupa_lista_masini;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MesajeLoginTest {
    private Telefon t;

    @Before
    public void porneste() {
        t = new Telefon().porneste();
    }

    @After
    public void opreste() {
        t.opreste();
    }

    @Test
    public void contulSuspendatFaraZileRamasePrimesteRestrictionarea() {
        // A suspended account with no days left gets the restriction dialog on top of the car
        // list; closing it reveals that account's cars.
        t.logare("restant", "ana", "ana123");
        assertTrue(t.ecranText(), t.ecran().contains("Cont restricționat"));
        assertTrue(t.ecran().contains("Accesul la unele funcții ale aplicației a fost restricționat. Vă rugăm să contactați departamentul de facturare."));
        assertTrue(t.ecran().contains("Începând cu data:"));
        t.apasa("Închide");
        assertFalse(t.ecran().contains("Cont restricționat"));
        assertTrue(t.activity.curentView instanceof lupa_lista_masini);
        assertTrue(t.ecran().contains("B-50-RST"));
    }

    @Test
    public void avertizareaMentenantaSiMesajulClientuluiAparOdataPeSesiune() {
        t.server.seteaza("mesajMentenanta", "Mentenanta programata\nSambata 02:00-04:00\nServerul nu raspunde in acest interval.");
        // Three dialogs open at once for this account; each mesaj_btn_ok closes the topmost and
        // shows the next.
        t.logare("info", "dan", "dan123");
        // the last one opened is on top: the client's message, then maintenance, then the warning
        assertTrue(t.ecranText(), t.ecran().contains("Dispeceratul lucreaza de luni in program prelungit: 07:00-19:00."));
        t.apasa("mesaj_btn_ok");
        assertTrue(t.ecranText(), t.ecran().contains("Mentenanta programata"));
        assertTrue(t.ecran().contains("Sambata 02:00-04:00"));
        assertTrue(t.ecranText().contains("Serverul nu raspunde in acest interval."));
        t.apasa("mesaj_btn_ok");
        assertTrue(t.ecranText(), t.ecran().contains("Atenție! Contul urmează să fie restricționat"));
        assertTrue(t.ecran().contains("Vă rugăm să contactați departamentul de facturare pentru a evita restricționarea contului."));
        t.apasa("mesaj_btn_ok");
        // Once the last dialog is closed, no "Închide" button is left on the screen.
        assertFalse(t.ecranText(), t.ecranText().contains("Închide"));

        // Switching the list to the "Standard" view reloads the cars, but the dialogs already seen
        // are not shown again.
        t.apasa("btnMeniuPtLista");
        t.apasa("Standard");
        assertTrue(t.ecranText(), t.ecran().contains("AR-70-INF"));
        assertFalse("o data pe sesiune", t.ecranText().contains("Închide"));
    }

    @Test
    public void mentenantaFaraTitluSubtitluSiTextNuSeArata() {
        // A single line, unlike the three lines in the previous test, lacks the parts a
        // maintenance dialog needs, so login goes straight to the list.
        t.server.seteaza("mesajMentenanta", "Mentenanta diseara");
        t.logare("demo", "ion", "parola1");
        assertTrue(t.ecranText(), t.ecran().contains("B-10-LUP"));
        assertFalse(t.ecranText(), t.ecranText().contains("Închide"));
    }
}

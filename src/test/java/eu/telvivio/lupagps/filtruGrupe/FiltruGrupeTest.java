/*
 * Robolectric UI tests for the car-list filter by branch, work point and group, driven through a
 * Telefon that logs in and taps views by their text or id. Each test gets a freshly started
 * Telefon in porneste and stops it in opreste, so a test that restarts the phone itself must stop
 * the old one first. The tests check the "Filtru: a/b/c" label, which plates stay in the list,
 * that an applied filter comes back after a restart, that Cancel keeps the earlier filter, and how
 * a lost server session and an account without choices are shown.
 */
package eu.telvivio.lupagps.filtruGrupe;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import eu.telvivio.lupagps.Telefon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lupaserver.LupaServer;
import shared.Modul;

@RunWith(RobolectricTestRunner.class)
public class FiltruGrupeTest {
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
    public void filtrulRestrangeListaSiRamaneLaUrmatoareaPornire() {
        t.logare("demo", "ion", "parola1");
        t.apasa("btnMeniuPtLista");
        t.apasa("Filtrare");
        t.apasa("btnSucursala");
        t.apasa("Cluj");
        // Cluj has one work point and one group: both are chosen with it
        assertTrue(t.ecranText(), t.ecran().contains("Punct Cluj"));
        assertTrue(t.ecran().contains("Regional Cluj"));
        t.apasa("Aplică");
        assertTrue(t.ecranText(), t.ecran().contains("Filtru: Cluj/Punct Cluj/Regional Cluj"));
        assertTrue(t.ecran().contains("CJ-30-LUP"));
        assertFalse(t.ecran().contains("B-10-LUP"));

        t.opreste();
        // The flag is a static field, so it keeps its value across opreste and a new Telefon; it
        // is set back to false so the next start can log in by itself.
        Modul.amFacutDelogareManuala = false;
        t = new Telefon().porneste();     // remembered: logs in by itself, with the same filter
        assertTrue(t.ecranText(), t.ecran().contains("Filtru: Cluj/Punct Cluj/Regional Cluj"));
        assertFalse(t.ecran().contains("B-10-LUP"));
    }

    @Test
    public void punctulDeLucruSeAlegeDinSucursalaSiAnulareaPastreazaFiltrulVechi() {
        t.logare("demo", "ion", "parola1");
        t.apasa("lblFiltru");
        t.apasa("btnSucursala");
        t.apasa("Bucuresti");
        t.apasa("btnPunctDeLucru");
        assertTrue(t.ecranText(), t.ecran().contains("Depozit Chitila"));
        assertFalse("doar punctele sucursalei", t.ecran().contains("Punct Cluj"));
        t.apasa("Depozit Chitila");
        assertTrue(t.ecranText(), t.ecran().contains("Transport marfa"));

        t.apasa("Anulează");
        // Cancel closes the filter panel, so its branch button is gone, and the label still shows
        // the earlier all-inclusive filter.
        assertNull(t.gaseste("btnSucursala"));
        assertTrue(t.ecranText(), t.ecran().contains("Filtru: <Toate>/<Toate>/<Toate>"));
        assertTrue(t.ecran().contains("B-10-LUP"));

        t.apasa("lblFiltru");
        t.apasa("Aplică");
        assertTrue(t.ecranText(), t.ecran().contains("B-10-LUP"));
    }

    @Test
    public void sesiuneaPierdutaDeServerLaAplicareSeSpuneUtilizatorului() {
        t.logare("demo", "ion", "parola1");
        int port = t.server.port();
        t.server.stop();
        // Bound to the same port, so the app still reaches a server, but one that holds none of
        // its sessions.
        LupaServer repornit = LupaServer.start(port);   // the server started again: the session is gone
        try {
            t.apasa("lblFiltru");
            t.apasa("Aplică");
            // Gives the failed reply time to arrive before the error text is looked for.
            t.asteapta(1500);
            assertTrue(t.ecranText(), t.ecran().contains("Eroare neprevăzută. "));
        } finally {
            repornit.stop();
        }
    }

    @Test
    public void contulFaraAlegeriNuArataFiltrul() {
        t.logare("restant", "ana", "ana123");
        t.apasa("mesaj_btn_ok");
        assertTrue(t.ecranText(), t.ecran().contains("B-50-RST"));
        // This account gets no filter label at all, checked after its login message is dismissed.
        assertNull(t.gaseste("lblFiltru"));
    }
}

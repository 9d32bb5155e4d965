/*
 * These tests drive the client search through Telefon as a user would. They log in to the demo
 * account, open a car's map menu, and type and run a query. They then check the result list, the
 * marker and bubble shown for the chosen client, and the navigation intent sent for routing. Each
 * test starts a fresh app and stops it afterwards.
 */
package eu.telvivio.lupagps.CautareClient;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import eu.telvivio.lupagps.Telefon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 30: search a client by name, show it on the map or route to it. */
@RunWith(RobolectricTestRunner.class)
public class CautareClientTest {
    /**
     * Rebuilt before every test. Stopping it restores the host locale and stops the local server.
     */
    private Telefon t;

    @Before
    public void porneste() {
        t = new Telefon().porneste();
    }

    @After
    public void opreste() {
        t.opreste();
    }

    /**
     * Each step needs the screen the previous one opened, because apasa throws an AssertionError
     * when its key is not visible.
     */
    private void cauta(String text) {
        t.logare("demo", "ion", "parola1");
        t.apasa("B-10-LUP");
        t.apasa("lupa_harta_toate_masinile_meniu");
        t.apasa("Caută client");
        t.scrie("lupa_search_view_query", text);
        t.apasa("lupa_search_view_search");
    }

    @Test
    public void clientulGasitSeArataPeHarta() {
        cauta("depozit");
        List<String> ecran = t.ecran();
        // Every match shows its name and address as separate texts, so both lines of both clients
        // must appear.
        assertTrue(ecran.toString(), ecran.contains("Depozit Pipera") && ecran.contains("Bucuresti, Str. Pipera 10")
                && ecran.contains("Depozit Cluj") && ecran.contains("Cluj-Napoca, Str. Fabricii 3"));

        // nothing chosen yet: OK does nothing
        t.apasa("Arată pe hartă");
        assertNotNull(t.gaseste("lupa_cauta_client_list"));

        // Choosing a client comes first; only then does Arată pe hartă close the list.
        t.apasa("Depozit Pipera");
        t.apasa("Arată pe hartă");
        assertNull(t.gaseste("lupa_cauta_client_list"));
        List<String> markere = t.markere();
        assertTrue(markere.toString(), markere.contains("Depozit Pipera"));
        // its bubble is open
        assertTrue(t.ecranText(), t.ecran().contains("Depozit Pipera"));
    }

    @Test
    public void rutareaDuceLaClientulAlesSiPastreazaCautarea() {
        cauta("ploiesti");

        t.apasa("Magazin Ploiesti");
        t.apasa("Rutare");
        // Telefon records every intent not aimed at the app's own activities or the camera, so the
        // last one is the one Rutare sent.
        Intent navigare = t.intentiTrimise.get(t.intentiTrimise.size() - 1);
        // The destination must be the chosen client's coordinates.
        assertTrue(String.valueOf(navigare.getData()), navigare.getData().toString().endsWith("daddr=44.9419,26.0225"));
        // The result list is still open after routing, so the search is kept.
        assertNotNull(t.gaseste("lupa_cauta_client_list"));
    }
}

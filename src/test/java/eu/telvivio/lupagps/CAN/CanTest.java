/*
 * Robolectric tests of the CAN screens, reached from the main menu after a demo login in @Before.
 * The first test reads each car's score off the list and opens a car to check its gauges and the
 * idle needle. It then goes to the map and steps back twice to the cars list. The second test
 * opens a car that has no CAN data for the day.
 */
package eu.telvivio.lupagps.CAN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import eu.telvivio.lupagps.CAN.lupa_can_view.LupaDetaliiMasiniCuIntoarcereLaCAN;
import eu.telvivio.lupagps.CAN.lupa_can_view.lupa_can_view;
import eu.telvivio.lupagps.CAN.lupa_lista_masini_CAN.lupa_lista_masini_CAN;
import eu.telvivio.lupagps.R;
import eu.telvivio.lupagps.Telefon;
import eu.telvivio.lupagps.listaMasini.lupa_lista_masini;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** Job 34: the CAN driver scores list, a car's CAN details, and its map with the way back. */
@RunWith(RobolectricTestRunner.class)
public class CanTest {
    /**
     * Made fresh for each test and stopped after it.
     */
    private Telefon t;

    @Before
    public void porneste() {
        t = new Telefon().porneste();
        t.logare("demo", "ion", "parola1");
        t.apasa("btnMeniu");
        t.apasa("Note șoferi (CAN)");
    }

    @After
    public void opreste() {
        t.opreste();
    }

    /** the score shown just before the car's plate in the list */
    private String nota(String nrMasina) {
        List<String> ecran = t.ecran();
        return ecran.get(ecran.indexOf(nrMasina) - 1);
    }

    @Test
    public void noteleSoferilorSiDetaliileCANAleUneiMasini() {
        assertTrue(t.activity.curentView instanceof lupa_lista_masini_CAN);
        assertEquals("7.2", nota("B-10-LUP"));
        assertEquals("9.0", nota("B-20-LUP"));
        assertEquals("fara masuratori azi", "-", nota("CJ-30-LUP"));

        t.apasa("B-10-LUP");
        assertTrue(t.activity.curentView instanceof lupa_can_view);
        List<String> ecran = t.ecran();
        int i = ecran.indexOf("Ralanti (% din timpul cu motorul pornit)");
        // The five texts after the idle title are the account's four thresholds, then the score.
        assertEquals("cadranul: pragurile contului si nota", List.of("0", "10", "20", "40", "7.5"), ecran.subList(i + 1, i + 6));
        assertTrue(ecran.contains("Franari bruste (la 100 km)"));
        assertTrue(t.ecranText(), t.ecranText().contains(" - 106 km/h (90 km/h) - "));
        // idle 12.5 % between the thresholds 10 and 20: a quarter into the second arc
        View cadran = ((LinearLayout) t.activity.findViewById(R.id.lupa_can_view_container)).getChildAt(1);
        // The gauge is the container's second child; -20 degrees is the needle position for 12.5 %
        // within the 10 to 20 arc, to within 0.01.
        assertEquals(-20f, cadran.findViewById(R.id.lupa_tahograf_ac).getRotation(), 0.01f);

        t.apasa("Arată pe hartă");
        assertTrue(t.activity.curentView instanceof LupaDetaliiMasiniCuIntoarcereLaCAN);
        assertTrue(t.ecranText(), t.ecranText().contains("B-10-LUP - "));
        // Each back goes up one screen: from the map to the CAN list, then from the CAN list to
        // the cars list.
        t.inapoi();
        assertTrue(t.activity.curentView instanceof lupa_lista_masini_CAN);
        t.inapoi();
        assertTrue(t.activity.curentView instanceof lupa_lista_masini);
    }

    @Test
    public void oMasinaFaraDateCANInZiuaAleasaAreCadraneleGoale() {
        t.apasa("CJ-30-LUP");
        assertTrue(t.activity.curentView instanceof lupa_can_view);
        // Each of the four gauges shows the no-data message and a - in place of a value.
        assertEquals(4, Collections.frequency(t.ecran(), "Nu exista date CAN in intervalul ales"));
        assertEquals(4, Collections.frequency(t.ecran(), "-"));
    }
}

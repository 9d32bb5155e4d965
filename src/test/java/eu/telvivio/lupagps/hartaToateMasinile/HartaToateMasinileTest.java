/*
 * Robolectric tests of the map that shows every car with a known position, opened from the main
 * menu after logging in. They count markers and the server's I05 calls to check manual refresh, a
 * chosen date that refresh keeps, the auto-refresh timer, and the cases where the map refuses to
 * open. alegeZiua steps the calendar back month by month to the wanted day, and treci advances the
 * main Looper's clock so the app's timers fire before the replies are waited for. Each test starts
 * a fresh Telefon and stops it afterwards.
 */
package eu.telvivio.lupagps.hartaToateMasinile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import eu.telvivio.lupagps.Telefon;
import eu.telvivio.lupagps.listaMasini.lupa_lista_masini;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import PridaVik.Calendar.LupaCalendar;

/** Job 21: all the cars on one map (refresh, auto-refresh, date), and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class HartaToateMasinileTest {
    private Telefon t;

    @Before
    public void porneste() {
        t = new Telefon().porneste();
    }

    @After
    public void opreste() {
        t.opreste();
    }

    private void deschideHarta(String cont, String utilizator, String parola) {
        t.logare(cont, utilizator, parola);
        t.apasa("btnMeniu");
        t.apasa("Toate mașinile pe hartă");
    }

    private void meniu(String articol) {
        t.apasa("lupa_harta_toate_masinile_meniu");
        t.apasa(articol);
    }

    /** in the open calendar: goes to the day's month, taps the day and then Select */
    private void alegeZiua(LocalDate zi) {
        LupaCalendar calendar = (LupaCalendar) t.gaseste("lupa_select_data_picker");
        assertNotNull(t.ecranText(), calendar);
        // Both dates become a month count, year times 12 plus month, so the loop also steps back
        // across year ends; it only goes backwards, and every day chosen here is in the past.
        while (calendar.adapter.getYear() * 12 + calendar.adapter.getMonth() > zi.getYear() * 12 + zi.getMonthValue())
            t.apasa("prevMonth");
        // The day is tapped by its number shown as text.
        t.apasa(String.valueOf(zi.getDayOfMonth()));
        t.apasa("lupa_select_data_btn_ok");
    }

    /** the clock moves on (the app's timers run), then the replies come in */
    private void treci(int secunde) {
        // idleFor runs the main looper's tasks that fall due within the given time, so a 60-second
        // timer fires during treci(61); the wait afterwards lets the server replies arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(secunde));
        t.asteapta(800);
    }

    private static boolean areMasina(List<String> markere, String nr) {
        for (String m : markere) if (m.contains(nr)) return true;
        return false;
    }

    @Test
    public void toateMasinileCuPozitieSeVadPeHartaSiInapoiLaLista() {
        deschideHarta("demo", "ion", "parola1");

        assertTrue(String.valueOf(t.activity.curentView), t.activity.curentView instanceof lupa_harta_toate_masinile);
        List<String> markere = t.markere();
        assertEquals(markere.toString(), 3, markere.size());
        assertTrue(markere.toString(), areMasina(markere, "B-10-LUP") && areMasina(markere, "B-20-LUP") && areMasina(markere, "CJ-30-LUP"));
        // IF-40-LUP never sent a position
        assertFalse(markere.toString(), areMasina(markere, "IF-40-LUP"));

        t.apasaMarker("B-20-LUP");
        assertTrue(t.ecranText(), t.ecranText().contains("Maria Ionescu"));

        // The I05 count is read before the tap, so a refresh must add exactly one request and
        // still leave three markers.
        int cereri = t.server.apeluri("I05");
        t.apasa("Actualizează");
        assertEquals(cereri + 1, t.server.apeluri("I05"));
        assertEquals(3, t.markere().size());

        t.apasa("Înapoi");
        assertTrue(String.valueOf(t.activity.curentView), t.activity.curentView instanceof lupa_lista_masini);
    }

    @Test
    public void reimprospatareaFaraServerNuLasaEcranulBlocat() {
        deschideHarta("demo", "ion", "parola1");
        // With the server stopped the refresh fails; after Ok the lupa_hud view must be gone and
        // the old markers left in place.
        t.server.stop();
        t.apasa("lupa_harta_toate_masinile_refresh");
        assertTrue(t.ecranText(), t.ecranText().contains("Nu se poate comunica cu serverul"));
        t.apasa("Ok");
        assertNull(t.gaseste("lupa_hud"));
        assertEquals(3, t.markere().size());
    }

    @Test
    public void dataAleasaArataUndeEraMasinileInZiuaAceeaSiRamaneLaActualizare() {
        deschideHarta("demo", "ion", "parola1");

        meniu("Alege data");
        alegeZiua(LocalDate.now().minusDays(2));

        // two days ago only CJ-30-LUP had sent positions
        List<String> markere = t.markere();
        assertEquals(markere.toString(), 1, markere.size());
        assertTrue(markere.toString(), areMasina(markere, "CJ-30-LUP"));

        // Refresh keeps the chosen date, so one marker remains and not three.
        t.apasa("Actualizează");
        assertEquals(t.markere().toString(), 1, t.markere().size());
    }

    @Test
    public void oZiFaraPozitiiAnuntaSiLasaMarkereleDeDinainte() {
        deschideHarta("demo", "ion", "parola1");

        meniu("Alege data");
        alegeZiua(LocalDate.now().minusDays(3));

        assertTrue(t.ecranText(), t.ecran().contains("Nu există mașini de afișat."));
        // The three markers from before stay when the chosen day has none.
        assertEquals(t.markere().toString(), 3, t.markere().size());
    }

    @Test
    public void actualizareaAutomataMergeDupaFiecareTickPanaEOpritaSiPornesteIar() {
        deschideHarta("demo", "ion", "parola1");
        int cereri = t.server.apeluri("I05");

        meniu("Actualizare automată");
        // Turning auto-refresh on refreshes at once, one I05 call, and shows the countdown label.
        assertEquals(++cereri, t.server.apeluri("I05"));
        assertNotNull("eticheta numaratorii", t.gaseste("lupa_harta_toate_masinile_text_autorefresh"));

        // each tick refreshes through the manual refresh, which stops a running timer: it goes on
        treci(61);
        assertEquals(++cereri, t.server.apeluri("I05"));
        treci(60);
        assertEquals(++cereri, t.server.apeluri("I05"));
        assertNotNull("eticheta numaratorii", t.gaseste("lupa_harta_toate_masinile_text_autorefresh"));

        // while it runs, the date can't be chosen and the item is marked
        t.apasa("lupa_harta_toate_masinile_meniu");
        assertFalse(t.ecranText(), t.ecran().contains("Alege data"));
        // The running item carries a leading ● and tapping it turns auto-refresh off.
        t.apasa("● Actualizare automată");
        // stopped: one last refresh, then none
        assertEquals(++cereri, t.server.apeluri("I05"));
        assertNull("eticheta numaratorii", t.gaseste("lupa_harta_toate_masinile_text_autorefresh"));
        treci(61);
        // 61 seconds pass with no new I05 call, so the stopped timer is not left running.
        assertEquals(cereri, t.server.apeluri("I05"));

        meniu("Actualizare automată");
        // Starting it again refreshes at once, and the timer ticks again after 61 seconds.
        assertEquals(++cereri, t.server.apeluri("I05"));
        treci(61);
        assertEquals(++cereri, t.server.apeluri("I05"));
    }

    @Test
    public void preaMulteMasiniPentruLimitaContuluiNuDeschidHarta() {
        // limita may show at most 1 car on the map; vlad sees 2 and no filter is set
        deschideHarta("limita", "vlad", "vlad123");

        assertTrue(t.ecranText(), t.ecranText().contains("Numărul de mașini depășește limita"));
        assertTrue(String.valueOf(t.activity.curentView), t.activity.curentView instanceof lupa_lista_masini);
        // No I05 call at all: the map is refused before any positions are requested.
        assertEquals(0, t.server.apeluri("I05"));
    }

    @Test
    public void faraNicioPozitieHartaNuSeDeschide() {
        // mihai sees only BV-80-LIM, which never sent a position
        deschideHarta("limita", "mihai", "mihai123");

        assertTrue(t.ecranText(), t.ecran().contains("Nu există mașini de afișat."));
        // When no car has a position the app stays on the car list.
        assertTrue(String.valueOf(t.activity.curentView), t.activity.curentView instanceof lupa_lista_masini);
    }
}

/*
 * Drives the reports screen's from/to date and hour fields through their pickers and checks what
 * each way of closing a picker leaves in the field. The setup logs in, opens Rapoarte from the
 * menu and asserts the reports view is current, so every test starts there. Each test taps a
 * field, turns wheels with rotita, then ends with Selectează, Anulează, back or the clear button.
 * selectorDeschis decides whether a picker is still up, and the teardown stops the phone after
 * each test.
 */
package eu.telvivio.lupagps.dateTimePicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import eu.telvivio.lupagps.Telefon;
import eu.telvivio.lupagps.rapoarte.lupa_rapoarte;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

/**
 * The date and time pickers as the reports screen opens them from its from/to fields: what OK,
 * cancel, back and clear leave in the field.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectoareDataOraTest {
    private Telefon t;

    @Before
    public void porneste() {
        t = new Telefon().porneste();
        t.logare("demo", "ion", "parola1");
        t.apasa("btnMeniu");
        t.apasa("Rapoarte");
        // The message is the whole screen text, so a failed navigation shows what was on screen
        // instead of the reports view.
        assertTrue(t.ecranText(), t.activity.curentView instanceof lupa_rapoarte);
    }

    @After
    public void opreste() {
        t.opreste();
    }

    private TextView camp(String id) {
        return (TextView) t.gaseste(id);
    }

    private boolean selectorDeschis() {
        // The tests take the "Selectează" label as present only while a date or hour picker is
        // open.
        return t.ecran().contains("Selectează");
    }

    @Test
    public void okScrieDataAleasaIar31IanuarieDevineUltimaZiAFebruarie() {
        // the field holds the day an earlier choice left there
        camp("txtDataDeLa").setText("31.01.2024");
        t.apasa("txtDataDeLa");
        assertTrue(t.ecranText(), t.ecran().containsAll(Arrays.asList("Jan", "31", "2024")));

        // One step on the month wheel from 31 January 2024 reaches February 2024, which has 29
        // days, so the day is held at 29 and the field gets 29.02.2024.
        t.rotita("month", 1);
        t.apasa("Selectează");

        assertFalse(t.ecranText(), selectorDeschis());
        assertEquals("29.02.2024", camp("txtDataDeLa").getText().toString());
    }

    @Test
    public void anulareaLasaDataIarStergereaGolesteCampul() {
        // Built in the field's own dd.MM.yyyy form, so it can be compared with the to-date field
        // as text.
        String azi = LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        assertEquals(azi, camp("txtDataPanaLa").getText().toString());

        t.apasa("txtDataPanaLa");
        t.rotita("day", 1);
        // A wheel turned before cancelling must not reach the field.
        t.apasa("Anulează");
        assertFalse(t.ecranText(), selectorDeschis());
        assertEquals(azi, camp("txtDataPanaLa").getText().toString());

        t.apasa("txtDataPanaLa");
        t.apasa("lupa_select_data_btn_sterge");
        assertFalse(t.ecranText(), selectorDeschis());
        assertEquals("", camp("txtDataPanaLa").getText().toString());

        // an empty field opens the picker on the server's day
        t.apasa("txtDataPanaLa");
        // No wheel is turned, so Selectează writes exactly the day the picker opened on.
        t.apasa("Selectează");
        assertEquals(azi, camp("txtDataPanaLa").getText().toString());
    }

    @Test
    public void minutulTrecutPeste59SauSub00MutaOra() {
        t.apasa("txtOraDeLa");
        // The from-hour field starts at 00:00, as the back test also asserts, so one step down
        // wraps the minute to 59 and carries the hour back to 23.
        t.rotita("minutePicker", -1);
        t.apasa("Selectează");
        assertEquals("23:59", camp("txtOraDeLa").getText().toString());

        // only the wrap moves the hour: 23:59, 00:00, 00:01
        t.apasa("txtOraPanaLa");
        t.rotita("minutePicker", 2);
        t.apasa("Selectează");
        assertEquals("00:01", camp("txtOraPanaLa").getText().toString());
    }

    @Test
    public void inapoiInchideCeasulFaraSaScrieIarStergereaGolesteOra() {
        t.apasa("txtOraDeLa");
        t.rotita("hourPicker", 1);
        // Back closes the clock without writing the turned hour, and it must not leave the reports
        // screen.
        t.inapoi();
        assertFalse(t.ecranText(), selectorDeschis());
        assertEquals("00:00", camp("txtOraDeLa").getText().toString());
        assertTrue(t.activity.curentView instanceof lupa_rapoarte);

        t.apasa("txtOraDeLa");
        t.apasa("lupa_select_data_btn_sterge");
        assertFalse(t.ecranText(), selectorDeschis());
        assertEquals("", camp("txtOraDeLa").getText().toString());
    }
}

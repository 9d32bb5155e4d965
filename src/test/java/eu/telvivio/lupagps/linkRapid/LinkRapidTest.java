/*
 * Robolectric test of sharing a quick tracking link for a car: it opens the car's menu, sets
 * tomorrow at 18:30 in the date and time pickers and sends the link. It then checks the single
 * captured share intent, the link prefix built from the test server's port, and the fields decoded
 * back from the link's code.
 */
package eu.telvivio.lupagps.linkRapid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import eu.telvivio.lupagps.Telefon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

import shared.WebServices.WebFunctions;
import shared.dateDeSesiune;

/** Job 18: a quick tracking link of the car, valid until a chosen date and hour, shared with another app. */
@RunWith(RobolectricTestRunner.class)
public class LinkRapidTest {
    private Telefon t;

    @Before
    public void porneste() {
        t = new Telefon().porneste();
        t.logare("demo", "ion", "parola1");
    }

    @After
    public void opreste() {
        t.opreste();
    }

    @Test
    public void linkulValabilPanaLaOraAleasaSeTrimiteAltorAplicatii() {
        t.apasa("B-10-LUP");
        t.asteapta(1000);
        t.apasa("Meniu");
        t.apasa("Trimite link rapid");
        t.asteapta(1000);
        LocalDate maine = LocalDate.now().plusDays(1);
        ((DatePicker) t.gaseste("datePicker")).updateDate(maine.getYear(), maine.getMonthValue() - 1, maine.getDayOfMonth());
        ((NumberPicker) t.gaseste("hourPicker")).setValue(18);
        ((NumberPicker) t.gaseste("minutePicker")).setValue(30);
        t.apasa("Trimite link");
        t.asteapta(1000);

        // The send dialog is closed once the link has gone out.
        assertFalse(t.ecranText(), t.ecran().contains(" Trimite link "));
        assertEquals(1, t.intentiTrimise.size());
        // The captured intent wraps the ACTION_SEND intent in EXTRA_INTENT, as a chooser intent
        // does.
        Intent trimis = t.intentiTrimise.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, trimis.getAction());
        assertEquals("B-10-LUP", trimis.getStringExtra(Intent.EXTRA_SUBJECT));
        String link = trimis.getStringExtra(Intent.EXTRA_TEXT);
        String inceput = "http://127.0.0.1:" + t.server.port() + "/Lupa/default.aspx?cod=";
        assertTrue(link, link.startsWith(inceput));

        // the server reads back from the code: account suffix, user, password, car, and the expiry in .NET ticks
        assertTrue(WebFunctions.encodeDecodeString(link.substring(inceput.length()), 2));
        // The decoded text is read from the shared dateDeSesiune.textCodatSauDecodatDeLaServer
        // field right after the call, and its fields are split on ';'.
        String[] cod = dateDeSesiune.textCodatSauDecodatDeLaServer.split(";");
        assertEquals("srv1;ion;parola1;B-10-LUP", String.join(";", cod[0], cod[1], cod[2], cod[3]));
        // Epoch seconds times 10,000,000 ticks per second, plus the ticks up to the Unix epoch,
        // gives the .NET tick value; the delta of 10,000,000 allows one second either way.
        long ticks = LocalDateTime.of(maine.getYear(), maine.getMonthValue(), maine.getDayOfMonth(), 18, 30)
                .toEpochSecond(ZoneOffset.UTC) * 10_000_000L + 621355968000000000L;
        assertEquals(ticks, Long.parseLong(cod[4]), 10_000_000L);
    }
}

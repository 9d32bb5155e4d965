/*
 * Checks the About screen reached from the main menu. It reads the working hours and dispatch
 * contacts from the screen list, checks the dial and mail intents that tapping a contact sends,
 * and copies the stored phone ID with a long press on the version line. A fresh phone is started
 * before each test and stopped after it. ultimulIntent reads the newest entry of the phone's
 * intentiTrimise list.
 */
package eu.telvivio.lupagps.despreNoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import eu.telvivio.lupagps.Telefon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 38: about and contact, with the working hours, mail and call, and the device ID. */
@RunWith(RobolectricTestRunner.class)
public class DespreNoiTest {
    private Telefon t;

    @Before
    public void porneste() {
        t = new Telefon().porneste();
    }

    @After
    public void opreste() {
        t.opreste();
    }

    private void despre() {
        // The hamburger button opens the menu and the named entry opens the About screen; callers
        // log in first.
        t.apasa("btnMeniu");
        t.apasa("Despre aplicație");
    }

    private Intent ultimulIntent() {
        // Indexes size - 1, so it only works after a tap that has sent at least one intent.
        return t.intentiTrimise.get(t.intentiTrimise.size() - 1);
    }

    @Test
    public void programulDeLucruSiContacteleDispeceratului() {
        t.logare("demo", "ion", "parola1");
        despre();
        List<String> ecran = t.ecran();
        // Each value sits in the screen list right after its label, so indexOf + 1 ties the hours
        // to their heading.
        assertEquals("Luni-Vineri 08:00-17:00", ecran.get(ecran.indexOf("Program de lucru:") + 1));
        // subList takes the two entries that follow the label: the mail address first, then the
        // phone number.
        assertEquals(List.of("dispecerat@demo.example", "0215550100"), ecran.subList(ecran.indexOf("Contact dispecerat:") + 1, ecran.indexOf("Contact dispecerat:") + 3));
        assertTrue(ecran.contains("Versiune 6.1.1"));

        t.apasa("0215550100");
        // A dial intent carrying the number as a tel: URI opens the dialer without placing the
        // call.
        assertEquals(Intent.ACTION_DIAL, ultimulIntent().getAction());
        assertEquals("tel:0215550100", ultimulIntent().getDataString());

        t.apasa("facturare@demo.example");
        // The mail tap's intent holds the ACTION_SEND intent in its EXTRA_INTENT extra, so the
        // recipient and subject are read from that inner intent.
        Intent mail = ultimulIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("facturare@demo.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Mesaj din aplicatia de mobil LUPA GPS de la Demo Transport SRL", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        t.apasa("Închide");
        assertFalse(t.ecran().contains("Program de lucru:"));
    }

    @Test
    public void apasareLungaPeVersiuneCopiazaIDulTelefonuluiInregistrat() {
        // a phone registered earlier with the hidden user##id command
        RuntimeEnvironment.getApplication().getSharedPreferences("Setari", Context.MODE_PRIVATE).edit()
                .putString("ID_UNIC_APLICATIE", "0f8fad5b-d9cb-469f-a165-70867728950e").commit();
        // The ID is already in the "Setari" preferences before login, so the About screen has it
        // when it opens; the version line then carries the "(APP: TRES)" suffix.
        t.logare("demo", "ion", "parola1");
        despre();
        assertTrue(t.ecranText(), t.ecran().contains("Versiune 6.1.1 (APP: TRES)"));
        t.apasaLung("Versiune 6.1.1 (APP: TRES)");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0f8fad5b-d9cb-469f-a165-70867728950e", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Robolectric's ShadowToast records the latest toast, so the confirmation is checked even
        // after the toast is gone.
        assertEquals("Codul a fost copiat in Clipboard.", ShadowToast.getTextOfLatestToast());
    }
}

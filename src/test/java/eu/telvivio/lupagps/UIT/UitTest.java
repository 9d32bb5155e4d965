/*
 * Robolectric UI tests of the UIT code screens, each run on a new Telefon started in porneste and
 * stopped in opreste. A test reaches a car's codes through the menu and the UIT car list
 * (coduriMasina), through the car details menu, or straight from the client login. It then taps
 * labels or ids and asserts on the list of on-screen texts. The detalii helper reads the line
 * right after a code in that list, so every status check relies on a code being followed by its
 * details line. The QR tests build a PNG and publish its path in the lupa.camera.image system
 * property before the scan button is tapped.
 */
package eu.telvivio.lupagps.UIT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import eu.telvivio.lupagps.Telefon;
import eu.telvivio.lupagps.detaliiMasina.lupa_detalii_masina;
import eu.telvivio.lupagps.listaMasini.lupa_lista_masini;
import eu.telvivio.lupagps.login.lupa_login_view;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Jobs 31-33, the e-Transport (UIT) codes: the UIT car list and each car's codes with the finished
 * trips toggle; adding a code (start later or now, QR scan); modifying, starting, finishing and
 * deleting one; and the checks they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UitTest {
    private Telefon t;

    @Before
    public void porneste() {
        // A new phone for every test, started before any helper taps or reads the screen.
        t = new Telefon().porneste();
    }

    @After
    public void opreste() {
        // JUnit runs this after each test whether it passed or failed, so a failing test still
        // stops its phone.
        t.opreste();
    }

    /** as the dispatcher: menu, "Coduri UIT", then the car */
    private void coduriMasina(String nrMasina) {
        // Logs in as the dispatcher and opens the menu's UIT item, so the car list is in its UIT
        // mode before the car's label is tapped.
        t.logare("demo", "ion", "parola1");
        t.apasa("btnMeniu");
        t.apasa("Coduri UIT");
        t.apasa(nrMasina);
    }

    /** the details line shown under a code in the list */
    private String detalii(String cod) {
        List<String> ecran = t.ecran();
        // indexOf returns the first match, so a code shown twice is read at its first place, and i
        // + 1 is the line drawn under it: for a screen of [..., "4G7K2M9P1Q3R5T8V", "In curs -
        // ...", ...] the result is "In curs - ...".
        int i = ecran.indexOf(cod);
        // The message is the whole screen text, so a missing code shows what was on screen rather
        // than only a bad index.
        assertTrue(cod + " nu este in lista:\n" + t.ecranText(), i >= 0);
        return ecran.get(i + 1);
    }

    private String camp(String id) {
        // The cast assumes the id names an EditText; any other view type makes the cast throw.
        return ((EditText) t.gaseste(id)).getText().toString();
    }

    private void alegeCui(String cui) {
        // The CUI is picked by tapping the field and then the option's text, not by typing it.
        t.apasa("txtCUI");
        t.apasa(cui);
    }

    private void alerta(String mesaj) {
        // The alert is dismissed with Ok so that later taps reach the screen beneath it.
        assertTrue(t.ecranText(), t.ecran().contains(mesaj));
        t.apasa("Ok");
    }

    @Test
    public void listaCodurilorUneiMasiniSiCurseleFinalizate() {
        t.logare("demo", "ion", "parola1");
        t.apasa("btnMeniu");
        t.apasa("Coduri UIT");
        // The UIT car list is the lupa_lista_masini view with suntLaCoduriUIT set; the flag is
        // cleared only by the second back press at the end.
        assertTrue(((lupa_lista_masini) t.activity.curentView).suntLaCoduriUIT);
        t.apasa("B-20-LUP");
        assertTrue(t.activity.curentView instanceof lista_coduri_UIT);
        // Open codes are listed with their status as the details prefix, while the sent code
        // 9A8B7C6D5E4F3G2H stays hidden until finished trips are turned on.
        assertTrue(detalii("4G7K2M9P1Q3R5T8V").startsWith("In curs - "));
        assertTrue(detalii("7H2J4K6L8M1N3P5Q").startsWith("Neinceput - "));
        assertFalse(t.ecran().contains("9A8B7C6D5E4F3G2H"));

        t.apasa("btnMeniuPtLista");
        t.apasa("Curse finalizate");
        // With finished trips on, the title carries the car number and the suffix, only finished
        // codes show and there is no add button.
        assertTrue(t.ecranText(), t.ecran().contains("B-20-LUP - curse finalizate"));
        assertTrue(detalii("9A8B7C6D5E4F3G2H").startsWith("Transmis - "));
        assertFalse(t.ecran().contains("4G7K2M9P1Q3R5T8V"));
        assertNull("la cursele finalizate nu se adauga", t.gaseste("btnAdaugare"));

        t.apasa("btnMeniuPtLista");
        // The item now carries a bullet, which marks the toggle as on; tapping it brings the open
        // codes back and the plain title.
        t.apasa("• Curse finalizate");
        assertTrue(t.ecran().contains("4G7K2M9P1Q3R5T8V"));
        assertFalse(t.ecran().contains("B-20-LUP - curse finalizate"));

        // The first back press goes from the car's codes to the UIT car list, the second leaves
        // UIT mode on the car list.
        t.inapoi();
        assertTrue(((lupa_lista_masini) t.activity.curentView).suntLaCoduriUIT);
        t.inapoi();
        assertFalse(((lupa_lista_masini) t.activity.curentView).suntLaCoduriUIT);
    }

    @Test
    public void clientulB2BNuAreInapoiLaCoduriSiIeseDinContCuDouaApasari() {
        t.logare("demo", "client", "client1");
        // The client account lands straight on the code list, and that list has no back button.
        assertTrue(t.activity.curentView instanceof lista_coduri_UIT);
        assertNull(t.gaseste("btnInapoi"));

        // One back press only shows the confirmation toast and keeps the list; the second, made at
        // once, logs out to the login view.
        t.inapoi();
        assertEquals("Apăsați încă o dată pentru a ieși din cont.", ShadowToast.getTextOfLatestToast());
        assertTrue(t.activity.curentView instanceof lista_coduri_UIT);
        t.inapoi();
        assertTrue(t.activity.curentView instanceof lupa_login_view);
    }

    @Test
    public void coduriledinDetaliileMasiniiSeDeschidPesteHartaSiSeInchidCuInapoi() {
        t.logare("demo", "ion", "parola1");
        t.apasa("B-10-LUP");
        // Waits a second on the car details before its menu is tapped.
        t.asteapta(1000);
        t.apasa("Meniu");
        t.apasa("Coduri UIT");
        // The code list opens over the car details, so curentView stays lupa_detalii_masina
        // instead of becoming lista_coduri_UIT.
        assertTrue("peste detaliile masinii", t.activity.curentView instanceof lupa_detalii_masina);
        assertTrue(t.ecranText(), t.ecran().contains("B-10-LUP"));
        assertTrue(t.ecranText(), t.ecran().contains("Nu există coduri UIT"));

        t.apasa("btnAdaugare");
        t.scrie("txtCodUit", "CD34EF56GH78AB12");
        alegeCui("RO12345678");
        // Added with the later-start option, the code lists as Neinceput and the details view
        // stays current.
        t.apasa("Pornește mai târziu");
        assertTrue(detalii("CD34EF56GH78AB12").startsWith("Neinceput - "));
        assertTrue(t.activity.curentView instanceof lupa_detalii_masina);

        // Back closes the overlaid list: the code is no longer found, and the details view
        // remains.
        t.inapoi();
        assertNull(t.gaseste("CD34EF56GH78AB12"));
        assertTrue(t.activity.curentView instanceof lupa_detalii_masina);
    }

    @Test
    public void adaugaUnCodPornitMaiTarziuSiUnulPornitAcum() {
        coduriMasina("B-20-LUP");
        t.apasa("btnAdaugare");
        t.scrie("txtCodUit", "AB12CD34EF56GH78");
        t.scrie("txtRemorca1", "B-200-REM");
        alegeCui("RO87654321");
        t.apasa("Pornește mai târziu");
        // The regex needs the trailer typed in txtRemorca1 to end the details line as ", remorci:
        // B-200-REM", after the status and any middle text.
        assertTrue(detalii("AB12CD34EF56GH78"), detalii("AB12CD34EF56GH78").matches("Neinceput - .*, remorci: B-200-REM"));

        t.apasa("btnAdaugare");
        t.scrie("txtCodUit", "ZZ12CD34EF56GH78");
        alegeCui("RO12345678");
        // Starting now lists the second code as In curs, and the screen stays on the code list.
        t.apasa("Pornește transportul acum");
        assertTrue(detalii("ZZ12CD34EF56GH78").startsWith("In curs - "));
        assertTrue(t.activity.curentView instanceof lista_coduri_UIT);
    }

    private static File codQR(String text) throws Exception {
        // Encodes the text into a 300 by 300 matrix, then copies it pixel by pixel into a bitmap,
        // black where a bit is set and white elsewhere.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 300; y++) b.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
        // A temp file deleted when the JVM exits; callers pass only its path on, through the
        // system property.
        File png = File.createTempFile("cod-qr", ".png");
        png.deleteOnExit();
        try (FileOutputStream o = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return png;
    }

    @Test
    public void scanareaCoduluiQRCompleteazaCodulDinRaspunsulServerului() throws Exception {
        // The QR has lines for the code, trailer 1 and remarks but none for trailer 2, so the
        // checks below show that fields found in it replace what was typed and a missing one keeps
        // it.
        System.setProperty("lupa.camera.image", codQR("Aviz e-Transport\nUIT: QQ12CD34EF56GH78\nRemorca 1: CT-01-ABC\nObservatii: marfa din QR").getPath());
        coduriMasina("B-20-LUP");
        t.apasa("btnAdaugare");
        // Trailer 2 is typed before the scan so that the test can check it survives.
        t.scrie("txtRemorca2", "B-02-XYZ");
        t.apasa("btnScanQR");
        // Waits two seconds for the scan's reply before reading the fields.
        t.asteapta(2000);
        assertEquals("QQ12CD34EF56GH78", camp("txtCodUit"));
        assertEquals("CT-01-ABC", camp("txtRemorca1"));
        assertEquals("campul gol in QR lasa ce s-a scris", "B-02-XYZ", camp("txtRemorca2"));
        assertEquals("marfa din QR", camp("txtObservatii"));
    }

    @Test
    public void unQRFaraCodUITEsteRefuzatDeServer() throws Exception {
        // A QR with a plain link and no UIT line draws the error alert and leaves the code field
        // empty.
        System.setProperty("lupa.camera.image", codQR("https://example.com/factura/2291").getPath());
        coduriMasina("B-20-LUP");
        t.apasa("btnAdaugare");
        t.apasa("btnScanQR");
        t.asteapta(2000);
        alerta("Eroare: Codul QR nu contine un cod UIT.");
        assertEquals("", camp("txtCodUit"));
    }

    @Test
    public void modificaSiPornesteUnCod() {
        coduriMasina("B-20-LUP");
        t.apasa("7H2J4K6L8M1N3P5Q");
        // Editing an existing code shows no scan button.
        assertNull("la modificare nu se scaneaza", t.gaseste("btnScanQR"));
        t.scrie("txtRemorca1", "B-300-REM");
        alegeCui("RO12345678");
        // Saving keeps the code not started and adds the new trailer to its details line.
        t.apasa("Salvează modificările");
        assertTrue(detalii("7H2J4K6L8M1N3P5Q"), detalii("7H2J4K6L8M1N3P5Q").matches("Neinceput - .*, remorci: B-300-REM"));

        // Reopening the code refills its form with the saved trailer.
        t.apasa("7H2J4K6L8M1N3P5Q");
        assertEquals("B-300-REM", camp("txtRemorca1"));
        alegeCui("RO12345678");
        t.apasa("Pornește transportul acum");
        assertTrue(detalii("7H2J4K6L8M1N3P5Q").startsWith("In curs - "));
    }

    @Test
    public void finalizeazaUnTransportSiStergeUnCodNeinceput() {
        coduriMasina("B-20-LUP");
        t.apasa("4G7K2M9P1Q3R5T8V");
        // The form of a started code has no delete button; it can only be finished.
        assertNull("un transport pornit nu se sterge", t.gaseste("btnSterge"));
        alegeCui("RO12345678");
        t.apasa("Finalizează transportul acum");
        // Finishing asks for a Da confirmation and then shows the success alert, after which the
        // code leaves the open list.
        t.apasa("Da");
        alerta("Datele au fost transmise cu succes!");
        assertFalse(t.ecran().contains("4G7K2M9P1Q3R5T8V"));

        t.apasa("7H2J4K6L8M1N3P5Q");
        alegeCui("RO12345678");
        // A code that has not started can be deleted, after its own confirmation.
        t.apasa("btnSterge");
        assertTrue(t.ecran().contains("Doriți să ștergeți codul UIT?"));
        t.apasa("Da");
        assertFalse(t.ecran().contains("7H2J4K6L8M1N3P5Q"));

        t.apasa("btnMeniuPtLista");
        t.apasa("Curse finalizate");
        // The finished code reappears under finished trips as Finalizat, which differs from the
        // Transmis status of 9A8B7C6D5E4F3G2H in the first test.
        assertTrue(detalii("4G7K2M9P1Q3R5T8V").startsWith("Finalizat - "));
    }

    @Test
    public void verificarileCoduluiUITInainteDeTrimitere() {
        coduriMasina("B-20-LUP");
        t.apasa("btnAdaugare");
        // Each alert appears only once the earlier checks pass: empty code, a character outside
        // A-Z and 0-9 (the dash), a length other than 16 (15 here), then the missing CUI.
        t.apasa("Pornește mai târziu");
        alerta("Completați codul UIT!");
        t.scrie("txtCodUit", "AB12-CD34EF56GH7");
        t.apasa("Pornește mai târziu");
        alerta("La codul UIT sunt acceptate numai caracterele A-Z, 0-9 (alte caractere nu sunt acceptate, nici chiar cele românești)!");
        t.scrie("txtCodUit", "AB12CD34EF56GH7");
        t.apasa("Pornește mai târziu");
        alerta("Codul UIT trebuie sa aiba 16 caractere!");
        t.scrie("txtCodUit", " AB12 CD34 EF56 GH78 ");
        t.apasa("Pornește mai târziu");
        alerta("Completați codul fiscal (CUI-ul firmei)!");
        // The spaced input reaches the CUI check, so the spaces were removed before the code
        // checks, and the stripped code is written back into the field.
        assertEquals("spatiile se scot din cod", "AB12CD34EF56GH78", camp("txtCodUit"));
    }

    @Test
    public void unCodFolositDejaEsteRefuzatDeServerSiFormularulRamane() {
        coduriMasina("B-20-LUP");
        t.apasa("btnAdaugare");
        // 4G7K2M9P1Q3R5T8V is already an ongoing trip on this car; the server's refusal keeps the
        // form open with the code still in it.
        t.scrie("txtCodUit", "4G7K2M9P1Q3R5T8V");
        alegeCui("RO12345678");
        t.apasa("Pornește transportul acum");
        alerta("Eroare: Codul UIT 4G7K2M9P1Q3R5T8V este deja folosit.");
        assertEquals("4G7K2M9P1Q3R5T8V", camp("txtCodUit"));
    }

    @Test
    public void randurileCareNuSeDeschidSauAuCampuriBlocate() {
        coduriMasina("B-20-LUP");
        t.apasa("1Z2Y3X4W5V6U7T8S");
        // A planning-type row only shows this toast and opens no form.
        assertEquals("Acest transport (care este de tip planificare) se poate modifica doar de pe aplicația de pe calculator.", ShadowToast.getTextOfLatestToast());
        assertNull(t.gaseste("txtCodUit"));

        t.apasa("K1L2M3N4P5Q6R7S8");
        // A started trip's form shows the code field but disables it; Renunță closes the form.
        assertFalse("codul unui transport pornit nu se schimba", t.gaseste("txtCodUit").isEnabled());
        t.apasa("Renunță");

        t.apasa("btnMeniuPtLista");
        t.apasa("Curse finalizate");
        t.apasa("9A8B7C6D5E4F3G2H");
        // A sent code opens no form.
        assertNull("un cod transmis nu se deschide", t.gaseste("txtCodUit"));

        // Back returns to the UIT car list, where B-10-LUP is opened and its finished trips are
        // listed.
        t.inapoi();
        t.apasa("B-10-LUP");
        t.apasa("btnMeniuPtLista");
        t.apasa("Curse finalizate");
        t.apasa("5R4E3W2Q1A2S3D4F");
        // In this finished code's form the trailer is locked and marked as not changeable, while
        // the remarks stay editable.
        assertFalse(t.gaseste("txtRemorca1").isEnabled());
        assertTrue(t.ecranText(), t.ecran().contains("[nu se poate modifica]"));
        assertTrue(t.gaseste("txtObservatii").isEnabled());
    }
}

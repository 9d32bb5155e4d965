/*
 * Robolectric tests of the photo screen. Before each test a solid-colour JPEG is written and its
 * path set in the lupa.camera.image property, which the tests treat as the photo the camera takes.
 * A test reaches the camera from the menu or by logging in with the photos-only account, takes a
 * photo with the retake button, opens the send panel and fills dispatcher, client and remarks. It
 * then checks the alert, the monthly count left and the photos the phone's server recorded for the
 * account. Some tests change account settings on that server, or stop it, to force refusals and
 * errors.
 */
package eu.telvivio.lupagps.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import eu.telvivio.lupagps.Telefon;
import eu.telvivio.lupagps.listaMasini.lupa_lista_masini;
import eu.telvivio.lupagps.login.lupa_login_view;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Job 35: take a photo and send it to the dispatcher, from the menu or as a photos-only account,
 * and the checks it rests on (dispatcher and client, free space, the monthly quota, photos no
 * longer allowed).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private Telefon t;

    @Before
    public void porneste() throws Exception {
        // The photo file is set before the phone starts, so a test that sets none of its own still
        // has a default 800 by 600 photo.
        aparatulFotografiaza(800, 600);
        t = new Telefon().porneste();
    }

    /** the picture the phone's camera app takes */
    private static void aparatulFotografiaza(int latime, int inaltime) throws Exception {
        Bitmap b = Bitmap.createBitmap(latime, inaltime, Bitmap.Config.ARGB_8888);
        // A single flat colour: the tests check only whether the photo is there and its size,
        // never its content.
        b.eraseColor(0xff3366cc);
        File jpg = File.createTempFile("poza-", ".jpg");
        jpg.deleteOnExit();
        try (FileOutputStream o = new FileOutputStream(jpg)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // Each call replaces the property, so the next retake uses the newest file, as the size
        // test relies on.
        System.setProperty("lupa.camera.image", jpg.getPath());
    }

    @After
    public void opreste() {
        t.opreste();
    }

    private void cameraDinMeniu() {
        t.logare("demo", "ion", "parola1");
        t.apasa("btnMeniu");
        t.apasa("Trimite poze");
    }

    /** the picture the camera screen shows, or null */
    private Bitmap poza() {
        Drawable d = ((ImageView) t.gaseste("lupa_camera_view_image")).getDrawable();
        // Anything but a BitmapDrawable, including no drawable at all, counts as no photo.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private void fotografiazaSiDeschidePanoul() {
        t.apasa("lupa_camera_view_retake");
        // A photo must be on screen before send opens the panel.
        assertNotNull("poza se vede", poza());
        t.apasa("lupa_camera_view_send");
    }

    private void trimite(String dispecer, String client, String observatii) {
        t.scrie("Lupa_camera_view_edit_dispecher", dispecer);
        t.scrie("Lupa_camera_view_edit_client", client);
        t.scrie("Lupa_camera_view_edit_observatii", observatii);
        // Remarks may be left empty; the dispatcher and client checks test below shows that those
        // two fields are required.
        t.apasa("lupa_camera_view_panou_send");
    }

    private void alerta(String mesaj) {
        assertTrue(t.ecranText(), t.ecran().contains(mesaj));
        t.apasa("Ok");
    }

    @Test
    public void fotografiazaSiTrimitePozaDispecerului() {
        cameraDinMeniu();
        assertTrue(t.activity.curentView instanceof lupa_camera_view);
        assertTrue(t.ecran().contains("Poze rămase luna aceasta: 95"));
        fotografiazaSiDeschidePanoul();
        trimite("Ana", "Magazin Ploiesti", "Aviz 123");
        alerta("Poza a fost trimisă cu succes!");
        // One successful send lowers the count from 95 to 94.
        assertTrue(t.ecran().contains("Poze rămase luna aceasta: 94"));
        List<String> poze = t.server.poze("demo");
        assertEquals(1, poze.size());
        // The server keeps a line per photo; only its leading fields are compared, because a byte
        // count follows them.
        assertTrue(poze.get(0), poze.get(0).startsWith("destinatar=Ana client=Magazin Ploiesti observatii=Aviz 123 octeti="));

        t.inapoi();
        assertTrue(t.activity.curentView instanceof lupa_lista_masini);
        t.apasa("btnMeniu");
        t.apasa("Trimite poze");
        fotografiazaSiDeschidePanoul();
        // The dispatcher sent to last time is filled in again.
        assertEquals("dispecerul de data trecuta", "Ana", ((EditText) t.gaseste("Lupa_camera_view_edit_dispecher")).getText().toString());
    }

    @Test
    public void pozaVerticalaSauOrizontalaIsiPastreazaLaturileLaRezolutiaStandard() throws Exception {
        // the demo account asks for resolution 1: 1200 x 1600 for a 3:4 photo
        aparatulFotografiaza(1200, 1600);
        cameraDinMeniu();
        t.apasa("lupa_camera_view_retake");
        // Width and height stay as taken, so a portrait photo is not turned into landscape or the
        // other way round.
        assertEquals("1200x1600", poza().getWidth() + "x" + poza().getHeight());
        aparatulFotografiaza(1600, 1200);
        t.apasa("lupa_camera_view_retake");
        assertEquals("1600x1200", poza().getWidth() + "x" + poza().getHeight());
    }

    @Test
    public void contulDoarCuPozeIntraDirectLaCameraSiIeseDinAplicatie() {
        t.logare("foto", "foto", "foto123");
        // The photos-only account goes straight to the camera with 3 photos left this month.
        assertTrue(t.activity.curentView instanceof lupa_camera_view);
        assertTrue(t.ecran().contains("Poze rămase luna aceasta: 3"));
        fotografiazaSiDeschidePanoul();
        trimite("Dispecerat", "Service Auto", "");
        alerta("Poza a fost trimisă cu succes!");
        assertTrue(t.ecran().contains("Poze rămase luna aceasta: 2"));
        assertEquals(1, t.server.poze("foto").size());

        // Its exit button finishes the activity rather than opening a car list.
        t.apasa("Ieșire");
        assertTrue(t.activity.isFinishing());
    }

    @Test
    public void dispecerulSiClientulSuntObligatorii() {
        cameraDinMeniu();
        fotografiazaSiDeschidePanoul();
        trimite("", "Magazin Ploiesti", "");
        // The dispatcher is checked before the client, and neither refused send reaches the
        // server.
        alerta("Completați dispecerul!");
        trimite("Ana", "", "");
        alerta("Completați clientul!");
        assertTrue(t.server.poze("demo").isEmpty());
    }

    @Test
    public void oPozaRefuzataDeServerRamanePentruOAltaIncercare() {
        t.logare("foto", "foto", "foto123");
        fotografiazaSiDeschidePanoul();
        // the month's last photos were sent meanwhile from another phone
        t.server.seteazaCont("foto", "pozeMaxLuna", "17");
        trimite("Dispecerat", "Service Auto", "");
        // After the refusal the photo stays on screen for another try, and the server has recorded
        // nothing.
        alerta("Poza nu a putut fi trimisă. Încercați din nou.");
        assertNotNull(poza());
        assertTrue(t.server.poze("foto").isEmpty());
    }

    @Test
    public void faraSetarileDeLaServerFotografiereaSeOpreste() {
        t.logare("demo", "ion", "parola1");
        // Stopped after login, the server cannot give the photo settings, and cancelling the retry
        // leaves both camera buttons disabled.
        t.server.stop();
        t.apasa("btnMeniu");
        t.apasa("Trimite poze");
        assertTrue(t.ecranText(), t.ecran().contains("Nu s-au putut prelua setările pentru poze de la server. Încercați din nou?"));
        t.apasa("Anulează");
        assertFalse(t.gaseste("lupa_camera_view_retake").isEnabled());
        assertFalse(t.gaseste("lupa_camera_view_send").isEnabled());
    }

    @Test
    public void fotografiereaCereSpatiuLiberSiPozeRamaseInLuna() {
        // With 10 MB free, the free-space check refuses the photo first; after raising it to 20 *
        // 1024 = 20480 MB, the quota of 0 refuses it next.
        t.spatiuLiberMB(10);
        t.logare("plin", "radu", "radu123");
        assertTrue(t.ecran().contains("Poze rămase luna aceasta: 0"));
        t.apasa("lupa_camera_view_retake");
        alerta("Spațiu liber insuficient pe telefon pentru a face poze.");
        t.spatiuLiberMB(20 * 1024);
        t.apasa("lupa_camera_view_retake");
        alerta("Ați atins numărul maxim de poze ce pot fi trimise luna aceasta.");
        assertNull("nicio poza facuta", poza());
    }

    @Test
    public void pozeleInterziseDeServerIntorcLaListaSauDelogheazaContulDoarCuPoze() {
        // not remembered, so that no auto-login follows the logout
        t.apasa("login_chk_retine_date");
        assertFalse(((CheckBox) t.gaseste("login_chk_retine_date")).isChecked());
        t.logare("foto", "foto", "foto123");
        fotografiazaSiDeschidePanoul();
        // Photos taken away from the photos-only account log it out to the login view; the same
        // refusal for the dispatcher returns to the car list.
        t.server.seteazaCont("foto", "accPoze", "0");
        trimite("Dispecerat", "Service Auto", "");
        alerta("Contul nu mai are dreptul de a trimite poze.");
        assertTrue(t.activity.curentView + "\n" + t.ecranText(), t.activity.curentView instanceof lupa_login_view);

        t.logare("demo", "ion", "parola1");
        t.server.seteazaCont("demo", "accPoze", "0");
        t.apasa("btnMeniu");
        t.apasa("Trimite poze");
        alerta("Contul nu mai are dreptul de a trimite poze.");
        assertTrue(t.activity.curentView instanceof lupa_lista_masini);
    }
}

/*
 * Robolectric tests of the main car list: state icons per row, refresh with and without the
 * server, reuse of a UIT row, searching, the three detail levels, the HU-GO and e-Transport
 * panels, and the offer of a new version. Rows are found by walking the ListView's drawn children
 * and matching the plate text, and icons are compared through Drawable.ConstantState to tie a
 * row's image to a drawable resource. Each test starts a fresh Telefon and stops it; tests that
 * restart or need a first start set Modul's static flags first, since those keep their values
 * between starts.
 */
package eu.telvivio.lupagps.listaMasini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import eu.telvivio.lupagps.R;
import eu.telvivio.lupagps.Telefon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shared.Modul;

@RunWith(RobolectricTestRunner.class)
public class ListaMasiniTest {
    private Telefon t;

    @Before
    public void porneste() {
        t = new Telefon().porneste();
    }

    @After
    public void opreste() {
        t.opreste();
    }

    /** the state icon of the row of that plate, as the list shows it */
    private Drawable.ConstantState iconita(String nr) {
        // Only rows drawn as children are searched, so a plate scrolled out of view fails with the
        // screen text in the message.
        ListView lista = ((lupa_lista_masini) t.activity.curentView).listaMasini;
        for (int i = 0; i < lista.getChildCount(); i++) {
            View rand = lista.getChildAt(i);
            TextView n = rand.findViewById(R.id.listaMasini_randLista_nr);
            if (n != null && nr.contentEquals(n.getText()))
                return ((ImageView) rand.findViewById(R.id.listaMasini_randLista_imagine)).getDrawable().getConstantState();
        }
        throw new AssertionError("nu se vede randul " + nr + ":\n" + t.ecranText());
    }

    private Drawable.ConstantState desen(int id) {
        // Drawables loaded from the same resource share one ConstantState, which lets assertSame
        // check which resource a row shows.
        return t.activity.getDrawable(id).getConstantState();
    }

    private void meniuLista(String articol) {
        t.apasa("btnMeniuPtLista");
        t.apasa(articol);
    }

    private View harta() {
        return t.gasesteHarta(t.activity.getWindow().getDecorView());
    }

    @Test
    public void listaArataStareaFiecareiMasiniSiSeReimprospateaza() {
        t.logare("demo", "ion", "parola1");
        assertTrue(t.ecranText(), t.ecran().contains("Bucuresti, Piata Unirii"));
        // An orange car icon for a stopped car and an arrow for a moving one.
        assertSame("B-10-LUP stationeaza", desen(R.drawable.l_lista_masina_orange), iconita("B-10-LUP"));
        assertTrue(t.ecran().contains("Viteză: 47 km/h"));
        assertSame("B-20-LUP merge", desen(R.drawable.l_lista_sageata), iconita("B-20-LUP"));

        int cereri = t.server.apeluri("I09");
        meniuLista("Reîmprospătează lista");
        // Refresh asks for the states again, so the I09 call count grows.
        assertTrue("starile se cer din nou", t.server.apeluri("I09") > cereri);
        assertTrue(t.ecranText(), t.ecran().contains("Viteză: 47 km/h"));
    }

    @Test
    public void reimprospatareaFaraServerArataLipsaInternetului() {
        t.logare("demo", "ion", "parola1");
        t.server.stop();
        meniuLista("Reîmprospătează lista");
        // the failed request marks it; the rows show it when the list is drawn again
        meniuLista("Reîmprospătează lista");
        // After the second refresh the row shows the no-internet icon and the address text is
        // gone.
        assertSame(desen(R.drawable.l_no_internet2), iconita("B-10-LUP"));
        assertFalse(t.ecranText(), t.ecran().contains("Bucuresti, Piata Unirii"));
    }

    @Test
    public void randulUITRefolositFaraInternetNuPastreazaMasinaDeDinainte() {
        t.logare("demo", "ion", "parola1");
        t.apasa("btnMeniu");
        t.apasa("Coduri UIT");
        lupa_lista_masini uit = (lupa_lista_masini) t.activity.curentView;
        // The first UIT row is B-10-LUP; its details view is kept so it can be checked after the
        // row is reused.
        View rand = uit.listaMasini.getChildAt(0);
        TextView detalii = rand.findViewById(R.id.listaMasini_randLista_detalii);
        assertEquals("Bucuresti, Piata Unirii", detalii.getText().toString());

        t.server.stop();
        t.inapoi();                // back to the car list, whose states are asked for again with no internet
        // the UIT list scrolled: the row of B-10-LUP is reused for B-20-LUP
        rand = uit.adaptorListaUIT.getView(1, rand, uit.listaMasini);
        assertEquals("B-20-LUP", ((TextView) rand.findViewById(R.id.listaMasini_randLista_nr)).getText().toString());
        // The same details view now holds blank text rather than the address of B-10-LUP, and the
        // holder in the row's tag carries car id 2.
        assertEquals("", detalii.getText().toString());
        assertEquals(2, ((masini_adaptor_UIT.ViewHolderDetaliiMedii) rand.getTag()).getIdMasina());
    }

    @Test
    public void cautareaGasesteDupaNumarSauSoferSiSeInchide() {
        t.logare("demo", "ion", "parola1");
        meniuLista("Caută în listă");
        // "maria" matches a driver and leaves only B-20-LUP in the list.
        t.scrie("txtCautare", "maria");
        t.apasa("btnCautare");
        assertTrue(t.ecranText(), t.ecran().contains("B-20-LUP"));
        assertFalse(t.ecran().contains("B-10-LUP"));

        // "Cj-30" still finds CJ-30-LUP, so plate search ignores case.
        t.scrie("txtCautare", "Cj-30");
        t.apasa("btnCautare");
        assertTrue(t.ecranText(), t.ecran().contains("CJ-30-LUP"));
        assertFalse(t.ecran().contains("B-20-LUP"));

        t.apasa("btnMeniuPtLista");
        assertTrue(t.ecranText(), t.ecran().contains("• Închide căutarea"));
        // While searching, the refresh item is left out of the menu and the close item is marked
        // with •.
        assertFalse("fara reimprospatare in cautare", t.ecran().contains("Reîmprospătează lista"));
        t.apasa("• Închide căutarea");
        assertNull(t.gaseste("txtCautare"));
        assertTrue(t.ecranText(), t.ecran().contains("B-10-LUP"));
    }

    @Test
    public void cautareaGoalaAducInapoiToataLista() {
        t.logare("demo", "ion", "parola1");
        meniuLista("Caută în listă");
        t.scrie("txtCautare", "maria");
        t.apasa("btnCautare");
        assertFalse(t.ecran().contains("B-10-LUP"));
        // A search of a single space brings the whole list back, addresses included.
        t.scrie("txtCautare", " ");
        t.apasa("btnCautare");
        assertTrue(t.ecranText(), t.ecran().contains("B-10-LUP"));
        assertTrue(t.ecran().contains("Bucuresti, Piata Unirii"));
    }

    @Test
    public void nivelulDeDetaliiSeSchimbaSiRamaneLaUrmatoareaPornire() {
        t.logare("demo", "ion", "parola1");
        // 4 cars: maximum details, with a small map in each row
        assertNotNull(harta());
        assertTrue(t.ecran().contains("Sateliți: 9"));

        // Standard drops the row maps and satellite counts but still lists IF-40-LUP, marked "Fără
        // poziții".
        meniuLista("Standard");
        assertNull(harta());
        assertFalse(t.ecran().contains("Sateliți: 9"));
        assertTrue(t.ecranText(), t.ecran().contains("IF-40-LUP"));
        assertTrue(t.ecran().contains("Fără poziții"));
        assertTrue("nesincronizata", t.ecranText().contains("Ultima transmisie: 10:45 "));

        meniuLista("Detalii medii");
        assertNull(harta());
        assertTrue(t.ecranText(), t.ecran().contains("Sateliți: 9"));

        t.opreste();
        // The static flag keeps its value across opreste; it is cleared so the next start logs in
        // by itself and shows the remembered level.
        Modul.amFacutDelogareManuala = false;
        t = new Telefon().porneste();     // remembered: logs in by itself
        assertTrue(t.ecranText(), t.ecran().contains("Sateliți: 9"));
        assertNull(harta());
        t.apasa("btnMeniuPtLista");
        // The menu marks the remembered detail level with •.
        assertTrue(t.ecranText(), t.ecran().contains("• Detalii medii"));
    }

    @Test
    public void panourileHugoSiETransportSeDeschidSiSeInchid() {
        Modul.aInchisMesajulCuEtransport = false;    // a new process
        t.logare("info", "dan", "dan123");
        // Two message dialogs follow this login and are closed before the list is used.
        t.apasa("mesaj_btn_ok");
        t.apasa("mesaj_btn_ok");

        // The HU-GO panel closes with back and leaves the car list on screen.
        t.apasa("listaMasini_randLista_taxaHugo");
        String hugo = "Taxa de drum HU-GO se plateste inainte de intrarea in Ungaria, pentru fiecare camion.";
        assertTrue(t.ecranText(), t.ecran().contains(hugo));
        t.inapoi();
        assertFalse(t.ecran().contains(hugo));
        assertTrue(t.activity.curentView instanceof lupa_lista_masini);

        t.apasa("Informații e-Transport (atingeți pentru detalii)");
        String etransport = "Codurile UIT se declara inainte de plecarea in cursa.";
        assertTrue(t.ecranText(), t.ecran().contains(etransport));
        // Tapping the e-Transport text closes that panel.
        t.apasa(etransport);
        assertFalse(t.ecran().contains(etransport));

        // Closing the banner keeps it hidden even after the detail level changes and the list is
        // redrawn.
        t.apasa("imgInchideDarkMode");
        assertFalse(t.ecran().contains("Informații e-Transport (atingeți pentru detalii)"));
        meniuLista("Standard");
        assertFalse("ramane inchis", t.ecran().contains("Informații e-Transport (atingeți pentru detalii)"));
    }

    @Test
    public void hugoSeArataDoarInRomana() {
        Modul.aInchisMesajulCuEtransport = false;
        // English is chosen before logging in; the HU-GO button is then absent while the
        // e-Transport banner shows in English.
        t.apasa("EN");
        t.logare("info", "dan", "dan123");
        t.apasa("mesaj_btn_ok");
        t.apasa("mesaj_btn_ok");
        assertTrue(t.ecranText(), t.ecran().contains("AR-70-INF"));
        assertNull(t.gaseste("listaMasini_randLista_taxaHugo"));
        assertTrue(t.ecran().contains("e-Transport information (tap for details)"));
    }

    @Test
    public void versiuneaNouaSeOferaDinLista() {
        // The test server reports version 612, which makes the list show the update banner;
        // tapping it sends one intent to the app's store page.
        t.server.seteaza("versiuneCurenta", "612");
        t.logare("demo", "ion", "parola1");
        t.apasa("Este disponibilă o versiune nouă. Atingeți aici pentru actualizare.");
        assertEquals(1, t.intentiTrimise.size());
        assertEquals("https://play.google.com/store/apps/details?id=eu.telvivio.lupagps", String.valueOf(t.intentiTrimise.get(0).getData()));
    }
}

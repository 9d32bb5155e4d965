/*
 * Robolectric tests that drive the app through the Telefon harness and check both the map's
 * markers and what the harness's server stores for an account. The helpers lead to the three
 * places the forms open from: a long press next to the car after zooming in, a searched client
 * shown on the map, and the all-cars map with the sites shown. A stored record is read back as one
 * text that begins with tip, suc, raza and imagine and ends with lat and lon, so the tests check
 * it by prefix or substring. A count of zero I07 calls shows that a rejected form sent nothing.
 */
package eu.telvivio.lupagps.Adaugare_Modificare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import eu.telvivio.lupagps.Telefon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shared.Imagini;
import shared.Modul;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Jobs 26-29: add a client or a POI at a point of the map, edit, delete or route to a client, edit
 * or delete a POI; and the checks of their forms.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientiSiPOITest {
    // B-10-LUP ended the day at Piata Unirii; a point about 20 m north-east of it
    private static final double LAT = 44.42700, LON = 26.10270;

    /**
     * Made fresh for each test; the login is left to each test or helper, since they use different
     * accounts.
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

    /** the car's map, zoomed in as far as adding is offered, then a long press next to the car */
    private void apasaLungLangaMasina() {
        t.logare("demo", "ion", "parola1");
        t.apasa("B-10-LUP");
        // Five zoom-ins, the same count the view-only test uses, so there a missing add item comes
        // from the user's rights and not from the zoom.
        for (int i = 0; i < 5; i++) t.apasa("lupamap_map_zoom_plus");
        t.apasaLungPeHarta(LAT, LON);
    }

    /**
     * Substring match: a check for Benzinarie Otopeni also hits Benzinarie Otopeni DN1, which lets
     * one assertFalse cover both names.
     */
    private boolean areMarker(String nume) {
        for (String m : t.markere()) if (m.contains(nume)) return true;
        return false;
    }

    /** the client search of the car's menu, then the found client shown on the map */
    private void arataClientulCautat(String nume) {
        t.logare("demo", "ion", "parola1");
        t.apasa("B-10-LUP");
        t.apasa("lupa_harta_toate_masinile_meniu");
        t.apasa("Caută client");
        t.scrie("lupa_search_view_query", nume);
        t.apasa("lupa_search_view_search");
        // Tapping the found name and then showing it on the map leaves the Modifică, Rutare and
        // Șterge buttons that the tests press next.
        t.apasa(nume);
        t.apasa("Arată pe hartă");
    }

    private void arataPOIPeHartaToateMasinile() {
        t.logare("demo", "ion", "parola1");
        t.apasa("btnMeniu");
        t.apasa("Toate mașinile pe hartă");
        t.apasa("lupa_harta_toate_masinile_meniu");
        // Turns on the sites, which puts the Benzinarie Otopeni marker on the map for the POI
        // tests.
        t.apasa("Arată șantierele / perimetrele");
    }

    @Test
    public void clientAdaugatLaPunctulApasatSeVedePeHartaSiPeServer() {
        apasaLungLangaMasina();
        t.apasa("Adaugă client");

        t.scrie("lupa_add_edit_clienti_edit_nume", "Client Nou");
        t.scrie("lupa_add_edit_clienti_edit_raza", "250");
        t.scrie("lupa_add_edit_clienti_edit_contact", "Ion Ionescu");
        t.scrie("lupa_add_edit_clienti_edit_tel", "0722123456");
        // Potențial ends up as tipClient=1 in the stored record.
        t.apasa("lupa_add_edit_clienti_edit_tip");
        t.apasa("Potențial");
        t.apasa("Salvează");

        assertTrue(t.markere().toString(), areMarker("Client Nou"));
        String client = t.server.client("demo", "Client Nou");
        assertNotNull(client);
        // Example: tip=1 marks a client, suc=1 the branch, raza=250 the typed radius, and
        // lat=44.427 is LAT as printed; the prefix stops there, so the longitude and any later
        // digits go unchecked.
        assertTrue(client, client.startsWith("tip=1 suc=1 raza=250 imagine=0 tipClient=1 contact=Ion Ionescu telefon=0722123456 lat=44.427"));
    }

    @Test
    public void formularulClientuluiCereDenumireaIarRazaGresitaDevine100() {
        apasaLungLangaMasina();
        t.apasa("Adaugă client");

        // Saving with no name shows the message and makes no I07 call.
        t.apasa("Salvează");
        assertTrue(t.ecranText(), t.ecran().contains("Completați denumirea!"));
        t.apasa("Ok");
        assertEquals(0, t.server.apeluri("I07"));

        t.scrie("lupa_add_edit_clienti_edit_nume", "Client Raza");
        t.scrie("lupa_add_edit_clienti_edit_raza", "abc");
        t.apasa("Salvează");
        String client = t.server.client("demo", "Client Raza");
        assertNotNull(client);
        // The spaces around raza=100 keep a value such as 1000 from passing.
        assertTrue(client, client.contains(" raza=100 "));
    }

    @Test
    public void renuntareaDupaModificariCereConfirmare() {
        apasaLungLangaMasina();
        t.apasa("Adaugă client");
        // untouched: closes at once
        t.apasa("Renunță");
        assertNull(t.gaseste("lupa_add_edit_clienti_titlu"));

        // In this second round, typing a name makes Renunță ask before closing: Nu keeps the form,
        // whose title is still found, and Da closes it without saving.
        t.apasaLungPeHarta(LAT, LON);
        t.apasa("Adaugă client");
        t.scrie("lupa_add_edit_clienti_edit_nume", "Client Abandonat");
        t.apasa("Renunță");
        assertTrue(t.ecranText(), t.ecran().contains("Datele au fost modificate. Renunțați la modificări?"));
        t.apasa("Nu");
        assertNotNull(t.gaseste("lupa_add_edit_clienti_titlu"));
        t.apasa("Renunță");
        t.apasa("Da");
        assertNull(t.gaseste("lupa_add_edit_clienti_titlu"));
        assertNull(t.server.client("demo", "Client Abandonat"));
    }

    @Test
    public void poiAdaugatLaPunctulApasatSeVedePeHartaSiPeServer() {
        apasaLungLangaMasina();
        t.apasa("Adaugă POI");

        t.scrie("lupa_add_edit_poi_edit_nume", "POI Nou");
        t.scrie("lupa_add_edit_poi_edit_raza", "50");
        t.apasa("Salvează");

        assertTrue(t.markere().toString(), areMarker("POI Nou"));
        String poi = t.server.client("demo", "POI Nou");
        assertNotNull(poi);
        // tip=2 marks a POI; the fields after raza are not checked here.
        assertTrue(poi, poi.startsWith("tip=2 suc=1 raza=50 "));
    }

    @Test
    public void poiAdaugatDinMeniulDeJosAlMasiniiStaInLoculMasinii() {
        t.logare("demo", "ion", "parola1");
        t.apasa("B-10-LUP");
        // This POI is made from the bottom menu of the parked car's marker, not from a pressed
        // point.
        t.apasaMarker("staționează");
        t.apasa("Adaugă POI");

        t.scrie("lupa_add_edit_poi_edit_nume", "Parcare Masina");
        t.apasa("Salvează");

        String poi = t.server.client("demo", "Parcare Masina");
        assertNotNull(poi);
        // The pattern is anchored at the end because lat and lon close the record; the expected
        // 44.4268 and 26.1025 are the car's place, not LAT and LON, within 1e-5.
        Matcher m = Pattern.compile("lat=(\\S+) lon=(\\S+)$").matcher(poi);
        assertTrue(poi, m.find());
        assertEquals(44.4268, Double.parseDouble(m.group(1)), 1e-5);
        assertEquals(26.1025, Double.parseDouble(m.group(2)), 1e-5);
    }

    @Test
    public void utilizatorulDoarCuDreptDeVizualizareNuAdauga() {
        // A user who may only view: the long press offers only the radius search of clients.
        t.logare("limita", "ro", "ro123");
        t.apasa("BV-90-LIM");
        for (int i = 0; i < 5; i++) t.apasa("lupamap_map_zoom_plus");
        t.apasaLungPeHarta(45.6429, 25.5889);
        assertTrue(t.ecranText(), t.ecran().contains("Clienți pe o rază de..."));
        assertFalse(t.ecranText(), t.ecran().contains("Adaugă client") || t.ecran().contains("Adaugă POI"));
        // Back closes that menu before the car marker is pressed.
        t.inapoi();

        t.apasaMarker("staționează");
        // The add buttons are found, so they are shown, but they are disabled.
        assertFalse(t.gaseste("Adaugă client").isEnabled());
        assertFalse(t.gaseste("Adaugă POI").isEnabled());
    }

    @Test
    public void poiFaraDenumireNuSeSalveaza() {
        apasaLungLangaMasina();
        t.apasa("Adaugă POI");

        // A name made only of spaces counts as empty and gets the same message.
        t.scrie("lupa_add_edit_poi_edit_nume", "   ");
        t.apasa("Salvează");
        assertTrue(t.ecranText(), t.ecran().contains("Completați denumirea!"));
        t.apasa("Ok");
        assertNotNull(t.gaseste("lupa_add_edit_poi_titlu"));
        assertEquals(0, t.server.apeluri("I07"));
    }

    @Test
    public void clientulModificatIsiSchimbaDenumireaPeHartaSiPeServer() {
        arataClientulCautat("Magazin Ploiesti");

        t.apasa("Modifică");
        // The edit form opens filled with the client's stored contact.
        assertEquals("Elena Dobre", ((TextView) t.gaseste("lupa_add_edit_clienti_edit_contact")).getText().toString());
        t.scrie("lupa_add_edit_clienti_edit_nume", "Magazin Ploiesti Nord");
        t.apasa("Salvează");

        assertTrue(t.markere().toString(), areMarker("Magazin Ploiesti Nord"));
        // The old name finds no record, and the new one keeps the contact, phone and coordinates,
        // so the rename changes the existing record.
        assertNull(t.server.client("demo", "Magazin Ploiesti"));
        String client = t.server.client("demo", "Magazin Ploiesti Nord");
        assertNotNull(client);
        assertTrue(client, client.contains("contact=Elena Dobre telefon=0722000222 lat=44.9419 lon=26.0225"));
    }

    @Test
    public void rutareaSiStergereaClientuluiDeLaMarker() {
        arataClientulCautat("Magazin Ploiesti");

        t.apasa("Rutare");
        // The last intent the harness saw sent; its URI ends with the client's coordinates, the
        // same 44.9419,26.0225 that its record holds.
        Intent navigare = t.intentiTrimise.get(t.intentiTrimise.size() - 1);
        assertTrue(String.valueOf(navigare.getData()), navigare.getData().toString().endsWith("daddr=44.9419,26.0225"));

        t.apasa("Șterge");
        assertTrue(t.ecranText(), t.ecran().contains("Sigur doriți să ștergeți Magazin Ploiesti?"));
        // The first Șterge asks for confirmation and names the client; this second one confirms it
        // in the dialog.
        t.apasa("Șterge");
        assertFalse(t.markere().toString(), areMarker("Magazin Ploiesti"));
        assertNull(t.server.client("demo", "Magazin Ploiesti"));
    }

    @Test
    public void poiModificatSiApoiStersDeLaMarker() {
        arataPOIPeHartaToateMasinile();

        t.apasaMarker("Benzinarie Otopeni");
        t.apasa("Modifică");
        t.scrie("lupa_add_edit_poi_edit_nume", "Benzinarie Otopeni DN1");
        t.apasa("Salvează");
        assertTrue(t.markere().toString(), areMarker("Benzinarie Otopeni DN1"));
        assertNotNull(t.server.client("demo", "Benzinarie Otopeni DN1"));

        t.apasaMarker("Benzinarie Otopeni DN1");
        t.apasa("Șterge");
        assertTrue(t.ecranText(), t.ecran().contains("Sigur doriți să ștergeți Benzinarie Otopeni DN1?"));
        t.apasa("Șterge");
        assertFalse(t.markere().toString(), areMarker("Benzinarie Otopeni"));
        assertNull(t.server.client("demo", "Benzinarie Otopeni DN1"));
    }

    @Test
    public void poiFaraSucursalaCereAlegereaEiLaModificare() {
        // paul sees one car, so his all-cars map opens; Parcare Brasov belongs to no branch (-1)
        t.logare("limita", "paul", "paul123");
        t.apasa("btnMeniu");
        t.apasa("Toate mașinile pe hartă");
        t.apasa("lupa_harta_toate_masinile_meniu");
        t.apasa("Arată POI");

        t.apasaMarker("Parcare Brasov");
        t.apasa("Modifică");
        // Saving the POI unchanged is refused while its branch is -1, and no I07 call is made.
        t.apasa("Salvează");
        assertTrue(t.ecranText(), t.ecran().contains("Selectați sucursala!"));
        t.apasa("Ok");
        assertEquals(0, t.server.apeluri("I07"));

        t.apasa("lupa_add_edit_poi_btn_edit_suc");
        t.apasa("Brasov");
        t.apasa("Salvează");
        String poi = t.server.client("limita", "Parcare Brasov");
        // After Brasov is picked, the record holds suc=8, plus raza=100 and imagine=5, which the
        // test never typed.
        assertTrue(poi, poi.startsWith("tip=2 suc=8 raza=100 imagine=5 "));
    }

    @Test
    public void fiecareIconitaDinAlegereaImaginiiPOIAreAceeasiResursa() {
        // the icon picker offers the ids 1 to 41
        for (int id = 1; id <= 41; id++) {
            // Each id from 1 to 41 must give the same bitmap through its resource lookup and
            // through its image lookup; the failure message names the id.
            BitmapDrawable resursa = (BitmapDrawable) Modul.getDrawable(Imagini.getPoiResourceById(id));
            assertTrue("iconita " + id, resursa.getBitmap().sameAs(((BitmapDrawable) Imagini.getPoiImageById(id)).getBitmap()));
        }
    }
}

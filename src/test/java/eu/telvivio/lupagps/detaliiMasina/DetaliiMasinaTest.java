/*
 * Runs the car details screen against the test server. It opens a car from the list, picks a day
 * in the calendar, shows and hides the route with its stop and client markers, reads the trip
 * summary, and checks live follow with its 20-second recentre. It also covers following a second
 * car or the phone's own GPS, and the position at a chosen hour. Each test starts logged in on the
 * car list. deschide taps the car, waits for the server and returns the details view, whose map
 * managers and fields the tests then inspect. azi and ieri are the date strings the details header
 * shows.
 */
package eu.telvivio.lupagps.detaliiMasina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.NumberPicker;

import eu.telvivio.lupagps.Telefon;
import eu.telvivio.lupagps.listaMasini.lupa_lista_masini;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

/** Jobs 11-16: a car on the map, its route for a day, the trip summary, live follow, a second car, the position at an hour. */
@RunWith(RobolectricTestRunner.class)
public class DetaliiMasinaTest {
    private static final DateTimeFormatter ZI = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    /**
     * Both come from the device clock when the test instance is created, in the header's
     * dd.MM.yyyy form.
     */
    private final String azi = LocalDate.now().format(ZI);
    private final String ieri = LocalDate.now().minusDays(1).format(ZI);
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

    private void apasaInLista(String nrInmatriculare) {
        // A null from gaseste means the plate is not on screen in the current list layout.
        if (t.gaseste(nrInmatriculare) == null) {
            // the rows with mini-maps hold two cars a screen: the standard list shows them all
            t.apasa("btnMeniuPtLista");
            t.apasa("Standard");
        }
        t.apasa(nrInmatriculare);
    }

    private lupa_detalii_masina deschide(String nrInmatriculare) {
        apasaInLista(nrInmatriculare);
        // The wait gives the position request time to answer before the current view is checked.
        t.asteapta(1000);
        // Fails with the screen text if the tap did not reach the details view, for example for a
        // car with no position.
        assertTrue(t.ecranText(), t.activity.curentView instanceof lupa_detalii_masina);
        return (lupa_detalii_masina) t.activity.curentView;
    }

    /** Menu, "Alege data", the day in the calendar (going back month by month), OK */
    private void alegeZiua(LocalDate zi) {
        // Leaves the details view showing the chosen day after OK and a one-second wait.
        t.apasa("Meniu");
        t.apasa("Alege data");
        LocalDate azi = LocalDate.now();
        // The number of presses is the year gap times 12 plus the month difference. From March
        // back to December of the year before this gives 1 × 12 + 3 − 12 = 3 presses; for a day in
        // the current month it gives 0.
        for (int i = 0; i < (azi.getYear() - zi.getYear()) * 12 + azi.getMonthValue() - zi.getMonthValue(); i++)
            t.apasa("prevMonth");
        t.apasa(String.valueOf(zi.getDayOfMonth()));
        t.apasa("lupa_select_data_btn_ok");
        t.asteapta(1000);
    }

    private static void aproape(GeoPoint asteptat, GeoPoint p) {
        // Latitude and longitude are each allowed 1e-4 degrees, about 11 m of latitude.
        assertEquals(asteptat.getLatitude(), p.getLatitude(), 1e-4);
        assertEquals(asteptat.getLongitude(), p.getLongitude(), 1e-4);
    }

    @Test
    public void masinaSeVedePeHartaLaUltimaPozitieSiActualizareaRevineLaEa() {
        lupa_detalii_masina d = deschide("B-10-LUP");
        // The header joins plate, date, time of the last fix and state; today's last fix is 14:20
        // at Piata Unirii.
        assertTrue(t.ecranText(), t.ecranText().contains("B-10-LUP - " + azi + " 14:20:00 (staționează)"));
        assertTrue(t.ecranText().contains("Bucuresti, Piata Unirii"));
        GeoPoint unirii = new GeoPoint(44.4268, 26.1025);
        aproape(unirii, d.map.markerMasina.getLocatie());
        aproape(unirii, d.map.mapView.getMapCenter());

        // the user moves the map away; Refresh asks the server again and centres on the car
        t.tragePeHarta(-150, 200);
        // The drag must move the centre more than 0.001 degrees off the car, or the later recentre
        // would prove nothing.
        assertTrue(Math.abs(d.map.mapView.getMapCenter().getLatitude() - 44.4268) > 0.001);
        t.apasa("Actualizează");
        t.asteapta(1000);
        assertTrue(t.ecranText().contains("B-10-LUP - " + azi + " 14:20:00 (staționează)"));
        aproape(unirii, d.map.mapView.getMapCenter());
    }

    @Test
    public void masinaFaraNicioPozitieNuSeDeschide() {
        apasaInLista("IF-40-LUP");
        t.asteapta(1000);
        assertTrue(t.ecranText(), t.ecranText().contains("Nu există nicio poziție înregistrată pentru această mașină."));
        // A car with no position keeps the list current instead of opening the details view.
        assertTrue(t.activity.curentView instanceof lupa_lista_masini);
    }

    @Test
    public void traseulZileiAleseCuOpririleSiClientiiVizitati() {
        lupa_detalii_masina d = deschide("B-10-LUP");
        alegeZiua(LocalDate.now().minusDays(1));
        // Choosing yesterday moves the header to that day's last fix, 14:30.
        assertTrue(t.ecranText(), t.ecranText().contains("B-10-LUP - " + ieri + " 14:30:00 (staționează)"));

        t.apasa("Traseu");
        t.asteapta(1000);
        assertTrue(t.ecranText(), t.ecran().contains("Poziție"));
        assertTrue(d.map.managerTraseu.traseuVizibil);
        // The route holds the 27 points the server returns for yesterday.
        assertEquals(27, d.map.managerTraseu.nrPuncteTraseu);
        // the start flag, then one flag a stop: Bragadiru, Pitesti, back at Unirii
        List<String> markere = t.markere();
        // One start flag, two stops and the arrival make four stop markers.
        assertEquals(4, d.map.managerMarkerOpriri.items.size());
        for (String oprire : new String[]{"Plecare 07:30\nBucuresti, Piata Unirii", "08:00 - 09:00 (60 min)\nBragadiru",
                "10:40 - 12:30 (110 min)\nPitesti, Centru", "Sosire 14:30\nBucuresti, Piata Unirii"})
            assertTrue(oprire + " lipseste: " + markere, markere.contains(oprire));
        // the client visited at the Pitesti stop, whose bubble opens on a tap
        assertEquals(1, d.map.managerMarkerClientiReadOnly.items.size());
        // The bubble text is the client name followed by its coordinates.
        t.apasaMarker("Client Pitesti");
        assertTrue(t.ecranText(), t.ecranText().contains("Client Pitesti\nN44.8565  E24.8692"));

        // the next presses hide and show it again without asking the server
        int cereri = t.server.apeluri("I03");
        // The button label flips between Traseu and Poziție, which tells whether the route is
        // shown.
        t.apasa("Poziție");
        assertTrue(t.ecran().contains("Traseu"));
        assertFalse(d.map.managerTraseu.traseuVizibil);
        assertFalse(t.markere().contains("08:00 - 09:00 (60 min)\nBragadiru"));
        t.apasa("Traseu");
        assertTrue(t.markere().contains("08:00 - 09:00 (60 min)\nBragadiru"));
        // Equal I03 counts before and after mean hiding and showing reused the route already
        // loaded.
        assertEquals(cereri, t.server.apeluri("I03"));
    }

    @Test
    public void oZiFaraPozitiiRevineLaZiuaCurenta() {
        deschide("B-10-LUP");
        alegeZiua(LocalDate.now().minusDays(5));
        // A day with no positions brings up this notice, and the header returns to today once it
        // is dismissed.
        assertTrue(t.ecranText(), t.ecranText().contains("Nu există poziții pentru data selectată. Se afișează ziua curentă."));
        t.apasa("Ok");
        t.asteapta(500);
        assertTrue(t.ecranText(), t.ecranText().contains("B-10-LUP - " + azi + " 14:20:00 (staționează)"));
    }

    @Test
    public void actualizareaFaraServerCuTraseulAfisatNuLasaEcranulBlocat() {
        deschide("B-10-LUP");
        t.apasa("Traseu");
        t.asteapta(1000);
        // The server stops after the route is shown, so the refresh fails; once Ok is pressed,
        // nothing named lupa_hud may remain on screen.
        t.server.stop();
        t.apasa("Actualizează");
        assertTrue(t.ecranText(), t.ecranText().contains("Nu se poate comunica cu serverul"));
        t.apasa("Ok");
        assertNull(t.gaseste("lupa_hud"));
    }

    @Test
    public void traseulFaraServerNuLasaEcranulBlocat() {
        deschide("B-10-LUP");
        t.server.stop();
        t.apasa("Traseu");
        assertTrue(t.ecranText(), t.ecranText().contains("Nu se poate comunica cu serverul"));
        t.apasa("Ok");
        assertNull(t.gaseste("lupa_hud"));
        // After the failed request the button keeps its Traseu label.
        assertTrue(t.ecran().contains("Traseu"));
    }

    @Test
    public void unTraseuCuPreaPutinePuncteNuSeDeseneazaDoarSeSchimbaEticheta() {
        // CJ-30-LUP has no position today: it shows where it stood yesterday, with no route
        lupa_detalii_masina d = deschide("CJ-30-LUP");
        // Yesterday's position has too few route points, so the tap draws nothing.
        t.apasa("Traseu");
        t.asteapta(1000);
        assertTrue(t.ecranText(), t.ecran().contains("Poziție"));
        // No points are counted and traseuVizibil stays false, yet the label still toggles on each
        // press.
        assertEquals(0, d.map.managerTraseu.nrPuncteTraseu);
        assertFalse(d.map.managerTraseu.traseuVizibil);
        t.apasa("Poziție");
        assertTrue(t.ecranText(), t.ecran().contains("Traseu"));
        t.apasa("Traseu");
        assertTrue(t.ecranText(), t.ecran().contains("Poziție"));
    }

    @Test
    public void rezumatulCalatorieiZilei() {
        deschide("B-10-LUP");
        t.apasa("Meniu");
        t.apasa("Rezumat traseu");
        // Each row is checked on its own, so the message names the missing row and shows the
        // screen.
        for (String rand : new String[]{"Început la: 07:00", "Sfârșit la: 14:20", "Ore de condus: 03:45", "Distanță parcursă: 124.7 km",
                "Consum: 8.1 litri (6.5 %)", "Viteză maximă: 106 km/h", "Sucursală: Bucuresti", "Șofer: Ion Popescu",
                "Marcă: Dacia Logan", "Nr. înmatriculare: B-10-LUP"})
            assertTrue(rand + " lipseste:\n" + t.ecranText(), t.ecranText().contains(rand));
    }

    @Test
    public void urmarireaLiveArataUltimaPozitieSiRecentreazaLaFiecare20Secunde() {
        lupa_detalii_masina d = deschide("B-10-LUP");
        alegeZiua(LocalDate.now().minusDays(1));
        assertTrue(t.ecranText().contains("B-10-LUP - " + ieri + " 14:30:00 (staționează)"));

        t.apasa("Meniu");
        t.apasa("Actualizare automată");
        // Live follow replaces the chosen day with the current position.
        t.asteapta(1000);
        // the live position, not the chosen day's
        assertTrue(t.ecranText(), t.ecranText().contains("B-10-LUP - " + azi + " 14:20:00 (staționează)"));
        // The countdown label must be visible and read as digits followed by " s".
        assertTrue(d.autorefreshlabel.isShown() && d.autorefreshlabel.getText().toString().matches("\\d+ s"));

        t.tragePeHarta(-150, 200);
        assertTrue(Math.abs(d.map.mapView.getMapCenter().getLatitude() - 44.4268) > 0.001);
        // Advancing the main looper by 20 seconds fires the timed refresh, which recentres the map
        // on the car despite the earlier drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        t.asteapta(1000);
        aproape(new GeoPoint(44.4268, 26.1025), d.map.mapView.getMapCenter());

        t.apasa("Meniu");
        // While live follow runs, the menu offers no day choice, and its follow entry carries a
        // leading dot; tapping that entry stops the timer and hides the label.
        assertFalse(t.ecran().contains("Alege data"));
        t.apasa("● Actualizare automată");
        assertFalse(t.ecranText(), d._autorefresh.isStarted());
        assertFalse(d.autorefreshlabel.isShown());
    }

    @Test
    public void urmarireaCuADouaMasina() {
        lupa_detalii_masina d = deschide("B-10-LUP");
        t.apasa("Meniu");
        t.apasa("Mai multe...");
        t.apasa("Urmărește și a doua mașină");
        t.asteapta(1000);
        t.apasa("B-20-LUP");
        t.apasa("Selectează");
        t.asteapta(1000);
        // After picking B-20-LUP the screen shows both headers, each with its own last fix.
        assertTrue(t.ecranText(), t.ecranText().contains("B-10-LUP - " + azi + " 14:20:00"));
        assertTrue(t.ecranText(), t.ecranText().contains("B-20-LUP - " + azi + " 11:05:00"));
        // Following a second car starts the auto-refresh timer.
        assertTrue(d._autorefresh.isStarted());
        aproape(new GeoPoint(44.4390, 25.9980), d._secondCar.getLocatie());
    }

    @Test
    public void aDouaMasinaNuPoateFiAceeasiSauFaraPozitiiIarFaraAlegereNuSeIntamplaNimic() {
        lupa_detalii_masina d = deschide("B-10-LUP");
        t.apasa("Meniu");
        t.apasa("Mai multe...");
        t.apasa("Urmărește și a doua mașină");
        t.asteapta(1000);
        t.apasa("Selectează");
        // With no car chosen, Selectează keeps the chooser open and shows no dialog.
        assertTrue(t.ecran().contains("Selectează"));
        assertFalse(t.ecran().contains("Ok"));

        t.apasa("B-10-LUP");
        t.apasa("Selectează");
        assertTrue(t.ecranText(), t.ecranText().contains("Ați ales aceeași mașină. Selectați altă mașină."));
        t.apasa("Ok");

        t.apasa("IF-40-LUP");
        t.apasa("Selectează");
        assertTrue(t.ecranText(), t.ecranText().contains("Nu există nicio poziție înregistrată pentru această mașină."));
        t.apasa("Ok");
        // After both refusals no timer runs and no second car is set.
        assertFalse(d._autorefresh.isStarted());
        assertNull(d._secondCar);
    }

    private void urmaresteCuTelefonul() {
        // Chooses the phone's own GPS as the second follower; until a fix arrives the screen says
        // "Fără semnal GPS".
        t.apasa("Meniu");
        t.apasa("Mai multe...");
        t.apasa("Urmărește și a doua mașină");
        t.asteapta(1000);
        t.apasa("Telefonul meu (GPS)");
        t.apasa("Selectează");
        assertTrue(t.ecranText(), t.ecranText().contains("Fără semnal GPS"));
    }

    @Test
    public void urmarireaCuTelefonulAsteaptaSemnalulGPS() {
        lupa_detalii_masina d = deschide("B-10-LUP");
        urmaresteCuTelefonul();

        // Feeding a fix removes the notice and places the second marker at it.
        t.gps(44.4350, 26.0150);
        assertFalse(t.ecranText(), t.ecranText().contains("Fără semnal GPS"));
        assertNotNull(d._secondCar);
        aproape(new GeoPoint(44.4350, 26.0150), d._secondCar.getLocatie());
    }

    @Test
    public void urmarireaCuTelefonulPornitaCuGPSulOpritPrimestePozitiaDupaCeGPSulEstePornit() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is off before the details open, so following has to pick up the provider once it is
        // enabled.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        lupa_detalii_masina d = deschide("B-10-LUP");
        urmaresteCuTelefonul();
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        t.gps(44.4350, 26.0150);
        assertFalse(t.ecranText(), t.ecranText().contains("Fără semnal GPS"));
        aproape(new GeoPoint(44.4350, 26.0150), d._secondCar.getLocatie());
    }

    @Test
    public void gpsulPornitDinNouInaintePrimeiPozitiiNuOpresteAplicatia() {
        lupa_detalii_masina d = deschide("B-10-LUP");
        urmaresteCuTelefonul();
        LocationManager lm = (LocationManager) t.activity.getSystemService(Context.LOCATION_SERVICE);
        // GPS goes off and back on before any fix: Ok dismisses what appears while it is off, and
        // the waiting notice must return.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        t.asteapta(500);
        t.apasa("Ok");
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        t.asteapta(500);
        assertTrue(t.ecranText(), t.ecranText().contains("Fără semnal GPS"));

        t.gps(44.4350, 26.0150);
        // A fix after the toggle still reaches the second marker.
        aproape(new GeoPoint(44.4350, 26.0150), d._secondCar.getLocatie());
    }

    @Test
    public void pozitiaMasiniiLaOOraAleasa() {
        deschide("B-10-LUP");
        t.apasa("Meniu");
        t.apasa("Mai multe...");
        t.apasa("Poziția la o anumită oră");
        ((NumberPicker) t.gaseste("hourPicker")).setValue(9);
        ((NumberPicker) t.gaseste("minutePicker")).setValue(0);
        // The hour and minute pickers are set directly, so OK asks for the position at 09:00.
        t.apasa("lupa_select_data_btn_ok");
        t.asteapta(1000);
        // the last position before 09:00, in the bubble of its marker, over the route of the day
        assertTrue(t.ecranText(), t.ecranText().contains(azi + " 08:56:00, 106 km/h"));
        // The bubble also gives the distance to the nearest road and its name.
        assertTrue(t.ecranText().contains("6.3 km de DN1, Bucuresti - Ploiesti"));
        // The route stays shown, since the button now offers Poziție.
        assertTrue(t.ecran().contains("Poziție"));
    }
}

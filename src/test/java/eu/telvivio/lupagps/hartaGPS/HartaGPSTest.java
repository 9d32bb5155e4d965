/*
 * Robolectric tests of the "Unde mă aflu" screen, which shows the phone's GPS position on a map
 * that follows it. Each test logs in and opens that screen from the menu in porneste. Helpers read
 * the map of the first window, look for a marker at a point and compare the map center within
 * 0.001 degrees. The tests feed positions through the Telefon, wait five seconds between fixes,
 * drag the map so it stops following, and switch the GPS provider off through Robolectric's
 * LocationManager shadow.
 */
package eu.telvivio.lupagps.hartaGPS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import eu.telvivio.lupagps.Telefon;
import eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays.ItemizedOverlayWithBubble;
import eu.telvivio.lupagps.listaMasini.lupa_lista_masini;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 36: where am I, the phone's position on a map that follows it. */
@RunWith(RobolectricTestRunner.class)
public class HartaGPSTest {
    private Telefon t;

    @Before
    public void porneste() {
        t = new Telefon().porneste();
        t.logare("demo", "ion", "parola1");
        t.apasa("btnMeniu");
        t.apasa("Unde mă aflu");
    }

    @After
    public void opreste() {
        t.opreste();
    }

    private MapView harta() {
        return t.gasesteHarta(t.ferestre().get(0));
    }

    /** a marker drawn at this point */
    private boolean markerLa(double lat, double lon) {
        // Only ItemizedOverlayWithBubble layers are searched; a point within 1e-6 degrees on both
        // axes counts as a match, which avoids comparing doubles exactly.
        for (Overlay o : harta().getOverlays())
            if (o instanceof ItemizedOverlayWithBubble) {
                ItemizedOverlayWithBubble<?> strat = (ItemizedOverlayWithBubble<?>) o;
                for (int i = 0; i < strat.size(); i++) {
                    GeoPoint p = strat.getItem(i).getPoint();
                    if (Math.abs(p.getLatitude() - lat) < 1e-6 && Math.abs(p.getLongitude() - lon) < 1e-6) return true;
                }
            }
        return false;
    }

    private void centrulEste(double lat, double lon) {
        GeoPoint c = harta().getMapCenter();
        assertEquals(lat, c.getLatitude(), 0.001);
        assertEquals(lon, c.getLongitude(), 0.001);
    }

    @Test
    public void hartaArataPozitiaTelefonuluiSiOUrmeaza() {
        assertTrue(t.activity.curentView instanceof lupa_harta_GPS);
        assertTrue(t.ecran().contains("Fără semnal GPS"));

        t.gps(44.4525, 26.0857);
        assertFalse(t.ecran().contains("Fără semnal GPS"));
        assertTrue(markerLa(44.4525, 26.0857));
        centrulEste(44.4525, 26.0857);

        t.asteapta(5000); // the app asks for a position every 5 s
        t.gps(44.4990, 26.1140);
        assertTrue(markerLa(44.4990, 26.1140));
        // The earlier fix must be gone, so a new position moves the phone's one marker rather than
        // adding a second.
        assertFalse("un singur marker al telefonului", markerLa(44.4525, 26.0857));
        centrulEste(44.4990, 26.1140);

        t.inapoi();
        assertTrue(t.activity.curentView instanceof lupa_lista_masini);
    }

    @Test
    public void dupaMutareaHartiiCentrareaAutomataOReia() {
        t.gps(44.4525, 26.0857);
        // Dragging the map sideways stops it from following the phone and brings up the Centrare
        // automată button.
        t.tragePeHarta(-150, 0);
        assertNotNull(t.gaseste("Centrare automată"));
        t.asteapta(5000);
        t.gps(44.4990, 26.1140);
        assertTrue(markerLa(44.4990, 26.1140));
        // The center stays more than 0.001 degrees of latitude away from the new fix, which shows
        // the map did not follow it.
        assertTrue("harta nu mai urmeaza telefonul", Math.abs(harta().getMapCenter().getLatitude() - 44.4990) > 0.001);

        t.apasa("Centrare automată");
        centrulEste(44.4990, 26.1140);
        // Tapping the button recenters on the latest fix and hides the button again.
        assertTrue(t.gaseste("Centrare automată") == null);
    }

    @Test
    public void gpsOpritInTimpCeHartaEsteDeschisa() {
        t.gps(44.4525, 26.0857);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Turns the GPS provider off in Robolectric's LocationManager shadow while the map is
        // open; the half-second wait lets the app notice before the message is checked.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        t.asteapta(500);
        assertTrue(t.ecranText(), t.ecran().contains("GPS-ul telefonului este oprit. Activați localizarea din setări."));
    }
}

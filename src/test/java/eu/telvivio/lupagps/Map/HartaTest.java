/*
 * These tests cover the map features. They show and hide sites/perimeters and POIs, pick the map
 * type, and check that the automatic type follows the zone. They also exercise a marker manager
 * directly, the long-press tools, and the clients within a radius. Most tests reach the all-cars
 * map from the main menu. Map state is read from the MapView's overlays and from Telefon.markere,
 * which lists every marker layer's titles. Server traffic is checked through the counter of calls
 * per request name.
 */
package eu.telvivio.lupagps.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;

import eu.telvivio.lupagps.Map.Marker.ManagerMarker;
import eu.telvivio.lupagps.Telefon;
import eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.PathOverlay;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import shared.dateHarta;

/**
 * Jobs 22-25 on the maps: POIs and perimeters shown or hidden, the map type (and the automatic one
 * by zone), the long-press tools, the clients within a radius.
 */
@RunWith(RobolectricTestRunner.class)
public class HartaTest {
    private Telefon t;

    @Before
    public void porneste() {
        t = new Telefon().porneste();
    }

    @After
    public void opreste() {
        t.opreste();
    }

    /**
     * Logs in to the demo account and opens the all-cars map from the main menu.
     */
    private void hartaToateMasinile() {
        t.logare("demo", "ion", "parola1");
        t.apasa("btnMeniu");
        t.apasa("Toate mașinile pe hartă");
    }

    /**
     * Opens the map's menu and taps an item in it.
     */
    private void meniuToateMasinile(String articol) {
        t.apasa("lupa_harta_toate_masinile_meniu");
        t.apasa(articol);
    }

    /**
     * Uses the bottom window, the activity, so a dialog on top does not hide the map. Returns null
     * when no shown MapView is there.
     */
    private MapView harta() {
        return t.gasesteHarta(t.ferestre().get(0));
    }

    /**
     * Each perimeter is drawn as a PathOverlay, so counting those counts perimeters.
     */
    private int perimetre() {
        int n = 0;
        for (Overlay o : harta().getOverlays()) if (o instanceof PathOverlay) n++;
        return n;
    }

    /**
     * Matches by substring, so a title that only contains the name still counts.
     */
    private boolean areMarker(String nume) {
        for (String m : t.markere()) if (m.contains(nume)) return true;
        return false;
    }

    /** drags the map until this point is in its middle */
    private void aduInMijloc(double lat, double lon) {
        // The point's pixel is subtracted from the map's middle to get the drag. For a map 1080 px
        // wide with the point at x = 1300, dx = 540 - 1300 = -760, so the finger moves 760 px left
        // and pulls the point into the middle.
        MapView h = harta();
        Point p = h.getProjection().toPixels(new GeoPoint(lat, lon), null);
        t.tragePeHarta(h.getWidth() / 2f - p.x, h.getHeight() / 2f - p.y);
    }

    @Test
    public void santiereleSiPerimetreleSeArataSiSeAscundDinMeniulHartii() {
        hartaToateMasinile();

        // The demo account has two perimeters, drawn alongside the site markers.
        meniuToateMasinile("Arată șantierele / perimetrele");
        assertTrue(t.markere().toString(), areMarker("Benzinarie Otopeni") && areMarker("Parcare Unirii"));
        assertEquals(2, perimetre());

        meniuToateMasinile("Ascunde șantierele / perimetrele");
        assertFalse(t.markere().toString(), areMarker("Benzinarie Otopeni") || areMarker("Parcare Unirii"));
        assertEquals(0, perimetre());

        // in sites / perimeters mode they are fetched again each time
        meniuToateMasinile("Arată șantierele / perimetrele");
        assertTrue(t.markere().toString(), areMarker("Benzinarie Otopeni"));
        assertEquals(2, perimetre());
        assertEquals(2, t.server.apeluri("I04"));
    }

    @Test
    public void faraPerimetrePOIArataDinNouNuSeMaiCerServerului() {
        // On this account there are no perimeters, so hiding and showing POIs again reuses what
        // was fetched: one I04 call in all.
        t.logare("limita", "vlad", "vlad123");
        t.apasa("BV-90-LIM");
        t.apasa("lupa_harta_toate_masinile_meniu");
        t.apasa("Mai multe...");
        t.apasa("Arată POI");
        assertTrue(t.markere().toString(), areMarker("Depozit Brasov"));
        assertEquals(0, perimetre());

        t.apasa("lupa_harta_toate_masinile_meniu");
        t.apasa("Mai multe...");
        t.apasa("Ascunde POI");
        assertFalse(t.markere().toString(), areMarker("Depozit Brasov"));

        t.apasa("lupa_harta_toate_masinile_meniu");
        t.apasa("Mai multe...");
        t.apasa("Arată POI");
        assertTrue(t.markere().toString(), areMarker("Depozit Brasov"));
        assertEquals(1, t.server.apeluri("I04"));
    }

    @Test
    public void tipulHartiiAlesDinMeniuRamaneBifat() {
        hartaToateMasinile();

        meniuToateMasinile("Tip hartă");
        List<String> ecran = t.ecran();
        // The "● " prefix marks the chosen type; Auto is chosen at first.
        assertTrue(ecran.toString(), ecran.contains("● Auto") && ecran.contains("OpenStreetMap") && ecran.contains("OpenTopoMap"));
        t.apasa("OpenTopoMap");
        // Choosing OpenTopoMap caps the zoom at 17.
        assertEquals(17, harta().getMaxZoomLevel());

        // the globe button on the map offers the same choice
        t.apasa("lupamap_map_change");
        ecran = t.ecran();
        // The mark has moved to OpenTopoMap, and Auto is now offered without it.
        assertTrue(ecran.toString(), ecran.contains("● OpenTopoMap") && ecran.contains("Auto"));
    }

    @Test
    public void hartaAutomataUrmeazaZonaIarCeaAleasaNu() {
        hartaToateMasinile();
        // Auto: over Romania the Romania map (1), elsewhere the Europe map (2)
        assertEquals(1, dateHarta.tipHartaUtilizata);

        // Dragging the map's middle out of Romania switches the automatic type to 2, which also
        // caps the zoom at 17.
        aduInMijloc(47.50, 19.04);
        assertEquals(2, dateHarta.tipHartaUtilizata);
        assertEquals(17, harta().getMaxZoomLevel());
        // Dragging back over Romania returns it to 1.
        aduInMijloc(45.65, 25.60);
        assertEquals(1, dateHarta.tipHartaUtilizata);

        meniuToateMasinile("Tip hartă");
        t.apasa("OpenStreetMap");
        // Once a type is chosen from the menu, leaving Romania no longer switches it.
        aduInMijloc(47.50, 19.04);
        assertEquals(1, dateHarta.tipHartaUtilizata);
    }

    /** no screen adds markers to a hidden manager or hides an emptied one: the manager itself */
    @Test
    public void unManagerDeMarkereAscunsSauGolitNuDubleazaStratulSiNuCade() {
        hartaToateMasinile();
        MapView h = harta();
        // The manager is built on the map's own parent, so its layer is the one the map would
        // show.
        ManagerMarker m = new ManagerMarker(h.lupaMapParinte);
        m.addMarker(new ExtendedOverlayItem("A", null, new GeoPoint(45.0, 25.0), h.getContext()));
        m.scoateMarkere();
        // A marker added while the manager is hidden must not put its layer on the map.
        m.addMarker(new ExtendedOverlayItem("B", null, new GeoPoint(45.1, 25.0), h.getContext()));
        assertFalse(h.getOverlays().contains(m.overlays));
        m.arataMarkere();
        // Showing the manager adds its layer exactly once, even after a marker was added while it
        // was hidden.
        assertEquals(1, java.util.Collections.frequency(h.getOverlays(), m.overlays));

        // Hiding an emptied manager and asking for its marker box must not throw; the test passes
        // by reaching its end.
        m.removeAllMarkers();
        m.scoateMarkere();
        m.getMarkerBox();
    }

    @Test
    public void apasareaLungaCopiazaCoordonateleSiTrimiteLaNavigare() {
        hartaToateMasinile();

        // Telefon holds this press for 1500 ms, past the circle the map draws after a long press.
        t.apasaLungPeHarta(44.9, 25.0);
        List<String> ecran = t.ecran();
        // the all-cars map offers no clients or POIs here
        assertFalse(ecran.toString(), ecran.contains("Clienți pe o rază de...") || ecran.contains("Adaugă client"));
        String coordonate = null;
        // The pixel the press lands on converts back with small differences, so the longitude may
        // read as 24.x or 25.x.
        for (String s : ecran) if (s.matches("44\\.9\\d*, 2[45]\\.\\d+")) coordonate = s;
        assertNotNull(ecran.toString(), coordonate);
        assertTrue(ecran.toString(), ecran.contains("Navighează până aici") && ecran.contains("Deschide în Google Maps"));

        // Tapping the coordinates copies them to the clipboard.
        t.apasa(coordonate);
        ClipboardManager clipboard = (ClipboardManager) t.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(coordonate, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Each action closes the long-press menu, so it is opened again before the next tool.
        t.apasaLungPeHarta(44.9, 25.0);
        t.apasa("Navighează până aici");
        Intent navigare = t.intentiTrimise.get(t.intentiTrimise.size() - 1);
        assertTrue(String.valueOf(navigare.getData()), navigare.getData().toString().contains("daddr=44.9"));

        t.apasaLungPeHarta(44.9, 25.0);
        t.apasa("Deschide în Google Maps");
        Intent deschide = t.intentiTrimise.get(t.intentiTrimise.size() - 1);
        assertTrue(String.valueOf(deschide.getData()), deschide.getData().toString().contains("q=44.9"));
    }

    @Test
    public void clientiiPeORazaSeArataSiSeAscund() {
        // Unlike the all-cars map, a single car's map offers the radius search on long press.
        t.logare("demo", "ion", "parola1");
        t.apasa("B-10-LUP");

        t.apasaLungPeHarta(44.435, 26.095);
        // not zoomed in enough to add here: a hint instead
        assertTrue(t.ecranText(), t.ecran().contains("Măriți harta pentru a adăuga clienți sau POI"));
        assertFalse(t.ecranText(), t.ecran().contains("Adaugă client"));
        t.apasa("Clienți pe o rază de...");
        t.apasa("10 km");
        // within 10 km: Depozit Pipera (7.3 km) and Client Popesti (8.3 km), not Service Chitila (12 km)
        assertTrue(t.markere().toString(), areMarker("Depozit Pipera") && areMarker("Client Popesti"));
        assertFalse(t.markere().toString(), areMarker("Service Chitila"));

        // Long-pressing again offers Ascunde clienții, which removes the radius results.
        t.apasaLungPeHarta(44.435, 26.095);
        t.apasa("Ascunde clienții");
        assertFalse(t.markere().toString(), areMarker("Depozit Pipera") || areMarker("Client Popesti"));
    }
}

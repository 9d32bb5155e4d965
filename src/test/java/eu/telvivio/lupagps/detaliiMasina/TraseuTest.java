package eu.telvivio.lupagps.detaliiMasina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import eu.telvivio.lupagps.Telefon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.PathOverlay;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** How the route of the day is drawn on the car's map (Map/traseu/ManagerTraseu): the yellow line, thinned by zoom. */
@RunWith(RobolectricTestRunner.class)
public class TraseuTest {
    private Telefon t;
    private lupa_detalii_masina d;

    @Before
    public void porneste() {
        t = new Telefon().porneste();
        t.logare("demo", "ion", "parola1");
        t.apasa("B-10-LUP");
        t.asteapta(1000);
        d = (lupa_detalii_masina) t.activity.curentView;
        t.apasa("Traseu");
        t.asteapta(1000);
    }

    @After
    public void opreste() {
        t.opreste();
    }

    /** the yellow route lines on the map, each as the points it draws */
    @SuppressWarnings("unchecked")
    private static List<List<GeoPoint>> liniiGalbene(MapView harta) throws ReflectiveOperationException {
        Field puncte = PathOverlay.class.getDeclaredField("mPoints");
        puncte.setAccessible(true);
        List<List<GeoPoint>> linii = new ArrayList<>();
        for (Overlay o : harta.getOverlays())
            if (o instanceof PathOverlay && ((PathOverlay) o).getPaint().getColor() == Color.YELLOW)
                linii.add((List<GeoPoint>) puncte.get(o));
        return linii;
    }

    private List<GeoPoint> liniaLaZoom(int zoom) throws ReflectiveOperationException {
        d.map.mapView.getController().setZoom(zoom);
        t.asteapta(200);
        List<GeoPoint> toate = new ArrayList<>();
        for (List<GeoPoint> l : liniiGalbene(d.map.mapView)) toate.addAll(l);
        return toate;
    }

    @Test
    public void laZoomMicPunctelePreaApropiateSeSar() throws ReflectiveOperationException {
        assertEquals(37, d.map.managerTraseu.nrPuncteTraseu);
        List<GeoPoint> departe = liniaLaZoom(6);
        List<GeoPoint> aproape = liniaLaZoom(10);
        // zoomed out, points under 5 pixels from the last kept one are left out
        assertEquals(37, aproape.size());
        assertTrue(departe.size() + " puncte", departe.size() < 20);
        // the line runs from the end of the day back to its start, which is always kept
        assertEquals(44.4268, departe.get(departe.size() - 1).getLatitude(), 1e-4);
        assertEquals(44.4268, aproape.get(0).getLatitude(), 1e-4);
    }

    @Test
    public void redesenareaSiAscundereaTraseuluiNuLasaLiniiInPlusPeHarta() throws ReflectiveOperationException {
        int zoom = d.map.mapView.getZoomLevel();
        int linii = liniiGalbene(d.map.mapView).size();
        assertTrue(linii > 0);
        // the user zooms out and back: each change draws the line again
        liniaLaZoom(zoom - 2);
        liniaLaZoom(zoom - 1);
        liniaLaZoom(zoom);
        assertEquals(linii, liniiGalbene(d.map.mapView).size());

        t.apasa("Poziție");
        assertEquals(0, liniiGalbene(d.map.mapView).size());
        t.apasa("Traseu");
        assertEquals(linii, liniiGalbene(d.map.mapView).size());
    }
}

package eu.telvivio.lupagps.Map;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import shared.dateHarta;

/**
 * Zona Romaniei pentru tipul de harta "Auto" (fldID 0): peste Romania se foloseste harta
 * dateHarta.IDZonaRomaniaPtAuto, in rest dateHarta.IDZonaEuropaPtAuto.
 */
public class zonaRomania {

    // Dreptunghiul care cuprinde Romania.
    private static final double LAT_SUD = 43.6;
    private static final double LAT_NORD = 48.3;
    private static final double LON_VEST = 20.2;
    private static final double LON_EST = 29.7;

    /** True cand centrul hartii este peste Romania. */
    public static boolean zonaVizibilaPeRomania(MapView mapView) {
        GeoPoint centru = (GeoPoint) mapView.getMapCenter();
        return centru.getLatitude() >= LAT_SUD && centru.getLatitude() <= LAT_NORD
                && centru.getLongitude() >= LON_VEST && centru.getLongitude() <= LON_EST;
    }

    /**
     * Tipul de harta de folosit: cel ales din meniu, iar pentru "Auto" (0) cel al zonei vizibile.
     */
    public static int stebilesteTipHartaLaAuto(MapView mapView) {
        if (dateHarta.tipHartaSelectataDinMeniu != 0)
            return dateHarta.tipHartaSelectataDinMeniu;

        return zonaVizibilaPeRomania(mapView) ? dateHarta.IDZonaRomaniaPtAuto : dateHarta.IDZonaEuropaPtAuto;
    }
}

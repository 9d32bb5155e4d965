package eu.telvivio.lupagps.derulareTraseu;

import eu.telvivio.lupagps.Map.LupaMap;
import eu.telvivio.lupagps.Map.Marker.ManagerMarker;
import eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

import shared.Imagini;

/**
 * Markerele de pornire si oprire ale traseului derulat, plus opririle intalnite in timpul derularii.
 */
public class ManagerOpririDerulare extends ManagerMarker {

    private GeoPoint start;
    private GeoPoint stop;

    public ManagerOpririDerulare(LupaMap lupaMap) {
        super(lupaMap);
    }

    /** Primul si ultimul punct al traseului; steagurile apar la refresh */
    public void setStartStopLocation(GeoPoint start, GeoPoint stop) {
        this.start = start;
        this.stop = stop;
    }

    /** Adauga o oprire gasita in derulare si ii deschide bubble-ul */
    public void add(String titlu, GeoPoint punct) {
        ExtendedOverlayItem item = new ExtendedOverlayItem(titlu, markerHelper.formatLatLong(punct), punct,
                lupaMap.mapView.getContext());
        item.setMarker(Imagini.imgSteagOprire);
        addMarker(item);
        overlays.showBubbleOnItem(items.size() - 1, lupaMap.mapView, false);
        lupaMap.mapView.invalidate();
    }

    /** Sterge opririle adaugate si pune din nou steagurile de pornire si oprire */
    public void refresh() {
        removeAllMarkers();

        if (start == null || stop == null) {
            return;
        }

        ArrayList<ExtendedOverlayItem> steaguri = new ArrayList<ExtendedOverlayItem>();

        ExtendedOverlayItem pornire = new ExtendedOverlayItem(markerHelper.formatLatLong(start), null, start,
                lupaMap.mapView.getContext());
        pornire.setMarker(Imagini.imgSteagPornire);
        steaguri.add(pornire);

        ExtendedOverlayItem oprire = new ExtendedOverlayItem(markerHelper.formatLatLong(stop), null, stop,
                lupaMap.mapView.getContext());
        oprire.setMarker(Imagini.imgSteagOprire);
        steaguri.add(oprire);

        addMarkers(steaguri);
        lupaMap.mapView.invalidate();
    }
}

package eu.telvivio.lupagps.derulareTraseu;

import eu.telvivio.lupagps.Map.LupaMap;
import eu.telvivio.lupagps.Map.Marker.ManagerMarker;
import eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

import shared.Imagini;

/**
 * Markerele clientilor vizitati, in derularea traseului. Markerele sunt in ordinea listei primite, asa ca indexul
 * unui client din lista este si indexul markerului lui.
 */
public class ManagerMarkerClientiDerulare extends ManagerMarker {

    private ArrayList<clsClientDerulare> clienti = new ArrayList<clsClientDerulare>();

    public ManagerMarkerClientiDerulare(LupaMap lupaMap) {
        super(lupaMap);
    }

    /** Pune pe harta clientii dati (inlocuieste lista anterioara) */
    public void adddata(ArrayList<clsClientDerulare> clienti) {
        this.clienti = clienti;
        refresh();
    }

    /** Reface markerele din lista; inchide bubble-ul deschis */
    public void refresh() {
        removeAllMarkers();

        if (clienti.size() == 0) {
            return;
        }

        ArrayList<ExtendedOverlayItem> listaMarkere = new ArrayList<ExtendedOverlayItem>();
        for (int i = 0; i < clienti.size(); i++) {
            clsClientDerulare c = clienti.get(i);
            ExtendedOverlayItem item = new ExtendedOverlayItem(c.Denumire, c.Data, new GeoPoint(c.Latitudine,
                    c.Longitudine), lupaMap.mapView.getContext());
            item.Tag = c;
            item.setMarker(Imagini.imgClientActiv);
            listaMarkere.add(item);
        }

        addMarkers(listaMarkere);
        lupaMap.mapView.invalidate();
    }

    /** Deschide bubble-ul clientului cu indexul dat din lista primita la adddata */
    public void showBobbleForIndex(int index) {
        overlays.showBubbleOnItem(index, lupaMap.mapView, false);
    }
}

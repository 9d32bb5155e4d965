package eu.telvivio.lupagps.Map.Marker;

import eu.telvivio.lupagps.Map.LupaMap;
import eu.telvivio.lupagps.R;
import eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;

import org.osmdroid.util.GeoPoint;

import shared.Modul;

/**
 * Markerul "pozitia masinii la ora" (cautare pozitie la ora); bubble-ul arata mesajul primit de la server.
 */
public class MarkerMasinaLaOra extends ManagerMarker {

	public ExtendedOverlayItem markLaOra;

	public MarkerMasinaLaOra(LupaMap lupaMap, GeoPoint locatie, String mesaj) {
		super(lupaMap);

		markLaOra = new ExtendedOverlayItem(mesaj, null, locatie, lupaMap.mapView.getContext());
		markLaOra.setMarker(Modul.getDrawable(R.drawable.h_marker_cauta_poz));

		addMarker(markLaOra);
		lupaMap.mapView.invalidate();
	}

	/** Scoate markerul de pe harta */
	public void remove() {
		removeAllMarkers();
		lupaMap.mapView.invalidate();
	}

	/** Readauga overlay-ul deasupra celorlalte */
	public void bringToFront() {
		if (overlays == null || !shown) {
			return;
		}
		lupaMap.mapView.getOverlays().remove(overlays);
		lupaMap.mapView.getOverlayManager().add(overlays);
		lupaMap.mapView.invalidate();
	}

	public void showBubble() {
		overlays.showBubbleOnItem(0, lupaMap.mapView, false);
	}

}

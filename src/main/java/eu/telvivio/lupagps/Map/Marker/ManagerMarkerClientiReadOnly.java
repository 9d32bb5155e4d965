package eu.telvivio.lupagps.Map.Marker;

import eu.telvivio.lupagps.Map.LupaMap;
import eu.telvivio.lupagps.Map.traseu.clientReadOnly;
import eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays.DefaultInfoWindow;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Manager ce depoziteaza markerele pentru clienti in modul readonly. Singurul avantaj fata de managerul generic este
 * acela ca afiseaza toti clientii pe un singur label
 */
public class ManagerMarkerClientiReadOnly extends ManagerMarker {

	public ManagerMarkerClientiReadOnly(LupaMap lupaMap) {
		super(lupaMap);
	}

	@Override
	public void tapOnMarker(int index, OverlayItem item) {
		super.tapOnMarker(index, item);

		// Nearby clients are only merged when the base tap opened a bubble, which it does not when
		// freezeLabels is set.
		if (!overlays.getBubble().isOpen()) {
			return;
		}

		String rez = "";

		int markerAdiacent = 0;

		for (int i = 0; i < items.size(); i++) {
			GeoPoint itemPoint = items.get(i).getPoint();
			double distance = lupaMap.mapView.distanceInKM(itemPoint, items.get(index).getPoint());
			// distanceInKM * 1000 gives metres. The tapped marker counts itself, so markerAdiacent
			// > 1 means at least one other client is within 10 m.
			if ((distance * 1000) <= 10) {
				// maximum 10 m de markerul tapped
				rez = rez + (rez.equals("") ? "" : "\n") + ((clientReadOnly) overlays.getItem(i).Tag).textMultiplu;
				markerAdiacent++;
			}
		}

		// The title is replaced only when there are neighbours. Otherwise the bubble keeps its
		// default text.
		rez = rez + "\n" + ((clientReadOnly) item.Tag).NumeMultiplu;
		// afisam toti clientii apropiati pe acelasi label
		if (markerAdiacent > 1) {
			((DefaultInfoWindow) (overlays.getBubble())).setTitle(rez);
		}

	}

}

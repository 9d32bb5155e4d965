package eu.telvivio.lupagps.Map.Marker;

import eu.telvivio.lupagps.Adaugare_Modificare.Clienti.LupaAdaugaClientLaLocatie;
import eu.telvivio.lupagps.Adaugare_Modificare.MeniuJos.LupaClientiPOIMeniuJos;
import eu.telvivio.lupagps.Adaugare_Modificare.POI.LupaAdaugaPOILaLocatie;
import eu.telvivio.lupagps.Map.LupaMap;
import eu.telvivio.lupagps.Map.traseu.opriri;
import eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays.DefaultInfoWindow;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

import shared.Modul;
import shared.clsPOI;

/** Manager ce depoziteaza markerele pentru opririle efectuate in modul playback */
public class ManagerMarkerOpriri extends ManagerMarker {

	public ManagerMarkerOpriri(LupaMap lupaMap) {
		super(lupaMap);
	}

	@Override
	public void tapOnMarker(int index, OverlayItem item) {
		super.tapOnMarker(index, item);

		// asta ca sa inchidem meniu pop din jos
		if (lupaMap.meniuJos != null) {
			lupaMap.removeView(lupaMap.meniuJos);
		}

		if (overlays.getBubble().isOpen()) {
			String rez = "";

			int markerAdiacent = 0;

			for (int i = 0; i < items.size(); i++) {
				GeoPoint itemPoint = items.get(i).getPoint();

				double distance = lupaMap.mapView.distanceInKM(itemPoint, items.get(index).getPoint());
				// The radius is 50 m. The tapped stop counts itself, so at least two stops are
				// needed for a merged label.
				if ((distance * 1000) <= 50) {
					// maximum 50 m de markerul tapped
					rez = rez + (rez.equals("") ? "" : "\n") + items.get(i).getTitle().split("\n")[0];
					markerAdiacent++;
				}
			}

			String[] titleAdresa = items.get(index).getTitle().split("\n");

			rez = rez + "\n" + titleAdresa[titleAdresa.length - 1];
			// afisam toate opririle apropiate pe acelasi label
			if (markerAdiacent > 1) {
				((DefaultInfoWindow) (overlays.getBubble())).setTitle(rez);
			}
		}

		// apoi afisam meniul pentru adaugare client sau POI la locatia opririi
		final GeoPoint point = new GeoPoint(((opriri) item.Tag).Latitudine, ((opriri) item.Tag).Longitudine);

		// This clsPOI only carries the stop coordinates, for placing the menu. The menu is built
		// whether or not the bubble is open.
		clsPOI poi = new clsPOI();
		poi.coordonate = point;

		lupaMap.meniuJos = new LupaClientiPOIMeniuJos(lupaMap, true, poi, new Runnable() {
			@Override
			public void run() {
				// adauga client la locatie
				new LupaAdaugaClientLaLocatie(Modul.parinte.getBaseContext(), null, point, lupaMap.sucursalaCurenta,
						lupaMap);
			}
		}, new Runnable() {
			@Override
			public void run() {
				// adauga POI la locatie
				new LupaAdaugaPOILaLocatie(Modul.parinte.getBaseContext(), point, lupaMap.sucursalaCurenta, lupaMap);
			}
		});
	}

}

/*
 * Client and POI records are kept in a raw list, separate from the marker items. Adding, editing
 * or removing a client changes only that raw list; refresh() then rebuilds every marker from it,
 * so callers must call refresh() before the change shows on the map. Tapping a marker shows its
 * bubble through the base class and, when the company settings allow client acquisition, opens a
 * bottom menu for editing or deleting that client. Deleting calls the web service on a worker
 * thread and posts each UI step back to the main looper.
 */
package eu.telvivio.lupagps.Map.Marker;

import android.os.Handler;

import eu.telvivio.lupagps.Adaugare_Modificare.Clienti.LupaModificaClientLaLocatie;
import eu.telvivio.lupagps.Adaugare_Modificare.MeniuJos.LupaClientiPOIMeniuJos;
import eu.telvivio.lupagps.Map.LupaMap;
import eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

import shared.Imagini;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.clsPOI;
import shared.configFirma;

/** Manager ce depoziteaza markerele pentru clienti / poi-uri. */
public class ManagerMarkerClienti extends ManagerMarker {

	/** Lista in format raw, cu POI-uri */
	public ArrayList<clsPOI> listaRawPoi = new ArrayList<clsPOI>();

	public ManagerMarkerClienti(LupaMap lupaMap) {
		super(lupaMap);
	}

	/**
	 * refresh() removes all markers and then returns early on the now-empty list, so the map ends
	 * up with no client markers.
	 */
	public void reset() {
		listaRawPoi.clear();
		refresh();
	}

	/**
	 * @param poi
	 */
	public void removeClient(clsPOI poi) {
		// Matches on ID with ==, removes only the first match, and leaves the markers unchanged
		// until refresh().
		for (int clientIndex = 0; clientIndex < listaRawPoi.size(); clientIndex++) {
			if (listaRawPoi.get(clientIndex).ID == poi.ID) {
				listaRawPoi.remove(clientIndex);
				break;
			}
		}
	}

	/**
	 * @param poi
	 */
	public void modifyClient(clsPOI poi) {
		// set() keeps the client at the same position, so its marker keeps its index after the
		// next refresh().
		for (int clientIndex = 0; clientIndex < listaRawPoi.size(); clientIndex++) {
			if (listaRawPoi.get(clientIndex).ID == poi.ID) {
				listaRawPoi.set(clientIndex, poi);
				break;
			}
		}
	}

	/**
	 * stergem datele anterioare
	 */
	public void clearClients() {
		// The raw list is emptied, but the markers stay on the map until refresh().
		listaRawPoi.clear();
		if (lupaMap.meniuJos != null) {
			lupaMap.meniuJos.dismiss(true);
		}
	}

	/**
	 * Adaugam clientii in lista raw
	 */
	public void addClients(ArrayList<clsPOI> listaRawPoi) {
		// Unlike addClient, this appends without removing entries that already have the same ID,
		// so duplicates are possible.
		this.listaRawPoi.addAll(listaRawPoi);
	}

	/**
	 * Adaugam un client in lista de raw-poi.
	 * 
	 * @param poi
	 */
	public void addClient(clsPOI poi) {
		// intai stergem eventuala entitate
		for (int i = 0; i < listaRawPoi.size(); i++) {
			// An existing entry with the same ID is removed and the new one is appended, so an
			// updated client moves to the end of the list.
			if (poi.ID == listaRawPoi.get(i).ID) {
				listaRawPoi.remove(i);
				break;
			}
		}

		// dupa care adaugam entitatea
		listaRawPoi.add(poi);
	}

	/** mai sunt clienti afisati */
	public boolean existaClienti() {
		return listaRawPoi.size() > 0;
	}

	/**
	 * atribuie tap manual pe ultimul marker din lista
	 */
	public void tapOnLastmarker() {
		// This index is valid in items only after refresh() has made items mirror listaRawPoi. On
		// an empty list the index is -1, and items.get fails.
		int index = listaRawPoi.size() - 1;
		tapOnMarker(index, items.get(index));
	}

	@Override
	public void tapOnMarker(int index, OverlayItem item) {
		super.tapOnMarker(index, item);

		// asta ca sa inchidem meniu pop din jos
		if (lupaMap.meniuJos != null) {
			lupaMap.removeView(lupaMap.meniuJos);
		}

		// meniul apare doar pentru achizitie clienti
		if (!configFirma.achizClienti || configFirma.accNET || configFirma.readOnly) {
			return;
		}

		// refresh() stores each clsPOI in Tag, so this cast holds for markers built there.
		final clsPOI poi = (clsPOI) ((ExtendedOverlayItem) item).Tag;

		lupaMap.meniuJos = new LupaClientiPOIMeniuJos(lupaMap, false, poi, new Runnable() {
			@Override
			public void run() {
				// modificare client
				new LupaModificaClientLaLocatie(Modul.parinte.getBaseContext(), null, poi, lupaMap);
			}
		}, new Runnable() {
			@Override
			public void run() {
				// eliminare client
				Modul.showAlertBoxWith2Chices(Traducere.traduTextulCuIDul(1040) + " " + poi.denumire + "?",
						Traducere.traduTextulCuIDul(1038), Traducere.traduTextulCuIDul(1010), new Runnable() {

							@Override
							public void run() {
								// utilizatorul este sigur ca vrea sa stearga clientul
								new Thread(new Runnable() {
									@Override
									public void run() {
										// Posts to the main looper run in order: the HUD is shown,
										// then the in-memory removal and refresh (only if the web
										// call succeeded), then the HUD is hidden.
										new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {

											@Override
											public void run() {
												Modul.arataHUD(Modul.parinte, false, null);
											}
										});

										if (WebFunctions.stergePOI(poi)) {
											// stergere in memorie
											new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {

												@Override
												public void run() {
													removeClient(poi);

													refresh();
												}
											});
										}

										new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {

											@Override
											public void run() {
												Modul.ascundeHUD();
											}
										});
									}
								}).start();
							}
						}, null);
			}
		});
	}

	/** face refresh din lista raw la ultimele inregistrari primite */
	public void refresh() {
		// Clearing first stops addMarkers from appending a second copy of every marker to the
		// items list.
		removeAllMarkers();

		if (listaRawPoi.size() == 0) {
			return;
		}

		ArrayList<ExtendedOverlayItem> listaExtendedOverlay = new ArrayList<ExtendedOverlayItem>();

		for (int i = 0; i < listaRawPoi.size(); i++) {
			ExtendedOverlayItem item = new ExtendedOverlayItem(listaRawPoi.get(i).denumire,
					markerHelper.formatLatLong(new GeoPoint(listaRawPoi.get(i).coordonate.getLatitude(), listaRawPoi
							.get(i).coordonate.getLongitude())), new GeoPoint(listaRawPoi.get(i).coordonate
					.getLatitude(), listaRawPoi.get(i).coordonate.getLongitude()), lupaMap.mapView.getContext());

			item.Tag = listaRawPoi.get(i);

			// For any TipClient value other than 0, 1 or 2, setMarker is not called.
			switch (listaRawPoi.get(i).TipClient) {
			case 0:// activ ========================
				item.setMarker(Imagini.imgClientActiv);
				break;
			case 1:// potential ===========================
				item.setMarker(Imagini.imgClientPotential);
				break;
			case 2:// inchis =================================
				item.setMarker(Imagini.imgClientInchis);
				break;
			}

			listaExtendedOverlay.add(item);
		}

		// addMarkers builds the overlay once for the whole list instead of once per client.
		addMarkers(listaExtendedOverlay);
		lupaMap.invalidate();

		// asta ca sa inchidem meniu pop din jos
		if (lupaMap.meniuJos != null) {
			lupaMap.meniuJos.dismiss(true);
		}
	}

}

package eu.telvivio.lupagps.Map.Marker;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import eu.telvivio.lupagps.Adaugare_Modificare.MeniuJos.LupaClientiPOIMeniuJos;
import eu.telvivio.lupagps.Adaugare_Modificare.POI.LupaModificaPOILaLocatie;
import eu.telvivio.lupagps.Map.LupaMap;
import eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

import shared.CSV.CSV;
import shared.CSV.CSVWrapper;
import shared.Imagini;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.clsPOI;
import shared.configFirma;

/**
 * Manager ce depoziteaza markerele pentru punctele de interes (POI) ale sucursalei, incarcate de pe server
 * (I04). In modul santiere / perimetre aceleasi date sunt desenate si de ManagerPerimetru.
 */
public class ManagerMarkerPOI extends ManagerMarker {

	/** Marimea iconitelor POI, trimisa la Modul.resizePuncteDeInteres */
	private static final float DIMENSIUNE_ICONITA = 0.7f;

	/** Lista in format raw, cu POI-uri */
	public ArrayList<clsPOI> listaRawPoi = new ArrayList<clsPOI>();

	public int idMasina;

	/** Cat timp trageDate asteapta raspunsul serverului */
	private boolean seTragDate = false;

	public ManagerMarkerPOI(LupaMap lupaMap, int idMasina) {
		super(lupaMap);
		this.idMasina = idMasina;
	}

	/** au fost incarcate POI-uri */
	public boolean existaPOI() {
		return listaRawPoi.size() > 0;
	}

	/** true cat timp se incarca POI-urile de pe server (trageDate) */
	public boolean inProcesDeTragere() {
		return seTragDate;
	}

	/** POI-urile incarcate (si pentru ManagerPerimetru.Update) */
	public ArrayList<clsPOI> getDate() {
		return listaRawPoi;
	}

	/**
	 * Incarca POI-urile sucursalei (0 = toate) de pe server, pe un fir separat, le pune pe harta si apoi ruleaza
	 * laFinal (poate fi null) pe firul principal. Daca serverul refuza, lista si markerele raman cum erau.
	 */
	public void trageDate(final int idSucursala, final Runnable laFinal) {
		seTragDate = true;
		Modul.arataHUD(Modul.parinte, false, null);

		new Thread(new Runnable() {
			@Override
			public void run() {
				final CSVWrapper raspuns = new CSVWrapper();
				// Information type 1 asks for the sites / perimeters, 0 for the plain POI.
				final boolean rezultat = WebFunctions.incarcaPOIdinSucursala(idSucursala, raspuns,
						configFirma.santiereSauPerimerte ? 1 : 0);

				new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						seTragDate = false;

						if (rezultat) {
							listaRawPoi = genereazaListaPOI(raspuns.csv);
							refresh();
							lupaMap.mapView.invalidate();

							if (laFinal != null) {
								laFinal.run();
							}
						}

						Modul.ascundeHUD();
					}
				});
			}
		}).start();
	}

	/**
	 * POI-urile din raspunsul I04, cate unul pe rand din tabelul 0, cu coloanele T lat, G lon, D denumire,
	 * IMG id imagine, R raza (toleranta, m), S id sucursala, I id.
	 */
	public static ArrayList<clsPOI> genereazaListaPOI(CSV csv) {
		ArrayList<clsPOI> lista = new ArrayList<clsPOI>();

		for (int i = 0; i < csv.getNrLiniiDinTable(0); i++) {
			GeoPoint coordonate = new GeoPoint(Double.valueOf(csv.getDataAtTableLineColumn(0, i, "T")),
					Double.valueOf(csv.getDataAtTableLineColumn(0, i, "G")));

			lista.add(clsPOI.Poi(csv.getDataAtTableLineColumn(0, i, "D"),
					Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "IMG")),
					Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "R")),
					Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "S")),
					Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "I")), coordonate));
		}
		return lista;
	}

	/**
	 * Adaugam un POI in lista raw (inlocuieste POI-ul cu acelasi ID). Harta se actualizeaza la refresh.
	 */
	public void addPOI(clsPOI poi) {
		removePOI(poi);
		listaRawPoi.add(poi);
	}

	/** Inlocuim POI-ul cu acelasi ID. Harta se actualizeaza la refresh. */
	public void modifyPOI(clsPOI poi) {
		for (int i = 0; i < listaRawPoi.size(); i++) {
			if (listaRawPoi.get(i).ID == poi.ID) {
				listaRawPoi.set(i, poi);
				break;
			}
		}
	}

	/** Scoatem POI-ul cu acelasi ID din lista raw. Harta se actualizeaza la refresh. */
	public void removePOI(clsPOI poi) {
		for (int i = 0; i < listaRawPoi.size(); i++) {
			if (listaRawPoi.get(i).ID == poi.ID) {
				listaRawPoi.remove(i);
				break;
			}
		}
	}

	@Override
	public void tapOnMarker(int index, OverlayItem item) {
		super.tapOnMarker(index, item);

		// asta ca sa inchidem meniu pop din jos
		if (lupaMap.meniuJos != null) {
			lupaMap.removeView(lupaMap.meniuJos);
		}

		// meniul apare doar pentru achizitie POI
		if (!configFirma.achizPOI || configFirma.accNET || configFirma.readOnly) {
			return;
		}

		// refresh sets Tag to the clsPOI of each marker.
		final clsPOI poi = (clsPOI) ((ExtendedOverlayItem) item).Tag;

		lupaMap.meniuJos = new LupaClientiPOIMeniuJos(lupaMap, false, poi, new Runnable() {
			@Override
			public void run() {
				// modificare POI
				new LupaModificaPOILaLocatie(Modul.parinte.getBaseContext(), poi, lupaMap);
			}
		}, new Runnable() {
			@Override
			public void run() {
				// eliminare POI
				Modul.showAlertBoxWith2Chices(Traducere.traduTextulCuIDul(1040) + " " + poi.denumire + "?",
						Traducere.traduTextulCuIDul(1038), Traducere.traduTextulCuIDul(1010), new Runnable() {

							@Override
							public void run() {
								new Thread(new Runnable() {
									@Override
									public void run() {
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
													removePOI(poi);

													refresh();
													lupaMap.mapView.invalidate();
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

	/** face refresh din lista raw; markerele raman vizibile */
	public void refresh() {
		removeAllMarkers();

		if (listaRawPoi.size() == 0) {
			return;
		}

		ArrayList<ExtendedOverlayItem> listaExtendedOverlay = new ArrayList<ExtendedOverlayItem>();

		for (int i = 0; i < listaRawPoi.size(); i++) {
			clsPOI poi = listaRawPoi.get(i);
			GeoPoint punct = new GeoPoint(poi.coordonate.getLatitude(), poi.coordonate.getLongitude());

			ExtendedOverlayItem item = new ExtendedOverlayItem(poi.denumire, markerHelper.formatLatLong(punct), punct,
					lupaMap.mapView.getContext());
			item.Tag = poi;

			// Each marker gets its own bitmap, so scaling one marker never changes another.
			Drawable iconita = Imagini.getPoiImageById(poi.idImagine);
			if (iconita instanceof BitmapDrawable) {
				iconita = Modul.resizePuncteDeInteres((BitmapDrawable) iconita, DIMENSIUNE_ICONITA);
			}
			item.setMarker(iconita);

			listaExtendedOverlay.add(item);
		}

		// shown is set first, so addMarkers puts the overlay on the map: the markers are shown again.
		shown = true;
		addMarkers(listaExtendedOverlay);
		setScaleInFunctieDeZoom(lupaMap.mapView.getZoomLevel());

		// asta ca sa inchidem meniu pop din jos
		if (lupaMap.meniuJos != null) {
			lupaMap.meniuJos.dismiss(true);
		}
	}

}

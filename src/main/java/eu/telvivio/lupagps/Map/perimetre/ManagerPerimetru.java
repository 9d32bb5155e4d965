package eu.telvivio.lupagps.Map.perimetre;

import android.graphics.Color;
import android.graphics.Paint;

import eu.telvivio.lupagps.Map.LupaMap;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.PathOverlay;

import shared.Modul;
import shared.clsPOI;

/**
 * Perimetrele (santierele) punctelor de interes: pentru fiecare POI un cerc cu raza toleranta (m) in jurul lui.
 * Folosit cand firma are santiere sau perimetre (configFirma.santiereSauPerimerte). Pe harta se pun doar
 * perimetrele din jurul ecranului, refacute la fiecare zoom / atingere (redraw).
 */
public class ManagerPerimetru {

	/** Numarul de laturi ale poligonului care aproximeaza cercul */
	private static final int NR_PUNCTE_CERC = 48;

	/** Metri pe grad de latitudine */
	private static final double METRI_PE_GRAD = 111320.0;

	/** Ca in ManagerTraseu: un perimetru se deseneaza daca are un punct in ecranul marit de atatea ori */
	private static final double SCARA_ECRAN = 2.0;

	private class perimetru {
		public clsPOI poi;
		public ArrayList<GeoPoint> puncte = new ArrayList<GeoPoint>();
		public PathOverlay overlay;
		public boolean peHarta = false;
	}

	private MapView mapView;
	private ArrayList<perimetru> perimetre = new ArrayList<perimetru>();

	/** Daca perimetrele sunt afisate */
	public boolean arata = false;

	public ManagerPerimetru(LupaMap map) {
		mapView = map.mapView;
	}

	/**
	 * Inlocuieste perimetrele cu cele ale POI-urilor date (cele cu raza 0 nu au perimetru). Daca sunt afisate, se
	 * redeseneaza.
	 */
	public void Update(ArrayList<clsPOI> date) {
		scoateDePeHarta();
		perimetre.clear();

		for (int i = 0; i < date.size(); i++) {
			clsPOI poi = date.get(i);
			if (poi.toleranta <= 0) {
				continue;
			}

			perimetru p = new perimetru();
			p.poi = poi;

			double lat = poi.coordonate.getLatitude();
			double lon = poi.coordonate.getLongitude();
			double razaLat = poi.toleranta / METRI_PE_GRAD;
			double razaLon = poi.toleranta / (METRI_PE_GRAD * Math.cos(Math.toRadians(lat)));

			p.overlay = new PathOverlay(Color.argb(200, 30, 100, 220), mapView.getContext());
			Paint pa = p.overlay.getPaint();
			pa.setStrokeWidth(Modul.DPtoPX(2));
			pa.setPathEffect(null);
			p.overlay.setPaint(pa);

			// The first point is repeated at the end to close the circle.
			for (int k = 0; k <= NR_PUNCTE_CERC; k++) {
				double unghi = 2 * Math.PI * k / NR_PUNCTE_CERC;
				GeoPoint punct = new GeoPoint(lat + razaLat * Math.cos(unghi), lon + razaLon * Math.sin(unghi));
				p.puncte.add(punct);
				p.overlay.addPoint(punct);
			}

			perimetre.add(p);
		}

		redraw();
	}

	public void Arata() {
		arata = true;
		redraw();
	}

	public void Ascunde() {
		arata = false;
		scoateDePeHarta();
		mapView.invalidate();
	}

	/** Pune pe harta doar perimetrele din jurul ecranului curent, sub celelalte overlay-uri */
	public void redraw() {
		scoateDePeHarta();

		if (!arata) {
			return;
		}

		for (int i = 0; i < perimetre.size(); i++) {
			perimetru p = perimetre.get(i);
			// The centre counts too, for a circle larger than the screen around it.
			boolean vizibil = mapView.pointFromGeoPoint(p.poi.coordonate, true, SCARA_ECRAN) != null;
			for (int k = 0; !vizibil && k < p.puncte.size(); k++) {
				vizibil = mapView.pointFromGeoPoint(p.puncte.get(k), true, SCARA_ECRAN) != null;
			}
			if (vizibil) {
				mapView.getOverlays().add(0, p.overlay);
				p.peHarta = true;
			}
		}

		mapView.invalidate();
	}

	private void scoateDePeHarta() {
		for (int i = 0; i < perimetre.size(); i++) {
			if (perimetre.get(i).peHarta) {
				mapView.getOverlays().remove(perimetre.get(i).overlay);
				perimetre.get(i).peHarta = false;
			}
		}
	}
}

package eu.telvivio.lupagps.Map.Marker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import eu.telvivio.lupagps.Map.LupaMap;
import eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

import shared.Modul;
import shared.clsPOI;

/**
 * Manager ce depoziteaza etichetele cu viteza din punctele de depasire a vitezei de pe traseu ("NN km/h").
 * Pe harta se pun doar etichetele de pe ecran, peste zoom-ul ZOOM_MINIM, si doar cele care nu se suprapun.
 */
public class ManagerMarkerPunctDeViteza extends ManagerMarker {

	/** Etichetele apar doar peste acest zoom, ca traseele rosii si portocalii din ManagerTraseu */
	private static final int ZOOM_MINIM = 10;

	/** Distanta minima pe ecran intre doua etichete afisate */
	private static final float DISTANTA_MINIMA_DP = 48;

	/** Toate etichetele traseului, in ordinea punctelor */
	private ArrayList<ExtendedOverlayItem> etichete = new ArrayList<ExtendedOverlayItem>();

	public ManagerMarkerPunctDeViteza(LupaMap lupaMap) {
		super(lupaMap);
	}

	/**
	 * Adaugam un punct de depasire (denumire = textul etichetei). Apare pe harta la urmatorul refresh.
	 */
	public void addPunctDeViteza(clsPOI poi) {
		GeoPoint punct = new GeoPoint(poi.coordonate.getLatitude(), poi.coordonate.getLongitude());
		ExtendedOverlayItem item = new ExtendedOverlayItem(poi.denumire, markerHelper.formatLatLong(punct), punct,
				lupaMap.mapView.getContext());
		item.Tag = poi;
		item.setMarker(eticheta(poi.denumire));
		etichete.add(item);
	}

	/**
	 * Scoate etichetele de pe harta pana la urmatorul arataMarkere. Punctele raman, pentru ca ManagerTraseu le
	 * adauga o singura data (initTraseu).
	 */
	public void reset() {
		shown = false;
		removeAllMarkers();
		lupaMap.mapView.invalidate();
	}

	@Override
	public void arataMarkere() {
		shown = true;
		refresh();
	}

	/** Reface etichetele pentru zona si zoom-ul curent al hartii (apelat la fiecare redesenare a traseului) */
	public void refresh() {
		removeAllMarkers();

		if (!shown || lupaMap.mapView.getZoomLevel() <= ZOOM_MINIM) {
			lupaMap.mapView.invalidate();
			return;
		}

		float distantaMinima = Modul.DPtoPX(DISTANTA_MINIMA_DP);
		ArrayList<ExtendedOverlayItem> vizibile = new ArrayList<ExtendedOverlayItem>();
		ArrayList<Point> pozitiiOcupate = new ArrayList<Point>();

		for (int i = 0; i < etichete.size(); i++) {
			// null when the point is off screen
			Point p = lupaMap.mapView.pointFromGeoPoint(etichete.get(i).getPoint(), true, 1.0);
			if (p == null) {
				continue;
			}

			boolean preaAproape = false;
			for (int j = 0; j < pozitiiOcupate.size(); j++) {
				if (lupaMap.mapView.distance(p, pozitiiOcupate.get(j)) < distantaMinima) {
					preaAproape = true;
					break;
				}
			}

			if (!preaAproape) {
				vizibile.add(etichete.get(i));
				pozitiiOcupate.add(p);
			}
		}

		if (vizibile.size() > 0) {
			addMarkers(vizibile);
		}
		lupaMap.mapView.invalidate();
	}

	/** Eticheta rosie cu textul alb (viteza) */
	private BitmapDrawable eticheta(String text) {
		Paint scris = new Paint(Paint.ANTI_ALIAS_FLAG);
		scris.setColor(Color.WHITE);
		scris.setTypeface(Typeface.DEFAULT_BOLD);
		scris.setTextSize(Modul.DPtoPX(11));

		int margine = (int) Modul.DPtoPX(3);
		Rect limite = new Rect();
		scris.getTextBounds(text, 0, text.length(), limite);

		int latime = Math.max(1, limite.width() + 2 * margine);
		int inaltime = Math.max(1, (int) (scris.descent() - scris.ascent()) + 2 * margine);

		Bitmap imagine = Bitmap.createBitmap(latime, inaltime, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(imagine);

		Paint fundal = new Paint(Paint.ANTI_ALIAS_FLAG);
		fundal.setColor(Color.RED);
		canvas.drawRoundRect(new RectF(0, 0, latime, inaltime), margine, margine, fundal);
		canvas.drawText(text, margine - limite.left, margine - scris.ascent(), scris);

		return new BitmapDrawable(Modul.parinte.getResources(), imagine);
	}

}

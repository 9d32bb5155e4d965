/*
 * Turns a recorded route, a list of points with speed and zone flags, into osmdroid overlays on
 * the map: a yellow base path, red runs where speeding is flagged, two-point orange connectors
 * around each red run, gray runs for zone-flagged points, plus arrow and speed markers. initTraseu
 * builds the colored overlays once, each paired with an index interval, and adds the markers. On
 * every _redraw the yellow path is rebuilt from the current projection and the colored overlays
 * are re-added only when they reach the screen. Stroke widths follow the zoom level and are shared
 * by all overlay lists.
 */
package eu.telvivio.lupagps.Map.traseu;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import eu.telvivio.lupagps.Map.LupaMap;
import eu.telvivio.lupagps.Map.Marker.ManagerMarker;
import eu.telvivio.lupagps.Map.Marker.ManagerMarkerPunctDeViteza;
import eu.telvivio.lupagps.R;
import eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;

import java.util.ArrayList;

import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.PathOverlay;

import shared.CSV.CSV;
import shared.ImageScaleConstants;
import shared.Modul;
import shared.clsPOI;

public class ManagerTraseu {

	/**
	 * Yellow path pieces currently on the map; rebuilt on every _redraw by _redraw_galben, then
	 * extended by _redraw_galben2.
	 */
	private ArrayList<PathOverlay> traseuGalben = new ArrayList<PathOverlay>();
	private ArrayList<PathOverlay> listaTraseeGri = new ArrayList<PathOverlay>();
	private ArrayList<PathOverlay> listaTraseeRosii = new ArrayList<PathOverlay>();
	private ArrayList<PathOverlay> listaTraseePortocalii = new ArrayList<PathOverlay>();
	public clsDetaliiTraseu detaliiTraseu;
	private MapView mapView;
	private ManagerMarker managerMarkerSageti = null;

	/**
	 * Parallel to listaTraseeGri: entry i holds the inclusive point indices of overlay i, so both
	 * lists must always be appended together and in the same order.
	 */
	private ArrayList<interval> intervaleTresauGri = new ArrayList<interval>();
	private ArrayList<interval> intervaleTresauPortocalii = new ArrayList<interval>();
	private ArrayList<interval> intervaleTresauRosii = new ArrayList<interval>();
	/**
	 * Points used for visibility hit tests and for the minimum size of four points; initTraseu
	 * sets it and listaTraseuOriginal to the same list.
	 */
	public ArrayList<punctTraseu> listaTraseuOriginalOriginal = new  ArrayList<punctTraseu>();

	/**
	 * Inclusive start and stop indices into listaTraseuOriginalOriginal for one colored overlay.
	 */
	public class interval {

		public interval(int start, int stop){
			this._start = start;
			this._stop = stop;
		}

		public int _start;
		public int _stop;
	}
	public ArrayList<punctTraseu> listaTraseuOriginal = new  ArrayList<punctTraseu>();
	public ArrayList<punctTraseu> listaTraseuOriginal2 = new  ArrayList<punctTraseu>();

	public boolean traseuVizibil = true;
	public BoundingBoxE6 boundingBox;
	public int latimeZoomMic = (int) Modul.DPtoPX(5);
	public int latimeZoomIntermediar = (int) Modul.DPtoPX(7);
	public int latimeZoomMare = (int) Modul.DPtoPX(11);
	public int nrPuncteTraseu = 0;
	private final double NEW_SCREEN_SCALE_HITBOX = 2.0;
	/**
	 * Width used for newly created yellow overlays; set by actualizeazLatimeaInFunctieDeInaltime
	 * before the yellow path is rebuilt.
	 */
	private int latimeFolosita = latimeZoomMic;
	public ManagerMarkerPunctDeViteza markerPunctDeViteza;

	public ManagerTraseu(LupaMap map) {
		mapView = map.mapView;
		managerMarkerSageti = new ManagerMarker(map);
		markerPunctDeViteza = new ManagerMarkerPunctDeViteza(map);
	}

	public void ascundeSageti() {
		managerMarkerSageti.scoateMarkere();
	}

	public void arataSageti() {
		managerMarkerSageti.arataMarkere();
	}

	/**
	 * The yellow overlays are emptied with clearPath but kept in traseuGalben, so arataTraseu
	 * re-adds empty overlays and the yellow line reappears only after the next _redraw rebuilds
	 * it.
	 */
	public void ascundeTraseu() {
		for (int i = 0; i < traseuGalben.size(); i++) {
			mapView.getOverlays().remove(traseuGalben.get(i));
			traseuGalben.get(i).clearPath();
		}
		managerMarkerSageti.scoateMarkere();
		markerPunctDeViteza.reset();

		ascundeZoneExtra();

		traseuVizibil = false;
		mapView.invalidate();
	}

	public void arataTraseu() {
		traseuVizibil = true;
		mapView.getOverlayManager().addAll(traseuGalben);
		mapView.getOverlayManager().addAll(listaTraseeGri);
		mapView.getOverlayManager().addAll(listaTraseePortocalii);
		mapView.getOverlayManager().addAll(listaTraseeRosii);
		managerMarkerSageti.arataMarkere();
		markerPunctDeViteza.arataMarkere();
	}

	/**
	 * Reads table 0 row by row: G is longitude, T latitude, V speed, and A, S and C are flags
	 * parsed by Modul.stringIntToBool. A non-numeric cell in G, T or V makes valueOf throw
	 * NumberFormatException.
	 */
	public static ArrayList<punctTraseu> convertCSVtoListaPuncteTraseu(CSV csvTraseu) {
		ArrayList<punctTraseu> listaPuncte = new ArrayList<punctTraseu>();

		for (int i = 0; i < csvTraseu.getNrLiniiDinTable(0); i++) {
			punctTraseu pct = new punctTraseu();
			pct.Longitudine = Double.valueOf(csvTraseu.getDataAtTableLineColumn(0, i, "G"));
			pct.Latitudine = Double.valueOf(csvTraseu.getDataAtTableLineColumn(0, i, "T"));
			pct.Viteza = Integer.valueOf(csvTraseu.getDataAtTableLineColumn(0, i, "V"));
			pct.esteDepasireDeViteza = Modul.stringIntToBool(csvTraseu.getDataAtTableLineColumn(0, i, "A"));
			pct.Data = csvTraseu.getDataAtTableLineColumn(0, i, "N");

			pct.ZonaGri = Modul.stringIntToBool(csvTraseu.getDataAtTableLineColumn(0, i, "S"));
			pct.Contact = Modul.stringIntToBool(csvTraseu.getDataAtTableLineColumn(0, i, "C"));

			listaPuncte.add(pct);
		}
		return listaPuncte;
	}

	/**
	 * Adds points start through stop inclusive as integer microdegrees, truncated by the cast; for
	 * example latitude 44.4268 becomes 44426800.
	 */
	public PathOverlay traseuIntreIsiJdeCuloare(int start, int stop, int culoare, ArrayList<punctTraseu> li) {
		PathOverlay p = new PathOverlay(culoare, mapView.getContext());

		for (int i = start; i <= stop; i++) {
			p.addPoint((int) (li.get(i).Latitudine * 1E6), (int) (li.get(i).Longitudine * 1E6));
		}
		return p;
	}

	/**
	 * The colored overlay and interval lists are appended to here, not cleared. The constructor
	 * must already have created both marker managers.
	 */
	public void initTraseu(ArrayList<punctTraseu> listaTraseu, clsDetaliiTraseu detaliiTraseu) {
		this.detaliiTraseu = detaliiTraseu;
		this.listaTraseuOriginal = listaTraseu;
		listaTraseuOriginal2 = null;
		this.listaTraseuOriginalOriginal = listaTraseu;
		PathOverlay p;
		double minX = Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;

		// minX and maxX track latitude and minY and maxY longitude, so the box is built as north,
		// east, south, west.
		for (int i = 0; i < listaTraseu.size(); i++) {
			if (listaTraseu.get(i).Longitudine < minY) {
				minY = listaTraseu.get(i).Longitudine;
			}
			if (listaTraseu.get(i).Longitudine > maxY) {
				maxY = listaTraseu.get(i).Longitudine;
			}
			if (listaTraseu.get(i).Latitudine < minX) {
				minX = listaTraseu.get(i).Latitudine;
			}
			if (listaTraseu.get(i).Latitudine > maxX) {
				maxX = listaTraseu.get(i).Latitudine;
			}
		}
		boundingBox = new BoundingBoxE6(maxX, maxY, minX, minY);

		int orangeColor = Color.argb(255, 255, 127, 0);
		int redColor = Color.RED;
		int start = 0;
		int stop = 0;
		nrPuncteTraseu = listaTraseu.size();

		// Each run of consecutive speeding points becomes one red overlay. For flags on indices 3
		// to 5 of 10 points: start 3, stop 5, orange (2,3) and (5,6), red (3,5). Setting i to stop
		// lets the loop increment land on the first non-speeding point.
		for (int i = 0; i < nrPuncteTraseu; i++) {
			if (nrPuncteTraseu > 1) {
				if (listaTraseu.get(i).esteDepasireDeViteza) {
					start = i;
					while (i < nrPuncteTraseu && listaTraseu.get(i).esteDepasireDeViteza) {
						i++;
					}
					stop = i - 1;

					// Adauga strat portocaliu DUPA*
					if (start > 0) {
						p = traseuIntreIsiJdeCuloare(start - 1, start, orangeColor, listaTraseu);
						listaTraseePortocalii.add(p);
						intervaleTresauPortocalii.add(new interval(start - 1, start));
					}

					// The orange connector after the run is skipped when the run ends on the last
					// point.
					if (stop < nrPuncteTraseu - 1) {
						// Adauga strat portocaliu INAINTE*
						p = traseuIntreIsiJdeCuloare(stop, stop + 1, orangeColor, listaTraseu);
						listaTraseePortocalii.add(p);
						intervaleTresauPortocalii.add(new interval(stop, stop + 1));
					}

					// Adauga strat rosu
					p = traseuIntreIsiJdeCuloare(start, stop, redColor, listaTraseu);
					listaTraseeRosii.add(p);
					intervaleTresauRosii.add(new interval(start, stop));

					i = stop;
				}
			}
		}

		if (nrPuncteTraseu > 0) {
			GeoPoint geoPtMarker;
			clsPOI poi;

			// Every speeding point, not just the start of each run, gets a speed label marker.
			for (int i = 0; i < nrPuncteTraseu; i++) {
				if (listaTraseu.get(i).esteDepasireDeViteza) {
					geoPtMarker = new GeoPoint(listaTraseu.get(i).Latitudine, listaTraseu.get(i).Longitudine);
					poi = clsPOI.Poi(String.valueOf(listaTraseu.get(i).Viteza) + " km/h", 25, 0, 0,
							0, geoPtMarker);
					markerPunctDeViteza.addPunctDeViteza(poi);
				}
			}
		}

		// Scanning starts at index 1, so each gray run gets a connector from the preceding point;
		// unlike red runs, gray runs get no connector after them.
		for (int i = 1; i < nrPuncteTraseu; i++) {
			if (nrPuncteTraseu > 1) {
				if (listaTraseu.get(i).ZonaGri) {
					start = i;
					while (i < nrPuncteTraseu && listaTraseu.get(i).ZonaGri) {
						i++;
					}
					stop = i - 1;

					// Adauga strat gri DUPA*
					if (start > 0) {
						p = traseuIntreIsiJdeCuloare(start - 1, start, Color.GRAY, listaTraseu);
						listaTraseeGri.add(p);
						intervaleTresauGri.add(new interval(start - 1, start));
					}

					// Adauga strat gri
					p = traseuIntreIsiJdeCuloare(start, stop, Color.GRAY, listaTraseu);
					listaTraseeGri.add(p);
					intervaleTresauGri.add(new interval(start, stop));
					i = stop;
				}
			}
		}

		// Adauga marker sageti
		ArrayList<ExtendedOverlayItem> listaSageti = new ArrayList<ExtendedOverlayItem>();
		Drawable imagineSageata = Modul.getDrawable(R.drawable.h_t_sageata);
		// One arrow per roughly 10% of the points, with a step of at least 1: 57 points give a
		// step of 5 and arrows at i = 1, 6, 11 and so on; under 10 points every segment gets one.
		int pasSageti = (int) (nrPuncteTraseu * 0.10);
		if (0 == pasSageti) {
			pasSageti = 1;
		}

		for (int i = 1; i < nrPuncteTraseu; i += pasSageti) {
			// The expression simplifies to 180 minus the degree angle of the vector from point i
			// to point i-1. Travel due east gives 180 − 180 = 0, and due north gives 180 − (−90) =
			// 270.
			float unghi = 360 - (float) (Math.atan2(listaTraseu.get(i - 1).Latitudine
					- listaTraseu.get(i).Latitudine, listaTraseu.get(i - 1).Longitudine
					- listaTraseu.get(i).Longitudine) + (Math.PI / 2) + Math.PI) * 57.29578f + 90;
			// The arrow sits at the midpoint of the segment between point i-1 and point i.
			ExtendedOverlayItem item = new ExtendedOverlayItem(null, null, new GeoPoint(
					(listaTraseu.get(i).Latitudine + listaTraseu.get(i - 1).Latitudine) / 2,
					(listaTraseu.get(i).Longitudine + listaTraseu.get(i - 1).Longitudine) / 2), null);
			item.setMarker(Modul.resizeAndRotate(ImageScaleConstants.SCALARE_SAGEATA_TRASEU,
					ImageScaleConstants.SCALARE_SAGEATA_TRASEU, unghi, (BitmapDrawable) imagineSageata));
			listaSageti.add(item);
		}
		managerMarkerSageti.addMarkers(listaSageti);
		managerMarkerSageti.arataMarkere();
		managerMarkerSageti.freezeLabels = true;

		markerPunctDeViteza.arataMarkere();
		markerPunctDeViteza.freezeLabels = true;
	}

	/**
	 * The width must be updated first, because the yellow rebuild reads latimeFolosita.
	 * _redraw_galben must run before _redraw_galben2, because it alone clears traseuGalben and the
	 * second one appends to it.
	 */
	public void _redraw(int zoom) {
		actualizeazLatimeaInFunctieDeInaltime(zoom);
		_redraw_extra();
		_redraw_galben();
		_redraw_galben2();
		markerPunctDeViteza.refresh();
	}

	/**
	 * An interval counts as visible as soon as one of its points gets a non-null result from
	 * pointFromGeoPoint with the 2.0 hitbox scale; this stops at the first such point.
	 */
	private boolean _redraw_hitTest_interval(interval intrv) {
		for (int i = intrv._start; i <= intrv._stop; i++) {
			Point pInp = mapView.pointFromGeoPoint(listaTraseuOriginalOriginal.get(i).toGeoPoint(), true, NEW_SCREEN_SCALE_HITBOX);
			if (pInp != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * All colored overlays are removed, then only those whose interval reaches the screen are
	 * inserted at index 0. Gray ones are always checked; red and orange ones only when the zoom is
	 * above 10.
	 */
	private void _redraw_extra() {
		if (this.traseuVizibil && this.listaTraseuOriginalOriginal.size() >=4) {
			// Remove all traseele extra (gri*3)
			for (int i = 0; i < this.listaTraseeGri.size(); i++) {
				mapView.getOverlays().remove(this.listaTraseeGri.get(i));
			}
			for (int i = 0; i < this.listaTraseePortocalii.size(); i++) {
				mapView.getOverlays().remove(this.listaTraseePortocalii.get(i));
			}
			for (int i = 0; i < this.listaTraseeRosii.size(); i++) {
				mapView.getOverlays().remove(this.listaTraseeRosii.get(i));
			}

			// cauta gri & testeaz d-ca are p pe ecr = le bag
			for (int i = 0; i < this.intervaleTresauGri.size(); i++) {
				if(_redraw_hitTest_interval(this.intervaleTresauGri.get(i))) {
					mapView.getOverlays().add(0, this.listaTraseeGri.get(i));
				}
			}

			if (mapView.getZoomLevel() > 10) {
				// cauta portocalii & testeaz d-ca are p pe ecr = le bag
				for (int i = 0; i < this.intervaleTresauPortocalii.size(); i++) {
					if(_redraw_hitTest_interval(this.intervaleTresauPortocalii.get(i))) {
						mapView.getOverlays().add(0, this.listaTraseePortocalii.get(i));
					}
				}

				// cauta rosii & testeaz d-ca are p pe ecr = le bag
				for (int i = 0; i < this.intervaleTresauRosii.size(); i++) {
					if(_redraw_hitTest_interval(this.intervaleTresauRosii.get(i))) {
						mapView.getOverlays().add(0, this.listaTraseeRosii.get(i));
					}
				}
			}
		}
	}

	/**
	 * The yellow path is rebuilt from scratch because both the pixel-distance filtering and the
	 * visibility split depend on the current projection.
	 */
	private void _redraw_galben() {
		if (!this.traseuVizibil || this.listaTraseuOriginalOriginal.size() < 4) {
			return;
		}

		//Remove all 
		for (int i = 0; i < this.traseuGalben.size(); i++) {
			this.mapView.getOverlays().remove(this.traseuGalben.get(i));
			this.traseuGalben.get(i).clearPath();
		}
		this.traseuGalben.clear();

		// Filter points out based on distance
		punctTraseu pPrev = this.listaTraseuOriginal.get(this.listaTraseuOriginal.size() - 1);
		ArrayList<punctTraseu> listaTraseu = new ArrayList<punctTraseu>();
		for (int i = this.listaTraseuOriginal.size() - 1; i >= 1; i--) {
			if (this.mapView.distance(this.mapView.mProjection
					.toPixels(new GeoPoint(pPrev.Latitudine, pPrev.Longitudine), null), this.mapView.mProjection
					.toPixels(new GeoPoint(this.listaTraseuOriginal.get(i - 1).Latitudine,
							this.listaTraseuOriginal.get(i - 1).Longitudine), null)) < 5.0) {
				// Ignora ca prea-i in apropiere de cel anterior.
			} else {
				pPrev = this.listaTraseuOriginal.get(i);
				listaTraseu.add(this.listaTraseuOriginal.get(i));
			}
		}

		// Add 1st point
		listaTraseu.add(this.listaTraseuOriginal.get(0));

		// Built from the end of the reversed list, so vector[k] describes listaTraseu[size-1-k],
		// which puts it back in forward route order.
		ArrayList<Boolean> vector = new ArrayList<Boolean>();
		if (this.mapView.getProjection() != null) {
			for (int i = listaTraseu.size() - 1; i >= 0; i--) {
				Point pInp = mapView.pointFromGeoPoint(
						new GeoPoint(listaTraseu.get(i).Latitudine, listaTraseu.get(i).Longitudine), true,
						NEW_SCREEN_SCALE_HITBOX);
				if (pInp != null) {
					vector.add(true);
				} else {
					vector.add(false);
				}
			}
		}

		// cancellare intermitenta
		for (int i = 1; vector.size() > 0 && i <= 2; i++) {
			ArrayList<Boolean> vec = new ArrayList<Boolean>();
			vec.add(vector.get(0));
			for (int a = 1; a < listaTraseu.size() - 1; a++) {
				if (vector.get(a)) {
					vec.add(true);
				} else {
					if (!vector.get(a) && (vector.get(a - 1) || vector.get(a + 1))) {
						vec.add(true);
					} else {
						vec.add(false);
					}
				}
			}
			vec.add(vector.get(listaTraseu.size() - 1));
			vector.clear();
			vector = vec;
		}

		PathOverlay p = new PathOverlay(Color.YELLOW, this.mapView.getContext());
		Paint pa = p.getPaint();
		pa.setStrokeWidth(latimeFolosita);
		pa.setPathEffect(null);
		p.setPaint(pa);

		// Each off-screen point closes the current overlay and starts a fresh one with the same
		// width, and that point itself is not drawn. Consecutive off-screen points therefore leave
		// empty overlays in traseuGalben.
		for (int i = 0; i < listaTraseu.size(); i++) {
			if (vector.get((listaTraseu.size() - i) - 1)) {
				p.addPoint(new GeoPoint(listaTraseu.get(i).Latitudine, listaTraseu.get(i).Longitudine));
			} else {
				this.traseuGalben.add(p);
				this.mapView.getOverlays().add(0, p);

				p = new PathOverlay(Color.YELLOW, this.mapView.getContext());
				Paint pp = p.getPaint();
				pp.setStrokeWidth(latimeFolosita);
				pp.setPathEffect(null);
				p.setPaint(pp);
			}
		}

		// The last overlay is added even when it holds no points.
		this.traseuGalben.add(p);
		this.mapView.getOverlays().add(0, p);

		mapView.invalidate();
	}

	/**
	 * Draws the same way as _redraw_galben, but from listaTraseuOriginal2, which initTraseu sets
	 * to null, so this returns early until that list is filled. The four-point threshold still
	 * comes from listaTraseuOriginalOriginal.
	 */
	private void _redraw_galben2() {
		if (!this.traseuVizibil || this.listaTraseuOriginalOriginal.size() < 4) {
			return;
		}
		if (this.listaTraseuOriginal2 == null || this.listaTraseuOriginal2.size() == 0) {
			return;
		}

		// Filter points out based on distance
		punctTraseu pPrev = this.listaTraseuOriginal2.get(this.listaTraseuOriginal2.size() - 1);
		ArrayList<punctTraseu> listaTraseu = new ArrayList<punctTraseu>();
		for (int i = this.listaTraseuOriginal2.size() - 1; i >= 1; i--) {
			if (this.mapView.distance(this.mapView.mProjection
					.toPixels(new GeoPoint(pPrev.Latitudine, pPrev.Longitudine), null), this.mapView.mProjection
					.toPixels(new GeoPoint(this.listaTraseuOriginal2.get(i - 1).Latitudine,
							this.listaTraseuOriginal2.get(i - 1).Longitudine), null)) < 5.0) {
				// Ignora ca prea-i in apropiere de cel anterior.
			} else {
				pPrev = this.listaTraseuOriginal2.get(i);
				listaTraseu.add(this.listaTraseuOriginal2.get(i));
			}
		}

		// Add 1st point
		listaTraseu.add(this.listaTraseuOriginal2.get(0));

		ArrayList<Boolean> vector = new ArrayList<Boolean>();
		if (this.mapView.getProjection() != null) {
			for (int i = listaTraseu.size() - 1; i >= 0; i--) {
				Point pInp = mapView.pointFromGeoPoint(
						new GeoPoint(listaTraseu.get(i).Latitudine, listaTraseu.get(i).Longitudine), true,
						NEW_SCREEN_SCALE_HITBOX);
				if (pInp != null) {
					vector.add(true);
				} else {
					vector.add(false);
				}
			}
		}

		// cancellare intermitenta
		for (int i = 1; vector.size() > 0 && i <= 2; i++) {
			ArrayList<Boolean> vec = new ArrayList<Boolean>();
			vec.add(vector.get(0));
			for (int a = 1; a < listaTraseu.size() - 1; a++) {
				if (vector.get(a)) {
					vec.add(true);
				} else {
					if (!vector.get(a) && (vector.get(a - 1) || vector.get(a + 1))) {
						vec.add(true);
					} else {
						vec.add(false);
					}
				}
			}
			vec.add(vector.get(listaTraseu.size() - 1));
			vector.clear();
			vector = vec;
		}

		PathOverlay p = new PathOverlay(Color.YELLOW, this.mapView.getContext());
		Paint pa = p.getPaint();
		pa.setStrokeWidth(latimeFolosita);
		pa.setPathEffect(null);
		p.setPaint(pa);

		for (int i = 0; i < listaTraseu.size(); i++) {
			if (vector.get((listaTraseu.size() - i) - 1)) {
				p.addPoint(new GeoPoint(listaTraseu.get(i).Latitudine, listaTraseu.get(i).Longitudine));
			} else {
				this.traseuGalben.add(p);
				this.mapView.getOverlays().add(0, p);

				p = new PathOverlay(Color.YELLOW, this.mapView.getContext());
				Paint pp = p.getPaint();
				pp.setStrokeWidth(latimeFolosita);
				pp.setPathEffect(null);
				p.setPaint(pp);
			}
		}

		this.traseuGalben.add(p);
		this.mapView.getOverlays().add(0, p);

		mapView.invalidate();
	}

	public void ascundeZoneExtra() {
		for (int i = 0; i < listaTraseeGri.size(); i++) {
			mapView.getOverlayManager().remove(listaTraseeGri.get(i));
		}

		for (int i = 0; i < listaTraseePortocalii.size(); i++) {
			mapView.getOverlayManager().remove(listaTraseePortocalii.get(i));
		}

		for (int i = 0; i < listaTraseeRosii.size(); i++) {
			mapView.getOverlayManager().remove(listaTraseeRosii.get(i));
		}
	}

	public void arataZoneExtra() {
		mapView.getOverlayManager().addAll(listaTraseeGri);
		mapView.getOverlayManager().addAll(listaTraseePortocalii);
		mapView.getOverlayManager().addAll(listaTraseeRosii);
	}

	/**
	 * Zoom 13 and below uses 5 dp, 14 and 15 use 7 dp, and 16 and above use 11 dp. The width is
	 * applied to every existing overlay list and stored for the yellow overlays created later.
	 */
	public void actualizeazLatimeaInFunctieDeInaltime(int zoom) {
		int latime = this.latimeZoomMic;
		if (zoom > 13) {
			latime = this.latimeZoomIntermediar;
		}
		if (zoom > 15) {
			latime = this.latimeZoomMare;
		}
		latimeFolosita = latime;

		for (int i = 0; i < this.traseuGalben.size(); i++) {
			this.traseuGalben.get(i).getPaint().setStrokeWidth(latime);
		}

		for (int i = 0; i < this.listaTraseeRosii.size(); i++) {
			this.listaTraseeRosii.get(i).getPaint().setStrokeWidth(latime);
		}
		for (int i = 0; i < this.listaTraseePortocalii.size(); i++) {
			this.listaTraseePortocalii.get(i).getPaint().setStrokeWidth(latime);
		}
		for (int i = 0; i < this.listaTraseeGri.size(); i++) {
			this.listaTraseeGri.get(i).getPaint().setStrokeWidth(latime);
		}
	}
}

package eu.telvivio.lupagps.Map.Marker;

import eu.telvivio.lupagps.Map.LupaMap;
import eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;
import eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays.ItemizedOverlayWithBubble;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

import shared.Modul;

/**
 * Clasa de baza de functionalitate a manager-ului de markere. Markerele sunt adaugate pe harta printr-un singur
 * overlay, care este refacut la fiecare modificare a listei de markere.
 */
public class ManagerMarker extends ResponderToTaps {

	/**
	 * Clasa ce depoziteaza functionalitati specifice, cum ar fi formatarea unui string in forma de (NS) lat (NS) long
	 */
	public static class markerHelper {

		/**
		 * The hemisphere letter comes from the sign, so exactly 0 gets "S" or "V". The two values
		 * are separated by two spaces.
		 */
		public static String formatLatLong(GeoPoint gp) {
			return (gp.getLatitude() > 0 ? "N" : "S") + Modul.ABS(Modul.roundOff(gp.getLatitude(), 4)) + "  "
					+ (gp.getLongitude() > 0 ? "E" : "V") + Modul.ABS(Modul.roundOff(gp.getLongitude(), 4));
		}

	}

	/**
	 * This is the single overlay over items, rebuilt on every change to the list. It is null after
	 * removeAllMarkers until markers are added again.
	 */
	public ItemizedOverlayWithBubble<ExtendedOverlayItem> overlays;

	/** Lista cu markere */
	public ArrayList<ExtendedOverlayItem> items = new ArrayList<ExtendedOverlayItem>();

	/** Harta in care se adauga overlayurile */
	public LupaMap lupaMap;

	/**
	 * Referinta argumentele tap-urilor concrete. Obiectul in sine si metodele lui sunt prezente in cadrul clasei
	 * principale care utilizeaza managerul de markerele
	 */
	public tapManager tapMan = null;

	/** Daca markerele au label-uri permanente */
	public boolean freezeLabels = false;

	/** Daca markerele sunt vizibile sau nu, in acea eventualitate se face un add sau un remove pe overlay manager */
	public boolean shown = true;

	/** Setam referinta catre harta in cadrul careia va fi afisat managerul de markere */
	public ManagerMarker(LupaMap lupaMap) {
		this.lupaMap = lupaMap;

		// The overlay is created over items here but is not added to the map. shown still starts
		// as true, so arataMarkere does nothing until scoateMarkere has run.
		overlays = new ItemizedOverlayWithBubble<ExtendedOverlayItem>(this.lupaMap.mapView.getContext(), items,
				this.lupaMap.mapView, null, this, new Runnable() {
					@Override
					public void run() {
						// asta ca sa inchidem meniu pop din jos
						if (ManagerMarker.this.lupaMap.meniuJos != null) {
							ManagerMarker.this.lupaMap.meniuJos.dismiss(true);
						}
					}
				}, 0);
	}

	/** arata markerele deja adaugate. daca nu mai ai markerii trebuie repopulata ItemizedOverlays s */
	public void arataMarkere() {
		// The flag keeps the overlay from being added to the overlay manager twice.
		if (shown) {
			return;
		}
		shown = true;
		lupaMap.mapView.getOverlayManager().add(overlays);
	}

	/** ascundem dar nu stergem markerele */
	public void scoateMarkere() {
		if (!shown) {
			return;
		}
		shown = false;
		// The bubble is closed first so no label stays open over hidden markers.
		this.hideLabels();
		lupaMap.mapView.getOverlayManager().remove(overlays);
	}

	/**
	 * Adaugam un singur marker pe harta
	 * 
	 * @param newOverlay
	 */
	public void addMarker(ExtendedOverlayItem newOverlay) {
		// The old overlay is detached before a new one over the same items list is built and
		// attached (only while shown; arataMarkere attaches it otherwise), so only one marker
		// overlay is ever on the map.
		if (overlays != null) {
			lupaMap.mapView.getOverlays().remove(overlays);
		}
		overlays = null;

		// Centering the hotspot puts the middle of the icon on the point.
		newOverlay.setMarkerHotspot(OverlayItem.HotspotPlace.CENTER);
		this.items.add(newOverlay);

		overlays = new ItemizedOverlayWithBubble<ExtendedOverlayItem>(lupaMap.mapView.getContext(), this.items,
				lupaMap.mapView, null, this, new Runnable() {
					@Override
					public void run() {
						// asta ca sa inchidem meniu pop din jos
						if (lupaMap.meniuJos != null) {
							lupaMap.meniuJos.dismiss(true);
						}
					}
				}, 0);

		if (shown) {
			lupaMap.mapView.getOverlayManager().add(overlays);
		}
	}

	/**
	 * Adaugam o lista intreaga de markere pe harta
	 * 
	 * @param listaMarkere
	 */
	public void addMarkers(List<ExtendedOverlayItem> listaMarkere) {
		if (overlays != null) {
			lupaMap.mapView.getOverlays().remove(overlays);
		}
		overlays = null;

		// Markers are appended to the existing items. Call removeAllMarkers first to replace them.
		for (int i = 0; i < listaMarkere.size(); i++) {
			listaMarkere.get(i).setMarkerHotspot(OverlayItem.HotspotPlace.CENTER);
			this.items.add(listaMarkere.get(i));
		}

		overlays = new ItemizedOverlayWithBubble<ExtendedOverlayItem>(lupaMap.mapView.getContext(), this.items,
				lupaMap.mapView, null, this, new Runnable() {
					@Override
					public void run() {
						// asta ca sa inchidem meniu pop din jos
						if (lupaMap.meniuJos != null) {
							lupaMap.meniuJos.dismiss(true);
						}
					}
				}, 0);

		if (shown) {
			lupaMap.mapView.getOverlayManager().add(overlays);
		}
	}

	/**
	 * Removes pinned icon
	 */
	public void removeMarker(ExtendedOverlayItem pinnedIcon) {
		if (overlays != null) {
			lupaMap.mapView.getOverlays().remove(overlays);
		}
		overlays = null;

		// If the item is not in the list, the list stays the same but the overlay is still
		// rebuilt.
		this.items.remove(pinnedIcon);

		overlays = new ItemizedOverlayWithBubble<ExtendedOverlayItem>(lupaMap.mapView.getContext(), this.items,
				lupaMap.mapView, null, this, new Runnable() {
					@Override
					public void run() {
						// asta ca sa inchidem meniu pop din jos
						if (lupaMap.meniuJos != null) {
							lupaMap.meniuJos.dismiss(true);
						}
					}
				}, 0);

		if (shown) {
			lupaMap.mapView.getOverlayManager().add(overlays);
		}
	}

	/**
	 * Removes pinned icon
	 */
	public void removeMarker(int index) {
		if (overlays != null) {
			lupaMap.mapView.getOverlays().remove(overlays);
		}
		overlays = null;

		// An index out of range throws here, after overlays has already been set to null.
		this.items.remove(index);

		overlays = new ItemizedOverlayWithBubble<ExtendedOverlayItem>(lupaMap.mapView.getContext(), this.items,
				lupaMap.mapView, null, this, new Runnable() {
					@Override
					public void run() {
						// asta ca sa inchidem meniu pop din jos
						if (lupaMap.meniuJos != null) {
							lupaMap.meniuJos.dismiss(true);
						}
					}
				}, 0);

		if (shown) {
			lupaMap.mapView.getOverlayManager().add(overlays);
		}
	}

	public void removeAllMarkers() {
		// With no overlay there is nothing to clear, and items is left as it is.
		if (overlays == null) {
			return;
		}

		overlays.hideBubble();

		if (overlays != null) {
			lupaMap.mapView.getOverlays().remove(overlays);
		}
		// From here overlays is null. The tap handlers dereference it, but taps only come from an
		// overlay on the map.
		overlays = null;
		this.items.clear();
	}

	public void setScaleInFunctieDeZoom(float currentZoomlevel) {
		for (int i = 0; i < items.size(); i++) {
			items.get(i).setScale(currentZoomlevel);
		}
	}

	public void hideLabels() {
		// null after removeAllMarkers: no bubble to hide
		if (this.overlays != null) {
			this.overlays.hideBubble();
		}
	}

	@Override
	public void tapOnMarker(int index, OverlayItem item) {
		// With freezeLabels set, the bubble is not moved to the tapped marker.
		if (!freezeLabels) {
			overlays.hideBubble();
			overlays.showBubbleOnItem(index, lupaMap.mapView, false);
		}
		if (tapMan != null) {
			tapMan.tapOnMarker(index, (ExtendedOverlayItem) item);
		}
	}

	@Override
	public void longTapOnMarker(int index, OverlayItem item) {
		if (tapMan != null) {
			tapMan.longTapOnMarker(index, (ExtendedOverlayItem) item);
		}
	}

	public void tapOnLabel() {
		// asta ca sa inchidem meniu pop din jos
		if (lupaMap.meniuJos != null) {
			lupaMap.meniuJos.dismiss(true);
		}

	}

	/**
	 * @return the {@link BoundingBoxE6} that delimits all the markers
	 */
	public BoundingBoxE6 getMarkerBox() {
		// These are sentinel extremes. With no markers (or no overlay, after removeAllMarkers)
		// they are passed to the box unchanged.
		double LatMin = Double.MAX_VALUE;
		double LonMin = Double.MAX_VALUE;
		double LatMax = -Double.MAX_VALUE;
		double LonMax = -Double.MAX_VALUE;

		for (int i = 0; this.overlays != null && i < this.overlays.size(); i++) {
			if (this.overlays.getItem(i).getPoint().getLongitude() < LonMin) {
				LonMin = this.overlays.getItem(i).getPoint().getLongitude();
			}

			if (this.overlays.getItem(i).getPoint().getLongitude() > LonMax) {
				LonMax = this.overlays.getItem(i).getPoint().getLongitude();
			}

			if (this.overlays.getItem(i).getPoint().getLatitude() < LatMin) {
				LatMin = this.overlays.getItem(i).getPoint().getLatitude();
			}

			if (this.overlays.getItem(i).getPoint().getLatitude() > LatMax) {
				LatMax = this.overlays.getItem(i).getPoint().getLatitude();
			}
		}

		// The BoundingBoxE6 arguments go in the order north, east, south, west.
		return new BoundingBoxE6(LatMax, LonMax, LatMin, LonMin);
	}

}

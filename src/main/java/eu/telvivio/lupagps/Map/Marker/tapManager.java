package eu.telvivio.lupagps.Map.Marker;

import eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;

/**
 * Actiunile concrete la atingerea markerelor, date de ecranul care foloseste managerul de markere
 * (ManagerMarker.tapMan).
 */
public interface tapManager {

	/** Called by ManagerMarker.tapOnMarker after the bubble has been handled. */
	void tapOnMarker(int index, ExtendedOverlayItem item);

	/** Called by ManagerMarker.longTapOnMarker. */
	void longTapOnMarker(int index, ExtendedOverlayItem item);
}

package eu.telvivio.lupagps.Map.Marker;

import org.osmdroid.views.overlay.OverlayItem;

/**
 * Primeste atingerile pe markerele unui ItemizedOverlayWithBubble (al 5-lea argument al
 * constructorului). Baza lui ManagerMarker.
 */
public abstract class ResponderToTaps {

	/** Called by ItemizedOverlayWithBubble when a marker is tapped; index is the item's position in the overlay. */
	public abstract void tapOnMarker(int index, OverlayItem item);

	/** Called by ItemizedOverlayWithBubble on a long press on a marker; index is the item's position in the overlay. */
	public abstract void longTapOnMarker(int index, OverlayItem item);

	/** Called by ItemizedOverlayWithBubble when the open bubble (label) is tapped. */
	public abstract void tapOnLabel();
}

// The app's bundled copy of osmbonuspack's ExtendedOverlayItem (the bundled package is missing from the tree):
// a marker whose title can change and whose icon is scaled with the map's zoom level.
package eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays;

import android.content.Context;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

public class ExtendedOverlayItem extends OverlayItem {

	/** Icon size factor, set by setScale. */
	float mScale = 1f;

	public ExtendedOverlayItem(String aTitle, String aDescription, GeoPoint aGeoPoint, Context context) {
		super(aTitle, aDescription, aGeoPoint);
	}

	public void setTitle(String aTitle) {
		mTitle = aTitle;
	}

	/**
	 * Icons are full size from zoom level 16 up and shrink linearly below it, down to half size from
	 * level 8 down.
	 */
	public void setScale(float zoomLevel) {
		mScale = Math.max(0.5f, Math.min(1f, zoomLevel / 16f));
	}
}

// The app's bundled copy of osmbonuspack's InfoWindow (the bundled package is missing from the tree): a view
// inflated from a layout and laid on the MapView above a marker while it is open. A tap on it runs the action
// its overlay set (the overlay passes it on as a label tap).
package eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays;

import android.view.LayoutInflater;
import android.view.View;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;

public abstract class InfoWindow {

	/**
	 * False: tapping a marker closes the bubbles open on the map's other marker overlays first, so a tap
	 * shows one label. True: those bubbles stay open (two-car following shows both cars' labels).
	 */
	public static boolean ignoreMultiplaLabels = false;

	protected View mView;
	protected MapView mMapView;
	protected boolean mIsVisible = false;

	/** Run when the open bubble is tapped; set by the overlay that owns the bubble. */
	Runnable laTap;

	public InfoWindow(int layoutResId, MapView mapView) {
		mMapView = mapView;
		mView = LayoutInflater.from(mapView.getContext()).inflate(layoutResId, mapView, false);
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (laTap != null) {
					laTap.run();
				}
			}
		});
	}

	/** Shows the bubble for the item, its bottom centre offset by (offsetX, offsetY) pixels from the point. */
	public void open(OverlayItem item, int offsetX, int offsetY) {
		close();
		onOpen(item);
		GeoPoint position = item.getPoint();
		MapView.LayoutParams lp = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, position, MapView.LayoutParams.BOTTOM_CENTER, offsetX, offsetY);
		mMapView.addView(mView, lp);
		mIsVisible = true;
	}

	public void close() {
		if (mIsVisible) {
			mIsVisible = false;
			mMapView.removeView(mView);
		}
	}

	public boolean isOpen() {
		return mIsVisible;
	}

	/** Fills the view for the item. */
	protected abstract void onOpen(OverlayItem item);
}

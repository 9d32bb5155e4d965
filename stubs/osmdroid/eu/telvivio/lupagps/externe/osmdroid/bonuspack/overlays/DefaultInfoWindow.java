// The app's bundled copy of osmbonuspack's DefaultInfoWindow (the bundled package is missing from the tree):
// a bubble showing the item's title and description (layouts lupamap_bubble*).
package eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays;

import android.view.View;
import android.widget.TextView;

import eu.telvivio.lupagps.R;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;

public class DefaultInfoWindow extends InfoWindow {

	private final TextView mTitle;
	private final TextView mDescription;

	public DefaultInfoWindow(int layoutResId, MapView mapView) {
		super(layoutResId, mapView);
		mTitle = (TextView) mView.findViewById(R.id.bubble_title);
		mDescription = (TextView) mView.findViewById(R.id.bubble_description);
	}

	@Override
	protected void onOpen(OverlayItem item) {
		setTitle(item.getTitle());
		arataText(mDescription, item.getSnippet());
	}

	/** Replaces the text of the bubble's title (also while it is open). */
	public void setTitle(String title) {
		arataText(mTitle, title);
	}

	private static void arataText(TextView tv, String text) {
		tv.setText(text);
		tv.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}
}

// Stand-in for osmdroid's OverlayItem, with the patched copy's public Tag payload (patched osmdroid not
// served): one marker (point, title, description, icon and the icon's anchor).
package org.osmdroid.views.overlay;

import android.graphics.drawable.Drawable;

import org.osmdroid.util.GeoPoint;

public class OverlayItem {

	/** Where the icon is anchored on the point. */
	public enum HotspotPlace {
		CENTER, BOTTOM_CENTER
	}

	/** Anything the app attaches to the marker. */
	public Object Tag;

	protected String mTitle;
	protected String mSnippet;
	protected GeoPoint mGeoPoint;
	protected Drawable mMarker;
	protected HotspotPlace mHotspotPlace = HotspotPlace.BOTTOM_CENTER;

	public OverlayItem(String aTitle, String aSnippet, GeoPoint aGeoPoint) {
		mTitle = aTitle;
		mSnippet = aSnippet;
		mGeoPoint = aGeoPoint;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}

	public GeoPoint getPoint() {
		return mGeoPoint;
	}

	public Drawable getMarker() {
		return mMarker;
	}

	public void setMarker(Drawable marker) {
		mMarker = marker;
	}

	public HotspotPlace getMarkerHotspot() {
		return mHotspotPlace;
	}

	public void setMarkerHotspot(HotspotPlace place) {
		mHotspotPlace = place;
	}
}

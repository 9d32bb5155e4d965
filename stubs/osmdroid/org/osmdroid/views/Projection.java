// Stand-in for osmdroid's Projection (patched osmdroid not served): Web Mercator over square tiles, taken for
// one centre, zoom level and view size. The world is tileSize * 2^zoom pixels wide; screen pixel (0,0) is the
// view's top-left corner.
package org.osmdroid.views;

import android.graphics.Point;

import org.osmdroid.util.GeoPoint;

public class Projection {

	/** Web Mercator stops at this latitude (a square world). */
	public static final double MAX_LATITUDE = 85.05112877980659;

	private final double mWorldSize;
	private final double mOffsetX;
	private final double mOffsetY;

	Projection(GeoPoint center, int zoomLevel, int tileSizePixels, int width, int height) {
		mWorldSize = tileSizePixels * Math.pow(2, zoomLevel);
		mOffsetX = longitudeToWorldX(center.getLongitude(), mWorldSize) - width / 2.0;
		mOffsetY = latitudeToWorldY(center.getLatitude(), mWorldSize) - height / 2.0;
	}

	static double longitudeToWorldX(double longitude, double worldSize) {
		return (longitude + 180) / 360 * worldSize;
	}

	static double latitudeToWorldY(double latitude, double worldSize) {
		double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
		return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize;
	}

	static double worldXToLongitude(double x, double worldSize) {
		return x / worldSize * 360 - 180;
	}

	static double worldYToLatitude(double y, double worldSize) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
	}

	/** Screen pixel of a point; reuse is filled and returned when not null. */
	public Point toPixels(GeoPoint in, Point reuse) {
		Point out = reuse != null ? reuse : new Point();
		out.x = (int) Math.round(longitudeToWorldX(in.getLongitude(), mWorldSize) - mOffsetX);
		out.y = (int) Math.round(latitudeToWorldY(in.getLatitude(), mWorldSize) - mOffsetY);
		return out;
	}

	/** Geographic point under a screen pixel. */
	public GeoPoint fromPixels(int x, int y) {
		return new GeoPoint(worldYToLatitude(y + mOffsetY, mWorldSize), worldXToLongitude(x + mOffsetX, mWorldSize));
	}
}

// Stand-in for osmdroid's GeoPoint (patched osmdroid not served): a latitude/longitude in degrees.
package org.osmdroid.util;

public class GeoPoint {

	/** WGS84 equatorial radius, the sphere of the Web Mercator projection. */
	public static final double RADIUS_EARTH_METERS = 6378137;

	private final double mLatitude;
	private final double mLongitude;

	public GeoPoint(double aLatitude, double aLongitude) {
		mLatitude = aLatitude;
		mLongitude = aLongitude;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	/** Great-circle (haversine) distance in metres. */
	public double distanceTo(GeoPoint other) {
		double lat1 = Math.toRadians(mLatitude);
		double lat2 = Math.toRadians(other.mLatitude);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(other.mLongitude - mLongitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * RADIUS_EARTH_METERS * Math.asin(Math.min(1, Math.sqrt(a)));
	}
}

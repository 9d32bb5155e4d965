// Stand-in for osmdroid's BoundingBoxE6 (patched osmdroid not served): a box kept in microdegrees.
package org.osmdroid.util;

public class BoundingBoxE6 {

	protected final int mLatNorthE6;
	protected final int mLonEastE6;
	protected final int mLatSouthE6;
	protected final int mLonWestE6;

	public BoundingBoxE6(double north, double east, double south, double west) {
		mLatNorthE6 = (int) (north * 1E6);
		mLonEastE6 = (int) (east * 1E6);
		mLatSouthE6 = (int) (south * 1E6);
		mLonWestE6 = (int) (west * 1E6);
	}

	public int getLatNorthE6() {
		return mLatNorthE6;
	}

	public int getLonEastE6() {
		return mLonEastE6;
	}

	public int getLatSouthE6() {
		return mLatSouthE6;
	}

	public int getLonWestE6() {
		return mLonWestE6;
	}
}

// Stand-in for osmdroid's XYTileSource (patched osmdroid not served): keeps a tile source's settings and
// computes a tile's URL (base URL + zoom/x/y + file ending). MapView keeps the source but fetches no tiles.
package org.osmdroid.tileprovider.tilesource;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.MapTile;

public class XYTileSource {

	protected final String mName;
	protected final int mMinimumZoomLevel;
	protected final int mMaximumZoomLevel;
	protected final int mTileSizePixels;
	protected final String mImageFilenameEnding;
	protected final String[] mBaseUrls;

	public XYTileSource(String aName, ResourceProxy.string aResourceId, int aZoomMinLevel, int aZoomMaxLevel,
			int aTileSizePixels, String aImageFilenameEnding, String... aBaseUrl) {
		mName = aName;
		mMinimumZoomLevel = aZoomMinLevel;
		mMaximumZoomLevel = aZoomMaxLevel;
		mTileSizePixels = aTileSizePixels;
		mImageFilenameEnding = aImageFilenameEnding;
		mBaseUrls = aBaseUrl;
	}

	public int getMaximumZoomLevel() {
		return mMaximumZoomLevel;
	}

	public String getTileURLString(MapTile aTile) {
		return mBaseUrls[0] + aTile.getZoomLevel() + "/" + aTile.getX() + "/" + aTile.getY() + mImageFilenameEnding;
	}
}

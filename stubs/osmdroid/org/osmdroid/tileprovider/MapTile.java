// Stand-in for osmdroid's MapTile (patched osmdroid not served): the tile whose URL a tile source computes.
package org.osmdroid.tileprovider;

public class MapTile {

	private final int x, y, zoomLevel;

	public MapTile(int zoomLevel, int x, int y) {
		this.zoomLevel = zoomLevel;
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}
}

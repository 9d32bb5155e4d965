// Stand-in for osmdroid's ZoomEvent (patched osmdroid not served): sent after every setZoom.
package org.osmdroid.events;

import org.osmdroid.views.MapView;

public class ZoomEvent {

	protected MapView source;
	protected int zoomLevel;

	public ZoomEvent(MapView source, int zoomLevel) {
		this.source = source;
		this.zoomLevel = zoomLevel;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}
}

// Stand-in for osmdroid's IMapController (patched osmdroid not served): what MapView.getController() returns.
package org.osmdroid.api;

import org.osmdroid.util.GeoPoint;

public interface IMapController {

	void setZoom(int zoomLevel);

	void setCenter(GeoPoint point);

	void zoomIn();

	void zoomOut();
}

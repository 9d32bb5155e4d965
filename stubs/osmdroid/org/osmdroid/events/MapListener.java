// Stand-in for osmdroid's MapListener (patched osmdroid not served): MapView reports pans and zoom changes here.
package org.osmdroid.events;

public interface MapListener {

	boolean onScroll(ScrollEvent event);

	boolean onZoom(ZoomEvent event);
}

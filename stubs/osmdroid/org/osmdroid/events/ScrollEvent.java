// Stand-in for osmdroid's ScrollEvent (patched osmdroid not served): sent when the map centre moves.
package org.osmdroid.events;

import org.osmdroid.views.MapView;

public class ScrollEvent {

	protected MapView source;
	protected int x, y;

	/** x, y: the new centre in world pixels at the current zoom. */
	public ScrollEvent(MapView source, int x, int y) {
		this.source = source;
		this.x = x;
		this.y = y;
	}
}

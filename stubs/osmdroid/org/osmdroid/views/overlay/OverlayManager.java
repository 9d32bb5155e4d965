// Stand-in for osmdroid's OverlayManager (patched osmdroid not served): the map's overlays, bottom first.
// MapView.getOverlays() and getOverlayManager() return this same list.
package org.osmdroid.views.overlay;

import java.util.ArrayList;

public class OverlayManager extends ArrayList<Overlay> {
}

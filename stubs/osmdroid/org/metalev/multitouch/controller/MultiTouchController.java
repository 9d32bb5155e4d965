// Stand-in for the patched MultiTouchController bundled with osmdroid (not served): only its static flag is
// used. The app sets it when a second finger lifts; MapView then ignores the one-finger pan until the next
// touch starts, so the map does not jump at the end of a pinch.
package org.metalev.multitouch.controller;

public class MultiTouchController {

	public static boolean cancelTouchEvents = false;
}

// Stand-in for osmdroid's Overlay (patched osmdroid not served): something MapView draws over the map and
// offers touches to. The touch methods return true when they consumed the event.
package org.osmdroid.views.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.osmdroid.views.MapView;

public abstract class Overlay {

	public Overlay(Context ctx) {
	}

	protected abstract void draw(Canvas c, MapView mapView, boolean shadow);

	/** Called by MapView from its onDraw. */
	public void onDraw(Canvas c, MapView mapView) {
		draw(c, mapView, false);
	}

	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, MapView mapView) {
		return false;
	}

	public boolean onSingleTapUp(MotionEvent e, MapView mapView) {
		return false;
	}

	public boolean onLongPress(MotionEvent e, MapView mapView) {
		return false;
	}
}

// Stand-in for osmdroid's PathOverlay (patched osmdroid not served): a polyline through geographic points,
// drawn with its Paint.
package org.osmdroid.views.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;

public class PathOverlay extends Overlay {

	private final ArrayList<GeoPoint> mPoints = new ArrayList<GeoPoint>();
	protected Paint mPaint = new Paint();

	public PathOverlay(int color, Context ctx) {
		super(ctx);
		mPaint.setColor(color);
		mPaint.setStrokeWidth(2.0f);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
	}

	public void addPoint(int latitudeE6, int longitudeE6) {
		mPoints.add(new GeoPoint(latitudeE6 / 1E6, longitudeE6 / 1E6));
	}

	public void addPoint(GeoPoint point) {
		mPoints.add(point);
	}

	public void clearPath() {
		mPoints.clear();
	}

	public Paint getPaint() {
		return mPaint;
	}

	public void setPaint(Paint paint) {
		mPaint = paint;
	}

	@Override
	protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow || mPoints.size() < 2) {
			return;
		}
		Projection pj = mapView.getProjection();
		Path path = new Path();
		Point p = new Point();
		// Every point is projected and joined on each draw here; osmdroid's PathOverlay caches
		// projected points and clips lines to the visible area.
		for (int i = 0; i < mPoints.size(); i++) {
			pj.toPixels(mPoints.get(i), p);
			if (i == 0) {
				path.moveTo(p.x, p.y);
			} else {
				path.lineTo(p.x, p.y);
			}
		}
		canvas.drawPath(path, mPaint);
	}
}

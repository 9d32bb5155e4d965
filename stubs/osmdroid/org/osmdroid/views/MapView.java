// Stand-in for the patched osmdroid MapView the app was written against (no registry serves osmdroid with the
// fields interfataLupaMap / lupaMapParinte, a public mProjection, refreshprojection() and the screen/geo
// helpers). It renders no tiles: it keeps the centre, the zoom level, the tile source and the overlays,
// projects with Web Mercator, draws the overlays over its background, turns one-finger drags into pans and
// pinches into zoom steps, and passes touches, taps and long presses to the overlays and to interfataLupaMap.
// It is a ViewGroup because the marker bubbles are laid out on it as child views at a geographic point.
package org.osmdroid.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import eu.telvivio.lupagps.Map.LupaMap;
import eu.telvivio.lupagps.Map.LupaMapViewInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.metalev.multitouch.controller.MultiTouchController;
import org.osmdroid.api.IMapController;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayManager;

public class MapView extends ViewGroup {

	/** Highest zoom level when neither setMaxZoomLevel nor a tile source gave one. */
	private static final int DEFAULT_MAX_ZOOM_LEVEL = 18;

	/** Receives every touch on the map and the long presses no overlay took. */
	public LupaMapViewInterface interfataLupaMap;

	/** The LupaMap this view sits in. */
	public LupaMap lupaMapParinte;

	/** Projection for the current centre, zoom and size; kept up to date by every change of them. */
	public Projection mProjection;

	private final int mTileSizePixels;
	private GeoPoint mCenter = new GeoPoint(0, 0);
	private int mZoomLevel = 0;
	private Integer mMaximumZoomLevel;
	private XYTileSource mTileSource;
	private boolean mBuiltInZoomControls;
	private boolean mMultiTouchControls;
	private MapListener mListener;
	private final OverlayManager mOverlayManager = new OverlayManager();
	private final IMapController mController = new Controller();
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;
	/** Pinch scale gathered since the last zoom step. */
	private float mScaleAcumulat = 1f;

	public MapView(Context context, int tileSizePixels) {
		super(context);
		mTileSizePixels = tileSizePixels;
		setWillNotDraw(false);
		mGestureDetector = new GestureDetector(context, new GestureListener());
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		refreshprojection();
	}

	/** Layout parameters of a child placed at a geographic point (or at its offsets when the point is null). */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		/** The child's bottom centre sits on the point. Any other alignment puts its top-left corner there. */
		public static final int BOTTOM_CENTER = 8;

		public GeoPoint geoPoint;
		public int alignment;
		public int offsetX;
		public int offsetY;

		public LayoutParams(int width, int height, GeoPoint geoPoint, int alignment, int offsetX, int offsetY) {
			super(width, height);
			this.geoPoint = geoPoint;
			this.alignment = alignment;
			this.offsetX = offsetX;
			this.offsetY = offsetY;
		}
	}

	private class Controller implements IMapController {

		@Override
		public void setZoom(int zoomLevel) {
			setZoomLevel(zoomLevel);
		}

		@Override
		public void setCenter(GeoPoint point) {
			setMapCenter(point);
		}

		@Override
		public void zoomIn() {
			setZoomLevel(mZoomLevel + 1);
		}

		@Override
		public void zoomOut() {
			setZoomLevel(mZoomLevel - 1);
		}
	}

	public IMapController getController() {
		return mController;
	}

	// ---------------------------------------------------------------- state

	public int getZoomLevel() {
		return mZoomLevel;
	}

	public int getMaxZoomLevel() {
		if (mMaximumZoomLevel != null) {
			return mMaximumZoomLevel;
		}
		return mTileSource != null ? mTileSource.getMaximumZoomLevel() : DEFAULT_MAX_ZOOM_LEVEL;
	}

	public void setMaxZoomLevel(Integer maxZoomLevel) {
		mMaximumZoomLevel = maxZoomLevel;
	}

	public GeoPoint getMapCenter() {
		return mCenter;
	}

	/** Keeps the source; no tiles are fetched or drawn. */
	public void setTileSource(XYTileSource tileSource) {
		mTileSource = tileSource;
		invalidate();
	}

	/** There are no built-in zoom buttons to show; the setting is only kept. */
	public void setBuiltInZoomControls(boolean on) {
		mBuiltInZoomControls = on;
	}

	/** Turns pinch zooming on or off. */
	public void setMultiTouchControls(boolean on) {
		mMultiTouchControls = on;
	}

	public void setMapListener(MapListener listener) {
		mListener = listener;
	}

	public List<Overlay> getOverlays() {
		return mOverlayManager;
	}

	public OverlayManager getOverlayManager() {
		return mOverlayManager;
	}

	public Projection getProjection() {
		return mProjection;
	}

	/** Recomputes mProjection for the current centre, zoom and size. */
	public void refreshprojection() {
		mProjection = new Projection(mCenter, mZoomLevel, mTileSizePixels, getWidth(), getHeight());
	}

	/** Every zoom request, even to the same level, refreshes the projection and is reported to the listener. */
	private void setZoomLevel(int zoomLevel) {
		mZoomLevel = Math.max(0, Math.min(getMaxZoomLevel(), zoomLevel));
		afterViewChange();
		if (mListener != null) {
			mListener.onZoom(new ZoomEvent(this, mZoomLevel));
		}
	}

	private void setMapCenter(GeoPoint center) {
		double lat = Math.max(-Projection.MAX_LATITUDE, Math.min(Projection.MAX_LATITUDE, center.getLatitude()));
		double lon = center.getLongitude();
		while (lon > 180) {
			lon -= 360;
		}
		while (lon < -180) {
			lon += 360;
		}
		mCenter = new GeoPoint(lat, lon);
		afterViewChange();
		if (mListener != null) {
			double worldSize = worldSize();
			mListener.onScroll(new ScrollEvent(this, (int) Projection.longitudeToWorldX(lon, worldSize),
					(int) Projection.latitudeToWorldY(lat, worldSize)));
		}
	}

	private double worldSize() {
		return mTileSizePixels * Math.pow(2, mZoomLevel);
	}

	/** Moves the centre by (dx, dy) screen pixels. */
	private void panBy(float dx, float dy) {
		double worldSize = worldSize();
		double x = Projection.longitudeToWorldX(mCenter.getLongitude(), worldSize) + dx;
		double y = Projection.latitudeToWorldY(mCenter.getLatitude(), worldSize) + dy;
		y = Math.max(0, Math.min(worldSize, y));
		setMapCenter(new GeoPoint(Projection.worldYToLatitude(y, worldSize), Projection.worldXToLongitude(x, worldSize)));
	}

	/** Changes the zoom keeping the geographic point under (x, y) in place. */
	private void zoomAround(int zoomLevel, float x, float y) {
		GeoPoint sub = mProjection.fromPixels((int) x, (int) y);
		setZoomLevel(zoomLevel);
		Point dupa = mProjection.toPixels(sub, null);
		panBy(dupa.x - x, dupa.y - y);
	}

	private void afterViewChange() {
		refreshprojection();
		requestLayout();
		invalidate();
	}

	// ---------------------------------------------------------------- screen / geo helpers

	public GeoPoint geoPointFromScreenCoords(int x, int y) {
		return mProjection.fromPixels(x, y);
	}

	/**
	 * Screen pixel of a point. With checkScreen, null when the point lies outside the view's rectangle
	 * enlarged scale times around its centre.
	 */
	public Point pointFromGeoPoint(GeoPoint point, boolean checkScreen, double scale) {
		Point p = mProjection.toPixels(point, null);
		if (checkScreen) {
			double marginX = getWidth() * (scale - 1) / 2;
			double marginY = getHeight() * (scale - 1) / 2;
			if (p.x < -marginX || p.x > getWidth() + marginX || p.y < -marginY || p.y > getHeight() + marginY) {
				return null;
			}
		}
		return p;
	}

	/** Pixel distance between two screen points. */
	public double distance(Point a, Point b) {
		return Math.hypot(a.x - b.x, a.y - b.y);
	}

	public double distanceInKM(GeoPoint a, GeoPoint b) {
		return a.distanceTo(b) / 1000.0;
	}

	// ---------------------------------------------------------------- layout and drawing

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refreshprojection();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x = 0, y = 0;
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				if (lp.geoPoint != null) {
					Point p = mProjection.toPixels(lp.geoPoint, null);
					x = p.x;
					y = p.y;
					if (lp.alignment == LayoutParams.BOTTOM_CENTER) {
						x -= w / 2;
						y -= h;
					}
				}
				x += lp.offsetX;
				y += lp.offsetY;
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A copy, since an overlay may change the list while it is drawn.
		for (Overlay o : new ArrayList<Overlay>(mOverlayManager)) {
			o.onDraw(canvas, this);
		}
	}

	// ---------------------------------------------------------------- touch

	/** Overlays get touches top (last) first. */
	private List<Overlay> overlaysDeSusInJos() {
		ArrayList<Overlay> l = new ArrayList<Overlay>(mOverlayManager);
		Collections.reverse(l);
		return l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (interfataLupaMap != null) {
			interfataLupaMap.onMapTouchEvent(event);
		}

		for (Overlay o : overlaysDeSusInJos()) {
			if (o.onTouchEvent(event, this)) {
				return true;
			}
		}

		if (mMultiTouchControls) {
			mScaleDetector.onTouchEvent(event);
		}
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// After a second finger lifted, the remaining finger does not pan until the next touch.
			if (MultiTouchController.cancelTouchEvents) {
				return true;
			}
			panBy(distanceX, distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			for (Overlay o : overlaysDeSusInJos()) {
				if (o.onFling(e1, e2, velocityX, velocityY, MapView.this)) {
					return true;
				}
			}
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			for (Overlay o : overlaysDeSusInJos()) {
				if (o.onSingleTapUp(e, MapView.this)) {
					return true;
				}
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			for (Overlay o : overlaysDeSusInJos()) {
				if (o.onLongPress(e, MapView.this)) {
					return;
				}
			}
			if (interfataLupaMap != null) {
				interfataLupaMap.onLongPress(e);
			}
		}
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			mScaleAcumulat = 1f;
			return true;
		}

		/** Each doubling (or halving) of the finger spread is one zoom level, around the pinch centre. */
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			mScaleAcumulat *= detector.getScaleFactor();
			if (mScaleAcumulat >= 2f && mZoomLevel < getMaxZoomLevel()) {
				mScaleAcumulat /= 2f;
				zoomAround(mZoomLevel + 1, detector.getFocusX(), detector.getFocusY());
			} else if (mScaleAcumulat <= 0.5f && mZoomLevel > 0) {
				mScaleAcumulat *= 2f;
				zoomAround(mZoomLevel - 1, detector.getFocusX(), detector.getFocusY());
			}
			return true;
		}
	}
}

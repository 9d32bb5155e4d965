// The app's bundled, modified copy of osmbonuspack's ItemizedOverlayWithBubble (the bundled package is missing
// from the tree): draws a list of markers, passes taps and long presses on them and taps on its bubble to a
// ResponderToTaps, runs a given action on map taps that hit none of its markers, and keeps one bubble that can
// be opened above any of its markers.
package eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.MotionEvent;

import eu.telvivio.lupagps.Map.Marker.ResponderToTaps;
import eu.telvivio.lupagps.R;

import java.util.List;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayItem;

public class ItemizedOverlayWithBubble<Item extends OverlayItem> extends Overlay {

	/** Bubble layouts by the constructor's style argument: 0 white, 1 blue, 2 without background. */
	private static final int[] LAYOUTURI_BUBBLE = { R.layout.lupamap_bubble, R.layout.lupamap_bubble_blue,
			R.layout.lupamap_bubble_fara_background };

	protected final List<Item> mItemList;
	protected final InfoWindow mBubble;
	protected final ResponderToTaps mResponder;
	/** Run on a tap on the map that hits none of the markers. */
	protected final Runnable mLaTapPeHarta;
	/** Icon of the items that have none: a red dot. */
	private final Drawable mDefaultMarker;
	private final Rect mRect = new Rect();
	private final Point mPoint = new Point();

	/**
	 * @param bubble       the bubble to use; null makes a DefaultInfoWindow in the layout given by style
	 * @param responder    receives taps and long presses on the markers and taps on the open bubble
	 * @param laTapPeHarta run on a map tap that hits none of the markers
	 * @param style        0 lupamap_bubble, 1 lupamap_bubble_blue, 2 lupamap_bubble_fara_background
	 */
	public ItemizedOverlayWithBubble(Context context, List<Item> aList, MapView mapView, InfoWindow bubble,
			ResponderToTaps responder, Runnable laTapPeHarta, int style) {
		super(context);
		mItemList = aList;
		mResponder = responder;
		mLaTapPeHarta = laTapPeHarta;
		mBubble = bubble != null ? bubble : new DefaultInfoWindow(LAYOUTURI_BUBBLE[style], mapView);
		if (responder != null) {
			mBubble.laTap = new Runnable() {
				@Override
				public void run() {
					mResponder.tapOnLabel();
				}
			};
		}

		int d = (int) (16 * context.getResources().getDisplayMetrics().density);
		ShapeDrawable punct = new ShapeDrawable(new OvalShape());
		punct.getPaint().setColor(Color.RED);
		punct.setIntrinsicWidth(d);
		punct.setIntrinsicHeight(d);
		mDefaultMarker = punct;
	}

	public Item getItem(int position) {
		return mItemList.get(position);
	}

	public int size() {
		return mItemList.size();
	}

	public InfoWindow getBubble() {
		return mBubble;
	}

	public void hideBubble() {
		mBubble.close();
	}

	/** Opens the bubble above the item at index, centring the map on it when panIntoView. */
	public void showBubbleOnItem(int index, MapView mapView, boolean panIntoView) {
		Item item = getItem(index);
		if (panIntoView) {
			mapView.getController().setCenter(item.getPoint());
		}
		// The bubble's bottom sits on the top edge of the icon.
		mRect.setEmpty();
		limiteIcon(item, 0, 0, mRect);
		mBubble.open(item, 0, mRect.top);
		mapView.invalidate();
	}

	/** Bounds of the item's icon for its point at screen pixel (x, y), as drawn. */
	private Drawable limiteIcon(Item item, int x, int y, Rect out) {
		Drawable marker = item.getMarker() != null ? item.getMarker() : mDefaultMarker;
		float scale = item instanceof ExtendedOverlayItem ? ((ExtendedOverlayItem) item).mScale : 1f;
		int w = Math.round(marker.getIntrinsicWidth() * scale);
		int h = Math.round(marker.getIntrinsicHeight() * scale);
		int left = x - w / 2;
		int top = item.getMarkerHotspot() == OverlayItem.HotspotPlace.CENTER ? y - h / 2 : y - h;
		out.set(left, top, left + w, top + h);
		return marker;
	}

	@Override
	protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) {
			return;
		}
		for (int i = 0; i < mItemList.size(); i++) {
			Item item = mItemList.get(i);
			mapView.getProjection().toPixels(item.getPoint(), mPoint);
			Drawable marker = limiteIcon(item, mPoint.x, mPoint.y, mRect);
			marker.setBounds(mRect);
			marker.draw(canvas);
		}
	}

	/** Index of the topmost (last drawn) item whose icon contains the touch, or -1. */
	private int itemLaAtingere(MotionEvent e, MapView mapView) {
		for (int i = mItemList.size() - 1; i >= 0; i--) {
			Item item = mItemList.get(i);
			mapView.getProjection().toPixels(item.getPoint(), mPoint);
			limiteIcon(item, mPoint.x, mPoint.y, mRect);
			if (mRect.contains((int) e.getX(), (int) e.getY())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e, MapView mapView) {
		int index = itemLaAtingere(e, mapView);
		if (index < 0) {
			if (mLaTapPeHarta != null) {
				mLaTapPeHarta.run();
			}
			return false;
		}
		if (!InfoWindow.ignoreMultiplaLabels) {
			for (Overlay o : mapView.getOverlays()) {
				if (o != this && o instanceof ItemizedOverlayWithBubble) {
					((ItemizedOverlayWithBubble<?>) o).hideBubble();
				}
			}
		}
		if (mResponder != null) {
			mResponder.tapOnMarker(index, getItem(index));
		} else {
			showBubbleOnItem(index, mapView, false);
		}
		return true;
	}

	@Override
	public boolean onLongPress(MotionEvent e, MapView mapView) {
		int index = itemLaAtingere(e, mapView);
		if (index < 0 || mResponder == null) {
			return false;
		}
		mResponder.longTapOnMarker(index, getItem(index));
		return true;
	}
}

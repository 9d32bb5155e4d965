// Stand-in for CameraX's PreviewView (CameraX needs a device camera, not available here):
// a View that shows the picture the camera stand-in films, filling the view, centred.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.camera.core.Preview;

public class PreviewView extends View {
	private final Preview.SurfaceProvider surfaceProvider = this::showFrame;
	private final Rect target = new Rect();
	private Bitmap frame;

	public PreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Preview.SurfaceProvider getSurfaceProvider() {
		return surfaceProvider;
	}

	private void showFrame(Bitmap frame) {
		this.frame = frame;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (frame == null) return;
		float scale = Math.max((float) getWidth() / frame.getWidth(), (float) getHeight() / frame.getHeight());
		int w = Math.round(frame.getWidth() * scale);
		int h = Math.round(frame.getHeight() * scale);
		int left = (getWidth() - w) / 2;
		int top = (getHeight() - h) / 2;
		target.set(left, top, left + w, top + h);
		canvas.drawBitmap(frame, null, target, null);
	}
}

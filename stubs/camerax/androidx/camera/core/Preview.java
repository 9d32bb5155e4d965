// Stand-in for CameraX's Preview (CameraX needs a device camera, not available here):
// shows the camera's picture on the surface provider (a PreviewView).
package androidx.camera.core;

import android.graphics.Bitmap;

public final class Preview extends UseCase {
	private SurfaceProvider surfaceProvider;

	private Preview() {
	}

	public interface SurfaceProvider {
		void showFrame(Bitmap frame);
	}

	public static final class Builder {
		public Preview build() {
			return new Preview();
		}
	}

	public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
		this.surfaceProvider = surfaceProvider;
	}

	/** Called by the camera stand-in, on the main thread, with the picture it films. */
	public void show(Bitmap frame) {
		if (surfaceProvider != null) surfaceProvider.showFrame(frame);
	}
}

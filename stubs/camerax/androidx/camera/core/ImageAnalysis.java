// Stand-in for CameraX's ImageAnalysis (CameraX needs a device camera, not available here):
// hands the camera's frames to the analyzer on its executor.
package androidx.camera.core;

import android.media.Image;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
	public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

	private Executor executor;
	private Analyzer analyzer;
	private boolean frameOpen;

	private ImageAnalysis() {
	}

	public interface Analyzer {
		void analyze(ImageProxy image);
	}

	public static final class Builder {
		// keep-only-latest, the strategy the app asks for, is the only one the stand-in has
		public Builder setBackpressureStrategy(int strategy) {
			return this;
		}

		public ImageAnalysis build() {
			return new ImageAnalysis();
		}
	}

	public synchronized void setAnalyzer(Executor executor, Analyzer analyzer) {
		this.executor = executor;
		this.analyzer = analyzer;
	}

	/**
	 * Called by the camera stand-in for each frame. Keep only latest: while the analyzer still
	 * holds the previous frame open, the new one is dropped.
	 */
	public void deliver(Image frame) {
		Executor e;
		Analyzer a;
		synchronized (this) {
			if (analyzer == null || frameOpen) {
				frame.close();
				return;
			}
			frameOpen = true;
			e = executor;
			a = analyzer;
		}
		// the camera's picture is upright: no rotation
		ImageProxy proxy = new ImageProxy(frame, 0, this);
		e.execute(() -> a.analyze(proxy));
	}

	synchronized void frameClosed() {
		frameOpen = false;
	}
}

// Stand-in for CameraX's CameraSelector (CameraX needs a device camera, not available here).
// The camera stand-in has a single camera, facing back, so every selector picks it.
package androidx.camera.core;

public final class CameraSelector {
	public static final int LENS_FACING_BACK = 1;

	private CameraSelector() {
	}

	public static final class Builder {
		public Builder requireLensFacing(int lensFacing) {
			return this;
		}

		public CameraSelector build() {
			return new CameraSelector();
		}
	}
}

// Stand-in for CameraX's ImageInfo (CameraX needs a device camera, not available here).
package androidx.camera.core;

public final class ImageInfo {
	private final int rotationDegrees;

	ImageInfo(int rotationDegrees) {
		this.rotationDegrees = rotationDegrees;
	}

	public int getRotationDegrees() {
		return rotationDegrees;
	}
}

// Stand-in for CameraX's ImageProxy (CameraX needs a device camera, not available here):
// one camera frame handed to an analyzer; closing it lets the next frame through.
package androidx.camera.core;

import android.media.Image;

public final class ImageProxy implements AutoCloseable {
	private final Image image;
	private final ImageInfo imageInfo;
	private final ImageAnalysis source;
	private boolean closed;

	ImageProxy(Image image, int rotationDegrees, ImageAnalysis source) {
		this.image = image;
		this.imageInfo = new ImageInfo(rotationDegrees);
		this.source = source;
	}

	@ExperimentalGetImage
	public Image getImage() {
		return image;
	}

	public ImageInfo getImageInfo() {
		return imageInfo;
	}

	@Override
	public void close() {
		synchronized (this) {
			if (closed) return;
			closed = true;
		}
		image.close();
		source.frameClosed();
	}
}

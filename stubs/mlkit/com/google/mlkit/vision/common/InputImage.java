// Stand-in for ML Kit's InputImage (ML Kit's barcode model needs native Android code that does
// not load here): the camera frame handed to the barcode scanner.
package com.google.mlkit.vision.common;

import android.media.Image;

public final class InputImage {
	private final Image mediaImage;

	private InputImage(Image mediaImage) {
		this.mediaImage = mediaImage;
	}

	/**
	 * The image (YUV_420_888) must stay open until processing completes. The rotation is not kept:
	 * the decoder finds codes in any orientation.
	 */
	public static InputImage fromMediaImage(Image image, int rotationDegrees) {
		return new InputImage(image);
	}

	public Image getMediaImage() {
		return mediaImage;
	}
}

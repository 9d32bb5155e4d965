// Part of the CameraX stand-in (CameraX needs a device camera, not available here): one
// YUV_420_888 frame, as a camera delivers it, made from the picture the camera stand-in films.
package androidx.camera.lifecycle;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

final class FrameImage extends Image {
	private final int width;
	private final int height;
	private final long timestamp;
	private final Plane[] planes;
	private volatile boolean closed;

	/** The picture's Y, U and V planes (U and V at half size), computed once, shared by the frames. */
	static byte[][] toYuv(Bitmap picture) {
		int w = picture.getWidth();
		int h = picture.getHeight();
		int cw = (w + 1) / 2;
		int[] argb = new int[w * h];
		picture.getPixels(argb, 0, w, 0, 0, w, h);
		byte[] y = new byte[w * h];
		byte[] u = new byte[cw * ((h + 1) / 2)];
		byte[] v = new byte[u.length];
		for (int row = 0; row < h; row++) {
			for (int col = 0; col < w; col++) {
				int p = argb[row * w + col];
				int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
				// full-range BT.601, as camera frames are
				y[row * w + col] = (byte) ((77 * r + 150 * g + 29 * b + 128) >> 8);
				if ((row & 1) == 0 && (col & 1) == 0) {
					int i = (row / 2) * cw + col / 2;
					u[i] = (byte) clamp(((-43 * r - 85 * g + 128 * b + 128) >> 8) + 128);
					v[i] = (byte) clamp(((128 * r - 107 * g - 21 * b + 128) >> 8) + 128);
				}
			}
		}
		return new byte[][]{y, u, v};
	}

	private static int clamp(int x) {
		return x < 0 ? 0 : Math.min(x, 255);
	}

	FrameImage(int width, int height, byte[][] yuv, long timestamp) {
		this.width = width;
		this.height = height;
		this.timestamp = timestamp;
		int cw = (width + 1) / 2;
		planes = new Plane[]{new FramePlane(yuv[0], width), new FramePlane(yuv[1], cw), new FramePlane(yuv[2], cw)};
	}

	@Override
	public int getFormat() {
		return ImageFormat.YUV_420_888;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public long getTimestamp() {
		return timestamp;
	}

	// abstract in the platform's Image, hidden from apps
	public int getTransform() {
		return 0;
	}

	public int getScalingMode() {
		return 0;
	}

	@Override
	public Plane[] getPlanes() {
		if (closed) throw new IllegalStateException("Image is already closed");
		return planes;
	}

	@Override
	public void close() {
		closed = true;
	}

	private static final class FramePlane extends Plane {
		private final byte[] data;
		private final int rowStride;

		FramePlane(byte[] data, int rowStride) {
			this.data = data;
			this.rowStride = rowStride;
		}

		@Override
		public int getRowStride() {
			return rowStride;
		}

		@Override
		public int getPixelStride() {
			return 1;
		}

		@Override
		public ByteBuffer getBuffer() {
			// the bytes are shared by every frame: read-only
			return ByteBuffer.wrap(data).asReadOnlyBuffer();
		}
	}
}

// Stand-in for CameraX's ProcessCameraProvider (CameraX needs a device camera, not available here).
// The camera films a still picture: the image file (PNG/JPEG) named by the system property
// lupa.camera.image, read at each bind. While bound and the lifecycle is started, it makes a
// YUV_420_888 frame of it ~30 times a second and hands it to the bound ImageAnalysis (which keeps
// only the latest); the Preview shows the picture. unbindAll, or the lifecycle being destroyed, stops it.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {
	/** System property: path of the image file the camera films. */
	public static final String IMAGE_PROPERTY = "lupa.camera.image";
	private static final long FRAME_INTERVAL_MS = 33;

	private static ProcessCameraProvider instance;

	private final List<UseCase> bound = new ArrayList<>();
	private LifecycleOwner owner;
	private final LifecycleObserver observer = new LifecycleObserver() {
		@OnLifecycleEvent(Lifecycle.Event.ON_ANY)
		void onEvent(LifecycleOwner source, Lifecycle.Event event) {
			if (event == Lifecycle.Event.ON_DESTROY) {
				unbindAll();
			} else {
				setStarted(source.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
			}
		}
	};
	private boolean started;
	private ScheduledExecutorService camera;
	private int width;
	private int height;
	private byte[][] yuv;

	private ProcessCameraProvider() {
	}

	public static synchronized ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
		if (instance == null) instance = new ProcessCameraProvider();
		return Futures.immediateFuture(instance);
	}

	/** Called on the main thread. */
	public void bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
		String path = System.getProperty(IMAGE_PROPERTY);
		if (path == null) throw new IllegalStateException("no camera: system property " + IMAGE_PROPERTY + " is not set");
		Bitmap picture = BitmapFactory.decodeFile(path);
		if (picture == null) throw new IllegalStateException("no camera: cannot read the image " + path);
		byte[][] frame = FrameImage.toYuv(picture);
		synchronized (this) {
			width = picture.getWidth();
			height = picture.getHeight();
			yuv = frame;
			for (UseCase useCase : useCases) {
				if (!bound.contains(useCase)) bound.add(useCase);
			}
			if (camera == null) {
				camera = Executors.newSingleThreadScheduledExecutor(r -> {
					Thread t = new Thread(r, "camera");
					t.setDaemon(true);
					return t;
				});
				camera.scheduleAtFixedRate(this::captureFrame, 0, FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS);
			}
		}
		for (UseCase useCase : useCases) {
			if (useCase instanceof Preview) ((Preview) useCase).show(picture);
		}
		if (owner == null) {
			owner = lifecycleOwner;
			// reports the current state at once
			owner.getLifecycle().addObserver(observer);
		}
	}

	/** Called on the main thread. */
	public void unbindAll() {
		synchronized (this) {
			bound.clear();
			started = false;
			if (camera != null) {
				camera.shutdownNow();
				camera = null;
			}
		}
		if (owner != null) {
			owner.getLifecycle().removeObserver(observer);
			owner = null;
		}
	}

	private synchronized void setStarted(boolean started) {
		this.started = started;
	}

	private synchronized void captureFrame() {
		if (!started) return;
		long timestamp = System.nanoTime();
		for (UseCase useCase : bound) {
			if (useCase instanceof ImageAnalysis)
				((ImageAnalysis) useCase).deliver(new FrameImage(width, height, yuv, timestamp));
		}
	}
}

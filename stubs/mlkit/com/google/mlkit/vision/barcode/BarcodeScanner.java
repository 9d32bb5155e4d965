// Stand-in for ML Kit's BarcodeScanner (ML Kit's barcode model needs native Android code that
// does not load here). Decoding hands on to zxing core, on a background thread; the answer comes
// through a play-services Task, whose listeners run on the main thread.
package com.google.mlkit.vision.barcode;

import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BarcodeScanner implements Closeable {
	private static final Map<DecodeHintType, Object> HINTS = new EnumMap<>(DecodeHintType.class);

	static {
		HINTS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
	}

	private final ExecutorService decoder = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "barcode-scanner");
		t.setDaemon(true);
		return t;
	});

	BarcodeScanner() {
	}

	/** Every code found in the frame; an empty list when there is none. */
	public Task<List<Barcode>> process(InputImage image) {
		TaskCompletionSource<List<Barcode>> answer = new TaskCompletionSource<>();
		decoder.execute(() -> {
			try {
				answer.setResult(decode(image.getMediaImage()));
			} catch (Exception e) {
				answer.setException(e);
			}
		});
		return answer.getTask();
	}

	@Override
	public void close() {
		decoder.shutdown();
	}

	private static List<Barcode> decode(Image image) throws NotFoundException {
		// the Y plane (pixel stride 1) is the frame's luminance
		Image.Plane y = image.getPlanes()[0];
		ByteBuffer buffer = y.getBuffer();
		byte[] luminance = new byte[buffer.remaining()];
		buffer.get(luminance);
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, y.getRowStride(), image.getHeight(),
				0, 0, image.getWidth(), image.getHeight(), false);
		Result[] results;
		try {
			results = new GenericMultipleBarcodeReader(new MultiFormatReader())
					.decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), HINTS);
		} catch (NotFoundException e) {
			return Collections.emptyList();
		}
		List<Barcode> barcodes = new ArrayList<>();
		for (Result result : results) {
			barcodes.add(new Barcode(result.getText(), ResultParser.parseResult(result).getDisplayResult()));
		}
		return barcodes;
	}
}

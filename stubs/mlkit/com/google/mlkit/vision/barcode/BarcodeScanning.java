// Stand-in for ML Kit's BarcodeScanning (ML Kit's barcode model needs native Android code that
// does not load here).
package com.google.mlkit.vision.barcode;

public final class BarcodeScanning {
	private BarcodeScanning() {
	}

	/** A scanner for every format. */
	public static BarcodeScanner getClient() {
		return new BarcodeScanner();
	}
}

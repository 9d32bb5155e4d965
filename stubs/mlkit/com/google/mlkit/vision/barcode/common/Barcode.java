// Stand-in for ML Kit's Barcode (ML Kit's barcode model needs native Android code that does not
// load here): one code found in a frame.
package com.google.mlkit.vision.barcode.common;

public final class Barcode {
	private final String rawValue;
	private final String displayValue;

	public Barcode(String rawValue, String displayValue) {
		this.rawValue = rawValue;
		this.displayValue = displayValue;
	}

	public String getRawValue() {
		return rawValue;
	}

	public String getDisplayValue() {
		return displayValue;
	}
}

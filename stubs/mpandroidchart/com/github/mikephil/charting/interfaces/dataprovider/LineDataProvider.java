// Stand-in for MPAndroidChart (not served): own code, only the members the app calls.
package com.github.mikephil.charting.interfaces.dataprovider;

/** The line chart, as handed to a fill formatter. */
public interface LineDataProvider {
}

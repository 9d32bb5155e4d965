// Stand-in for MPAndroidChart (not served): own code, only the members the app calls.
package com.github.mikephil.charting.components;

/** The chart's description text; none is drawn. */
public class Description extends ComponentBase {
}

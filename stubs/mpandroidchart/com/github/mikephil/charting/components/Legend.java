// Stand-in for MPAndroidChart (not served): own code, only the members the app calls.
package com.github.mikephil.charting.components;

/** The chart's legend; none is drawn. */
public class Legend extends ComponentBase {
}

// Stand-in for MPAndroidChart (not served): own code, only the members the app calls.
package com.github.mikephil.charting.utils;

/** Ready-made colour lists (own choice of colours) that a data set can take in turn. */
public class ColorTemplate {

    public static final int[] VORDIPLOM_COLORS = {
            rgb(170, 220, 160), rgb(250, 240, 150), rgb(250, 200, 140), rgb(150, 200, 235), rgb(250, 150, 160)
    };
    public static final int[] JOYFUL_COLORS = {
            rgb(220, 60, 110), rgb(250, 150, 20), rgb(245, 210, 50), rgb(100, 180, 80), rgb(50, 140, 200)
    };
    public static final int[] COLORFUL_COLORS = {
            rgb(190, 40, 40), rgb(240, 170, 10), rgb(120, 170, 40), rgb(30, 120, 170), rgb(140, 60, 160)
    };
    public static final int[] LIBERTY_COLORS = {
            rgb(200, 235, 230), rgb(140, 210, 200), rgb(110, 180, 185), rgb(70, 150, 160), rgb(40, 110, 130)
    };
    public static final int[] PASTEL_COLORS = {
            rgb(120, 110, 170), rgb(180, 140, 200), rgb(230, 180, 210), rgb(200, 210, 150), rgb(150, 200, 190)
    };
    public static final int[] MATERIAL_COLORS = {
            rgb(40, 180, 160), rgb(240, 190, 40), rgb(230, 90, 60), rgb(50, 150, 220)
    };

    private static int rgb(int r, int g, int b) {
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}

// Stand-in for MPAndroidChart (not served): own code, only the members the app calls.
package com.github.mikephil.charting.utils;

import android.os.Build;

import java.text.NumberFormat;

public abstract class Utils {

    /** The number with exactly digitCount decimals, thousands grouped when asked (device locale). */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setGroupingUsed(separateThousands);
        format.setMinimumFractionDigits(Math.max(digitCount, 0));
        format.setMaximumFractionDigits(Math.max(digitCount, 0));
        return format.format(number);
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}

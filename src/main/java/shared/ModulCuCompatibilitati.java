package shared;

import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Wrappers around platform calls that are deprecated on newer APIs; callers use them only on the
 * older branch (below API 30).
 */
public class ModulCuCompatibilitati {

    /** Full display size, system bars included. */
    @SuppressWarnings("deprecation")
    public static void getRealMetricsCompat(Display display, DisplayMetrics outMetrics) {
        display.getRealMetrics(outMetrics);
    }
}

/*
 * Static helpers that forward to the given activity: a permission check that returns the grant
 * result, the back-gesture dispatcher lookup (Android 13 or later, per the annotation), and a
 * runtime permission request tagged with a request code.
 */
package shared.GPS;

import android.os.Build;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.RequiresApi;

import eu.telvivio.lupagps.MainActivity;

import shared.barCodeAndQRCameraScaner.barCodeActivity;

public final class GPS$$ExternalSyntheticApiModelOutline0 {
    public static int m(MainActivity mainActivity, String permission) {
        return mainActivity.checkSelfPermission(permission);
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    public static OnBackInvokedDispatcher m(MainActivity mainActivity) {
        return mainActivity.getOnBackInvokedDispatcher();
    }

    public static void m(barCodeActivity barCodeActivity, String[] permissions, int requestCode) {
        barCodeActivity.requestPermissions(permissions, requestCode);
    }
}

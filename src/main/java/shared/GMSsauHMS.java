package shared;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Tells which store services the device has: Google Mobile Services or Huawei Mobile Services,
 * from the packages installed.
 */
public class GMSsauHMS {

    public enum GMSsauHMSSupportServices {
        GOOGLE,
        HUAWEI,
        NONE
    }

    private static final String PACHET_GMS = "com.google.android.gms";
    private static final String PACHET_HMS = "com.huawei.hwid";

    /** Google wins when both are present (older Huawei phones carry both). */
    public static GMSsauHMSSupportServices witchServicesAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pachetActiv(pm, PACHET_GMS)) return GMSsauHMSSupportServices.GOOGLE;
        if (pachetActiv(pm, PACHET_HMS)) return GMSsauHMSSupportServices.HUAWEI;
        return GMSsauHMSSupportServices.NONE;
    }

    private static boolean pachetActiv(PackageManager pm, String pachet) {
        try {
            ApplicationInfo info = pm.getApplicationInfo(pachet, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

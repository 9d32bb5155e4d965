package shared;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

import eu.telvivio.lupagps.MainActivity;

/**
 * Facts about the device the app runs on. init must be called first (Modul.incarcaModul does it).
 */
public class DeviceUtils {

    private static Context context;
    private static volatile String numeDevice = null;
    private static volatile String infoDevice = null;

    public static void init(Context c) {
        context = c;
    }

    /** Works out the device name and info off the UI thread, ready for the login calls. */
    public static void loadStuffASync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getDeviceName();
                genereazaInfoDevice();
            }
        }).start();
    }

    /** Smallest width of at least 600dp, whatever the orientation. */
    public static boolean isTablet() {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** ChromeOS (Android apps through ARC) or Google Play Games on PC. */
    public static boolean isChromeOSOrDesktopEmu() {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature("org.chromium.arc")
                || pm.hasSystemFeature("org.chromium.arc.device_management")
                || pm.hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE");
    }

    /**
     * The name the user gave the device (API 25+), else maker and model, e.g. "Samsung SM-T505".
     */
    public static String getDeviceName() {
        if (numeDevice != null) return numeDevice;

        String nume = null;
        if (Build.VERSION.SDK_INT >= 25)
            nume = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);

        if (nume == null || nume.trim().equals("")) {
            nume = Build.MODEL;
            // The maker is added unless the model already starts with it, as in the crash report.
            if (!nume.startsWith(Build.MANUFACTURER))
                nume = Build.MANUFACTURER + " " + nume;
        }
        numeDevice = nume;
        return numeDevice;
    }

    /**
     * One line of device facts sent at login, e.g.
     * "Android 13 (API 33), Samsung SM-T505, 800x1280 px, density 1.5, tableta". It carries no '#',
     * because callers join it to the device name with "##".
     */
    public static String genereazaInfoDevice() {
        if (infoDevice != null) return infoDevice;

        String model = Build.MODEL;
        if (!model.startsWith(Build.MANUFACTURER))
            model = Build.MANUFACTURER + " " + model;

        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();

        String info = "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + "), "
                + model + ", "
                + dm.widthPixels + "x" + dm.heightPixels + " px, density " + dm.density + ", "
                + (isChromeOSOrDesktopEmu() ? "ChromeOS/desktop" : (isTablet() ? "tableta" : "telefon"));
        infoDevice = info.replace("#", "");
        return infoDevice;
    }

    /** Usable size of the app window, without system bars. */
    public static Point getAppWindowSize() {
        return MainActivity.getCurrentWindowSize(context);
    }

    public static float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    /** True when the text was put on the clipboard. */
    public static boolean setClipBoard(String text) {
        try {
            Modul.copyTextToClipboard(text);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Deletes a file, or a folder with everything in it. A missing path is left alone. */
    public static void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.exists()) return;

        if (fileOrDirectory.isDirectory()) {
            File[] copii = fileOrDirectory.listFiles();
            if (copii != null)
                for (File copil : copii)
                    DeleteRecursive(copil);
        }
        fileOrDirectory.delete();
    }
}

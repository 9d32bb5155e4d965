package eu.telvivio.lupagps.Map;

import java.util.Locale;

import org.osmdroid.util.GeoPoint;

/**
 * Formatele coordonatelor din meniul de apasare lunga; textul ales este copiat in clipboard.
 * Toate folosesc punctul zecimal, indiferent de limba telefonului.
 */
public class LupaMapFunctions {

    /** Zecimal, fara litere: "45.79886, 25.27131". */
    public static String geoPointToFaraNE(GeoPoint gp) {
        return String.format(Locale.US, "%.5f, %.5f", gp.getLatitude(), gp.getLongitude());
    }

    /** Zecimal, cu emisfera in fata (N/S, E/V ca in markerHelper.formatLatLong): "N45.79886, E25.27131". */
    public static String geoPointToNE(GeoPoint gp) {
        return String.format(Locale.US, "%s%.5f, %s%.5f",
                gp.getLatitude() >= 0 ? "N" : "S", Math.abs(gp.getLatitude()),
                gp.getLongitude() >= 0 ? "E" : "V", Math.abs(gp.getLongitude()));
    }

    /** Grade, minute, secunde: 45°47'55.9"N, 25°16'16.7"E. */
    public static String geoPointToDeg(GeoPoint gp) {
        return gradeMinuteSecunde(gp.getLatitude()) + (gp.getLatitude() >= 0 ? "N" : "S") + ", "
                + gradeMinuteSecunde(gp.getLongitude()) + (gp.getLongitude() >= 0 ? "E" : "V");
    }

    private static String gradeMinuteSecunde(double valoare) {
        // Works in tenths of a second so that rounding never yields 60 seconds or 60 minutes.
        long zecimiDeSecunda = Math.round(Math.abs(valoare) * 36000);
        long grade = zecimiDeSecunda / 36000;
        long minute = (zecimiDeSecunda % 36000) / 600;
        long zecimi = zecimiDeSecunda % 600;
        return String.format(Locale.US, "%d\u00B0%d'%d.%d\"", grade, minute, zecimi / 10, zecimi % 10);
    }
}

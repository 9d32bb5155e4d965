/*
 * Tracks the device's GPS position, whether the GPS provider is on, and how many satellites are
 * used in the current fix, and passes each change to an optional Events listener. The constructor
 * gets the LocationManager and asks for GPS updates at most every 5000 ms or 10 m. It then
 * registers a satellite status listener chosen by API level: GnssStatus.Callback from Android N,
 * and the older GpsStatus.Listener below that. The callbacks write fields that the getters read,
 * and each callback checks comms for null, so the listener may be absent or set later through
 * setUpComms. Stop() removes both registrations and drops the manager.
 */
package shared.GPS;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.RequiresApi;

/**
 * Lint's missing-permission check is off here, so location permission must already be granted when
 * this object is built. Otherwise requestLocationUpdates throws a SecurityException, which the
 * constructor swallows, and no updates arrive.
 */
@SuppressLint("MissingPermission")
public class GPS {
    public interface Events {
        void GPSEnabled();

        void GPSDisabled();

        /**
         * Called once, for the first fix, just before locationChanged receives the same location.
         */
        void gotFirstLocation(Location location);

        void locationChanged(Location location);

        void statusChanged(String provider, int status, Bundle extras);
    }

    private Events comms;
    private Handler handler;

    private LocationManager locMan;
    private LocationListener locListener;
    private GnssStatus.Callback mStatusCallback;
    private GpsStatus.Listener gpsStatusListenerLegacy;
    private Location loc_Location;

    /**
     * Starts true and stays true if the provider check in the constructor throws.
     */
    private boolean b_GPS_enabled = true;
    private String s_Status;
    private int _nr_sat;

    public boolean hasLocation = false;
    /**
     * Minimum distance in metres between updates, passed to requestLocationUpdates; the next field
     * is the minimum time in milliseconds.
     */
    private final int kAccuracy = 10;
    private final int waitTime = 5000;

    public GPS(Context context)
    { this(context, null, 5000); }

    public GPS(Context context, Events comms, int timeout) {
        this.comms = comms;
        // Main-thread handler on which GNSS status callbacks are delivered on Android R and later.
        handler = new Handler(Looper.getMainLooper());

        locMan = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        initLocationListener();

        // Both calls share one try, so if the enabled check throws, the update request is skipped
        // too.
        try {
            b_GPS_enabled = locMan.isProviderEnabled(LocationManager.GPS_PROVIDER);
            locMan.requestLocationUpdates(LocationManager.GPS_PROVIDER, waitTime, kAccuracy, locListener);
        } catch (Exception ignored) {
        }

        initSatelliteStatusListener();
    }


    public boolean getEnabled() {
        return b_GPS_enabled;
    }

    public Location getLocation() {
        return loc_Location;
    }

    public void setUpComms(Events comms)  {
        this.comms = comms;
    }

    public boolean hasFirstPos() {
        return hasLocation;
    }

    public int getNrSat() {
        return _nr_sat;
    }

    /**
     * Holds the provider name from the last onStatusChanged, not the status code, and is null
     * before any such call.
     */
    public String getStatus() {
        return s_Status;
    }


    private void initLocationListener() {
        locListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Stored before the listener is notified, so a listener that calls getLocation
                // sees the new fix.
                loc_Location = location;

                if (!hasLocation && comms != null) {
                    comms.gotFirstLocation(location);
                }
                if (comms != null) {
                    comms.locationChanged(location);
                }
                // Set after the callbacks so that gotFirstLocation fires only for the first fix.
                // If comms was null at that moment, gotFirstLocation is never sent later.
                hasLocation = true;
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                 s_Status = provider;

                if (comms != null) {
                    comms.statusChanged(provider, status, extras);
                }
            }

            @Override
            public void onProviderEnabled(String provider) {
                b_GPS_enabled = true;
                if (comms != null) {
                    comms.GPSEnabled();
                }
            }

            @Override
            public void onProviderDisabled(String provider) {
                b_GPS_enabled = false;
                if (comms != null) comms.GPSDisabled();
            }
        };
    }

    private void initSatelliteStatusListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            initGnssStatusCallback();
        } else {
            initLegacyGpsStatusListener();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void initGnssStatusCallback() {
        mStatusCallback = new GnssStatus.Callback() {
            @Override
            public void onStarted() {}
            @Override
            public void onStopped() {}
            @Override
            public void onFirstFix(int ttff) {}

            @Override
            public void onSatelliteStatusChanged(GnssStatus status) {
                updateSatelliteCountFromGnss(status);
            }
        };
        registerGnssCallback();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void updateSatelliteCountFromGnss(GnssStatus status) {
        try {
            // Counts satellites used in the fix, not all visible ones: 12 reported with 7 used in
            // the fix gives 7.
            int used = 0;
            for (int i = 0, n = status.getSatelliteCount(); i < n; i++) {
                if (status.usedInFix(i)) used++;
            }
            // If counting throws, the previous count stays in place.
            _nr_sat = used;
        } catch (Exception ignored) {  }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void registerGnssCallback() {
        // From Android R, callbacks go to the main-thread handler; on N through Q, the overload
        // without a handler is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            locMan.registerGnssStatusCallback(mStatusCallback, handler);
        } else {
           registerGnssCallbackLegacy();
        }
    }

    @Deprecated
    private void registerGnssCallbackLegacy() {
        locMan.registerGnssStatusCallback(mStatusCallback);
    }

    @SuppressWarnings("deprecation")
    private void initLegacyGpsStatusListener() {
        gpsStatusListenerLegacy = new GpsStatus.Listener() {
            @Override
            public void onGpsStatusChanged(int event) {
                updateSatelliteCountLegacy();
            }
        };
        try {
            locMan.addGpsStatusListener(gpsStatusListenerLegacy);
        } catch (Exception ignored) { }
    }

    @SuppressWarnings("deprecation")
    private void updateSatelliteCountLegacy() {
        try {
            final GpsStatus gs = locMan.getGpsStatus(null);
            if (gs != null) {
                gs.getTimeToFirstFix();
                Iterable<GpsSatellite> sats = gs.getSatellites();
                int used = 0;
                for (GpsSatellite s : sats) {
                    if (s.usedInFix()) used++;
                }
                _nr_sat = used;
            }
        } catch (Exception ignoredException) {}
    }

    /**
     * Only the first call does anything, because it sets locListener to null. It also sets locMan
     * to null, so updates cannot restart on this instance.
     */
    public void Stop() {
        if (locListener != null && locMan != null) {
            locMan.removeUpdates(locListener);
            // Must run before locMan is cleared, since the unregister helpers use it.
            unregisterSatelliteStatusCallbacks();
            locListener = null;
            locMan = null;
            mStatusCallback = null;
            gpsStatusListenerLegacy = null;
        }
    }

    private void unregisterSatelliteStatusCallbacks() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (mStatusCallback != null) {
                locMan.unregisterGnssStatusCallback(mStatusCallback);
            }
        } else {
            unregisterLegacyGpsStatusListener();
        }
    }

    @Deprecated
    private void unregisterLegacyGpsStatusListener() {
        if (gpsStatusListenerLegacy != null) {
            locMan.removeGpsStatusListener(gpsStatusListenerLegacy);
        }
    }

}

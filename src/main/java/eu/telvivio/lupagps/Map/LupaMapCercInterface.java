package eu.telvivio.lupagps.Map;

import org.osmdroid.util.GeoPoint;

/**
 * Primeste punctul de pe harta dupa ce cercul de apasare lunga (LupaMapCercHarta) s-a completat.
 */
public interface LupaMapCercInterface {

    /** Called by LupaMapCercHarta, through its delegate, when the long-press circle completes. */
    void cercCompleted(GeoPoint punctPeHarta);
}

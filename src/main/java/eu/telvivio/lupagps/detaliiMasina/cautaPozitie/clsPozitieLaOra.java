/*
 * Holds a position lookup result, a message and an osmdroid GeoPoint, which the time picker passes
 * to its delegate.
 */
package eu.telvivio.lupagps.detaliiMasina.cautaPozitie;

import org.osmdroid.util.GeoPoint;

public class clsPozitieLaOra {
        public String      Mesaj;
        public GeoPoint    locatie;

        public clsPozitieLaOra() {
        }

        public clsPozitieLaOra(String mesaj, GeoPoint locatie) {
            Mesaj = mesaj;
            this.locatie = locatie;
        }
    }

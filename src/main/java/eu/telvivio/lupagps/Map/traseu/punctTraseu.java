package eu.telvivio.lupagps.Map.traseu;

import org.osmdroid.util.GeoPoint;

/**
 * Un punct GPS al traseului (I03, tabelul traseului), completat de ManagerTraseu.convertCSVtoListaPuncteTraseu.
 */
public class punctTraseu {

	public double Latitudine; // T
	public double Longitudine; // G
	public int Viteza; // V, km/h
	public boolean esteDepasireDeViteza; // A
	public boolean ZonaGri; // S
	public boolean Contact; // C
	public String Data = ""; // N, ora "HH:mm:ss"

	public punctTraseu() {
	}

	public GeoPoint toGeoPoint() {
		return new GeoPoint(Latitudine, Longitudine);
	}
}

package eu.telvivio.lupagps.Map.traseu;

import eu.telvivio.lupagps.Map.Marker.ManagerMarker;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

import shared.CSV.CSV;

/**
 * Un client vizitat pe traseu (I03, tabelul clientilor), afisat fara posibilitate de modificare. Cand mai multi
 * clienti sunt la cel mult 10 m unul de altul, ManagerMarkerClientiReadOnly ii pune pe aceeasi eticheta: cate un
 * rand textMultiplu pentru fiecare, apoi randul comun NumeMultiplu.
 */
public class clientReadOnly {

	public String Denumire = "";
	public double Latitudine;
	public double Longitudine;
	/** Ora vizitei */
	public String Data = "";
	/** Randul clientului pe eticheta comuna: "ora - denumire" */
	public String textMultiplu = "";
	/** Randul comun de la final: adresa, sau coordonatele daca adresa lipseste */
	public String NumeMultiplu = "";

	/**
	 * Cate un client pe rand din tabelul 0, cu coloanele T lat, G lon, D denumire, N ora vizitei ("HH:mm"),
	 * A adresa. Acelasi tabel il citeste si derulareTraseu.clsClientDerulare.
	 */
	public static ArrayList<clientReadOnly> fromCSV(CSV csv) {
		ArrayList<clientReadOnly> lista = new ArrayList<clientReadOnly>();

		for (int i = 0; i < csv.getNrLiniiDinTable(0); i++) {
			clientReadOnly c = new clientReadOnly();
			c.Latitudine = Double.valueOf(csv.getDataAtTableLineColumn(0, i, "T"));
			c.Longitudine = Double.valueOf(csv.getDataAtTableLineColumn(0, i, "G"));
			c.Denumire = csv.getDataAtTableLineColumn(0, i, "D");
			c.Data = csv.getDataAtTableLineColumn(0, i, "N");

			c.textMultiplu = c.Data + " - " + c.Denumire;

			String adresa = csv.getDataAtTableLineColumn(0, i, "A");
			if (adresa.trim().equals("")) {
				c.NumeMultiplu = ManagerMarker.markerHelper.formatLatLong(new GeoPoint(c.Latitudine, c.Longitudine));
			} else {
				c.NumeMultiplu = adresa;
			}
			lista.add(c);
		}
		return lista;
	}
}

package eu.telvivio.lupagps.Map.traseu;

import java.util.ArrayList;

import shared.CSV.CSV;

/**
 * O oprire de pe traseu (I03, tabelul opririlor). Descriere are pe primul rand intervalul opririi si pe ultimul
 * adresa; ManagerMarkerOpriri le desparte la "\n" cand uneste opririle apropiate intr-o singura eticheta.
 */
public class opriri {

	public String Descriere = "";
	public double Latitudine;
	public double Longitudine;

	/**
	 * Cate o oprire pe rand din tabelul 0, cu coloanele T lat, G lon, N intervalul (ex. "10:15 - 10:40"),
	 * A adresa.
	 */
	public static ArrayList<opriri> fromCSV(CSV csv) {
		ArrayList<opriri> lista = new ArrayList<opriri>();

		for (int i = 0; i < csv.getNrLiniiDinTable(0); i++) {
			opriri o = new opriri();
			o.Latitudine = Double.valueOf(csv.getDataAtTableLineColumn(0, i, "T"));
			o.Longitudine = Double.valueOf(csv.getDataAtTableLineColumn(0, i, "G"));
			o.Descriere = csv.getDataAtTableLineColumn(0, i, "N") + "\n" + csv.getDataAtTableLineColumn(0, i, "A");
			lista.add(o);
		}
		return lista;
	}
}

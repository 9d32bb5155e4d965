/*
 * Holds one vehicle row and converts table 0 of a CSV response into a list, one object per row in
 * row order, which an empty table leaves empty. Columns are read by short keys; numeric fields go
 * through Integer.valueOf or Double.valueOf, so a non-numeric cell throws NumberFormatException
 * and no list is returned. The "m" and "az" flags pass through Modul.stringIntToBool, giving the
 * moving/stopped state and whether the position is from today.
 */
package eu.telvivio.lupagps.hartaToateMasinile;

import java.util.ArrayList;

import shared.CSV.CSV;
import shared.Modul;

public class lupa_harta_toate_masinile_clsMasina {
	public int idMasina, viteza;
	public String ora, sofer, nrInmatriculare, adresa, client, marcaAuto;
	public double latitudine, longitudine;
	public boolean stationeazaSauMerge, pozitieDeAzi;
	public int unghiMasina;
	
	public lupa_harta_toate_masinile_clsMasina() {
	}
	
	public static ArrayList<lupa_harta_toate_masinile_clsMasina> genereazaListaDinCSV(CSV csv) {
		ArrayList<lupa_harta_toate_masinile_clsMasina> lista = new ArrayList<lupa_harta_toate_masinile_clsMasina>();
		
		for (int i = 0; i < csv.getNrLiniiDinTable(0); i++) {
			lupa_harta_toate_masinile_clsMasina m = new lupa_harta_toate_masinile_clsMasina();
			m.idMasina = Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "i"));
			m.sofer = csv.getDataAtTableLineColumn(0, i, "sf");
			m.nrInmatriculare = csv.getDataAtTableLineColumn(0, i, "an");
			m.ora = csv.getDataAtTableLineColumn(0, i, "o");
			m.adresa = csv.getDataAtTableLineColumn(0, i, "st");
			m.client=csv.getDataAtTableLineColumn(0, i, "c");
			m.viteza = Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "v"));
			m.latitudine = Double.valueOf(csv.getDataAtTableLineColumn(0, i, "lt"));
			m.longitudine = Double.valueOf(csv.getDataAtTableLineColumn(0, i, "lg"));
			m.stationeazaSauMerge = Modul.stringIntToBool(csv.getDataAtTableLineColumn(0, i, "m"));
			m.marcaAuto = csv.getDataAtTableLineColumn(0, i, "ma");
			m.unghiMasina = Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "u"));
			m.pozitieDeAzi= Modul.stringIntToBool(csv.getDataAtTableLineColumn(0, i, "az"));

			lista.add(m);
		}
		return lista;
	}
	
}

package eu.telvivio.lupagps.derulareTraseu;

import java.util.ArrayList;

import shared.CSV.CSV;

/**
 * Un client vizitat pe traseu, pentru derularea traseului. Citeste acelasi tabel ca Map.traseu.clientReadOnly
 * (I03, tabelul clientilor).
 */
public class clsClientDerulare {

    public String Denumire = "";
    public double Latitudine;
    public double Longitudine;
    /** Ora vizitei, "HH:mm", comparata cu ora punctului de traseu */
    public String Data = "";

    /**
     * Cate un client pe rand din tabelul 0, cu coloanele T lat, G lon, D denumire, N ora vizitei. Ordinea listei
     * este ordinea markerelor din ManagerMarkerClientiDerulare.
     */
    public static ArrayList<clsClientDerulare> compuneLista(CSV csv) {
        ArrayList<clsClientDerulare> lista = new ArrayList<clsClientDerulare>();

        for (int i = 0; i < csv.getNrLiniiDinTable(0); i++) {
            clsClientDerulare c = new clsClientDerulare();
            c.Latitudine = Double.valueOf(csv.getDataAtTableLineColumn(0, i, "T"));
            c.Longitudine = Double.valueOf(csv.getDataAtTableLineColumn(0, i, "G"));
            c.Denumire = csv.getDataAtTableLineColumn(0, i, "D");
            c.Data = csv.getDataAtTableLineColumn(0, i, "N");
            lista.add(c);
        }
        return lista;
    }
}

package shared;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

import shared.CSV.CSV;

/**
 * A point of interest (ePOI true) or a client (ePOI false), as sent to and read from I07, I10 and
 * I11. TipClient: 0 active, 1 potential, 2 closed (clients only).
 */
public class clsPOI {
    public int ID;
    public String denumire = "";
    public int idImagine;
    public int idSucursala;
    public int toleranta;
    public GeoPoint coordonate;
    public boolean ePOI;

    public int TipClient;
    public String Contact = "";
    public String nrTelefon = "";
    // Filled only by the client search (I11).
    public String Adresa = "";
    public String Sucursala = "";

    public clsPOI() {
    }

    public static clsPOI Poi(String denumire, int idImagine, int toleranta, int idSucursala, int ID, GeoPoint coordonate) {
        clsPOI poi = new clsPOI();
        poi.ePOI = true;
        poi.denumire = denumire;
        poi.idImagine = idImagine;
        poi.toleranta = toleranta;
        poi.idSucursala = idSucursala;
        poi.ID = ID;
        poi.coordonate = coordonate;
        return poi;
    }

    /**
     * Arguments in the order of the I10 columns: D name, R radius, S branch id, POT client type,
     * PC contact person, TPC contact phone, I id.
     */
    public static clsPOI Client(String denumire, int toleranta, int idSucursala, int tipClient, String contact, String nrTelefon, int ID, GeoPoint coordonate) {
        clsPOI client = new clsPOI();
        client.ePOI = false;
        client.denumire = denumire;
        client.toleranta = toleranta;
        client.idSucursala = idSucursala;
        client.TipClient = tipClient;
        client.Contact = contact;
        client.nrTelefon = nrTelefon;
        client.ID = ID;
        client.coordonate = coordonate;
        return client;
    }

    /**
     * Clients found by name (I11 reply p7): one per row of table 0, with the I10 columns
     * (T lat, G lon, D, R, S, POT, PC, TPC, I) plus A address and SUC branch name. An empty
     * table gives an empty list; a bad number in any row throws.
     */
    public static ArrayList<clsPOI> genereazaListaclsClienti(CSV csv) {
        ArrayList<clsPOI> lista = new ArrayList<clsPOI>();
        for (int i = 0; i < csv.getNrLiniiDinTable(0); i++) {
            GeoPoint gp = new GeoPoint(Double.valueOf(csv.getDataAtTableLineColumn(0, i, "T")),
                    Double.valueOf(csv.getDataAtTableLineColumn(0, i, "G")));
            clsPOI client = Client(csv.getDataAtTableLineColumn(0, i, "D"),
                    Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "R")),
                    Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "S")),
                    Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "POT")),
                    csv.getDataAtTableLineColumn(0, i, "PC"),
                    csv.getDataAtTableLineColumn(0, i, "TPC"),
                    Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "I")),
                    gp);
            client.Adresa = csv.getDataAtTableLineColumn(0, i, "A");
            client.Sucursala = csv.getDataAtTableLineColumn(0, i, "SUC");
            lista.add(client);
        }
        return lista;
    }
}

package shared;

import java.util.ArrayList;

import shared.CSV.CSV;

public class clsSucursala {
    public int ID;
    public String Sucursala;

    public clsSucursala(int id, String sucursala) {
        ID = id;
        Sucursala = sucursala;
    }

    /**
     * One entry per row of table 0 (login reply p13), from the columns id and suc. An empty table
     * gives an empty list.
     */
    public static ArrayList<clsSucursala> genereazaListaDinCSV(CSV csv){
        ArrayList<clsSucursala> lista = new ArrayList<clsSucursala>();
        for (int i=0; i < csv.getNrLiniiDinTable(0);i++){
            // A non-numeric or empty id cell throws NumberFormatException and stops the whole load.
            lista.add(new clsSucursala(Integer.valueOf(csv.getDataAtTableLineColumn(0,i,"id")),
                    csv.getDataAtTableLineColumn(0,i,"suc")));
        }
        return lista;
    }
}

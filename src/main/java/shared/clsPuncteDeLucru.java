/*
 * Holds one row with an id, a name in PunctDeLucru and an IDSuc id. genereazaListaDinCSV builds a
 * list of these from table 0 of a parsed CSV, reading the id, pct and idsuc columns line by line.
 */
package shared;

import java.util.ArrayList;

import shared.CSV.CSV;

public class clsPuncteDeLucru {
    public int ID;
    public int IDSuc;
    public String PunctDeLucru;

    public clsPuncteDeLucru(int id, String punctdelucru, int idsuc) {
        ID = id;
        IDSuc = idsuc;
        PunctDeLucru = punctdelucru;
    }

    public static ArrayList<clsPuncteDeLucru> genereazaListaDinCSV(CSV csv){
        ArrayList<clsPuncteDeLucru> lista = new ArrayList<clsPuncteDeLucru>();
        for (int i=0; i < csv.getNrLiniiDinTable(0);i++){
            // A non-numeric id or idsuc cell makes Integer.valueOf throw NumberFormatException,
            // and no list is returned.
            lista.add(new clsPuncteDeLucru(Integer.valueOf(csv.getDataAtTableLineColumn(0,i,"id")),
                    csv.getDataAtTableLineColumn(0,i,"pct"),
                    Integer.valueOf(csv.getDataAtTableLineColumn(0,i,"idsuc"))));
        }
        return lista;
    }
}

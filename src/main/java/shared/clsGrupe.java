/*
 * Holds one group row, with its own id, a name in Grupa and the IDSuc and IDPct ids.
 * genereazaListaDinCSV builds a list of these from table 0 of a parsed CSV, reading the id, grp,
 * idsuc and idpct columns of each line in row order.
 */
package shared;

import java.util.ArrayList;

import shared.CSV.CSV;

public class clsGrupe {
    public int ID;
    public int IDSuc;
    public int IDPct;
    public String Grupa;

    public clsGrupe(int id, String grupa, int idsuc, int idpct) {
        ID=id;
        IDSuc=idsuc;
        IDPct=idpct;
        Grupa=grupa;
    }

    public static ArrayList<clsGrupe> genereazaListaDinCSV(CSV csv){
        ArrayList<clsGrupe> lista = new ArrayList<clsGrupe>();
        for (int i=0; i < csv.getNrLiniiDinTable(0);i++){
            // Integer.valueOf throws NumberFormatException on an empty or non-numeric cell, which
            // stops the whole list from being built.
            lista.add(new clsGrupe(Integer.valueOf(csv.getDataAtTableLineColumn(0,i,"id")),
                    csv.getDataAtTableLineColumn(0,i,"grp"),
                    Integer.valueOf(csv.getDataAtTableLineColumn(0,i,"idsuc")),
                    Integer.valueOf(csv.getDataAtTableLineColumn(0,i,"idpct"))));
        }
        return lista;
    }
}

/*
 * Parses one table from text of the form count|names;values and keeps each row as a map from
 * column name to value. The constructor fixes the column names, and the other methods read, set,
 * add and remove row maps. nrLinii is adjusted by hand next to linii, so the two agree only while
 * rows change through these methods.
 */
package shared.CSV;

import java.util.ArrayList;
import java.util.HashMap;

public class TabelCSV {
    private int nrColoane, nrLinii;
    private String[] numeColoane;
    private ArrayList<HashMap<String, String>> linii;
    public TabelCSV(String tabel) {
        nrLinii = 0;
        nrColoane = 0;
        // Empty input keeps both counts at 0, leaves numeColoane null and linii an empty list.
        if ((tabel == null) || (tabel.equalsIgnoreCase(""))) {
            nrLinii = 0;
            nrColoane = 0;
            linii = new ArrayList<HashMap<String, String>>();
            return;
        }
        // The character class matches a literal pipe: part 0 is the column count and part 1 holds
        // the names, then the values row after row; text after a second pipe is ignored.
        String[] arrayColoane = tabel.split("[|]"); //regex
        this.nrColoane = Integer.valueOf(arrayColoane[0]);
        String[] arrayStringPrincipal = arrayColoane[1].split(";", -1); //regex
        //limit -1: se pastreaza si valorile goale de la sfarsit
        ArrayList<String> ListaNumeColoane = new ArrayList<String>();
        for (int i = 0; i < nrColoane; i++) {
            ListaNumeColoane.add(arrayStringPrincipal[i]);
        }
        this.numeColoane = ListaNumeColoane.toArray(new String[ListaNumeColoane.size()]);
        ArrayList<HashMap<String, String>> ListaLinii = new ArrayList<HashMap<String, String>>();
        // Integer division drops an incomplete last row. For example, "2|id;nume;5;A;7;B" has 6
        // tokens, so (6-2)/2 = 2 rows, {id=5,nume=A} and {id=7,nume=B}, and a trailing ";" adds an
        // empty token that does not make a row; the count must be positive and no larger than the
        // token count.
        nrLinii = (arrayStringPrincipal.length - this.nrColoane) / this.nrColoane;
        for (int i = 0; i < nrLinii; i++) {
            HashMap<String, String> linie = new HashMap<String, String>();
            for (int j = 1; j <= this.nrColoane; j++) {
                // For row i and column j the value sits at nrColoane + (j-1) + i*nrColoane; for
                // example, row 1, column 2 above is token 5, "B".
                linie.put(numeColoane[j - 1], arrayStringPrincipal[this.nrColoane + j - 1 + i * this.nrColoane]);
            }
            ListaLinii.add(linie);
        }
        linii = ListaLinii;
    }

    /**
     * NrLinii
     * @return nrLinii
     */
    public int getNrLinii() {
        return nrLinii;
    }

    /**
     * NrColoan
     * @return nrColoane
     */
    public int getNrColoane() {
        return nrColoane;
    }

    /**
     * NumeColoan
     * @return numeColoane
     */
    public String[] getNumeColoane() {
        return numeColoane;
    }

    /**
     * GETLinii
     * @return linii
     */
    public ArrayList<HashMap<String, String>> getLinii() {
        return linii;
    }

    /**
     * DataAtLin
     * @param indexLinie
     * @param numeColoana
     * @return valoarea din linia si coloana data
     */
    public String DataAtLineAndColumn(int indexLinie, String numeColoana) {
        return linii.get(indexLinie).get(numeColoana);
    }

    /**
     * DataSetToLine
     * @param indexLinie
     * @param numeColoana
     * @param valoareNoua
     */
    public void DataSetToLineAndColumn(int indexLinie, String numeColoana, String valoareNoua) {
        linii.get(indexLinie).remove(numeColoana);
        linii.get(indexLinie).put(numeColoana, valoareNoua);
    }

    /**
     * DataAddNewEmptyLine
     */
    public void DataAddNewEmptyLine() {
        HashMap<String, String> mapNouaLinie = new HashMap<String, String>();
        // A table built from empty text has no columns, so this adds an empty map.
        for (int i = 1; i <= nrColoane; i++) {
            mapNouaLinie.put(numeColoane[i - 1], "");
        }
        linii.add(mapNouaLinie);
        nrLinii++;
    }

    /**
     * DataRemoveLine
     * @param indexLinie
     */
    public void DataRemoveLine(int indexLinie) {
        // Later rows shift down one index, and a bad index throws before the count changes.
        this.linii.remove(indexLinie);
        nrLinii--;
    }

    /**
     * DataRemoveAllRows
     */
    public void DataRemoveAllRows() {
        if ((nrLinii > 0) && (linii != null)) {
            linii.removeAll(linii);
            nrLinii = 0;
        }
    }

    /**
     * ReturnLine
     * @param indexLinie
     * @return linia de la indexul dat
     */
    public HashMap<String, String> ReturnLine(int indexLinie) {
        return linii.get(indexLinie);
    }

    /**
     * Add new Line
     * @param linie
     */
    public void AddLine(HashMap<String, String> linie) {
        // Stores the caller's map itself, without checking its keys against the column names.
        nrLinii++;
        linii.add(linie);
    }

    /**
     * Each name and value is followed by "##|##" and each row ends with a newline; a column
     * missing from a row prints as null.
     */
    @Override
    public String toString() {
        String rezultat = "";
        for (int i = 0; i < this.nrColoane; i++) {
            rezultat += this.numeColoane[i] + "##|##";
        }
        rezultat += "\n";
        for (int i = 0; i < this.nrLinii; i++) {
            for (int j = 0; j < this.nrColoane; j++) {
                rezultat += this.linii.get(i).get(this.numeColoane[j]) + "##|##";
            }
            rezultat += "\n";
        }
        return rezultat;
    }

}

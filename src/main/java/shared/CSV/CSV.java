package shared.CSV;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Parsed response made of tables separated by '#'. Each table is parsed by TabelCSV.
 */
public class CSV {


    private int nrTabele;
    private ArrayList<TabelCSV> tabele;

    public CSV(String CSVString) {
        nrTabele = 0;
        // Null, "anyType{}" or text without '|' becomes empty. That yields one table with no rows,
        // so getNrLiniiDinTable(0) returns 0 instead of throwing.
        if (CSVString == null || CSVString.equalsIgnoreCase("anyType{}") || !CSVString.contains("|"))
            CSVString = "";
        String[] tbls = CSVString.split("#");
        nrTabele = tbls.length;
        tabele = new ArrayList<TabelCSV>();
        for (int i = 0; i < nrTabele; i++)
            tabele.add(new TabelCSV(tbls[i]));
    }

    /**
     * Nr.Tabele
     * @return The nrTabele
     */
    public int getNrTabele() {
        return nrTabele;
    }

    /**
     * tabele
     * @return The tabele
     */
    public ArrayList<TabelCSV> getTabele() {
        return tabele;
    }

    /**
     * NrLiniiDinTabela
     * @param indexTabela
     * @return The NRLiniiDinTabela
     */
    public int getNrLiniiDinTable(int indexTabela) {
        // Table and row indices are passed straight to ArrayList.get, so an index out of range
        // throws IndexOutOfBoundsException.
        return this.tabele.get(indexTabela).getNrLinii();
    }

    /**
     * DataAtTableLineColumn
     * @param indexTabela
     * @param indexLinie
     * @param numeColoana
     * @return COLUMN
     */
    public String getDataAtTableLineColumn(int indexTabela, int indexLinie, String numeColoana) {
        return this.tabele.get(indexTabela).DataAtLineAndColumn(indexLinie, numeColoana);
    }

    /**
     * DataSet
     * @param indexTabela
     * @param indexLinie
     * @param numeColoana
     * @param valoareNoua
     */
    public void setDataAtTableLineColumn(int indexTabela, int indexLinie, String numeColoana, String valoareNoua) {
        this.tabele.get(indexTabela).DataSetToLineAndColumn(indexLinie, numeColoana, valoareNoua);
    }

    /**
     * DataAdd
     * @param indexTabela
     */
    public void addNewEmptyDataRowAtTable(int indexTabela) {
        this.tabele.get(indexTabela).DataAddNewEmptyLine();
    }

    /**
     * add Line
     * @param indexTabela
     * @param linieDataTabela
     */
    public void addNewLineDataRowAtTable(int indexTabela, HashMap<String, String> linieDataTabela) {
        this.tabele.get(indexTabela).AddLine(linieDataTabela);
    }

    /**
     * Remove Line
     * @param indexTabela
     * @param indexLinie
     */
    public void removeDataRowAtTable(int indexTabela, int indexLinie) {
        this.tabele.get(indexTabela).DataRemoveLine(indexLinie);
    }

    /**
     * Remove AllRow
     * @param indexTabela
     */
    public void removeAllRowAtTable(int indexTabela) {
        this.tabele.get(indexTabela).DataRemoveAllRows();
    }

    /**
     * ReturnLine
     * @param indexTabela
     * @param indexLinie
     * @return LineAtTabel
     */
    public HashMap<String, String> returnDataRowAtTable(int indexTabela, int indexLinie) {
        return this.tabele.get(indexTabela).ReturnLine(indexLinie);
    }

    @Override
    public String toString() {
        String rezultat = "";
        // Tables are separated by blank lines.
        for (int i = 0; i < this.nrTabele; i++)
            rezultat += this.tabele.get(i).toString() + "\n\n\n";
        return rezultat;
    }

}

/*
 * Plain JUnit tests of the CSV reply parser. A reply holds tables separated by "#". Each table is
 * "N|" followed by ';'-separated fields: N column names, then the values, N to a row. The tests
 * check the table and row counts, reading by table, row and column name, the empty forms of a
 * reply, and how rows are changed, added and removed.
 */
package shared.CSV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.HashMap;

public class CSVTest {

    @Test
    public void severalTablesAreSplitIntoRowsByColumnCount() {
        // Table 0 has three columns and two rows: 12, B-01-ABC and a name, then 7, CJ-22-XYZ and
        // an empty field before "#". Table 1 has two column names and no values.
        CSV csv = new CSV("3|id;nrInmatriculare;sofer;12;B-01-ABC;Ion Pop;7;CJ-22-XYZ;#2|fldIDHarta;fldIP");
        assertEquals(2, csv.getNrTabele());
        assertEquals(2, csv.getNrLiniiDinTable(0));
        assertEquals("CJ-22-XYZ", csv.getDataAtTableLineColumn(0, 1, "nrInmatriculare"));
        assertEquals("Ion Pop", csv.getDataAtTableLineColumn(0, 0, "sofer"));
        // The ';' just before "#" ends the second row with an empty third field, which reads as
        // "".
        assertEquals("", csv.getDataAtTableLineColumn(0, 1, "sofer"));
        assertEquals(0, csv.getNrLiniiDinTable(1));
    }

    @Test
    public void emptyRepliesGiveOneEmptyTable() {
        // A null reply, "anyType{}" and text with no '|' each still give one table with no rows.
        for (String gol : new String[] {null, "anyType{}", "fara bara"}) {
            CSV csv = new CSV(gol);
            assertEquals(1, csv.getNrTabele());
            assertEquals(0, csv.getNrLiniiDinTable(0));
        }
    }

    @Test
    public void incompleteRowIsDroppedAndTextAfterSecondBarIgnored() {
        // Columns a and b take row (1, 2); "3" alone cannot fill a row and is dropped, and "|zz"
        // is ignored, so zz is not a column.
        CSV csv = new CSV("2|a;b;1;2;3|zz");
        assertEquals(1, csv.getNrLiniiDinTable(0));
        assertEquals("2", csv.getDataAtTableLineColumn(0, 0, "b"));
        // An unknown column gives null, not the "" an empty field gives.
        assertNull(csv.getDataAtTableLineColumn(0, 0, "zz"));
    }

    @Test
    public void emptyMiddleTableKeepsTheOthersInPlace() {
        // "##" leaves an empty table between the two, so the third table is still read at index 2.
        CSV csv = new CSV("2|a;b;1;2##1|c;3");
        assertEquals(3, csv.getNrTabele());
        assertEquals(0, csv.getNrLiniiDinTable(1));
        assertEquals("3", csv.getDataAtTableLineColumn(2, 0, "c"));
    }

    @Test
    public void rowsCanBeChangedAddedAndRemoved() {
        // Rows (1, 2) and (3, 4). After setting the second row's a, adding a row and removing the
        // first, "x" moves to row 0.
        CSV csv = new CSV("2|a;b;1;2;3;4");
        csv.setDataAtTableLineColumn(0, 1, "a", "x");
        csv.addNewEmptyDataRowAtTable(0);
        assertEquals(3, csv.getNrLiniiDinTable(0));
        assertEquals("", csv.getDataAtTableLineColumn(0, 2, "b"));
        csv.removeDataRowAtTable(0, 0);
        assertEquals("x", csv.getDataAtTableLineColumn(0, 0, "a"));
        csv.removeAllRowAtTable(0);
        assertEquals(0, csv.getNrLiniiDinTable(0));
    }

    @Test
    public void rowsCanBeAddedToAnEmptyReply() {
        // Even an empty reply has table 0, so rows can be added to it.
        CSV csv = new CSV(null);
        csv.addNewEmptyDataRowAtTable(0);
        HashMap<String, String> linie = new HashMap<String, String>();
        linie.put("a", "1");
        // The map's key is readable as column a, although the empty reply had no column names.
        csv.addNewLineDataRowAtTable(0, linie);
        assertEquals(2, csv.getNrLiniiDinTable(0));
        assertEquals("1", csv.getDataAtTableLineColumn(0, 1, "a"));
    }
}

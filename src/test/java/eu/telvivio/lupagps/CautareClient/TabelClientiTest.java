/*
 * These tests feed a hand-built client table reply to clsPOI.genereazaListaclsClienti and check
 * that each column lands in its field. They also check that an empty reply gives no clients.
 */
package eu.telvivio.lupagps.CautareClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.ArrayList;

import shared.CSV.CSV;
import shared.clsPOI;

/** The clients table of the search (I11) and of the radius search (I10), read into clients. */
public class TabelClientiTest {

    @Test
    public void tabelulClientilorSeCitesteRandCuRand() {
        // the I11 / I10 reply columns, in the order the server sends them
        CSV csv = new CSV("12|T;G;D;R;S;POT;PC;TPC;I;A;SUC;IMG;"
                + "44.499;26.114;Depozit Pipera;150;1;1;Vasile Marin;0722000111;1;Bucuresti, Str. Pipera 10;Bucuresti;1;"
                + "46.7712;23.6236;Depozit Cluj;200;2;2;;;5;Cluj-Napoca;Cluj;1");
        // The reply has a header of twelve column names, then two rows of twelve values each, all
        // separated by semicolons.
        ArrayList<clsPOI> clienti = clsPOI.genereazaListaclsClienti(csv);

        assertEquals(2, clienti.size());
        clsPOI c = clienti.get(0);
        // T and G become the latitude and longitude of the coordinates.
        assertEquals(44.499, c.coordonate.getLatitude(), 1e-9);
        assertEquals(26.114, c.coordonate.getLongitude(), 1e-9);
        assertEquals("Depozit Pipera", c.denumire);
        // Column R (150) goes to toleranta, S (1) to idSucursala, and POT (1) to TipClient.
        assertEquals(150, c.toleranta);
        assertEquals(1, c.idSucursala);
        assertEquals(1, c.TipClient);
        assertEquals("Vasile Marin", c.Contact);
        assertEquals("0722000111", c.nrTelefon);
        // ID comes from column I, Adresa from A, and Sucursala from SUC.
        assertEquals(1, c.ID);
        assertEquals("Bucuresti, Str. Pipera 10", c.Adresa);
        assertEquals("Bucuresti", c.Sucursala);
        assertFalse(c.ePOI);
        // The second row's POT value is 2.
        assertEquals(2, clienti.get(1).TipClient);
        // The second row's empty PC and TPC cells (";;") become empty strings, not null.
        assertEquals("", clienti.get(1).Contact);

        // An "anyType{}" reply yields an empty list rather than an exception.
        assertEquals(0, clsPOI.genereazaListaclsClienti(new CSV("anyType{}")).size());
    }
}

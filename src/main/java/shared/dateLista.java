/*
 * Keeps one refresh state per car, in the same order as the rows of table 0 of dateHarta.masini,
 * and decides which of them to fetch next. aflaIDMasiniVizibilePentruRefresh picks rows around the
 * visible range that are neither set nor requested, marks them requested and returns their ids.
 * processRefreshData then writes fetched values into the matching states, clears requested, sets
 * setat and notifies the list view. Every lookup uses a row index of the car table directly as an
 * index into listaStarimasini, so resetStareMasini has to rebuild the states whenever that table
 * changes.
 */
package shared;

import java.util.ArrayList;

import shared.CSV.CSV;

public class dateLista {
    public static boolean noInternet;
    public static ArrayList<stareMasina> listaStarimasini = new ArrayList<stareMasina>();
    /**
     * Starts at the car count in resetStareMasini and drops by the size of each batch returned; a
     * batch of exactly this size is sent even when it is small.
     */
    private static int masiniNeactualizare = 0;
    /**
     * Called after a refresh only when it is the same object as Modul.parinte.curentView.
     */
    public static refreshListaInterface listaMasiniEvents = null;

    public static ArrayList<Integer> aflaIDMasiniVizibilePentruRefresh(int primulIndexVizibil, int ultimulIndexVizibil) {
        ArrayList<Integer> indexMasini;
        ArrayList<Integer> idMasini;
        // Both indices at 0 count as no visible range, so the method returns null.
        if (primulIndexVizibil == ultimulIndexVizibil && primulIndexVizibil == 0) {
            return null;
        }
        indexMasini = new ArrayList<>();
        for (int index = primulIndexVizibil; index <= ultimulIndexVizibil; index++)
            indexMasini.add(index);

        // Adds IntervalRefreshLista/2 rows before and after the visible ones; for example, with 6
        // and visible rows 10 to 14 the list becomes 10..14, 7..9, 15..17 before filtering.
        for (int index = primulIndexVizibil - Modul.IntervalRefreshLista / 2; index < primulIndexVizibil; index++)
            indexMasini.add(index);

        for (int index = ultimulIndexVizibil + 1; index <= ultimulIndexVizibil + Modul.IntervalRefreshLista / 2; index++)
            indexMasini.add(index);

        // Walks backwards so a removal does not skip the next element; this pass drops indices
        // outside the list and the next drops rows already set or requested.
        for (int index = indexMasini.size() - 1; index >= 0; index--) {
            if ((indexMasini.get(index) < 0)
                    || (indexMasini.get(index) >= dateLista.listaStarimasini.size())) {
                indexMasini.remove(index);
            }
        }
        for (int index = indexMasini.size() - 1; index >= 0; index--)
            if ((dateLista.listaStarimasini.get(indexMasini.get(index)).requested)
                    || (dateLista.listaStarimasini.get(indexMasini.get(index)).setat))
                indexMasini.remove(index);

        // A batch smaller than half of IntervalBufferRefreshLista, and not equal to the waiting
        // count, is checked further, but only when it holds neither row 0 nor the last row, since
        // set or requested rows are already gone. The batch is then sorted, and null is returned
        // unless the rows just before its first index and just after its last index are set or
        // requested, so a small batch is sent only when it fills a gap. Because the end rows are
        // excluded, both neighbours exist.
        if ((indexMasini.size() < (Modul.IntervalBufferRefreshLista / 2))
                && (indexMasini.size() != masiniNeactualizare)) {
            // nu avem destule elemente de actualizat de la primul si ultimul index

            if ((!indexMasini.contains(0) || dateLista.listaStarimasini.get(0).setat || dateLista.listaStarimasini.get(0).requested)
                    && (!indexMasini.contains(dateLista.listaStarimasini.size() - 1)
                    || dateLista.listaStarimasini.get(dateLista.listaStarimasini.size() - 1).setat || dateLista.listaStarimasini.get(dateLista.listaStarimasini.size() - 1).requested)) {
                // Selection Sort
                for (int index = 0; index < indexMasini.size() - 1; index++) {
                    int indexMin = index;
                    for (int j = index + 1; j < indexMasini.size(); j++) {
                        // Swaps whenever a later element is smaller than the one at indexMin,
                        // leaving the list ascending so that get(0) and the last element bound the
                        // batch.
                        if (indexMasini.get(indexMin) > indexMasini.get(j)) {
                            int tmp = indexMasini.get(indexMin);
                            indexMasini.set(indexMin, indexMasini.get(j));
                            indexMasini.set(j, tmp);
                        }
                    }
                }
                if ((indexMasini.size() <= 0)
                        || !(
                        (dateLista.listaStarimasini.get((indexMasini.get(0) - 1)).setat)
                                || (dateLista.listaStarimasini.get((indexMasini.get(0) - 1)).requested)
                )
                        || !(
                        (dateLista.listaStarimasini.get((indexMasini.get(indexMasini.size() - 1) + 1)).setat)
                                || (dateLista.listaStarimasini.get((indexMasini.get(indexMasini.size() - 1) + 1)).requested)
                )
                ) {

                    return null;
                }
            }
        }
        if (indexMasini.size() == 0)
            return null;

        idMasini = new ArrayList<Integer>();
        for (int i = 0; i < indexMasini.size(); i++) {
            idMasini.add(dateLista.IDmasiniiDupaIndex(indexMasini.get(i)));
            // Marking the row requested keeps it out of later batches until processRefreshData
            // clears the flag; an empty batch returned null above rather than an empty list.
            dateLista.listaStarimasini.get(indexMasini.get(i)).requested = true;
        }
        masiniNeactualizare -= indexMasini.size();

        return idMasini;
    }

    /**
     * Each row of table 0 needs 'i', 'loc', 's', 'do', 'ne' and 'n'; a non-numeric value in a
     * parsed column throws and stops the remaining rows and the notification.
     */
    public static void processRefreshData(CSV rezultat, boolean esteDeLaPrimulID) {
        int id = 0, index = 0;
        for (int i = 0; i < rezultat.getNrLiniiDinTable(0); i++) {
            id = Integer.parseInt(rezultat.getDataAtTableLineColumn(0, i, "i"));
            index = indexulmasiniiDupaID(id);
            // a car no longer in the table (not found gives row 0) is skipped
            if (IDmasiniiDupaIndex(index) != id) continue;
            dateLista.listaStarimasini.get(index).requested = false;
            dateLista.listaStarimasini.get(index).setat = true;
            dateLista.listaStarimasini.get(index).id = id;
            dateLista.listaStarimasini.get(index).loc = rezultat.getDataAtTableLineColumn(0, i, "loc");
            dateLista.listaStarimasini.get(index).info = Integer.parseInt(rezultat.getDataAtTableLineColumn(0, i, "s"));
            dateLista.listaStarimasini.get(index).ultimaOraTransmisa = rezultat.getDataAtTableLineColumn(0, i, "do");
            dateLista.listaStarimasini.get(index).deCandEsteNesincronizata = rezultat.getDataAtTableLineColumn(0, i, "ne");
            dateLista.listaStarimasini.get(index).nrSateliti = Integer.parseInt(rezultat.getDataAtTableLineColumn(0, i, "n"));
            // The extra columns are read only when detaliiListaMasini is not 0 and the data did
            // not come from the first-id request; otherwise the position and trip fields keep
            // their old values.
            if ((Modul.parinte.banner.detaliiListaMasini != 0) && (!esteDeLaPrimulID)) {
                dateLista.listaStarimasini.get(index).lon = Double.parseDouble(rezultat.getDataAtTableLineColumn(0, i, "lg"));
                dateLista.listaStarimasini.get(index).lat = Double.parseDouble(rezultat.getDataAtTableLineColumn(0, i, "lt"));
                dateLista.listaStarimasini.get(index).oraInceputLa = rezultat.getDataAtTableLineColumn(0, i, "d1");
                dateLista.listaStarimasini.get(index).oraSfarsitLa = rezultat.getDataAtTableLineColumn(0, i, "d2");
                dateLista.listaStarimasini.get(index).oreCondus = rezultat.getDataAtTableLineColumn(0, i, "o");
                dateLista.listaStarimasini.get(index).kmParcursi = Integer.parseInt(rezultat.getDataAtTableLineColumn(0, i, "k"));
                dateLista.listaStarimasini.get(index).viteza = Integer.parseInt(rezultat.getDataAtTableLineColumn(0, i, "v"));
                dateLista.listaStarimasini.get(index).unghi = Integer.parseInt(rezultat.getDataAtTableLineColumn(0, i, "u"));
                dateLista.listaStarimasini.get(index).vitezaMaxima = Integer.parseInt(rezultat.getDataAtTableLineColumn(0, i, "vm"));
                dateLista.listaStarimasini.get(index).stationeazaDe = rezultat.getDataAtTableLineColumn(0, i, "st");
            }
        }
        if (listaMasiniEvents != null)
            if (listaMasiniEvents == Modul.parinte.curentView)
                listaMasiniEvents.gotListRefreshed();
    }

    public static void resetStareMasini() {
        listaStarimasini.clear();
        for (int i = 0; i < dateHarta.masini.getNrLiniiDinTable(0); i++) {
            listaStarimasini.add(new stareMasina(Integer.valueOf(dateHarta.masini.getDataAtTableLineColumn(0, i, "id"))));
        }
        masiniNeactualizare = dateHarta.masini.getNrLiniiDinTable(0);
    }

    /**
     * Updates only the first state with this id and does nothing when none matches; setat and
     * requested stay unchanged.
     */
    public static void setRefreshDataForID(int idMasina, String locatieNoua, int infoNoua) {
        for (int i = 0; i < listaStarimasini.size(); i++)
            if (listaStarimasini.get(i).id == idMasina) {
                listaStarimasini.get(i).loc = locatieNoua;
                listaStarimasini.get(i).info = infoNoua;
                break;
            }
    }

    public static stareMasina getRefreshDataAtIndex(int idx) {
        return listaStarimasini.get(idx);
    }

    /**
     * Returns null for an unknown id, unlike the lookups that go through indexulmasiniiDupaID.
     */
    public static stareMasina getRefreshDataAtID(int idMasina) {
        for (int i = 0; i < listaStarimasini.size(); i++)
            if (listaStarimasini.get(i).id == idMasina) {
                return listaStarimasini.get(i);
            }
        return null;
    }

    /**
     * A linear search over the car table; an unknown id returns 0, the first row, so callers
     * compare the id at that row to tell a miss from a real match.
     */
    public static int indexulmasiniiDupaID(int idMasina) {
        for (int i = 0; i < dateHarta.masini.getNrLiniiDinTable(0); i++) {
            if (Modul.stringToint(dateHarta.masini.getDataAtTableLineColumn(0, i, "id")) == idMasina) {
                return i;
            }
        }
        return 0;
    }

    public static int IDmasiniiDupaIndex(int index) {
        return Integer.valueOf(dateHarta.masini.getDataAtTableLineColumn(0, index, "id"));
    }

    public static class stareMasina {

        public double lat;
        public double lon;
        public String loc;
        public String oreCondus;
        public String oraInceputLa;
        public String oraSfarsitLa;
        public String ultimaOraTransmisa;
        public String deCandEsteNesincronizata;
        public String stationeazaDe;
        public int kmParcursi;
        public int nrSateliti;
        public int info;
        public int viteza;
        public int vitezaMaxima;
        public int unghi;
        //data despre masina
        public int id;
        /**
         * requested is set when a row joins a batch and cleared, with setat set, when its data
         * arrives; a row with either flag is not picked again.
         */
        public boolean setat;
        //setat cu valori la idul respectiv
        public boolean requested;
        //requesteat de pe net, dar inca nu raspunde

        public stareMasina(int idMas) {
            id = idMas;
        }
    }

    /**
     * An unknown id falls back to row 0 and so returns the registration number of that car.
     */
    public static String NrInmatDupaID(int idMasina) {
        int index = indexulmasiniiDupaID(idMasina);
        String numar = dateHarta.masini.getDataAtTableLineColumn(0, index, "nrInmatriculare");
        return numar;
    }
}

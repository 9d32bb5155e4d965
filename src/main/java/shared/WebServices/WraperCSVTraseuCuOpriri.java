package shared.WebServices;

import shared.CSV.CSV;

/**
 * Holder for the three tables of I03, filled together by WebFunctions.aflaTraseuCuOpriri:
 * the route points, the visited clients and the stops.
 */
public class WraperCSVTraseuCuOpriri {
    public CSV Traseu;
    public CSV Clients;
    public CSV Opriri;

    public WraperCSVTraseuCuOpriri() {
    }
}

/*
 * Fetches the latest position of one car on a background thread and, when the web call reports
 * success, copies row 0 of table 0 of its result into the route details on the main thread, then
 * runs the callback. Every write to detalii and the callback happen inside one posted task, so the
 * main thread sees them together. On a false result nothing is posted and codeToExec never runs.
 */
package shared.AutoRefresh;

import android.os.Handler;

import eu.telvivio.lupagps.Map.traseu.clsDetaliiTraseu;

import shared.CSV.CSVWrapper;
import shared.Modul;
import shared.WebServices.WebFunctions;

public class AutoUpdateCar {

    public static void updateCar(final int idMasina, final clsDetaliiTraseu detalii, final boolean principala, final Runnable codeToExec) {
        Thread refreshThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final CSVWrapper csvW = new CSVWrapper();
                if (WebFunctions.AflaUltimaPozitieaMasinii_autorefresh(idMasina, principala, csvW)) {
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            detalii.esteInMiscare = (Integer.valueOf(csvW.csv.getDataAtTableLineColumn(0,0, "a")) == 1);
                            detalii.ultimaLatitudine = Double.valueOf(csvW.csv.getDataAtTableLineColumn(0,0, "k"));
                            detalii.ultimaLongitudine = Double.valueOf(csvW.csv.getDataAtTableLineColumn(0,0, "l"));
                            detalii.ultimaPozitieDataSiOra = csvW.csv.getDataAtTableLineColumn(0,0,"m");
                            detalii.ultimaPozitieLocalizare = csvW.csv.getDataAtTableLineColumn(0,0, "n");
                            detalii.numeClient = csvW.csv.getDataAtTableLineColumn(0,0, "p");
                            detalii.vitActuala = Integer.valueOf(csvW.csv.getDataAtTableLineColumn(0,0, "r"));
                            detalii.unghiDinGPS = Integer.valueOf(csvW.csv.getDataAtTableLineColumn(0,0, "unghi"));
                            // A 've' of 0 becomes an empty string and any other number becomes
                            // "true"; a missing or non-numeric value in any parsed column throws
                            // here, on the main thread, before codeToExec runs.
                            if (Integer.valueOf(csvW.csv.getDataAtTableLineColumn(0,0, "ve")) == 0) {
                                detalii.ultimaPozitieValida = "";
                            } else {
                                detalii.ultimaPozitieValida = "true";
                            }
                            codeToExec.run();
                        }
                    });
                }
            }
        });
        refreshThread.start();
    }

}

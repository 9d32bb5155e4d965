/*
 * Static client calls to the GPS server's numbered SOAP operations, one method per use; apart from
 * scrieInLogPeServer, each waits for WebServices to return a response or null. The calls share one
 * path: select the GPS endpoint with schimbaIPsiCaleServiciu, wrap a new request with the session
 * fields from dateDeSesiune.incarcaDateDeSesiuneInMesaj, add the call's own properties plus
 * idAsync and an empty e, send it, then switch on the integer result and the e text. Data comes
 * back through holders the caller passes in (CSVWrapper, clsDetaliiTraseu, clsPOI,
 * clsPozitieLaOra, a list) or through static fields of dateDeSesiune; the return value only
 * reports the outcome. Alerts, the login and logout screens and the refresh processing are posted
 * to the main looper through Modul.parinte, so they run after the method has returned.
 * scrieInLogPeServer sends its request on a thread it starts itself.
 */
package shared.WebServices;

import android.os.Handler;
import android.util.Log;

import eu.telvivio.lupagps.CAN.lupa_can_view.clsPraguriNoteSoferi_CanBus;
import eu.telvivio.lupagps.Map.traseu.clsDetaliiTraseu;
import eu.telvivio.lupagps.camera.detaliiCamera;
import eu.telvivio.lupagps.detaliiMasina.cautaPozitie.clsPozitieLaOra;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.osmdroid.util.GeoPoint;

import shared.CSV.CSV;
import shared.CSV.CSVWrapper;
import shared.Camera.Camera;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.clsPOI;
import shared.configFirma;
import shared.dateDeSesiune;
import shared.dateLista;

/**
 * Holds no instance state; idPentruLogPeServer is its only field. The methods read and write
 * static fields of WebServices, Modul, configFirma and dateDeSesiune, so two calls running at once
 * work on the same endpoint, session and result fields, and a later call overwrites what an
 * earlier one stored in dateDeSesiune.
 */
public class WebFunctions {



    /**
     * Calls I02 for vehicle parIdMasina at parDataOra and copies the single summary row of the
     * answer into parClsTraseu. Returns true only when the server answers 1; every other outcome
     * returns false, with an alert posted for 0, 4 and unknown codes. The fields are written one
     * at a time, so a non-numeric value throws NumberFormatException out of the method and leaves
     * the fields assigned before it already changed.
     */
    public static boolean aflaDetaliiTraseuSiUltimaPozitieAMasinii(long parIdMasina, String parDataOra, final clsDetaliiTraseu parClsTraseu) {
        // Called first in every request builder here, always with the same two WebServices values,
        // before the SOAP object is created and sent.
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);


        // The session properties are loaded into the new I02 object before the call-specific ones
        // are added. p10 goes out empty and comes back filled with the table read in case 1; p9
        // carries the date and time string exactly as the caller formatted it.
        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I02"));
        msSOAP.addProperty("p7", String.valueOf(parIdMasina));
        msSOAP.addProperty("p8", Modul.exceptiePtServerGPS);
        msSOAP.addProperty("p9", parDataOra);
        msSOAP.addProperty("p10", "");
        msSOAP.addProperty("p11", configFirma.accesModule);
        // idAsync and an empty e close every request in this class; e is the property whose text
        // is read back from the answer and shown in the alerts below.
        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e","");

        SoapObject rspS;
        String lsTextProdus;
        int rezultat = 0;

        // Passed as the timeout argument of I02. The calls here use 3000, 20000, 30000 or 60000,
        // and those built without one use the WebServices overload that takes only the message.
        int timpExpirare = 30000;
        rspS = WebServices.I02(msSOAP,timpExpirare);

        // A null response means the call produced no SOAP answer. If WebServices.eroareProdusa is
        // also null the method returns false with no alert; otherwise rezultat keeps its initial
        // 0, so the switch reports that error text through the case 0 alert.
        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus == null) {
                return false;
            }
        } else {
            // Reads the integer result and the e text. rezultat can only become 1 through this
            // branch, which is why case 1 dereferences rspS without a null check. A result that is
            // not an integer throws NumberFormatException here.
            rezultat = Integer.valueOf(rspS.getProperty("I02Result").toString());
            lsTextProdus = rspS.getProperty("e").toString();
        }


        // Outcome map used by most methods here: 0 alerts with the text Traducere returns for id
        // 13 followed by the server text, 1 is success, 2 returns false silently, 4 shows the raw
        // server text and switches to the login view, and any other code alerts with the text for
        // id 10 followed by the server text.
        switch (rezultat) {
            case 0:
                final String finalTextProdus5 = lsTextProdus;
                // The handler is bound to the main looper of Modul.parinte's base context, so the
                // alert runs on the main thread whichever thread called this method. The post only
                // queues it: false is returned before the alert appears. The text is copied into a
                // final local because lsTextProdus is assigned twice and an anonymous Runnable can
                // only capture final or effectively final variables.
                Handler mainHandler5 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable5 = new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalTextProdus5);
                    }
                };
                mainHandler5.post(myRunnable5);
                return false;

            case 1:

                CSV clsDate = new CSV(rspS.getProperty("p10").toString());
                // stringIntToBool turns the integer-as-text flags, columns a, u and utj, into
                // booleans.
                parClsTraseu.esteInMiscare = Modul.stringIntToBool(clsDate.getDataAtTableLineColumn(0, 0, "a"));
                parClsTraseu.inceputLaOra = clsDate.getDataAtTableLineColumn(0, 0, "b");
                // Double.valueOf and Integer.valueOf parse the numeric columns; any of them
                // holding text that is not a number throws NumberFormatException, ending the
                // method after the earlier fields have been set.
                parClsTraseu.nrKmTotali = Double.valueOf(clsDate.getDataAtTableLineColumn(0, 0, "e"));
                parClsTraseu.nrKmTotaliCuMagnetul = Double.valueOf(clsDate.getDataAtTableLineColumn(0, 0, "mgk"));
                parClsTraseu.afiseazaKmCuMagnetul= Integer.valueOf(clsDate.getDataAtTableLineColumn(0, 0, "mgka"));
                parClsTraseu.nrOreConduseTotal = clsDate.getDataAtTableLineColumn(0, 0, "g");
                parClsTraseu.saDecuplatAlim = Integer.valueOf(clsDate.getDataAtTableLineColumn(0, 0, "i"));
                parClsTraseu.sfarsitLaOra = clsDate.getDataAtTableLineColumn(0, 0, "j");
                parClsTraseu.ultimaLatitudine = Double.valueOf(clsDate.getDataAtTableLineColumn(0, 0, "k"));
                parClsTraseu.ultimaLongitudine = Double.valueOf(clsDate.getDataAtTableLineColumn(0, 0, "l"));
                parClsTraseu.ultimaPozitieDataSiOra = clsDate.getDataAtTableLineColumn(0, 0, "m");
                parClsTraseu.ultimaPozitieLocalizare = clsDate.getDataAtTableLineColumn(0, 0, "n");
                parClsTraseu.vitMaxima = Integer.valueOf(clsDate.getDataAtTableLineColumn(0, 0, "o"));
                parClsTraseu.numeClient = clsDate.getDataAtTableLineColumn(0, 0, "p");
                parClsTraseu.vitActuala = Integer.valueOf(clsDate.getDataAtTableLineColumn(0, 0, "r"));
                parClsTraseu.kmCorectatiAzi = Integer.valueOf(clsDate.getDataAtTableLineColumn(0, 0, "s"));
                parClsTraseu.indexKmPlecare = clsDate.getDataAtTableLineColumn(0, 0, "t");
                parClsTraseu.aIesitDinZonaDeLucru = Modul.stringIntToBool(clsDate.getDataAtTableLineColumn(0, 0, "u"));
                parClsTraseu.numeSofer = clsDate.getDataAtTableLineColumn(0, 0, "z");
                parClsTraseu.ultimaPozitieValida = clsDate.getDataAtTableLineColumn(0, 0, "upv");
                parClsTraseu.unghiDinGPS = Integer.valueOf(clsDate.getDataAtTableLineColumn(0, 0, "unghi"));
                parClsTraseu.indexKmSosire = clsDate.getDataAtTableLineColumn(0, 0, "is");
                parClsTraseu.consum = Double.valueOf(clsDate.getDataAtTableLineColumn(0, 0, "cm"));
                parClsTraseu.sucursala = clsDate.getDataAtTableLineColumn(0, 0, "suc");
                parClsTraseu.punctDeLucru = clsDate.getDataAtTableLineColumn(0, 0, "pct");
                parClsTraseu.grupa = clsDate.getDataAtTableLineColumn(0, 0, "gr");
                parClsTraseu.marca = clsDate.getDataAtTableLineColumn(0, 0, "mc");
                parClsTraseu.idSucursala = Integer.valueOf(clsDate.getDataAtTableLineColumn(0, 0, "isuc"));
                parClsTraseu.vitMaximaAdmisa = Integer.valueOf(clsDate.getDataAtTableLineColumn(0, 0, "va"));
                parClsTraseu.vitMaximaAdmisaPeAutostrada = Integer.valueOf(clsDate.getDataAtTableLineColumn(0, 0, "vaa"));
                parClsTraseu.eUtilaj = Modul.stringIntToBool(clsDate.getDataAtTableLineColumn(0,0,"utj"));
                parClsTraseu.consumLaSuta = Double.valueOf(clsDate.getDataAtTableLineColumn(0,0,"cs"));


                return true;

            // Result 2 ends the call with false and shows nothing, unlike 0 and unknown codes.
            case 2:
                return false;


            // Shows the server's e text with no prefix and then calls setLoginView, both inside
            // the same posted Runnable, so the alert is raised before the view changes.
            case 4:
                final String finalTextProdus41 = lsTextProdus;
                Handler mainHandler41 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable41 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus41);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler41.post(myRunnable41);

                return false;


            // Any code other than 0, 1, 2 and 4 lands here, for example a 3 from this operation,
            // and is shown with the text for id 10 as prefix.
            default:
                final String finalTextProdus11 = lsTextProdus;
                Handler mainHandler11 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable11 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus11);
                    }
                };
                mainHandler11.post(myRunnable11);
                return false;
        }
    }


    /**
     * Calls I03 for vehicle parIdMasina on dateDeSesiune.dataSelectata and hands back three
     * tables, Traseu, Clients and Opriri, through parClsTraseu. parRefreshPeste10 is the only
     * other input and is sent as p13. Returns true only on result 1.
     */
    public static boolean aflaTraseuCuOpriri(boolean parRefreshPeste10 , long parIdMasina, final WraperCSVTraseuCuOpriri parClsTraseu) {
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);


        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I03"));
        msSOAP.addProperty("p7", String.valueOf(parIdMasina));
        msSOAP.addProperty("p8", Modul.exceptiePtServerGPS);
        msSOAP.addProperty("p9", dateDeSesiune.dataSelectata);
        msSOAP.addProperty("p10", "");
        msSOAP.addProperty("p11", "");
        msSOAP.addProperty("p12", "");
        // boolToString converts the flag to text for p13; p10 to p12 go out empty and come back as
        // the three CSV payloads.
        msSOAP.addProperty("p13", Modul.boolToString(parRefreshPeste10));
        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e","");


        SoapObject rspS;
        String lsTextProdus;
        int rezultat = 0;

        // No timeout is passed, so the WebServices default for I03 applies.
        rspS = WebServices.I03(msSOAP);

        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus == null) {
                return false;
            }
        } else {
            rezultat = Integer.valueOf(rspS.getProperty("I03Result").toString());
            lsTextProdus = rspS.getProperty("e").toString();
        }



        switch (rezultat) {
            case 0:
                final String finalTextProdus50 = lsTextProdus;
                Handler mainHandler50 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable50 = new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalTextProdus50);
                    }
                };
                mainHandler50.post(myRunnable50);
                return false;

            case 1:

                // All three payloads are parsed before the wrapper is touched. The three
                // assignments then replace Traseu, Clients and Opriri one after another,
                // overwriting any tables the wrapper held from an earlier call.
                CSV clsDateTraseu = new CSV(rspS.getProperty("p10").toString());
                CSV clsDateClienti = new CSV(rspS.getProperty("p11").toString());
                CSV clsDateOpriri = new CSV(rspS.getProperty("p12").toString());



                parClsTraseu.Traseu = clsDateTraseu;
                parClsTraseu.Clients = clsDateClienti;
                parClsTraseu.Opriri = clsDateOpriri;



                return true;

            case 2:
                return false;


            case 4:
                final String finalTextProdus40 = lsTextProdus;
                Handler mainHandler40 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable40 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus40);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler40.post(myRunnable40);

                return false;


            default:
                final String finalTextProdus10 = lsTextProdus;
                Handler mainHandler10 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable10 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus10);
                    }
                };
                mainHandler10.post(myRunnable10);
                return false;
        }
    }


    /**
     * Calls I04 for branch parIdSucursala with information type parTipinformatie and the selected
     * date, returning the resulting table in parCSVpoi.csv. Returns true only on result 1.
     */
    public static boolean incarcaPOIdinSucursala(int parIdSucursala, final CSVWrapper parCSVpoi, int parTipinformatie) {
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I04"));

        msSOAP.addProperty("p7", String.valueOf(parIdSucursala));
        msSOAP.addProperty("p8", Modul.exceptiePtServerGPS);
        msSOAP.addProperty("p10", "");
        msSOAP.addProperty("p11", configFirma.accesModule);
        msSOAP.addProperty("p12",dateDeSesiune.dataSelectata);
        msSOAP.addProperty("p13",String.valueOf(parTipinformatie));
        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e", "");



        SoapObject rspS;
        String lsTextProdus;
        int rezultat=0;

        rspS = WebServices.I04(msSOAP);



        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus==null) return false;
        } else
            {
                rezultat = Integer.valueOf(rspS.getProperty("I04Result").toString());
                lsTextProdus = rspS.getProperty("e").toString();
            }


        switch (rezultat) {
            case 0:
                final String finalTextProdus22 = lsTextProdus;
                Handler mainHandler22 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable22 = new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalTextProdus22);
                    }
                };
                mainHandler22.post(myRunnable22);
                return false;

            case 1:

                // The p10 payload becomes the new csv of the caller's wrapper. The break falls
                // through to the return true after the switch, which is the only way this method
                // returns true.
                CSV clsDate = new CSV(rspS.getProperty("p10").toString());

                parCSVpoi.csv=clsDate;

                break;

            case 2:
                return false;


            case 4:
                final String finalTextProdus42 = lsTextProdus;
                Handler mainHandler42 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable42 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus42);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler42.post(myRunnable42);

                return false;


            default:
                final String finalTextProdus12 = lsTextProdus;
                Handler mainHandler12 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable12 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus12);
                    }
                };
                mainHandler12.post(myRunnable12);
                return false;
        }

        return true;
    }


    /**
     * Calls I05 for the positions of all vehicles on the selected date and stores the table from
     * p15 in parCSVlocatii.csv. It waits with a 60000 timeout, the longest value used here
     * together with vizualizareGrafic. Returns true only on result 1.
     */
    public static boolean aflaLocatiiToateMasinile(final CSVWrapper parCSVlocatii) {
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I05"));

        msSOAP.addProperty("p8", Modul.exceptiePtServerGPS);
        msSOAP.addProperty("p9", dateDeSesiune.dataSelectata);

        // When configFirma.accNET is false, the branch, work-point and group filters from Modul
        // are sent as Integer objects; when it is true, all three become the text 0. In both cases
        // p14 also carries the accNET flag.
        if (!configFirma.accNET) {
            msSOAP.addProperty("p10", Integer.valueOf(Modul.idSucursalaFiltrata));
            msSOAP.addProperty("p11", Integer.valueOf(Modul.idPunctDeLucruFiltrat));
            msSOAP.addProperty("p12", Integer.valueOf(Modul.idGrupaFiltrata));
        }
        else
            {
                msSOAP.addProperty("p10", "0");
                msSOAP.addProperty("p11", "0");
                msSOAP.addProperty("p12", "0");
            }

        msSOAP.addProperty("p13", "");
        msSOAP.addProperty("p14",Modul.boolToString(configFirma.accNET));
        msSOAP.addProperty("p15", "");

        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e", "");

        SoapObject rspS;
        String lsTextProdus;
        int rezultat = 0;

        int timpExpirare = 60000;
        rspS = WebServices.I05(msSOAP,timpExpirare);

        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus==null) return false;
        } else
            {
                rezultat = Integer.valueOf(rspS.getProperty("I05Result").toString());
                lsTextProdus = rspS.getProperty("e").toString();
            }

        switch (rezultat) {
            case 0:
                final String finalTextProdus25 = lsTextProdus;
                Handler mainHandler25 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable25 = new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalTextProdus25);
                    }
                };
                mainHandler25.post(myRunnable25);
                return false;

            case 1:

                // p15 went out empty and now holds the returned table; p13 is sent empty and not
                // read back.
                CSV clsDate = new CSV(rspS.getProperty("p15").toString());
                parCSVlocatii.csv=clsDate;

                break;

            case 2:
                return false;


            case 4:
                final String finalTextProdus45 = lsTextProdus;
                Handler mainHandler45 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable45 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus45);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler45.post(myRunnable45);

                return false;


            default:
                final String finalTextProdus15 = lsTextProdus;
                Handler mainHandler15 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable15 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus15);
                    }
                };
                mainHandler15.post(myRunnable15);
                return false;
        }

        return true;
    }


    /**
     * Calls I09 to refresh the states of the vehicles in parListaMasini and, on result 1, posts
     * the returned table to dateLista.processRefreshData on the main thread. Returns false for an
     * empty list without contacting the server. Result 4 posts a full logout; every other result
     * that is not 1, including 0, returns false with no alert.
     */
    public static boolean refreshStarimasini(ArrayList<Integer> parListaMasini,boolean parTreciAutomatInListaMasini,boolean parRefreshComplet) {

        // A complete refresh always implies the automatic switch into the vehicle list, so
        // parTreciAutomatInListaMasini is forced to true here, which also makes p18 the text 0
        // below.
        if (parRefreshComplet)
            parTreciAutomatInListaMasini=true;

        // An empty list returns false before any request, which also keeps get(size()-1) below
        // from running on an empty list.
        if (parListaMasini.size()<1)
            return false;

        String idMasini="";

        // Joins every id except the last with a comma and a space, then appends the last one
        // alone. For [12, 34, 56] the loop adds 12 and 34 and the line after adds 56, giving 12,
        // 34, 56; a one-element list [7] skips the loop and gives 7.
        for (int i=0;i<parListaMasini.size()-1;i++)
            idMasini+=String.valueOf(parListaMasini.get(i))+", ";

        idMasini+=String.valueOf(parListaMasini.get(parListaMasini.size()-1));

        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I09"));


        msSOAP.addProperty("p8", Modul.exceptiePtServerGPS);
        msSOAP.addProperty("p9", dateDeSesiune.dataSelectata);

        if (!configFirma.accNET) {
            msSOAP.addProperty("p10", Integer.valueOf(Modul.idSucursalaFiltrata));
            msSOAP.addProperty("p11", Integer.valueOf(Modul.idPunctDeLucruFiltrat));
            msSOAP.addProperty("p12", Integer.valueOf(Modul.idGrupaFiltrata));
        }
        else
            {
                msSOAP.addProperty("p10", "0");
                msSOAP.addProperty("p11", "0");
                msSOAP.addProperty("p12", "0");
            }

        msSOAP.addProperty("p13", "");

        msSOAP.addProperty("p15", "");
        msSOAP.addProperty("p16", idMasini);
        msSOAP.addProperty("p17", configFirma.accesModule);
        // p18 carries Modul.parinte.banner.detaliiListaMasini only when no automatic switch is
        // requested; with the switch, asked for directly or through parRefreshComplet, it is the
        // text 0.
        if (!parTreciAutomatInListaMasini) {
            msSOAP.addProperty("p18", String.valueOf(Modul.parinte.banner.detaliiListaMasini));
        }
        else {
            msSOAP.addProperty("p18", "0");
        }
        // p19 tells the server whether the refresh is complete, separately from the p18 choice
        // above.
        msSOAP.addProperty("p19", Modul.boolToString(parRefreshComplet));

        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e", "");

        SoapObject rspS;
        int rezultat = 0;


        rspS = WebServices.I09(msSOAP);

        // A null response with error text is not shown here: rezultat stays 0, there is no case 0,
        // and the default branch returns false.
        if (rspS == null) {
            if (WebServices.eroareProdusa==null) return false;
        } else
            {
                rezultat = Integer.valueOf(rspS.getProperty("I09Result").toString());
                rspS.getProperty("e").toString();
            }

        switch (rezultat) {

            case 1:


                // Declared final so the posted Runnable can capture it. The CSV is built on the
                // calling thread and only the processing is deferred, so true is returned before
                // processRefreshData runs.
                final CSV clsDate = new CSV(rspS.getProperty("p15").toString());


                Handler mainHandler = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                // Copies the parameter into a final local because it may have been reassigned
                // above, and the Runnable can only capture final or effectively final variables.
                final boolean finalTreciInListaMasini = parTreciAutomatInListaMasini;

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        dateLista.processRefreshData(clsDate, finalTreciInListaMasini);
                    }
                };
                mainHandler.post(myRunnable);

                break;

            // In this method, result 4 logs the user out instead of showing an alert.
            case 4:
                Handler mainHandler4 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable4 = new Runnable() {
                    @Override
                    public void run() {

                        // Sets amFacutDelogareManuala to false before logoutProcedure runs, then
                        // hides the toast, logs out and finally shows the login view, all in one
                        // posted Runnable so the steps keep this order on the main thread.
                        Modul.amFacutDelogareManuala=false;
                        Modul.hideToast();
                        Modul.parinte.logoutProcedure();
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler4.post(myRunnable4);

                return false;

            // Every result other than 1 and 4 ends here silently.
            default:
                return false;
        }

        return true;
    }

    /**
     * Creates a POI or client through I07 with operation 1 in p16 and, on result 1, stores the id
     * the server assigned, read from p17, in parPOI.ID. Returns true only on that result.
     * parPOI.coordonate must be non-null, because its longitude and latitude are each read twice.
     */
    public static boolean adaugaPOI(final clsPOI parPOI) {
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);


        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I07"));


        msSOAP.addProperty("p8", Modul.exceptiePtServerGPS);

        // p7 is 1 when ePOI is false and 2 when it is true, while p15 below encodes the same flag
        // as 0 or 1.
        msSOAP.addProperty("p7", !parPOI.ePOI ? "1" :"2");

        msSOAP.addProperty("p9", parPOI.denumire);
        msSOAP.addProperty("p10", parPOI.idImagine + "");
        msSOAP.addProperty("p11", parPOI.idSucursala + "");
        // Longitude goes in p12 and latitude in p13, and the same pair is repeated in p19 and p20.
        // Concatenation with an empty string formats the doubles with Java's default
        // Double.toString.
        msSOAP.addProperty("p12", parPOI.coordonate.getLongitude() + "");
        msSOAP.addProperty("p13", parPOI.coordonate.getLatitude() + "");
        msSOAP.addProperty("p14", parPOI.toleranta + "");

        msSOAP.addProperty("p15", parPOI.ePOI ? "1" : "0");
        msSOAP.addProperty("p16", "1"); // add
        msSOAP.addProperty("p17", "0");// id-ul poi de modificat , pt add nu conteaza
        // TipClient goes through Integer.valueOf rather than the string concatenation used for the
        // neighbouring numbers.
        msSOAP.addProperty("p18", Integer.valueOf(parPOI.TipClient));
        msSOAP.addProperty("p19", parPOI.coordonate.getLongitude() + "");
        msSOAP.addProperty("p20", parPOI.coordonate.getLatitude() + "");
        msSOAP.addProperty("p21", "");
        msSOAP.addProperty("p22", parPOI.Contact);
        msSOAP.addProperty("p23",parPOI.nrTelefon);

        SoapObject rspS;
        String lsTextProdus;
        int rezultat=0;

        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e","");


        rspS = WebServices.I07(msSOAP);

        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus==null) return false;
        } else
            {
                rezultat = Integer.valueOf(rspS.getProperty("I07Result").toString());
                lsTextProdus = rspS.getProperty("e").toString();
            }


        switch (rezultat) {
            case 0:
                final String finalTextProdus2 = lsTextProdus;
                Handler mainHandler2 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable2 = new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalTextProdus2);
                    }
                };
                mainHandler2.post(myRunnable2);
                return false;

            case 1:

                // p17 went out as 0 and comes back as the new record id; a non-numeric value
                // throws NumberFormatException before ID is changed.
                parPOI.ID = Integer.valueOf(rspS.getProperty("p17").toString());

                break;

            case 2:
                return false;


            case 4:
                final String finalTextProdus4 = lsTextProdus;
                Handler mainHandler4 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable4 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus4);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler4.post(myRunnable4);

                return false;


            default:
                final String finalTextProdus = lsTextProdus;
                Handler mainHandler = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus);
                    }
                };
                mainHandler.post(myRunnable);
                return false;
        }

        return true;
    }

    /**
     * Deletes the POI or client with id parPOI.ID through I07, with operation 3 in p16. The full
     * record is still sent, so coordonate must be non-null. On result 1, parPOI.ID is overwritten
     * with the p17 value of the answer. Returns true only on result 1.
     */
    public static boolean stergePOI(final clsPOI parPOI) {
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I07"));


        msSOAP.addProperty("p8", Modul.exceptiePtServerGPS);

        // p7 and p15 encode ePOI the same way as in adaugaPOI: 1 or 2 in p7, 0 or 1 in p15.
        msSOAP.addProperty("p7", !parPOI.ePOI ? "1" : "2");

        msSOAP.addProperty("p9", parPOI.denumire);
        msSOAP.addProperty("p10", parPOI.idImagine + "");
        msSOAP.addProperty("p11", parPOI.idSucursala + "");
        msSOAP.addProperty("p12", parPOI.coordonate.getLongitude() + "");
        msSOAP.addProperty("p13", parPOI.coordonate.getLatitude() + "");
        msSOAP.addProperty("p14", parPOI.toleranta + "");
        msSOAP.addProperty("p15", !parPOI.ePOI ? "0" : "1");
        msSOAP.addProperty("p16", "3");// delete
        msSOAP.addProperty("p17", Integer.valueOf(parPOI.ID));// id-ul poi de sters
        msSOAP.addProperty("p18", Integer.valueOf(parPOI.TipClient));
        msSOAP.addProperty("p19", parPOI.coordonate.getLongitude() + "");
        msSOAP.addProperty("p20", parPOI.coordonate.getLatitude() + "");
        msSOAP.addProperty("p21", "");
        msSOAP.addProperty("p22", parPOI.Contact);
        msSOAP.addProperty("p23",parPOI.nrTelefon);


        SoapObject rspS;
        String lsTextProdus;
        int rezultat=0;

        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e","");

        rspS = WebServices.I07(msSOAP);

        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus==null) return false;
        } else
            {
                rezultat = Integer.valueOf(rspS.getProperty("I07Result").toString());
                lsTextProdus = rspS.getProperty("e").toString();
            }


        switch (rezultat) {
            case 0:
                final String finalTextProdus22 = lsTextProdus;
                Handler mainHandler22 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable22 = new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalTextProdus22);
                    }
                };
                mainHandler22.post(myRunnable22);
                return false;

            case 1:

                // The answer's p17 replaces the id that was sent; a non-numeric value throws
                // NumberFormatException and leaves ID as it was.
                parPOI.ID = Integer.valueOf(rspS.getProperty("p17").toString());

                break;

            case 2:
                return false;


            case 4:
                final String finalTextProdus24 = lsTextProdus;
                Handler mainHandler24 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable24 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus24);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler24.post(myRunnable24);

                return false;


            default:
                final String finalTextProdus2 = lsTextProdus;
                Handler mainHandler2 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable2 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus2);
                    }
                };
                mainHandler2.post(myRunnable2);
                return false;
        }

        return true;
    }

    /**
     * Updates an existing POI or client through I07 with operation 2 in p16. The record is
     * identified by parPOI.ID in p17, and the current name, image, branch, coordinates, tolerance,
     * type, contact and phone are sent with it. On result 1, ID is replaced by the p17 value of
     * the answer. Returns true only on that result.
     */
    public static boolean modificaPOI(final clsPOI parPOI) {
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I07"));


        msSOAP.addProperty("p8", Modul.exceptiePtServerGPS);

        msSOAP.addProperty("p7", !parPOI.ePOI ? "1" :"2");

        msSOAP.addProperty("p9", parPOI.denumire);
        msSOAP.addProperty("p10", parPOI.idImagine + "");
        msSOAP.addProperty("p11", parPOI.idSucursala + "");
        // Coordinates are read from parPOI.coordonate at call time: p12 and p19 both carry
        // longitude, p13 and p20 latitude.
        msSOAP.addProperty("p12", parPOI.coordonate.getLongitude() + "");
        msSOAP.addProperty("p13", parPOI.coordonate.getLatitude() + "");
        msSOAP.addProperty("p14", parPOI.toleranta + "");
        msSOAP.addProperty("p15", !parPOI.ePOI ? "0" : "1");
        msSOAP.addProperty("p16", "2");//modify poi
        msSOAP.addProperty("p17", Integer.valueOf(parPOI.ID));
        msSOAP.addProperty("p18", Integer.valueOf(parPOI.TipClient));
        msSOAP.addProperty("p19", parPOI.coordonate.getLongitude() + "");
        msSOAP.addProperty("p20", parPOI.coordonate.getLatitude() + "");
        msSOAP.addProperty("p21", "");
        msSOAP.addProperty("p22", parPOI.Contact);
        msSOAP.addProperty("p23",parPOI.nrTelefon);

        SoapObject rspS;
        String lsTextProdus;
        int rezultat=0;

        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e","");

        rspS = WebServices.I07(msSOAP);

        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus==null) return false;
        } else
            {
                rezultat = Integer.valueOf(rspS.getProperty("I07Result").toString());
                lsTextProdus = rspS.getProperty("e").toString();
            }

        switch (rezultat) {
            case 0:
                final String finalTextProdus33 = lsTextProdus;
                Handler mainHandler33 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable33 = new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalTextProdus33);
                    }
                };
                mainHandler33.post(myRunnable33);
                return false;

            case 1:

                // Stores whatever id the server reports in p17 for the modified record back into
                // the caller's object.
                parPOI.ID = Integer.valueOf(rspS.getProperty("p17").toString());

                break;

            case 2:
                return false;


            case 4:
                final String finalTextProdus34 = lsTextProdus;
                Handler mainHandler34 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable34 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus34);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler34.post(myRunnable34);

                return false;


            default:
                final String finalTextProdus3 = lsTextProdus;
                Handler mainHandler3 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable3 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus3);
                    }
                };
                mainHandler3.post(myRunnable3);
                return false;
        }

        return true;
    }

    /**
     * Calls I10 for clients within parRazaInMetri of parLocatia and appends one clsPOI.Client per
     * returned row to parListaClienti. The list is not cleared first, so the caller must pass an
     * empty list to get only this result. Returns true only on result 1. Rows added before a
     * NumberFormatException stay in the list.
     */
    public static boolean IncarcaClientiPeraza(int parRazaInMetri,final ArrayList<clsPOI> parListaClienti,GeoPoint parLocatia) {

        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I10"));

        msSOAP.addProperty("p8", Modul.exceptiePtServerGPS);

        msSOAP.addProperty("p9", parRazaInMetri + "");
        // Longitude is sent in p10 and latitude in p11, the reverse of GeoPoint's latitude-first
        // order used when the answer is parsed.
        msSOAP.addProperty("p10", parLocatia.getLongitude() + "");
        msSOAP.addProperty("p11", parLocatia.getLatitude() + "");
        msSOAP.addProperty("p12", "0");// sucursala
        msSOAP.addProperty("p13", "0");// user

        SoapObject rspS;
        String lsTextProdus;
        int rezultat = 0;

        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e", "");


        rspS = WebServices.I10(msSOAP);

        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus==null) return false;
        } else
            {
                rezultat = Integer.valueOf(rspS.getProperty("I10Result").toString());
                lsTextProdus = rspS.getProperty("e").toString();
            }

        switch (rezultat) {
            case 0:
                final String finalTextProdus29 = lsTextProdus;
                Handler mainHandler29 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable29 = new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalTextProdus29);
                    }
                };
                mainHandler29.post(myRunnable29);
                return false;

            case 1:

                // The client table comes back in p7, which is not sent in the request.
                CSV clsDate = new CSV(rspS.getProperty("p7").toString());

                // Logs the number of rows in table 0 at error level under Modul.TAG; the same
                // count bounds the loop below.
                Log.e(Modul.TAG, "clienti gasiti: " + clsDate.getNrLiniiDinTable(0));

                // One iteration per row of table 0; zero rows leaves the list unchanged and still
                // returns true.
                for (int i = 0; i < clsDate.getNrLiniiDinTable(0); i++) {
                    // osmdroid's GeoPoint takes latitude first, so column T is used as latitude
                    // and column G as longitude.
                    GeoPoint gp = new GeoPoint(Double.valueOf(clsDate.getDataAtTableLineColumn(0, i, "T")),
                            Double.valueOf(clsDate.getDataAtTableLineColumn(0, i, "G")));
                    parListaClienti.add(clsPOI.Client(clsDate.getDataAtTableLineColumn(0, i, "D")
                            , Integer.valueOf(clsDate.getDataAtTableLineColumn(0, i, "R"))
                            , Integer.valueOf(clsDate.getDataAtTableLineColumn(0, i, "S"))
                            , Integer.valueOf(clsDate.getDataAtTableLineColumn(0, i, "POT"))
                            , clsDate.getDataAtTableLineColumn(0, i, "PC")
                            , clsDate.getDataAtTableLineColumn(0, i, "TPC")
                            , Integer.valueOf(clsDate.getDataAtTableLineColumn(0, i, "I"))
                            , gp));

                }

                break;

            case 2:
                return false;


            case 4:
                final String finalTextProdus44 = lsTextProdus;
                Handler mainHandler44 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable44 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus44);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler44.post(myRunnable44);

                return false;


            default:
                final String finalTextProdus1 = lsTextProdus;
                Handler mainHandler1 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable1 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus1);
                    }
                };
                mainHandler1.post(myRunnable1);
                return false;
        }

        return true;
    }

    /**
     * Calls I08 for the last position of vehicle parIdMAsina. When parDoarModificari is set it
     * asks only for changes, sent as 1 or 0 in p9. On result 1, the p10 table replaces
     * parDateRaspuns.csv. Returns true only on that result.
     */
    public static boolean AflaUltimaPozitieaMasinii_autorefresh(int parIdMAsina, boolean parDoarModificari,final CSVWrapper parDateRaspuns){

        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I08"));


        msSOAP.addProperty("p8", Modul.exceptiePtServerGPS);

        msSOAP.addProperty("p7", String.valueOf(parIdMAsina));
        msSOAP.addProperty("p9", parDoarModificari ? "1" :"0");
        msSOAP.addProperty("p10", "");
        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e", "");

        SoapObject rspS;
        String lsTextProdus;

        int rezultat = 0;


        rspS = WebServices.I08(msSOAP);

        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus == null) {
                return false;
            }
        } else {
            rezultat = Integer.valueOf(rspS.getProperty("I08Result").toString());
            lsTextProdus = rspS.getProperty("e").toString();
        }


        switch (rezultat) {
            case 0:
                final String finalTextProdus55 = lsTextProdus;
                Handler mainHandler55 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable55 = new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalTextProdus55);
                    }
                };
                mainHandler55.post(myRunnable55);
                return false;

            case 1:


                parDateRaspuns.csv=new CSV(rspS.getProperty("p10").toString());

                break;

            case 2:
                return false;


            case 4:
                final String finalTextProdus48 = lsTextProdus;
                Handler mainHandler48 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable48 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus48);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler48.post(myRunnable48);

                return false;


            default:
                final String finalTextProdus18 = lsTextProdus;
                Handler mainHandler18 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable18 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus18);
                    }
                };
                mainHandler18.post(myRunnable18);
                return false;
        }


        return true;
    }

    /**
     * Calls I11 to search clients by parTextCautare, with parNrMaximInregistrari sent as text in
     * p10 as the row limit, and places the table from p7 in parRaspuns.csv. p7 is sent empty.
     * Returns true only on result 1.
     */
    public static boolean aflaClientiDupaNume(String parTextCautare, int parNrMaximInregistrari,final CSVWrapper parRaspuns){

        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I11"));


        msSOAP.addProperty("p8", Modul.exceptiePtServerGPS);

        msSOAP.addProperty("p7", "");
        msSOAP.addProperty("p9", parTextCautare);
        msSOAP.addProperty("p10", parNrMaximInregistrari+"");

        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e", "");


        SoapObject rspS;
        String lsTextProdus;
        int rezultat = 0;


        rspS = WebServices.I11(msSOAP);

        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus == null) {
                return false;
            }
        } else {
            rezultat = Integer.valueOf(rspS.getProperty("I11Result").toString());
            lsTextProdus = rspS.getProperty("e").toString();
        }


        switch (rezultat) {
            case 0:
                final String finalTextProdus61 = lsTextProdus;
                Handler mainHandler61 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable61 = new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalTextProdus61);
                    }
                };
                mainHandler61.post(myRunnable61);
                return false;

            case 1:


                parRaspuns.csv=new CSV(rspS.getProperty("p7").toString());


                break;

            case 2:
                return false;


            case 4:
                final String finalTextProdus4 = lsTextProdus;
                Handler mainHandler4 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable4 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus4);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler4.post(myRunnable4);

                return false;


            default:
                final String finalTextProdus = lsTextProdus;
                Handler mainHandler = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus);
                    }
                };
                mainHandler.post(myRunnable);
                return false;
        }


        return true;
    }

    /**
     * Calls I06 for the position of vehicle idMAsina at dataOraSQL and writes the server message
     * and a GeoPoint into parObiectLocatie. Returns true only on result 1.
     */
    public static boolean aflaPozitiaMasinii(int idMAsina, String dataOraSQL, final clsPozitieLaOra parObiectLocatie){

        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I06"));


        msSOAP.addProperty("p8", Modul.exceptiePtServerGPS);

        msSOAP.addProperty("p7", idMAsina+"");
        msSOAP.addProperty("p9", dataOraSQL);
        msSOAP.addProperty("p10", "");
        // p11 and p12 go out as 0.0 and come back as coordinates; p10 goes out empty and returns
        // the message.
        msSOAP.addProperty("p11", "0.0");
        msSOAP.addProperty("p12", "0.0");



        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e", "");

        SoapObject rspS;
        String lsTextProdus;

        int rezultat = 0;


        rspS = WebServices.I06(msSOAP);

        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus == null) {
                return false;
            }
        } else {
            rezultat = Integer.valueOf(rspS.getProperty("I06Result").toString());
            lsTextProdus = rspS.getProperty("e").toString();
        }


        switch (rezultat) {
            case 0:
                final String finalTextProdus5 = lsTextProdus;
                Handler mainHandler5 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable5 = new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalTextProdus5);
                    }
                };
                mainHandler5.post(myRunnable5);
                return false;

            case 1:


                parObiectLocatie.Mesaj=rspS.getPropertyAsString("p10");
                // The point is built from p12 as latitude and p11 as longitude. Both must parse as
                // doubles, or NumberFormatException is thrown after Mesaj has already been set.
                GeoPoint gp=new GeoPoint(Double.valueOf(rspS.getProperty("p12").toString()),
                        Double.valueOf(rspS.getProperty("p11").toString()));

                parObiectLocatie.locatie=gp;

                break;

            case 2:
                return false;


            case 4:
                final String finalTextProdus43 = lsTextProdus;
                Handler mainHandler43 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable43 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus43);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler43.post(myRunnable43);

                return false;


            default:
                final String finalTextProdus1 = lsTextProdus;
                Handler mainHandler1 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable1 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus1);
                    }
                };
                mainHandler1.post(myRunnable1);
                return false;
        }


        return true;
    }

    /**
     * Calls I12 for the CAN vehicle list on the selected date and replaces parMasini.csv with the
     * table from p16. Returns true only on result 1.
     */
    public static boolean aflaListaMasiniCAN(final CSVWrapper parMasini) {


        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I12"));


        msSOAP.addProperty("p8", Modul.exceptiePtServerGPS);

        // The three filters are fixed at 0 here regardless of configFirma.accNET, and the selected
        // date fills both p14 and p15.
        msSOAP.addProperty("p10", "0");
        msSOAP.addProperty("p11", "0");
        msSOAP.addProperty("p12", "0");
        msSOAP.addProperty("p13", "");
        msSOAP.addProperty("p14", dateDeSesiune.dataSelectata);
        msSOAP.addProperty("p15", dateDeSesiune.dataSelectata);
        msSOAP.addProperty("p16", "");



        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e", "");

        SoapObject rspS;
        String lsTextProdus;

        int rezultat = 0;


        rspS = WebServices.I12(msSOAP);

        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus == null) {
                return false;
            }
        } else {
            rezultat = Integer.valueOf(rspS.getProperty("I12Result").toString());
            lsTextProdus = rspS.getProperty("e").toString();
        }


        switch (rezultat) {
            case 0:
                final String finalTextProdus5 = lsTextProdus;
                Handler mainHandler5 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable5 = new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalTextProdus5);
                    }
                };
                mainHandler5.post(myRunnable5);
                return false;

            case 1:


                parMasini.csv=new CSV(rspS.getPropertyAsString("p16"));

                break;

            case 2:
                return false;


            case 4:
                final String finalTextProdus47 = lsTextProdus;
                Handler mainHandler47 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable47 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus47);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler47.post(myRunnable47);

                return false;


            default:
                final String finalTextProdus1 = lsTextProdus;
                Handler mainHandler1 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable1 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus1);
                    }
                };
                mainHandler1.post(myRunnable1);
                return false;
        }

        return true;
    }

    /**
     * Calls I13 for vehicle idMasina on the selected date and fills three outputs: the
     * parNoteSoferi table, the parExcesViteza table and the threshold values of parPraguri.
     * Returns true only on result 1. A NumberFormatException in the thresholds leaves the two
     * tables already replaced.
     */
    public static boolean aflaDetaliiCAN(int idMasina, final CSVWrapper parNoteSoferi,final CSVWrapper parExcesViteza,final clsPraguriNoteSoferi_CanBus parPraguri) {


        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I13"));


        msSOAP.addProperty("p8", Modul.exceptiePtServerGPS);

        msSOAP.addProperty("p7", idMasina+"");
        msSOAP.addProperty("p9", dateDeSesiune.dataSelectata);
        msSOAP.addProperty("p10", dateDeSesiune.dataSelectata);
        msSOAP.addProperty("p11", "");
        msSOAP.addProperty("p12", "");
        // p11, p12 and p14 go out empty and come back as the two tables and the threshold object;
        // p13 is fixed at 0.
        msSOAP.addProperty("p13", "0");
        msSOAP.addProperty("p14", "");



        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e", "");

        SoapObject rspS;
        String lsTextProdus;

        int rezultat = 0;


        rspS = WebServices.I13(msSOAP);

        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus == null) {
                return false;
            }
        } else {
            rezultat = Integer.valueOf(rspS.getProperty("I13Result").toString());
            lsTextProdus = rspS.getProperty("e").toString();
        }


        switch (rezultat) {
            case 0:
                final String finalTextProdus5 = lsTextProdus;
                Handler mainHandler5 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable5 = new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalTextProdus5);
                    }
                };
                mainHandler5.post(myRunnable5);
                return false;

            case 1:

                // Both tables are replaced before any threshold is parsed.
                parNoteSoferi.csv=new CSV(rspS.getPropertyAsString("p11"));
                parExcesViteza.csv=new CSV(rspS.getPropertyAsString("p14"));

                // p12 is a nested SOAP structure rather than text, so it is cast to SoapObject;
                // any other type throws ClassCastException.
                SoapObject objectPraguri=(SoapObject)rspS.getProperty("p12");

                // Each threshold is read by name from that structure and parsed with
                // Double.valueOf, in four groups of three: ralanti, rpm, viteza and frana.
                parPraguri.ralanti_prag1=Double.valueOf(objectPraguri.getPropertyAsString("ralanti_prag1"));
                parPraguri.ralanti_prag2=Double.valueOf(objectPraguri.getPropertyAsString("ralanti_prag2"));
                parPraguri.ralanti_prag3=Double.valueOf(objectPraguri.getPropertyAsString("ralanti_prag3"));

                parPraguri.rpm_prag1=Double.valueOf(objectPraguri.getPropertyAsString("rpm_prag1"));
                parPraguri.rpm_prag2=Double.valueOf(objectPraguri.getPropertyAsString("rpm_prag2"));
                parPraguri.rpm_prag3=Double.valueOf(objectPraguri.getPropertyAsString("rpm_prag3"));

                parPraguri.viteza_prag1=Double.valueOf(objectPraguri.getPropertyAsString("viteza_prag1"));
                parPraguri.viteza_prag2=Double.valueOf(objectPraguri.getPropertyAsString("viteza_prag2"));
                parPraguri.viteza_prag3=Double.valueOf(objectPraguri.getPropertyAsString("viteza_prag3"));

                parPraguri.frana_prag1=Double.valueOf(objectPraguri.getPropertyAsString("frana_prag1"));
                parPraguri.frana_prag2=Double.valueOf(objectPraguri.getPropertyAsString("frana_prag2"));
                parPraguri.frana_prag3=Double.valueOf(objectPraguri.getPropertyAsString("frana_prag3"));
                parPraguri.frana_prag3_orig = Double.valueOf(objectPraguri.getPropertyAsString("frana_prag3_orig"));
                // A zero frana_prag3_orig is replaced with 100. An answer of 0 leaves the field at
                // 100, while any nonzero value, such as 80, is kept.
                if (parPraguri.frana_prag3_orig == 0) parPraguri.frana_prag3_orig = 100;

                break;

            case 2:
                return false;


            case 4:
                final String finalTextProdus46 = lsTextProdus;
                Handler mainHandler46 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable46 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus46);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler46.post(myRunnable46);

                return false;


            default:
                final String finalTextProdus1 = lsTextProdus;
                Handler mainHandler1 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable1 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus1);
                    }
                };
                mainHandler1.post(myRunnable1);
                return false;
        }

        return true;
    }



    /**
     * Asks I15 for the current photo settings without sending a photo: packet type 0, with empty
     * name, path, MD5, comment and state. parLaTogglePeHome runs on the main thread when the
     * server answers 0, and parCodSesiuneExpirata runs when it answers 3. Returns 1, 3 or 0 as
     * trimitePozaServer reports.
     */
    public static int cereInformatiiServer(final detaliiCamera parObiectDetaliiPozaUltima,final Runnable parLaTogglePeHome,final Runnable parCodSesiuneExpirata){

        return trimitePozaServer("","","",0,parObiectDetaliiPozaUltima,"",parLaTogglePeHome,parCodSesiuneExpirata,"");
    }

    /**
     * Sends one photo's name, file location, MD5 text, comment and state to I15 with packet type
     * 1. No toggle Runnable is passed, so a 0 answer is only logged. parObiectDetaliiPozaUltima
     * supplies the photo type and resolution and receives the settings on result 1.
     */
    public static int trimitePozaCatreServer(String parNumePoza, String parLocatieFisier, String parTextMD5, String parComentariu, final detaliiCamera parObiectDetaliiPozaUltima,final Runnable parCodSesiuneExpirata,String parStarePoza)
    {
        return trimitePozaServer(parNumePoza,parLocatieFisier,parTextMD5,1,parObiectDetaliiPozaUltima,parComentariu,null,parCodSesiuneExpirata,parStarePoza);
    }

    /**
     * Shared I15 call behind cereInformatiiServer and trimitePozaCatreServer. It returns 1 when
     * the settings in parObiectDetaliiPozaUltima were refreshed. It returns 3 when the server
     * answered 3 and parCodSesiuneExpirata was posted. Every other outcome returns 0, including a
     * transport failure with no text.
     */
    private static int trimitePozaServer(String parNumePoza, String parLocatieFisier, String parTextMD5, int parTipPaket,final detaliiCamera parObiectDetaliiPozaUltima,String parComentariu,final Runnable parLaTogglePeHome,final Runnable parCodSesiuneExpirata,String parStarePoza) {

        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I15"));

        msSOAP.addProperty("p8", Modul.exceptiePtServerGPS);
        // Boxed as Integer: 0 when called from cereInformatiiServer, 1 when called from
        // trimitePozaCatreServer.
        msSOAP.addProperty("p7", Integer.valueOf(parTipPaket));
        msSOAP.addProperty("p9", Integer.valueOf(0));  // nr maxim poze/luna - completat dupa raspuns
        msSOAP.addProperty("p10", Integer.valueOf(parObiectDetaliiPozaUltima.TipPoza));  // tip poza
        msSOAP.addProperty("p11", Integer.valueOf(0));  // nivel compresie poza - completat dupa raspuns
        msSOAP.addProperty("p12", Integer.valueOf(0));  // spatiu minim disponibil pentru poze - completat dupa raspuns
        msSOAP.addProperty("p13", Integer.valueOf(0));  // sterge poza la final - completat dupa raspuns
        msSOAP.addProperty("p14", parNumePoza);  // numele pozei
        msSOAP.addProperty("p15", parLocatieFisier);  // locatia fisierului
        msSOAP.addProperty("p16", parTextMD5);  // textul MD5 al pozei
        // Storage text built from the Camera space figures and the caller's state, in the form
        // free/total | state. For 1200 free, 16000 total and state ok, it is 1200/16000 | ok.
        msSOAP.addProperty("p17", Camera.getMBFreeSpace()+"/"+Camera.getMBTotalSpace()+" | "+parStarePoza);
        msSOAP.addProperty("p18", Integer.valueOf(0));  // nr poze ramase de trimis dupa trimiterea curentului - completat dupa raspuns
        msSOAP.addProperty("p19", parComentariu);
        msSOAP.addProperty("p20", Integer.valueOf(parObiectDetaliiPozaUltima.tipRezolutieStandard));

        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e", "");

        SoapObject rspS;
        String lsTextProdus;
        int rezultat = 0;


        rspS = WebServices.I15(msSOAP);

        // With no response and no error text, the method returns 0 at once. With error text,
        // rezultat stays 0 and the case 0 path logs it and runs the toggle.
        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus == null) {
                return 0;
            }
        } else {
            rezultat = Integer.valueOf(rspS.getProperty("I15Result").toString());
            lsTextProdus = rspS.getProperty("e").toString();
        }

        switch (rezultat) {
            // Result 0 here only logs and never alerts. The Runnable logs the text for id 13
            // followed by the server text, runs parLaTogglePeHome when it is non-null, and logs
            // the same line again in either branch, so each 0 answer writes it twice.
            case 0:
                final String finalTextProdus3 = lsTextProdus;
                Handler mainHandler3 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable3 = new Runnable() {
                    @Override
                    public void run() {
                        Log.e(Modul.TAG, Traducere.traduTextulCuIDul(13) + finalTextProdus3);

                        if (parLaTogglePeHome!=null) {
                            parLaTogglePeHome.run();
                            Log.e(Modul.TAG, Traducere.traduTextulCuIDul(13) + finalTextProdus3);

                        }
                        else {
                            Log.e(Modul.TAG, Traducere.traduTextulCuIDul(13) + finalTextProdus3);

                        }
                    }
                };
                mainHandler3.post(myRunnable3);
                return 0;

            case 1:

                // Every setting is read as a string and parsed, overwriting the values sent.
                // TipPoza and tipRezolutieStandard, which went out from this object, are replaced
                // by the server's values.
                parObiectDetaliiPozaUltima.NrMaximPozeLuna= Integer.valueOf(rspS.getPropertyAsString("p9"));
                parObiectDetaliiPozaUltima.TipPoza= Integer.valueOf(rspS.getPropertyAsString("p10"));
                parObiectDetaliiPozaUltima.NivelCompresiePoza= Integer.valueOf(rspS.getPropertyAsString("p11"));
                parObiectDetaliiPozaUltima.SpatiuMinimDisponibilMB= Integer.valueOf(rspS.getPropertyAsString("p12"));
                parObiectDetaliiPozaUltima.StergePozaLaFinal=Modul.stringIntToBool(rspS.getPropertyAsString("p13"));
                parObiectDetaliiPozaUltima.NrPozeRamaseDeTrimis=Integer.valueOf(rspS.getPropertyAsString("p18"));
                parObiectDetaliiPozaUltima.tipRezolutieStandard=Integer.valueOf(rspS.getPropertyAsString("p20"));




                // A zero compression level becomes 50 and a zero minimum free space becomes 30. An
                // answer of 0 and 0 leaves the object with 50 and 30, while an answer of 80 and 10
                // is kept as it is.
                if (parObiectDetaliiPozaUltima.NivelCompresiePoza==0)
                    parObiectDetaliiPozaUltima.NivelCompresiePoza=50;
                if (parObiectDetaliiPozaUltima.SpatiuMinimDisponibilMB==0)
                    parObiectDetaliiPozaUltima.SpatiuMinimDisponibilMB=30;

                break;

            // parCodSesiuneExpirata must be non-null whenever the server can answer 3. It runs on
            // the main thread, after this method has already returned 3 to its caller.
            case 3:
                 Handler mainHandler2 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                 Runnable myRunnable2 = new Runnable() {
                    @Override
                    public void run() {

                        parCodSesiuneExpirata.run();
                    }
                };
                mainHandler2.post(myRunnable2);



                return 3;
            // Results 2 and 4 return 0, like a failure; 4 also shows the server text and the login
            // view.
            case 2:

                return 0;


            case 4:
                final String finalTextProdus44 = lsTextProdus;
                Handler mainHandler44 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable44 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus44);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler44.post(myRunnable44);

                return 0;


            default:
                final String finalTextProdus = lsTextProdus;
                Handler mainHandler = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus);
                    }
                };
                mainHandler.post(myRunnable);
                return 0;
        }


        // Reached only through the break of case 1, so a return value of 1 always means the
        // settings above were stored.
        return 1;
    }

    /**
     * Sequence number for server log entries, shared by all threads started below. It is only read
     * and incremented inside the block synchronized on WebFunctions.class, so each entry gets a
     * distinct id starting at 1.
     */
    private static int idPentruLogPeServer = 0;
    /**
     * Overload that sends message type 0.
     */
    public static boolean scrieInLogPeServer(final String parTextLog) {
        return scrieInLogPeServer(parTextLog,0);
    }

    /**
     * Starts a new thread for the I17 log request and returns true immediately, before the request
     * is sent, so the result never reflects whether the entry reached the server.
     */
    public static boolean scrieInLogPeServer(final String parTextLog,final Integer parTipMesaj) {

        // The thread is neither kept nor joined. Each call starts its own, so several log calls in
        // a row run their requests concurrently.
        new Thread(new Runnable() {
            public void run(){
                final int idLog;
                // Takes the next id under the class lock. Because of the pre-increment, the first
                // entry gets 1 and the second 2, whichever thread finishes first.
                synchronized (WebFunctions.class) { idLog = ++idPentruLogPeServer; }



                WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

                SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I17"));

                msSOAP.addProperty("p7", Modul.exceptiePtServerGPS);
                msSOAP.addProperty("p8", "0");
                // The text passes through Modul.escapeSQL and then gets the id appended. A message
                // with id 3 becomes the escaped text followed by two spaces, [id log: 3] and a
                // trailing space.
                msSOAP.addProperty("p9", Modul.escapeSQL(parTextLog)+"  [id log: "+idLog+"] ");
                msSOAP.addProperty("p10", configFirma.contFirma);
                // The date comes from dateDeSesiune.dataDePeServer when the thread runs, not when
                // the method was called.
                msSOAP.addProperty("p11", dateDeSesiune.dataDePeServer());
                msSOAP.addProperty("p12", Integer.toString(parTipMesaj));
                msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
                msSOAP.addProperty("e","");


                // raspunsul serverului nu este folosit
                WebServices.I17(msSOAP,3000);

            }
        }).start();



        // Always true: the outcome of the background request is not reported to the caller.
        return true;
    }

    /**
     * Calls I16 with the new password in p11 and p8 fixed at 1, passing 20000 as the timeout.
     * Returns true only on result 1; nothing from the answer is stored.
     */
    public static boolean schimbaParolaPeServer(String parParolaNoua) {

        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I16"));

        msSOAP.addProperty("p7", Modul.exceptiePtServerGPS);

        msSOAP.addProperty("p8", "1");
        msSOAP.addProperty("p10", "");
        msSOAP.addProperty("p11", parParolaNoua);
        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e","");



        SoapObject rspS;
        String lsTextProdus;
        int rezultat = 0;

        rspS = WebServices.I16(msSOAP,20000);

        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus==null) return false;
        } else
            {
                rezultat = Integer.valueOf(rspS.getProperty("I16Result").toString());
                lsTextProdus = rspS.getProperty("e").toString();
            }


        // Same outcome map as most calls here; case 1 returns true straight from the switch,
        // because nothing in the answer needs parsing.
        switch (rezultat) {
            case 0:
                final String finalTextProdus19 = lsTextProdus;
                Handler mainHandler19 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable19 = new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalTextProdus19);
                    }
                };
                mainHandler19.post(myRunnable19);
                return false;

            case 1:

                return true;

            case 2:
                return false;


            case 4:
                final String finalTextProdus36 = lsTextProdus;
                Handler mainHandler36 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable36 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus36);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler36.post(myRunnable36);

                return false;


            default:
                final String finalTextProdus = lsTextProdus;
                Handler mainHandler = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus);
                    }
                };
                mainHandler.post(myRunnable);
                return false;
        }
    }

    /**
     * Calls I18 and, on result 1, stores the p11 text and the p12 integer of the answer in
     * dateDeSesiune's linkRapid fields. Returns true only then.
     */
    public static boolean incarcaDataSiOraServeruluiPtLinkRapid() {


        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I18"));

        msSOAP.addProperty("p10", Modul.exceptiePtServerGPS);
        msSOAP.addProperty("p11", "");
        msSOAP.addProperty("p12", "0");
        msSOAP.addProperty("p13", "");
        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e","");


        SoapObject rspS;
        String lsTextProdus;

        int timpAstepare = 20000;
        int rezultat = 0;


        rspS = WebServices.I18(msSOAP,timpAstepare);

        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus==null) return false;
        } else
            {
                rezultat = Integer.valueOf(rspS.getProperty("I18Result").toString());
                lsTextProdus = rspS.getProperty("e").toString();
            }


        switch (rezultat) {
            case 0:
                final String finalTextProdus37 = lsTextProdus;
                Handler mainHandler37 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable37 = new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalTextProdus37);
                    }
                };
                mainHandler37.post(myRunnable37);
                return false;

            case 1:

                // p11 is stored as text exactly as returned. p12 must parse as an integer, or
                // NumberFormatException is thrown after p11 has been stored.
                dateDeSesiune.linkRapid_oraSiMinutulDePeServer=rspS.getProperty("p11").toString();
                dateDeSesiune.linkRapid_tipLinkRapidFolosit=Integer.valueOf(rspS.getProperty("p12").toString());
                return true;

            case 2:
                return false;


            case 4:
                final String finalTextProdus56 = lsTextProdus;
                Handler mainHandler56 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable56 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus56);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler56.post(myRunnable56);

                return false;


            default:
                final String finalTextProdus2 = lsTextProdus;
                Handler mainHandler2 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable2 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus2);
                    }
                };
                mainHandler2.post(myRunnable2);
                return false;
        }
    }

    /**
     * Sends parString to I19 with parOperatie as text in p8. On result 1 the server's output is
     * left in dateDeSesiune.textCodatSauDecodatDeLaServer, which the caller reads after a true
     * result.
     */
    public static boolean encodeDecodeString(String parString,int parOperatie) {


        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I19"));

        msSOAP.addProperty("p7", Modul.exceptiePtServerGPS);
        msSOAP.addProperty("p8", String.valueOf(parOperatie));
        msSOAP.addProperty("p10", parString);
        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e","");


        SoapObject rspS;
        String lsTextProdus;

        int timpAstepare = 20000;
        int rezultat = 0;


        rspS = WebServices.I19(msSOAP,timpAstepare);

        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus==null) return false;
        } else
            {
                rezultat = Integer.valueOf(rspS.getProperty("I19Result").toString());
                lsTextProdus = rspS.getProperty("e").toString();
            }


        switch (rezultat) {
            case 0:
                final String finalTextProdus38 = lsTextProdus;
                Handler mainHandler38 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable38 = new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalTextProdus38);
                    }
                };
                mainHandler38.post(myRunnable38);
                return false;

            case 1:

                // When ksoap2 converts an empty element to a string it gives anyType{}, so an
                // answer containing that marker is stored as an empty string; any other text is
                // stored unchanged.
                dateDeSesiune.textCodatSauDecodatDeLaServer=rspS.getProperty("p10").toString();
                if (dateDeSesiune.textCodatSauDecodatDeLaServer.contains("anyType{}"))
                    dateDeSesiune.textCodatSauDecodatDeLaServer="";
                return true;

            case 2:
                return false;


            case 4:
                final String finalTextProdus57 = lsTextProdus;
                Handler mainHandler57 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable57 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus57);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler57.post(myRunnable57);

                return false;


            default:
                final String finalTextProdus3 = lsTextProdus;
                Handler mainHandler3 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable3 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus3);
                    }
                };
                mainHandler3.post(myRunnable3);
                return false;
        }
    }

    /**
     * Calls I20 for the list of reports of type parTipRaport for branch parSucursalaFiltrata and
     * puts the table from p9 in parTabelaXMLRapoarte.csv. Returns true only on result 1.
     */
    public static boolean aflaListaCuRapoarte(final CSVWrapper parTabelaXMLRapoarte, int parTipRaport, int parSucursalaFiltrata) {


        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I20"));

        msSOAP.addProperty("p7", Modul.exceptiePtServerGPS);
        msSOAP.addProperty("p8", String.valueOf(parTipRaport));
        msSOAP.addProperty("p9", "");
        msSOAP.addProperty("p10", String.valueOf(parSucursalaFiltrata));
        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e","");


        SoapObject rspS;
        String lsTextProdus;

        int timpAstepare = 20000;
        int rezultat = 0;


        rspS = WebServices.I20(msSOAP,timpAstepare);

        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus==null) return false;
        } else
            {
                rezultat = Integer.valueOf(rspS.getProperty("I20Result").toString());
                lsTextProdus = rspS.getProperty("e").toString();
            }


        // Case 1 returns true straight from the switch after storing the table; p9 went out empty
        // and carries it back.
        switch (rezultat) {
            case 0:
                final String finalTextProdus39 = lsTextProdus;
                Handler mainHandler39 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable39 = new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalTextProdus39);
                    }
                };
                mainHandler39.post(myRunnable39);
                return false;

            case 1:

                parTabelaXMLRapoarte.csv=new CSV(rspS.getProperty("p9").toString());

                return true;

            case 2:
                return false;


            case 4:
                final String finalTextProdus58 = lsTextProdus;
                Handler mainHandler58 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable58 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus58);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler58.post(myRunnable58);

                return false;


            default:
                final String finalTextProdus3 = lsTextProdus;
                Handler mainHandler3 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable3 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus3);
                    }
                };
                mainHandler3.post(myRunnable3);
                return false;
        }
    }

    /**
     * Calls I21 for report parIdRaport with the given branch, dates and times, and stores the p9
     * text of the answer in dateDeSesiune.urlRaport. Besides the caller's filters it sends the
     * branch, work-point and group filters and names held in Modul. Returns true only on result 1.
     */
    public static boolean vizualizareRaport(int parIdRaport,int parSucursalaFiltrata, int parTipRaport, String parNumeSucursalaFiltrata,String parDataDeLa, String parDataPanaLa,String parOraDeLa, String parOraPanaLa) {


        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I21"));

        msSOAP.addProperty("p7", Modul.exceptiePtServerGPS);
        msSOAP.addProperty("p8", String.valueOf(parIdRaport));
        msSOAP.addProperty("p9", "");
        msSOAP.addProperty("p10", String.valueOf(parSucursalaFiltrata));
        msSOAP.addProperty("p11", parDataDeLa);
        msSOAP.addProperty("p12", parDataPanaLa);
        msSOAP.addProperty("p13", parOraDeLa);
        msSOAP.addProperty("p14", parOraPanaLa);
        msSOAP.addProperty("p15", parNumeSucursalaFiltrata);
        msSOAP.addProperty("p16", String.valueOf(parTipRaport));
        // p17 carries Modul.textCuVariabileleDeSesiune and p18 the testezDeLaBirou flag, the same
        // flag that decides the host replacement after the answer.
        msSOAP.addProperty("p17", Modul.textCuVariabileleDeSesiune);
        msSOAP.addProperty("p18", Modul.boolToString(Modul.testezDeLaBirou));

        msSOAP.addProperty("p20", Integer.valueOf(Modul.idSucursalaFiltrata));
        msSOAP.addProperty("p21", Integer.valueOf(Modul.idPunctDeLucruFiltrat));
        msSOAP.addProperty("p22", Integer.valueOf(Modul.idGrupaFiltrata));
        // Angle brackets are removed from the three filter names before sending, so a name such as
        // <all> goes out as all.
        msSOAP.addProperty("p23", Modul.numeSucursalaFiltrata.replace("<","").replace(">",""));
        msSOAP.addProperty("p24", Modul.numePunctDeLucruFiltrat.replace("<","").replace(">",""));
        msSOAP.addProperty("p25", Modul.numeGrupaFiltrata.replace("<","").replace(">",""));
        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e","");




        SoapObject rspS;
        String lsTextProdus;

        int timpAstepare = 20000;
        int rezultat = 0;


        rspS = WebServices.I21(msSOAP,timpAstepare);

        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus==null) return false;
        } else
            {
                rezultat = Integer.valueOf(rspS.getProperty("I21Result").toString());
                lsTextProdus = rspS.getProperty("e").toString();
            }

        switch (rezultat) {
            case 0:
                final String finalTextProdus4 = lsTextProdus;
                Handler mainHandler4 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable4 = new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalTextProdus4);
                    }
                };
                mainHandler4.post(myRunnable4);
                return false;

            case 1:

                // An anyType{} answer becomes an empty string. When Modul.testezDeLaBirou is set,
                // the fixed host text in the returned string is then replaced by
                // WebServices.ipBirou; because the replacement runs after the blanking, an empty
                // result stays empty.
                dateDeSesiune.urlRaport=rspS.getProperty("p9").toString();
                if (dateDeSesiune.urlRaport.contains("anyType{}")) dateDeSesiune.urlRaport="";
                if (Modul.testezDeLaBirou)
                {
                    dateDeSesiune.urlRaport=dateDeSesiune.urlRaport.replace("172.16.17.1",WebServices.ipBirou);
                }

                return true;

            case 2:
                return false;


            case 4:
                final String finalTextProdus51 = lsTextProdus;
                Handler mainHandler51 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable51 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus51);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler51.post(myRunnable51);

                return false;


            default:
                final String finalTextProdus3 = lsTextProdus;
                Handler mainHandler3 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable3 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus3);
                    }
                };
                mainHandler3.post(myRunnable3);
                return false;
        }
    }

    /**
     * Calls I22 for the chart list of type parTipRaport for branch parSucursalaFiltrata and puts
     * the table from p9 in parTabelaXMLGrafice.csv. p11 and p12 are sent empty. Returns true only
     * on result 1.
     */
    public static boolean aflaListaCuGrafice(final CSVWrapper parTabelaXMLGrafice, int parTipRaport, int parSucursalaFiltrata) {


        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I22"));

        msSOAP.addProperty("p7", Modul.exceptiePtServerGPS);
        msSOAP.addProperty("p8", String.valueOf(parTipRaport));
        msSOAP.addProperty("p9", "");
        msSOAP.addProperty("p10", String.valueOf(parSucursalaFiltrata));
        msSOAP.addProperty("p11", "");
        msSOAP.addProperty("p12", "");
        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e","");


        SoapObject rspS;
        String lsTextProdus;

        int timpAstepare = 20000;
        int rezultat = 0;


        rspS = WebServices.I22(msSOAP,timpAstepare);

        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus==null) return false;
        } else
            {
                rezultat = Integer.valueOf(rspS.getProperty("I22Result").toString());
                lsTextProdus = rspS.getProperty("e").toString();
            }


        switch (rezultat) {
            case 0:
                final String finalTextProdus40 = lsTextProdus;
                Handler mainHandler40 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable40 = new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalTextProdus40);
                    }
                };
                mainHandler40.post(myRunnable40);
                return false;

            case 1:

                parTabelaXMLGrafice.csv=new CSV(rspS.getProperty("p9").toString());

                return true;

            case 2:
                return false;


            case 4:
                final String finalTextProdus59 = lsTextProdus;
                Handler mainHandler59 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable59 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus59);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler59.post(myRunnable59);

                return false;


            default:
                final String finalTextProdus3 = lsTextProdus;
                Handler mainHandler3 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable3 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus3);
                    }
                };
                mainHandler3.post(myRunnable3);
                return false;
        }
    }

    /**
     * Calls I23 for the data of chart parIdRaport over the given dates, times and branch. It puts
     * the table from p9 in parXMLdateGrafic.csv and stores the chart display settings from p17 to
     * p23 in the grafice fields of dateDeSesiune. Uses a 60000 timeout. Returns true only on
     * result 1.
     */
    public static boolean vizualizareGrafic(int parIdRaport,int parSucursalaFiltrata, int parTipRaport, String parNumeSucursalaFiltrata,String parDataDeLa, String parDataPanaLa,String parOraDeLa, String parOraPanaLa, final CSVWrapper parXMLdateGrafic) {


        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I23"));

        msSOAP.addProperty("p7", Modul.exceptiePtServerGPS);

        msSOAP.addProperty("p8", String.valueOf(parIdRaport));
        msSOAP.addProperty("p9", "");
        msSOAP.addProperty("p10", String.valueOf(parSucursalaFiltrata));
        msSOAP.addProperty("p11", parDataDeLa);
        msSOAP.addProperty("p12", parDataPanaLa);
        msSOAP.addProperty("p13", parOraDeLa);
        msSOAP.addProperty("p14", parOraPanaLa);
        msSOAP.addProperty("p15", parNumeSucursalaFiltrata);
        msSOAP.addProperty("p16", String.valueOf(parTipRaport));
        // p17 to p23 are placeholders, 0 for the integer settings and empty for the names; the
        // answer fills them.
        msSOAP.addProperty("p17", "0");
        msSOAP.addProperty("p18", "0");
        msSOAP.addProperty("p19", "0");
        msSOAP.addProperty("p20", "");
        msSOAP.addProperty("p21", "");
        msSOAP.addProperty("p22", "");
        msSOAP.addProperty("p23", "0");
        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e","");


        SoapObject rspS;
        String lsTextProdus;

        int timpAstepare = 60000;
        int rezultat = 0;


        rspS = WebServices.I23(msSOAP,timpAstepare);

        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus==null) return false;
        } else
            {
                rezultat = Integer.valueOf(rspS.getProperty("I23Result").toString());
                lsTextProdus = rspS.getProperty("e").toString();
            }

        switch (rezultat) {
            case 0:
                final String finalTextProdus5 = lsTextProdus;
                Handler mainHandler5 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable5 = new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalTextProdus5);
                    }
                };
                mainHandler5.post(myRunnable5);
                return false;

            case 1:

                // The data table is stored before the settings are parsed. A NumberFormatException
                // in p17, p18, p19 or p23 therefore leaves the new table in place, with the
                // grafice fields after the failing one unchanged.
                String XMLDateGrafic = rspS.getProperty("p9").toString();

                parXMLdateGrafic.csv=new CSV(XMLDateGrafic);

                dateDeSesiune.grafice_tipRaport = Integer.valueOf(rspS.getProperty("p17").toString());
                dateDeSesiune.grafice_rotesteEticheteleDeJosInGrade = Integer.valueOf(rspS.getProperty("p18").toString());
                dateDeSesiune.grafice_cateCampuriAfiseazaInEtichete = Integer.valueOf(rspS.getProperty("p19").toString());
                dateDeSesiune.grafice_numeCamp1 = rspS.getProperty("p20").toString();
                // Each of the three field names is blanked when it holds the anyType{} marker of
                // an empty element.
                if (dateDeSesiune.grafice_numeCamp1.contains("anyType{}")) dateDeSesiune.grafice_numeCamp1 = "";
                dateDeSesiune.grafice_numeCamp2 = rspS.getProperty("p21").toString();
                if (dateDeSesiune.grafice_numeCamp2.contains("anyType{}")) dateDeSesiune.grafice_numeCamp2 = "";
                dateDeSesiune.grafice_numeCampValoareAfisata = rspS.getProperty("p22").toString();
                if (dateDeSesiune.grafice_numeCampValoareAfisata.contains("anyType{}"))
                    dateDeSesiune.grafice_numeCampValoareAfisata = "";
                dateDeSesiune.grafice_cateZecimaleAfisamLaValoare = Integer.valueOf(rspS.getProperty("p23").toString());
                break;

            case 2:
                return false;


            case 4:
                final String finalTextProdus52 = lsTextProdus;
                Handler mainHandler52 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable52 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus52);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler52.post(myRunnable52);

                return false;


            default:
                final String finalTextProdus3 = lsTextProdus;
                Handler mainHandler3 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable3 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus3);
                    }
                };
                mainHandler3.post(myRunnable3);
                return false;
        }


        return true;
    }

    /**
     * Calls I24 with id parIdExceptieLocatie and the given coordinates and places the table from
     * p9 in parXMLlocatii.csv. Returns true only on result 1.
     */
    public static boolean aflaLocatiaDePeServer(int parIdExceptieLocatie,String parLatitudine, String parLongitudine, final CSVWrapper parXMLlocatii) {


        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I24"));

        msSOAP.addProperty("p7", Modul.exceptiePtServerGPS);

        // Latitude goes in p8 and longitude in p11, both sent as the caller's strings without
        // reformatting.
        msSOAP.addProperty("p8", parLatitudine);
        msSOAP.addProperty("p9", "");
        msSOAP.addProperty("p10", String.valueOf(parIdExceptieLocatie));
        msSOAP.addProperty("p11", parLongitudine);
        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e","");


        SoapObject rspS;
        String lsTextProdus;

        int timpAstepare = 20000;
        int rezultat = 0;


        rspS = WebServices.I24(msSOAP,timpAstepare);

        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus==null) return false;
        } else
            {
                rezultat = Integer.valueOf(rspS.getProperty("I24Result").toString());
                lsTextProdus = rspS.getProperty("e").toString();
            }


        switch (rezultat) {
            case 0:
                final String finalTextProdus45 = lsTextProdus;
                Handler mainHandler45 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable45 = new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalTextProdus45);
                    }
                };
                mainHandler45.post(myRunnable45);
                return false;

            case 1:


            parXMLlocatii.csv=new CSV(rspS.getProperty("p9").toString());

                return true;

            case 2:
                return false;


            case 4:
                final String finalTextProdus53 = lsTextProdus;
                Handler mainHandler53 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable53 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus53);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler53.post(myRunnable53);

                return false;


            default:
                final String finalTextProdus3 = lsTextProdus;
                Handler mainHandler3 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable3 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus3);
                    }
                };
                mainHandler3.post(myRunnable3);
                return false;
        }
    }


    /**
     * Calls I25 for the UIT codes of vehicle parIdMasinaFiltrata, filtered by the flags
     * parSoloCoduriUITActive and parSoloCoduriUITCaducate. It returns the table from p9 in
     * parListaUit.csv and the p12 text in dateDeSesiune.CUI. Returns true only on result 1.
     */
    public static boolean aflaListaCuCoduiUITPeMasina(final CSVWrapper parListaUit,int parIdMasinaFiltrata, String parNumeMasinaFiltrata,boolean parSoloCoduriUITActive,boolean parSoloCoduriUITCaducate) {


        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I25"));

        msSOAP.addProperty("p7", Modul.exceptiePtServerGPS);
        msSOAP.addProperty("p9", "");
        msSOAP.addProperty("p10", String.valueOf(parIdMasinaFiltrata));
        msSOAP.addProperty("p11", parNumeMasinaFiltrata);
        msSOAP.addProperty("p12", "");
        msSOAP.addProperty("p13", Modul.boolToString(parSoloCoduriUITActive));
        msSOAP.addProperty("p14", Modul.boolToString(parSoloCoduriUITCaducate));
        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e","");




        SoapObject rspS;
        String lsTextProdus;

        int timpAstepare = 20000;
        int rezultat = 0;


        rspS = WebServices.I25(msSOAP,timpAstepare);

        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus==null) return false;
        } else
            {
                rezultat = Integer.valueOf(rspS.getProperty("I25Result").toString());
                lsTextProdus = rspS.getProperty("e").toString();
            }


        switch (rezultat) {
            case 0:
                final String finalTextProdus41 = lsTextProdus;
                Handler mainHandler41 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable41 = new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalTextProdus41);
                    }
                };
                mainHandler41.post(myRunnable41);
                return false;

            case 1:

                parListaUit.csv=new CSV(rspS.getProperty("p9").toString());
                // CUI is blanked when the answer holds the anyType{} marker; the table has already
                // been stored either way.
                dateDeSesiune.CUI=rspS.getProperty("p12").toString();
                if (dateDeSesiune.CUI.contains("anyType{}")) dateDeSesiune.CUI="";

                return true;

            case 2:
                return false;


            case 4:
                final String finalTextProdus55 = lsTextProdus;
                Handler mainHandler55 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable55 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus55);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler55.post(myRunnable55);

                return false;


            default:
                final String finalTextProdus3 = lsTextProdus;
                Handler mainHandler3 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable3 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus3);
                    }
                };
                mainHandler3.post(myRunnable3);
                return false;
        }
    }

    /**
     * Calls I26 with the UIT record id parIdUitModificat and sends the vehicle, driver, code,
     * activation date, comment, parRemorca1, parRemorca2 and parObservatii in p9 to p16. On result
     * 1, the id from the answer's p9 is stored in dateDeSesiune.uit_idInregistrareModificat.
     * Returns true only then.
     */
    public static boolean adaugaModificaCodulUITPeMasina(int parIdUitModificat,int parIdMasinaFiltrata, int parIdSofer, String parCodUit, String parDataActivareSql, String parComentariu,String parRemorca1, String parRemorca2, String parObservatii) {


        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I26"));

        msSOAP.addProperty("p7", Modul.exceptiePtServerGPS);
        msSOAP.addProperty("p8", String.valueOf(parIdUitModificat));
        msSOAP.addProperty("p9", String.valueOf(parIdMasinaFiltrata));
        msSOAP.addProperty("p10", String.valueOf(parIdSofer));
        msSOAP.addProperty("p11", parCodUit);
        msSOAP.addProperty("p12", parDataActivareSql);
        msSOAP.addProperty("p13", parComentariu);
        msSOAP.addProperty("p14", parRemorca1);
        msSOAP.addProperty("p15", parRemorca2);
        msSOAP.addProperty("p16", parObservatii);
        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e","");



        SoapObject rspS;
        String lsTextProdus;

        int timpAstepare = 20000;
        int rezultat = 0;


        rspS = WebServices.I26(msSOAP,timpAstepare);

        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus==null) return false;
        } else
            {
                rezultat = Integer.valueOf(rspS.getProperty("I26Result").toString());
                lsTextProdus = rspS.getProperty("e").toString();
            }

        switch (rezultat) {
            case 0:
                final String finalTextProdus42 = lsTextProdus;
                Handler mainHandler42 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable42 = new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalTextProdus42);
                    }
                };
                mainHandler42.post(myRunnable42);
                return false;

            case 1:

                // p9 went out as the vehicle id and comes back as the record id; a non-numeric
                // answer throws NumberFormatException.
                dateDeSesiune.uit_idInregistrareModificat=Integer.valueOf(rspS.getProperty("p9").toString());

                return true;

            case 2:
                return false;


            case 4:
                final String finalTextProdus60 = lsTextProdus;
                Handler mainHandler60 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable60 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus60);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler60.post(myRunnable60);

                return false;


            default:
                final String finalTextProdus3 = lsTextProdus;
                Handler mainHandler3 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable3 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus3);
                    }
                };
                mainHandler3.post(myRunnable3);
                return false;
        }
    }


    /**
     * Sends the QR file text parTextfisierQR for vehicle parIdMasina, together with parDataSiOra,
     * to I27. On result 1 it stores the four values from p12 to p15 in the uit_qr fields of
     * dateDeSesiune. Returns true only then.
     */
    public static boolean extrageCodulUItdinQR(int parIdMasina, String parTextfisierQR,String parDataSiOra) {


        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

        SoapObject msSOAP = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I27"));

        msSOAP.addProperty("p7", Modul.exceptiePtServerGPS);
        msSOAP.addProperty("p10", String.valueOf(parIdMasina));
        msSOAP.addProperty("p11", parTextfisierQR);
        msSOAP.addProperty("p12", "");
        msSOAP.addProperty("p13", "");
        msSOAP.addProperty("p14", "");
        msSOAP.addProperty("p15", "");
        msSOAP.addProperty("p16",parDataSiOra);
        msSOAP.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        msSOAP.addProperty("e","");



        SoapObject rspS;
        String lsTextProdus;

        int timpAstepare = 20000;
        int rezultat = 0;


        rspS = WebServices.I27(msSOAP,timpAstepare);

        if (rspS == null) {
            lsTextProdus = WebServices.eroareProdusa;
            if (lsTextProdus==null) return false;
        } else
            {
                rezultat = Integer.valueOf(rspS.getProperty("I27Result").toString());
                lsTextProdus = rspS.getProperty("e").toString();
            }


        switch (rezultat) {
            case 0:
                final String finalTextProdus43 = lsTextProdus;
                Handler mainHandler43 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable43 = new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalTextProdus43);
                    }
                };
                mainHandler43.post(myRunnable43);
                return false;

            case 1:

                // p12 to p15 went out empty. Each value read back is blanked if it holds the
                // anyType{} marker, so an answer without some values leaves those fields empty
                // rather than holding the marker text.
                dateDeSesiune.uit_qr_cod_uit=rspS.getProperty("p12").toString();
                if (dateDeSesiune.uit_qr_cod_uit.contains("anyType{}")) dateDeSesiune.uit_qr_cod_uit="";

                dateDeSesiune.uit_qr_observatii=rspS.getProperty("p13").toString();
                if (dateDeSesiune.uit_qr_observatii.contains("anyType{}")) dateDeSesiune.uit_qr_observatii="";

                dateDeSesiune.uit_qr_remorca_1=rspS.getProperty("p14").toString();
                if (dateDeSesiune.uit_qr_remorca_1.contains("anyType{}")) dateDeSesiune.uit_qr_remorca_1="";

                dateDeSesiune.uit_qr_remorca_2=rspS.getProperty("p15").toString();
                if (dateDeSesiune.uit_qr_remorca_2.contains("anyType{}")) dateDeSesiune.uit_qr_remorca_2="";

                return true;

            case 2:
                return false;


            case 4:
                final String finalTextProdus62 = lsTextProdus;
                Handler mainHandler62 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable62 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", finalTextProdus62);
                        Modul.parinte.setLoginView();

                    }
                };
                mainHandler62.post(myRunnable62);

                return false;


            default:
                final String finalTextProdus3 = lsTextProdus;
                Handler mainHandler3 = new Handler(Modul.parinte.getBaseContext().getMainLooper());

                Runnable myRunnable3 = new Runnable() {
                    @Override
                    public void run() {

                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10) + finalTextProdus3);
                    }
                };
                mainHandler3.post(myRunnable3);
                return false;
        }
    }
}

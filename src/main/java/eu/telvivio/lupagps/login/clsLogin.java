/*
 * Runs the sign-in sequence against SOAP services and loads the session that follows it. The
 * account server answers IP00 (HTTP or HTTPS), IP01 (which data server holds the company) and IP07
 * (admin or client mode). IP01 stores the data server address, then F01f checks the user and
 * password on that server. On success the returned session text is parsed into dateDeSesiune, and
 * a worker thread calls I01, which fills the vehicle table, company configuration, branch lists
 * and map tile sources before the screen changes. Each call first points WebServices at a host and
 * service path, and shares its results through static fields of WebServices, Modul, configFirma,
 * dateDeSesiune and dateHarta, so the order of calls matters. UI updates run in runnables posted
 * to the main looper, which lets the network parts run on a background thread.
 */
package eu.telvivio.lupagps.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import eu.telvivio.lupagps.Map.LupaMap;
import eu.telvivio.lupagps.Map.MapSource.LupaMapSource;
import eu.telvivio.lupagps.Map.MapSource.clsExceptiiConfigSursaImaginiHarta;
import eu.telvivio.lupagps.listaMasini.lupa_lista_masini;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.ksoap2.serialization.SoapObject;

import shared.CSV.CSV;
import shared.DeviceUtils;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.WebServices.WebServices;
import shared.clsGrupe;
import shared.clsPuncteDeLucru;
import shared.clsSucursala;
import shared.configFirma;
import shared.dateDeSesiune;
import shared.dateHarta;

/**
 * A holder for static methods only; it keeps no instance state, and everything it learns is
 * written into the shared static configuration classes.
 */
public class clsLogin {

    /**
     * Functia care afla daca in cazul nostru, se poate face logare pe HTTPS sau HTTP
     *
     * @param idFirma - contul firmei
     * @param numeUser - userul care se logheaza
     * @return true daca serverul a raspuns cu succes si s-a setat tipul conexiunii, false altfel
     * */
    public static boolean aflaTipConexiuneHttpS(String idFirma, String numeUser){
        // Returns true only when IP00 answers with code 1. In that case WebServices.folosesteHTTPS
        // is overwritten from the response, and that flag later decides whether map tile URLs are
        // rewritten to https. Any other outcome unlocks the login UI with a message, or shows the
        // generic alert, and returns false.
        boolean succes = false;

        //Facem web service-ul
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerCuConturi, WebServices.caleServiciuAdministrare);

        //facem escoul mesajului
        SoapObject request = new SoapObject(WebServices.Namespace, "IP00");
        // The keys are positional names the service expects. p5 and p7 are not sent here, and p7
        // is read back from the response. The property e goes out empty and comes back holding the
        // server's error text.
        request.addProperty("p1", numeUser);
        request.addProperty("p2", idFirma);
        request.addProperty("p3", Long.toString(Modul.cfgVersiuneProgram));
        request.addProperty("p4", Integer.toString(Modul.limbaCurenta));
        request.addProperty("p6", Integer.toString(Modul.careModulLupaEste));
        // Sends the device's Android API level as a decimal string, the same way the other numeric
        // fields are sent as strings.
        request.addProperty("p8",Integer.toString(Build.VERSION.SDK_INT));
        request.addProperty("ph", "0");
        request.addProperty("e", "");

        SoapObject rezultat = WebServices.IP00(request);
        // cod starts at 0, so a missing response (null) falls into the same error branch as a
        // server-reported failure, with the translated text ID 11 as the error.
        int cod = 0;
        String eroare = "";
        if (rezultat != null) {
            // The result property must be a decimal integer. Integer.valueOf throws
            // NumberFormatException on anything else, and that exception propagates out of this
            // method.
            cod = Integer.valueOf(rezultat.getProperty("IP00Result").toString());
            eroare = rezultat.getProperty("e").toString();
        }
        else
            eroare = Traducere.traduTextulCuIDul(11);

        // The casts to lupa_login_view inside the runnables are only reached when the login screen
        // is the current view. When another view is showing, the method skips them, shows the
        // fixed apology alert and returns false.
        if (Modul.parinte.curentView instanceof lupa_login_view) {
            switch (cod) {
                case 0:
                    succes = false;
                    // A final copy is needed because the anonymous Runnable can only capture
                    // effectively final locals, and eroare is assigned in two places above.
                    final String finalEroare = eroare;
                    // The Handler posts to the main looper because label and lock changes must
                    // happen on the UI thread. The runnable runs later, so this method has already
                    // returned false by the time the label shows the prefix text 13 followed by
                    // the server error.
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ((lupa_login_view)Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(13)+finalEroare);

                            ((lupa_login_view)Modul.parinte.curentView).blocheazaUI(false);
                        }
                    });
                    break;
                case 1:
                    // rezultat cannot be null here, because cod stays 0 without a response.
                    // Boolean.parseBoolean gives true only for "true" in any letter case, so an
                    // empty or odd value selects plain HTTP.
                    WebServices.folosesteHTTPS = Boolean.parseBoolean(rezultat.getProperty("p7").toString());
                    succes = true;
                    break;
                // Covers every code other than 0 and 1. It shows the translated text 10 without
                // the server error and unlocks the UI.
                default:
                    succes = false;
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ((lupa_login_view)Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(10));
                            ((lupa_login_view)Modul.parinte.curentView).blocheazaUI(false);
                        }
                    });
                    break;
            }
        }else{
            // This branch also returns false, so the caller stops the login even though the server
            // may have answered successfully.
            succes = false;
            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // A fixed Romanian message that asks the user to sign in again, or to restart
                    // the app if the problem repeats.
                    Modul.showAlertBox("LUPA GPS", "Ne cerem scuze, dar a intervenit o eroare neprevazut\u0103 \u00een aplica\u0163ie. V\u0103 rug\u0103m s\u0103 v\u0103 reautentifica\u0163i. Dac\u0103 acest mesaj persist\u0103, \u00eenchide\u0163i iar apoi redeschide\u0163i aplica\u0163ia.");
                }
            });

        }

        return succes;
    }

    /**
     * Functie care afla in functie de introducerea userului, unde se afla ip serverului cu date
     *
     * @param idFirma id-ul firmei
     * @param numeUser - userul care se logheaza
     * @param userPass - parola user
     */
    public static void aflaIpServerInFunctieDeContFirma(String idFirma, String numeUser, final String userPass){
        // Returns nothing; the outcome is its side effects. On code 1 it stores the data server
        // address and calls VerificaInAdminContUserPass on the same thread, so the rest of the
        // login runs inside this call. Every other code ends with a message and an unlocked login
        // UI.
        String IPServerFinal = "";
        String eroare = "";
        int cod = 0;


        // Like IP00, IP01 is asked on the account server, because the data server address is
        // exactly what this call returns.
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerCuConturi, WebServices.caleServiciuAdministrare);


        //facem escoul mesajului
        SoapObject request = new SoapObject(WebServices.Namespace, "IP01");
        request.addProperty("p1", numeUser);
        request.addProperty("p2", idFirma);
        request.addProperty("p3", Long.toString(Modul.cfgVersiuneProgram));
        // Here p4 carries the module number and p5 the language, the reverse of the IP00 and IP07
        // layout.
        request.addProperty("p4", Integer.toString(Modul.careModulLupaEste));
        request.addProperty("p5", Integer.toString(Modul.limbaCurenta));
        // p6 and p8 are sent empty, and the response fills them with the server address and a
        // ready-made message.
        request.addProperty("p6", "");
        request.addProperty("p7", "");
        request.addProperty("p8", "");
        // Any '#' is stripped from the device name so that "##" can only appear as the separator
        // before the device info. For example, a name "Tab#1" becomes "Tab1##" followed by the
        // info text.
        request.addProperty("p9", DeviceUtils.getDeviceName().replace("#","") + "##" + DeviceUtils.genereazaInfoDevice());
        request.addProperty("e", "");


        SoapObject rezultat = WebServices.IP01(request);
        // Holds the response's p8 text. Only code 3 shows it, unchanged and without the translated
        // prefix.
        String mesajEroareinRO = "";
        if (rezultat != null) {
            // All three properties are read before the code is checked, so each must exist in any
            // non-null response, or getProperty fails.
            cod = Integer.valueOf(rezultat.getProperty("IP01Result").toString());
            mesajEroareinRO = rezultat.getProperty("p8").toString();
            eroare = rezultat.getProperty("e").toString();
        }
        else
            eroare = Traducere.traduTextulCuIDul(11);

        if (Modul.parinte.curentView instanceof lupa_login_view) {
            switch (cod) {
                case 0:
                    final String finalEroare = eroare;
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ((lupa_login_view)Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(13)+finalEroare);

                            ((lupa_login_view)Modul.parinte.curentView).blocheazaUI(false);
                        }
                    });
                    break;
                case 1:
                    // Stores the address in WebServices.ipServerBdGPS_Final before the next call.
                    // VerificaInAdminContUserPass and aflaAlteSetari both target that field, so
                    // the order of these two lines matters.
                    IPServerFinal = rezultat.getProperty("p6").toString();
                    WebServices.ipServerBdGPS_Final = IPServerFinal;
                    VerificaInAdminContUserPass(idFirma, numeUser, userPass);
                    break;
                // Code 2 has its own translated message, text 996, and carries no server error
                // text.
                case 2:
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ((lupa_login_view)Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(996));
                            ((lupa_login_view)Modul.parinte.curentView).blocheazaUI(false);
                        }
                    });
                    break;
                case 3:
                    // A final copy is made so the posted runnable can capture the message.
                    final String finalMesajEroareinRO = mesajEroareinRO;
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ((lupa_login_view)Modul.parinte.curentView).lbl_stare.setText(finalMesajEroareinRO);
                            ((lupa_login_view)Modul.parinte.curentView).blocheazaUI(false);
                        }
                    });
                    break;
                default:
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ((lupa_login_view)Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(10));
                            ((lupa_login_view)Modul.parinte.curentView).blocheazaUI(false);
                        }
                    });
                    break;
            }
        }else{
            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Modul.showAlertBox("LUPA GPS", "Ne cerem scuze, dar a intervenit o eroare neprevazut\u0103 \u00een aplica\u0163ie. V\u0103 rug\u0103m s\u0103 v\u0103 reautentifica\u0163i. Dac\u0103 acest mesaj persist\u0103, \u00eenchide\u0163i iar apoi redeschide\u0163i aplica\u0163ia.");
                }
            });

        }

    }

    /**
     * Subrutina care verifica userul si parola in admin
     *
     * @param idFirma id-ul firmei
     * @param userName numele userului
     * @param userPass parola userului
     * */
    public static void VerificaInAdminContUserPass(String idFirma, String userName, final String userPass){
        // Checks the credentials with F01f on the data server chosen by IP01. On code 1 it parses
        // the session text, then starts a worker thread that loads the company data with
        // aflaAlteSetari and opens the right start screen. Code 2 offers an app update, and other
        // codes show an error and unlock the login UI.
        String eroare = "";
        // The password is sent as given in p2. It is saved to configFirma.parolaActuala only after
        // the whole login succeeds.
        String parolaActuala = userPass;
        int cod = 0;
        // Joins the module number and account with '@'. For example, module 3 and account "ABC"
        // give "3@ABC".
        String cnPrecise = Modul.careModulLupaEste + "@" + idFirma;

        // From here on the data server address set by IP01 is used, still with the administration
        // service path.
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuAdministrare);

        //facem escoul mesajului
        SoapObject request = new SoapObject(WebServices.Namespace, "F01f");
        request.addProperty("p1", userName);
        request.addProperty("p2", parolaActuala);
        request.addProperty("p3", cnPrecise);
        request.addProperty("p4", "");
        request.addProperty("p5", "");
        request.addProperty("p6", Long.toString(Modul.cfgVersiuneProgram));
        request.addProperty("p7", "0");
        request.addProperty("p8", "0");
        request.addProperty("p11", "");
        // p14 and p15 both carry the fixed platform label "ANDROID".
        request.addProperty("p14", "ANDROID");
        request.addProperty("p15", "ANDROID");
        request.addProperty("p16", DeviceUtils.getDeviceName().replace("#","") + "##" + DeviceUtils.genereazaInfoDevice());
        request.addProperty("p17", Short.toString(Modul.limbaCurenta));
        // The current admin or client mode is sent, and the server's answer in p22 replaces it on
        // success.
        request.addProperty("p22", Integer.toString(Modul.tipModAdminSauClient));
        request.addProperty("p23", Modul.IDunicAplicatie);
        request.addProperty("p24", "1");
        request.addProperty("e", "");

        SoapObject rezultat = WebServices.F01f(request);
        if (rezultat != null) {
            cod = Integer.valueOf(rezultat.getProperty("F01fResult").toString());
            eroare = rezultat.getProperty("e").toString();

            // The session text is stored even when cod is not 1. For success it is parsed below
            // through a final copy.
            Modul.textCuVariabileleDeSesiune = rezultat.getProperty("p4").toString();
        }
        else
            eroare = Traducere.traduTextulCuIDul(11);

        // One final copy serves the error runnable and the success runnable. The success runnable
        // shows it as a warning unless it is empty.
        final String finalEroare = eroare;
        if (Modul.parinte.curentView instanceof lupa_login_view) {
            switch (cod) {
                case 0:
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(13) + finalEroare);

                            ((lupa_login_view) Modul.parinte.curentView).blocheazaUI(false);
                        }
                    });
                    break;
                case 1:
                    final String finalVersiuneTextCuVariabilele = Modul.textCuVariabileleDeSesiune;
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText("");
                            // The code treats a value containing "anyType{}" as empty throughout,
                            // so no alert appears when the server sends no warning text.
                            if (finalEroare != null && !finalEroare.contains("anyType{}"))
                                Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalEroare);

                            // Runs on the main thread and reads p22 from the captured response. It
                            // must finish before aflaAlteSetari runs, because that call sends the
                            // mode as p25.
                            Modul.tipModAdminSauClient = Integer.parseInt(rezultat.getProperty("p22").toString());

                            // A session text with fewer than 13 fields stops the login here, and
                            // the only visible effect is that the UI is unlocked. On success the
                            // label shows text 9 while the company data loads.
                            if (clsLogin.incarcaDateleDeSesiune(finalVersiuneTextCuVariabilele)){
                                ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(9));
                                // aflaAlteSetari makes a blocking SOAP call and returns its result
                                // directly, so it runs on a new thread instead of the main looper
                                // it was reached from.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Sets the label used for the "all items" choice in the
                                        // filters, in the current language.
                                        Modul.itemToate = Traducere.traduTextulCuIDul(2073);

                                        // Must be set before the next three lines, because the
                                        // saved filter keys are built from the account plus
                                        // dateDeSesiune.numeUser, which incarcaDateleDeSesiune has
                                        // just filled. For example, "ABC" and "ion" give the key
                                        // "ABCion".
                                        configFirma.contFirma = idFirma;

                                        //Cautam sa vedem cu ce sucursala / punct de lucru / grupa am mers ultima data
                                        Modul.idSucursalaFiltrata = Modul.setari.getSucursala(configFirma.contFirma + dateDeSesiune.numeUser);
                                        Modul.idPunctDeLucruFiltrat = Modul.setari.getPunctDeLucru(configFirma.contFirma + dateDeSesiune.numeUser);
                                        Modul.idGrupaFiltrata = Modul.setari.getGrupa(configFirma.contFirma + dateDeSesiune.numeUser);

                                      // Passing false asks for a first load rather than a reload.
                                      // The outcome decides between opening the main screens and
                                      // only unlocking the login UI.
                                      if ( clsLogin.aflaAlteSetari(false)) {
                                          new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                              @Override
                                              public void run() {
                                                  // The password is kept only here, after every step
                                                  // of the login has succeeded.
                                                  configFirma.parolaActuala = userPass; //salvam parola cu care s-a facut logarea

                                                  //luam proprietatile de la lista masini in functie de cate avem
                                                  int modListaMasini = dateHarta.masini.getNrLiniiDinTable(0) <= 10 ? 2 : ((dateHarta.masini.getNrLiniiDinTable(0) <= 50) ? 1 : 0 );
                                                  Modul.parinte.banner.detaliiListaMasini = Modul.setari.getDetaliiListaMasini(modListaMasini, configFirma.contFirma);

                                                  // The company setting arrives as an integer from
                                                  // I01, and only the value 1 enables the extra error
                                                  // handling.
                                                  if(configFirma.trateazaErorileNeprevazute == 1)
                                                      Modul.parinte.trateazaErorileNeprevazute();


                                                  Modul.parinte.banner.arataTxtCuLupaGPS();
                                                  Modul.parinte.banner.seteazaBackroundColorat(false);
                                                  Modul.parinte.banner.arataSauAscundeButonaleDinMeniu(true,true);
                                                  Modul.parinte.banner.setVisibility(View.VISIBLE);

                                                  // Zeros are passed, so no branch, work point or
                                                  // group is preselected when the lists are filled.
                                                  Modul.incarcaSucPctSiGrupe(true, 0, 0, 0); //nu trimitem nimic pentru selectare la grupe /sucursale / puncte de lucru

                                                  // -1 clears the remembered vehicle selection from
                                                  // any earlier session.
                                                  lupa_lista_masini.ultimulIDdeMasinaSelectat = -1;

                                                  // tipUserB2B is 0 for company users, who go straight
                                                  // to the vehicle list. Any other value takes the
                                                  // client route below, which first resets the filters
                                                  // to 0.
                                                  if (configFirma.tipUserB2B == 0)
                                                      Modul.parinte.setListaMasiniView(false, true);
                                                  else {
                                                      //pentru clienti ne reinitializam id-urile cu cele default
                                                      Modul.idSucursalaFiltrata = 0;
                                                      Modul.idPunctDeLucruFiltrat = 0;
                                                      Modul.idGrupaFiltrata = 0;

                                                      //daca avem o singura masina intram direct in coduri UIT
                                                      if (dateHarta.masini.getNrLiniiDinTable(0) == 1) {
                                                          // With exactly one vehicle, its ID is read from
                                                          // column "id" of row 0 of table 0, and the vehicle
                                                          // list is skipped in favour of that vehicle's UIT
                                                          // codes.
                                                          int idMasinaClient = Integer.parseInt(dateHarta.masini.getDataAtTableLineColumn(0, 0, "id"));

                                                          // Zero marks that no UIT record is being edited when
                                                          // the code list opens.
                                                          dateDeSesiune.uit_idInregistrareModificat = 0;

                                                          Modul.parinte.setlistaCoduriUIT(idMasinaClient, 1,false,false,false);
                                                      }else if (dateHarta.masini.getNrLiniiDinTable(0) == 0 ) { //singurul caz in care nu am masini
                                                          ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(2108));

                                                          ((lupa_login_view) Modul.parinte.curentView).blocheazaUI(false);
                                                      }else {
                                                          Modul.parinte.setListaMasiniView(true, true);
                                                      }

                                                  }
                                              }
                                          });

                                      }else {
                                          new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                              @Override
                                              public void run() {
                                                  // The current view may have changed while the worker
                                                  // thread ran. A ClassCastException is reported to
                                                  // the user and written to the server log with the
                                                  // class name found, and any other exception's
                                                  // message is reported the same way.
                                                  try {
                                                      ((lupa_login_view)Modul.parinte.curentView).blocheazaUI( false);

                                                  } catch (ClassCastException e) {
                                                      // Falls back to the word "null" so that the message
                                                      // can still be built when no view is set.
                                                      String viewType = (Modul.parinte.curentView == null)
                                                              ? "null"
                                                              : Modul.parinte.curentView.getClass().getName();
                                                      String msgDebug = "Eroare de conversie: a\u0219teptam lupa_login_view dar am g\u0103sit: " + viewType;
                                                      Modul.showAlertBox("LUPA GPS", msgDebug);
                                                      WebFunctions.scrieInLogPeServer(
                                                              msgDebug + ", in functia VerificaInAdminContUserPass()");
                                                  } catch (Exception e) {
                                                      Modul.showAlertBox("LUPA GPS", "Alt\u0103 excep\u021bie la blocheazaUI(false): " + e.getMessage());
                                                      WebFunctions.scrieInLogPeServer(
                                                              "Alt\u0103 excep\u021bie la blocheazaUI(false): " + e.getMessage() +
                                                              ", in functia VerificaInAdminContUserPass()");
                                                  }
                                              }
                                          });
                                      }
                                    }
                                }).start();

                            }else {
                                ((lupa_login_view)Modul.parinte.curentView).blocheazaUI(false);
                            }
                        }
                    });
                    break;
                case 2:
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Code 2 offers an update. The positive button sends the user to the
                            // store through redirectAndroidMarket(false), and the negative button
                            // only closes the dialog.
                            AlertDialog box = new AlertDialog.Builder(Modul.parinte)
                                    .setTitle("LUPA GPS")
                                    .setMessage(Traducere.traduTextulCuIDul(1074))
                                    .setPositiveButton(Traducere.traduTextulCuIDul(1075),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    Modul.redirectAndroidMarket(false);
                                                }
                                            })
                                    .setNegativeButton(Traducere.traduTextulCuIDul(1077),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    // AlertDialog closes itself after a button click, so
                                                    // returning does nothing more than dismiss the
                                                    // prompt.
                                                    return;
                                                }
                                            }
                                    )
                                    .create();

                            // A tap outside the dialog does not close it, so the user has to
                            // choose one of the two buttons.
                            box.setCanceledOnTouchOutside(false);
                            box.show();

                            ((lupa_login_view)Modul.parinte.curentView).lbl_stare.setText("");

                            ((lupa_login_view)Modul.parinte.curentView).blocheazaUI(false);
                        }
                    });

                    break;
                default:
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ((lupa_login_view)Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(10));
                            ((lupa_login_view)Modul.parinte.curentView).blocheazaUI(false);
                        }
                    });
                    break;
            }
        }else
        {
            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Modul.showAlertBox("LUPA GPS", "Ne cerem scuze, dar a intervenit o eroare neprevazut\u0103 \u00een aplica\u0163ie. V\u0103 rug\u0103m s\u0103 v\u0103 reautentifica\u0163i. Dac\u0103 acest mesaj persist\u0103, \u00eenchide\u0163i iar apoi redeschide\u0163i aplica\u0163ia.");
                }
            });

        }
    }

    /**
     * Subrutina care afla daca suntem in mod admin sau client
     *
     * @param idFirma id-ul firmei
     * @param numeUser userul care se logheaza
     * @param reincarcare daca datele se reincarca
     * @return true daca serverul a raspuns cu succes, false altfel
     * */
    public static boolean aflaDacaEsteInModAdmin( String idFirma, String numeUser, final boolean reincarcare)
    {
        // Asks the account server with IP07 whether the user works in admin or client mode. It
        // returns true only on code 1, after storing the mode from p8 in
        // Modul.tipModAdminSauClient. Failures follow the same message and unlock pattern as IP00.
        boolean succes = false;

        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerCuConturi, WebServices.caleServiciuAdministrare);

        //facem escoul mesajului
        SoapObject request = new SoapObject(WebServices.Namespace, "IP07");
        request.addProperty("p1", numeUser);
        request.addProperty("p2", idFirma);
        request.addProperty("p3", Long.toString(Modul.cfgVersiuneProgram));
        request.addProperty("p4", Integer.toString(Modul.limbaCurenta));
        request.addProperty("p6", Integer.toString(Modul.careModulLupaEste));
        // The application's unique ID goes in p7, and the reload flag goes in p9, converted by
        // Modul.boolToString.
        request.addProperty("p7", Modul.IDunicAplicatie);
        request.addProperty("p9", Modul.boolToString(reincarcare));
        request.addProperty("ph", "0");
        request.addProperty("e", "");

        SoapObject rezultat = WebServices.IP07(request);
        int cod = 0;
        String eroare = "";
        if (rezultat != null) {
            cod = Integer.valueOf(rezultat.getProperty("IP07Result").toString());
            eroare = rezultat.getProperty("e").toString();
        }
        else
            eroare = Traducere.traduTextulCuIDul(11);

        if (Modul.parinte.curentView instanceof lupa_login_view) {
            switch (cod) {
                case 0:
                    succes = false;
                    final String finalEroare = eroare;
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ((lupa_login_view)Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(13)+finalEroare);
                            ((lupa_login_view)Modul.parinte.curentView).blocheazaUI( false);
                        }
                    });
                    break;
                case 1:

                    Modul.tipModAdminSauClient = Integer.parseInt(rezultat.getProperty("p8").toString());
                    succes = true;
                    break;
                default:
                    succes = false;
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ((lupa_login_view)Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(10));
                            ((lupa_login_view)Modul.parinte.curentView).blocheazaUI( false);
                        }
                    });
                    break;
            }
        }else{
            succes = false;
            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Modul.showAlertBox("LUPA GPS", "Ne cerem scuze, dar a intervenit o eroare neprevazut\u0103 \u00een aplica\u0163ie. V\u0103 rug\u0103m s\u0103 v\u0103 reautentifica\u0163i. Dac\u0103 acest mesaj persist\u0103, \u00eenchide\u0163i iar apoi redeschide\u0163i aplica\u0163ia.");
                }
            });

        }

        return succes;
    }

    //
    //Metodele de mai jos practic incarca datele luate de secvente de mai sus
    //
    /**
     * Subrutina care incarca persoana care se logheaza in domeniul clientului respectiv
     *
     * @param textDateSesiune textul cu datele de sesiune separate prin ';'
     **/
    public static boolean incarcaDateleDeSesiune(String textDateSesiune) {
        // String.split drops trailing empty fields, so a text whose last fields are empty can come
        // out shorter than 13 and be rejected. Index 10 is never read. Any non-numeric value in a
        // numeric position makes Integer.valueOf throw.
        String[] campuri = textDateSesiune.split(";");
        if(campuri.length >= 13)
        {
            dateDeSesiune.sufixServer = campuri[0];
            dateDeSesiune.numeUser = campuri[1];
            dateDeSesiune.ziuaPeServer = Integer.valueOf(campuri[2]);
            dateDeSesiune.lunaPeServer = Integer.valueOf(campuri[3]);
            dateDeSesiune.anulPeServer = Integer.valueOf(campuri[4]);
            dateDeSesiune.nrDeAccesCurent = Integer.valueOf(campuri[5]);
            dateDeSesiune.grupSymbServer = campuri[6];
            dateDeSesiune.decimSymbServer = campuri[7];
            dateDeSesiune.idFirma = Integer.valueOf(campuri[8]);
            dateDeSesiune.idUser = Integer.valueOf(campuri[9]);
            dateDeSesiune.portAccesDinCod = Integer.valueOf(campuri[11]);
            dateDeSesiune.esteDezvoltare = Integer.valueOf(campuri[12]);

            // Builds the selected date as two-digit day, two-digit month and four-digit year,
            // separated by dots. For example, day 5 and month 3 give "05.03." followed by the
            // year.
            dateDeSesiune.dataSelectata = String.format("%02d.%02d.%04d", dateDeSesiune.ziuaPeServer, dateDeSesiune.lunaPeServer, dateDeSesiune.anulPeServer);

            return true;
        }else
            return false;
    }

    /**
     * Returns true only when I01 answers with code 1, after replacing the vehicle table, company
     * flags, contact texts, branch, work point and group lists, and the map tile sources. Code 0
     * shows the server error, code 2 returns false silently, and other codes show text 10.
     */
    public static boolean aflaAlteSetari(boolean reincarcaDateleCele) { //Aici luam cele mai multe detalii

        String erroareTrimisaDeServer = "";
        int cod;

       // Unlike the login calls, I01 uses the data server with the GPS service path.
       WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, WebServices.caleServiciuGPS);

        //facem escoul mesajului
        SoapObject request = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespace, "I01"));
        request.addProperty("p7", "");
        request.addProperty("p8", Modul.exceptiePtServerGPS);
        request.addProperty("p9", "");
        request.addProperty("p10", "");
        request.addProperty("p11", "");
        request.addProperty("p12", "0");
        request.addProperty("p13", "");
        request.addProperty("p14", DeviceUtils.genereazaInfoDevice());
        request.addProperty("p15", DeviceUtils.getDeviceName());
        request.addProperty("p16", "");
        request.addProperty("p17", "");
        request.addProperty("p18", "");
        request.addProperty("p19", "");

        // The filter IDs come from the saved settings or the current filter. p23 repeats the names
        // joined by '/', for example "Nord/Depozit/Auto".
        request.addProperty("p20", Modul.idSucursalaFiltrata);
        request.addProperty("p21", Modul.idPunctDeLucruFiltrat);
        request.addProperty("p22", Modul.idGrupaFiltrata);
        request.addProperty("p23", Modul.numeSucursalaFiltrata + "/" + Modul.numePunctDeLucruFiltrat + "/" + Modul.numeGrupaFiltrata); //sucursala/punct de lucru/grupa filtrate

        request.addProperty("p24", Modul.boolToString(reincarcaDateleCele));
        request.addProperty("p25", Integer.toString(Modul.tipModAdminSauClient));
        request.addProperty("p26", Modul.IDunicAplicatie);
        request.addProperty("p27", "1");

        request.addProperty("idAsync", WebServices.idAsync);

        request.addProperty("e", "");

        SoapObject rezultat = WebServices.I01(request);

        // When no response arrives, the error text comes from WebServices.eroareProdusa instead of
        // the translated text 11 that the other methods use.
        if (rezultat == null) {
            cod = 0;

            erroareTrimisaDeServer = WebServices.eroareProdusa;
        }else
        {
            cod =  Integer.valueOf(rezultat.getProperty("I01Result").toString());

            erroareTrimisaDeServer = rezultat.getProperty("e").toString();
        }

            switch (cod) {
                case 0:
                    // A final copy is made for the runnable. The method returns false at once, and
                    // the message appears later on the label if the login view is showing, or in
                    // an alert otherwise.
                    final String finalErroareTrimisaDeServer = erroareTrimisaDeServer;
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (Modul.parinte.curentView instanceof lupa_login_view) {
                                ((lupa_login_view)Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(13)+finalErroareTrimisaDeServer);
                                return;
                            }
                            Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(13) + finalErroareTrimisaDeServer);
                        }
                    });
                    return false;
                case 1:
                          // Replaces the vehicle table. Its row count in table 0 later picks the
                          // list mode and the client route.
                          dateHarta.masini = new CSV(rezultat.getProperty("p7").toString());

                    // The company settings come as a nested SoapObject in p9, and every flag below
                    // is read from it by name.
                    SoapObject detaliiBd = (SoapObject) rezultat.getProperty("p9");

                    configFirma.memorieMinima = Integer.valueOf(detaliiBd.getProperty("avertizareMemorieLiberaMinima").toString());
                    configFirma.readOnly = Modul.stringIntToBool(detaliiBd.getProperty("r"));
                    configFirma.demo = Modul.stringIntToBool(detaliiBd.getProperty("d"));
                    configFirma.trs = Modul.stringIntToBool(detaliiBd.getProperty("trs"));
                    configFirma.accNET = Modul.stringIntToBool(detaliiBd.getProperty("accNET"));
                    configFirma.timpRalanti = Modul.stringToint(detaliiBd.getProperty("timpRalanti"));
                    configFirma.tipEdLupa = Modul.stringToint(detaliiBd.getProperty("tipEdLupa"));
                    configFirma.faraProcentConsum = Modul.stringIntToBool(detaliiBd.getProperty("faraProcCons"));
                    configFirma.esteSuspect = Modul.stringIntToBool(detaliiBd.getProperty("esteSuspect"));
                    configFirma.dataSuspect = detaliiBd.getProperty("dataSuspect").toString();
                    configFirma.nrZileRamaseSuspect = Modul.stringToint(detaliiBd.getProperty("nrZileRamaseSuspect"));

                    configFirma.razaMetri = Modul.stringToint(detaliiBd.getProperty("razaMetri"));
                    configFirma.consum = Modul.stringIntToBool(detaliiBd.getProperty("consum"));
                    configFirma.perimetrare = Modul.stringIntToBool(detaliiBd.getProperty("perimetrare"));
                    configFirma.achizClienti = Modul.stringIntToBool(detaliiBd.getProperty("achizClienti"));
                    configFirma.achizPOI = Modul.stringIntToBool(detaliiBd.getProperty("achizPDI"));
                    configFirma.primeleCateMasiniPtStare = Modul.stringToint(detaliiBd.getProperty("primeleCateMasiniPtStare"));
                    configFirma.noteSoferi = Modul.stringIntToBool(detaliiBd.getProperty("noteSoferi"));
                    configFirma.santiere = Modul.stringIntToBool(detaliiBd.getProperty("santiere"));
                    configFirma.accesModule = detaliiBd.getPropertyAsString("accesModule");

                    // Set when either of the two features is enabled, so checks elsewhere can read
                    // one flag.
                    configFirma.santiereSauPerimerte = (configFirma.santiere || configFirma.perimetrare);

                    // These two flags are read inside a try. If either property is missing or bad,
                    // the stack trace is printed, whatever was assigned before the failure stays,
                    // and loading continues.
                    try {
                        configFirma.accPoze = Modul.stringIntToBool(detaliiBd.getProperty("accPoze"));
                        configFirma.accUndeMaAflu = Modul.stringIntToBool(detaliiBd.getProperty("accUndeMaAflu"));
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                        configFirma.mesajMentenanta = rezultat.getProperty("p11").toString();
                        // A value containing "anyType{}" is stored as an empty string, so screens
                        // can test for an empty message. The same rule is applied to the other
                        // texts below.
                        if (configFirma.mesajMentenanta.contains("anyType{}"))
                            configFirma.mesajMentenanta = "";

                        configFirma.mesajPersonalizatClient = rezultat.getProperty("p16").toString();
                        if (configFirma.mesajPersonalizatClient.contains("anyType{}"))
                            configFirma.mesajPersonalizatClient = "";

                    try {
                        // If the map version is missing or not a number, the exception is
                        // swallowed and LupaMap.CheckVer is not called.
                        configFirma.versiuneHarti = Integer.valueOf(detaliiBd.getProperty("versiuneHarti").toString());

                            LupaMap.CheckVer();
                    } catch ( Exception ex) { }


                        // The map source tables from p10 are stored and passed to
                        // incarcaConfiguratiiImaginiHartainArray a few lines below, which expects
                        // table 0 to hold sources and table 1 to hold exceptions.
                        dateHarta.ipHarti = new CSV(rezultat.getProperty("p10").toString());

                        Modul.verNoua = Modul.stringIntToBool(rezultat.getProperty("p12"));

                    // Each list is built from its own CSV: branches from p13, work points from p18
                    // and groups from p19.
                    dateDeSesiune.sucursale = clsSucursala.genereazaListaDinCSV(new CSV(rezultat.getProperty("p13").toString()));
                    dateDeSesiune.puncteDeLucru = clsPuncteDeLucru.genereazaListaDinCSV(new CSV(rezultat.getProperty("p18").toString()));
                    dateDeSesiune.grupe = clsGrupe.genereazaListaDinCSV(new CSV(rezultat.getProperty("p19").toString()));

                    incarcaConfiguratiiImaginiHartainArray(dateHarta.ipHarti);  //incarcam configuratiile pentru sursele de imagini ale hartii

                    configFirma.rutareG = Modul.stringIntToBool(detaliiBd.getProperty("rutareG"));
                    configFirma.schimbaPass = Modul.stringIntToBool(detaliiBd.getProperty("schimbaPass"));
                    configFirma.firmaGenerataDeAM = Integer.parseInt(detaliiBd.getProperty("firmaGenDeAM").toString());

                    configFirma.trateazaErorileNeprevazute = Integer.parseInt(detaliiBd.getProperty("trateazaErorileNeprevazute").toString());

                    configFirma.linkRapid = Modul.stringIntToBool(detaliiBd.getProperty("linkRapid"));

                    // The HUGO settings are read only when limbaCurenta is 0. For any other
                    // language they are cleared to 0 and an empty text.
                    if (Modul.limbaCurenta== 0)
                    {
                        configFirma.arataHUGO = Integer.parseInt(detaliiBd.getProperty("arataHUGO").toString());
                        configFirma.textHUGO = detaliiBd.getProperty("textHugo").toString();
                        if (configFirma.textHUGO.contains("anyType{}"))
                            configFirma.textHUGO = "";

                    }else{
                        configFirma.arataHUGO = 0;
                        configFirma.textHUGO  = "";
                    }

                        configFirma.textEtransport = detaliiBd.getProperty("textEtransport").toString();
                        if (configFirma.textEtransport.contains("anyType{}"))
                            configFirma.textEtransport = "";

                       // Parsed with Integer.parseInt, so a missing or non-numeric value throws
                       // here and stops the rest of the loading.
                       configFirma.cateMasiniPoateVizualizaOdataPeHarta = Integer.parseInt(detaliiBd.getProperty("nrMasHarta").toString());
                       configFirma.afMesajEtransport = Modul.stringIntToBool(detaliiBd.getProperty("afMesajEtransport"));

                    configFirma.programlucru = detaliiBd.getProperty("progLucr").toString();
                    if ( configFirma.programlucru.contains("anyType{}"))
                        configFirma.programlucru = "";

                    configFirma.emailDispecerat = detaliiBd.getProperty("emD").toString();
                    if ( configFirma.emailDispecerat.contains("anyType{}"))
                        configFirma.emailDispecerat = "";

                    configFirma.emailVanzari = detaliiBd.getProperty("emV").toString();
                    if ( configFirma.emailVanzari.contains("anyType{}"))
                        configFirma.emailVanzari = "";

                    configFirma.emailFacturare = detaliiBd.getProperty("emF").toString();
                    if ( configFirma.emailFacturare.contains("anyType{}"))
                        configFirma.emailFacturare = "";

                    configFirma.telefonDispecerat = detaliiBd.getProperty("telD").toString();
                    if ( configFirma.telefonDispecerat.contains("anyType{}"))
                        configFirma.telefonDispecerat = "";

                    configFirma.telefonVanzari = detaliiBd.getProperty("telV").toString();
                    if ( configFirma.telefonVanzari.contains("anyType{}"))
                        configFirma.telefonVanzari = "";

                    configFirma.telefonFacturare = detaliiBd.getProperty("telF").toString();
                    if ( configFirma.telefonFacturare.contains("anyType{}"))
                        configFirma.telefonFacturare = "";

                    configFirma.numeFirma = detaliiBd.getProperty("numeFirma").toString();
                    // Read by VerificaInAdminContUserPass to choose between the vehicle list and
                    // the client route.
                    configFirma.tipUserB2B = Integer.parseInt(detaliiBd.getProperty("tipUserB2B").toString());
                    configFirma.achizUIT = Modul.stringIntToBool(detaliiBd.getProperty("achizUIT"));

                    return true;
                // Code 2 ends the load without any message, leaving the caller to unlock the UI.
                case 2:
                    return false;
                default:
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (Modul.parinte.curentView instanceof lupa_login_view)
                                ((lupa_login_view)Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(10));
                            else
                                Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(10));
                        }
                    });
                    return false;

            }
    }


    /**
     * Subrutina care incarca datele despre imaginile pe care vrem sa le afisam
     *
     * @param tabel tabelul cu setarile despre imagini
     *
     * */
    private static void incarcaConfiguratiiImaginiHartainArray(CSV tabel){
        // Tiles start at 256 pixels and are scaled by the screen density, then capped at 450. For
        // example, density 1.5 gives 384, and density 2 gives 512, which is capped to 450.
        int sizeImagini = 256;

        sizeImagini = (int) (sizeImagini * Modul.parinte.getResources().getDisplayMetrics().density);

        if (sizeImagini > 450)
            sizeImagini = 450;

        String  urlCompletat;
        // Sources are read only when both tables exist. Table 0 lists the sources, and table 1
        // lists per-map exceptions matched by fldIDHarta.
        if (tabel.getNrTabele() > 1) { //trebuie sa avem cel putin 2 tabele
            for (int i = 0; i < tabel.getNrLiniiDinTable(0); i++) {
                urlCompletat = tabel.getDataAtTableLineColumn(0, i, "fldIP");

                if (WebServices.folosesteHTTPS)
                    urlCompletat = urlCompletat.replace("http:", "https:");

                // The arguments are the display name, null, minimum and maximum zoom, the scaled
                // tile size, the ".png" extension and the completed URL.
                LupaMapSource mapSource=new LupaMapSource(tabel.getDataAtTableLineColumn(0, i, "fldDenumire"),
                        null, Integer.valueOf(tabel.getDataAtTableLineColumn(0, i, "fldZoomMin")), Integer.valueOf(tabel.getDataAtTableLineColumn(0, i, "fldZoomMax")),
                        sizeImagini, ".png", urlCompletat);

                // fldID becomes tipHarta, which keys the source in the configuration map.
                // OrdineAfisare sets its place in the sorted list.
                mapSource.tipHarta =  Integer.valueOf(tabel.getDataAtTableLineColumn(0, i, "fldID"));
                mapSource.OrdineAfisare = Integer.valueOf(tabel.getDataAtTableLineColumn(0, i, "fldOrdineAfisare"));

                // The row whose ID is 0 carries the default Romania and Europe zone IDs.
                // Exceptions are attached only to sources with a non-zero ID.
                if (mapSource.tipHarta == 0)
                {
                    dateHarta.IDZonaRomaniaPtAuto = Integer.valueOf(tabel.getDataAtTableLineColumn(0, i, "fldIDZonaRomaniaPtAuto"));
                    dateHarta.IDZonaEuropaPtAuto = Integer.valueOf(tabel.getDataAtTableLineColumn(0, i, "fldIDZonaEuropaPtAuto"));
                }
                else if(tabel.getNrLiniiDinTable(1) > 0) //al doilea tabel contine exceptiile pentru harti
                    for (int j = 0; j < tabel.getNrLiniiDinTable(1); j++)
                    {
                        if (mapSource.tipHarta == Integer.valueOf( tabel.getDataAtTableLineColumn(1, j, "fldIDHarta")).intValue())
                        {
                            clsExceptiiConfigSursaImaginiHarta configuratie = new clsExceptiiConfigSursaImaginiHarta();

                            configuratie.uriFormat = tabel.getDataAtTableLineColumn(1, j, "fldIP");
                            // The "{S}" placeholder is filled with the fixed value "a".
                            configuratie.uriFormat = configuratie.uriFormat.replace("{S}", "a");
                            configuratie.zoomMin = Integer.valueOf( tabel.getDataAtTableLineColumn(1, j, "fldZoomMin"));
                            configuratie.zoomMax = Integer.valueOf( tabel.getDataAtTableLineColumn(1, j, "fldZoomMax"));

                            // PointF holds longitude in x and latitude in y, for the bottom-left
                            // and top-right corners.
                            configuratie.coordStJos = new PointF(Float.valueOf(tabel.getDataAtTableLineColumn(1, j, "fldLonStJos")), Float.valueOf(tabel.getDataAtTableLineColumn(1, j, "fldLatStJos")));
                            configuratie.coordDrSus = new PointF(Float.valueOf(tabel.getDataAtTableLineColumn(1, j, "fldLonDrSus")), Float.valueOf(tabel.getDataAtTableLineColumn(1, j, "fldLatDrSus")));

                            // All four values at zero means no area limit. For example, 0,0,0,0
                            // gives false, while any non-zero corner gives true.
                            if (configuratie.coordDrSus.x == 0.0f && configuratie.coordDrSus.y == 0.0f && configuratie.coordStJos.x == 0.0f && configuratie.coordStJos.y == 0.0f)
                                configuratie.limitatDeCoodonate = false;
                            else
                                configuratie.limitatDeCoodonate = true;

                            mapSource.exceptii.add(configuratie);

                        }
                    }

                // The map is keyed by the ID as text. A repeated ID replaces the map entry but is
                // added to the key list a second time.
                dateHarta.configuratiiSurseImaginiHarta.put(String.valueOf(mapSource.tipHarta), mapSource );
                dateHarta.keyHartiInOrdine.add(String.valueOf(mapSource.tipHarta));

            }
        }

        //Sortam lista dupa ordinea de afisare
        ArrayList<String> listaDinMapCuChei = new ArrayList<String>(dateHarta.keyHartiInOrdine);

        // Sorts the keys by OrdineAfisare, ascending. Collections.sort is stable, so sources with
        // equal order keep their table order.
        Collections.sort(listaDinMapCuChei, new Comparator<String>() {
            @Override
            public int compare(String tipHarta_1, String tipHarta_2) {
                if (dateHarta.configuratiiSurseImaginiHarta.get(tipHarta_1).OrdineAfisare > dateHarta.configuratiiSurseImaginiHarta.get(tipHarta_2).OrdineAfisare)
                    return 1;
                else if (dateHarta.configuratiiSurseImaginiHarta.get(tipHarta_1).OrdineAfisare < dateHarta.configuratiiSurseImaginiHarta.get(tipHarta_2).OrdineAfisare)
                    return -1;
                else
                    return 0;
            }
        });

        dateHarta.keyHartiInOrdine = listaDinMapCuChei;

        // If the Romania zone is 0 or not among the sources, the first non-zero ID in display
        // order is used. For example, keys "0","4","2" give 4. If only "0" exists, the value stays
        // unchanged.
        if (dateHarta.IDZonaRomaniaPtAuto == 0 || dateHarta.keyHartiInOrdine.contains( String.valueOf(dateHarta.IDZonaRomaniaPtAuto)) == false) //pentru scenariul in care nu am setat zona Romania sau am setat-o gresit
            for (int j = 0; j < dateHarta.keyHartiInOrdine.size(); j++) {
                if (Integer.valueOf( dateHarta.keyHartiInOrdine.get(j)) != 0) {
                    dateHarta.IDZonaRomaniaPtAuto = Integer.valueOf( dateHarta.keyHartiInOrdine.get(j));
                    break;
                }
            }

        // Applies the same fallback to the Europe zone, using the same sorted key list.
        if (dateHarta.IDZonaEuropaPtAuto == 0 || dateHarta.keyHartiInOrdine.contains( String.valueOf(dateHarta.IDZonaEuropaPtAuto)) == false) //pentru scenariul in care nu am setat zona Europa sau am setat-o gresit
            for (int j = 0; j < dateHarta.keyHartiInOrdine.size(); j++) {
                if (Integer.valueOf( dateHarta.keyHartiInOrdine.get(j)) != 0) {
                    dateHarta.IDZonaEuropaPtAuto = Integer.valueOf( dateHarta.keyHartiInOrdine.get(j));
                    break;
                }
            }

        // The source that comes first in display order becomes the selected map type. For example,
        // keys "0","4","2" select 0.
        dateHarta.tipHartaSelectataDinMeniu = Integer.valueOf(dateHarta.keyHartiInOrdine.get(0));
    }
}

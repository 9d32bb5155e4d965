/*
 * Shows one vehicle on a map and lets the user refresh its position, toggle its route, stops and
 * clients, and open related windows from two QuickAction menus. The constructor finds the
 * vehicle's branch, builds the map and car marker from the given clsDetaliiTraseu and prepares a
 * 20-second auto-refresh timer. Network calls run on worker threads and post their map changes to
 * the main looper. The map's manager fields and detaliiTraseu are shared state that every action
 * reads or replaces. onForeground closes child windows and refreshes when the screen returns.
 */
package eu.telvivio.lupagps.detaliiMasina;

import PridaVik.ContextMenu.ActionItem;
import PridaVik.ContextMenu.QuickAction;
import PridaVik.LupaDatePicker.lupaDatePicker;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupagps.Adaugare_Modificare.Clienti.lupa_add_edit_clienti;
import eu.telvivio.lupagps.Adaugare_Modificare.POI.lupa_add_edit_poi;
import eu.telvivio.lupagps.CautareClient.lupa_cauta_client;
import eu.telvivio.lupagps.LifeCycleInterface;
import eu.telvivio.lupagps.Map.LupaMap;
import eu.telvivio.lupagps.Map.Marker.ManagerMarker;
import eu.telvivio.lupagps.Map.Marker.ManagerMarkerClientiReadOnly;
import eu.telvivio.lupagps.Map.Marker.ManagerMarkerOpriri;
import eu.telvivio.lupagps.Map.Marker.MarkerMasina;
import eu.telvivio.lupagps.Map.Marker.MarkerMasinaLaOra;
import eu.telvivio.lupagps.Map.Marker.tapManager;
import eu.telvivio.lupagps.Map.traseu.ManagerTraseu;
import eu.telvivio.lupagps.Map.traseu.clientReadOnly;
import eu.telvivio.lupagps.Map.traseu.clsDetaliiTraseu;
import eu.telvivio.lupagps.Map.traseu.opriri;
import eu.telvivio.lupagps.R;
import eu.telvivio.lupagps.UIT.add_modif_UIT;
import eu.telvivio.lupagps.UIT.lista_coduri_UIT;
import eu.telvivio.lupagps.detaliiMasina.cautaPozitie.clsPozitieLaOra;
import eu.telvivio.lupagps.detaliiMasina.cautaPozitie.lupa_select_ora;
import eu.telvivio.lupagps.detaliiMasina.lupa_second_car_list.lupa_second_car_list;
import eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;
import eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays.InfoWindow;
import eu.telvivio.lupagps.grafice.lupa_grafice;
import eu.telvivio.lupagps.linkRapid.lupaTrimiteLinkRapid;
import eu.telvivio.lupagps.orientationChangedInterface;
import eu.telvivio.lupagps.rapoarte.lupa_rapoarte;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

import shared.AutoRefresh.AutoRefreshTimer;
import shared.AutoRefresh.AutoUpdateCar;
import shared.GPS.GPS;
import shared.Imagini;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.WebServices.WraperCSVTraseuCuOpriri;
import shared.clsPOI;
import shared.configFirma;
import shared.dateDeSesiune;
import shared.dateHarta;
import shared.dateLista;

/**
 * The view passes itself as listener to lupa_cauta_client.New, lupa_select_ora and GPS.setUpComms,
 * so results from those windows and from the phone's GPS arrive in the public callback methods
 * further down.
 */
public class lupa_detalii_masina extends RelativeLayout implements LifeCycleInterface, GPS.Events, lupa_cauta_client.Events, lupa_select_ora.Events, orientationChangedInterface {

    /**
     * Stays -1 when the vehicle id is not found in dateHarta.masini; it is passed to
     * map.sucursalaCurenta and to every POI download in arataPOI.
     */
    public int idSucursala = -1;
    /**
     * Its isStarted() decides which menu items are offered and whether refresh, route toggle and
     * back stop it first; it only starts from menu item 4 or after choosing a second car.
     */
    public AutoRefreshTimer _autorefresh;
    private lupaTrimiteLinkRapid frmLinkRapid;
    /**
     * Marker of the second vehicle or of the phone's GPS fix; it is replaced on each update and
     * removed and nulled by stopAutorefresh.
     */
    public MarkerMasina _secondCar;
    /**
     * -1 means only this vehicle is updated on each tick, a positive value is another vehicle's id
     * fetched on each tick, and any other value (0 from the list) uses the phone's GPS as the
     * second position.
     */
    public int _secondCarId = -1;
    private lupa_second_car_list list;
    /**
     * Created only when secondCarRequested receives id 0; stopAutorefresh stops it and sets it
     * back to null.
     */
    public GPS _gpsAsSecondCar;
    /**
     * Set by afisPunchLaOra; arataTraseu raises it and shows its bubble, and ascundeTraseu removes
     * it and nulls it, so it lives only while a route is shown.
     */
    public MarkerMasinaLaOra _masinaLaOra=null;//punch card la ora
    private lupa_select_ora ora;

    public clsDetaliiTraseu detaliiTraseu;
    public TextView textView_textJos;
    public Button btn_inapoi;
    public Button btn_traseu;
    public Button btn_refresh;
    public Button btn_meniu;
    public TextView autorefreshlabel;
    public RelativeLayout containerMap;
    public LupaMap map;
    public TextView textView_no_signal;

    public RelativeLayout pnlDarkPentruHarta;
    /**
     * Compared in setupMarkerGPS against Location.getAccuracy, which Android reports in meters.
     */
    public int thresholdAccuracy = 50;
    /**
     * Compared against Location.getSpeed, which Android reports in meters per second, so a phone
     * slower than 3 m/s counts as stationary.
     */
    public int thresholdVelocity = 3;
    public int idMasina = -1;
    public String nrInmatriculare = "";

    public QuickAction qa;
    public QuickAction qaHarta;
    public QuickAction qaDiverse;
    private lupa_cauta_client lcc;
    /**
     * afisRutareG sets this to true before routing starts elsewhere, so the next onForeground
     * leaves the screen untouched; opening client search or showing a client sets it back to
     * false.
     */
    public boolean ultimaActiuneAFostPentruRutareTraseu;

    /**
     * detaliiTraseu must be assigned before incarcaUI, because incarcaUI builds the car marker
     * from it, and darkMode must follow incarcaUI because it restyles the views incarcaUI finds.
     */
    public lupa_detalii_masina(final Context context, AttributeSet attrs, int idMasina, String nrInmatriculare, clsDetaliiTraseu clsDetalii) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.lupa_detalii_masina, this);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setLayoutParams(params);
        this.idMasina = idMasina;
        this.nrInmatriculare = nrInmatriculare;
        this.detaliiTraseu = clsDetalii;

        // Scans the rows of table 0 for the row whose id column equals idMasina and keeps its
        // idsuc value; the first match ends the scan.
        for (int i=0; i<dateHarta.masini.getNrLiniiDinTable(0); i++) {
            if (Integer.valueOf(dateHarta.masini.getDataAtTableLineColumn(0, i, "id")) == this.idMasina) {
                idSucursala = Integer.valueOf(dateHarta.masini.getDataAtTableLineColumn(0, i, "idsuc"));
                break;
            }
        }
        incarcaUI();
        incarcaTraduceri();

        darkMode();

        // Set after incarcaUI because the map object is only created there.
        map.sucursalaCurenta = idSucursala;

        // Each tick of the timer calls autorefreshRequested; creating the timer does not start it.
        _autorefresh = new AutoRefreshTimer(20, autorefreshlabel, new Runnable() {
            @Override
            public void run() {
                autorefreshRequested();
            }
        });

    }

    /**
     * Finds the views, wires the text buttons and the three image buttons to the same click
     * handlers, and creates the map with the car marker at the last known position.
     */
    private void incarcaUI() {

        containerMap = findViewById(R.id.lupa_detalii_masina_map_container);
        textView_textJos = (TextView) findViewById(R.id.lupa_detalii_masina_text_jos);
        btn_inapoi = (Button) findViewById(R.id.lupa_harta_toate_masinile_inapoi);
        btn_refresh = (Button) findViewById(R.id.lupa_harta_toate_masinile_refresh);
        btn_traseu = (Button) findViewById(R.id.lupa_detalii_masina_traseu);
        btn_meniu = (Button) findViewById(R.id.lupa_harta_toate_masinile_meniu);
        autorefreshlabel = (TextView) findViewById(R.id.lupa_detalii_masina_text_autorefresh);
        textView_no_signal = (TextView) findViewById(R.id.lupa_detalii_masina_gps_text_no_signal);
        pnlDarkPentruHarta = findViewById(R.id.pnlDarkPentruHarta);

        ImageView btnPozitieSauTraseu = (ImageView) findViewById(R.id.btnPozitieSauTraseu);
        ImageView btnRefreshTraseu = (ImageView) findViewById(R.id.btnRefreshTraseu);
        ImageView btnInapoiHarta = (ImageView) findViewById(R.id.btnInapoiHarta);

        btnPozitieSauTraseu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_Traseu_click();
            }
        });

        btnRefreshTraseu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_Refresh_click(null);
            }
        });

        btnInapoiHarta.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_Inapoi_click();
            }
        });

        // Both labels start hidden: the auto-refresh label is not shown by any code in this class,
        // and the no-signal label only appears in phone-GPS mode.
        autorefreshlabel.setVisibility(View.GONE);
        textView_no_signal.setVisibility(View.GONE);

        // The map is inserted at child index 0 so it is drawn beneath the buttons and labels
        // inflated from the layout.
        map = new LupaMap(getContext(), null, idMasina);
        ViewGroup.LayoutParams params = map.getLayoutParams();

        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        map.setLayoutParams(params);
        // Sharing the bottom label with the map lets secondCarRequested and stopAutorefresh hide
        // and show it through map.textJos.
        map.textJos = textView_textJos;
        containerMap.addView(map, 0);

        // Every opening of this screen resets the globally selected map type to 0 and applies it.
        dateHarta.tipHartaSelectataDinMeniu = 0;
        map.schimbaHarta(dateHarta.tipHartaSelectataDinMeniu);

        GeoPoint locatie = new GeoPoint((float) this.detaliiTraseu.ultimaLatitudine, (float) this.detaliiTraseu.ultimaLongitudine);

        // genereazaMarkerMasina also writes textView_textJos, which was found above, so this call
        // must stay after the findViewById lines.
        map.markerMasina = genereazaMarkerMasina(locatie);

        map.setMapCenterCuActualizareProiectie(locatie);
        map.centrarePeMasina();

        btn_inapoi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_Inapoi_click();
            }
        });

        btn_refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_Refresh_click(null);
            }
        });



        btn_traseu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_Traseu_click();
            }
        });

        btn_meniu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_Meniu_click();
            }
        });
    }

    /**
     * Texts come from Traducere by numeric id; btn_traseu later switches between texts 1005 and
     * 1006 as the route is shown or hidden.
     */
    private void incarcaTraduceri()
    {
        btn_inapoi.setText(Traducere.traduTextulCuIDul(1002));
        btn_traseu.setText(Traducere.traduTextulCuIDul(1006));
        btn_refresh.setText(Traducere.traduTextulCuIDul(1003));
        btn_meniu.setText(Traducere.traduTextulCuIDul(1004));

        textView_no_signal.setText(Traducere.traduTextulCuIDul(1019));
    }

    @Override
    public void orientationChanged(int newConfig) {
        // Only on tablets are the three menus closed and cleared on rotation; on other device
        // types they stay open.
        if (Modul.tipDispozitiv == Modul.TABLETA) {
            if (qa != null) {
                qa.dismiss();
                qa = null;
            }
            if (qaHarta != null) {
                qaHarta.dismiss();
                qaHarta = null;
            }
            if (qaDiverse != null) {
                qaDiverse.dismiss();
                qaDiverse = null;
            }
        }
    }

    /**
     * Leaves this screen: stops auto-refresh if running, closes the keyboard, lets the screen
     * sleep again and asks the parent to show the vehicle list.
     */
    public void doBack() {
        if (_autorefresh.isStarted() ) stopAutorefresh();

        Modul.inchideTastatura(this.getContext(), this);
        Modul.tineEcranulDeschis(false);
        Modul.parinte.setListaMasiniView(false,false);
    }

    /**
     * doBack repeats the auto-refresh check, so this button and a direct doBack call end in the
     * same state.
     */
    public void btn_Inapoi_click() {

        if (_autorefresh.isStarted() ) stopAutorefresh();
        this.doBack();
    }

    /**
     * A manual refresh always ends auto-refresh first. The worker thread fetches the vehicle's
     * details for dateDeSesiune.dataSelectata into a new object. Only on a reply does a posted
     * runnable replace detaliiTraseu, the marker and route state. A second post then hides the HUD
     * and runs deExecutatOnFinish.
     */
    public void btn_Refresh_click(Runnable deExecutatOnFinish) {

        if (_autorefresh.isStarted() ) stopAutorefresh();

        if (map.meniuJos != null) map.meniuJos.dismiss(true);

        Modul.arataHUD(Modul.parinte, false, null);
        // Read here, on the main thread: the reply posted below drops managerTraseu.
        final boolean traseuVizibil = map.managerTraseu != null && map.managerTraseu.traseuVizibil == true;

        new Thread(new Runnable() {
            @Override
            public void run() {

                // A fresh object is filled so that detaliiTraseu is only replaced on the main
                // thread and only when a reply came.
                final clsDetaliiTraseu dtNou = new clsDetaliiTraseu();
                final boolean raspunsPrimit = WebFunctions.aflaDetaliiTraseuSiUltimaPozitieAMasinii(idMasina, dateDeSesiune.dataSelectata,dtNou );
                if (raspunsPrimit == true ) {

                    Handler h = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                    h.post(new Runnable() {
                        @Override
                        public void run() {

                            // A position of exactly 0,0 is taken as no data for the selected date:
                            // the date is reset, an alert is shown and a new refresh starts for
                            // the reset date, while this reply is still applied below.
                            if ((dtNou.ultimaLatitudine == 0.00 && dtNou.ultimaLongitudine == 0.00)) {
                                dateDeSesiune.reseteazaData();
                                Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(1079));
                                btn_Refresh_click(null);
                            }
                            // Must come before genereazaMarkerMasina, which reads the text fields
                            // of detaliiTraseu to build the marker and bottom label.
                            detaliiTraseu = dtNou;

                            // The old marker is removed before the new one is made, so the map
                            // holds only one car marker.
                            map.markerMasina.remove();
                            GeoPoint locatie = new GeoPoint((float) detaliiTraseu.ultimaLatitudine, (float) detaliiTraseu.ultimaLongitudine);
                            map.markerMasina = genereazaMarkerMasina(locatie);
                            map.markerMasina.setRotation(dtNou.unghiDinGPS);

                            // With a visible route, the overlays are hidden without recentering,
                            // the managers are dropped and arataTraseu downloads the route again;
                            // that download hides the HUD. With a hidden route, the managers are
                            // dropped so the next show downloads fresh data, and the map recenters
                            // on the car at the current zoom.
                            if (map.managerTraseu != null) {

                                if (map.managerTraseu.traseuVizibil == true) {

                                    ascundeTraseu(false);
                                    map.managerTraseu = null;
                                    map.managerMarkerOpriri = null;
                                    map.managerMarkerClientiReadOnly = null;

                                    arataTraseu();
                                    return;

                                } else {
                                    map.centrarePeMasina(map.mapView.getZoomLevel());
                                    map.managerTraseu = null;
                                    map.managerMarkerOpriri = null;
                                    map.managerMarkerClientiReadOnly = null;
                                }
                            } else {
                                map.centrarePeMasina(map.mapView.getZoomLevel());
                            }
                        }
                    });
                }

                // When a reply came while a route was visible, neither the HUD is hidden nor
                // deExecutatOnFinish run from here: the route download the reply starts hides it.
                if (raspunsPrimit && traseuVizibil) {
                    return;
                }

                // Posted after the update runnable on the same main looper, so it runs after the
                // map update; when no reply came only this runnable runs, hiding the HUD and
                // running the callback without touching the map.
                Handler h = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        Modul.ascundeHUD();
                        if (deExecutatOnFinish != null) deExecutatOnFinish.run();
                    }
                });

            }
        }).start();
    }

    /**
     * Toggles the route: a null manager means download, a visible route is hidden, a hidden cached
     * route is shown again. btn_Refresh_click returns as soon as its thread starts, so the toggle
     * below runs before the refreshed position arrives.
     */
    public void btn_Traseu_click() {

        if (_autorefresh.isStarted() ) {
            stopAutorefresh();
            btn_Refresh_click(null);
        }

        if (map.meniuJos != null) map.meniuJos.dismiss(true);

        if (map.managerTraseu == null)
        {
            arataTraseu();
        }
        else
        {

            if (map.managerTraseu.traseuVizibil == true)
            {
                ascundeTraseu();
            }
            else
            {
                arataTraseu();
            }



        }
    }

    /**
     * Builds a new main menu on every tap, so the offered items always match the current
     * auto-refresh state and configFirma flags; each item's id is the case handled in the listener
     * below.
     */
    public void btn_Meniu_click()
    {

        qa = new QuickAction(getContext());


        // Example: with auto-refresh running, accNET false and achizClienti true, the menu holds
        // only items 4 (prefixed with a bullet), 6 and 11, since 0, 1, 8, 9, 10, 12 and 13 all
        // require auto-refresh to be stopped.
        if(_autorefresh.isStarted() == false)
            qa.addActionItem(new ActionItem(0, Traducere.traduTextulCuIDul(1007), null));

        if(_autorefresh.isStarted() == false)
            qa.addActionItem(new ActionItem(1, Traducere.traduTextulCuIDul(1011), null));

         // Item 4 is always present; the bullet prefix marks that auto-refresh is currently on.
         if (_autorefresh.isStarted()) {
             qa.addActionItem(new ActionItem(4, "● " + Traducere.traduTextulCuIDul(1016), null));
         } else {
             qa.addActionItem(new ActionItem(4, Traducere.traduTextulCuIDul(1016), null));
         }

        if(!configFirma.accNET && configFirma.achizClienti)
            qa.addActionItem(new ActionItem(6, Traducere.traduTextulCuIDul(1059), null));

        // Items 10 and 12 need auto-refresh stopped, accNET false, and either esteSuspect false or
        // remaining days above zero; esteSuspect true with nrZileRamaseSuspect 0 hides both.
        if(!_autorefresh.isStarted() && !configFirma.accNET && (!configFirma.esteSuspect || (configFirma.esteSuspect && configFirma.nrZileRamaseSuspect > 0)))
            qa.addActionItem(new ActionItem(10,Traducere.traduTextulCuIDul(2053)));

        if(!_autorefresh.isStarted() && !configFirma.accNET && (!configFirma.esteSuspect || (configFirma.esteSuspect && configFirma.nrZileRamaseSuspect > 0)))
            qa.addActionItem(new ActionItem(12,Traducere.traduTextulCuIDul(2061)));

       if(_autorefresh.isStarted() == false)
            qa.addActionItem(new ActionItem(8, Traducere.traduTextulCuIDul(1063), null));

         if (!configFirma.accNET && configFirma.linkRapid && _autorefresh.isStarted() ==false) {
            qa.addActionItem(new ActionItem(9, Traducere.traduTextulCuIDul(2051), null));
         }

         if(_autorefresh.isStarted() == false && configFirma.achizUIT)
             qa.addActionItem(new ActionItem(13,Traducere.traduTextulCuIDul(2109)));

            // Item 11 has no condition and opens the second menu.
            qa.addActionItem(new ActionItem(11, Traducere.traduTextulCuIDul(2060), null));



        qa.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, final int pos, int actionId)
            {
                // Every chosen item first closes the map's bottom menu if one is open.
                if (map.meniuJos != null) map.meniuJos.dismiss(true);

                switch (actionId) {

                    case 1:
                        WebFunctions.scrieInLogPeServer("Deschidere fereastra - rezumat traseu");

                        // The summary is built from the current detaliiTraseu and added as a child
                        // of this view, where onForeground can find and remove it.
                        final lupa_detalii_masina_rezumat detaliiRezumat = new lupa_detalii_masina_rezumat(getContext(), null);
                        detaliiRezumat.genereazaRezumat(detaliiTraseu, nrInmatriculare);

                        (lupa_detalii_masina.this).addView(detaliiRezumat);

                    break;

                    case 4:

                        // Stopping is followed by one manual refresh. Starting hides a visible
                        // route first. Then it keeps the screen on, blocks adding clients and
                        // POIs, clears the second-car id so ticks update only this vehicle, and
                        // runs one update at once without waiting for the timer.
                        if (_autorefresh.isStarted() ) {
                            WebFunctions.scrieInLogPeServer("Oprire autorefresh");

                            stopAutorefresh();
                            btn_Refresh_click(null);

                        } else {
                            WebFunctions.scrieInLogPeServer("Pornire autorefresh");

                            // The timer is not yet running here, so btn_Traseu_click only hides
                            // the route and starts no refresh.
                            if (map.managerTraseu != null && map.managerTraseu.traseuVizibil == true ) {
                                btn_Traseu_click();
                            }

                            _autorefresh.Start();

                            Modul.tineEcranulDeschis(true);
                            map.suppressAdaugareClientiSiPOI = true;
                            InfoWindow.ignoreMultiplaLabels = false;
                            _secondCarId = -1;
                            autorefreshRequested();
                        }
                        break;

                    case 0:
                        WebFunctions.scrieInLogPeServer("Deschidere fereastra - schimbare perioada");

                        // Runs when the user confirms a new period: the route is dropped so it is
                        // downloaded again for the new date, then a refresh runs and its callback
                        // redraws shown perimeters and forces a map change.
                        Runnable actiuneSchimbarePerioada = new Runnable() {
                            @Override
                            public void run() {
                                if (map.managerTraseu != null) {
                                    if (map.managerTraseu.traseuVizibil == true) {
                                        ascundeTraseu();
                                    } else {
                                        btn_traseu.setText(Traducere.traduTextulCuIDul(1006));
                                    }
                                    // With the manager null, the refresh reply below only
                                    // recenters on the car instead of reloading the route.
                                    map.managerTraseu = null;
                                }
                                btn_Refresh_click(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The callback runs on the main thread after the HUD is
                                        // hidden, also when the refresh got no reply.
                                        if (configFirma.santiereSauPerimerte) {
                                            if (map.managerMarkerPOI.shown) {
                                                if (map.managerMarkerPOI.existaPOI()) {
                                                    ascundePOI();
                                                    arataPOI();
                                                }
                                            }
                                        }
                                        map.forceMapChange();
                                    }
                                });
                            }
                        };


                        // Cancelling the date picker leaves everything as it was.
                        Runnable actiuneAnulare = new Runnable() {
                            @Override
                            public void run() {
                            }
                        };

                        lupaDatePicker ldp = new lupaDatePicker(getContext(), null, actiuneSchimbarePerioada, actiuneAnulare);
                        lupa_detalii_masina.this.addView(ldp);

                        break;

                    case 6:
                        WebFunctions.scrieInLogPeServer("Deschidere fereastra - cautare client");

                        // The search view is detached from any parent it already has, since
                        // Android refuses to add a view that has a parent, and is then added to
                        // the parent container.
                        lcc = null;
                        lcc = lupa_cauta_client.New(getContext(), lupa_detalii_masina.this,0, true);
                        if(lcc.getParent() != null) ((ViewGroup)lcc.getParent()).removeView(lcc);
                        Modul.parinte.getContainer().addView(lcc);

                        ultimaActiuneAFostPentruRutareTraseu = false;
                        break;

                    case 8:

                        // Hands the vehicle id and the current details to the parent, which opens
                        // the route playback view.
                        Modul.parinte.setDerulareTraseu(idMasina,detaliiTraseu);

                        break;

                    // Loads the server date and time on a worker thread; only when that succeeds
                    // is the quick link form opened, and the HUD is hidden on both outcomes.
                    case 9:
                        Modul.arataHUD(Modul.parinte, false, null, true, true, "");

                        new Thread(new Runnable() {
                            @Override
                            public void run()
                            {

                                if (WebFunctions.incarcaDataSiOraServeruluiPtLinkRapid()) {

                                    Handler h = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                                    h.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                    Runnable callbackOk = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                        }
                                                    };

                                                    Runnable callbackEroare = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                        }
                                                    };

                                                    // The session date is reset before the quick link
                                                    // form is created.
                                                    dateDeSesiune.reseteazaData();

                                                    frmLinkRapid = null;
                                                    frmLinkRapid = new lupaTrimiteLinkRapid(Modul.parinte.getBaseContext(), null, callbackOk, callbackEroare, nrInmatriculare);

                                                    Modul.parinte.getContainer().addView(frmLinkRapid);
                                                Modul.ascundeHUD();
                                            }
                                        });

                                } else {

                                        Handler h = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                                    h.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Modul.ascundeHUD();
                                            }
                                        });
                                    }
                                }
                            }).start();

                        break;

                    case 10:

                        Modul.parinte.setRapoarteView(2,idMasina );

                        break;
                    case 13:
                        // The modified-record id is reset to 0 before the parent opens the UIT
                        // code list for this vehicle.
                        dateDeSesiune.uit_idInregistrareModificat = 0;
                        Modul.parinte.setlistaCoduriUIT(idMasina,2,true,false,false);
                        break;

                    case 11:

                        // Builds the second menu. Item 2 toggles POIs and is offered only when
                        // accNET is false and achizClienti is true. Item 7 needs auto-refresh
                        // stopped. Items 3 and 5 are always added.
                        qaDiverse = new QuickAction(lupa_detalii_masina.this.getContext());

                        if(!configFirma.accNET && configFirma.achizClienti) {
                            if (map.managerMarkerPOI.existaPOI() == false) {

                                // Label choice example: santiereSauPerimerte false and no POIs
                                // loaded gives text 1008, POIs loaded and shown gives 1013, loaded
                                // but hidden gives 1008 again; with santiereSauPerimerte true the
                                // ids become 10081 and 10131.
                                qaDiverse.addActionItem(new ActionItem(2, Traducere.traduTextulCuIDul((configFirma.santiereSauPerimerte == false) ? 1008 : 10081), null));

                            } else {

                                if (map.managerMarkerPOI.shown == true) {

                                    qaDiverse.addActionItem(new ActionItem(2, Traducere.traduTextulCuIDul((configFirma.santiereSauPerimerte == false) ? 1013 : 10131), null));
                                } else {

                                    qaDiverse.addActionItem(new ActionItem(2, Traducere.traduTextulCuIDul((configFirma.santiereSauPerimerte == false) ? 1008 : 10081), null));
                                }
                            }
                        }


                        if(_autorefresh.isStarted() == false) {
                            qaDiverse.addActionItem(new ActionItem(7, Traducere.traduTextulCuIDul(1012), null));
                        }

                        qaDiverse.addActionItem(new ActionItem(3, Traducere.traduTextulCuIDul(1009), null));
                        qaDiverse.addActionItem(new ActionItem(5, Traducere.traduTextulCuIDul(1018), null));

                        qaDiverse.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                            @Override
                            public void onItemClick(QuickAction source, int pos, int actionId) {
                                switch (actionId) {
                                    case 2:
                                        if (map.meniuJos != null) map.meniuJos.dismiss(true);

                                        // Uses the same tests as the label above, so the action
                                        // matches the text: shown POIs are hidden, otherwise they
                                        // are shown or downloaded.
                                        if (map.managerMarkerPOI.existaPOI() == false) {
                                            arataPOI();
                                        } else {
                                            if (map.managerMarkerPOI.shown == true) {
                                                ascundePOI();
                                            } else {
                                                arataPOI();
                                            }
                                        }
                                        break;

                                    case 3:
                                        // The map builds the map-type menu, which is kept in
                                        // qaHarta so rotation and onForeground can close it.
                                        qaHarta = map.genereazaMeniuPentruSelectiaHartii(getContext());
                                        qaHarta.show(btn_meniu);
                                        break;

                                    case 5:
                                        WebFunctions.scrieInLogPeServer("Deschidere fereastra - selectare a doua masina");
                                        list = null;
                                        list = new lupa_second_car_list(getContext(), null, idMasina);
                                        // On confirmation the chosen id is stored by
                                        // secondCarRequested, the timer is stopped and started
                                        // again, a visible route is hidden, and an update runs at
                                        // once; unlike item 4, _secondCarId keeps the chosen value
                                        // and multiple labels are not ignored.
                                        list.onOk = new Runnable() {
                                            @Override
                                            public void run() {
                                                secondCarRequested(list.idMasinaSelectata);
                                                list.dismiss();
                                                if (_autorefresh.isStarted()) {
                                                    _autorefresh.stop();
                                                }

                                                // The timer is stopped at this point, so
                                                // btn_Traseu_click only hides the route without a
                                                // refresh.
                                                if (map.managerTraseu != null && map.managerTraseu.traseuVizibil) {
                                                    btn_Traseu_click();
                                                }
                                                _autorefresh.Start();
                                                Modul.tineEcranulDeschis(true);
                                                map.suppressAdaugareClientiSiPOI = true;
                                                InfoWindow.ignoreMultiplaLabels = true;
                                                autorefreshRequested();
                                            }
                                        };
                                        break;

                                    case 7:
                                        WebFunctions.scrieInLogPeServer("Deschidere fereastra - cautare pozitie la ora");
                                        ora = null;
                                        // This view is the listener, so a chosen time comes back
                                        // through afisPunchLaOra.
                                        ora = new lupa_select_ora(getContext(), lupa_detalii_masina.this, idMasina);
                                        Modul.parinte.getContainer().addView(ora);

                                        break;

                                }
                            }
                        });
                        qaDiverse.show(btn_meniu);

                        break;

                    case 12:
                        Modul.parinte.setGraficeView(2,idMasina );
                        break;

                    default:
                        break;
                }
            }
        });

        qa.show(btn_meniu);
    }

    /**
     * In perimeter mode POIs are always downloaded for the branch and the perimeters are updated
     * and shown in the download callback; otherwise cached markers are shown when present and a
     * download without callback is started when not.
     */
    public void arataPOI()
    {
        if (configFirma.santiereSauPerimerte) {
            map.managerMarkerPOI.trageDate(idSucursala, new Runnable() {
                @Override
                public void run() {
                    map.managerPerimetru.Update(map.managerMarkerPOI.getDate());
                    map.managerPerimetru.Arata();
                }
            });
        } else {
            if (map.managerMarkerPOI.existaPOI() == true) {
                map.managerMarkerPOI.arataMarkere();
                map.mapView.invalidate();
            } else {
                map.managerMarkerPOI.trageDate(idSucursala, null);
            }
        }
    }

    /**
     * Hides both the POI markers and the perimeters, whichever mode is active; the managers keep
     * their data, so arataPOI can show cached markers again.
     */
    public void ascundePOI()
    {
        if (map.managerMarkerPOI != null)
        {
            map.managerMarkerPOI.scoateMarkere();
            map.managerPerimetru.Ascunde();
            map.mapView.invalidate();
        }
    }

    /**
     * A null manager triggers a download of route, stops and clients on a worker thread with the
     * managers built on the main thread; an existing manager is reused and its overlays shown
     * again without a download.
     */
    public void arataTraseu()
    {
        if (map.managerTraseu == null) {

            Modul.arataHUD(Modul.parinte, false, null);

            new Thread(new Runnable() {
                @Override
                public void run() {

                    WraperCSVTraseuCuOpriri traseuCuOpriri = new WraperCSVTraseuCuOpriri();

                    // The wrapper is filled with three CSV tables, Traseu, Opriri and Clients,
                    // read below.
                    if (WebFunctions.aflaTraseuCuOpriri(false, idMasina, traseuCuOpriri) == true) {
                        Handler h = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                        h.post(new Runnable() {
                            @Override
                            public void run() {

                                // New managers replace any earlier ones on the map, and they are
                                // created on the main thread inside the posted runnable.
                                map.managerTraseu = new ManagerTraseu(map);
                                map.managerTraseu.initTraseu(ManagerTraseu.convertCSVtoListaPuncteTraseu(traseuCuOpriri.Traseu), detaliiTraseu);

                                map.managerMarkerOpriri = new ManagerMarkerOpriri(map);
                                map.managerMarkerClientiReadOnly = new ManagerMarkerClientiReadOnly(map);

                                // Stops are drawn only when the table has more than one row: the
                                // first parsed stop gets the start flag and no snippet, each later
                                // one the stop flag with its formatted coordinates as snippet.
                                if (traseuCuOpriri.Opriri.getNrLiniiDinTable(0) > 1) {
                                    ArrayList<ExtendedOverlayItem> opririItems = new ArrayList<ExtendedOverlayItem>();
                                    ArrayList<opriri> oprs = opriri.fromCSV(traseuCuOpriri.Opriri);
                                    ExtendedOverlayItem opririOverlay = new ExtendedOverlayItem(oprs.get(0).Descriere, null, new GeoPoint(oprs.get(0).Latitudine, oprs.get(0).Longitudine), map.mapView.getContext());
                                    opririOverlay.Tag = oprs.get(0);
                                    opririOverlay.setMarker(Imagini.imgSteagPornire);
                                    opririItems.add(opririOverlay);

                                    for (int p = 1; p < oprs.size(); p++) {
                                        ExtendedOverlayItem opririOverlay2 = new ExtendedOverlayItem(oprs.get(p).Descriere, ManagerMarker.markerHelper.formatLatLong(new GeoPoint(oprs.get(p).Latitudine, oprs.get(p).Longitudine)), new GeoPoint(oprs.get(p).Latitudine, oprs.get(p).Longitudine), map.mapView.getContext());
                                        opririOverlay2.setMarker(Imagini.imgSteagOprire);
                                        opririOverlay2.Tag = oprs.get(p);
                                        opririItems.add(opririOverlay2);
                                    }
                                    map.managerMarkerOpriri.addMarkers(opririItems);

                                    // Tapping or long-tapping a read-only client marker only
                                    // closes the map's bottom menu; this handler is set only
                                    // inside the stops branch.
                                    map.managerMarkerClientiReadOnly.tapMan = new tapManager() {
                                        @Override
                                        public void tapOnMarker(int index, ExtendedOverlayItem item) {
                                            if (map.meniuJos != null) {
                                                map.meniuJos.dismiss(true);
                                            }
                                        }

                                        @Override
                                        public void longTapOnMarker(int index, ExtendedOverlayItem item) {
                                            if (map.meniuJos != null) {
                                                map.meniuJos.dismiss(true);
                                            }
                                        }
                                    };
                                    map.scaleazaObiectele(map.mapView.getZoomLevel());
                                    map.mapView.invalidate();
                                }


                                // Any client row count above zero adds one active-client marker
                                // per parsed client, with the client record kept in Tag.
                                if (traseuCuOpriri.Clients.getNrLiniiDinTable(0) > 0) {
                                    ArrayList<ExtendedOverlayItem> clientiItems = new ArrayList<ExtendedOverlayItem>();

                                    ArrayList<clientReadOnly> clnts = clientReadOnly.fromCSV(traseuCuOpriri.Clients);

                                    for (int c = 0; c < clnts.size(); c++) {
                                        ExtendedOverlayItem markerClient = new ExtendedOverlayItem(clnts.get(c).Denumire, ManagerMarker.markerHelper.formatLatLong(new GeoPoint(clnts.get(c).Latitudine, clnts.get(c).Longitudine)), new GeoPoint(clnts.get(c).Latitudine, clnts.get(c).Longitudine), map.mapView.getContext());
                                        markerClient.setMarker(Imagini.imgClientActiv);
                                        markerClient.Tag = clnts.get(c);
                                        clientiItems.add(markerClient);
                                    }

                                    map.managerMarkerClientiReadOnly.addMarkers(clientiItems);
                                    map.scaleazaObiectele(map.mapView.getZoomLevel());
                                    map.mapView.invalidate();

                                }

                                // A route of one point or none is marked as not visible and is not
                                // centered on, while the button still receives text 1005 below.
                                if (traseuCuOpriri.Traseu.getNrLiniiDinTable(0) > 1) {
                                    map.CentrarePeTraseu();
                                } else {
                                    map.managerTraseu.traseuVizibil = false;
                                }

                                btn_traseu.setText(Traducere.traduTextulCuIDul(1005));
                                // The car marker, and the time marker if one exists, are raised
                                // above the route overlays just added.
                                map.markerMasina.bringToFront();

                                if (_masinaLaOra!=null){

                                    _masinaLaOra.bringToFront();
                                    _masinaLaOra.showBubble();

                                }

                                Modul.ascundeHUD();
                            }
                        });
                    } else {
                        // On a failed download only the HUD is hidden; managerTraseu stays null,
                        // so the next tap tries the download again.
                        new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Modul.ascundeHUD();
                            }
                        });
                    }
                }
            }).start();
        } else {
            // As on the first download, a route of one point or none is not shown and only the
            // button label is flipped between texts 1005 and 1006.
            if (map.managerTraseu.nrPuncteTraseu > 1) {
                map.managerTraseu.arataTraseu();
                map.managerMarkerOpriri.arataMarkere();
                map.managerMarkerClientiReadOnly.arataMarkere();
                map.CentrarePeTraseu();
                btn_traseu.setText(Traducere.traduTextulCuIDul(1005));
                map.markerMasina.bringToFront();
            }
            else {
                if (btn_traseu.getText().toString().equalsIgnoreCase(Traducere.traduTextulCuIDul(1005))) {
                    btn_traseu.setText(Traducere.traduTextulCuIDul(1006));
                } else {
                    btn_traseu.setText(Traducere.traduTextulCuIDul(1005));
                }
            }
            // This branch downloads nothing, so the HUD can be hidden right away.
            Modul.ascundeHUD();

            if (_masinaLaOra!=null){

                _masinaLaOra.bringToFront();
                _masinaLaOra.showBubble();

            }
        }
    }

    /**
     * Hides the route and recenters on the car.
     */
    public void ascundeTraseu()
    {
        ascundeTraseu(true);
    }

    /**
     * Precondition: managerTraseu, managerMarkerOpriri and managerMarkerClientiReadOnly are
     * non-null, as they are used without checks. The managers are kept, so arataTraseu can show
     * the route again without a download, while the time marker is removed and nulled for good.
     */
    public void ascundeTraseu(boolean centreaza)
    {

        if (_masinaLaOra!=null){
            _masinaLaOra.remove();
            _masinaLaOra =null;
        }
        map.managerTraseu.ascundeTraseu();
        map.managerMarkerOpriri.scoateMarkere();
        map.managerMarkerClientiReadOnly.scoateMarkere();
        map.mapView.invalidate();
        if (centreaza==true){ map.centrarePeMasina(); }
        btn_traseu.setText(Traducere.traduTextulCuIDul(1006));
        map.mapView.invalidate();
    }

    /**
     * Builds the car marker and, as a side effect, sets the bottom label. Example with empty
     * numeClient, moving and vitActuala 45: the label reads localization, newline, plate, " - ",
     * time, then "(text128 45 km/h)". The info window reads "time - text128 45 km/h", newline,
     * localization. tipMarkerEcran is 0 when moving.
     */
    public MarkerMasina genereazaMarkerMasina(GeoPoint locatie) {

        String infoMarker = "";
        String infoMarkerDreapta = "";
        String infoWindow = "";
        int tipMarkerEcran = 0;

        if(this.detaliiTraseu.numeClient.equalsIgnoreCase("") == true) {
            infoMarker = this.detaliiTraseu.ultimaPozitieLocalizare + "\n";
        } else {
            infoMarker = this.detaliiTraseu.numeClient + "\n";
        }

        infoMarker += this.nrInmatriculare + " - " +  this.detaliiTraseu.ultimaPozitieDataSiOra + " (";
        infoMarkerDreapta = this.detaliiTraseu.ultimaPozitieDataSiOra + " - ";

        // A stationary vehicle gets type 1 when ultimaPozitieValida is empty and type 2 otherwise;
        // both cases use the same text 181.
        if(this.detaliiTraseu.esteInMiscare == false) {
            if(this.detaliiTraseu.ultimaPozitieValida.equalsIgnoreCase("") == true) {
                infoMarker += Traducere.traduTextulCuIDul(181).toLowerCase() + ")";
                infoMarkerDreapta += Traducere.traduTextulCuIDul(181).toLowerCase();
                tipMarkerEcran = 1;
            } else {
                infoMarker += Traducere.traduTextulCuIDul(181).toLowerCase() + ")";
                infoMarkerDreapta += Traducere.traduTextulCuIDul(181).toLowerCase();
                tipMarkerEcran = 2;
            }
        } else {

            // A moving vehicle with a speed of zero or less shows text 821 instead of a speed
            // value.
            if(this.detaliiTraseu.vitActuala > 0) {
                infoMarker += Traducere.traduTextulCuIDul(128) + " " + this.detaliiTraseu.vitActuala + " km/h)";
                infoMarkerDreapta += Traducere.traduTextulCuIDul(128) + " " + this.detaliiTraseu.vitActuala + " km/h";
            } else {
                infoMarker += Traducere.traduTextulCuIDul(821) + ")";
                infoMarkerDreapta += Traducere.traduTextulCuIDul(821);
            }


        }

        if (this.detaliiTraseu.numeClient.equalsIgnoreCase("") == true) {
            infoWindow = infoMarkerDreapta + "\n" + this.detaliiTraseu.ultimaPozitieLocalizare;
        } else {
            infoWindow = infoMarkerDreapta + "\n" + this.detaliiTraseu.numeClient;
        }

        textView_textJos.setText(infoMarker);
        MarkerMasina marker = new MarkerMasina(map, locatie, tipMarkerEcran, infoWindow, true);
        marker.setRotation(this.detaliiTraseu.unghiDinGPS);

        return marker;
    }

    /**
     * Stores the chosen id and hides the bottom label. Any earlier phone GPS is stopped. Only id 0
     * starts a new GPS and registers this view; other ids are fetched on each auto-refresh tick.
     */
    public void secondCarRequested(int id)
    {
        _secondCarId = id;
        map.textJos.setVisibility(View.GONE);
        if (_gpsAsSecondCar!=null) _gpsAsSecondCar.Stop();

        if (id==0){
            _gpsAsSecondCar = new GPS(getContext());
            setupGPSasSecondCar();
        }
    }

    /**
     * Undoes what starting auto-refresh and choosing a second car set up: stops the timer and
     * phone GPS, lets the screen sleep, removes the second marker, shows the bottom label again,
     * allows adding clients and POIs and recenters on the car.
     */
    public void stopAutorefresh()
    {
        _autorefresh.stop();

        if(_gpsAsSecondCar != null) {
            _gpsAsSecondCar.Stop();
            _gpsAsSecondCar = null;
        }

        Modul.tineEcranulDeschis(false);
        _secondCarId = -1;

        if (_secondCar!=null) {
            _secondCar.remove();
        }
        _secondCar = null;
        map.textJos.setVisibility(View.VISIBLE);
        map.suppressAdaugareClientiSiPOI = false;
        map.centrarePeMasina();
        textView_no_signal.setVisibility(View.GONE);
    }

    /**
     * With no second car, updateCar refills detaliiTraseu in place and the callback swaps the car
     * marker and recenters. Otherwise the marker also gets frozen labels, a title of plate and
     * time, and an open bubble, and the second position is framed together with it.
     */
    public void autorefreshRequested()
    {


        if (_secondCarId == -1)
        {
            AutoUpdateCar.updateCar(idMasina,detaliiTraseu,true,new Runnable() {
                @Override
                public void run() {
                    GeoPoint locatie = new GeoPoint(detaliiTraseu.ultimaLatitudine, detaliiTraseu.ultimaLongitudine);
                    final MarkerMasina tmpMarker = genereazaMarkerMasina(locatie);
                    map.markerMasina.remove();
                    map.markerMasina = tmpMarker;
                    tmpMarker.ignoraMeniuJos = true;
                    map.markerMasina.setRotation(detaliiTraseu.unghiDinGPS);
                    map.centrarePeMasina();
                }
            });

        } else {
            AutoUpdateCar.updateCar(idMasina,detaliiTraseu,true,new Runnable() {
                @Override
                public void run()
                {
                    GeoPoint locatieMasina = new GeoPoint(detaliiTraseu.ultimaLatitudine, detaliiTraseu.ultimaLongitudine);
                    final MarkerMasina tmpMarker = genereazaMarkerMasina(locatieMasina);
                    map.markerMasina.remove();
                    map.markerMasina = tmpMarker;
                    map.markerMasina.setRotation(detaliiTraseu.unghiDinGPS);
                    tmpMarker.setFreezeLabels(true);

                    tmpMarker.markMasina.setTitle(dateLista.NrInmatDupaID(idMasina) + " - " + detaliiTraseu.ultimaPozitieDataSiOra);
                    tmpMarker.overlays.showBubbleOnItem(0, map.mapView, false);
                    tmpMarker.ignoraMeniuJos = true;

                    // The second vehicle is queried only inside the first car's callback. That way
                    // locatieMasina is already known when both points are framed with
                    // centreazaPe2Puncte.
                    if (_secondCarId > 0) {

                        // A fresh details object is filled for the second vehicle on each tick, so
                        // its data never touches detaliiTraseu.
                        final clsDetaliiTraseu dt = new clsDetaliiTraseu();

                        AutoUpdateCar.updateCar(_secondCarId,dt,false,new Runnable() {
                            @Override
                            public void run()
                            {
                                GeoPoint secondCarLocation = new GeoPoint(dt.ultimaLatitudine, dt.ultimaLongitudine);
                                final MarkerMasina tmpMarker = genereazaMarkerMasinaSecondCar(dt);
                                // The previous second-car marker is removed before the new one
                                // takes its place.
                                if (_secondCar!=null) _secondCar.remove();
                                _secondCar = tmpMarker;
                                tmpMarker.setFreezeLabels(true);

                                tmpMarker.markMasina.setTitle(dateLista.NrInmatDupaID(_secondCarId)+" - " + dt.ultimaPozitieDataSiOra);
                                tmpMarker.overlays.showBubbleOnItem(0, map.mapView, false);
                                tmpMarker.ignoraMeniuJos = true;
                                map.centreazaPe2Puncte(locatieMasina, secondCarLocation);
                            }
                        });
                        } else {

                            // Phone-GPS mode: with a fix, the phone marker is redrawn and both
                            // points are framed; without a GPS object or a fix, the map recenters
                            // on the car at the current zoom.
                            if (_gpsAsSecondCar != null) {

                                if (_gpsAsSecondCar.getLocation() != null) {

                                    setupMarkerGPS(_gpsAsSecondCar.getLocation());
                                    GeoPoint secondCarPosition = new GeoPoint(_gpsAsSecondCar.getLocation().getLatitude(),_gpsAsSecondCar.getLocation().getLongitude());
                                    map.centreazaPe2Puncte(locatieMasina, secondCarPosition);

                                } else {
                                   map.centrarePeMasina(map.mapView.getZoomLevel());

                                }
                            } else {
                                map.centrarePeMasina(map.mapView.getZoomLevel());
                            }

                        }


                }
            });
        }
    }

    /**
     * Marker type is 3 when moving, 4 when stationary with empty ultimaPozitieValida and 5
     * otherwise; the info window text is only the time followed by " - ".
     */
    public MarkerMasina genereazaMarkerMasinaSecondCar(clsDetaliiTraseu dt) {
        // genereaza un marker cu proprietatile corespunzatoare masinii

        String infoMarker = "";
        String infoMarkerDreapta = "";

        if (dt.numeClient.equalsIgnoreCase("") == true) {
            infoMarker = dt.ultimaPozitieLocalizare + "\n";
        } else {
            infoMarker = dt.numeClient + "\n";
        }

        infoMarkerDreapta = dt.ultimaPozitieDataSiOra + " - ";

        int tipMarker = 3;

        if (dt.esteInMiscare == false) {
            if (dt.ultimaPozitieValida.equalsIgnoreCase("") == true) {
                tipMarker = 4;
            } else {
                tipMarker = 5;
            }
        }

        GeoPoint locatie = new GeoPoint(dt.ultimaLatitudine, dt.ultimaLongitudine);

        MarkerMasina marker = new MarkerMasina(map, locatie, tipMarker, infoMarkerDreapta, true);
        marker.setRotation(dt.unghiDinGPS);
        return marker;
    }


    /**
     * Registers this view for GPS events and shows the no-signal label until gotFirstLocation
     * hides it.
     */
    public void setupGPSasSecondCar()
    {
        _gpsAsSecondCar.setUpComms(this);
        textView_no_signal.setVisibility(View.VISIBLE);
    }

    /**
     * Example: speed 1.2 and accuracy 80 give type 7, then 8 because 80 exceeds 50, with text 1042
     * in the window. Speed 2 and accuracy 20 give type 7 and an empty window. Speed 5 gives type
     * 6, rotated to the bearing. A null location returns before the old marker is removed.
     */
    public void setupMarkerGPS(Location location)
    {
        if (location == null) return;
        if (_secondCar!=null) _secondCar.remove();

        float precisionSelectata = location.getAccuracy();
        int tipMarker = 0;

        if (location.getSpeed() < thresholdVelocity) {
            tipMarker = 7;
            if (precisionSelectata > thresholdAccuracy) {
                tipMarker = 8;
            }
        } else {
            tipMarker = 6;
        }
        String infoWindow="";
        if (location.getSpeed() < thresholdVelocity) {
            if (precisionSelectata > thresholdAccuracy) {
                infoWindow = Traducere.traduTextulCuIDul(1042);
            }
        }

        GeoPoint locatie = new GeoPoint(location.getLatitude(), location.getLongitude());
        _secondCar = new MarkerMasina(map, locatie,tipMarker, infoWindow, true);
        _secondCar.overlays.showBubbleOnItem(0, map.mapView, false);

        if (tipMarker == 6) _secondCar.setRotation(location.getBearing());

        _secondCar.setFreezeLabels(true);
        _secondCar.ignoraMeniuJos = true;
    }

    /**
     * Each new fix only redraws the phone marker; both points are framed again on the next
     * auto-refresh tick.
     */
    public void locationChanged(Location location)
    {
        setupMarkerGPS(location);
    }

    /**
     * The first fix hides the no-signal label and frames the car and phone together.
     */
    public void gotFirstLocation(Location location)
    {
        textView_no_signal.setVisibility(View.GONE);
        setupMarkerGPS(location);
        map.centreazaPe2Puncte(map.markerMasina.getLocatie(), new GeoPoint(_gpsAsSecondCar.getLocation().getLatitude(), _gpsAsSecondCar.getLocation().getLongitude()));
    }

    public void GPSEnabled()
    {
        setupMarkerGPS(_gpsAsSecondCar.getLocation());
        // Before the first fix there is no phone position to frame; gotFirstLocation frames both.
        if (_gpsAsSecondCar.getLocation() != null)
            map.centreazaPe2Puncte(map.markerMasina.getLocatie(), new GeoPoint(_gpsAsSecondCar.getLocation().getLatitude(), _gpsAsSecondCar.getLocation().getLongitude()));
    }

    /**
     * Only an alert is shown; the phone marker and the GPS object stay as they are.
     */
    public void GPSDisabled()
    {
        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(1083));
    }

    public void cancelClient()
    {
    }

    /**
     * Replaces any client markers with the one chosen client, centers on it and opens it as if
     * tapped.
     */
    public void afisClientPeHarta(clsPOI poi)
    {
        map.managerMarkerClienti.reset();
        map.managerMarkerClienti.addClient(poi);
        map.managerMarkerClienti.refresh();
        map.mapController.setCenter(poi.coordonate);
        map.managerMarkerClienti.tapOnLastmarker();
        map.forceMapChange();
        ultimaActiuneAFostPentruRutareTraseu = false;
    }

    /**
     * Replaces any earlier time marker, then shows the route, downloading it if needed;
     * arataTraseu raises the new marker and opens its bubble.
     */
    public void afisPunchLaOra(clsPozitieLaOra p){
        if (_masinaLaOra!=null){
            _masinaLaOra.remove();
        }
        _masinaLaOra =new MarkerMasinaLaOra(map,p.locatie,p.Mesaj);
        arataTraseu();
    }

    public void onBackground() {

    }

    /**
     * Nothing is done while a reports or charts view is in the parent container, or when returning
     * from routing. Otherwise the screen is reset: the route is hidden, child windows, forms and
     * menus are closed, then a refresh runs.
     */
    public void onForeground() {
        for (int i = Modul.parinte.getContainer().getChildCount() -1 ; i >= 0; i--) {
            if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_rapoarte ||
                    Modul.parinte.getContainer().getChildAt(i) instanceof lupa_grafice) {
                return;
            }
        }

        if (ultimaActiuneAFostPentruRutareTraseu == false) {
            if (lcc != null) Modul.parinte.getContainer().removeView(lcc);

            // The reset is skipped only when the second-car list exists and its permission window
            // was opened by the user.
            if ((list == null) || ((list != null) && (list.saDeschisFereastarDeUserPermision == false))) {

                if (map.managerTraseu!=null && map.managerTraseu.traseuVizibil==true){
                    ascundeTraseu(true);
                }

                // Iterates from the last child down because removeViewAt shifts the indexes of
                // later children.
                for (int i = lupa_detalii_masina.this.getChildCount() - 1; i >= 0; i--) {
                    if (lupa_detalii_masina.this.getChildAt(i) instanceof lupa_detalii_masina_rezumat ||
                            lupa_detalii_masina.this.getChildAt(i) instanceof lupaDatePicker ||
                            lupa_detalii_masina.this.getChildAt(i) instanceof lupa_cauta_client) {

                            lupa_detalii_masina.this.removeViewAt(i);
                    }
                }

                if (ora != null) Modul.parinte.getContainer().removeView(ora);
                if (list != null) Modul.parinte.getContainer().removeView(list);
                if (frmLinkRapid != null) Modul.parinte.getContainer().removeView(frmLinkRapid);

                boolean areCameraDeschisa = false;

                // areCameraDeschisa is overwritten by each add_modif_UIT found, so with several
                // such forms the one at the lowest index decides; a form with its camera open is
                // left in place.
                for (int i = Modul.parinte.getContainer().getChildCount() - 1; i >= 0; i--) {
                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_add_edit_clienti) {
                        lupa_add_edit_clienti formularClient = (lupa_add_edit_clienti) Modul.parinte.getContainer().getChildAt(i);
                        formularClient.dismiss();
                    }
                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_add_edit_poi) {
                        lupa_add_edit_poi formularPOI = (lupa_add_edit_poi) Modul.parinte.getContainer().getChildAt(i);
                        formularPOI.dismiss();
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lista_coduri_UIT) {
                        lista_coduri_UIT listaUIT = (lista_coduri_UIT) Modul.parinte.getContainer().getChildAt(i);

                        listaUIT.doBack();
                        Modul.parinte.banner.arataSauAscundeButonaleDinMeniu(false, false);
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof add_modif_UIT) {
                        add_modif_UIT formularUIT = (add_modif_UIT) Modul.parinte.getContainer().getChildAt(i);

                        areCameraDeschisa = formularUIT.suntCuCameraDeschisa;

                        if (!areCameraDeschisa) {
                            formularUIT.doBack();
                            Modul.parinte.banner.arataSauAscundeButonaleDinMeniu(false, false);
                        }
                    }
                }

                if (this.qa != null) {
                    this.qa.dismiss();
                    this.qa = null;
                }
                if (this.qaHarta != null) {
                    this.qaHarta.dismiss();
                    this.qaHarta = null;
                }
                if (this.qaDiverse != null) {
                    this.qaDiverse.dismiss();
                    this.qaDiverse = null;
                }
                if (map.qa != null) {
                    map.qa.dismiss();
                    map.qa = null;
                }

                // No refresh runs while a UIT form has its camera open, so that form is not
                // disturbed.
                if (areCameraDeschisa != true) btn_Refresh_click(null);

            }
        }
    }

    /**
     * Starts routing to the point and marks it, so the next onForeground keeps this screen as it
     * is.
     */
    public void afisRutareG(clsPOI p){
        Modul.rutareLaCoordonata( p);
        ultimaActiuneAFostPentruRutareTraseu = true;
    }

    public void statusChanged(String name, int status, Bundle extras) {

    }

    /**
     * Mode 0 hides the dark panel, mode 1 shows it above the other children and colors the banner,
     * and any other value hides the panel and gives the buttons and labels the blue background.
     */
    private void darkMode() {

        if (Modul.tipDarkMode == 0) {

            pnlDarkPentruHarta.setVisibility(View.GONE);

        } else if (Modul.tipDarkMode == 1) {

            pnlDarkPentruHarta.setVisibility(View.VISIBLE);
            pnlDarkPentruHarta.bringToFront();
            Modul.parinte.banner.seteazaBackroundColorat(true);

        } else {

            pnlDarkPentruHarta.setVisibility(View.GONE);

            btn_inapoi.setBackgroundResource(R.drawable.button_login_normal_blue);
            btn_traseu.setBackgroundResource(R.drawable.button_login_normal_blue);
            btn_refresh.setBackgroundResource(R.drawable.button_login_normal_blue);
            btn_meniu.setBackgroundResource(R.drawable.button_login_normal_blue);

            textView_textJos.setBackgroundResource(R.drawable.button_login_normal_blue);
            autorefreshlabel.setBackgroundResource(R.drawable.button_login_normal_blue);
            textView_no_signal.setBackgroundResource(R.drawable.button_login_normal_blue);

        }
    }
}

/*
 * Builds the vehicle list screen as a RelativeLayout. It inflates its layout, wires a ListView to
 * one of two adapters picked at construction (masini_adaptor for the normal list,
 * masini_adaptor_UIT when deUIT is true), and manages the search bar, filter label, upgrade
 * banner, e-Transport panel and colour mode. Scrolling and searching send vehicle ids to
 * WebFunctions.refreshStarimasini on background threads, which update the shared dateLista state.
 * The list position lives in static fields, so a newly built instance can return to where the
 * previous one was. The constructor order matters because IncarcaUI finds the views and creates
 * the adapter that every later step dereferences.
 */
package eu.telvivio.lupagps.listaMasini;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupagps.LifeCycleInterface;
import eu.telvivio.lupagps.R;
import eu.telvivio.lupagps.orientationChangedInterface;

import java.util.ArrayList;

import shared.CSV.CSVWrapper;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.configFirma;
import shared.dateDeSesiune;
import shared.dateHarta;
import shared.dateLista;
import shared.refreshListaInterface;

public class lupa_lista_masini extends RelativeLayout implements refreshListaInterface, LifeCycleInterface, orientationChangedInterface
{

    private Context context;
    /**
     * Static, so it outlives each instance; -1 means no vehicle. onClickPeLista sets it from the
     * clicked row's "id" column, while search mode and showing the search bar put it back to -1.
     */
    public static int ultimulIDdeMasinaSelectat = -1;                           //asta o folosesc ca punct de reper la randarea prima datasi dupa ce revin din detalii
    /**
     * Mirrored by hand into the active adapter's own field by the methods that switch search on or
     * off; while true, saving and restoring the list position are skipped.
     */
    public boolean suntInModCautareMasini;
    /**
     * One static list reused by every search: it is cleared and refilled, and this same instance
     * is handed to the adapter, so the adapter sees each refill.
     */
    public static ArrayList<Integer> IDuriMasiniCautate = new ArrayList<Integer>();   //id-uri cautate
    /**
     * Pixel offset of the first visible row's top edge from the list's top, usually zero or
     * negative, passed back to setSelectionFromTop on restore.
     */
    public static int ultimaPozitieXaListei = 0;                                //asta o retinem ca sa stia lista unde sa se mute
    /**
     * Adapter position of the first visible row when the position was last saved.
     */
    public static int primulindexDinlista = 0;

    public Button btnInapoi, btnCautare;
    public ListView listaMasini;
    public TextView txtNuExista, lblFiltru, lblUpgradeFromStore, lblMesajEtransport;
    public RelativeLayout pnlSearchBar, pnlFiltru, pnlEtransport, lupa_layout_upgrade_from_store, pnlSpatiuFiltru, pnlMain;
    public EditText txtCautare;
    public ImageView imgInchideDarkMode;

    /**
     * Only the adapter matching suntLaCoduriUIT is created in IncarcaUI; the other one stays null,
     * so every use is guarded by that flag.
     */
    public masini_adaptor adaptorLista; //pentru lista normala
    public masini_adaptor_UIT adaptorListaUIT; //pentru lista pe coduri UIT
    public boolean suntLaCoduriUIT = false;

    /**
     * deUIT picks the adapter and the back button's visibility. resetPozitie makes the list start
     * at the top instead of at the saved static position.
     */
    public lupa_lista_masini(Context context, AttributeSet attrs, boolean deUIT, boolean resetPozitie) {
        super(context, attrs);
        this.context = context;
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.lupa_lista_masini, this, true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        suntLaCoduriUIT = deUIT;

        // incarcaCuloriDinDesign must run before darkMode, so that the XML background of pnlMain
        // is captured before dark mode can replace it.
        IncarcaUI();
        incarcaCuloriDinDesign();
        aseazaPanourileInOrdine(true,false); //true pentru a aseza doar panourile, fara refresh la lista
        IncarcaTraduceri();
        darkMode();
        arataMesajEtransport();

        // The runnable is posted, so it runs after this constructor and after IncarcaUI has
        // restored the saved position. It then clears the statics and jumps to row 0, and skips
        // setSelection when the vehicle table is empty.
        if (resetPozitie) {
            //reset lista la oficiu
            listaMasini.post(new Runnable() {
                @Override
                public void run() {
                    ultimulIDdeMasinaSelectat = -1;
                    primulindexDinlista = 0;
                    ultimaPozitieXaListei = 0;

                    if (dateHarta.masini.getNrLiniiDinTable(0) != 0) {
                        listaMasini.setSelection(0);
                    }
                }
            });
        }
    }

    /**
     * Finds the views and attaches the listeners, creates the adapter for the current list type
     * and then restores the saved scroll position. It must run before any method that touches a
     * view field or an adapter.
     */
    private void IncarcaUI() {
        listaMasini           = (ListView) findViewById(R.id.listaMasini_lista);
        txtNuExista           = (TextView) findViewById(R.id.listaMasini_nu_exista);
        pnlSearchBar          = (RelativeLayout) findViewById(R.id.pnlSearchBar);
        txtCautare            = (EditText) findViewById(R.id.txtCautare);
        btnCautare            = (Button) findViewById(R.id.btnCautare);
        btnInapoi             = (Button) findViewById(R.id.btnInapoi);
        lupa_layout_upgrade_from_store = (RelativeLayout) findViewById(R.id.lupa_layout_upgrade_from_store);
        lblUpgradeFromStore   = (TextView) findViewById(R.id.lblUpgradeFromStore);
        pnlFiltru             = (RelativeLayout) findViewById(R.id.pnlFiltru);
        pnlSpatiuFiltru       = (RelativeLayout) findViewById(R.id.pnlSpatiuFiltru);
        lblFiltru             = (TextView) findViewById(R.id.lblFiltru);
        pnlEtransport         = (RelativeLayout) findViewById(R.id.lupa_layout_dark_mode);
        imgInchideDarkMode    = (ImageView) findViewById(R.id.imgInchideDarkMode);
        lblMesajEtransport    = (TextView) findViewById(R.id.lblMesajDArkMode);
        pnlMain               = (RelativeLayout) findViewById(R.id.pnlMain);

        // Besides hiding the panel, it clears the company flag and sets the module flag, so that
        // arataMesajEtransport keeps the panel hidden when the screen is built again.
        imgInchideDarkMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                configFirma.afMesajEtransport = false;
                Modul.aInchisMesajulCuEtransport = true;
                pnlEtransport.setVisibility(View.GONE);
            }
        });

        lblMesajEtransport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                afiseazaDetaliiEtransport();
            }
        });

        lupa_layout_upgrade_from_store.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                WebFunctions.scrieInLogPeServer("Deschidere GooglePlay pentru upgrade aplicatie (din mesajul de pe ecran).");
                Modul.redirectAndroidMarket(false);
            }
        });

        lblFiltru.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An open search bar is closed first: the panels are laid out again and the list
                // is rebuilt at its first row, and only then is the filter view opened.
                if (Modul.parinte.banner.arataSearchBar == true) { Modul.parinte.banner.arataSearchBar = false; aseazaPanourileInOrdine(false,true);} //true pentru a muta lista la prima pozitie
                Modul.parinte.setFiltruGrupeView();
            }
        });

        // With an empty vehicle table, the list is hidden and the "none" message is shown in its
        // place.
        if (dateHarta.masini.getNrLiniiDinTable(0) == 0)
        {
            listaMasini.setVisibility(View.GONE);
            txtNuExista.setVisibility(View.VISIBLE);
        }
        else
        {
            txtNuExista.setVisibility(View.GONE);
        }
        btnCautare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Modul.inchideTastatura(getContext(), lupa_lista_masini.this);
                cautaInListaDeMasini(txtCautare.getText().toString().trim());
            }
        });

        btnInapoi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Modul.parinte.setListaMasiniView(false,true);
            }
        });
        // Only a key-down Enter is consumed, and it runs the same path as tapping the search
        // button. Key-up events and other keys return false and get the default handling.
        txtCautare.setOnKeyListener(new View.OnKeyListener() //enter din search
        {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            btnCautare.performClick();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        //create adaptor lista si trimite-i datele
        suntInModCautareMasini = false;

        //creez adaptorul si fac si refresh la lista aici !
        if (!suntLaCoduriUIT) {
            adaptorLista = new masini_adaptor(); //il initializez aici
            listaMasini.setAdapter(adaptorLista);
            adaptorLista.suntInModCautareMasini = suntInModCautareMasini;
            // Search results left from an earlier screen are dropped from the adapter, so it
            // starts with the full list.
            adaptorLista.IDuriMasiniCautate = null; //chiar daca sunt sau aveam, oricum sterg la intrarea in acest ecran !
            btnInapoi.setVisibility(View.GONE); //daca sunt la lista normala, ascundu butonul de inapoi
        } else {
            adaptorListaUIT = new masini_adaptor_UIT(); //il initializez aici
            listaMasini.setAdapter(adaptorListaUIT);
            adaptorListaUIT.suntInModCautareMasini = suntInModCautareMasini;
            adaptorListaUIT.IDuriMasiniCautate = null; //chiar daca sunt sau aveam, oricum sterg la intrarea in acest ecran !

            // The UIT list shows a back button, except when tipUserB2B is 12; the same user type
            // also hides the filter panel in aseazaPanourileInOrdine.
            if (configFirma.tipUserB2B != 12)
                btnInapoi.setVisibility(View.VISIBLE); //la lista pe coduri UIT arat butonul de inapoi, mai putin pentru tipul de user B2B 12
            else
                btnInapoi.setVisibility(View.GONE);
        }

        // onScroll fires often, including on layout, and each call asks for a state refresh of the
        // rows currently visible.
        listaMasini.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lupa_lista_masini.this.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }
        });
        listaMasini.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row id arrives as a long and is narrowed to int before it is handed on.
                lupa_lista_masini.this.onClickPeLista(adapterView, view, position, (int) id);
            }
        });
        // Once the adapter is in place, the filter label is filled, the vehicle states are reset
        // and the last saved position is restored.
        afiseazaDetaliiFiltrele();
        dateLista.resetStareMasini(); //reseteaza starile la masini cand refresheaza lista
        mutaLaUltimaPozitieAListei();
    }

    /**
     * doarPanouri true only lays out the panels. False also rebuilds the list, either at the first
     * row (resetLaOficiu true) or at the saved position. Needs the adapter for the current list
     * type to exist already.
     */
    public void aseazaPanourileInOrdine(boolean doarPanouri, boolean resetLaOficiu) {
        //aseaza panourile in ordine
        if (!Modul.verNoua) {
            lupa_layout_upgrade_from_store.setVisibility(View.GONE);
            pnlSpatiuFiltru.setVisibility(View.VISIBLE);
        } else {
            lupa_layout_upgrade_from_store.setVisibility(View.VISIBLE);
            pnlSpatiuFiltru.setVisibility(View.GONE);
        }

        // The filter panel is hidden for accNET accounts and for the UIT list of user type 12.
        // Otherwise it shows only after a filter on branch, work point or group has been applied.
        if (configFirma.accNET ||
            (suntLaCoduriUIT && configFirma.tipUserB2B == 12)) //este acc NET
            pnlFiltru.setVisibility(View.GONE);
        else
        if (Modul.amFiltratPeSucPctSauGrupa == false)
           pnlFiltru.setVisibility(View.GONE);
        else
           pnlFiltru.setVisibility(View.VISIBLE);

        // Closing the search bar clears the query and leaves search mode in both this view and the
        // adapter, so the adapter goes back to listing every vehicle.
        if (Modul.parinte.banner.arataSearchBar == false)
        {
            //scot bara de search
            txtCautare.setText("");
            suntInModCautareMasini = false;
            if (!suntLaCoduriUIT)
                adaptorLista.suntInModCautareMasini = suntInModCautareMasini;
            else
                adaptorListaUIT.suntInModCautareMasini = suntInModCautareMasini;
            Modul.inchideTastatura(getContext(), lupa_lista_masini.this);
            pnlSearchBar.setVisibility(View.GONE);

            if (!doarPanouri) {
                //se va reface lista
                onForegroundFinal(resetLaOficiu);
            }
        }
        else
        {
            // With the search bar open, the remembered vehicle is forgotten, so a later selection
            // starts from nothing.
            pnlSearchBar.setVisibility(View.VISIBLE);
            ultimulIDdeMasinaSelectat = -1;
        }
    }

    /**
     * Each text is looked up in Traducere by its numeric id.
     */
    public void IncarcaTraduceri() {
        txtNuExista.setText(Traducere.traduTextulCuIDul(204));
        txtCautare.setHint(Traducere.traduTextulCuIDul(1072));
        btnCautare.setText(Traducere.traduTextulCuIDul(1057));
        btnInapoi.setText(Traducere.traduTextulCuIDul(1002));
        lblUpgradeFromStore.setText(Traducere.traduTextulCuIDul(2069));
        lblMesajEtransport.setText(Traducere.traduTextulCuIDul(2112));
    }

    @Override
    public void orientationChanged(int newOrientation) {
    }

    @Override
    public void gotListRefreshed() {
        // A list refresh notice rebuilds the rows at the saved position rather than at the top.
        refreshLista(false);
    }

    @Override
    public void onForeground() { onForegroundFinal(false); }

    /**
     * Resets vehicle states and rebuilds the list, then closes overlays that may still be on
     * screen: the banner's quick-action popup and any lupa_detalii_hugo child. The child loop runs
     * from the last index down, so indices not yet visited stay valid if doBack removes that
     * child.
     */
    public void onForegroundFinal(boolean resetLaOficiu)
    {
        dateLista.resetStareMasini(); //reseteaza starile la masini cand refresheaza lista
        refreshLista(resetLaOficiu);
        if (Modul.parinte.banner.qa != null)
        {
            //si sterg quickactionurile (pot fi pe screen)
            Modul.parinte.banner.qa.dismiss();
            Modul.parinte.banner.qa = null;
        }

        // si panoul de detalii hugo !!! (pot fi pe screen)
        for (int i = getChildCount() - 1; i >= 0; i--)
           if (getChildAt(i) instanceof lupa_detalii_hugo)
              ((lupa_detalii_hugo)getChildAt(i)).doBack();

        return;
    }

    @Override
    public void onBackground() {
    }

    /**
     * The ids for visible rows [first, first+count) come from dateLista; for example, first 5 and
     * count 8 gives rows 5 to 13. A null result means nothing needs a refresh, and no thread is
     * started.
     */
    private void startRequestRefreshLista(int primulElementVizibil, int nrElementeVizibile) {

        final ArrayList<Integer> idMasini = dateLista.aflaIDMasiniVizibilePentruRefresh(primulElementVizibil, primulElementVizibil + nrElementeVizibile);
        if (idMasini != null) {
            //avem ce refresh

            new Thread(new Runnable() {
                public void run() {
                    //refresh task
                    if (WebFunctions.refreshStarimasini(idMasini, false, suntLaCoduriUIT) == true) {
                        //process done ok
                        dateLista.noInternet = false;
                    }
                    else
                    {
                        //process done cu erori
                        dateLista.noInternet = true;
                        // On failure every entry still marked as requested is unmarked, and
                        // noInternet is set, so that dateLista can pick those ids again on a later
                        // scroll.
                        for (int i = 0; i < dateLista.listaStarimasini.size(); i++)
                            if (dateLista.listaStarimasini.get(i).requested) dateLista.listaStarimasini.get(i).requested = false; //anulez cererile
                    }
                }
            }).start();
        }

    }

    /**
     * Same success and failure handling as startRequestRefreshLista, but for the ids matched by
     * the last search instead of the visible rows.
     */
    private void refreshStariQuarryCautare()
    {
        //este chemata DOAR cand facem cautare, cu IDuriMasiniCautate deja setat
        if (IDuriMasiniCautate != null)
        {
            // a copy: a new search clears and refills the list while this request reads it
            final ArrayList<Integer> iduriCautate = new ArrayList<Integer>(IDuriMasiniCautate);
            new Thread(new Runnable() {
                public void run() {
                    //refresh task
                    if (WebFunctions.refreshStarimasini(iduriCautate, false, suntLaCoduriUIT) == true) {
                        //process done ok
                        dateLista.noInternet = false;
                    }
                    else
                    {
                        //process done cu erori
                        dateLista.noInternet = true;
                        for (int i = 0; i < dateLista.listaStarimasini.size(); i++)
                           if (dateLista.listaStarimasini.get(i).requested)
                               dateLista.listaStarimasini.get(i).requested = false; //anulez cererile
                    }
                }
            }).start();
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        startRequestRefreshLista(firstVisibleItem, visibleItemCount);
    }

    /**
     * On the normal list, the row just after the last vehicle shows the vehicle count when
     * ARAT_NR_MASINI() is 1. For example, with 10 vehicles, positions 0 to 9 are vehicles and
     * position 10 is the count row. Tapping it opens the HU-GO details only when arataHUGO is 1
     * and the account is not accNET, and it never opens vehicle details.
     */
    public void onClickPeLista(AdapterView<?> parent, View view, int position, int id) {

        //pe lista normala, randul de dupa ultima masina este cel cu numarul de masini
        if (!suntLaCoduriUIT) {
            masini_adaptor adaptor = (masini_adaptor) parent.getAdapter();
            if (position == dateHarta.masini.getNrLiniiDinTable(0) && adaptor.ARAT_NR_MASINI() == 1) {
                if (configFirma.arataHUGO == 1 && !configFirma.accNET) { afiseazaDetaliiHugo(); }
                return;
            }
        }

        // The id is read from dateHarta.masini at the tapped position; in search mode no id is
        // kept.
        if (!suntInModCautareMasini)
           ultimulIDdeMasinaSelectat = Modul.stringToint(dateHarta.masini.getDataAtTableLineColumn(0, position, "id"));
        else
           ultimulIDdeMasinaSelectat = -1;
        // The position is saved and the list rebuilt before navigating, so the list comes back to
        // the same place. Session data is reset before the detail or UIT screen opens.
        salveazaPozitiaListei_refresh();
        refreshLista(false);
        //si go to details aici
        dateDeSesiune.reseteazaData();
        if (!suntLaCoduriUIT)
           Modul.parinte.setDetaliiMasina(id);
        else
        {
           dateDeSesiune.uit_idInregistrareModificat = 0;
           Modul.parinte.setlistaCoduriUIT(id, 0, true, false, false);
        }

    }

    /**
     * Loads the locations of all vehicles on a background thread and opens the map with them,
     * after passing a storage permission check and a vehicle-count limit.
     */
    public void arataToateMasinile() {

        // Below API 29 the map needs storage permission. When it is missing, the method logs and
        // stops; the log text records that the permission request was shown.
        if (android.os.Build.VERSION.SDK_INT < 29 && !Modul.parinte.checkIfWeHavePermissionForStorage(Modul.REQUEST_STORGE_FOR_MAPS)) {
            WebFunctions.scrieInLogPeServer("Aplicatia nu are acces la storage pentru a folosi harta (s-a deschis fereastra requestUserPermissions pentru a intreba daca utilizatorul da acces) din fereastra Vizualizara Toate Masinile pe Harta.");
            return; //se cer permisiunile, nu continuam
        }

        // The alert needs all three conditions. For example, with a limit of 50, group id 0 and 80
        // rows, the alert is shown. With all three filter ids non-zero, or with 50 rows or fewer,
        // the locations load.
        if (configFirma.cateMasiniPoateVizualizaOdataPeHarta > 0 && //daca exista limita
            (Modul.idSucursalaFiltrata == 0 || Modul.idPunctDeLucruFiltrat == 0 || Modul.idGrupaFiltrata == 0) && //si suntem filtrati pe zero la ceva
            dateHarta.masini.getNrLiniiDinTable(0) > configFirma.cateMasiniPoateVizualizaOdataPeHarta) //si se depaseste limita
        {
            //show alert
            Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(2075));
        }
        else
        {
            salveazaPozitiaListei_refresh();
            dateDeSesiune.reseteazaData();
            Modul.arataHUD(Modul.parinte, false, null);
            // The HUD is shown before the thread starts, and it is hidden on both the success path
            // and the failure path.
            new Thread(new Runnable() {
                public void run() {
                    final CSVWrapper raspuns = new CSVWrapper();
                    if (WebFunctions.aflaLocatiiToateMasinile(raspuns))
                    {
                        // The result is handled on the main looper because it changes views and
                        // opens the map screen.
                        new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() { //rulez pe threadul principal
                            public void run() {

                                boolean existaLocatii = false;
                                // One row with a non-zero longitude or latitude is enough to open
                                // the map. If every row is at 0,0, the "none" text (id 204) is
                                // shown as an alert instead.
                                for (int i = 0; i < raspuns.csv.getNrLiniiDinTable(0); i++)
                                    if (Double.valueOf(raspuns.csv.getDataAtTableLineColumn(0, i, "lg")) != 0 ||
                                        Double.valueOf(raspuns.csv.getDataAtTableLineColumn(0, i, "lt")) != 0)
                                    {
                                        existaLocatii = true; //am o locatie cel putin
                                    }
                                if (existaLocatii)
                                    Modul.parinte.setHartaToateMasinile(raspuns.csv);
                                else
                                    Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(204));
                                Modul.ascundeHUD();
                            }
                        });
                    }
                    else
                    {
                        Modul.ascundeHUD();
                    }
                }
            }).start();
        }
    }

    /**
     * Nothing is saved in search mode, so the full list keeps its earlier position. If row 12 is
     * first and 30 px of it are above the list's top edge, the method stores 12 and -30, and
     * restoring with those values lines the list up exactly. An empty list stores offset 0.
     */
    public void salveazaPozitiaListei_refresh()
    {
        if (suntInModCautareMasini) //paote veni de search
           return; //nu pastrez nimic
        primulindexDinlista = listaMasini.getFirstVisiblePosition(); //primul index din lista
        View v = listaMasini.getChildAt(0);
        ultimaPozitieXaListei = (v == null) ? 0 : v.getTop(); //cat de departe este primul copil de marginea de sus a listei
    }

    /**
     * Restores the saved first row and pixel offset; in search mode nothing is moved.
     */
    public void mutaLaUltimaPozitieAListei()
    {
        if (suntInModCautareMasini) //paote veni de search
           return;  //nu pun nimic
        listaMasini.setSelectionFromTop(primulindexDinlista, ultimaPozitieXaListei);
    }
    /**
     * Goes to the first row, except in search mode.
     */
    public void mutaLaPrimaPozitieAListei()
    {
        if (suntInModCautareMasini) //paote veni de search
           return;
        listaMasini.setSelection(0); //reset to first elem
    }

    /**
     * The position is saved before the adapter is detached, because once the adapter is gone the
     * ListView no longer reports the old first visible row. Re-attaching the adapter makes the
     * ListView rebuild every row.
     */
    public void refreshLista(boolean laPrimaPozitie)
    {
        //si salveaza pozitia listei
        salveazaPozitiaListei_refresh();

        //scot adaptorul listei
        listaMasini.setAdapter(null);

        if (!suntLaCoduriUIT) {
            // Rebuilding the list ends search mode in this view; the adapter's own search flag is
            // not touched here.
            suntInModCautareMasini = false;
            listaMasini.setAdapter(adaptorLista);
            adaptorLista.notifyDataSetChanged(); //si reincarca-o
        } else {
            suntInModCautareMasini = false;
            listaMasini.setAdapter(adaptorListaUIT);
            adaptorListaUIT.notifyDataSetChanged(); //si reincarca-o
        }

        if (laPrimaPozitie == false)
            mutaLaUltimaPozitieAListei();
        else
            mutaLaPrimaPozitieAListei();
    }

    /**
     * The HU-GO and e-Transport details reuse the same overlay view with different texts. It is
     * added as the top child, which onForegroundFinal later closes with doBack.
     */
    public void afiseazaDetaliiHugo()
    {
        final lupa_detalii_hugo anexa = new lupa_detalii_hugo(getContext(), null);
        anexa.incarcaText(configFirma.textHUGO);
        addView(anexa);
        WebFunctions.scrieInLogPeServer("Deschidere fereastra detalii HU-GO");
    }

    public void afiseazaDetaliiEtransport()
    {
        final lupa_detalii_hugo anexa = new lupa_detalii_hugo(getContext(), null);
        anexa.incarcaText(configFirma.textEtransport);
        addView(anexa);
        WebFunctions.scrieInLogPeServer("Deschidere fereastra detalii e-Transport");
    }

    /**
     * The empty check reads the text field, not the parameter. An empty query leaves search mode
     * and rebuilds the full list through onForeground.
     */
    public void cautaInListaDeMasini(String textCautat)
    {
         if (txtCautare.getText().toString().trim().length() == 0) {
            suntInModCautareMasini = false;
            if (!suntLaCoduriUIT)
                adaptorLista.suntInModCautareMasini = suntInModCautareMasini;
            else
                adaptorListaUIT.suntInModCautareMasini = suntInModCautareMasini;
            onForeground();
         }
         else {
             suntInModCautareMasini = true;

             //trec la lowercase
             textCautat = textCautat.toLowerCase();
             IDuriMasiniCautate.clear();

             for (int i = 0; i < dateHarta.masini.getNrLiniiDinTable(0); i++) {
                 if (dateHarta.masini.getDataAtTableLineColumn(0, i, "nrInmatriculare").toLowerCase().replace(" ", "").indexOf(textCautat) != -1 ||
                     dateHarta.masini.getDataAtTableLineColumn(0, i, "sofer").toLowerCase().indexOf(textCautat) != -1) {
                     IDuriMasiniCautate.add(Integer.valueOf(dateHarta.masini.getDataAtTableLineColumn(0, i, "id")));
                 }
             }

             // The adapter gets the shared static list itself, not a copy, along with the search
             // flag.
             if (!suntLaCoduriUIT) {
                 adaptorLista.IDuriMasiniCautate = IDuriMasiniCautate;
                 adaptorLista.suntInModCautareMasini = suntInModCautareMasini;
             } else {
                 adaptorListaUIT.IDuriMasiniCautate = IDuriMasiniCautate;
                 adaptorListaUIT.suntInModCautareMasini = suntInModCautareMasini;
             }

             refreshStariQuarryCautare(); //acum am IDuri cautate, se face refresh la starile lor
         }
    }

    public void afiseazaDetaliiFiltrele()
    {
        // The label shows text 2074 followed by the filtered branch, work point and group names,
        // separated by "/".
        lblFiltru.setText(Traducere.traduTextulCuIDul(2074) + " " + Modul.numeSucursalaFiltrata + "/" + Modul.numePunctDeLucruFiltrat + "/" + Modul.numeGrupaFiltrata);
    }

    /**
     * The background that pnlMain gets from the XML layout, captured once so that the normal and
     * blue modes can put it back after dark mode replaced it.
     */
    private Drawable pnlMainBackground;

    public void incarcaCuloriDinDesign() {
        //retin fundalul initial din xml ca sa-l pot reface la schimbarea modului
        pnlMainBackground = pnlMain.getBackground();
    }

    /**
     * Each flag can hide the panel on its own. When neither is set, the panel keeps the visibility
     * it has in the layout.
     */
    public void arataMesajEtransport()
    {
        if (!configFirma.afMesajEtransport)
            pnlEtransport.setVisibility(GONE);

        if (Modul.aInchisMesajulCuEtransport)
            pnlEtransport.setVisibility(GONE);
    }

    /**
     * The pnlFiltru background depends on the list detail level and the list type. Mode 0 then
     * returns early. Mode 1 picks the pnlMain background by detail level. Any other tipDarkMode
     * value is styled as blue mode.
     */
    public void darkMode()
    {
        if (Modul.parinte.banner.detaliiListaMasini == 0 && !suntLaCoduriUIT) {
            pnlFiltru.setBackgroundResource(0); //fara fundal
        }
        else
        {
            if (Modul.tipDarkMode == 0)
                pnlFiltru.setBackgroundResource(R.drawable._background_lista_nou);
            else
            if (Modul.tipDarkMode == 1)
                pnlFiltru.setBackgroundResource(R.drawable._background_lista_nou_dk);
            else //blue mode
                pnlFiltru.setBackgroundResource(R.drawable._background_lista_nou_blue);
        }

        //mod normal
        if (Modul.tipDarkMode == 0) {
            lblFiltru.setTextColor(Color.BLACK);
            pnlMain.setBackground(pnlMainBackground); //background normal
            btnCautare.setBackgroundResource(R.drawable.button_login_normal);
            btnInapoi.setBackgroundResource(R.drawable.button_login_normal);
            txtNuExista.setTextColor(Modul.culoareOrangeMode);
            return;
        }

        //mod dark
        if (Modul.tipDarkMode == 1)
        {
          lblFiltru.setTextColor(Color.WHITE);

          if (Modul.parinte.banner.detaliiListaMasini == 0)
              pnlMain.setBackgroundResource(R.drawable.background_activity_main_dk);
          else
              pnlMain.setBackgroundResource(R.drawable.background_activity_main_dk_detaliat);
          btnCautare.setBackgroundResource(R.drawable.button_login_normal);
          btnInapoi.setBackgroundResource(R.drawable.button_login_normal);
          txtNuExista.setTextColor(Modul.culoareOrangeMode);
        }
        else
        {
            //blue mode
            lblFiltru.setTextColor(Modul.culoareAlbastruBlueMode);
            pnlMain.setBackground(pnlMainBackground); //background normal
            btnCautare.setBackgroundResource(R.drawable.button_login_normal_blue);
            btnInapoi.setBackgroundResource(R.drawable.button_login_normal_blue);
            txtNuExista.setTextColor(Modul.culoareAlbastruBlueMode);
        }
    }

}

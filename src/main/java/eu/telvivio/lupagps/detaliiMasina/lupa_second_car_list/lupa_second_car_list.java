/*
 * A modal list for choosing a second car, or the phone's own GPS, which is always row 0, other
 * than the car already shown. It inflates its layout, wires the buttons and the list, and adds
 * itself to Modul.parinte's container. Rows come from lupa_second_car_list_adaptor. Each scroll
 * asks dateLista which visible cars need a status, fetches them on a background thread through
 * WebFunctions.refreshStarimasini, then rebinds the list on the main thread and restores its
 * scroll position. The choice lives in the static idMasinaSelectata (-1 none, 0 GPS, otherwise a
 * car id), which the adapter also reads to highlight rows. Select validates the choice and runs
 * onOk.
 */
package eu.telvivio.lupagps.detaliiMasina.lupa_second_car_list;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import eu.telvivio.lupagps.R;

import java.util.ArrayList;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.dateHarta;
import shared.dateLista;
import shared.refreshListaInterface;

public class lupa_second_car_list extends RelativeLayout implements refreshListaInterface {

    /**
     * Set to true when Select on the GPS row finds the GPS permission missing, and back to false
     * on a later Select once the check passes.
     */
    public boolean saDeschisFereastarDeUserPermision = false;
    /**
     * Static, so the saved scroll position outlives each adapter re-set in refrehsLista; it is
     * restored by mutaLaUltimaPozitieAListei.
     */
    public static int primulindexDinlista = 0;
    public static int ultimaPozitieXaListei = 0;
    /**
     * Static and shared with the adapter, which compares each row's id against it. The constructor
     * resets it to -1.
     */
    public static int idMasinaSelectata;
    public Button btncancel;
    public Button btnSelect;
    /**
     * Must be assigned before the user presses Select with a valid choice, because it is run
     * without a null check.
     */
    public Runnable onOk;
    public lupa_second_car_list_adaptor adaptorLista;
    public RelativeLayout pnlMain;
    /**
     * The car already in use; choosing it again is refused with an alert.
     */
    private int currentCarID;
    public ListView listaMasini;

    /**
     * Resetting the static selection first keeps a choice from an earlier instance from
     * highlighting rows in this one.
     */
    public lupa_second_car_list(Context context, AttributeSet attrs, int currentCarID) {
        super(context, attrs);
        this.currentCarID = currentCarID;
        idMasinaSelectata = -1;


        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.lupa_second_car_list, this);

        ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setLayoutParams(ll);

        incarcaUI();

        IncarcaTraduceri();

        darkMode();



        // Unlike the time picker, this view attaches itself, so callers must not add it to a
        // container again.
        Modul.parinte.getContainer().addView(this);

    }

    private void incarcaUI() {
        btncancel = (Button) findViewById(R.id.lupa_second_car_list_btn_cancel);
        btnSelect = (Button) findViewById(R.id.lupa_second_car_list_btn_select);
        listaMasini = (ListView) findViewById(R.id.lupa_second_car_list_list);
        pnlMain = (RelativeLayout) findViewById(R.id.pnlMain);


        // setez onclick pe butoane
        btncancel.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });

        btnSelect.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Nothing chosen yet, so Select does nothing.
                if (idMasinaSelectata == -1)
                    return;


                // The GPS row needs location permission. If it is missing, the check is asked with
                // the second-car request code and Select stops; the user has to press Select again
                // afterwards.
                if (idMasinaSelectata == 0) {
                    if (!Modul.parinte.checkIfWeHavePermissionForGPS(Modul.REQUEST_FOR_GPS_SECOND_CAR)) {
                        saDeschisFereastarDeUserPermision = true;
                        return;
                    } else {
                        saDeschisFereastarDeUserPermision = false;
                    }
                }

                // AM selectat aceeasi masina cea implicita

                if (idMasinaSelectata == currentCarID) {
                    Modul.showAlertBox("LUPA GPS",Traducere.traduTextulCuIDul(1020));
                    return;
                }

                // analizez daca ceea ce am selectat este acum fara pozitie sau nu:
                if (idMasinaSelectata != 0) {
                    int index = dateLista.indexulmasiniiDupaID(idMasinaSelectata);
                    if (dateLista.listaStarimasini.get(index).info == lupa_second_car_list_adaptor.EnumStareMasina.fara_Pozitii) {
                        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(736));
                        return;
                    }
                }

                // Select does not remove this view itself. Dark mode turns the banner's color back
                // on here, as dismiss does.
                onOk.run();
                if (Modul.tipDarkMode != 0) {
                    Modul.parinte.banner.seteazaBackroundColorat(true);
                }
            }
        });


        listaMasini.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                onClickPeLista(parent, view, position, id);
            }
        });

        // This single adapter instance is reused by every refresh.
        adaptorLista = new lupa_second_car_list_adaptor();
        listaMasini.setAdapter(adaptorLista);

        // onScroll also fires on layout and after each adapter re-set, not only on user scrolling.
        // Each call may start a status request.
        listaMasini.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lupa_second_car_list.this.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });

        dateLista.resetStareMasini();
    }

    private void IncarcaTraduceri() {

        btncancel.setText(Traducere.traduTextulCuIDul(1010));
        btnSelect.setText(Traducere.traduTextulCuIDul(1015));
    }


    public void dismiss() {

        if(getParent()!=null)
            ((RelativeLayout) (getParent()))
                    .removeView(this);

        if (Modul.tipDarkMode != 0) {
            Modul.parinte.banner.seteazaBackroundColorat(true);
        }
    }

    @Override
    public void gotListRefreshed() {
        refrehsLista();
    }

    public void refrehsLista() {

        salveazaPozitiaListei_refresh();

        listaMasini.setAdapter(null);//setez un adaptor null ca sa se stearga bufferul view-urilor
        listaMasini.setAdapter(adaptorLista);
        ((lupa_second_car_list_adaptor) listaMasini.getAdapter()).notifyDataSetChanged();
        listaMasini.invalidate();

        mutaLaUltimaPozitieAListei();
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {//fac request doar cand scrolez... nu inainte

        startRequestRefreshLista(firstVisibleItem, visibleItemCount);
    }

    /**
     * Turns the visible window into a range. For example, firstVisibleItem 3 with 5 rows visible
     * gives 3 to 8. dateLista decides which cars in that range still need fetching.
     */
    private void startRequestRefreshLista(int firstVisibleItem, int visibleItemCount) {

        int firstIndex = firstVisibleItem;
        int lastIndex = firstVisibleItem +  visibleItemCount;


        final ArrayList <Integer> request = dateLista.aflaIDMasiniVizibilePentruRefresh( firstIndex, lastIndex);

        // A null result means nothing to fetch, so no thread is started.
        if (request == null)
            return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // On success the offline flag is cleared. On failure it is set, and the requested
                // flag is cleared on every car in the list, not only this batch.
                if (WebFunctions.refreshStarimasini(request, true, false)) {
                    Log.i("LUPA GPS", "Request refresh ok");
                    dateLista.noInternet = false;
                } else {
                    dateLista.noInternet = true;
                    for (int i = 0; i < dateLista.listaStarimasini.size(); i++) {

                        if(dateLista.listaStarimasini.get(i).requested)
                        {
                            dateLista.listaStarimasini.get(i).requested = false;
                        }
                    }
                }

                // The list is rebuilt on the main thread in both cases, so rows show either fresh
                // statuses or the offline icon.
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        refrehsLista();
                    }
                });
            }
        }).start();

        // Logged as soon as the thread starts, before the request completes.
        Log.i("LUPA GPS", "request " + firstIndex + "->" + lastIndex  + " (" + visibleItemCount + ")");
    }

    /**
     * Position 0 is the GPS row; any other position p maps to table row p-1. For example, position
     * 3 reads the id from row 2.
     */
    public void onClickPeLista(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0)
            idMasinaSelectata = 0;
        else
            idMasinaSelectata = Modul.stringToint(dateHarta.masini.getDataAtTableLineColumn(0, position - 1, "id"));

        // Only rows currently on screen are reset here. Off-screen rows get their background from
        // the adapter through idMasinaSelectata.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) != null)
                parent.getChildAt(i).setBackgroundResource(R.drawable._background_lista);
        }

        // Mode 0 uses the light highlight, mode 1 the dark one, and any other mode the blue one.
        if (Modul.tipDarkMode == 0) {
            view.setBackgroundResource(R.drawable._background_lista_last_selected);
        } else {
            if (Modul.tipDarkMode == 1) {
                view.setBackgroundResource(R.drawable._background_lista_last_selected_dk);
            } else {
                view.setBackgroundResource(R.drawable._background_lista_last_selected_blue);
            }
        }
    }

    public void salveazaPozitiaListei_refresh() {
        // A list with no rows laid out yet (just re-set, as by an earlier refresh) reports the top:
        // nothing is saved then, so the last stored position stays in force. The top itself is saved.
        if(listaMasini.getChildCount() == 0){ // nu salvez pozitia unei liste inca neasezate
            return;
        }else {
            // Stores the first visible row and its top offset in pixels. For example, a top of -40
            // means the list is scrolled 40 px into that row, and setSelectionFromTop restores
            // exactly that.
            primulindexDinlista = listaMasini.getFirstVisiblePosition();
            View v = listaMasini.getChildAt(0);
            ultimaPozitieXaListei = (v == null) ? 0 : v.getTop();
        }
    }

    /**
     * Same as salveazaPozitiaListei_refresh but without the empty-list guard, so an unlaid list
     * saves position 0 with offset 0.
     */
    public void salveazaPozitiaListei() {
        primulindexDinlista = listaMasini.getFirstVisiblePosition();
        View v = listaMasini.getChildAt(0);
        ultimaPozitieXaListei = (v == null) ? 0 : v.getTop();
    }

    /**
     * Needed after refrehsLista because re-setting the adapter returns the list to the top.
     */
    public void mutaLaUltimaPozitieAListei() {
        listaMasini.setSelectionFromTop(primulindexDinlista, ultimaPozitieXaListei);
    }

    /**
     * Mode 1 darkens the panel and turns off the banner's color, which dismiss and Select turn
     * back on. Any other nonzero mode only recolors the two buttons blue.
     */
    public void darkMode()
    {
        if (Modul.tipDarkMode == 0) {
            return;
        }

        if (Modul.tipDarkMode == 1) {
            pnlMain.setBackgroundResource(R.drawable.background_activity_main_dk);
            Modul.parinte.banner.seteazaBackroundColorat(false);
        } else {
            btncancel.setBackgroundResource(R.drawable.button_login_normal_blue);
            btnSelect.setBackgroundResource(R.drawable.button_login_normal_blue);
        }
    }

}

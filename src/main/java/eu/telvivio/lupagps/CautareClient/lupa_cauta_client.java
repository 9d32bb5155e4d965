/*
 * Client search panel: a typed query goes to a web service, the results appear in a list, and the
 * chosen client is handed to whoever opened the panel through the Events delegate. New hands out
 * one static instance, so results and selection survive between openings unless the delegate
 * changes. Search runs the request off the main thread, then installs a new
 * lupa_cauta_client_adaptor on it. Row taps set the adapter's selectedIndex, which the ok and
 * traseu buttons read. dismiss detaches the panel from its parent; ok and cancel both call it.
 */
package eu.telvivio.lupagps.CautareClient;

import PridaVik.SearchView.lupa_search_view;

import android.content.Context;
import android.os.Handler;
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

import shared.CSV.CSVWrapper;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.clsPOI;
import shared.configFirma;

public class lupa_cauta_client extends RelativeLayout implements lupa_search_view.Events {
    public RelativeLayout pnlMain;
    public ListView lista;
    private ArrayList<clsPOI> clienti;
    public Button ok;
    public Button cancel;
    public Button traseu;
    private boolean arataButonTraseu;

    public interface Events{
        public void afisClientPeHarta(clsPOI client);
        public void cancelClient();
        public void afisRutareG(clsPOI client);
    }

    /**
     * Receives afisClientPeHarta on ok, cancelClient on cancel and afisRutareG on traseu.
     */
    public Events delegate;
    /**
     * Sent with each query to WebFunctions.aflaClientiDupaNume.
     */
    public int idSuc;
    private static lupa_cauta_client self;
    public lupa_search_view searchView;

    /**
     * Keeps one static panel. A different delegate, compared by reference, gets a new panel.
     * Otherwise the old one comes back with its previous results, and only idSuc and the route
     * button are updated. context is used only when a new panel is built.
     */
    public static lupa_cauta_client New(Context context, Events delegate, int idSuc, boolean arataButonTraseu){
        if (self == null){
            // prima initializare
            self = new lupa_cauta_client(context, delegate, idSuc, arataButonTraseu);
        }
        else{
            // verific sa nu fi cumva trimis alt delegate
            if (self.delegate != delegate){
                // After this rebuild the lines below still run, re-applying the same values to the
                // fresh panel.
                self = new lupa_cauta_client(context, delegate, idSuc, arataButonTraseu);
            }
            // am delegate-ul setat si ca sa fie mai safe
            // in cazul in care am primit alt delegate, o sa apara initializez ca mai sus.
            self.delegate = delegate;
            self.idSuc = idSuc;
            // The route button needs both the caller's flag and configFirma.rutareG; e.g. a flag
            // of true with rutareG false leaves the button GONE.
            self.arataButonTraseu = arataButonTraseu && configFirma.rutareG;
            self.traseu.setVisibility(self.arataButonTraseu ? VISIBLE : GONE);
        }

        return self;
    }

    private lupa_cauta_client(Context context, Events delegate, int idSuc, boolean arataButonTraseu) {
        super(context);
        this.delegate = delegate;
        this.idSuc = idSuc;
        this.arataButonTraseu = arataButonTraseu;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.lupa_cauta_client, this);

        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Because this panel is the search view's delegate, the search view reports each query
        // back through Search.
        this.searchView = new lupa_search_view(context, null);
        RelativeLayout panou = (RelativeLayout)this.findViewById(R.id.lupa_cauta_client_search_view);
        panou.addView(this.searchView);
        this.searchView.delegate = this;

        incarcaUI();

        incarcaTraduceri();

        darkMode();

        // Same rule as in New: configFirma.rutareG can only hide the button, never force it
        // visible.
        if (!configFirma.rutareG)
            this.arataButonTraseu = false;
        if (!this.arataButonTraseu){
            traseu.setVisibility(GONE);
        } else {
            traseu.setVisibility(VISIBLE);
        }
    }

    public void incarcaUI(){
        ok = (Button) findViewById(R.id.lupa_cauta_client_ok);
        cancel = (Button) findViewById(R.id.lupa_cauta_client_cancel);
        traseu = (Button) findViewById(R.id.lupa_cauta_client_traseu);
        pnlMain = (RelativeLayout) findViewById(R.id.pnlMain);

        lista = (ListView) findViewById(R.id.lupa_cauta_client_list);
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClickPeLista(parent, view, position, id);
            }
        });

        // La scroll ascund tastatura.
        lista.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // nu am ce sa ascund in caz de seteaza scroll, doar sa ascund tastatura..
                Modul.inchideTastatura(getContext(), lupa_cauta_client.this);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // nu ma intereseaza nimic de aici.
            }
        });

        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only once results exist and a row was tapped. clienti is the same list
                // object the adapter shows, so selectedIndex indexes it directly.
                if (lista.getAdapter() != null && ((lupa_cauta_client_adaptor) lista.getAdapter()).selectedIndex != -1){
                    delegate.afisClientPeHarta(clienti.get(((lupa_cauta_client_adaptor) lista.getAdapter()).selectedIndex));
                    dismiss();
                }

            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel dismisses the panel whether or not a delegate is set.
                if (delegate != null) delegate.cancelClient();
                dismiss();
            }
        });

        traseu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike ok, the route request leaves the panel open.
                if (lista.getAdapter() != null && ((lupa_cauta_client_adaptor) lista.getAdapter()).selectedIndex != -1)
                    delegate.afisRutareG(clienti.get(((lupa_cauta_client_adaptor) lista.getAdapter()).selectedIndex));
            }
        });
    }

    public void incarcaTraduceri(){
        ok.setText(Traducere.traduTextulCuIDul(1058));
        cancel.setText(Traducere.traduTextulCuIDul(1010));
        traseu.setText(Traducere.traduTextulCuIDul(2036));
    }

    public void dismiss(){
        // The cast assumes the panel was added to a RelativeLayout; when there is no parent,
        // nothing happens.
        if (this.getParent() != null){
            ((RelativeLayout)this.getParent()).removeView(this);
        }
    }

    @Override
    public void Search(final String query) {
        // The HUD is shown before the worker thread starts.
        Modul.arataHUD(Modul.parinte, false, null);

        new Thread(new Runnable() {
            @Override
            public void run() {
                final CSVWrapper csvW = new CSVWrapper();
                // Runs on the worker thread and puts the results in csvW; a false return leaves
                // the current list untouched.
                boolean raspuns = WebFunctions.aflaClientiDupaNume(query, idSuc, csvW);
                if (raspuns) {
                    // clienti and the list are replaced on the main looper. The new adapter starts
                    // with selectedIndex -1, so any earlier selection is dropped.
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            clienti = clsPOI.genereazaListaclsClienti(csvW.csv);
                            lupa_cauta_client_adaptor adaptor = new lupa_cauta_client_adaptor(clienti);
                            lista.setAdapter(adaptor);
                            adaptor.notifyDataSetChanged();
                        }
                    });
                }

                // Posted on success and on failure alike, so the HUD closes either way. Because it
                // is queued after the list update on the same looper, it runs after that update.
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Modul.ascundeHUD();

                    }
                });
            }
        }).start();
    }

    public void onClickPeLista(AdapterView<?> parent, View view, int position, long id){
        // Eliberez selectia pentru toate randurile, doar pentru randul selectat setez mai apoi culoarea.
        for (int i = 0; i < parent.getChildCount(); i++){
            // Only rows currently on screen are children, so only their highlight is cleared here;
            // the adapter redraws rows that were scrolled off from selectedIndex.
            if (parent.getChildAt(i) != null)
                parent.getChildAt(i).setBackgroundResource(R.drawable._background_lista);
        }

        // The tapped row gets the selected background for the current theme: mode 0, mode 1, or
        // the blue variant for any other value.
        if (Modul.tipDarkMode == 0){
            view.setBackgroundResource(R.drawable._background_lista_last_selected);
        } else {
            if (Modul.tipDarkMode == 1){
                view.setBackgroundResource(R.drawable._background_lista_last_selected_dk);
            } else {
                view.setBackgroundResource(R.drawable._background_lista_last_selected_blue);
            }
        }

        ((lupa_cauta_client_adaptor)lista.getAdapter()).selectedIndex = position;

        Modul.inchideTastatura(getContext(), this);
    }

    private void darkMode(){
        // Mode 0 keeps the layout defaults, mode 1 swaps the main panel background, and any other
        // mode restyles the three buttons.
        if (Modul.tipDarkMode == 0) {} else {
            if (Modul.tipDarkMode == 1){
                pnlMain.setBackgroundResource(R.drawable.background_activity_main_dk);
            } else {
                ok.setBackgroundResource(R.drawable.button_login_normal_blue);
                cancel.setBackgroundResource(R.drawable.button_login_normal_blue);
                traseu.setBackgroundResource(R.drawable.button_login_normal_blue);
            }
        }
    }

}

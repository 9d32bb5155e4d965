/*
 * Screen that lists the lines of a CSV and sends the user on from there. The constructor inflates
 * the layout, looks up the views, sets translated text and theme, then attaches
 * adaptor_lista_masini_CAN. The views must be found first, because translation and theme both
 * write to btnBack and pnlPrincipal. Tapping a row opens that row's CAN view, and the back button
 * calls Modul.parinte.setListaMasiniView(false, true).
 */
package eu.telvivio.lupagps.CAN.lupa_lista_masini_CAN;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import eu.telvivio.lupagps.R;

import shared.CSV.CSV;
import shared.Modul;
import shared.Traducere.Traducere;

public class lupa_lista_masini_CAN extends RelativeLayout {
    public ListView listaMasini;
    public adaptor_lista_masini_CAN adaptorLista;
    public Button btnBack;
    public RelativeLayout pnlPrincipal;

    public lupa_lista_masini_CAN(Context context, CSV dateMasini){
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_lista_masini_can, this);

        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        incarcaUI();
        IncarcaTraduceri();

        // hai sa setez dark mode-ul..
        darkMode();

        this.adaptorLista = new adaptor_lista_masini_CAN(dateMasini);
        this.listaMasini.setAdapter(adaptorLista);

        adaptorLista.notifyDataSetChanged();

        listaMasini.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The id and the text come from the id and nrInmatriculare columns of the same
                // row; the long returned by getItemId is narrowed back to int.
                Modul.parinte.setCanView((int)adaptorLista.getItemId(position), (String)adaptorLista.getItem(position));
            }
        });
    }

    private void incarcaUI(){
        btnBack = (Button) findViewById(R.id.lupa_lista_masini_can_btn_inapoi);
        listaMasini = (ListView)findViewById(R.id.lupa_lista_masini_can_lista);
        pnlPrincipal = (RelativeLayout) findViewById(R.id.pnlPrincipal);

        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
    }

    private void IncarcaTraduceri(){
        btnBack.setText(Traducere.traduTextulCuIDul(1002));
    }

    public void doBack() {
        Modul.parinte.setListaMasiniView(false, true);
    }

    private void darkMode(){
        // Mode 0 keeps the layout's look. Mode 1 calls banner.seteazaBackroundColorat(false) and
        // gives the main panel the _dk background. Any other mode only restyles the back button.
        if (Modul.tipDarkMode == 0) {} else {
            if (Modul.tipDarkMode == 1) {
                Modul.parinte.banner.seteazaBackroundColorat(false);
                pnlPrincipal.setBackgroundResource(R.drawable.background_activity_main_dk);
            } else {
                btnBack.setBackgroundResource(R.drawable.button_login_normal_blue);
            }
        }
    }
}

package eu.telvivio.lupagps.Adaugare_Modificare.Clienti;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import eu.telvivio.lupagps.Map.LupaMap;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.clsPOI;
import shared.dateDeSesiune;

/**
 * Edit form filled from an existing client. It saves under that client's ID and position.
 */
public class LupaModificaClientLaLocatie extends lupa_add_edit_clienti {

    protected int ID;

    public LupaModificaClientLaLocatie(Context context, AttributeSet attributeSet, clsPOI clientDeModificat, LupaMap map) {
        super(context, attributeSet, clientDeModificat.coordonate, Modul.parinte.getContainer(), map);
        this.idSucursala = clientDeModificat.idSucursala;
        this.ID = clientDeModificat.ID;

        lbl_titlu.setText("" + Traducere.traduTextulCuIDul(1039) + " " + Traducere.traduTextulCuIDul(1027));

        // Only a negative branch ID shows the picker, as in the POI edit form.
        if (this.idSucursala < 0)  {
            btn_edit_suc.setVisibility(View.VISIBLE);
            lbl_edit_suc.setVisibility(View.GONE);
        }
        else {
            for (int i = 0; i < dateDeSesiune.sucursale.size(); i++) {
                if (dateDeSesiune.sucursale.get(i).ID == this.idSucursala) lbl_edit_suc.setText(dateDeSesiune.sucursale.get(i).Sucursala);
            }
        }

        // The setText calls go through the TextWatcher and set edited, so it is reset after them.
        edit_nume.setText(clientDeModificat.denumire);
        edit_raza.setText("" + clientDeModificat.toleranta);
        edit_contact.setText(clientDeModificat.Contact);
        edit_tel.setText(clientDeModificat.nrTelefon);
        setTipClient(clientDeModificat.TipClient);

        edited = false;

    }

    @Override
    public void onOk() {

        //intai verificam daca am completat toate campurile
        if (edit_nume.getText() == null ) {
            Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(1029));

            return;
        }
        if (edit_nume.getText().toString().trim().equalsIgnoreCase("")) {
            Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(1029));

            return;
        }
        if (idSucursala == -1) {
            Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(1028));

            return;
        }


        String denumireClientDeModificat = edit_nume.getText().toString();
        // Falls back to 100 on empty or non-numeric input, the same as the add form.
        int razaClient = 100;
        try {
            razaClient = Integer.valueOf(edit_raza.getText().toString());

        } catch (Exception e) {

        }

        // The existing ID tells modificaPOI which client to overwrite.
        final clsPOI clientModificat = clsPOI.Client(Modul.escapeSQL(denumireClientDeModificat), razaClient, idSucursala, _TipClient,
                edit_contact.getText().toString(), edit_tel.getText().toString(), ID, coordonate);

        new Thread(new Runnable(){
            public void run() {
                // Ask the activity to execute this on the UI thread.
                (new Handler(Modul.parinte.getBaseContext().getMainLooper())).post(new Runnable() {
                    @Override
                    public void run() {
                        Modul.arataHUD(Modul.parinte,false,null);

                    }
                } );

                // Blocking call, kept off the UI thread.
                boolean rezultat = WebFunctions.modificaPOI(clientModificat);

                if (rezultat) {
                    // ask the Activity thread  to do this...
                    (new Handler(Modul.parinte.getBaseContext().getMainLooper())).post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            map.managerMarkerClienti.modifyClient(clientModificat);
                            map.managerMarkerClienti.refresh();
                            map.mapView.invalidate();
                        }
                    });
                }

                // ask the Activity thread  to do this...
                (new Handler(Modul.parinte.getBaseContext().getMainLooper())).post(new Runnable() {
                    @Override
                    public void run() {
                        Modul.ascundeHUD();
                    }


                });
            }
        }).start();


    }


}

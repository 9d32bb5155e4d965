package eu.telvivio.lupagps.Adaugare_Modificare.Clienti;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import eu.telvivio.lupagps.Map.LupaMap;

import org.osmdroid.util.GeoPoint;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.clsPOI;
import shared.dateDeSesiune;

/**
 * Form for adding a new client at the given coordinates. The fields and buttons come from the
 * base class; the client is saved through the same I07 call as a POI, with ePOI false.
 */
public class LupaAdaugaClientLaLocatie extends lupa_add_edit_clienti {


    public LupaAdaugaClientLaLocatie(Context context, AttributeSet attributeSet, GeoPoint coordonate, int idSuc, LupaMap map) {
        super(context, attributeSet, coordonate, Modul.parinte.getContainer(), map);
        this.idSucursala = idSuc;

        lbl_titlu.setText("" + Traducere.traduTextulCuIDul(1024) + " " + Traducere.traduTextulCuIDul(1027));

        // No branch chosen: the branch button is shown and the first session branch is the default.
        if (this.idSucursala <= 0) {
            btn_edit_suc.setVisibility(VISIBLE);
            lbl_edit_suc.setVisibility(GONE);
            this.idSucursala = dateDeSesiune.sucursale.get(0).ID;
            btn_edit_suc.setText(dateDeSesiune.sucursale.get(0).Sucursala);
        }
        else {
            for (int i = 0; i < dateDeSesiune.sucursale.size(); i++) {
                if (dateDeSesiune.sucursale.get(i).ID == this.idSucursala) lbl_edit_suc.setText(dateDeSesiune.sucursale.get(i).Sucursala);
            }
        }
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


        String denumireClientDeAdaugat = edit_nume.getText().toString();
        // Empty or non-numeric radius keeps 100, as in the POI form.
        int razaClient = 100;
        try {
            razaClient = Integer.valueOf(edit_raza.getText().toString());

        } catch (Exception e) {

        }

        // ID 0: the server gives the new ID, which adaugaPOI writes back into the object.
        final clsPOI clientDeAdaugat = clsPOI.Client(Modul.escapeSQL(denumireClientDeAdaugat), razaClient, idSucursala, _TipClient,
                edit_contact.getText().toString(), edit_tel.getText().toString(), 0, coordonate);

        new Thread(new Runnable(){
            public void run() {
                // Ask the activity to execute this on the UI thread.
                (new Handler(Modul.parinte.getBaseContext().getMainLooper())).post(new Runnable() {
                    @Override
                    public void run() {
                        Modul.arataHUD(Modul.parinte,false,null);
                    }
                } );

                boolean rezultat = WebFunctions.adaugaPOI(clientDeAdaugat);

                // On failure the form stays open with its values.
                if (rezultat) {
                    // ask the Activity thread  to do this...
                    (new Handler(Modul.parinte.getBaseContext().getMainLooper())).post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            map.managerMarkerClienti.addClient(clientDeAdaugat);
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

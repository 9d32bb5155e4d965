/*
 * Form for changing an existing POI, built on the shared add/edit form and prefilled from the
 * given POI. The constructor copies the POI's branch and ID, titles the form, and shows the branch
 * as a fixed label, or the picker for a negative branch ID, then fills in image, name and radius.
 * onOk validates input, rebuilds the POI keeping its original ID and location, and sends it to the
 * web service on a worker thread. UI steps are posted back to the main looper to show the HUD, on
 * success close the form and update the marker, then hide the HUD.
 */
package eu.telvivio.lupagps.Adaugare_Modificare.POI;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import eu.telvivio.lupagps.Map.LupaMap;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.clsPOI;
import shared.dateDeSesiune;

public class LupaModificaPOILaLocatie extends lupa_add_edit_poi {

    protected int ID;

    public LupaModificaPOILaLocatie(Context context, clsPOI POIDeModificat, LupaMap map) {
        super(context, POIDeModificat.coordonate, Modul.parinte.getContainer(), map);
        this.idSucursala = POIDeModificat.idSucursala;
        this.ID = POIDeModificat.ID;

        lbl_titlu.setText("" + Traducere.traduTextulCuIDul(1039) + " " + Traducere.traduTextulCuIDul(1026));

        if (this.idSucursala < 0)  {
            btn_edit_suc.setVisibility(View.VISIBLE);
            lbl_edit_suc.setVisibility(View.GONE);
        }
        else {
            for (int i = 0; i < dateDeSesiune.sucursale.size(); i++) {
                if (dateDeSesiune.sucursale.get(i).ID == this.idSucursala) lbl_edit_suc.setText(dateDeSesiune.sucursale.get(i).Sucursala);
            }
        }


        setImage(POIDeModificat.idImagine);
        edit_nume.setText(POIDeModificat.denumire);
        edit_raza.setText("" + POIDeModificat.toleranta );

        // Filling the fields above runs setImage and the text watchers, which set edited; clearing
        // it here means Cancel asks for confirmation only after a real user change.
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


        String denumirePOIDeModificat = edit_nume.getText().toString();
        // An unparsable radius, such as an empty field, is sent as 100 rather than the POI's old
        // value.
        int razaPoi = 100;
        try {
            razaPoi = Integer.valueOf(edit_raza.getText().toString());

        } catch (Exception e) {

        }

        // Unlike the add form, the stored ID of the edited POI goes into the rebuilt object; the
        // location stays the one the form was opened with.
        final clsPOI poiModificat = clsPOI.Poi(Modul.escapeSQL(denumirePOIDeModificat),IDImagine,razaPoi,idSucursala,ID,coordonate);

        new Thread(new Runnable(){
            public void run() {
                // Ask the activity to execute this on the UI thread.
                (new Handler(Modul.parinte.getBaseContext().getMainLooper())).post(new Runnable() {
                    @Override
                    public void run() {
                        Modul.arataHUD(Modul.parinte,false,null);

                    }
                } );

                // Blocks the worker thread until the service answers; only a true result changes
                // the map.
                boolean rezultat = WebFunctions.modificaPOI(poiModificat);

                if (rezultat) {
                    // ask the Activity thread  to do this...
                    (new Handler(Modul.parinte.getBaseContext().getMainLooper())).post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            map.managerMarkerPOI.modifyPOI(poiModificat);
                            map.managerMarkerPOI.refresh();
                            map.mapView.invalidate();
                        }
                    });
                }

                // ask the Activity thread  to do this...
                (new Handler(Modul.parinte.getBaseContext().getMainLooper())).post(new Runnable() {
                    @Override
                    public void run() {

                        // Unlike the add form, the HUD is hidden even while the POI are loading.
                        Modul.ascundeHUD();
                    }


                });
            }
        }).start();


    }


}

/*
 * Form for creating a new POI at a given map point, built on the shared add/edit form. The
 * constructor titles the form and settles the branch: with no valid branch ID it preselects the
 * first session branch and shows the picker button; otherwise it shows that branch's name as a
 * fixed label. onOk validates the name and branch, builds the POI with ID 0, and sends it to the
 * web service on a worker thread. Each UI step is posted back to the main looper in order: show
 * the HUD, on success close the form and add the marker, then hide the HUD.
 */
package eu.telvivio.lupagps.Adaugare_Modificare.POI;

import android.content.Context;
import android.os.Handler;

import eu.telvivio.lupagps.Map.LupaMap;

import org.osmdroid.util.GeoPoint;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.clsPOI;
import shared.dateDeSesiune;

public class LupaAdaugaPOILaLocatie extends lupa_add_edit_poi {


    public LupaAdaugaPOILaLocatie(Context context, GeoPoint coordonate, int idSuc, LupaMap map) {
        super(context, coordonate, Modul.parinte.getContainer(),map);
        this.idSucursala = idSuc;

        lbl_titlu.setText("" + Traducere.traduTextulCuIDul(1024) + " " + Traducere.traduTextulCuIDul(1026));

        // Any ID of zero or below takes the first session branch, so the session branch list must
        // hold at least one entry here.
        if (this.idSucursala <= 0) {
            btn_edit_suc.setVisibility(VISIBLE);
            lbl_edit_suc.setVisibility(GONE);
            this.idSucursala = dateDeSesiune.sucursale.get(0).ID;
            btn_edit_suc.setText(dateDeSesiune.sucursale.get(0).Sucursala);
        }
        else {
            // With no match the label keeps its layout text; with duplicate IDs the last match
            // wins.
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


        String denumirePOIDeAdaugat = edit_nume.getText().toString();
        // Falls back to 100 when the radius field does not parse, e.g. an empty field or "12a"
        // both give 100.
        int razaPoi = 100;
        try {
            razaPoi = Integer.valueOf(edit_raza.getText().toString());

        } catch (Exception e) {

        }

        final clsPOI poiDeAdaugat = clsPOI.Poi(Modul.escapeSQL(denumirePOIDeAdaugat),IDImagine,razaPoi,idSucursala,0,coordonate);

        // The web call blocks, so it runs off the UI thread; every post goes to the same
        // main-looper queue and therefore runs in the order posted.
        new Thread(new Runnable(){
            public void run() {
                // Ask the activity to execute this on the UI thread.
                (new Handler(Modul.parinte.getBaseContext().getMainLooper())).post(new Runnable() {
                    @Override
                    public void run() {
                        Modul.arataHUD(Modul.parinte,false,null);
                    }
                } );

                boolean rezultat = WebFunctions.adaugaPOI(poiDeAdaugat);

                if (rezultat) {
                    // ask the Activity thread  to do this...
                    (new Handler(Modul.parinte.getBaseContext().getMainLooper())).post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            map.managerMarkerPOI.addPOI(poiDeAdaugat);
                            map.managerMarkerPOI.refresh();
                            map.mapView.invalidate();
                            if (Modul.tipDarkMode != 0) Modul.parinte.banner.seteazaBackroundColorat(true);
                        }
                    });
                }

                // ask the Activity thread  to do this...
                (new Handler(Modul.parinte.getBaseContext().getMainLooper())).post(new Runnable() {
                    @Override
                    public void run() {

                        // The HUD stays up while the POI are still loading (ManagerMarkerPOI.trageDate).
                        if (!map.managerMarkerPOI.inProcesDeTragere()) {Modul.ascundeHUD();}
                        if (Modul.tipDarkMode != 0) Modul.parinte.banner.seteazaBackroundColorat(true);

                    }


                });
            }
        }).start();


    }


}

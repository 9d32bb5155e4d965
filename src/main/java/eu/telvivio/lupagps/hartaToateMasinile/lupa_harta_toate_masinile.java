/*
 * Shows the last known position of every vehicle on one map screen. The constructor inflates the
 * layout, builds a LupaMap inside the container, turns the initial CSV into vehicle objects and
 * then into markers held by a ManagerMarker, and centres the map on their bounding box. A refresh
 * fetches new positions on a background thread, then rebuilds the marker manager on the main
 * looper. The menu, the auto-refresh timer, the date picker and the return to foreground all lead
 * into that refresh path, and they share the map, managerMasini and _autorefresh fields.
 */
package eu.telvivio.lupagps.hartaToateMasinile;

import PridaVik.ContextMenu.ActionItem;
import PridaVik.ContextMenu.QuickAction;
import PridaVik.LupaDatePicker.lupaDatePicker;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupagps.LifeCycleInterface;
import eu.telvivio.lupagps.Map.LupaMap;
import eu.telvivio.lupagps.Map.Marker.ManagerMarker;
import eu.telvivio.lupagps.R;
import eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;
import eu.telvivio.lupagps.orientationChangedInterface;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

import shared.AutoRefresh.AutoRefreshTimer;
import shared.CSV.CSV;
import shared.CSV.CSVWrapper;
import shared.ImageScaleConstants;
import shared.Imagini;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.configFirma;
import shared.dateHarta;

public class lupa_harta_toate_masinile extends RelativeLayout implements LifeCycleInterface, orientationChangedInterface {
    public LupaMap map;
    public RelativeLayout containerMap;
    /**
     * Main menu built on each menu press; orientationChanged dismisses and clears it only on
     * tablets.
     */
    public QuickAction qa;
    /**
     * Map-type menu opened from menu action 3; it is dismissed on any orientation change.
     */
    public QuickAction qaHarta;

    public Button btn_inapoi, btn_refresh, btn_meniu;
    public TextView autorefreshlabel;
    /**
     * Replaced by a new instance on every successful refresh, so other code must not keep a
     * reference to an older one.
     */
    public ManagerMarker managerMasini;
    /**
     * Created at the end of the constructor but not started there; only menu action 4 starts it,
     * and each tick calls the no-argument refresh.
     */
    public AutoRefreshTimer _autorefresh;

    public RelativeLayout pnlDarkPentruHarta;

    public lupa_harta_toate_masinile(final Context context, AttributeSet attr, CSV masini) {
        super(context, attr);

        LayoutInflater layoutInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.lupa_harta_toate_masinile, this);

        this.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // incarcaUI must run first because it looks up the buttons and panel that incarcaTraduceri
        // and darkMode use, and it creates the map used below.
        incarcaUI();
        incarcaTraduceri();
        darkMode();


        ArrayList<lupa_harta_toate_masinile_clsMasina> listaMasini=lupa_harta_toate_masinile_clsMasina.genereazaListaDinCSV(masini);

        ArrayList<ExtendedOverlayItem> markere=new ArrayList<ExtendedOverlayItem>();
        for (int i=0;i<listaMasini.size();i++)
        {
            // A position of exactly 0,0 counts as missing and gets no marker; a vehicle with only
            // one zero coordinate still gets one.
            if(listaMasini.get(i).latitudine==0 && listaMasini.get(i).longitudine==0)
                continue;
            else
                markere.add(genereazaMarkerMasinaInFunctiDeStare(listaMasini.get(i)));
        }

        managerMasini=new ManagerMarker(map);
        managerMasini.addMarkers(markere);
        map.mapView.invalidate();

        Point ps=map.getPseudoMapSize();
        // This call passes the pseudo map size explicitly, while the refresh path uses the
        // overload that takes only the box.
        map.CentrarePeCutie(managerMasini.getMarkerBox(), ps.x, ps.y);
        map.setMapCenterCuActualizareProiectie((GeoPoint) map.mapView.getMapCenter());


        // Resets the shared map-type selection to 0, which overwrites any type chosen before this
        // screen opened.
        dateHarta.tipHartaSelectataDinMeniu = 0;
        map.schimbaHarta(dateHarta.tipHartaSelectataDinMeniu);

        map.mapView.invalidate();

        _autorefresh = new AutoRefreshTimer(60, autorefreshlabel, new Runnable() {
            @Override
            public void run() {
                btn_Refresh_click();
            }
        });
    }

    private void incarcaUI(){
        containerMap = (RelativeLayout) findViewById(R.id.lupa_harta_toate_masinile_map_container);
        pnlDarkPentruHarta = (RelativeLayout) findViewById(R.id.pnlDarkPentruHarta);

        btn_inapoi = (Button) findViewById(R.id.lupa_harta_toate_masinile_inapoi);
        btn_refresh = (Button) findViewById(R.id.lupa_harta_toate_masinile_refresh);
        btn_meniu = (Button) findViewById(R.id.lupa_harta_toate_masinile_meniu);
        autorefreshlabel = (TextView) findViewById(R.id.lupa_harta_toate_masinile_text_autorefresh);

        ImageView btnRefreshTraseu=(ImageView)findViewById(R.id.btnRefreshTraseu);
        ImageView btnInapoiHarta=(ImageView)findViewById(R.id.btnInapoiHarta);

        btnRefreshTraseu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_Refresh_click(null);
            }
        });
        btnInapoiHarta.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_Inapoi_click();
            }
        });

        // The map is created in code and inserted at index 0 so it sits beneath the container's
        // other children.
        map  = new LupaMap(getContext(), null,0);
        ViewGroup.LayoutParams layoutMap = map.getLayoutParams();
        layoutMap.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutMap.width = ViewGroup.LayoutParams.MATCH_PARENT;
        map.setLayoutParams(layoutMap);

        // Set before the map is added to the container.
        map.suppressAdaugareClientiSiPOI=true;

        containerMap.addView(map,0);

        dateHarta.tipHartaSelectataDinMeniu = 0;
        map.schimbaHarta(dateHarta.tipHartaSelectataDinMeniu);

        autorefreshlabel.setVisibility(View.GONE);

        btn_inapoi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_Inapoi_click();
            }
        });
        btn_refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_Refresh_click();
            }
        });
        btn_meniu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_Meniu_click();
            }
        });
    }

    private void incarcaTraduceri(){
        btn_inapoi.setText(Traducere.traduTextulCuIDul(1002));
        btn_refresh.setText(Traducere.traduTextulCuIDul(1003));
        btn_meniu.setText(Traducere.traduTextulCuIDul(1004));
    }

    @Override
    public void orientationChanged(int orientation) {
        // Only tablets drop the main menu at rotation; on other devices it stays open, while the
        // map-type menu is dismissed on every device.
        if(Modul.tipDispozitiv== Modul.TABLETA)
        {
            if(qa!=null)
            {
                qa.dismiss();
                qa = null;
            }
        }
        if(qaHarta!=null)
        {
            qaHarta.dismiss();
            qaHarta = null;
        }
    }

    @Override
    public void onForeground() {
        // Walking backwards keeps removeViewAt from shifting the children not yet checked, so
        // every leftover date picker is removed before the refresh.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if(getChildAt(i) instanceof  lupaDatePicker){
                removeViewAt(i);
            }
        }

        btn_Refresh_click();
    }

    @Override
    public void onBackground() {

    }


    public ExtendedOverlayItem genereazaMarkerMasinaInFunctiDeStare(lupa_harta_toate_masinile_clsMasina m) {

        // Builds "time, plate" then "driver, " on a new line; the state text is appended below.
        String descriereMarker = m.ora+", "+m.nrInmatriculare+"\n"+m.sofer+", ";
        Drawable iconMasina;

        // Example: a stopped vehicle seen today with client X gets the stop icon and text ending
        // in "\nX, " plus text 181; a moving one at 40 gets " " plus text 128 and " 40 km/h"; a
        // moving one at 0 gets text 821 instead.
        if(m.stationeazaSauMerge==false){
            // The client line is added only for a stopped vehicle and only when the client text is
            // non-empty.
            if(!m.client.equalsIgnoreCase("")) descriereMarker += "\n"+m.client+", ";
            if(m.pozitieDeAzi==true){
                iconMasina= Imagini.imgMasinaStopFaraCerc;
                descriereMarker += Traducere.traduTextulCuIDul(181);
            }
            else{
                iconMasina= Imagini.imgMasinaOutdatedFaraCerc;
                descriereMarker += Traducere.traduTextulCuIDul(181);
            }
        }
        else{
            iconMasina= Imagini.imgMasinaFaraCerc;
            if(m.viteza > 0)
                descriereMarker += " "+ Traducere.traduTextulCuIDul(128)+" "+String.valueOf(m.viteza)+" km/h";
            else
                descriereMarker += " "+ Traducere.traduTextulCuIDul(821);
        }
        // The icon is scaled to SCALARE_MASINA on both sides and rotated by the vehicle's angle;
        // the cast requires each Imagini icon to be a BitmapDrawable.
        Drawable iconFinal = Modul.resizeAndRotate(ImageScaleConstants.SCALARE_MASINA, ImageScaleConstants.SCALARE_MASINA, m.unghiMasina, (BitmapDrawable) iconMasina);

        // The description becomes the marker title and the formatted coordinates its snippet.
        ExtendedOverlayItem marker = new ExtendedOverlayItem(descriereMarker, ManagerMarker.markerHelper.formatLatLong(new GeoPoint(m.latitudine, m.longitudine)),
                new GeoPoint(m.latitudine, m.longitudine), map.mapView.getContext());
        marker.setMarker(iconFinal);

        return marker;
    }

    public void doBack() {
        Modul.parinte.banner.arataSauAscundeButonaleDinMeniu(true, true);
        Modul.parinte.setListaMasiniView(false, true);
    }

    public void btn_Inapoi_click() {
        doBack();
    }

    public void btn_Refresh_click() {
        btn_Refresh_click(null);
    }

    /**
     * A manual refresh stops the auto-refresh timer and releases the keep-screen-on flag. The
     * request runs off the UI thread, and the result is applied on the main looper. If the request
     * returns false, only the HUD is hidden and the callback run.
     */
    public void btn_Refresh_click(final Runnable codDeExecuatlaFinal) {

        if(_autorefresh.isStarted())
        {
            _autorefresh.stop();
            Modul.tineEcranulDeschis(false);
        }
        // The HUD is shown before the thread starts; each outcome posted below hides it again.
        Modul.arataHUD(Modul.parinte, false, null);
        new Thread(new Runnable() {
            public void run() {
                final CSVWrapper raspuns = new CSVWrapper();
                // The web call fills raspuns; on a false result the markers stay as they are.
                if (WebFunctions.aflaLocatiiToateMasinile(raspuns)) {
                    Handler h = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                    h.post(new Runnable() {
                        @Override
                        public void run() {

                            boolean isValid=false;
                            // The response counts as valid if at least one row has a non-zero lt
                            // or lg; an empty table stays invalid and shows alert 204 while
                            // keeping the old markers.
                            for(int i=0; i< raspuns.csv.getNrLiniiDinTable(0); i++)
                            {
                                if(Double.valueOf(raspuns.csv.getDataAtTableLineColumn(0, i, "lg"))!=0 ||
                                        Double.valueOf(raspuns.csv.getDataAtTableLineColumn(0, i, "lt"))!=0 )
                                    isValid=true;
                            }
                            if(isValid)
                            {
                                // The old markers leave the map and the manager before the new
                                // manager is built, so no stale vehicles remain drawn.
                                managerMasini.scoateMarkere();
                                managerMasini.removeAllMarkers();
                                managerMasini = null;

                                ArrayList<lupa_harta_toate_masinile_clsMasina> listaMasini=lupa_harta_toate_masinile_clsMasina.genereazaListaDinCSV(raspuns.csv);

                                ArrayList<ExtendedOverlayItem> markere=new ArrayList<ExtendedOverlayItem>();
                                for (int i=0;i<listaMasini.size();i++)
                                {
                                    if(listaMasini.get(i).latitudine==0 && listaMasini.get(i).longitudine==0)
                                        continue;
                                    else
                                        markere.add(genereazaMarkerMasinaInFunctiDeStare(listaMasini.get(i)));
                                }

                                managerMasini=new ManagerMarker(map);
                                managerMasini.addMarkers(markere);
                                map.mapView.invalidate();
                                map.CentrarePeCutie(managerMasini.getMarkerBox());
                            }
                            else
                                Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(204));

                            Modul.ascundeHUD();
                            // The callback runs after the HUD is hidden on both paths; menu action
                            // 0 uses it to reload points of interest.
                            if(codDeExecuatlaFinal!=null) codDeExecuatlaFinal.run();
                        }
                    });
                }
                else
                {
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Modul.ascundeHUD();
                            if(codDeExecuatlaFinal!=null) codDeExecuatlaFinal.run();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The menu is rebuilt on each press so its labels match the current timer and POI state.
     * Action 0 (date picker) is offered only while auto-refresh is off, 2 toggles points of
     * interest, 3 picks the map type, and 4 toggles auto-refresh, marked with a bullet while it
     * runs.
     */
    public void btn_Meniu_click() {
        qa = new QuickAction(getContext());
        if(!_autorefresh.isStarted())
            qa.addActionItem(new ActionItem(0, Traducere.traduTextulCuIDul(1007), null));
        // The label shows "show" unless POIs exist and are visible; configFirma.santiere selects
        // the alternate text ids.
        if(!map.managerMarkerPOI.existaPOI())
            qa.addActionItem(new ActionItem(2, Traducere.traduTextulCuIDul((configFirma.santiere == false) ? 1008 : 10081), null));
        else if(map.managerMarkerPOI.shown)
            qa.addActionItem(new ActionItem(2, Traducere.traduTextulCuIDul((configFirma.santiere == false) ? 1013 : 10131), null));
        else
            qa.addActionItem(new ActionItem(2, Traducere.traduTextulCuIDul((configFirma.santiere == false) ? 1008 : 10081), null));

        qa.addActionItem(new ActionItem(3, Traducere.traduTextulCuIDul(1009), null));
        if(_autorefresh.isStarted())
            qa.addActionItem(new ActionItem(4, "\u25CF "+Traducere.traduTextulCuIDul(1016), null));
        else
            qa.addActionItem(new ActionItem(4, Traducere.traduTextulCuIDul(1016), null));

        qa.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                switch (actionId) {

                    case 0:
                        // After the date is confirmed, a refresh runs, and in site/perimeter mode
                        // POIs already shown are hidden then shown again so they are fetched anew.
                        Runnable reimprospateazaSiArataPOI=new Runnable() {
                            @Override
                            public void run() {

                                btn_Refresh_click(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(configFirma.santiereSauPerimerte)
                                        {
                                            if(map.managerMarkerPOI.shown==true && map.managerMarkerPOI.existaPOI())
                                            {
                                                ascundePOI();
                                                arataPOI();
                                            }
                                        }
                                    }
                                });
                            }
                        };
                        Runnable anuleazaOperatia=new Runnable() {
                            @Override
                            public void run() {
                               //do nothing
                            }
                        };

                        // The picker is added on top of this layout; onForeground removes any
                        // picker still present.
                        lupaDatePicker calendar = new lupaDatePicker(getContext(), null, reimprospateazaSiArataPOI, anuleazaOperatia);
                        lupa_harta_toate_masinile.this.addView(calendar);
                        break;

                    case 2:
                        // Same three cases as the label: no POIs or hidden ones are shown, visible
                        // ones are hidden.
                        if(!map.managerMarkerPOI.existaPOI())
                            arataPOI();
                        else if(map.managerMarkerPOI.shown)
                            ascundePOI();
                        else
                            arataPOI();
                        break;

                    case 3:
                        qaHarta = map.genereazaMeniuPentruSelectiaHartii(getContext());
                        qaHarta.show(btn_meniu);
                        break;


                    case 4:
                        // Stopping releases the keep-screen-on flag and refreshes once.
                        if(_autorefresh.isStarted())
                        {
                            _autorefresh.stop();
                            Modul.tineEcranulDeschis(false);
                            btn_Refresh_click();
                        }

                        else
                        {
                            // A visible route is hidden before live tracking starts.
                            if(map.managerTraseu!=null && map.managerTraseu.traseuVizibil)
                                map.managerTraseu.ascundeTraseu();
                            // The refresh runs before Start because btn_Refresh_click stops a
                            // timer it finds running.
                            btn_Refresh_click();
                            _autorefresh.Start();
                            Modul.tineEcranulDeschis(true);
                        }
                        break;

                }
            }
        });
        qa.show(btn_meniu);

    }

    /**
     * In site/perimeter mode data is always fetched again, and the perimeters are updated and
     * shown in the callback; otherwise existing markers are redisplayed or, if none exist, a fetch
     * starts with no callback.
     */
    public void arataPOI(){
        if(configFirma.santiereSauPerimerte) {
            map.managerMarkerPOI.trageDate(0, new Runnable() {
                @Override
                public void run() {
                    map.managerPerimetru.Update(map.managerMarkerPOI.getDate());
                    map.managerPerimetru.Arata();
                }
            });
        }
        else
        {
            if(map.managerMarkerPOI.existaPOI()){
                map.managerMarkerPOI.arataMarkere();
                map.mapView.invalidate();
            }
            else{
                map.managerMarkerPOI.trageDate(0, null);
            }
        }
    }

    public void ascundePOI(){
        // Besides the POI markers, the perimeters are hidden too, so both modes are covered by one
        // call.
        if(map.managerMarkerPOI!=null) {
            map.managerMarkerPOI.scoateMarkere();
            map.managerPerimetru.Ascunde();
            map.mapView.invalidate();
        }
    }

    /**
     * Mode 0 hides the dark overlay; mode 1 shows it above the other children and colours the
     * banner; any other value hides it and gives the three buttons the blue background.
     */
    private void darkMode() {
        if (Modul.tipDarkMode == 0){
            pnlDarkPentruHarta.setVisibility(View.GONE);
            return;
        }
        if (Modul.tipDarkMode == 1){
            pnlDarkPentruHarta.setVisibility(View.VISIBLE);
            pnlDarkPentruHarta.bringToFront();
            Modul.parinte.banner.seteazaBackroundColorat(true);
            return;
        }
        pnlDarkPentruHarta.setVisibility(View.GONE);
        btn_inapoi.setBackgroundResource(R.drawable.button_login_normal_blue);
        btn_refresh.setBackgroundResource(R.drawable.button_login_normal_blue);
        btn_meniu.setBackgroundResource(R.drawable.button_login_normal_blue);
    }
}

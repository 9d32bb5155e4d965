/*
 * Shows a map that follows the device's own GPS fix. The constructor inflates the layout, builds
 * the map, starts GPS with this view as listener, applies translated texts and sets the dark-mode
 * look. Each GPS fix redraws the car marker through setMasina and recentres the map while
 * auto_centrare is on. Panning after a fix turns auto-centring off and shows the centre button,
 * which turns it back on. The menu toggles POIs, picks the map type or opens a client search,
 * whose results return through afisClientPeHarta, cancelClient or afisRutareG. doBack stops GPS
 * before leaving.
 */
package eu.telvivio.lupagps.hartaGPS;

import PridaVik.ContextMenu.ActionItem;
import PridaVik.ContextMenu.QuickAction;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupagps.CautareClient.lupa_cauta_client;
import eu.telvivio.lupagps.LifeCycleInterface;
import eu.telvivio.lupagps.Map.LupaMap;
import eu.telvivio.lupagps.Map.LupaMapViewInterface;
import eu.telvivio.lupagps.Map.Marker.MarkerMasina;
import eu.telvivio.lupagps.R;
import eu.telvivio.lupagps.orientationChangedInterface;

import org.osmdroid.util.GeoPoint;

import shared.GPS.GPS;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.clsPOI;
import shared.configFirma;
import shared.dateHarta;

public class lupa_harta_GPS extends RelativeLayout implements GPS.Events, LupaMapViewInterface, lupa_cauta_client.Events, LifeCycleInterface, orientationChangedInterface
{

    public LupaMap map;
    public Button btn_inapoi;
    public Button btn_meniu;
    public Button btn_auto_centrare;

    public TextView noSignal;

    public RelativeLayout containerMap;
    private lupa_cauta_client lcc;

    public RelativeLayout pnlDarkPentruHarta;

    public GPS _gps;
    public QuickAction qa;

    public QuickAction qaHarta;

    public boolean auto_centrare = true;
    /**
     * setMasina compares these thresholds with the fix's accuracy radius in metres and its speed
     * in m/s.
     */
    public int thresholdAccuracy = 50;
    public int thresholdVelocity = 3;
    /**
     * Set to true after routing to a client. onForeground then leaves the search panel in place
     * instead of removing it.
     */
    public boolean ultimaActiuneAFostPentruRutareTraseu;

    public lupa_harta_GPS(Context _context)
    {
        super(_context);

        LayoutInflater inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_harta_gps, this);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        incarcaUI();
        incarcaTraduceri();
        darkMode();
    }



    private void incarcaUI()
    {
        // The screen is kept on while this view is open; doBack switches this off again.
        Modul.tineEcranulDeschis(true);
        containerMap = (RelativeLayout)findViewById(R.id.lupa_harta_gps_map_container);
        pnlDarkPentruHarta = (RelativeLayout) findViewById(R.id.pnlDarkPentruHarta);
        btn_inapoi = (Button)findViewById(R.id.lupa_harta_gps_inapoi);
        btn_meniu = (Button)findViewById(R.id.lupa_harta_gps_meniu);
        btn_auto_centrare = (Button)findViewById(R.id.lupa_harta_gps_auto_centrare);
        noSignal = (TextView)findViewById(R.id.lupa_harta_gps_text_no_signal);

        map = new LupaMap(getContext(), null, 0);
        map.events = this;
        ViewGroup.LayoutParams parms = map.getLayoutParams();
        parms.height = ViewGroup.LayoutParams.MATCH_PARENT;
        parms.width = ViewGroup.LayoutParams.MATCH_PARENT;
        map.setLayoutParams(parms);
        // Adding at index 0 draws the map first, behind any other children of the container.
        containerMap.addView(map, 0);

        // The shared menu selection is reset to map type 0 each time this screen is built, so a
        // previous choice is not carried over.
        dateHarta.tipHartaSelectataDinMeniu = 0;
        map.schimbaHarta(dateHarta.tipHartaSelectataDinMeniu);

        GeoPoint p = new GeoPoint(45.800,25.000);
        map.setMapCenterCuActualizareProiectie(p);

        btn_inapoi.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view) {
                onBackBtn();
            }
        });

        btn_meniu.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view) {
                onMenuBtn();
            }
        });

        btn_auto_centrare.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view) {
                onCenterBtn();
            }
        });

        // From here on, this view receives GPS callbacks until doBack stops the GPS.
        _gps = new GPS(getContext(), this, 10);

        // Auto-centring starts on, so the button that re-enables it stays hidden until a pan turns
        // it off.
        btn_auto_centrare.setVisibility(GONE);
    }

    private void incarcaTraduceri()
    {
        noSignal.setText(Traducere.traduTextulCuIDul(1019));
        btn_inapoi.setText(Traducere.traduTextulCuIDul(1002));
        btn_meniu.setText(Traducere.traduTextulCuIDul(1004));
        btn_auto_centrare.setText(Traducere.traduTextulCuIDul(1043));
    }

    public void orientationChanged(int orientation)
    {
        // Only on tablets are open menus closed and cleared on rotation.
        if (Modul.tipDispozitiv == Modul.TABLETA)
        {
            if(qa != null)
            {
                qa.dismiss();
                qa = null;
            }

            if(qaHarta != null)
            {
                qaHarta.dismiss();
                qaHarta = null;
            }
        }
    }

    public void doBack()
    {
        Modul.parinte.banner.arataSauAscundeButonaleDinMeniu(true, true);

        // Stopping GPS first prevents further fixes from reaching a view that is being left.
        _gps.Stop();
        Modul.tineEcranulDeschis(false);
        Modul.parinte.setListaMasiniView(false, true);
    }

    public void onBackBtn()
    {
        doBack();
    }

    public void onCenterBtn()
    {
        auto_centrare = true;
        btn_auto_centrare.setVisibility(GONE);
        // The map recentres at once on the last known location; a null location leaves the marker
        // unchanged.
        locationChanged(_gps.getLocation());
    }

    public void onMenuBtn()
    {
        qa = new QuickAction(getContext());

        // The POI item has three cases: a "show" text when no POIs are loaded or they are hidden,
        // and a "hide" text when they are shown. The santiere setting picks the alternative text
        // for each. The handler for action 2 repeats the same three-way test.
        if (!configFirma.accNET)
        {
            if (!map.managerMarkerPOI.existaPOI()) {
                if(!configFirma.santiere) {
                    qa.addActionItem(new ActionItem(2, Traducere.traduTextulCuIDul(1008), null));
                } else {
                    qa.addActionItem(new ActionItem(2, Traducere.traduTextulCuIDul(10081), null));
                }
            } else if (map.managerMarkerPOI.shown) {
                if(!configFirma.santiere) {
                    qa.addActionItem(new ActionItem(2, Traducere.traduTextulCuIDul(1013), null));
                } else {
                    qa.addActionItem(new ActionItem(2, Traducere.traduTextulCuIDul(10131), null));
                }
            } else {
                if(!configFirma.santiere) {
                    qa.addActionItem(new ActionItem(2, Traducere.traduTextulCuIDul(1008), null));
                } else {
                    qa.addActionItem(new ActionItem(2, Traducere.traduTextulCuIDul(10081), null));
                }
            }
        }

        qa.addActionItem(new ActionItem(3, Traducere.traduTextulCuIDul(1009), null));

        // Client search is offered only when accNET is off and achizClienti is on.
        if (!configFirma.accNET && configFirma.achizClienti)
            qa.addActionItem(new ActionItem(6, Traducere.traduTextulCuIDul(1059), null));

        qa.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener()
        {
            @Override
            public void onItemClick(QuickAction quickactionwidget, int pos, int actionId)
            {
                switch (actionId)
                {
                    case 2: // afisare / ascundere POI
                        if(map.meniuJos != null) {
                            map.meniuJos.dismiss(true);
                        }

                        if (!map.managerMarkerPOI.existaPOI()) {
                            arataPOI();
                        } else if (map.managerMarkerPOI.shown)  {
                            ascundePOI();
                        } else {
                            arataPOI();
                        }
                        break;

                    case 3: // tipuri harti
                        qaHarta = map.genereazaMeniuPentruSelectiaHartii(getContext());
                        qaHarta.show(btn_meniu);
                        break;

                    case 6: //cauta client
                        // A new search panel is created on each use. It is detached from any
                        // parent before being added, because adding a view that already has a
                        // parent throws IllegalStateException.
                        lcc = null;
                        lcc = lupa_cauta_client.New(getContext(), lupa_harta_GPS.this, 0, true);
                        if(lcc.getParent() != null) {
                            ((ViewGroup)lcc.getParent()).removeView(lcc);
                        }

                        Modul.parinte.getContainer().addView(lcc);
                        // Clearing the routing flag lets onForeground remove this panel later.
                        ultimaActiuneAFostPentruRutareTraseu = false;
                        break;
                }
            }
        });

        qa.show(btn_meniu);
    }

    public void arataPOI()
    {
        // With santiereSauPerimerte on, POI data is always fetched and the callback draws the
        // perimeters from it. Otherwise, POIs already loaded are just shown again, and the first
        // time they are fetched with no callback.
        if(configFirma.santiereSauPerimerte) {
            map.managerMarkerPOI.trageDate(0, new Runnable() {
                public void run() {
                    map.managerPerimetru.Update(map.managerMarkerPOI.getDate());
                    map.managerPerimetru.Arata();
                }
            });
        } else if(map.managerMarkerPOI.existaPOI()) {
            map.managerMarkerPOI.arataMarkere();
            map.mapView.invalidate();
        } else {
            map.managerMarkerPOI.trageDate(0,null);
        }
    }

    public void ascundePOI()
    {
        // The null check lets this run before the POI manager exists.
        if (map.managerMarkerPOI != null)
        {
            map.managerMarkerPOI.scoateMarkere();
            map.managerPerimetru.Ascunde();
            map.mapView.invalidate();
        }
    }

    public void setMasina(Location loc)
    {
        // A null fix keeps the previous marker on the map.
        if (loc == null) return;

        // The old marker is removed first so the map never shows two car markers.
        if(map.markerMasina != null)
        {
            map.markerMasina.remove();
            map.markerMasina = null;
        }

        // tipul markerului: 6 in miscare, 7 oprit, 8 oprit cu precizie slaba
        int tipMarker = 6;
        // precizie is the accuracy radius in metres, and getSpeed is in m/s. At speed 1.2 with
        // accuracy 80 the type is 8 with a label. Accuracy 20 gives 7, and speed 5 gives 6.
        float precizie = loc.getAccuracy();
        if(loc.getSpeed() < thresholdVelocity)
        {
            if(precizie > thresholdAccuracy) {
                tipMarker = 8;
            } else {
                tipMarker = 7;
            }
        }

        String labelDeAfisat = "";
        // The label uses the same test as marker type 8, so only a slow fix with poor accuracy is
        // labelled.
        if(loc.getSpeed() < thresholdVelocity && precizie > thresholdAccuracy) {
            labelDeAfisat = Traducere.traduTextulCuIDul(1042);
        }

        MarkerMasina carMarker = new MarkerMasina(map, new GeoPoint(loc.getLatitude(), loc.getLongitude()), tipMarker, labelDeAfisat, true);
        carMarker.overlays.showBubbleOnItem(0, map.mapView, false);
        // Only a moving car is rotated to the fix's bearing in degrees; stopped markers keep their
        // default orientation.
        if (tipMarker == 6) {
            carMarker.setRotation(loc.getBearing());
        }
        carMarker.setFreezeLabels(true);
        map.markerMasina = carMarker;
    }

    public void statusChanged(String provider, int status, Bundle extras) { }

    public void locationChanged(Location loc)
    {
        setMasina(loc);

        if (auto_centrare)
        {
            // When exactly one client is on the map, the view frames both the car and that client.
            // Otherwise it centres on the car at the current zoom.
            if(map.managerMarkerClienti != null && map.managerMarkerClienti.listaRawPoi.size() == 1) {
                map.centreazaPe2Puncte(map.markerMasina.getLocatie(), map.managerMarkerClienti.listaRawPoi.get(0).coordonate);
            } else {
                map.centrarePeMasina(map.mapView.getZoomLevel());
            }

            // Once GPS reports a first position, the method stops here; before that, a second
            // centring runs using the overload without a zoom argument.
            if (_gps.hasFirstPos()) return;

            if(map.managerMarkerClienti != null && map.managerMarkerClienti.listaRawPoi.size() == 1) {
                map.centreazaPe2Puncte(map.markerMasina.getLocatie(), map.managerMarkerClienti.listaRawPoi.get(0).coordonate);
            } else {
                map.centrarePeMasina();
            }
        }
        else
        {
            // With auto-centring off, the map is only redrawn so the moved marker appears without
            // moving the view.
            map.mapView.invalidate();
        }
    }

    public void gotFirstLocation(Location loc)
    {
        // The first fix hides the no-signal text and always switches auto-centring back on.
        noSignal.setVisibility(GONE);
        setMasina(loc);

        if(map.managerMarkerClienti != null && map.managerMarkerClienti.listaRawPoi.size() == 1) {
            map.centreazaPe2Puncte(map.markerMasina.getLocatie(), map.managerMarkerClienti.listaRawPoi.get(0).coordonate);
        } else {
            map.centrarePeMasina();
        }

        auto_centrare = true;
        btn_auto_centrare.setVisibility(GONE);
    }

    public void GPSEnabled()
    {
        setMasina(_gps.getLocation());
    }

    public void GPSDisabled()
    {
        // The marker is refreshed from the last known location before the user is alerted that GPS
        // was turned off.
        setMasina(_gps.getLocation());
        Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(1083));
    }

    public void onMapTouchEvent(MotionEvent ev)
    {
        // A pan turns off auto-centring only when GPS has a first position, a current location and
        // is enabled; before that the touch is ignored and the map keeps following.
        if (!_gps.hasFirstPos()) return;
        if (!_gps.hasLocation) return;
        if (!_gps.getEnabled()) return;

        auto_centrare = false;
        btn_auto_centrare.setVisibility(VISIBLE);
    }

    public void onLongPress(MotionEvent ev){}

    public void afisClientPeHarta(clsPOI poi)
    {
        // Showing a client stops following the car. The centre button appears only if a GPS
        // location is available to return to.
        auto_centrare = false;
        if (_gps.hasLocation && _gps.getEnabled())
            btn_auto_centrare.setVisibility(VISIBLE);

        // Resetting first leaves exactly one client, so later fixes frame the car and this client
        // together.
        map.managerMarkerClienti.reset();
        map.managerMarkerClienti.addClient(poi);
        map.managerMarkerClienti.refresh();
        map.setZoomInFunctieDeZona();

        map.mapController.setCenter(poi.coordonate);

        map.setZoomInFunctieDeZona();
        map.managerMarkerClienti.overlays.showBubbleOnItem(0, map.mapView, false);

        // The back button gets a different translated text while a client is shown.
        btn_inapoi.setText(Traducere.traduTextulCuIDul(1060));
        map.forceMapChange();

        ultimaActiuneAFostPentruRutareTraseu = false;
    }

    public void cancelClient()
    {
        map.managerMarkerClienti.reset();
        map.managerMarkerClienti.refresh();

        if(map.meniuJos != null) {
            map.meniuJos.dismiss(true);
        }

        // Without a GPS location, the map falls back to zoom 6 at the same fixed point used at
        // start-up.
        if(_gps.hasLocation) {
            map.mapController.setCenter(new GeoPoint(_gps.getLocation().getLatitude(), _gps.getLocation().getLongitude()));
        } else {
            map.mapView.getController().setZoom(6);
            GeoPoint p = new GeoPoint(45.800,25.000);
            map.mapView.getController().setCenter(p);
        }
        map.forceMapChange();
    }

    public void afisRutareG(clsPOI poi)
    {
        Modul.rutareLaCoordonata(poi);
        // Setting this flag makes onForeground keep the search panel when the app returns from
        // routing.
        ultimaActiuneAFostPentruRutareTraseu = true;
    }

    public void onForeground()
    {
        // The search panel is removed on return unless the last action was routing.
        if(!ultimaActiuneAFostPentruRutareTraseu && lcc != null)Modul.parinte.getContainer().removeView(lcc);
    }

    public void onBackground(){}

    private void darkMode(){
        // Dark-mode type 0 hides the overlay, and type 1 shows it above the map and colours the
        // banner. Any other value hides the overlay and gives the buttons and no-signal text the
        // blue background.
        if(Modul.tipDarkMode == 0) {
            pnlDarkPentruHarta.setVisibility(GONE);
            return;
        }
        if(Modul.tipDarkMode == 1) {
            pnlDarkPentruHarta.setVisibility(VISIBLE);
            pnlDarkPentruHarta.bringToFront();
            Modul.parinte.banner.seteazaBackroundColorat(true);
            return;
        }
        pnlDarkPentruHarta.setVisibility(GONE);
        btn_inapoi.setBackgroundResource(R.drawable.button_login_normal_blue);
        btn_meniu.setBackgroundResource(R.drawable.button_login_normal_blue);
        btn_auto_centrare.setBackgroundResource(R.drawable.button_login_normal_blue);
        noSignal.setBackgroundResource(R.drawable.button_login_normal_blue);
    }
};

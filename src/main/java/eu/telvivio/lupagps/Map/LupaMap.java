/*
 * Wraps an osmdroid MapView in an inflated RelativeLayout together with zoom buttons, a map-source
 * picker, a read-only panel and a set of marker, perimeter and route managers that redraw or
 * rescale on every zoom and finished touch. A long press drops a LupaMapCercHarta circle at the
 * touch point; once that circle reports completion through cercCompleted, a context menu offers
 * adding clients or POIs, radius client searches, coordinate copying and routing, depending on
 * configFirma flags. The tile source is chosen by schimbaHarta from the shared dateHarta state,
 * which also records the applied and menu-selected source types. Static helpers clear the tile
 * cache when the configured map version changes, and the centring methods fit the view to a box,
 * two points or the loaded route.
 */
package eu.telvivio.lupagps.Map;

import PridaVik.ContextMenu.ActionItem;
import PridaVik.ContextMenu.QuickAction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupagps.Adaugare_Modificare.Clienti.LupaAdaugaClientLaLocatie;
import eu.telvivio.lupagps.Adaugare_Modificare.MeniuJos.LupaClientiPOIMeniuJos;
import eu.telvivio.lupagps.Adaugare_Modificare.POI.LupaAdaugaPOILaLocatie;
import eu.telvivio.lupagps.Map.Marker.ManagerMarkerClienti;
import eu.telvivio.lupagps.Map.Marker.ManagerMarkerClientiReadOnly;
import eu.telvivio.lupagps.Map.Marker.ManagerMarkerOpriri;
import eu.telvivio.lupagps.Map.Marker.ManagerMarkerPOI;
import eu.telvivio.lupagps.Map.Marker.MarkerMasina;
import eu.telvivio.lupagps.Map.perimetre.ManagerPerimetru;
import eu.telvivio.lupagps.Map.traseu.ManagerTraseu;
import eu.telvivio.lupagps.R;

import java.util.ArrayList;

import org.metalev.multitouch.controller.MultiTouchController;
import org.osmdroid.api.IMapController;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

import shared.DeviceUtils;
import shared.Modul;
import shared.ModulCuCompatibilitati;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.clsPOI;
import shared.configFirma;
import shared.dateHarta;

/**
 * Implements both map-view callbacks (long press, touch) and the circle callback (cercCompleted),
 * so it receives the circle's completion when set as its delegate.
 */
public class LupaMap extends RelativeLayout implements LupaMapViewInterface, LupaMapCercInterface {

    /**
     * Vehicle id kept from the constructor and also passed to ManagerMarkerPOI at setup.
     */
    public int idMasina;

    //Public variables
    public MapView mapView;
    public IMapController mapController;
    public RelativeLayout ContainerHarta;

    //Managers
    public ManagerMarkerClienti managerMarkerClienti;
    /**
     * Unlike the three managers built in setUpMap, this one and the next ones without construction
     * here stay null until assigned from outside, so every use below is null-checked.
     */
    public ManagerMarkerClientiReadOnly managerMarkerClientiReadOnly;
    public ManagerMarkerPOI managerMarkerPOI;
    public ManagerMarkerOpriri managerMarkerOpriri;
    public ManagerPerimetru managerPerimetru;
    public ManagerTraseu managerTraseu;
    /**
     * Not null-checked in centrarePeMasina, so it must be set before that method is called.
     */
    public MarkerMasina markerMasina;

    /**
     * Currently shown long-press circle, or null; it is replaced on each long press and cancelled
     * by scrolls, far moves and finished touches.
     */
    public LupaMapCercHarta cerc;
    /**
     * Optional outside listener that receives every long press and map touch after this class has
     * handled them.
     */
    public LupaMapViewInterface events;
    public LupaClientiPOIMeniuJos meniuJos;
    public RelativeLayout pnlReadOnly;
    public TextView textJos;
    /**
     * Context menu of the last completed long press, rebuilt on each cercCompleted.
     */
    public QuickAction qa;
    /**
     * Passed unchanged to the client and POI add dialogs opened from the long-press menu.
     */
    public int sucursalaCurenta;

    /**
     * When true, the long-press menu drops the add, hint and radius-search items but keeps clear,
     * coordinate and routing items.
     */
    public boolean suppressAdaugareClientiSiPOI;

    ImageView mapPlusBtn, mapMinusBtn, mapChangeMapBtn;

    public void setTileSource(XYTileSource tsf) {
        mapView.setTileSource(tsf);
    }

    public static void clearMapCache() {
        DeviceUtils.DeleteRecursive(OpenStreetMapTileProviderConstants.OSMDROID_PATH);
    }

    public static void CheckVer() {
        // Zero means no version is configured, so the cache is kept; otherwise the cache is
        // cleared once whenever the stored version differs from the configured one.
        if (configFirma.versiuneHarti != 0 && configFirma.versiuneHarti != Modul.setari.getVersiuneHarta())
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Deleting the tile directory runs off the UI thread; the new version is
                    // stored only after the delete returns, so if it throws, the exception is
                    // ignored and the clear is retried on the next check.
                    try {
                        LupaMap.clearMapCache();
                        Modul.setari.setVersiuneHarta(configFirma.versiuneHarti);
                    } catch (Exception ex) {

                    }
                }
            }).start();
    }

    public LupaMap(Context context, AttributeSet attrs, int idMasina) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the layout directly into this RelativeLayout, so the findViewById calls below
        // search the inflated children.
        inflater.inflate(R.layout.lupamap_view, this);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ContainerHarta = findViewById(R.id.lupamap_map_container);

        // The map container found above is the same view setUpMap fetches again as rlHarta.
        setUpMap(idMasina);
    }

    private void setUpMap(int idMasina) {
        RelativeLayout rlHarta = findViewById(R.id.lupamap_map_container);

        // Tiles are handled at 256 pixels, the same world size used by the Mercator helper in
        // CentrarePeCutie.
        mapView = new MapView(getContext(), 256);
        mapController = mapView.getController();

        mapView.interfataLupaMap = this;
        mapView.lupaMapParinte = this;

        this.idMasina = idMasina;

        pnlReadOnly = findViewById(R.id.pnlReadOnly);

        mapPlusBtn = findViewById(R.id.lupamap_map_zoom_plus);
        mapMinusBtn = findViewById(R.id.lupamap_map_zoom_minus);
        mapChangeMapBtn = findViewById(R.id.lupamap_map_change);

        // The read-only panel starts hidden; makeReadOnlyMap is the switch that shows it.
        pnlReadOnly.setVisibility(GONE);

        mapPlusBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mapController.zoomIn();
                mapView.invalidate();
            }
        });

        mapMinusBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mapController.zoomOut();
                mapView.invalidate();
            }
        });

        mapChangeMapBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new menu is built on each tap so the bullet marker reflects the current
                // dateHarta selection.
                QuickAction qa = genereazaMeniuPentruSelectiaHartii(getContext());
                qa.show(mapChangeMapBtn);
            }
        });

        // Resets the recorded applied source so the first schimbaHarta call cannot return early as
        // if a source were already set, unless the computed type is itself 0.
        dateHarta.tipHartaUtilizata = 0;

        MapView.LayoutParams lp0 = new MapView.LayoutParams(MapView.LayoutParams.MATCH_PARENT, MapView.LayoutParams.MATCH_PARENT, null, 0, 0, 0);
        mapView.setBuiltInZoomControls(false);

        mapView.setMultiTouchControls(true);

        mapView.setBackgroundColor(Color.rgb(252, 249, 236));
        rlHarta.addView(mapView, lp0);

        // The map view was added after the buttons were inflated, so the buttons are raised again
        // to stay drawn above it.
        mapPlusBtn.bringToFront();
        mapMinusBtn.bringToFront();
        mapChangeMapBtn.bringToFront();

        mapView.setMapListener(new MapListener() {
            @Override
            public boolean onScroll(ScrollEvent event) {
                // Any map scroll dismisses a pending long-press circle.
                if (cerc != null)
                    cerc.cancel();
                return true;
            }

            @Override
            public boolean onZoom(ZoomEvent event) {
                afterMapZoom(event);
                return true;
            }
        });

        // An overlay that draws nothing, added only to observe raw touches on the map (see
        // MapOverlay).
        MapOverlay overlayAtingeri = new MapOverlay(getContext());
        mapView.getOverlays().add(overlayAtingeri);

        //Managers

        managerMarkerClienti = new ManagerMarkerClienti(this);
        managerMarkerPOI = new ManagerMarkerPOI(this, idMasina);
        managerPerimetru = new ManagerPerimetru(this);

        // Runs with a null event, so the source is chosen and perimeters redrawn, but no scaling
        // is done before the first zoom is set.
        afterMapZoom(null);

        mapView.getController().setZoom(6);
        // Fixed default view: zoom 6 centred on this point until a centring method moves it.
        GeoPoint centruImplicit = new GeoPoint(45.8, 25.0);

        mapView.getController().setCenter(centruImplicit);
    }

    public void setMapCenterCuActualizareProiectie(GeoPoint centru) {
        // The current zoom is read first and applied again after recentering, so recentering
        // leaves the zoom level as it was.
        int zoom = mapView.getZoomLevel();
        mapView.getController().setCenter(centru);
        mapView.getController().setZoom(zoom);
    }

    private void afterMapZoom(ZoomEvent event) {

        // Selection 0 means the source is recomputed after every zoom; schimbaHarta returns early
        // when the resulting type is already applied.
        if (dateHarta.tipHartaSelectataDinMeniu == 0)
            schimbaHarta(dateHarta.tipHartaSelectataDinMeniu);

        // Object scaling only happens for real zoom events, using the zoom level carried by the
        // event.
        if (event != null)
            scaleazaObiectele(event.getZoomLevel());


        if (managerPerimetru != null)
            managerPerimetru.redraw();

        if (managerTraseu != null) {
            managerTraseu._redraw(mapView.getZoomLevel());
        }

    }

    /**
     * The route width follows the zoom passed in, while each marker manager reads the map's
     * current zoom level instead.
     */
    public void scaleazaObiectele(int zoom) {
        if (managerTraseu != null) {
            managerTraseu.actualizeazLatimeaInFunctieDeInaltime(zoom);
        }

        if (managerMarkerClientiReadOnly != null)
            managerMarkerClientiReadOnly.setScaleInFunctieDeZoom(mapView.getZoomLevel());


        if (managerMarkerOpriri != null)
            managerMarkerOpriri.setScaleInFunctieDeZoom(mapView.getZoomLevel());

        if (managerMarkerPOI != null)
            managerMarkerPOI.setScaleInFunctieDeZoom(mapView.getZoomLevel());

    }

    public void forceMapChange() {
        if (dateHarta.tipHartaSelectataDinMeniu == 0)
            schimbaHarta(dateHarta.tipHartaSelectataDinMeniu);
    }

    /**
     * Called from MapOverlay on ACTION_UP, so the same source check and redraws as after a zoom
     * also run after each pan.
     */
    private void afterMapTouch(MotionEvent event) {

        if (dateHarta.tipHartaSelectataDinMeniu == 0)
            schimbaHarta(dateHarta.tipHartaSelectataDinMeniu);

        // The projection is refreshed before the redraws so perimeters and route are placed with
        // the map's new position.
        mapView.refreshprojection();

        if (managerPerimetru != null)
            managerPerimetru.redraw();

        if (managerTraseu != null) {
            managerTraseu._redraw(mapView.getZoomLevel());
        }

        // Only a circle that is still attached to a parent is cancelled here.
        if (cerc != null && cerc.getParent() != null)
            cerc.cancel();

    }

    @Override
    public void onLongPress(MotionEvent event) {
        Log.e("LUPA GPS", "Long press map");

        int eventX = (int) event.getX();
        int eventY = (int) event.getY();

        // Converts the touch pixel to the geographic point the circle stores and later hands to
        // cercCompleted.
        GeoPoint punctPeHarta = mapView.geoPointFromScreenCoords(eventX, eventY);

        if (cerc != null)
            cerc = null;

        // Each long press creates a fresh circle view, added as a child of this layout and
        // positioned at the raw touch coordinates.
        cerc = new LupaMapCercHarta(getContext());
        cerc.delegate = this;
        cerc.punctPeharta = punctPeHarta;
        addView(cerc);

        cerc.setCoords(eventX, eventY);
        cerc.invalidate();

        if (events != null)
            events.onLongPress(event);
    }

    @Override
    public void onMapTouchEvent(MotionEvent event) {
        if (cerc != null) {
            // A touch that strays too far from the circle cancels it, so a drag does not end as a
            // long-press menu.
            if (cerc.tooFarAway(new Point((int) event.getX(), (int) event.getY()))) {
                cerc.cancel();
            }
        }
        if (events != null)
            events.onMapTouchEvent(event);
    }

    /**
     * Builds the long-press menu for the point; action ids decide the handler below, and id 0
     * marks the three coordinate text items.
     */
    @Override
    public void cercCompleted(final GeoPoint pointOnMap) {
        qa = new QuickAction(getContext());

        if (!suppressAdaugareClientiSiPOI) {
            if (!configFirma.accNET && !configFirma.readOnly) {
                // Add items need zoom within one level of the maximum; for example with a maximum
                // of 18, zoom 17 or 18 offers them, while zoom 16 shows only the hint item with id
                // -1.
                if (mapView.getZoomLevel() >= mapView.getMaxZoomLevel() - 1) {
                    if (configFirma.achizClienti) {
                        qa.addActionItem(new ActionItem(1, Traducere.traduTextulCuIDul(1024) + " " + Traducere.traduTextulCuIDul(1027)));
                    }
                    if (configFirma.achizPOI) {
                        qa.addActionItem(new ActionItem(2, Traducere.traduTextulCuIDul(1024) + " " + Traducere.traduTextulCuIDul(1026)));
                    }
                } else {
                    if (configFirma.achizClienti || configFirma.achizPOI) {
                        // The listener below has no branch for id -1, so tapping this hint only
                        // dismisses the menu.
                        qa.addActionItem(new ActionItem(-1, Traducere.traduTextulCuIDul(1041)));
                    }
                }
            }

            if (!configFirma.accNET && configFirma.achizClienti)
                qa.addActionItem(new ActionItem(4, Traducere.traduTextulCuIDul(1051)));
        }

        // The clear item only appears while client markers are shown.
        if (managerMarkerClienti.existaClienti())
            qa.addActionItem(new ActionItem(5, Traducere.traduTextulCuIDul(1052)));

        // The same point is offered in three text formats; tapping any id 0 item copies its title
        // text to the clipboard.
        qa.addActionItem(new ActionItem(0, LupaMapFunctions.geoPointToFaraNE(pointOnMap)));
        qa.addActionItem(new ActionItem(0, LupaMapFunctions.geoPointToNE(pointOnMap)));
        qa.addActionItem(new ActionItem(0, LupaMapFunctions.geoPointToDeg(pointOnMap)));

        if (configFirma.rutareG) {
            qa.addActionItem(new ActionItem(6, Traducere.traduTextulCuIDul(2095)));
            qa.addActionItem(new ActionItem(7, Traducere.traduTextulCuIDul(2106)));
        }

        qa.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {

                if (actionId == 0) {
                    // A toast confirms the copy only when setClipBoard reports success.
                    if (DeviceUtils.setClipBoard(source.getActionItem(pos).getTitle())) {
                        Modul.showToast(Traducere.traduTextulCuIDul(1053), false);
                    }
                }
                if (actionId == 4) {
                    clientiInRazaDe(pointOnMap);
                }
                if (actionId == 5) {
                    managerMarkerClienti.clearClients();
                    managerMarkerClienti.refresh();
                    mapView.invalidate();
                }

                // Ids 1 and 2 open the add dialogs at the pressed point with the current branch
                // and this map as parent.
                if (actionId == 1) {
                    new LupaAdaugaClientLaLocatie(Modul.parinte.getBaseContext(), null, pointOnMap, sucursalaCurenta, LupaMap.this);
                }

                if (actionId == 2) {
                    new LupaAdaugaPOILaLocatie(Modul.parinte.getBaseContext(), pointOnMap, sucursalaCurenta, LupaMap.this);
                }

                // Ids 6 and 7 wrap the point in a clsPOI with only coordinates set and hand it to
                // the two routing helpers.
                if (actionId == 6) {
                    clsPOI destinatie = new clsPOI();
                    destinatie.coordonate = pointOnMap;
                    Modul.rutareLaCoordonata(destinatie);
                }

                if (actionId == 7) {
                    clsPOI destinatie = new clsPOI();
                    destinatie.coordonate = pointOnMap;
                    Modul.deschideCuGoogleMaps(destinatie);
                }
            }
        });

        qa.setOnDismissListener(new QuickAction.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing the menu removes the circle's child views.
                cerc.removeAllViews();
            }
        });

        // If showing the menu throws, it is tried once more before giving up with only a stack
        // trace.
        try {
            qa.showInCenterOf(cerc);
        } catch (Exception ex) {
            ex.printStackTrace();

            try {
                qa.showInCenterOf(cerc);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

    }

    /**
     * Offers radius searches around the pressed point; each item's action id is the radius in
     * kilometres, so here id 7 means 7 km, unlike in cercCompleted.
     */
    private void clientiInRazaDe(final GeoPoint punctInMijloc) {
        QuickAction qa = new QuickAction(getContext());

        qa.addActionItem(new ActionItem(10, "10 km       "));
        qa.addActionItem(new ActionItem(7, "7 km"));
        qa.addActionItem(new ActionItem(5, "5 km"));
        qa.addActionItem(new ActionItem(3, "3 km"));
        qa.addActionItem(new ActionItem(2, "2 km"));
        qa.addActionItem(new ActionItem(1, "1 km"));

        if (managerMarkerClienti.existaClienti())
            qa.addActionItem(new ActionItem(-1, Traducere.traduTextulCuIDul(1052)));

        qa.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, final int pos, final int actionId) {
                if (actionId > 0) {
                    // The HUD is shown before the network load and hidden afterwards whether or
                    // not the load succeeded.
                    Modul.arataHUD(Modul.parinte, false, null);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList clienti = new ArrayList<>();
                            // Runs on the worker thread; the list is filled by the web call, and
                            // markers are replaced only when it returns true.
                            if (WebFunctions.IncarcaClientiPeraza(actionId, clienti, punctInMijloc)) {

                                Log.e("LUPA GPS", "RAZA: " + actionId);

                                // Marker changes are posted to the main looper because they touch
                                // views.
                                Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        managerMarkerClienti.clearClients();
                                        managerMarkerClienti.addClients(clienti);
                                        managerMarkerClienti.refresh();
                                    }
                                });
                            }

                            // Posted after the marker update on the same main looper, so the HUD
                            // is hidden only after the markers have been replaced.
                            Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Modul.ascundeHUD();
                                }
                            });
                        }
                    }).start();
                }
                // Id -1 is the clear item, added only when client markers exist.
                if (actionId == -1) {
                    managerMarkerClienti.clearClients();
                    managerMarkerClienti.refresh();
                    mapView.invalidate();
                }
            }
        });

        qa.setOnDismissListener(new QuickAction.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.e("LUPA GPS", "Dismiss");
            }
        });

        qa.showOnTheTopOf(this);

    }

    public void setZoomInFunctieDeZona() {
        // Uses zoom 14 when zonaRomania.zonaVizibilaPeRomania reports true for the current view,
        // otherwise 11.
        if (zonaRomania.zonaVizibilaPeRomania(mapView)) {
            mapView.getController().setZoom(14);
        } else {
            mapView.getController().setZoom(11);
        }
    }

    public void centrarePeMasina() {
        if (zonaRomania.zonaVizibilaPeRomania(mapView)) {
            centrarePeMasina(14);
        } else {
            centrarePeMasina(11);
        }
    }

    /**
     * The zoom is applied both before and after centring on the vehicle marker, so the view ends
     * at zoom z on the marker's point.
     */
    public void centrarePeMasina(int z) {
        mapView.getController().setZoom(z);
        mapView.getController().setCenter(markerMasina.markMasina.getPoint());
        mapView.getController().setZoom(z);
    }

    public void schimbaHarta(int tipHartaSelectata) {
        try {
            // The selection is stored before anything can fail, so it is kept even if the source
            // change below throws.
            dateHarta.tipHartaSelectataDinMeniu = tipHartaSelectata;

            // The first key in order is the fallback type, used when the selection matches no key.
            int tipHarta = Integer.valueOf(dateHarta.keyHartiInOrdine.get(0)); //default

            // Any selection equal to one of the known keys makes the type come from
            // zonaRomania.stebilesteTipHartaLaAuto for the current view.
            for (int i = 0; i < dateHarta.keyHartiInOrdine.size(); i++)
                if (tipHartaSelectata == Integer.valueOf(dateHarta.keyHartiInOrdine.get(i))) {
                    tipHarta = zonaRomania.stebilesteTipHartaLaAuto(mapView);
                    break;
                }


            // Skips reapplying the tile source when the computed type is already in use, which
            // keeps the frequent calls after zooms and touches cheap.
            if (dateHarta.tipHartaUtilizata == tipHarta)
                return;

            mapView.setTileSource(dateHarta.configuratiiSurseImaginiHarta.get(String.valueOf(tipHarta)));
            // The map's maximum zoom follows the new source, and the current zoom is clamped down
            // when it is above that limit.
            mapView.setMaxZoomLevel(dateHarta.configuratiiSurseImaginiHarta.get(String.valueOf(tipHarta)).getMaximumZoomLevel());

            if (mapView.getZoomLevel() > mapView.getMaxZoomLevel()) {
                mapView.getController().setZoom(mapView.getMaxZoomLevel());
            }
            dateHarta.tipHartaUtilizata = tipHarta;

        } catch (Exception ex) {
            // Failures such as an empty key list or a type missing from the source configurations
            // are only logged, leaving the previous source in place.
            Log.e("LUPA GPS", "Eroare schimbare sursa harta!!!!!!!" + ex.getMessage() + "\n" + ex.getStackTrace());
        }
    }

    /**
     * Touch-only overlay: it draws nothing and every handler returns false, so the map's own
     * gesture handling still runs.
     */
    public class MapOverlay extends Overlay {

        public MapOverlay(Context ctx) {
            super(ctx);
        }

        @Override
        protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
        }

        @Override
        public boolean onFling(final MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY, final MapView mapView) {

            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event, MapView mapView) {
            int action = event.getActionMasked();
            // A move cancels the circle only when it strays too far; any other action, including a
            // new down, cancels it outright.
            if (cerc != null) {
                if (action == MotionEvent.ACTION_MOVE) {
                    if (cerc.tooFarAway(new Point((int) event.getX(), (int) event.getY()))) {
                        cerc.cancel();
                    }
                } else {
                    cerc.cancel();
                }
            }
            if (action == MotionEvent.ACTION_UP) {
                afterMapTouch(event);
            }

            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_POINTER_DOWN) {
                // Down, up and second-finger down clear the library-wide static cancel flag; a
                // finger lifting from a multi-touch gesture sets it.
                MultiTouchController.cancelTouchEvents = false;
            }

            if (action == MotionEvent.ACTION_POINTER_UP) {
                MultiTouchController.cancelTouchEvents = true;
            }

            return false;


        }
    }

    /**
     * Projects a point with spherical Mercator onto a world of mapSize pixels and writes x and y
     * into mPointXY; for lon 25 and lat 0 at size 256, x is 205/360 of 256, about 145.8, and y is
     * 128.
     */
    public void LonLatToPixelFaraZoomCuProiectieMercator(double lon, double lat, float[] mPointXY, int mapSize) {
        //Marimea hartii care se ia in considerare o sa fie MapSize = 256.

        mPointXY[0] = (float) ((lon + 180) / 360) * mapSize;
        double latRad = lat * Math.PI / 180;
        mPointXY[1] = (float) ((1 - Math.log(Math.tan(latRad) + 1 / Math.cos(latRad)) / Math.PI) / 2) * mapSize;
    }

    /**
     * Estimates usable map size from the window: 14 pixels are taken off each dimension and the
     * parent's banner height off the height; on API 30 and later system-bar insets are removed as
     * well.
     */
    public Point getPseudoMapSize() {
        Point p = new Point();

        int w = 0, h = 0;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
            WindowInsets insets = windowMetrics.getWindowInsets();
            Insets inset = insets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            w = windowMetrics.getBounds().width() - inset.left - inset.right - 14;
            h = windowMetrics.getBounds().height() - inset.top - inset.bottom - 14;
            h -= Modul.parinte.banner.getHeight();
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            ModulCuCompatibilitati.getRealMetricsCompat(windowManager.getDefaultDisplay(), dm);

            w = dm.widthPixels - 14;
            h = dm.heightPixels - 14;
            h -= Modul.parinte.banner.getHeight();
        }
        p.set(w, h);
        return p;
    }

    /**
     * Builds the bounding box of the two points, fits the view to it, then zooms out one more
     * level, never below zoom 1.
     */
    public void centreazaPe2Puncte(GeoPoint p1, GeoPoint p2) {
        double maxLon = (p1.getLongitude() > p2.getLongitude()) ? p1.getLongitude() : p2.getLongitude();
        double minLon = (p1.getLongitude() < p2.getLongitude()) ? p1.getLongitude() : p2.getLongitude();
        double minLat = (p1.getLatitude() < p2.getLatitude()) ? p1.getLatitude() : p2.getLatitude();
        double maxLat = (p1.getLatitude() > p2.getLatitude()) ? p1.getLatitude() : p2.getLatitude();
        CentrarePeCutie(new BoundingBoxE6(maxLat, maxLon, minLat, minLon));
        int newZoom = mapView.getZoomLevel() - 1;
        if (newZoom < 1)
            newZoom = 1;
        mapController.setZoom(newZoom);
    }

    public void CentrarePeCutie(BoundingBoxE6 bx) {
        CentrarePeCutie(bx, mapView.getWidth(), mapView.getHeight());
    }

    /**
     * Fits the view to a box by projecting its north-west and south-east corners at world size 256
     * and comparing the pixel span with the given map size.
     */
    public void CentrarePeCutie(BoundingBoxE6 bx, int mapWidth, int mapHeight) {

        PointF p1 = new PointF(), p2 = new PointF();
        double maxLat = bx.getLatNorthE6() / 1E6;
        double maxLon = bx.getLonEastE6() / 1E6; // est
        double minLat = bx.getLatSouthE6() / 1E6;
        double minLon = bx.getLonWestE6() / 1E6; // vest


        double centruLon = minLon + ((maxLon - minLon) / 2);
        double centruLat = minLat + ((maxLat - minLat) / 2);

        // cutie goala: centrare implicita
        if (centruLon == 0 && centruLat == 0) {
            mapView.getController().setCenter(new GeoPoint(45.79886, 25.27131));
            mapView.getController().setZoom(6);
            return;
        }


        float[] mPointXY = {0f, 0f};

        mPointXY[0] = p1.x;
        mPointXY[1] = p1.y;

        LonLatToPixelFaraZoomCuProiectieMercator(minLon, maxLat, mPointXY, 256);

        p1.x = mPointXY[0];
        p1.y = mPointXY[1];

        mPointXY[0] = p2.x;
        mPointXY[1] = p2.y;

        LonLatToPixelFaraZoomCuProiectieMercator(maxLon, minLat, mPointXY, 256);

        p2.x = mPointXY[0];
        p2.y = mPointXY[1];


        double df_x = Math.abs(p1.x - p2.x);
        double df_y = Math.abs(p1.y - p2.y);

        double zoomLatime = -1, zoomInaltime = -1;

        // A zero span in either direction gives -1, which after the subtraction below becomes -2
        // and is treated as out of range.
        if (df_x > 0) {
            zoomLatime = (int) Math.floor(Modul.log2(mapWidth / df_x, 2));
        } else
            zoomLatime = -1;

        if (df_y > 0) {
            // The height ratio is halved before Modul.log2 is applied, so the vertical fit is one
            // step tighter than the horizontal one.
            zoomInaltime = (int) Math.floor(Modul.log2(mapHeight / df_y / 2, 2));
        } else
            zoomInaltime = -1;

        // One more level is subtracted from both estimates to leave a margin around the box.
        zoomLatime = (int) Math.floor(zoomLatime - 1);
        zoomInaltime = (int) Math.floor(zoomInaltime - 1);

        // Only values in 0 to 18 count: with width 5 and height -2 the zoom is 5, with 7 and 9 it
        // is the smaller 7, and with both out of range it falls back to 15.
        if (zoomLatime < 0 || zoomLatime > 18) {
            if (zoomInaltime < 0 || zoomInaltime > 18)
                mapView.getController().setZoom(15);
            else
                mapView.getController().setZoom((int) zoomInaltime);
        } else if (zoomInaltime < 0 || zoomInaltime > 18) {
            if (zoomLatime < 0 || zoomLatime > 18)
                mapView.getController().setZoom(15);
            else
                mapView.getController().setZoom((int) zoomLatime);
        } else
            mapView.getController().setZoom((int) Math.min(zoomLatime, zoomInaltime));


        // The centre is set after the zoom, at the midpoint of the box in degrees.
        mapView.getController().setCenter(new GeoPoint(centruLat, centruLon));

    }

    /**
     * Does nothing without a route manager; otherwise fits the route's bounding box and redraws
     * the route with the refreshed projection.
     */
    public void CentrarePeTraseu() {
        if (managerTraseu == null)
            return;
        CentrarePeCutie(managerTraseu.boundingBox);
        mapView.refreshprojection();
        managerTraseu._redraw(mapView.getZoomLevel());
    }

    public QuickAction genereazaMeniuPentruSelectiaHartii(Context ctx) {
        QuickAction meniu = new QuickAction(ctx);

        // Menu item ids are positions in keyHartiInOrdine, and the bullet marks the selected
        // source, or the first entry when selection 0 is active.
        for (int i = 0; i < dateHarta.keyHartiInOrdine.size(); i++) {
            if ((dateHarta.tipHartaSelectataDinMeniu == 0 && i == 0) || (dateHarta.tipHartaSelectataDinMeniu == Integer.valueOf(dateHarta.keyHartiInOrdine.get(i)))) {
                meniu.addActionItem(new ActionItem(i, "\u25CF " + dateHarta.configuratiiSurseImaginiHarta.get(dateHarta.keyHartiInOrdine.get(i)).Denumire));
            } else {
                meniu.addActionItem(new ActionItem(i, dateHarta.configuratiiSurseImaginiHarta.get(dateHarta.keyHartiInOrdine.get(i)).Denumire));
            }
        }

        meniu.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // The clicked position is mapped back to that source's tipHarta, and the zoom is
                // clamped to that source's maximum.
                schimbaHarta(dateHarta.configuratiiSurseImaginiHarta.get(dateHarta.keyHartiInOrdine.get(actionId)).tipHarta);
                if (mapView.getZoomLevel() > dateHarta.configuratiiSurseImaginiHarta.get(dateHarta.keyHartiInOrdine.get(actionId)).getMaximumZoomLevel()) {
                    mapView.getController().setZoom(dateHarta.configuratiiSurseImaginiHarta.get(dateHarta.keyHartiInOrdine.get(actionId)).getMaximumZoomLevel());
                }
            }
        });

        return meniu;
    }

    /**
     * Moves only the two zoom buttons vertically, with zero duration so the shift is immediate;
     * the map-change button stays put.
     */
    public void mutaButoaneleDeZoom(int jos) {
        mapPlusBtn.animate().translationY(jos).setDuration(0);
        mapMinusBtn.animate().translationY(jos).setDuration(0);

    }

    public void faButoaneleDePeHartaMaiInchiseLaCuloare() {
        mapPlusBtn.setImageResource(R.drawable.h_zoom_plus_dark);
        mapMinusBtn.setImageResource(R.drawable.h_zoom_minus_dark);
        mapChangeMapBtn.setImageResource(R.drawable.world_map_24_dark);
    }

    /**
     * When shown, the panel is raised above the map and made clickable so touches on it do not
     * reach the map underneath.
     */
    public void makeReadOnlyMap(boolean readOnly) {
        if (!readOnly) {
            pnlReadOnly.setVisibility(GONE);
        } else {
            pnlReadOnly.setVisibility(VISIBLE);
            pnlReadOnly.bringToFront();
            pnlReadOnly.setClickable(true);
        }

        // The buttons are raised after the panel in both cases, so they stay usable above it.
        mapPlusBtn.bringToFront();
        mapMinusBtn.bringToFront();
        mapChangeMapBtn.bringToFront();
    }
}

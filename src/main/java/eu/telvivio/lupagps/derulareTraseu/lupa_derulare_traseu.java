/*
 * Replays a vehicle's recorded route on a map by moving a car marker from point to point. The
 * constructor inflates the layout, builds the map, loads and filters the route and its clients
 * from the CSV wrapper, and applies the dark theme. The first layout pass places the marker at the
 * start and centres the map on the route. Play starts a Timer whose ticks post Next onto the main
 * thread, and Next advances index and pauses at engine-off stops. The button handlers and the
 * posted runnables share index, delay and isPlaying, and reset, pause and back all cancel the
 * timer.
 */
package eu.telvivio.lupagps.derulareTraseu;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import eu.telvivio.lupagps.LifeCycleInterface;
import eu.telvivio.lupagps.Map.LupaMap;
import eu.telvivio.lupagps.Map.Marker.MarkerMasina;
import eu.telvivio.lupagps.Map.traseu.ManagerTraseu;
import eu.telvivio.lupagps.Map.traseu.clsDetaliiTraseu;
import eu.telvivio.lupagps.Map.traseu.punctTraseu;
import eu.telvivio.lupagps.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.osmdroid.util.GeoPoint;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WraperCSVTraseuCuOpriri;
import shared.dateHarta;

public class lupa_derulare_traseu extends RelativeLayout implements LifeCycleInterface {

    private boolean _firstOpened;
    private boolean isPlaying = false;
    /**
     * A cancelled Timer cannot take new tasks, so setupNewtimer replaces this instance each time
     * play starts.
     */
    private Timer timer = new Timer();
    /**
     * Period in milliseconds between replay ticks.
     */
    private int interval = 200;
    private int zoom = 14;
    /**
     * Zero until the first tick, which uses zoom; later ticks keep whatever zoom level the map has
     * by then.
     */
    private int zoomCurent = 0;
    /**
     * Position in listaTraseuOriginal of the next point to show; once it reaches the list size,
     * the next tick calls finish.
     */
    private int index = 0;
    /**
     * Ticks to hold at an engine-off stop; at the 200 ms interval, 10 ticks is about two seconds.
     */
    private final int delayStationareFaraContact = 10;
    /**
     * Ticks still to skip; each Next tick decrements it instead of advancing.
     */
    private int delay = 0;
    public int idMasina;
    public clsDetaliiTraseu detaliiTraseu;
    private WraperCSVTraseuCuOpriri csvW;
    public RelativeLayout containerMap;
    public LupaMap map;
    public RelativeLayout pnlDarkPentruHarta;
    public ImageButton btn_play;
    public Button btn_reset;
    public Button btn_inapoi;
    private ArrayList<clsClientDerulare> clienti;
    private ManagerMarkerClientiDerulare managerClienti;
    private ManagerOpririDerulare managerOpriri;

    public lupa_derulare_traseu(Context context, int idMasina, clsDetaliiTraseu detaliiTraseu,
                                WraperCSVTraseuCuOpriri csvW) {
        super(context);
        this.idMasina = idMasina;
        this.detaliiTraseu = detaliiTraseu;
        this.csvW = csvW;

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.lupa_derulare_traseu, this);
        this.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        incarcaUI();
        incarcaTraduceri();
        incarcaTraseu();
        darkMode();
        Modul.tineEcranulDeschis(true);
    }

    /**
     * Cancelling the old timer first keeps only one schedule firing. The zero delay makes the
     * first step run immediately, and the run method only triggers Next, which hands the UI work
     * to the main thread.
     */
    private void setupNewtimer() {
        timer.cancel();
        timer.purge();
        timer = new Timer("timer derulare", false);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Next();
            }
        }, 0, interval);
    }

    @Override
    public void onForeground() {
        // Returning to the foreground leaves the replay and goes to the vehicle details rather
        // than resuming.
        doBack();
    }

    @Override
    public void onBackground() {
        setPause();
    }

    /**
     * Releases the keep-screen-on flag that the constructor set, then hands control back to the
     * parent's vehicle details.
     */
    public void doBack() {
        reset();
        Modul.tineEcranulDeschis(false);
        Modul.parinte.setDetaliiMasina(idMasina);
    }

    public void incarcaTraduceri() {
        btn_inapoi.setText(Traducere.traduTextulCuIDul(1002)); //INAPOI
        btn_reset.setText(Traducere.traduTextulCuIDul(1064)); //RESET
        btn_play.setImageResource(R.drawable.derulare_play);
    }

    public void incarcaUI() {
        containerMap = (RelativeLayout) findViewById(R.id.lupa_derulare_traseu_map_container);
        btn_inapoi = (Button) findViewById(R.id.lupa_derulare_traseu_inapoi);
        btn_play = (ImageButton) findViewById(R.id.lupa_derulare_traseu_play);
        btn_reset = (Button) findViewById(R.id.lupa_derulare_traseu_reset);
        pnlDarkPentruHarta = (RelativeLayout) findViewById(R.id.pnlDarkPentruHarta);
        // The map is built in code and inserted at child index 0, so it is drawn beneath the
        // buttons and the dark panel from the layout.
        map = new LupaMap(getContext(), null, this.idMasina);
        map.setTag("HARTA DERULARE");

        ViewGroup.LayoutParams lp = map.getLayoutParams();
        lp.height = LayoutParams.MATCH_PARENT;
        lp.width = LayoutParams.MATCH_PARENT;
        map.setLayoutParams(lp);
        containerMap.addView(map, 0);
        // The replay shows its own client markers through managerClienti instead of the map's
        // general clients and POIs.
        this.map.suppressAdaugareClientiSiPOI = true;
        this.managerClienti = new ManagerMarkerClientiDerulare(map);
        this.managerOpriri = new ManagerOpririDerulare(map);

        // Initial centre only; onLayout later centres on the whole route.
        GeoPoint ultimaPozitie = new GeoPoint((float) detaliiTraseu.ultimaLatitudine, (float) detaliiTraseu.ultimaLongitudine);
        map.setMapCenterCuActualizareProiectie(ultimaPozitie);
        dateHarta.tipHartaSelectataDinMeniu = 0;
        map.schimbaHarta(dateHarta.tipHartaSelectataDinMeniu);

        btn_inapoi.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                doBack();
            }
        });
        btn_play.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Btn_play();
            }
        });
        btn_reset.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                btn_Reset();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!_firstOpened) {
            dateHarta.tipHartaSelectataDinMeniu = 0;
            map.schimbaHarta(dateHarta.tipHartaSelectataDinMeniu);

            genereazaMasinaAtIndex(0);
            map.CentrarePeTraseu();
            map.markerMasina.hideBubble();
            this.managerOpriri.refresh();
            _firstOpened = true;
        }
    }

    /**
     * Needs incarcaUI to have run first, because it uses map, managerClienti and managerOpriri;
     * the constructor keeps that order. The first and last filtered points become the start and
     * stop markers, so an empty route throws at get(0).
     */
    public void incarcaTraseu() {
        map.managerTraseu = new ManagerTraseu(map);
        ArrayList<punctTraseu> traseu = ManagerTraseu.convertCSVtoListaPuncteTraseu(csvW.Traseu);
        traseu = curataTraseu(traseu);
        map.managerTraseu.initTraseu(traseu, detaliiTraseu);
        map.managerTraseu.ascundeSageti();
        clienti = clsClientDerulare.compuneLista(csvW.Clients);
        this.managerClienti.adddata(clienti);
        GeoPoint pStart = map.managerTraseu.listaTraseuOriginal.get(0).toGeoPoint();
        GeoPoint pStop = map.managerTraseu.listaTraseuOriginal.get(map.managerTraseu.listaTraseuOriginal.size() - 1).toGeoPoint();
        this.managerOpriri.setStartStopLocation(pStart, pStop);
    }

    /**
     * elimina punctele repetate cat timp masina stationeaza (cu sau fara contact),
     * pastrand doar primul punct din fiecare stationare
     */
    public static ArrayList<punctTraseu> curataTraseu(
            ArrayList<punctTraseu> traseu) {
        ArrayList<punctTraseu> traseuNou = new ArrayList<punctTraseu>();
        boolean adaugaFaraContact = false;
        boolean adaugaCuContact = false;
        int counterCuContact = 0;
        int counterFaraContact = 0;

        // Example with speed and contact: 30 on, 0 on, 0 on, 0 on, 40 on keeps 30, the first 0 and
        // 40. The first stopped point sets adaugaCuContact with its counter at 0 and is added. The
        // next two are dropped because the counter is now 1. The speed 40 point clears both flags.
        for (int i = 0; i < traseu.size(); i++) {
            punctTraseu p = traseu.get(i);

            //(p.Viteza==0 ) potential problem if vit==0 GPS
            if (p.Viteza == 0 && !p.Contact && p.ZonaGri || (p.Viteza > 0 & p.Contact) && !p.ZonaGri) {
                adaugaFaraContact = false;
                adaugaCuContact = false;
            }

            // An engine-off stop following an engine-on stop counts as a new stop, so its first
            // point is kept.
            if (p.Viteza == 0 && !p.Contact && !p.ZonaGri && !adaugaFaraContact) {
                adaugaFaraContact = true;
                counterFaraContact = 0;
                adaugaCuContact = false;
            }
            if (p.Viteza == 0 && p.Contact && !p.ZonaGri && !adaugaCuContact) {
                adaugaCuContact = true;
                counterCuContact = 0;
                adaugaFaraContact = false;
            }

            if ((adaugaFaraContact && counterFaraContact > 0) || (adaugaCuContact && counterCuContact > 0)) {
                //nu adugam punctul
            } else {
                if (adaugaCuContact) counterCuContact++;
                if (adaugaFaraContact) counterFaraContact++;
                traseuNou.add(p);
            }
        }
        return traseuNou;
    }


    /**
     * The marker goes at the midpoint of the point at index and the one after it, and it is
     * rotated by the bearing from the first to the second. At the last index the pair shifts back
     * one, so index1 stays in range: with size 5 and index 4, it uses points 3 and 4. A one-point
     * route would ask for index -1.
     */
    public void genereazaMasinaAtIndex(int index) {
        int index0, index1;
        if (index + 1 == map.managerTraseu.listaTraseuOriginal.size()) {
            index0 = index - 1;
            index1 = index;
        } else {
            index0 = index;
            index1 = index + 1;
        }

        punctTraseu p0 = map.managerTraseu.listaTraseuOriginal.get(index0);
        punctTraseu p1 = map.managerTraseu.listaTraseuOriginal.get(index1);

        GeoPoint mijloc = new GeoPoint((p0.Latitudine + p1.Latitudine) / 2.0, (p0.Longitudine + p1.Longitudine) / 2.0);
        String extraInfo = p0.Viteza + " km/h" + Modul.vbCrLf + p0.Data;
        MarkerMasina m = new MarkerMasina(map, mijloc, 0, extraInfo, false);
        GeoPoint p0g = p0.toGeoPoint();
        GeoPoint p1g = p1.toGeoPoint();
        float alfa = (float) Modul.unghiDintre2Coordonate(p0g, p1g);
        m.setRotation(alfa);
        // The previous car marker is removed before the new one replaces it, so only one car is
        // shown.
        if (map.markerMasina != null) {
            map.markerMasina.remove();
        }
        map.markerMasina = m;
        m.showBubble();
        m.setFreezeLabels(true);
        m.ignoraMeniuJos = true;
    }

    public void btn_Reset() {
        if (isPlaying) setPause();
        reset();
    }

    public void Btn_play() {
        if (isPlaying) {
            setPause();
        } else {
            setPlay();
        }
    }

    /**
     * Does not change isPlaying or the play icon. btn_Reset pauses first for that reason, and
     * setPlay calls this to restart a finished replay before setting up a new timer.
     */
    private void reset() {
        timer.cancel();
        index = 0;
        this.genereazaMasinaAtIndex(0);
        map.centrarePeMasina(zoom);
        map.markerMasina.hideBubble();
        // Clears the stop markers that Next added during playback.
        this.managerOpriri.removeAllMarkers();
        this.managerOpriri.refresh();
        map.managerTraseu._redraw(map.mapView.getZoomLevel());
        map.invalidate();
    }

    private void setPause() {
        timer.cancel();
        btn_play.setImageResource(R.drawable.derulare_play);
        isPlaying = false;
    }

    private void setPlay() {
        // After finish, index equals the size, so pressing play again starts over from the first
        // point.
        if (index >= map.managerTraseu.listaTraseuOriginal.size()) {
            reset();
        }
        btn_play.setImageResource(R.drawable.derulare_pause);
        isPlaying = true;
        setupNewtimer();
    }

    public void finish() {
        setPause();
        // Shows the car on the final pair of points once the replay has passed the end.
        genereazaMasinaAtIndex(map.managerTraseu.listaTraseuOriginal.size() - 1);
        map.markerMasina.hideBubble();
    }

    /**
     * avanseaza derularea cu un punct pe firul principal; la o stationare fara contact
     * se asteapta cateva tic-uri inainte de a continua
     */
    private void Next() {
        // The timer thread must not touch views, so the step is posted to the main looper.
        Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (delay > 0) {
                    delay--;
                    return;
                }
                if (index < map.managerTraseu.listaTraseuOriginal.size()) {
                    genereazaMasinaAtIndex(index);
                    punctTraseu p = map.managerTraseu.listaTraseuOriginal.get(index);
                    // Engine-off stops outside a grey zone hold the replay for
                    // delayStationareFaraContact ticks.
                    if (p.Viteza == 0 && !p.Contact && !p.ZonaGri) {
                        delay = delayStationareFaraContact;
                    }

                    if (p.Viteza == 0 && !p.Contact && !p.ZonaGri) {
                        int indexClient = indexClientLaCareEste(p.Data);

                        // A client whose time is within one minute of the stop gets its bubble.
                        // Otherwise, the stop is marked on the map with the translated label and
                        // the car marker is removed until the next tick redraws it.
                        if (indexClient > -1) {
                            managerClienti.refresh();
                            managerClienti.showBobbleForIndex(indexClient);
                        } else {
                            delay = delayStationareFaraContact;
                            managerOpriri.add(p.Data + " - " + Traducere.traduTextulCuIDul(1071),
                                    p.toGeoPoint());

                            map.markerMasina.remove();
                        }
                    }
                    if (zoomCurent == 0) {
                        zoomCurent = zoom;
                    } else {
                        zoomCurent = map.mapView.getZoomLevel();
                    }
                    map.centrarePeMasina(zoomCurent);
                    map.managerTraseu._redraw(map.mapView.getZoomLevel());
                    // Incremented after drawing, so the next tick shows the following point.
                    index++;
                    map.invalidate();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Returns the position of the first client in clienti whose time is within one minute of
     * incidentTime, or -1 if none matches.
     */
    public int indexClientLaCareEste(String incidentTime) {
        int i = 0;
        for (clsClientDerulare c : clienti) {
            if (diferentaOre(incidentTime, c.Data, 1)) return i;
            i++;
        }
        return -1;
    }

    /**
     * returneaza true daca diferenta intre ore (format HH:mm) este mai mica sau egala cu diferentaMaxMinute
     */
    public boolean diferentaOre(String ora1, String ora2, int diferentaMaxMinute) {
        // Only the first two ':' parts are used, as hours and minutes. For example, "10:05" and
        // "10:06" give 605 - 606 = -1, so the result is true. Times on either side of midnight,
        // such as "23:59" and "00:00", differ by 1439. A non-numeric part throws
        // NumberFormatException.
        String parti1[] = ora1.split(":");
        String parti2[] = ora2.split(":");
        int dif = Integer.valueOf(parti1[0]) * 60 + Integer.valueOf(parti1[1]) -
                (Integer.valueOf(parti2[0]) * 60 + Integer.valueOf(parti2[1]));
        if (diferentaMaxMinute >= Math.abs(dif)) {
            return true;
        } else return false;
    }

    /**
     * Mode 0 hides the overlay, and mode 1 shows the dimming panel and brings it above the map.
     * Any other value hides the panel and gives the three buttons the blue background.
     */
    private void darkMode() {
        if (Modul.tipDarkMode == 0) {
            pnlDarkPentruHarta.setVisibility(GONE);
        } else if (Modul.tipDarkMode == 1) {
            pnlDarkPentruHarta.setVisibility(VISIBLE);
            pnlDarkPentruHarta.bringToFront();
        } else {
            pnlDarkPentruHarta.setVisibility(GONE);
            btn_inapoi.setBackgroundResource(R.drawable.button_login_normal_blue);
            btn_play.setBackgroundResource(R.drawable.button_login_normal_blue);
            btn_reset.setBackgroundResource(R.drawable.button_login_normal_blue);
        }
    }

}

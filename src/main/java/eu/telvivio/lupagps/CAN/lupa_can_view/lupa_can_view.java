package eu.telvivio.lupagps.CAN.lupa_can_view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupagps.Map.traseu.clsDetaliiTraseu;
import eu.telvivio.lupagps.R;

import shared.CSV.CSV;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.dateDeSesiune;

/**
 * CAN-bus details of one car for the session date (I13): one dial per driver score, then the
 * speed excesses.
 *
 * Table 0 of noteSoferi has one row per score: "tip" (ralanti, rpm, viteza or frana, which picks
 * the thresholds), "denumire" (title shown above the dial), "valoare" (measured value, shown by
 * the needle), "nota" (score), "culoare" (1 green, 2 yellow, 3 red, as in the CAN list) and
 * "eroare" (when not empty the dial is greyed and this text is shown instead of the needle).
 * Table 0 of excesViteza has one row per excess: "data", "viteza", "limita", "locatie".
 */
public class lupa_can_view extends RelativeLayout {
    public Button btnBack;
    public Button btnHarta;
    public TextView lblNrInmatriculare;
    public LinearLayout containerNote;

    private CSV noteSoferi;
    private CSV excesViteza;
    private clsPraguriNoteSoferi_CanBus praguri;
    private String nrInmatriculare;
    private int idMasina;

    private int culoareText;

    final int CULOARE_VERDE = 1;
    final int CULOARE_GALBEN = 2;
    final int CULOARE_ROSU = 3;

    public lupa_can_view(Context context, CSV noteSoferi, CSV excesViteza, clsPraguriNoteSoferi_CanBus praguri, String nrInmatriculare, int idMasina) {
        super(context);
        this.noteSoferi = noteSoferi;
        this.excesViteza = excesViteza;
        this.praguri = praguri;
        this.nrInmatriculare = nrInmatriculare;
        this.idMasina = idMasina;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_can_view, this);

        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // tipDarkMode 0 gives black text, 1 white, and any other value the blue-mode colour.
        if (Modul.tipDarkMode == 0) {
            culoareText = Color.BLACK;
        } else if (Modul.tipDarkMode == 1) {
            culoareText = Color.WHITE;
        } else {
            culoareText = Modul.culoareAlbastruBlueMode;
        }

        incarcaUI();
        IncarcaTraduceri();
        darkMode();

        adaugaNote(inflater);
        adaugaExceseViteza();
    }

    private void incarcaUI() {
        btnBack = (Button) findViewById(R.id.lupa_can_view_back);
        btnHarta = (Button) findViewById(R.id.lupa_can_view_meniu);
        lblNrInmatriculare = (TextView) findViewById(R.id.lupa_can_view_nr);
        containerNote = (LinearLayout) findViewById(R.id.lupa_can_view_container);

        lblNrInmatriculare.setText(nrInmatriculare);
        lblNrInmatriculare.setTextColor(culoareText);

        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        btnHarta.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                arataMasinaPeHarta();
            }
        });
    }

    private void IncarcaTraduceri() {
        btnBack.setText(Traducere.traduTextulCuIDul(1002));
        btnHarta.setText(Traducere.traduTextulCuIDul(1058));
    }

    public void doBack() {
        Modul.parinte.setlistaMasiniCAN();
    }

    /**
     * Loads the car's day summary and last position (I02) for the session date and opens the car
     * on the map; back from there returns to the CAN list. Without a position alert 736 is shown.
     */
    private void arataMasinaPeHarta() {
        // Below API 29 the map needs storage access, as for the car details from the car list.
        if (Build.VERSION.SDK_INT < 29 && !Modul.parinte.checkIfWeHavePermissionForStorage(Modul.REQUEST_STORGE_FOR_MAPS)) {
            WebFunctions.scrieInLogPeServer("Aplicatia nu are acces la storage pentru a folosi harta (s-a deschis fereastra requestUserPermissions pentru a intreba daca utilizatorul da acces) din fereastra CAN.");
            return;
        }

        Modul.arataHUD(Modul.parinte, false, null);

        new Thread(new Runnable() {
            @Override
            public void run() {
                final clsDetaliiTraseu dt = new clsDetaliiTraseu();

                if (WebFunctions.aflaDetaliiTraseuSiUltimaPozitieAMasinii(idMasina, dateDeSesiune.dataSelectata, dt)) {
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (dt.ultimaLatitudine == 0 && dt.ultimaLongitudine == 0)
                                Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(736));
                            else
                                Modul.parinte.setDetaliiMasinaCuIntoarcereLaCan(idMasina, nrInmatriculare, dt);
                        }
                    });
                }

                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Modul.ascundeHUD();
                    }
                });
            }
        }).start();
    }

    /** One title and one dial per row of the scores table. */
    private void adaugaNote(LayoutInflater inflater) {
        for (int i = 0; i < noteSoferi.getNrLiniiDinTable(0); i++) {
            TextView lblTitlu = new TextView(getContext());
            lblTitlu.setText(text(noteSoferi, i, "denumire"));
            lblTitlu.setTextColor(culoareText);
            lblTitlu.setTextSize(16);
            lblTitlu.setGravity(Gravity.CENTER);
            lblTitlu.setPadding(0, (int) Modul.DPtoPX(12), 0, 0);
            containerNote.addView(lblTitlu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            View tahograf = inflater.inflate(R.layout.lupa_tahograf, containerNote, false);
            completeazaTahograf(tahograf, i);
            containerNote.addView(tahograf);
        }
    }

    private void completeazaTahograf(View tahograf, int linie) {
        ImageView imgCadran = (ImageView) tahograf.findViewById(R.id.lupa_tahograf_back);
        ImageView imgAc = (ImageView) tahograf.findViewById(R.id.lupa_tahograf_ac);
        TextView lblNota = (TextView) tahograf.findViewById(R.id.lupa_tahograf_nota);
        TextView lblEroare = (TextView) tahograf.findViewById(R.id.lupa_tahograf_lbl_eroare);
        TextView[] lblPraguri = new TextView[] {
                (TextView) tahograf.findViewById(R.id.lupa_tahograf_lbl_prag0),
                (TextView) tahograf.findViewById(R.id.lupa_tahograf_lbl_prag1),
                (TextView) tahograf.findViewById(R.id.lupa_tahograf_lbl_prag2),
                (TextView) tahograf.findViewById(R.id.lupa_tahograf_lbl_prag3)
        };

        // Like the CAN list: a score equal to zero (or missing) shows "-".
        String nota = text(noteSoferi, linie, "nota");
        double valoareNota = 0;
        try {
            valoareNota = Double.valueOf(nota);
        } catch (Exception e) {
        }
        lblNota.setText(valoareNota == 0 ? "-" : nota);

        int culoare = 0;
        try {
            culoare = Integer.valueOf(text(noteSoferi, linie, "culoare"));
        } catch (Exception e) {
        }
        switch (culoare) {
            case CULOARE_GALBEN:
                lblNota.setBackgroundResource(R.drawable.tahograf_b_g);
                break;
            case CULOARE_ROSU:
                lblNota.setBackgroundResource(R.drawable.tahograf_b_r);
                break;
            case CULOARE_VERDE:
                lblNota.setBackgroundResource(R.drawable.tahograf_b_v);
                break;
            default:
                lblNota.setBackgroundResource(R.drawable.tahograf_b_b);
                break;
        }

        for (TextView lbl : lblPraguri) lbl.setTextColor(culoareText);
        lblEroare.setTextColor(culoareText);

        double[] praguriNota = praguriPentru(text(noteSoferi, linie, "tip"));
        String eroare = text(noteSoferi, linie, "eroare");
        Double valoare = null;
        try {
            valoare = Double.valueOf(text(noteSoferi, linie, "valoare"));
        } catch (Exception e) {
        }

        // No thresholds for this score, no value, or an error from the server: grey dial, no needle.
        if (praguriNota == null || praguriNota[2] <= 0 || valoare == null || eroare.length() > 0) {
            imgCadran.setImageResource(R.drawable.tahograf_gri);
            imgAc.setVisibility(View.GONE);
            lblEroare.setVisibility(View.VISIBLE);
            lblEroare.setText(eroare.length() > 0 ? eroare : "-");
            for (TextView lbl : lblPraguri) lbl.setText("");
            return;
        }

        imgCadran.setImageResource(R.drawable.tahograf);
        imgAc.setVisibility(View.VISIBLE);
        lblEroare.setVisibility(View.GONE);

        lblPraguri[0].setText("0");
        lblPraguri[1].setText(formateazaPrag(praguriNota[0]));
        lblPraguri[2].setText(formateazaPrag(praguriNota[1]));
        lblPraguri[3].setText(formateazaPrag(praguriNota[3]));

        imgAc.setRotation(unghiAc(valoare, praguriNota[0], praguriNota[1], praguriNota[2]));
    }

    /**
     * prag1, prag2, prag3 and the text of the last mark. For braking the dial runs to frana_prag3
     * and its last mark shows frana_prag3_orig (100 when the server sends none).
     */
    private double[] praguriPentru(String tip) {
        if (tip.equalsIgnoreCase("ralanti"))
            return new double[] { praguri.ralanti_prag1, praguri.ralanti_prag2, praguri.ralanti_prag3, praguri.ralanti_prag3 };
        if (tip.equalsIgnoreCase("rpm"))
            return new double[] { praguri.rpm_prag1, praguri.rpm_prag2, praguri.rpm_prag3, praguri.rpm_prag3 };
        if (tip.equalsIgnoreCase("viteza"))
            return new double[] { praguri.viteza_prag1, praguri.viteza_prag2, praguri.viteza_prag3, praguri.viteza_prag3 };
        if (tip.equalsIgnoreCase("frana"))
            return new double[] { praguri.frana_prag1, praguri.frana_prag2, praguri.frana_prag3, praguri.frana_prag3_orig };
        return null;
    }

    /**
     * Needle angle in degrees, 0 pointing up. The dial runs from -120 to 120 in three equal arcs:
     * 0..prag1, prag1..prag2 and prag2..prag3; values beyond them stop at the ends. With thresholds
     * 10, 20, 40: 5 gives -80, 20 gives 40, 50 gives 120.
     */
    public static float unghiAc(double valoare, double prag1, double prag2, double prag3) {
        double pozitie;
        if (valoare <= 0) pozitie = 0;
        else if (valoare <= prag1) pozitie = valoare / prag1;
        else if (valoare <= prag2) pozitie = 1 + (valoare - prag1) / (prag2 - prag1);
        else if (valoare <= prag3) pozitie = 2 + (valoare - prag2) / (prag3 - prag2);
        else pozitie = 3;
        return (float) (-120 + pozitie * 80);
    }

    /** Whole thresholds without decimals, others with one: 90.0 gives "90", 2.25 gives "2.3". */
    private static String formateazaPrag(double prag) {
        if (prag == Math.rint(prag)) return String.valueOf((long) prag);
        return String.valueOf(Math.round(prag * 10) / 10.0);
    }

    /** One line per speed excess: time, speed and limit, place. */
    private void adaugaExceseViteza() {
        for (int i = 0; i < excesViteza.getNrLiniiDinTable(0); i++) {
            TextView lblExces = new TextView(getContext());
            lblExces.setText(text(excesViteza, i, "data") + " - " + text(excesViteza, i, "viteza") + " km/h ("
                    + text(excesViteza, i, "limita") + " km/h) - " + text(excesViteza, i, "locatie"));
            lblExces.setTextColor(culoareText);
            lblExces.setTextSize(14);
            lblExces.setPadding(0, (int) Modul.DPtoPX(6), 0, (int) Modul.DPtoPX(6));
            containerNote.addView(lblExces, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /** A missing column reads as empty text. */
    private static String text(CSV csv, int linie, String coloana) {
        String valoare = csv.getDataAtTableLineColumn(0, linie, coloana);
        return valoare == null ? "" : valoare;
    }

    private void darkMode() {
        // Mode 0 keeps the layout defaults. Mode 1 also changes the banner, and any other mode
        // only restyles the buttons.
        if (Modul.tipDarkMode == 0) {} else {
            if (Modul.tipDarkMode == 1) {
                Modul.parinte.banner.seteazaBackroundColorat(false);
                this.setBackgroundResource(R.drawable.background_activity_main_dk);
            } else {
                btnBack.setBackgroundResource(R.drawable.button_login_normal_blue);
                btnHarta.setBackgroundResource(R.drawable.button_login_normal_blue);
            }
        }
    }
}

/*
 * Builds an in-window report selection panel: a list filled from a server CSV answer, id and value
 * boxes, and from/to date and time fields. Tapping a row copies its id and value into the boxes
 * and highlights it; tapping a date or time field opens a picker view that is added to the main
 * container and exchanges values through the shared dateDeSesiune fields. OK validates the
 * selection, requests the report on a background thread and, back on the main looper, opens
 * dateDeSesiune.urlRaport in a viewing activity. Cancel and Sterge both end in doBack, which
 * restores the session date saved in the constructor and takes the panel off screen.
 */
package eu.telvivio.lupagps.rapoarte;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import eu.telvivio.lupagps.R;
import eu.telvivio.lupagps.dateTimePicker.lupaSpinnerPicker;
import eu.telvivio.lupagps.dateTimePicker.lupa_select_ora_nou;

import shared.CSV.CSV;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.WebServices.WebServices;
import shared.dateDeSesiune;

public class lupa_rapoarte extends RelativeLayout {
    //elementele existente in fereastra
    public Button buttonOk;
    public Button buttonCancel;
    public Button buttonSterge;
    public TextView lblDela;
    public TextView lblPanala;
    public EditText txtValoareCamp;
    public EditText txtIdCamp;
    public TextView txtDataDeLa;
    public TextView txtDataPanaLa;
    public TextView txtOraDeLa;
    public TextView txtOraPanaLa;
    public ListView listaCuDiverse;
    public RelativeLayout pnlPrincipal;
    public RelativeLayout pnlIntroducereValori;

    //codul care va fi executat la apasarea pe butonul "Ok" / "Cancel" / "Sterge",
    //valoarea se va memora cand facem instanta dialogului si trebuie sa fie un obiect de Runnable
    public Runnable codDeExecutatLaOk = null;
    public Runnable codDeExecutatLaCancel = null;
    public Runnable codDeExecutatLaSterge = null;

    //pentru lista cu elemente
    public lupa_rapoarte_adaptor adaptorLista;
    /**
     * Position of the highlighted row, or -1 while no row has been tapped; the item click listener
     * reads it to clear the old highlight and then replaces it.
     */
    public int ultimulIdSelectat = -1;

    //pentru a sti de unde am chemat pozitionatorul de data
    public int undeSunt = 0;
    /**
     * Sent with the report request; stored here because the OK handler runs long after the
     * constructor.
     */
    public int idMasina = 0;

    /**
     * Copy of dateDeSesiune.dataSelectata taken in the constructor. The date pickers overwrite
     * that shared field, so doBack writes this copy back when the panel closes.
     */
    String dataSelectataTemp = "";

    /**
     * Inflates the layout into this view, stores the callbacks and context values, then builds the
     * list and the initial date range. incarcaUI must run before incarcaTraduceri and darkMode,
     * because those two use the view fields it assigns.
     */
    public lupa_rapoarte(Context context, AttributeSet attrs, Runnable codDeExecutatLaOkApasat, Runnable codDeExecutatLaCancelApasat,
                         Runnable codDeExecutatLaStergereApasat, CSV raspunsServer, String numeCampCuValoareDinTabel, final int undeSunt, final int idMasina) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_rapoarte, this);
        this.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //memoreaza codul care va fi executat pentru butoanele Ok, Cancel si Sterge
        codDeExecutatLaOk = codDeExecutatLaOkApasat;
        codDeExecutatLaCancel = codDeExecutatLaCancelApasat;
        codDeExecutatLaSterge = codDeExecutatLaStergereApasat;
        this.undeSunt = undeSunt;
        this.idMasina = idMasina;

        incarcaUI();
        incarcaTraduceri();
        darkMode();

        //lista cu elemente
        adaptorLista = new lupa_rapoarte_adaptor(raspunsServer, numeCampCuValoareDinTabel, lupa_rapoarte.this);
        listaCuDiverse.setAdapter(adaptorLista);
        adaptorLista.notifyDataSetChanged();
        listaCuDiverse.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                //seteaza sa apara elementul care a fost printat pe acest rand in casetele de text
                txtIdCamp.setText(String.valueOf(adaptorLista.getItemId(position)));
                txtValoareCamp.setText(adaptorLista.getItem(position).toString());
                // Every visible child is passed to setBackgroundNormal together with the old
                // position, so whichever recycled view holds that row loses its highlight before
                // the tapped row gets it.
                if (ultimulIdSelectat != -1) {
                    //seteaza background normal la randul care a fost selectat anterior
                    for (int i = 0; i < listaCuDiverse.getChildCount(); i++) {
                        adaptorLista.setBackgroundNormal(ultimulIdSelectat, listaCuDiverse.getChildAt(i));
                    }
                }
                ultimulIdSelectat = position;
                adaptorLista.setBackground(position, view);
            }
        });

        //seteaza datele
        dataSelectataTemp = dateDeSesiune.dataSelectata;
        // When undeSunt is 1 both dates start from the server date; otherwise they start from the
        // session date. In both cases the times cover the whole day, 00:00 to 23:59.
        if (undeSunt == 1) {
            txtDataDeLa.setText(dateDeSesiune.dataDePeServer());
            txtDataPanaLa.setText(dateDeSesiune.dataDePeServer());
            txtOraDeLa.setText("00:00");
            txtOraPanaLa.setText("23:59");
        } else {
            txtDataDeLa.setText(dateDeSesiune.dataSelectata);
            txtDataPanaLa.setText(dateDeSesiune.dataSelectata);
            txtOraDeLa.setText("00:00");
            txtOraPanaLa.setText("23:59");
        }
    }

    /**
     * Looks up the inflated views and attaches every listener. It relies on the layout already
     * being inflated into this view, as the constructor does first.
     */
    public void incarcaUI() {
        //pentru functionare
        listaCuDiverse = (ListView) findViewById(R.id.lupa_lista_marci_masini);
        buttonOk = (Button) findViewById(R.id.lupa_select_data_btn_ok);
        buttonCancel = (Button) findViewById(R.id.lupa_select_data_btn_cancel);
        buttonSterge = (Button) findViewById(R.id.lupa_select_data_btn_sterge);
        pnlPrincipal = (RelativeLayout) findViewById(R.id.pnlPrincipal);
        pnlIntroducereValori = (RelativeLayout) findViewById(R.id.lupa_layout_texte);

        //componentele care necesita completare de text
        txtValoareCamp = (EditText) findViewById(R.id.txtValoareCamp);
        txtIdCamp = (EditText) findViewById(R.id.txtIdCamp);
        lblDela = (TextView) findViewById(R.id.lblDeLa);
        lblPanala = (TextView) findViewById(R.id.lblPanaLa);
        txtDataDeLa = (TextView) findViewById(R.id.txtDataDeLa);
        txtOraDeLa = (TextView) findViewById(R.id.txtOraDeLa);
        txtDataPanaLa = (TextView) findViewById(R.id.txtDataPanaLa);
        txtOraPanaLa = (TextView) findViewById(R.id.txtOraPanaLa);

        // Records where the finger went down and, on lift, counts the gesture as a tap only if it
        // moved at most 200 px on each axis. For example, down at (10,10) and up at (150,40) gives
        // differences of 140 and 30, which is a tap; up at (260,10) gives 250, which is not.
        // Returning false leaves the event for the field's own handling.
        txtDataDeLa.setOnTouchListener(new View.OnTouchListener() {

            private float startX;
            private float startY;
            private int CLICK_ACTION_THRESHHOLD = 200;

            @Override
            public boolean onTouch(final View view, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        this.startX = ev.getX();
                        this.startY = ev.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = ev.getX();
                        float endY = ev.getY();
                        if (isAClick(this.startX, endX, this.startY, endY)) {
                            Modul.inchideTastatura(Modul.parinte, view);
                            Runnable codWindowClose;
                            Runnable codWindowClear;
                            // Runs when the picker closes and copies the shared selected date back
                            // into the from-date field.
                            codWindowClose = new Runnable() {
                                @Override
                                public void run() {
                                    txtDataDeLa.setText(dateDeSesiune.dataSelectata);
                                }
                            };
                            //Cod care se executa in caz de clear
                            codWindowClear = new Runnable() {
                                public void run() {
                                    txtDataDeLa.setText("");
                                }
                            };

                            // Seeds the shared date before the picker opens: an empty field resets
                            // it through reseteazaData, otherwise the field's current text is
                            // used. The close callback above reads that same shared field.
                            if (txtDataDeLa.getText().toString().length() == 0) {
                                dateDeSesiune.reseteazaData();
                            } else {
                                dateDeSesiune.dataSelectata = txtDataDeLa.getText().toString();
                            }

                            // Cancelling changes nothing, so the field keeps its previous text.
                            Runnable codWindowCancel = new Runnable() {
                                @Override
                                public void run() {
                                }
                            };

                            // The picker is not a dialog; it is added as a view to the main
                            // activity's container and overlays this panel.
                            lupaSpinnerPicker fereastraData = new lupaSpinnerPicker(Modul.parinte.getBaseContext(), null, codWindowClose, codWindowCancel, codWindowClear, false);
                            Modul.parinte.getContainer().addView(fereastraData);

                        }
                        break;
                }
                return false;
            }

            private boolean isAClick(float startX, float endX, float startY, float endY) {
                float differenceX = Math.abs(startX - endX);
                float differenceY = Math.abs(startY - endY);
                if (differenceX > CLICK_ACTION_THRESHHOLD || differenceY > CLICK_ACTION_THRESHHOLD) {
                    return false;
                }
                return true;
            }
        });

        // Uses the same tap detection as the from-date field; a tap opens the hour picker and the
        // result goes through dateDeSesiune.timpulSelectat instead of the date.
        txtOraDeLa.setOnTouchListener(new View.OnTouchListener() {

            private float startX;
            private float startY;
            private int CLICK_ACTION_THRESHHOLD = 200;

            @Override
            public boolean onTouch(final View view, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        this.startX = ev.getX();
                        this.startY = ev.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = ev.getX();
                        float endY = ev.getY();
                        if (isAClick(this.startX, endX, this.startY, endY)) {
                            Modul.inchideTastatura(Modul.parinte, view);
                            Runnable codWindowClose;
                            Runnable codWindowClear;
                            codWindowClose = new Runnable() {
                                @Override
                                public void run() {
                                    txtOraDeLa.setText(dateDeSesiune.timpulSelectat);
                                }
                            };
                            //Cod care se executa in caz de clear
                            codWindowClear = new Runnable() {
                                public void run() {
                                    txtOraDeLa.setText("");
                                }
                            };

                            // An empty field seeds the picker with the current hour and minute;
                            // otherwise the field's own text is used.
                            if (txtOraDeLa.getText().toString().length() == 0) {
                                dateDeSesiune.timpulSelectat = dateDeSesiune.currentTimeInHourAndMinute();
                            } else {
                                dateDeSesiune.timpulSelectat = txtOraDeLa.getText().toString();
                            }

                            Runnable codWindowCancel = new Runnable() {
                                @Override
                                public void run() {
                                }
                            };

                            lupa_select_ora_nou fereastraOra = new lupa_select_ora_nou(Modul.parinte.getBaseContext(), null, codWindowClose, codWindowCancel, codWindowClear, false);
                            Modul.parinte.getContainer().addView(fereastraOra);

                        }
                        break;
                }
                return false;
            }

            private boolean isAClick(float startX, float endX, float startY, float endY) {
                float differenceX = Math.abs(startX - endX);
                float differenceY = Math.abs(startY - endY);
                if (differenceX > CLICK_ACTION_THRESHHOLD || differenceY > CLICK_ACTION_THRESHHOLD) {
                    return false;
                }
                return true;
            }
        });

        // Uses the same tap detection and seeding as the from-date field, but writes the chosen
        // date into the to-date field. Both date fields share dateDeSesiune.dataSelectata, which
        // is why doBack restores it.
        txtDataPanaLa.setOnTouchListener(new View.OnTouchListener() {

            private float startX;
            private float startY;
            private int CLICK_ACTION_THRESHHOLD = 200;

            @Override
            public boolean onTouch(final View view, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        this.startX = ev.getX();
                        this.startY = ev.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = ev.getX();
                        float endY = ev.getY();
                        if (isAClick(this.startX, endX, this.startY, endY)) {
                            Modul.inchideTastatura(Modul.parinte, view);
                            Runnable codWindowClose;
                            Runnable codWindowClear;
                            codWindowClose = new Runnable() {
                                @Override
                                public void run() {
                                    txtDataPanaLa.setText(dateDeSesiune.dataSelectata);
                                }
                            };
                            //Cod care se executa in caz de clear
                            codWindowClear = new Runnable() {
                                public void run() {
                                    txtDataPanaLa.setText("");
                                }
                            };

                            if (txtDataPanaLa.getText().toString().length() == 0) {
                                dateDeSesiune.reseteazaData();
                            } else {
                                dateDeSesiune.dataSelectata = txtDataPanaLa.getText().toString();
                            }

                            Runnable codWindowCancel = new Runnable() {
                                @Override
                                public void run() {
                                }
                            };

                            lupaSpinnerPicker fereastraData = new lupaSpinnerPicker(Modul.parinte.getBaseContext(), null, codWindowClose, codWindowCancel, codWindowClear, false);
                            Modul.parinte.getContainer().addView(fereastraData);

                        }
                        break;
                }
                return false;
            }

            private boolean isAClick(float startX, float endX, float startY, float endY) {
                float differenceX = Math.abs(startX - endX);
                float differenceY = Math.abs(startY - endY);
                if (differenceX > CLICK_ACTION_THRESHHOLD || differenceY > CLICK_ACTION_THRESHHOLD) {
                    return false;
                }
                return true;
            }
        });

        // Uses the same tap detection as the other fields and the same hour seeding as the
        // from-time field, but targets the to-time field.
        txtOraPanaLa.setOnTouchListener(new View.OnTouchListener() {

            private float startX;
            private float startY;
            private int CLICK_ACTION_THRESHHOLD = 200;

            @Override
            public boolean onTouch(final View view, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        this.startX = ev.getX();
                        this.startY = ev.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = ev.getX();
                        float endY = ev.getY();
                        if (isAClick(this.startX, endX, this.startY, endY)) {
                            Modul.inchideTastatura(Modul.parinte, view);
                            Runnable codWindowClose;
                            Runnable codWindowClear;
                            codWindowClose = new Runnable() {
                                @Override
                                public void run() {
                                    txtOraPanaLa.setText(dateDeSesiune.timpulSelectat);
                                }
                            };
                            //Cod care se executa in caz de clear
                            codWindowClear = new Runnable() {
                                public void run() {
                                    txtOraPanaLa.setText("");
                                }
                            };

                            if (txtOraPanaLa.getText().toString().length() == 0) {
                                dateDeSesiune.timpulSelectat = dateDeSesiune.currentTimeInHourAndMinute();
                            } else {
                                dateDeSesiune.timpulSelectat = txtOraPanaLa.getText().toString();
                            }

                            Runnable codWindowCancel = new Runnable() {
                                @Override
                                public void run() {
                                }
                            };

                            lupa_select_ora_nou fereastraOra = new lupa_select_ora_nou(Modul.parinte.getBaseContext(), null, codWindowClose, codWindowCancel, codWindowClear, false);
                            Modul.parinte.getContainer().addView(fereastraOra);

                        }
                        break;
                }
                return false;
            }

            private boolean isAClick(float startX, float endX, float startY, float endY) {
                float differenceX = Math.abs(startX - endX);
                float differenceY = Math.abs(startY - endY);
                if (differenceX > CLICK_ACTION_THRESHHOLD || differenceY > CLICK_ACTION_THRESHHOLD) {
                    return false;
                }
                return true;
            }
        });

        //-----------------
        buttonOk.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The escaped and trimmed text is written back into the box, so the user
                        // sees it and every later read gets it.
                        txtValoareCamp.setText(Modul.escapeSQL(txtValoareCamp.getText().toString().trim()));
                        // An empty value stops here with an alert and sends no request.
                        if (txtValoareCamp.getText().toString().trim().equalsIgnoreCase("")) {
                            Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(2056));
                            return;
                        }

                        // An empty id box maps to 0. Integer.valueOf expects digits here; the row
                        // click fills the box with a numeric row id.
                        if (txtIdCamp.getText().toString().length() == 0) {
                            dateDeSesiune.idTextSelectat = 0;
                        } else {
                            dateDeSesiune.idTextSelectat = Integer.valueOf(txtIdCamp.getText().toString());
                        }

                        dateDeSesiune.textSelectat = txtValoareCamp.getText().toString().trim();

                        // An id of 0 means no list row has supplied an id, so a typed value alone
                        // is rejected with the same alert.
                        if (dateDeSesiune.idTextSelectat == 0) {
                            Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(2056));
                            return;
                        }

                        // The progress HUD is shown before the thread starts, and both result
                        // branches hide it on the main looper.
                        Modul.arataHUD(Modul.parinte, false, null, true, true, "");
                        Thread t = new Thread(new Runnable() {
                            public void run() {
                                // The network call runs off the main thread. A true result means
                                // the call succeeded, and the address to open is then read from
                                // dateDeSesiune.urlRaport.
                                final boolean webRezultat = WebFunctions.vizualizareRaport(undeSunt, idMasina, dateDeSesiune.idTextSelectat, dateDeSesiune.textSelectat, txtDataDeLa.getText().toString(), txtDataPanaLa.getText().toString(), txtOraDeLa.getText().toString(), txtOraPanaLa.getText().toString());
                                if (webRezultat == true) {
                                    // UI work must run on the main thread, so the result handling
                                    // is posted to the main looper.
                                    Handler refresh = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                                    refresh.post(new Runnable() {
                                        public void run() {
                                            Modul.ascundeHUD();
                                            // A successful call that still leaves the report
                                            // address empty is reported as an error instead of
                                            // opening a viewer.
                                            if ("".equals(dateDeSesiune.urlRaport)) {
                                                Modul.showAlertBox("LUPA GPS", "Din cauza unei erori aparute, raportul solicitat nu poate fi afisat");
                                            } else {
                                                // When the HTTPS flag is set, every "http:" in the
                                                // address is replaced with "https:" before the
                                                // address is parsed.
                                                if (WebServices.folosesteHTTPS) {
                                                   dateDeSesiune.urlRaport = dateDeSesiune.urlRaport.replace("http:", "https:");
                                                }
                                                Intent intentRaport = new Intent(Intent.ACTION_VIEW);
                                                intentRaport.setData(Uri.parse(dateDeSesiune.urlRaport));

                                                // Verify the original intent will resolve to at least one activity
                                                if (intentRaport.resolveActivity(Modul.parinte.getPackageManager()) == null) {
                                                    Toast.makeText(Modul.parinte,"Nu s-a putut deschide raportul.", Toast.LENGTH_LONG).show();
                                                } else {
                                                    Modul.parinte.startActivity(intentRaport);
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    // On failure only the HUD is hidden; no message is shown from
                                    // here.
                                    Handler refresh = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                                    refresh.post(new Runnable() {
                                        public void run() {
                                            Modul.ascundeHUD();
                                        }
                                    });
                                }
                            }
                        });
                        t.start();
                    }
                });

        //--------------------
        buttonCancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Goes through dismiss, so the cancel callback runs before the panel is
                        // removed.
                        dismiss();
                    }
                });

        //pentru stergere
        buttonSterge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel is closed first and the delete callback runs afterwards; the cancel
                // callback is not run on this path.
                doBack();
                // call listener
                if (codDeExecutatLaSterge != null) codDeExecutatLaSterge.run();
            }
        });

        //pentru inchiderea tastaturii la apasarea pe panel
        View.OnClickListener listenerClosing = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Modul.inchideTastatura(Modul.parinte, lupa_rapoarte.this);
            }
        };

        pnlPrincipal.setOnClickListener(listenerClosing);
        // Making the inflated root clickable lets this panel consume taps on its empty areas, so
        // they do not reach views beneath it in the container.
        getChildAt(0).setClickable(true);
    }

    /**
     * Sets the translated texts for OK, Cancel and the from/to labels; it relies on incarcaUI
     * having assigned these fields.
     */
    public void incarcaTraduceri() {
        buttonOk.setText(Traducere.traduTextulCuIDul(2057));
        buttonCancel.setText(Traducere.traduTextulCuIDul(1060));

        lblDela.setText(Traducere.traduTextulCuIDul(2054));
        lblPanala.setText(Traducere.traduTextulCuIDul(2055));
    }

    /*BACK */
    public void doBack() {
        Modul.inchideTastatura(this.getContext(), this);
        // Undoes any changes the date pickers made to the shared selected date while this panel
        // was open.
        dateDeSesiune.dataSelectata = dataSelectataTemp;

        if (undeSunt == 1) {
            Modul.parinte.setListaMasiniView(false, true);
        } else {
            ((RelativeLayout) getParent()).removeView(this);
        }
        WebFunctions.scrieInLogPeServer("Inchidere fereastra Lista cu Rapoarte");
    }

    /**
     * The cancel callback runs while the panel is still attached, then doBack removes it.
     */
    public void dismiss() {
        if (codDeExecutatLaCancel != null) codDeExecutatLaCancel.run();
        doBack();
    }

    /**
     * Mode 0 keeps the layout's own look. Mode 1 switches the banner and the main panel to dark
     * backgrounds and turns the from/to labels white. Any other value gives the OK and Cancel
     * buttons and the four date and time fields the blue button background.
     */
    private void darkMode() {
        if (Modul.tipDarkMode == 0) {
            return;
        } else if (Modul.tipDarkMode == 1) {
            Modul.parinte.banner.seteazaBackroundColorat(false);
            pnlPrincipal.setBackgroundResource(R.drawable.background_activity_main_dk);
            lblDela.setTextColor(Color.WHITE);
            lblPanala.setTextColor(Color.WHITE);
        } else {
            buttonOk.setBackgroundResource(R.drawable.button_login_normal_blue);
            buttonCancel.setBackgroundResource(R.drawable.button_login_normal_blue);
            txtDataDeLa.setBackgroundResource(R.drawable.button_login_normal_blue);
            txtDataPanaLa.setBackgroundResource(R.drawable.button_login_normal_blue);
            txtOraDeLa.setBackgroundResource(R.drawable.button_login_normal_blue);
            txtOraPanaLa.setBackgroundResource(R.drawable.button_login_normal_blue);
        }
    }
}

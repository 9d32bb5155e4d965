/*
 * Shows a list of reports and, for the chosen one, fetches its rows from the server for a date and
 * time range and draws them as a bar or line chart; tapping a point can fetch and show the
 * vehicle's position at that moment on a map. The constructor inflates and wires the views, fills
 * the list and opens the first report by itself. aflaDateleDePeServer checks the selection, calls
 * the server on a worker thread and posts the result back to the main thread, where it replaces
 * csvCuDate and calls afiseazaSauAscundePanoulCuGrafice, which picks a renderer from
 * dateDeSesiune.grafice_tipRaport. csvCuDate is shared by both renderers, their axis formatters
 * and aflaPozitiaDePeServer, while chart settings, the chosen report and the picker values travel
 * through static fields of dateDeSesiune. onValueSelected stores the tapped data set and x
 * position that aflaPozitiaDePeServer later uses to find the matching row.
 */
package eu.telvivio.lupagps.grafice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;

import eu.telvivio.lupagps.Map.LupaMap;
import eu.telvivio.lupagps.Map.Marker.MarkerMasina;
import eu.telvivio.lupagps.R;
import eu.telvivio.lupagps.dateTimePicker.lupaSpinnerPicker;
import eu.telvivio.lupagps.dateTimePicker.lupa_select_ora_nou;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

import shared.CSV.CSV;
import shared.CSV.CSVWrapper;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.dateDeSesiune;
import shared.dateHarta;

/**
 * Registers itself as the listener of whichever chart is drawn, so chart taps arrive in
 * onValueSelected and onNothingSelected below.
 */
public class lupa_grafice extends RelativeLayout implements OnChartValueSelectedListener {

    public RelativeLayout pnlPrincipal;
    public EditText txtValoareCamp, txtIdCamp;
    public Button buttonOk, buttonCancel, buttonSelecteazaAltGrafic, buttonHarta;
    /**
     * Kept for callers; within the shown code only codDeExecutatLaCancel is run, from dismiss.
     */
    public Runnable codDeExecutatLaOk = null;
    public Runnable codDeExecutatLaCancel = null;
    public lupa_grafice_adaptor adaptorLista;
    public ListView listaCuDiverse;
    /**
     * List position of the highlighted report, -1 while none is highlighted; the constructor sets
     * it to 0 when it opens the first report by itself.
     */
    public int ultimulIdSelectat = -1;
    /**
     * Also decides which date fills the range fields at start (server date when 1, session date
     * otherwise) and how doBack closes the window.
     */
    public int undeSunt = 0; //0 daca listaMasiniView este sub hartaMeniuSup, si 1 daca este sub listaMeniuSup
    /**
     * Sent to both server calls, for the chart rows and for the position.
     */
    public int idMasina = 0;
    /**
     * Copied from dateDeSesiune.idTextSelectat before each request; only used in the error log
     * lines of the two renderers.
     */
    public int idGraficSelectat = 0;
    public int idDataSetSelectat = 0;
    /**
     * Float because Highlight.getX returns a float; aflaPozitiaDePeServer casts it to int and uses
     * it as a row index, which works because entries are created with x equal to their row number.
     */
    public float idIndexSelectat = 0;
    public RelativeLayout pnlListaRaporte, pnlGrafice, pnlChart, pnlMap, pnlIntroducereValori, pnlButoaneJos, pnlDarkPentruHarta;
    public TextView lblDela, lblPanala, txtDataDeLa, txtOraDeLa, txtDataPanaLa, txtOraPanaLa, lblExplicatieMasina, lblTitluGrafic;
    /**
     * The date pickers write into the shared dateDeSesiune.dataSelectata, so the value found at
     * construction is kept here and put back by doBack.
     */
    String dataSelectataTemp = "";
    /**
     * Assigned only inside main-thread Runnables, so the chart and its formatters never see a
     * half-filled result.
     */
    CSVWrapper csvCuDate;
    /**
     * Created on the first successful position lookup and then reused for later lookups.
     */
    public LupaMap map;

    /**
     * Callers pass the report list as a CSV whose table 0 rows carry at least the "id" and
     * "NumeRaport" fields, which the automatic opening below reads.
     */
    public lupa_grafice(Context context,
                         AttributeSet attrs,
                         Runnable codDeExecutatLaOk,
                         Runnable codDeExecutatLaCancel,
                         CSV listaDiverse,
                         String numeCampCuValoareDinTabel,
                        int undeSunt,
                        int idMasina) {

        // The layout must be inflated before incarcaUI runs, since every findViewById there
        // searches the views added by this inflate.
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_grafice, this);

        // Wrap-content params for this panel.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setLayoutParams(lp);

        // Stored before incarcaUI so the listeners it creates can already reach these values.
        this.codDeExecutatLaOk = codDeExecutatLaOk;
        this.codDeExecutatLaCancel = codDeExecutatLaCancel;
        this.undeSunt = undeSunt;
        this.idMasina = idMasina;

        //incaraca controalele
        incarcaUI();

        //incaraca traducerile
        incarcaTraduceri();

        //daca exista dark mode, seteaza culorile corespunzator
        darkMode();

        //initializeaza adaptorul listei cu grafice
        this.adaptorLista = new lupa_grafice_adaptor(listaDiverse, numeCampCuValoareDinTabel,this);

        //leaga adaptorul listei de lista
        listaCuDiverse.setAdapter(this.adaptorLista);
        // Forces the ListView to draw the rows of the new adapter at once.
        adaptorLista.notifyDataSetChanged();

        //intercepteaza actiunea de selectare element din lista
        listaCuDiverse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A tap copies the row's id and text into txtIdCamp and txtValoareCamp, which
            // aflaDateleDePeServer reads when the Ok button is pressed.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                txtIdCamp.setText(
                        String.valueOf(
                                adaptorLista.getItemId(i)));
                txtValoareCamp.setText(
                        adaptorLista.getItem(i).toString()
                );

                //normalizeaza fundalul itemurilor listei
                int itemIndex = ultimulIdSelectat;
                // Skipped when nothing was highlighted before, i.e. while ultimulIdSelectat is
                // still -1.
                if (itemIndex != -1) {
                    // Every row view currently on screen is passed to setBackgroundNormal together
                    // with the previous position, since ListView reuses row views and the old
                    // highlight may sit on any of them.
                    for (int j = 0; j < listaCuDiverse.getChildCount(); j++) {
                        adaptorLista.setBackgroundNormal(itemIndex,listaCuDiverse.getChildAt(j));
                    }
                }

                //retine care este id-ul care a fost selectat
                ultimulIdSelectat = i;
                //schimba fundalul elementului selectat
                adaptorLista.setBackground(i,view);
            }
        });

        //retine valoarea initiala a datei, ca sa fie restaurata la inchidere
        dataSelectataTemp = dateDeSesiune.dataSelectata;

        // Both modes start with a single-day range covering the whole day, 00:00 to 23:59.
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

        //starea initiala: lista de rapoarte vizibila, panoul cu grafice ascuns
        lblTitluGrafic.setText("");
        // Same visibility set that afiseazaSauAscundePanoulCuGrafice(false, "") produces, applied
        // here before any chart exists.
        pnlGrafice.setVisibility(View.GONE);
        pnlListaRaporte.setVisibility(View.VISIBLE);
        buttonSelecteazaAltGrafic.setVisibility(View.GONE);
        buttonOk.setVisibility(View.VISIBLE);
        buttonHarta.setVisibility(View.GONE);
        pnlMap.setVisibility(View.GONE);

        //deschide automat primul raport din lista, daca exista
        if (listaDiverse.getNrLiniiDinTable(0) > 0) {
            // Integer.valueOf throws NumberFormatException if the first row's id is not an
            // integer, which would stop the constructor.
            int idRaportAutomat = Integer.valueOf(listaDiverse.getDataAtTableLineColumn(0, 0, "id"));
            String numeRaportAutomat = listaDiverse.getDataAtTableLineColumn(0, 0, "NumeRaport");
            //simulam ca trebuie sa deschidem manual raportul respectiv
            ultimulIdSelectat = 0;
            // Fills the same fields a user tap would fill, so the checks in aflaDateleDePeServer
            // pass for this report.
            txtIdCamp.setText(String.valueOf(idRaportAutomat));
            txtValoareCamp.setText(numeRaportAutomat);
            // The chart panel is shown before the data arrives; if the request fails, the failure
            // branch of aflaDateleDePeServer returns to the list.
            pnlGrafice.setVisibility(View.VISIBLE);
            pnlListaRaporte.setVisibility(View.GONE);
            buttonSelecteazaAltGrafic.setVisibility(View.VISIBLE);
            buttonOk.setVisibility(View.GONE);
            //si ne-apucam sa aflam datele de pe server
            aflaDateleDePeServer();
        }
    }

    /**
     * Must run after the inflate in the constructor and before incarcaTraduceri and darkMode,
     * which use the fields assigned here.
     */
    public void incarcaUI() {
        listaCuDiverse = (ListView) findViewById(R.id.lupa_lista_marci_masini);
        buttonOk = (Button) findViewById(R.id.lupa_select_data_btn_ok);
        buttonCancel = (Button) findViewById(R.id.lupa_select_data_btn_cancel);
        buttonSelecteazaAltGrafic = (Button) findViewById(R.id.lupa_select_data_btn_altGrafic);
        buttonHarta = (Button) findViewById(R.id.lupa_select_data_btn_harta);
        pnlPrincipal = (RelativeLayout) findViewById(R.id.pnlPrincipal);
        pnlIntroducereValori = (RelativeLayout) findViewById(R.id.lupa_layout_texte);
        txtValoareCamp = (EditText) findViewById(R.id.txtValoareCamp);
        txtIdCamp = (EditText) findViewById(R.id.txtIdCamp);
        pnlGrafice = (RelativeLayout) findViewById(R.id.lupa_layout_grafic);
        pnlListaRaporte = (RelativeLayout) findViewById(R.id.lupa_layout_rapoarte);
        pnlChart = (RelativeLayout) findViewById(R.id.pnlChart);
        pnlMap = (RelativeLayout) findViewById(R.id.lupa_layout_map);
        pnlDarkPentruHarta = (RelativeLayout) findViewById(R.id.pnlDarkPentruHarta);
        pnlButoaneJos = (RelativeLayout) findViewById(R.id.lupa_layout_jos);
        lblDela = (TextView) findViewById(R.id.lblDeLa);
        lblPanala = (TextView) findViewById(R.id.lblPanaLa);
        txtDataDeLa = (TextView) findViewById(R.id.txtDataDeLa);
        txtOraDeLa = (TextView) findViewById(R.id.txtOraDeLa);
        txtDataPanaLa = (TextView) findViewById(R.id.txtDataPanaLa);
        txtOraPanaLa = (TextView) findViewById(R.id.txtOraPanaLa);
        lblTitluGrafic = (TextView) findViewById(R.id.lblTitluGrafic);
        lblExplicatieMasina = (TextView) findViewById(R.id.lupa_detalii_masina);

        // The four range fields each get their own copy of this tap handler: it returns false so
        // the event is not consumed, and opens a picker only when the finger lifts close to where
        // it went down.
        txtDataDeLa.setOnTouchListener(new View.OnTouchListener() {
            private float startX, startY;
            // Allowed movement in pixels between down and up on each axis for the gesture to still
            // count as a tap.
            private int CLICK_ACTION_THRESHHOLD = 200;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // The start point is kept in the listener's own fields so the matching
                        // ACTION_UP can compare against it.
                        startX = motionEvent.getX();
                        startY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = motionEvent.getX();
                        float endY = motionEvent.getY();
                        // Example: down at (10, 10) and up at (150, 260) gives differences 140 and
                        // 250; 250 is over 200, so no picker opens.
                        if (isAClick(startX, endX, startY, endY)) {
                            Modul.inchideTastatura(Modul.parinte, view);

                            // Runs when the picker confirms: the picker leaves its choice in
                            // dateDeSesiune.dataSelectata, which is copied into the field, and the
                            // chart is refetched only if it is currently shown.
                            Runnable runnableSelectareData = new Runnable() {

                                @Override
                                public void run() {
                                    txtDataDeLa.setText(dateDeSesiune.dataSelectata);
                                    if (pnlGrafice.getVisibility() == View.VISIBLE) {
                                        aflaDateleDePeServer();
                                    }
                                }};
                        // Passed as the picker's second callback, which does nothing here.
                        Runnable doNothingRunnable = new Runnable() {@Override public void run() {}};
                        // Third picker callback; it empties the field.
                        Runnable backupValoareRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    txtDataDeLa.setText("");
                                }};

                        // Seeds the shared session date so the picker opens on the field's current
                        // value, or on the date given by reseteazaData when the field is empty.
                        if (txtDataDeLa.getText().toString().length() == 0) {
                            dateDeSesiune.reseteazaData();
                        } else {
                            dateDeSesiune.dataSelectata = txtDataDeLa.getText().toString();
                        }
                        // The picker is added on top of the parent's container rather than inside
                        // this panel.
                        lupaSpinnerPicker pickerDePus = new lupaSpinnerPicker(Modul.parinte.getBaseContext(),
                                null,
                                runnableSelectareData,
                                doNothingRunnable,
                                backupValoareRunnable,
                                false);
                        Modul.parinte.getContainer().addView(pickerDePus);

                        }
                        break;
                }
                return false;
            }
            // The bound is inclusive: a move of exactly 200 pixels on both axes still counts as a
            // tap.
            private boolean isAClick(float startX, float endX, float startY, float endY) {
                float differenceX = Math.abs(startX - endX);
                float differenceY = Math.abs(startY - endY);
                if (differenceX > CLICK_ACTION_THRESHHOLD || differenceY > CLICK_ACTION_THRESHHOLD) {
                    return false;
                }
                return true;
            }
        });

        // Same tap handling as the start-date field, but with the time picker and
        // dateDeSesiune.timpulSelectat as the value passed in and out.
        txtOraDeLa.setOnTouchListener(new View.OnTouchListener() {
            private float startX, startY;
            private int CLICK_ACTION_THRESHHOLD = 200;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        startX = motionEvent.getX();
                        startY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = motionEvent.getX();
                        float endY = motionEvent.getY();
                        if (isAClick(startX, endX, startY, endY)) {
                            Modul.inchideTastatura(Modul.parinte, view);

                            Runnable runnableSelectareData = new Runnable() {

                                @Override
                                public void run() {
                                    txtOraDeLa.setText(dateDeSesiune.timpulSelectat);
                                    if (pnlGrafice.getVisibility() == View.VISIBLE) {
                                        aflaDateleDePeServer();
                                    }
                                }};
                            Runnable doNothingRunnable = new Runnable() {@Override public void run() {}};
                            Runnable backupValoareRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    txtOraDeLa.setText("");
                                }};

                            // An empty field opens the time picker on the current hour and minute.
                            if (txtOraDeLa.getText().toString().length() == 0) {
                                dateDeSesiune.timpulSelectat = dateDeSesiune.currentTimeInHourAndMinute();
                            } else {
                                dateDeSesiune.timpulSelectat = txtOraDeLa.getText().toString();
                            }
                            lupa_select_ora_nou pickerDePus = new lupa_select_ora_nou(Modul.parinte.getBaseContext(),
                                    null,
                                    runnableSelectareData,
                                    doNothingRunnable,
                                    backupValoareRunnable,
                                    false);
                            Modul.parinte.getContainer().addView(pickerDePus);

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

        // Handler for the end date; it shares dateDeSesiune.dataSelectata with the start-date
        // field, so each picker run overwrites the value left by the other.
        txtDataPanaLa.setOnTouchListener(new View.OnTouchListener() {
            private float startX, startY;
            private int CLICK_ACTION_THRESHHOLD = 200;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        startX = motionEvent.getX();
                        startY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = motionEvent.getX();
                        float endY = motionEvent.getY();
                        if (isAClick(startX, endX, startY, endY)) {
                            Modul.inchideTastatura(Modul.parinte, view);

                            Runnable runnableSelectareData = new Runnable() {

                                @Override
                                public void run() {
                                    txtDataPanaLa.setText(dateDeSesiune.dataSelectata);
                                    if (pnlGrafice.getVisibility() == View.VISIBLE) {
                                        aflaDateleDePeServer();
                                    }
                                }};
                            Runnable doNothingRunnable = new Runnable() {@Override public void run() {}};
                            Runnable backupValoareRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    txtDataPanaLa.setText("");
                                }};

                            if (txtDataPanaLa.getText().toString().length() == 0) {
                                dateDeSesiune.reseteazaData();
                            } else {
                                dateDeSesiune.dataSelectata = txtDataPanaLa.getText().toString();
                            }
                            lupaSpinnerPicker pickerDePus = new lupaSpinnerPicker(Modul.parinte.getBaseContext(),
                                    null,
                                    runnableSelectareData,
                                    doNothingRunnable,
                                    backupValoareRunnable,
                                    false);
                            Modul.parinte.getContainer().addView(pickerDePus);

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

        // Handler for the end time, mirroring the start-time field.
        txtOraPanaLa.setOnTouchListener(new View.OnTouchListener() {
            private float startX, startY;
            private int CLICK_ACTION_THRESHHOLD = 200;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        startX = motionEvent.getX();
                        startY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = motionEvent.getX();
                        float endY = motionEvent.getY();
                        if (isAClick(startX, endX, startY, endY)) {
                            Modul.inchideTastatura(Modul.parinte, view);

                            Runnable runnableSelectareData = new Runnable() {

                                @Override
                                public void run() {
                                    txtOraPanaLa.setText(dateDeSesiune.timpulSelectat);
                                    if (pnlGrafice.getVisibility() == View.VISIBLE) {
                                        aflaDateleDePeServer();
                                    }
                                }};
                            Runnable doNothingRunnable = new Runnable() {@Override public void run() {}};
                            Runnable backupValoareRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    txtOraPanaLa.setText("");
                                }};

                            if (txtOraPanaLa.getText().toString().length() == 0) {
                                dateDeSesiune.timpulSelectat = dateDeSesiune.currentTimeInHourAndMinute();
                            } else {
                                dateDeSesiune.timpulSelectat = txtOraPanaLa.getText().toString();
                            }
                            lupa_select_ora_nou pickerDePus = new lupa_select_ora_nou(Modul.parinte.getBaseContext(),
                                    null,
                                    runnableSelectareData,
                                    doNothingRunnable,
                                    backupValoareRunnable,
                                    false);
                            Modul.parinte.getContainer().addView(pickerDePus);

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

        // Ok fetches the report currently held in txtIdCamp and txtValoareCamp.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aflaDateleDePeServer();
            }
        });

        // Cancel goes through dismiss, which first closes the map if it is open.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Returns to the report list without clearing the current selection or csvCuDate.
        buttonSelecteazaAltGrafic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                afiseazaSauAscundePanoulCuGrafice(false, "");
            }
        });

        // Only visible after a chart value was tapped, see onValueSelected.
        buttonHarta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aflaPozitiaDePeServer();
            }
        });

        // Tapping the empty background only hides the soft keyboard.
        View.OnClickListener fundalOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Modul.inchideTastatura(Modul.parinte, lupa_grafice.this);
            }
        };

        pnlPrincipal.setOnClickListener(fundalOnClickListener);

        //impiedica propagarea click-urilor catre controalele de sub fereastra
        getChildAt(0).setClickable(true);
    }

    /**
     * Two checks must pass before any request: the escaped report text must be non-empty and the
     * report id must be non-zero; each failure shows the alert with translation 2063 and sends
     * nothing.
     */
    public void aflaDateleDePeServer() {
        // The escaped, trimmed text is written back into the field, so later reads and the session
        // value use the escaped form.
        txtValoareCamp.setText(Modul.escapeSQL(txtValoareCamp.getText().toString().trim()));
        // Example: a field holding only spaces trims to "" and stops here.
        if (txtValoareCamp.getText().toString().trim().equalsIgnoreCase("")) {
            Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(2063));
            return;
        }

        // Validari la nivel frontend
        if (txtIdCamp.getText().toString().length() == 0) {
            // An empty id field becomes 0, which the check below then rejects.
            dateDeSesiune.idTextSelectat = 0;
        } else {
            // Integer.valueOf throws NumberFormatException if the id field holds anything other
            // than an integer.
            dateDeSesiune.idTextSelectat = Integer.valueOf(txtIdCamp.getText().toString());
        }
        dateDeSesiune.textSelectat = txtValoareCamp.getText().toString().trim();

        // Second check, for a text chosen without an id, or an id field that parses to 0.
        if (dateDeSesiune.idTextSelectat == 0) {
            Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(2063));
            return;
        }

        idGraficSelectat = dateDeSesiune.idTextSelectat;

        // The progress overlay shown here is hidden by both main-thread branches below.
        Modul.arataHUD(Modul.parinte, false, null, true, true, "");
        // The network call runs off the main thread; the four range fields are read inside the
        // worker when it builds the request.
        Thread thread = new Thread(new Runnable() {
            public void run() {

                // A fresh wrapper on each request, so an old result never mixes with the new one. It
                // replaces csvCuDate on the main thread, where the shown chart reads it.
                final CSVWrapper csvNou = new CSVWrapper();
                // Returns true on success and fills csvNou; the chart settings in dateDeSesiune
                // that the renderers read are not touched anywhere in this code.
                if (WebFunctions.vizualizareGrafic(
                        undeSunt,
                        idMasina,
                        dateDeSesiune.idTextSelectat,
                        dateDeSesiune.textSelectat,
                        txtDataDeLa.getText().toString(),
                        txtDataPanaLa.getText().toString(),
                        txtOraDeLa.getText().toString(),
                        txtOraPanaLa.getText().toString(),
                        csvNou)) {

                    //intoarcerea pe UITread
                    Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                    // UI work must run on the main thread, so the result is posted to a Handler
                    // bound to the main looper.
                    handler.post(new Runnable() {
                        public void run() {
                            // Replaced before the chart is drawn, because the renderer and its
                            // axis formatter read csvCuDate.
                            csvCuDate = csvNou;
                            Modul.ascundeHUD();
                            afiseazaSauAscundePanoulCuGrafice(true, dateDeSesiune.textSelectat);
                        }
                    });

                } else {
                    //intoarcerea pe UITread
                    Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                    // On failure the new, possibly empty, wrapper still replaces the old data and
                    // the view returns to the report list.
                    handler.post(new Runnable() {
                        public void run() {
                            csvCuDate = csvNou;
                            // Hides the chart panel, so a failed refetch from a range picker also
                            // leaves the chart view.
                            afiseazaSauAscundePanoulCuGrafice(false, "");
                            Modul.ascundeHUD();
                        }
                    });
                }
            }
        });
        // The worker is not kept; a second request started before this one ends runs in parallel,
        // and whichever posts last sets csvCuDate.
        thread.start();

    }
    /**
     * Texts come from the translation table by numeric id; labels not set here keep the texts from
     * the layout.
     */
    public void incarcaTraduceri() {
        buttonSelecteazaAltGrafic.setText(Traducere.traduTextulCuIDul(2064));
        buttonOk.setText(Traducere.traduTextulCuIDul(2062));
        buttonCancel.setText(Traducere.traduTextulCuIDul(1060));
        lblDela.setText(Traducere.traduTextulCuIDul(2093));
        buttonHarta.setText(Traducere.traduTextulCuIDul(2094));
    }

    /**
     * Common close path for dismiss; the order is keyboard, restore the shared session date,
     * detach the view, then the server log entry.
     */
    public void doBack() {

        //ascunde tastatura
        Modul.inchideTastatura(getContext(), this);
        // Puts back the session date that the date pickers may have overwritten while this window
        // was open.
        dateDeSesiune.dataSelectata = dataSelectataTemp;

        // In mode 1 the parent hides this view through setListaMasiniView; otherwise the view
        // removes itself, which assumes its parent is a RelativeLayout and throws
        // ClassCastException if not.
        if (undeSunt == 1) { //ne aflam sub listaMeniuSup
            Modul.parinte.setListaMasiniView(false,true);
        } else { //altfel eliminam fereastra din parinte
            ((RelativeLayout) getParent()).removeView(lupa_grafice.this);
        }
        //scrie in log pe server
        WebFunctions.scrieInLogPeServer("Inchidere fereastra Lista cu Grafice");

    }

    /**
     * Two-level back: with the map open, only the map closes and the chart buttons return;
     * otherwise the cancel callback runs and the window closes.
     */
    public void dismiss() {

        //in mod normal, buttonCancel ar inchide toata fereastra
        //dar daca apasam pe buttonCancel dupa ce ne-am uitat pe harta
        //vrem sa se reintoarca la afisarea graficului

        if (pnlMap.getVisibility() == View.VISIBLE) {
            // Hides the dark overlay as well, since aflaPozitiaDePeServer shows it together with
            // the map in dark mode 1.
            pnlMap.setVisibility(View.GONE);
            buttonHarta.setVisibility(View.VISIBLE);
            buttonSelecteazaAltGrafic.setVisibility(View.VISIBLE);
            pnlDarkPentruHarta.setVisibility(View.GONE);
            return;
        }

        // The callback runs before doBack, so it still sees the window attached and the session
        // date not yet restored.
        if (codDeExecutatLaCancel != null) codDeExecutatLaCancel.run();

        doBack();

    }

    /**
     * true shows the chart panel titled denumireGrafic and builds a fresh chart from csvCuDate;
     * false returns to the report list. Both cases hide the map button, since a highlighted value
     * is no longer valid.
     */
    public void afiseazaSauAscundePanoulCuGrafice(boolean inchizandu, String denumireGrafic) {

        //pentru orice varianta ascundem butonul de harta
        buttonHarta.setVisibility(View.GONE);

        // The list state set here is the same set the constructor applies at start.
        if (!inchizandu) {
            pnlGrafice.setVisibility(View.GONE);
            pnlListaRaporte.setVisibility(View.VISIBLE);
            buttonSelecteazaAltGrafic.setVisibility(View.GONE);
            buttonOk.setVisibility(View.VISIBLE);
            lblTitluGrafic.setText("");
        } else {
            // Panel visibilities are set before the chart is built, so a renderer that fails can
            // call this method again with false to undo them.
            pnlGrafice.setVisibility(View.VISIBLE);
            pnlListaRaporte.setVisibility(View.GONE);
            buttonSelecteazaAltGrafic.setVisibility(View.VISIBLE);
            buttonOk.setVisibility(View.GONE);
            lblTitluGrafic.setText(denumireGrafic);

            //sterge tot ce exista in pnlChart daca exista
            pnlChart.removeAllViews();
            // Listeners are detached and both fields cleared, so at most one of chartBar and
            // chartLine refers to a chart after the switch below.
            if (chartBar != null) chartBar.setOnChartValueSelectedListener(null);
            if (chartLine != null) chartLine.setOnChartValueSelectedListener(null);
            chartBar = null;
            chartLine = null;

            // The type comes from dateDeSesiune.grafice_tipRaport, which this class reads but
            // never sets.
            switch (dateDeSesiune.grafice_tipRaport) {
                case 1: //Chart Bar
                    randeazaGraficul_ChartBar(denumireGrafic);
                    break;
                case 2: //Chart Line
                    randeazaGraficul_ChartLine(denumireGrafic);
                    break;
                // Any other type value goes back to the list, shows a toast and logs the value to
                // the server.
                default:
                    pnlGrafice.setVisibility(View.GONE);
                    pnlListaRaporte.setVisibility(View.VISIBLE);
                    buttonSelecteazaAltGrafic.setVisibility(View.GONE);
                    buttonOk.setVisibility(View.VISIBLE);
                    lblTitluGrafic.setText("");
                    Toast.makeText(Modul.parinte, "Ne pare rau, dar modelul graficului selectat nu este implementat.", Toast.LENGTH_LONG).show();
                    WebFunctions.scrieInLogPeServer("EROARE: modelul graficului selectat nu este implementat, grafice_tipGrafic = " + dateDeSesiune.grafice_tipRaport + " , functia afiseazaSauAscundePanoulCuGrafice()");
            }

        }
    }

    /**
     * Both stay null until a renderer runs; the line chart's fill formatter reads chartLine when
     * the chart draws.
     */
    BarChart chartBar;
    LineChart chartLine;

    /**
     * Builds a bar chart from table 0 of csvCuDate, one bar per row with x equal to the row
     * number. Any exception, such as a value field that does not parse as a float, sends the view
     * back to the list with a toast and a server log entry.
     */
    public void randeazaGraficul_ChartBar(final String denumireGrafic) {

    try {

        //Construiesc graficul
        int culoareText = Color.DKGRAY;
        // Dark mode 1 uses white axis text; every other mode keeps dark gray.
        if (Modul.tipDarkMode == 0) {
            ; //culoarea implicita
        } else if (Modul.tipDarkMode == 1) {
            culoareText = Color.WHITE;
        }

        // A new chart is made on every call and placed inside pnlChart, which
        // afiseazaSauAscundePanoulCuGrafice emptied just before.
        chartBar = new BarChart(Modul.parinte);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, // Width
                ViewGroup.LayoutParams.MATCH_PARENT  // Height
        );
        chartBar.setLayoutParams(lp);
        pnlChart.addView(chartBar);

        // OnChartValueSelected Listener
        chartBar.setOnChartValueSelectedListener(this);

        // The custom no-data text is set only for language 0; other languages keep the chart
        // library's default text.
        if (Modul.limbaCurenta == 0) chartBar.setNoDataText("Nu există date disponibile în perioada selectată.");

        // dezactiveaza textul de descriere
        chartBar.getDescription().setEnabled(false);
        // The library stops drawing the values above the bars once more entries than this are
        // visible at once, for example when zoomed out.
        chartBar.setMaxVisibleValueCount(60);

        // zoom simultan pe ambele axe
        chartBar.setPinchZoom(true);

        // fara umbre pentru bare
        chartBar.setDrawBarShadow(false);
        chartBar.setDrawGridBackground(false);

        XAxis xAxis = chartBar.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(culoareText);
        // With granularity 1 the labels sit on whole x values only, which are the row numbers the
        // formatter looks up.
        xAxis.setGranularity(1f); // interval minim de 1 intre etichete
        xAxis.setLabelCount(20);
        // Angle in degrees, taken from the session chart settings.
        xAxis.setLabelRotationAngle(dateDeSesiune.grafice_rotesteEticheteleDeJosInGrade);

        // modifica formatarea textului de pe axa de jos
        xAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                // x is a row number in table 0, so its label is taken from that row; anything past
                // the last row gives "". Example: with 5 rows, value 5 gives 5+1 > 5 and returns
                // "".
                try {
                    if (csvCuDate.csv.getNrLiniiDinTable(0) > 0) {
                        if (((int) value) + 1 > csvCuDate.csv.getNrLiniiDinTable(0)) return "";
                        // One label field gives that field's text; two give field1 + "." + field2;
                        // any other count shows the raw x value as text.
                        switch (dateDeSesiune.grafice_cateCampuriAfiseazaInEtichete) {
                            case 1: return csvCuDate.csv.getDataAtTableLineColumn(0, (int)value, dateDeSesiune.grafice_numeCamp1);
                            case 2: return csvCuDate.csv.getDataAtTableLineColumn(0, (int)value, dateDeSesiune.grafice_numeCamp1) + "." + csvCuDate.csv.getDataAtTableLineColumn(0, (int)value, dateDeSesiune.grafice_numeCamp2);
                            default: return String.valueOf(value); //valoarea intreaga
                        }
                    } else {
                        return "";
                    }
                } catch (Exception e) {
                    return "";
                }
            }
        });


        // Both y axes stay enabled and only get the chosen text color.
        YAxis leftAxis = chartBar.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(culoareText);

        YAxis rightAxis = chartBar.getAxisRight();
        rightAxis.setTextColor(culoareText);

        //creez pastila tip balon care apare deasupra fiecarui punct
        MyMarkerView mv = new MyMarkerView (Modul.parinte, R.layout.custom_marker_view);
        // Linking the marker to the chart keeps the tooltip inside the chart's bounds.
        mv.setChartView(chartBar); // For bounds control
        chartBar.setMarker(mv); // Set the marker to the chart

        //ascunde legenda
        Legend l = chartBar.getLegend();
        // The legend is hidden because the single data set is created with an empty label.
        l.setEnabled(false);

        //sterge tot ce e in grafic
        chartBar.clear();

        // Animeaza graficul
        chartBar.animateY(500);


        //extrag datele
        if (csvCuDate.csv.getNrLiniiDinTable(0) != 0) {

            // With no rows, no data is set and the chart shows its no-data text.
            ArrayList<BarEntry> values = new ArrayList<>();

            for (int i = 0; i < csvCuDate.csv.getNrLiniiDinTable(0); i++) {
                // Example: row 3 with value field "12.5" becomes a bar at x 3, height 12.5.
                // Float.valueOf throws on an empty or non-numeric value, which ends in the catch
                // below.
                values.add(new BarEntry(i,Float.valueOf(csvCuDate.csv.getDataAtTableLineColumn(0, i,dateDeSesiune.grafice_numeCampValoareAfisata))));
            }
            BarDataSet set1;

            // After the clear() call above this chart holds no data, so the new data set is built
            // in the else branch.
            if (chartBar.getData() != null && chartBar.getData().getDataSetCount() > 0) {
                set1 = (BarDataSet) chartBar.getData().getDataSetByIndex(0);
                set1.setValues(values);
                chartBar.getData().notifyDataChanged();
                chartBar.notifyDataSetChanged();

            } else {
                //setez datele graficului
                set1 = new BarDataSet(values, "");

                // Six library palettes are appended into one list; the data set takes bar colors
                // from it in entry order and starts over when the list runs out.
                ArrayList<Integer> colors = new ArrayList<>();
                for (int c : ColorTemplate.VORDIPLOM_COLORS) colors.add(c);
                for (int c : ColorTemplate.JOYFUL_COLORS) colors.add(c);
                for (int c : ColorTemplate.COLORFUL_COLORS) colors.add(c);
                for (int c : ColorTemplate.LIBERTY_COLORS) colors.add(c);
                for (int c : ColorTemplate.PASTEL_COLORS) colors.add(c);
                for (int c : ColorTemplate.MATERIAL_COLORS) colors.add(c);
                set1.setColors(colors);

                // The value label above each bar is blue in every dark-mode setting.
                set1.setDrawValues(true); //afisez textul cu valoarea deasupra BARei

                //seteaza culoarea textul de deasupra BARei
                set1.setValueTextColor(Color.BLUE);

                //seteaza dimensiunea textului afisat deasupra BARelor
                set1.setValueTextSize(8);

                //seteaza formatarea numerelor de deasupra barelor de grafic
                switch (dateDeSesiune.grafice_cateZecimaleAfisamLaValoare) {
                    // 1 or 2 decimals when the session setting asks for them; any other value
                    // gives whole numbers.
                    case 1:
                        set1.setValueFormatter(new formatareCuUnaZecimale());
                        break;
                    case 2:
                        set1.setValueFormatter(new formatareCuDouaZecimale());
                        break;
                    default:
                        set1.setValueFormatter(new formatareCuZeroZecimale());
                }

               //add datele din set in dataSet
                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);

                //aduna la grafic toate datele care exista in dataSet
                BarData data = new BarData(dataSets);

                // Fit-bars widens the x range by half a bar at each end, so the first and last
                // bars are not cut in half.
                chartBar.setFitBars(true);
                chartBar.setData(data);
            }
        }
        //redeseneaza graficul
        chartBar.invalidate();

        } catch (Exception e) {
        // Reached for any exception in the block; the log line includes the chart title and
        // idGraficSelectat.
        afiseazaSauAscundePanoulCuGrafice(false, "");
        Toast.makeText(Modul.parinte, "Ne pare rau, dar graficul selectat nu poate fi afisat datorita unei erori neprevazute.", Toast.LENGTH_LONG).show();
        WebFunctions.scrieInLogPeServer("EROARE: la graficul " + denumireGrafic + " cu id-ul " + idGraficSelectat + ", exceptie: " + e.toString() + ", functia randeazaGraficul_ChartBar()");
    }
    }

    /**
     * Builds a line chart where table 0, row 0 of csvCuDate holds settings (limit lines, tooltip
     * text, row count and width) and each later table with rows becomes one line. X labels come
     * from table 1, so every line is indexed by row number against the rows of table 1.
     */
    public void randeazaGraficul_ChartLine(final String denumireGrafic) {

    try {
        //Construiesc graficul
        int culoareText = Color.DKGRAY;
        // Same text color choice as the bar chart.
        if (Modul.tipDarkMode == 0) {
            ; //culoarea implicita
        } else if (Modul.tipDarkMode == 1) {
            culoareText = Color.WHITE;
        }

        chartLine = new LineChart(Modul.parinte);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, // Width
                ViewGroup.LayoutParams.MATCH_PARENT  // Height
        );
        // Full-size chart inside pnlChart, which was emptied by afiseazaSauAscundePanoulCuGrafice.
        chartLine.setLayoutParams(lp);
        pnlChart.addView(chartLine);

        //spatiu suplimentar sub grafic
        chartLine.setExtraBottomOffset(2f);

        // OnChartValueSelected Listener
        chartLine.setOnChartValueSelectedListener(this);

        // The custom no-data text is set only for language 0.
        if (Modul.limbaCurenta == 0) chartLine.setNoDataText("Nu există date disponibile în perioada selectată.");

        // dezactiveaza textul de descriere
        chartLine.getDescription().setEnabled(false);
        chartLine.setMaxVisibleValueCount(60);

        // zoom simultan pe ambele axe, fara zoom la dublu tap
        chartLine.setPinchZoom(true);
        // Pinch zoom stays on while double-tap zoom is off.
        chartLine.setDoubleTapToZoomEnabled(false);

        // fara fundal de grila
        chartLine.setDrawGridBackground(false);

        chartLine.setTouchEnabled(true);

        // enable dragging (moving the chart with finger) for the chart (this does not affect scaling)
        chartLine.setDragEnabled(true);
        // permite scalarea graficului
        chartLine.setScaleEnabled(true);

        XAxis xAxis = chartLine.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(culoareText);
        // Labels fall on whole x values, i.e. row numbers of table 1.
        xAxis.setGranularity(1f); // interval minim de 1 intre etichete
        xAxis.setLabelCount(20);
        // Angle in degrees from the session settings.
        xAxis.setLabelRotationAngle(dateDeSesiune.grafice_rotesteEticheteleDeJosInGrade);

        // modifica formatarea textului de pe axa de jos
        xAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                // Looks up labels in table 1, since table 0 holds only settings; rows past the end
                // give "".
                try {
                    if (csvCuDate.csv.getNrLiniiDinTable(1) > 0) {
                        if (((int) value) + 1 > csvCuDate.csv.getNrLiniiDinTable(1)) return "";
                        // Same label rules as the bar chart: one field, two fields joined by ".",
                        // or the raw x value.
                        switch (dateDeSesiune.grafice_cateCampuriAfiseazaInEtichete) {
                            case 1: return csvCuDate.csv.getDataAtTableLineColumn(1, (int)value, dateDeSesiune.grafice_numeCamp1);
                            case 2: return csvCuDate.csv.getDataAtTableLineColumn(1, (int)value, dateDeSesiune.grafice_numeCamp1) + "." + csvCuDate.csv.getDataAtTableLineColumn(1, (int)value, dateDeSesiune.grafice_numeCamp2);
                            default: return String.valueOf(value); //valoarea intreaga
                        }
                    } else {
                        return "";
                    }
                } catch (Exception e) {
                    return "";
                }
            }
        });


        // The limit lines below are added to this left axis.
        YAxis leftAxis = chartLine.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(culoareText);

        YAxis rightAxis = chartLine.getAxisRight();
        rightAxis.setTextColor(culoareText);


        //adauga o linie pe grafic care marcheaza ceva important, si se numeste "LimitLine"
        float ll1 = Float.valueOf(csvCuDate.csv.getDataAtTableLineColumn(0, 0, "ValoareLimitaSuperioaraGrafic"));
        // A limit of 0 means no line; a missing or non-numeric value makes Float.valueOf throw,
        // which ends in the catch at the bottom of the method.
        if (ll1 != 0)
        {
            // The line's label is the text field stored next to its value in table 0, row 0.
            LimitLine ll = new LimitLine(ll1, csvCuDate.csv.getDataAtTableLineColumn(0, 0, "TextLimitaSuperioaraGrafic"));
            ll.setLineWidth(2f);
            // Dashes of 10 drawn, 10 skipped, with no phase shift.
            ll.enableDashedLine(10, 10, 0);
            ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            ll.setTextSize(10f);
            ll.setTextColor(culoareText);

            leftAxis.addLimitLine(ll);
        };

        float ll2 = Float.valueOf(csvCuDate.csv.getDataAtTableLineColumn(0, 0, "ValoareLimitaSuperioaraGrafic2"));
        // The second limit line follows the same rules and is cyan, the color used for every line
        // after the first.
        if (ll2 != 0) {
            LimitLine ll22 = new LimitLine(ll2, csvCuDate.csv.getDataAtTableLineColumn(0, 0, "TextLimitaSuperioaraGrafic2"));
            ll22.setLineWidth(2f);
            ll22.enableDashedLine(10, 10, 0);
            ll22.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            ll22.setTextSize(10f);
            ll22.setTextColor(Color.CYAN);

            leftAxis.addLimitLine(ll22);
        };




        // Animeaza graficul
        chartLine.animateY(500);

        //creez pastila tip balon care apare deasupra fiecarui punct
        MyMarkerViewCustomizat mv =
                new MyMarkerViewCustomizat (Modul.parinte, R.layout.custom_marker_view,
                        dateDeSesiune.grafice_cateZecimaleAfisamLaValoare,
                        csvCuDate.csv,
                        csvCuDate.csv.getDataAtTableLineColumn(0, 0, "TextTooltipValoare"),
                        dateDeSesiune.grafice_numeCamp1,
                        Integer.valueOf(csvCuDate.csv.getDataAtTableLineColumn(0, 0, "NrRanduriTooltip")) ,
                        Integer.valueOf(csvCuDate.csv.getDataAtTableLineColumn(0, 0, "LatimeTooltip")),
                        1);
        // The tooltip reads the whole CSV plus the text, row count and width parsed from table 0,
        // row 0; Integer.valueOf throws if those fields are not integers.
        mv.setChartView(chartLine); // For bounds control
        chartLine.setMarker(mv); // Set the marker to the chart
        //ascunde legenda
        Legend l = chartLine.getLegend();
        // The legend is hidden; the data sets below are created with empty labels.
        l.setEnabled(false);

        //sterge tot ce e in grafic
        chartLine.clear();

        //extrag datele
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        // in caz ca am mai multe grafice suprapuse pe acelasi grafic
        // o luam de la 1 pentru ca 0 este primul set de date si contine informatiile de tooltip
        for (int g = 1; g < csvCuDate.csv.getNrTabele(); g++) {

            // Tables with no rows add no data set.
            if (csvCuDate.csv.getNrLiniiDinTable(g) != 0) {

                ArrayList<Entry> values = new ArrayList<Entry>();
                // Both bounds start at 0, so the computed range includes 0. Example: values from
                // 40 to 90 give minim 0 and maxim 90.
                float minim = 0, maxim = 0;
                for (int i = 0; i < csvCuDate.csv.getNrLiniiDinTable(g); i++) {
                    float valoare = Float.valueOf(csvCuDate.csv.getDataAtTableLineColumn(g, i, dateDeSesiune.grafice_numeCampValoareAfisata));
                    values.add(new BarEntry(i, valoare));
                    if (valoare < minim) minim = valoare;
                    if (valoare > maxim) maxim = valoare;
                }

                // Runs once per table and sets the axis range each time, so with several lines the
                // range comes from the last table that has rows.
                if (ll1 != 0 || ll2 != 0)
                {
                    //scade sau adauga din minim si maxim astfel incat si liniile limita sa fie vizibile
                    int procent = 20;
                    // The margin is 20 units, or 5 when either limit lies above 0 and up to 160.
                    if (ll1 <= 160 && ll1 > 0 || ll2 <= 160 && ll2 > 0) procent = 5;
                    float extraPuctInPlusMinim = 0;
                    // Example: ll1 120, ll2 0, values 40 to 90: margin 5, lowest of 120, 0 and 0
                    // is 0, axis minimum -5; highest of 120, 0 and 90 is 120, axis maximum 125.
                    float ll1ll2Minimul = Math.min(ll1,ll2);
                    float minimulMinimilor = Math.min(ll1ll2Minimul,minim);
                    extraPuctInPlusMinim = minimulMinimilor - (procent);
                    leftAxis.setAxisMinimum(extraPuctInPlusMinim);
                    // The right axis gets the same bounds, so both y scales agree.
                    chartLine.getAxisRight().setAxisMinimum(extraPuctInPlusMinim);

                    float extraPuctInPlusMaxim = 0;
                    float ll1ll2Maximul = Math.max(ll1,ll2);
                    float maximulMaximilor = Math.max(ll1ll2Maximul,maxim);
                    extraPuctInPlusMaxim = maximulMaximilor + (procent);
                    leftAxis.setAxisMaximum(extraPuctInPlusMaxim);
                    chartLine.getAxisRight().setAxisMaximum(extraPuctInPlusMaxim);

                }

                //setez datele graficului
                LineDataSet set = new LineDataSet(values, "");

                // The value of each point is drawn as text; the library skips these labels when
                // more than 60 entries are visible, as set above.
                set.setDrawValues(true); //afisez sau nu textul cu valoarea deasupra barei

                //seteaza culoarea textului de deasupra barei
                set.setValueTextColor(culoareText);

                //seteaza dimensiunea textului afisat deasupra de barei
                set.setValueTextSize(8);

                // The first line uses the axis text color and every later line is cyan, matching
                // the second limit line.
                if (g == 1)
                    set.setColor(culoareText);
                else
                    set.setColor(Color.CYAN);

                //grosimea liniei
                set.setLineWidth(1f);

                // Circle color and radius have no visible effect while circles are off on the next
                // lines.
                set.setCircleColor(Color.BLUE);

                //circle radius
                set.setCircleRadius(3f);

                //nu desenez cercuri pe punctele graficului
                set.setDrawCircles(false);

                set.setDrawCircleHole(false);

                // Fill setup follows, but the setDrawFilled(false) call further down has the last
                // word.
                set.setDrawFilled(true);

                // formatter for setting to min value or max value, depending on whether filling upwards or downwards
                set.setFillFormatter(new IFillFormatter() {
                // Places the fill's base at the left axis minimum, so a fill would reach the
                // bottom of the plot.
                @Override
                 public float getFillLinePosition(ILineDataSet lineDataSet, LineDataProvider dataProvider) {
                    // Reads the chartLine field when the chart draws, not the value it had when
                    // the formatter was created.
                    return chartLine.getAxisLeft().getAxisMinimum();
                }
                });

                // set color of filled area
                if (Utils.getSDKInt() >= 18) {
                    // drawables only supported on api level 18 and above
                    Drawable drawable = ContextCompat.getDrawable(Modul.parinte, R.drawable.fade_red);
                    // The drawable is used on API 18 and up; older devices get a plain blue fill
                    // color.
                    set.setFillDrawable(drawable);
                } else {
                    set.setFillColor(Color.BLUE);
                }

                //seteaza formatarea numerelor de deasupra barelor de grafic
                switch (dateDeSesiune.grafice_cateZecimaleAfisamLaValoare) {
                    // Same decimal choice as the bar chart: 1, 2, otherwise 0.
                    case 1:
                        set.setValueFormatter(new formatareCuUnaZecimale());
                        break;
                    case 2:
                        set.setValueFormatter(new formatareCuDouaZecimale());
                        break;
                    default:
                        set.setValueFormatter(new formatareCuZeroZecimale());
                }


                // The last fill setting wins, so lines are drawn without the fill set up above.
                set.setDrawFilled(false);

                //aduc datele
                dataSets.add(set);
            }
        }

        //aduna la grafic toate datele care exista in dataSet
        LineData data = new LineData(dataSets);

        // Setting the data lays out the axes using the minimum and maximum set above when limit
        // lines exist.
        chartLine.setData(data);

        //redeseneaza graficul
        chartLine.invalidate();

        } catch (Exception e) {
        afiseazaSauAscundePanoulCuGrafice(false, "");
        Toast.makeText(Modul.parinte, "Ne pare rau, dar graficul selectat nu poate fi afisat datorita unei erori neprevazute.", Toast.LENGTH_LONG).show();
        WebFunctions.scrieInLogPeServer("EROARE: la graficul " + denumireGrafic + " cu id-ul " + idGraficSelectat + ", exceptie: " + e.toString() + ", functia randeazaGraficul_ChartLine()");
    }
    }

    /**
     * Inner (non-static) formatter used by both charts for value labels; the pattern groups
     * thousands and keeps one decimal using the default locale's symbols. Example: 1234.56 becomes
     * "1,234.6" in an English locale.
     */
    public class formatareCuUnaZecimale extends ValueFormatter {

        private DecimalFormat mFormat;

        public formatareCuUnaZecimale() {
            // DecimalFormat rounds half-even, so the last kept digit can round either way on an
            // exact half.
            mFormat = new DecimalFormat("###,###,##0.0");
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value);
        }
    }

    /**
     * Whole-number variant; example: 1234.56 becomes "1,235" in an English locale.
     */
    public class formatareCuZeroZecimale extends ValueFormatter {

        private DecimalFormat mFormat;

        public formatareCuZeroZecimale() {
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value);
        }
    }

    /**
     * Two-decimal variant; example: 1234.567 becomes "1,234.57" in an English locale.
     */
    public class formatareCuDouaZecimale extends ValueFormatter {

        private DecimalFormat mFormat;

        public formatareCuDouaZecimale() {
            mFormat = new DecimalFormat("###,###,##0.00");
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value);
        }
    }


    /**
     * Called by the chart when a value is tapped; the data set index and x position kept here let
     * aflaPozitiaDePeServer find the row behind the point.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // For the bar chart there is only data set 0; for the line chart the index counts data
        // sets in the order they were added.
        idDataSetSelectat = h.getDataSetIndex();
        idIndexSelectat = h.getX();
        // The map button appears only while a value is highlighted.
        buttonHarta.setVisibility(View.VISIBLE);
    }

    /**
     * Called when a tap clears the highlight; hiding the button stops a lookup with a stale
     * selection.
     */
    @Override
    public void onNothingSelected() {
        buttonHarta.setVisibility(View.GONE);
    }

    /**
     * Turns the tapped chart point into a date and time, asks the server for the vehicle position
     * then, and shows it on the map panel. Network work runs on a worker thread and all view
     * changes are posted to the main thread.
     */
    public void aflaPozitiaDePeServer() {

        // The overlay is hidden by both posted branches.
        Modul.arataHUD(Modul.parinte, false, null, true, true, "");
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // A bar chart's rows are table 0. A line chart's data set 0 was drawn from table 1, as
                // its table 0 holds settings, so 1 is added.
                String dataCompleta = csvCuDate.csv.getDataAtTableLineColumn(dateDeSesiune.grafice_tipRaport == 1 ? 0 : idDataSetSelectat + 1, (int) idIndexSelectat, dateDeSesiune.grafice_numeCamp1);
                String dataSelectata = "";
                String oraSelectata = "";
                // When the range covers one date, the label holds only the time and the date comes
                // from txtDataDeLa; otherwise the label is split on a space into a date part and a
                // time part, so it must contain a space.
                if (txtDataDeLa.getText().toString().equalsIgnoreCase(txtDataPanaLa.getText().toString())) {
                    dataSelectata = txtDataDeLa.getText().toString();
                    oraSelectata = dataCompleta;
                } else {
                    String[] dataSiOraSeparate = dataCompleta.split(" ");
                    dataSelectata = dataSiOraSeparate[0];
                    oraSelectata = dataSiOraSeparate[1];
                }
                // A fresh wrapper per lookup; it is captured by the posted Runnable and not stored
                // in a field.
                final CSVWrapper csvCuPozite = new CSVWrapper();
                // Returns false on failure, in which case only the overlay is hidden and the chart
                // stays as it is.
                if (WebFunctions.aflaLocatiaDePeServer(idMasina, dataSelectata, oraSelectata, csvCuPozite)) {

                    //intoarcerea pe UITread
                    Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            Modul.ascundeHUD();
                            // With no position rows nothing changes on screen besides the hidden
                            // overlay.
                            if (csvCuPozite.csv.getNrLiniiDinTable(0) > 0) {

                                // The map is built only on the first lookup; later lookups reuse
                                // it and only move the marker.
                                if (map == null) {
                                    // The map type in use is read before the LupaMap constructor
                                    // runs and is then applied as the menu-selected type via
                                    // schimbaHarta.
                                    int tipHartaSetata = dateHarta.tipHartaUtilizata;
                                    map = new LupaMap(getContext(),null,0);
                                    // Reuses the map's own params object and only widens it to
                                    // fill pnlMap.
                                    ViewGroup.LayoutParams mapParam = map.getLayoutParams();
                                    mapParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                    mapParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                    map.setLayoutParams(mapParam);
                                    map.suppressAdaugareClientiSiPOI = true;
                                    // Index 0 puts the map below any other children of pnlMap.
                                    pnlMap.addView(map,0);
                                    dateHarta.tipHartaSelectataDinMeniu = tipHartaSetata;
                                    map.schimbaHarta(dateHarta.tipHartaSelectataDinMeniu);
                                }

                                // The map panel is raised first and the bottom buttons after it,
                                // so Cancel stays on top of the map.
                                pnlMap.setVisibility(View.VISIBLE);
                                pnlMap.bringToFront();
                                pnlButoaneJos.bringToFront();
                                buttonHarta.setVisibility(View.GONE);
                                // Both buttons come back in dismiss when the map is closed.
                                buttonSelecteazaAltGrafic.setVisibility(View.GONE);

                                // The old marker is removed so repeated lookups never leave more
                                // than one vehicle marker.
                                if (map.markerMasina != null) map.markerMasina.remove();

                                //genereaza markerul masinii si detaliile
                                GeoPoint markerPoint = new GeoPoint (Float.valueOf(csvCuPozite.csv.getDataAtTableLineColumn(0,0,"T")),
                                        Float.valueOf(csvCuPozite.csv.getDataAtTableLineColumn(0,0,"G")));

                                // The point built above from fields "T" and "G" is passed to
                                // GeoPoint as latitude and longitude; the marker is built before
                                // the map is centered on that point.
                                map.markerMasina = genereazaMarkerMasina(markerPoint, csvCuPozite, true);
                                map.setMapCenterCuActualizareProiectie(markerPoint);
                                map.centrarePeMasina();


                                // Dark mode 1 shows the dark overlay above the map and sets the
                                // banner colored; the other modes hide the overlay.
                                if (Modul.tipDarkMode == 0) {
                                    pnlDarkPentruHarta.setVisibility(View.GONE);
                                } else if (Modul.tipDarkMode == 1) {
                                    pnlDarkPentruHarta.setVisibility(View.VISIBLE);
                                    pnlDarkPentruHarta.bringToFront();
                                    Modul.parinte.banner.seteazaBackroundColorat(true);
                                } else {
                                    pnlDarkPentruHarta.setVisibility(View.GONE);
                                }

                            }
                        }
                    });
                } else {
                    //intoarcerea pe UITread
                    Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                    // Failure path: only the overlay is hidden.
                    handler.post(new Runnable() {
                        public void run() {
                            Modul.ascundeHUD();
                        }});
                }
            }
        });
        // The worker is not kept; a second tap on the map button starts another lookup in
        // parallel.
        thread.start();
    }

    /**
     * Builds the vehicle marker and writes its details text into lblExplicatieMasina instead of a
     * popup. Reads row 0 of table 0 from the given CSV and needs map to exist, since the marker is
     * created on it.
     */
    public MarkerMasina genereazaMarkerMasina(GeoPoint _markerPoint, CSVWrapper _csvCuPozite, Boolean _afiseazaviteza) {

        // Left empty, so the marker is created without a name.
        String numeleMasinii = "";
        String informatiiPopUp = "";
        int iconId;

        // The client name is shown when present, otherwise the address, followed by a newline.
        if (_csvCuPozite.csv.getDataAtTableLineColumn(0,0,"Client").equalsIgnoreCase("")) { //scrie adresa
            informatiiPopUp = informatiiPopUp + _csvCuPozite.csv.getDataAtTableLineColumn(0,0,"Adresa") + "\n";
        } else { //scrie clientul
            informatiiPopUp = informatiiPopUp + _csvCuPozite.csv.getDataAtTableLineColumn(0,0,"Client") + "\n";
        }
        // The "N" field goes through the session helper that converts the date-time format, then
        // an opening bracket for the status.
        informatiiPopUp = informatiiPopUp + dateDeSesiune.seteazaDataSiOraDinEnglezaInRomana(_csvCuPozite.csv.getDataAtTableLineColumn(0,0,"N")) + " (";

        // Any "C" value other than "1" counts as the first status: icon 1 and translation 181.
        if (!_csvCuPozite.csv.getDataAtTableLineColumn(0,0,"C").equalsIgnoreCase("1")) { //este oprita
            iconId = 1;
            informatiiPopUp = informatiiPopUp + Traducere.traduTextulCuIDul(181).toLowerCase() + ")";
        } else {
            // With "C" equal to "1", a speed above 0 gives translation 128 and a speed of 0 or
            // less gives 821; both use icon 0. Integer.valueOf throws if "V" is not an integer.
            if (Integer.valueOf(_csvCuPozite.csv.getDataAtTableLineColumn(0,0,"V")) > 0)
            {
                iconId = 0;
                // Example: speed 45 with _afiseazaviteza true gives "<text 128> 45 km/h)"; false
                // drops the number and unit.
                if (!_afiseazaviteza)
                    informatiiPopUp = informatiiPopUp + Traducere.traduTextulCuIDul(128).toLowerCase() + ")";
                else
                    informatiiPopUp = informatiiPopUp + Traducere.traduTextulCuIDul(128).toLowerCase() + " " + _csvCuPozite.csv.getDataAtTableLineColumn(0,0,"V") + " km/h)";
            } else {
                iconId = 0;
                informatiiPopUp = informatiiPopUp + Traducere.traduTextulCuIDul(821).toLowerCase() + ")";
            }
        }
        // The status text closes with ")" in every branch.
        lblExplicatieMasina.setText(informatiiPopUp);


        //formez obiectul care va fi plasat pe harta
        MarkerMasina result = new MarkerMasina(
           map,
                _markerPoint,
                iconId,
                numeleMasinii,
                true);

        //rotatie masina
        result.setRotation(Float.valueOf(_csvCuPozite.csv.getDataAtTableLineColumn(0,0,"Unghi")));

        //ignora meniul de jos daca se deschide acest pop up
        result.ignoraMeniuJos = true;
        // The caller stores the result in map.markerMasina so the next lookup can remove it.
        return result;
    }

    /**
     * Mode 0 keeps the layout colors, mode 1 applies the dark background and white label text, and
     * any other value gives the buttons and date fields a blue background. The chart renderers
     * read the same Modul.tipDarkMode for their text color.
     */
    private void darkMode() {

        if (Modul.tipDarkMode == 0) {
            return;

        } else if (Modul.tipDarkMode == 1) {
            // The banner is set uncolored here; the map view sets it colored when shown in mode 1.
            Modul.parinte.banner.seteazaBackroundColorat(false);
            pnlPrincipal.setBackgroundResource(R.drawable.background_activity_main_dk);
            lblDela.setTextColor(Color.WHITE);

        } else {
            // Every value other than 0 and 1 lands here.
            buttonOk.setBackgroundResource(R.drawable.button_login_normal_blue);
            buttonCancel.setBackgroundResource(R.drawable.button_login_normal_blue);
            buttonSelecteazaAltGrafic.setBackgroundResource(R.drawable.button_login_normal_blue);
            buttonHarta.setBackgroundResource(R.drawable.button_login_normal_blue);

            txtDataDeLa.setBackgroundResource(R.drawable.button_login_normal_blue);
            txtDataPanaLa.setBackgroundResource(R.drawable.button_login_normal_blue);
            lblExplicatieMasina.setBackgroundResource(R.drawable.button_login_normal_blue);

        }
    }

}

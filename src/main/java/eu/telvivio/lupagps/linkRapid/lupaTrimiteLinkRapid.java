/*
 * A modal panel lets the user pick a date, hour and minute, then builds a share link for one
 * vehicle and passes it to the system share sheet. The constructor inflates the layout and stores
 * the OK and Cancel callbacks and the vehicle number. It then wires the controls, sets the
 * translated labels and applies the dark-mode background, in that order. On OK, a background
 * thread turns the chosen moment into .NET ticks and sends it, with session and account values,
 * through WebFunctions.encodeDecodeString. On success the main thread builds the URL from the
 * coded text left in dateDeSesiune, shares it, runs the OK callback and removes the panel.
 */
package eu.telvivio.lupagps.linkRapid;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import eu.telvivio.lupagps.R;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.WebServices.WebServices;
import shared.configFirma;
import shared.dateDeSesiune;

/**
 * The panel must already be inside a ViewGroup before OK or Cancel is pressed, because both paths
 * remove it through getParent().
 */
public class lupaTrimiteLinkRapid extends RelativeLayout {
    public Button buttonOk, buttonCancel;
    public TextView lblExplicatie, lblExplicatieOra;
    public DatePicker mDatePicker;
    /**
     * Either callback may be null and is then skipped; Cancel runs its callback after removal,
     * while OK runs its callback after sharing and before removal.
     */
    public Runnable codDeExecutatLaOk = null, codDeExecutatLaCancel=null;
    public RelativeLayout pnlMain;
    /**
     * The vehicle number is one field of the encoded request and also the subject of the shared
     * message.
     */
    private String numarMasina = "";

    // Ora si minut
    private NumberPicker hourPicker, minutePicker;

    /**
     * incarcaUI must run first, because incarcaTraduceri and darkMode use the views it looks up.
     */
    public lupaTrimiteLinkRapid(Context context, AttributeSet attrs, Runnable codDeExecutatLaOk, Runnable codDeExecutatLaCancel, String numarMasina) {
        super(context, attrs);

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        li.inflate(R.layout.lupa_trimite_link_rapid, this);
        // Replaces any layout params, so the panel sizes itself to its content.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        this.codDeExecutatLaOk = codDeExecutatLaOk; // Memorez codul care va fi executat daca utilizatorul apasa butonul Trimite
        this.codDeExecutatLaCancel = codDeExecutatLaCancel;
        this.numarMasina=numarMasina;

        incarcaUI();
        incarcaTraduceri();
        darkMode();
    }

    private void incarcaUI(){
        mDatePicker = findViewById(R.id.datePicker);
        buttonOk = findViewById(R.id.lupa_select_data_btn_ok);
        buttonCancel = findViewById(R.id.lupa_select_data_btn_cancel);
        pnlMain = findViewById(R.id.pnlMain);
        lblExplicatie = findViewById(R.id.lblExplicatie);
        lblExplicatieOra = findViewById(R.id.lblExplicatie_Ora);

        //Blochez focusul pe campurile din DatePicker
        mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        //Set ziua curenta selectata
        // DatePicker months are zero-based while the session month is subtracted by 1, e.g.
        // session month 3 becomes index 2.
        mDatePicker.updateDate(dateDeSesiune.getYear(), dateDeSesiune.getMonth() - 1, dateDeSesiune.getDay());

        // Setez in dateDeSesiune.timpulSelectat ora serverului
        dateDeSesiune.timpulSelectat = dateDeSesiune.linkRapid_oraSiMinutulDePeServer;

        hourPicker = (NumberPicker) findViewById(R.id.hourPicker);
        minutePicker = (NumberPicker) findViewById(R.id.minutePicker);

        // Configurare NumberPickers pentru ora si minut
        hourPicker.setMinValue(0);
        // The ranges are set before the setValue calls below, so the session hour and minute fall
        // inside the picker limits.
        hourPicker.setMaxValue(23);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);

        // Formatare NumberPicker to display like a clock (two digits)
        hourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // %02d pads to two digits, so 7 shows as 07.
                return String.format("%02d", value);
            }
        });
        minutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });

        // Setez ora si minutul corespunzatoare.
        hourPicker.setValue(dateDeSesiune.getTimeHours());
        minutePicker.setValue(dateDeSesiune.getTimeMinutes());
        // With state saving off, a restored view state does not overwrite the values just set from
        // the session.
        hourPicker.setSaveEnabled(false);
        hourPicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setSaveEnabled(false);
        minutePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        // Apel repetat al functiei OnValueChangeListener cand se tine apasat butonul UP sau DOWN
        hourPicker.setOnLongPressUpdateInterval(100);
        // While UP or DOWN is held, the value steps every 100 ms and fires the change listener
        // each time.
        minutePicker.setOnLongPressUpdateInterval(100);

        // Listener pentru schimbarea valorii in minute
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int minimumValue = minutePicker.getMinValue();
                int maximumValue = minutePicker.getMaxValue();

                // This detects the minute wheel wrapping: 59 to 0 moves the hour up by one (10:59
                // becomes 11:00), and 0 to 59 moves it down (11:00 becomes 10:59).
                if (oldVal == maximumValue && newVal == minimumValue) {
                    int newHour = hourPicker.getValue() + 1;
                    hourPicker.setValue(newHour);
                } else if (oldVal == minimumValue && newVal == maximumValue) {
                    int newHour = hourPicker.getValue() - 1;
                    hourPicker.setValue(newHour);
                }
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mDatePicker.clearFocus(); // Ascund tastatura, daca aceasta exista
                hourPicker.clearFocus();
                minutePicker.clearFocus();
                Modul.inchideTastatura(getContext(), lupaTrimiteLinkRapid.this);
                // The progress HUD is shown before the network call, and each result branch hides
                // it again on the main thread.
                Modul.arataHUD(Modul.parinte, false, null, true, true, "");

                // The network call runs off the UI thread, and all UI changes are posted back to
                // the main looper of Modul.parinte.
                new Thread(new Runnable() {
                    public void run() {

                        // The chosen date, hour and minute, with seconds set to 0, become a .NET
                        // tick count, which is the last field of the request.
                        long dataDeTrimitere = Modul.transformaDataInTickDotNET(mDatePicker.getDayOfMonth(), mDatePicker.getMonth(), mDatePicker.getYear(), hourPicker.getValue(), minutePicker.getValue(),0);

                        // Fields are joined with semicolons in a fixed order: server suffix, user
                        // name, current password, vehicle number, ticks. A false result leads to
                        // the else branch, which only hides the HUD.
                        if (WebFunctions.encodeDecodeString(dateDeSesiune.sufixServer + ";" + dateDeSesiune.numeUser + ";" + configFirma.parolaActuala + ";" + numarMasina + ";" + dataDeTrimitere, 1)) {
                            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {

                                    Modul.ascundeHUD();
                                    String http_tip = "";
                                    // The URL scheme follows WebServices.folosesteHTTPS.
                                    if (!WebServices.folosesteHTTPS) http_tip = "http://";
                                    else http_tip = "https://";

                                    String numeSite = "";

                                    // Case 1 uses the fixed portal host. Case 2 uses the office IP
                                    // when Modul.testezDeLaBirou is set and the GPS server
                                    // otherwise. Both append the coded text from the server call.
                                    // Case 3 shows an alert and returns, so nothing is shared, no
                                    // callback runs and the panel stays open.
                                    switch (dateDeSesiune.linkRapid_tipLinkRapidFolosit) {
                                        case 1:
                                            numeSite = http_tip + "www.tracker-portal.example/default.aspx?cod=";
                                            numeSite += dateDeSesiune.textCodatSauDecodatDeLaServer; // Sufixul care identifica clientul + parola pentru autentificare
                                            break;

                                        case 2:
                                            numeSite = http_tip + (Modul.testezDeLaBirou? WebServices.ipBirou : WebServices.ipServerBdGPS_Final) + "/Lupa/default.aspx?cod=";
                                            numeSite += dateDeSesiune.textCodatSauDecodatDeLaServer; // Sufixul care identifica clientul + parola pentru autentificare
                                            break;

                                        case 3:

                                            Modul.showAlertBox("LUPA GPS", "Tip link rapid neimplementat...");
                                            return;



                                    }

                                    // The vehicle number becomes the message subject and the URL
                                    // becomes its body text.
                                    String continutMesaj = numarMasina;
                                    sendText(numeSite, continutMesaj);

                                    // On this path the OK callback runs before the panel removes
                                    // itself, and codDeExecutatLaCancel is not called.
                                    if (codDeExecutatLaOk != null) codDeExecutatLaOk.run();

                                    ((ViewGroup) lupaTrimiteLinkRapid.this.getParent()).removeView(lupaTrimiteLinkRapid.this);
                                }
                            });

                        } else {
                            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {

                                    // Serverul a intors o eroare
                                    Modul.ascundeHUD();
                                }
                            });
                        }
                    }
                }).start();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancel first logs to the server, then closes through dismiss, which runs the
                // cancel callback.
                WebFunctions.scrieInLogPeServer("Inchidere fereastra Trimite Link Rapid");
                dismiss();

            }
        });

        // A clickable first child takes taps on the panel's area, so they do not reach views
        // underneath.
        getChildAt(0).setClickable(true);
    }

    public void incarcaTraduceri(){

        // Texts are fetched from Traducere by numeric ID, and the button labels get one space of
        // padding on each side.
        buttonOk.setText(" " + Traducere.traduTextulCuIDul(2052) + " ");
        buttonCancel.setText(" " + Traducere.traduTextulCuIDul(1077) + " ");
        lblExplicatie.setText(Traducere.traduTextulCuIDul(2096));
        lblExplicatieOra.setText(Traducere.traduTextulCuIDul(2097));
    }

    // Inchide fereastra de trimitere a linkului rapid
    public void dismiss(){

        // The keyboard is hidden first, and the cancel callback runs only after the view has left
        // its parent.
        Modul.inchideTastatura(getContext(), this);
        ((ViewGroup) getParent()).removeView(lupaTrimiteLinkRapid.this);
        if (codDeExecutatLaCancel != null) codDeExecutatLaCancel.run();

    }

    public void sendText(String textDeTransmis, String continutMesaj) {

        try{

            // ACTION_SEND with text/plain, wrapped in a chooser with an empty title, lets the user
            // pick the sharing app. Any exception shows a toast and is logged to the server.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, continutMesaj);
            intent.putExtra(Intent.EXTRA_TEXT, textDeTransmis);
            Modul.parinte.startActivity(Intent.createChooser(intent, ""));

        }catch(Exception e){

            Toast.makeText(Modul.parinte, "Ne pare rau, dar a intervenit o eroare neprevazuta.", Toast.LENGTH_LONG).show();
            WebFunctions.scrieInLogPeServer("EROARE: a aparut o eroare neprevazuta in fereastra TrimiteLinkRapid, functia sendText():" + e.toString());
        }


    }

    private void darkMode() {

        // Mode 0 keeps the layout's own background, mode 1 uses the dark drawable and any other
        // value uses the blue one.
        if(Modul.tipDarkMode == 0) return;

        if(Modul.tipDarkMode == 1) pnlMain.setBackgroundResource(R.drawable.lupa_detalii_masina_hu_go_background_dk);
        else pnlMain.setBackgroundResource(R.drawable.lupa_forma_modala_background_blue);
    }

}

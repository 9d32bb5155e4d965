/*
 * Shows a form for adding or changing one UIT code on a vehicle, with a trailer, remarks and
 * fiscal-code field, and sends the result to the server. The constructor stores the values passed
 * in, inflates the layout and wires the listeners in incarcaUI. It then fills the inputs and
 * enables, locks or hides controls from the mode, the `transmis` state and three isEnabled flags.
 * Every action button ends in onOk with an action code; onOk validates the fields on the UI
 * thread, then calls the web service on a worker thread and posts the close-and-refresh step back
 * to the main looper. QR scanning starts barCodeActivity, accepts only one result per scan and
 * lets the server turn it into field values. The shared flag `suntCuCameraDeschisa` makes doBack
 * do nothing while the camera is open.
 */
package eu.telvivio.lupagps.UIT;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupagps.LifeCycleInterface;
import eu.telvivio.lupagps.R;

import java.nio.charset.StandardCharsets;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.barCodeAndQRCameraScaner.barCodeActivity;
import shared.dateDeSesiune;

/**
 * Added to a RelativeLayout parent and removed from it by doBack; through LifeCycleInterface,
 * onForeground also closes the form.
 */
public class add_modif_UIT extends RelativeLayout  implements LifeCycleInterface {

    /**
     * Holds the layout's own left and right padding of containerTexte, read in the constructor
     * before seteazaDimensiuneFereastra changes it, so the narrow-screen branch can restore it.
     */
    protected int paddingLeft = 0;
    protected int paddingRight = 0;
    /**
     * A value of 1 makes doBack call the banner with (true, true); any other value uses (false,
     * true). It is also passed on when the list is refreshed after a save.
     */
    protected int deUndeSaDeschisFereastra = 0;
    protected int ceAnumeFac = 0;                //1=Adauga      2=Modifica
    /**
     * Sent with every server call in onOk and valideazaCodulQrScanat.
     */
    protected int idMasina = 0;
    protected int idInregistrare = 0;
    protected int pozitiaInlista = 0;
    protected String nrMasina = "";
    protected String codUIT = "";
    protected String observatii = "";
    protected String remorca1 = "";
    protected String remorca2 = "";
    /**
     * Comma-separated list; whether it is empty, holds one value or holds several decides how the
     * fiscal-code panel behaves.
     */
    protected String cuiFirma = "";
    /**
     * Compared against Modul.stareCodUIT.stareStart to choose between the start and finish
     * behaviour of btnPornireOprire.
     */
    protected int transmis = 0;
    protected Button btnSalveaza, btnRenunta, btnPornireOprire, btnScanQR, btnSterge;
    protected TextView txtCUI , lblCodUIT, lblRemorca1, lblRemorca2, lblObservatii, lblCUI,  lbl_titlu;
    protected EditText txtCodUit, txtRemorca1, txtRemorca2, txtObservatii;
    protected RelativeLayout containerTexte, lupa_layout_butoane_jos, pnlPrincipal;
    protected LinearLayout pnlCUI;

    /**
     * Request code passed to startActivityForResult for the scanner activity.
     */
    private int intentCameraRequestCamera = 10000000;
    /**
     * Built while the field is initialised, so Modul.parinte must already be set before this view
     * is constructed.
     */
    private Intent intentCamera = new Intent(Modul.parinte.getApplicationContext(), barCodeActivity.class);
    public boolean  suntCuCameraDeschisa = false;                               //daca suntem cu camera deschisa, blocam aparitia butoanelor din banner
    private boolean aVenitRezultatulDeLaScanerQ=false;         //ca sa nu vina mai multe rezultate de la camera

    /**
     * onOk reads suntLaCodurileNefinalizate from it after a successful save, so it must not be
     * null when a save succeeds.
     */
    protected lista_coduri_UIT formaPrincipala = null;

    /**
     * Each isEnabled argument disables its part of the form when it is 0, and any other value
     * leaves it enabled. Setup runs in a fixed order: incarcaUI must come first because every
     * later step uses the views it looks up.
     */
    public add_modif_UIT(Context context, int adaugaModifica, int idMasinaPrimita, String nrMasinaPrimita, int pozitieSelectata, String codUITprimit, String observatiiPrimit, String remorca1Primita, String remorca2Primita, String CUIfirmaPrimit, int deUndeSaDeschideFereastra, int idInregistrareCodUITPrimit, lista_coduri_UIT form, int transmisPrimit, int isEnabledSterge, int isEnabledRemorci, int isEnabledObservatii) {
        super(context);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root makes the layout's children reachable through
        // this.findViewById.
        layoutInflater.inflate(R.layout.lupa_add_modif_uit, this);

        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        deUndeSaDeschisFereastra = deUndeSaDeschideFereastra;
        ceAnumeFac = adaugaModifica;

        idInregistrare = idInregistrareCodUITPrimit;

        idMasina = idMasinaPrimita;
        pozitiaInlista = pozitieSelectata;
        nrMasina = nrMasinaPrimita;
        codUIT = codUITprimit;
        observatii = observatiiPrimit;
        remorca1 = remorca1Primita;
        remorca2 = remorca2Primita;
        cuiFirma = CUIfirmaPrimit;
        formaPrincipala = form;
        transmis = transmisPrimit;

        incarcaUI();
        incarcaTraduceri();
        darkMode();

        // Hides the banner's menu buttons while the form is shown; doBack shows them again
        // according to deUndeSaDeschisFereastra.
        Modul.parinte.banner.arataSauAscundeButonaleDinMeniu(false, false);

        // Must run before seteazaDimensiuneFereastra, which overwrites this padding on tablets.
        paddingLeft = containerTexte.getPaddingLeft();
        paddingRight = containerTexte.getPaddingRight();

        seteazaDimensiuneFereastra(getResources().getConfiguration().orientation);       //setez dimensiunea ferestrei

        //setez codUIT
        txtCodUit.setText(codUIT);

        txtRemorca1.setText(remorca1);
        txtRemorca2.setText(remorca2);
        txtObservatii.setText(observatii);
        // Three cases. An empty list leaves the panel visible and the text blank, and a tap on it
        // then shows an alert. A single value is filled in and the panel hidden. A list such as
        // "A,B" leaves the panel visible and blank for the user to pick from.
        if (cuiFirma.length() == 0){
            pnlCUI.setVisibility(VISIBLE);
            txtCUI.setText("");
        }
        else{
          if (cuiFirma.indexOf(",") == -1){
              pnlCUI.setVisibility(INVISIBLE);
              txtCUI.setText(cuiFirma);
          }
          else{
              pnlCUI.setVisibility(VISIBLE);
              txtCUI.setText("");
          }
        }

        // Add mode: both buttons send the data, and delete is not offered.
        if(ceAnumeFac==1){//adaugare
            btnPornireOprire.setText("Porne\u0219te transportul acum");
            btnSalveaza.setText("Porne\u0219te mai t\u00e2rziu");
            btnSterge.setVisibility(INVISIBLE);
            WebFunctions.scrieInLogPeServer("Deschidere fereastra Adaugare - cod UIT");
        }
        else{//modificare
            // Modify mode for a code still in the start state. The code stays editable and
            // deletable only if isEnabledSterge is non-zero.
            if (transmis == Modul.stareCodUIT.stareStart.getValue()){
                btnPornireOprire.setText("Porne\u0219te transportul acum");
                if (isEnabledSterge == 0){
                    txtCodUit.setEnabled(false);
                    txtCodUit.setFocusable(false);
                    btnSterge.setVisibility(INVISIBLE);
                }
                else
                    btnSterge.setVisibility(VISIBLE);
            }
            else{
                btnPornireOprire.setText("Finalizeaz\u0103 transportul acum");
                txtCodUit.setEnabled(false);
                txtCodUit.setFocusable(false);
                btnSterge.setVisibility(INVISIBLE);
            }
            btnSalveaza.setText("Salveaz\u0103 modific\u0103rile");
            // QR scanning is only offered when adding.
            btnScanQR.setVisibility(INVISIBLE);
            WebFunctions.scrieInLogPeServer("Deschidere fereastra Modificare - cod UIT:" + codUIT);
        }
        // Locked inputs still show the values set above; the hint is only visible on an empty
        // field.
        if (isEnabledRemorci == 0){
            txtRemorca1.setEnabled(false);
            txtRemorca1.setFocusable(false);
            txtRemorca2.setEnabled(false);
            txtRemorca2.setFocusable(false);
            txtRemorca1.setHint("nu se poate modifica");
            txtRemorca2.setHint("nu se poate modifica");
        }
        if (isEnabledObservatii == 0){
            txtObservatii.setEnabled(false);
            txtObservatii.setFocusable(false);
            txtObservatii.setHint("nu se poate modifica");
        }
        // With all three flags 0, save and scan are hidden, leaving only start/finish and cancel.
        if (isEnabledSterge == 0 && isEnabledRemorci == 0 && isEnabledObservatii == 0) {
            btnSalveaza.setVisibility(INVISIBLE);
            btnScanQR.setVisibility(INVISIBLE);
        }

        suntCuCameraDeschisa = false;
    }


    /**
     * Looks up every view and attaches the listeners, so it must run before any other code touches
     * the view fields.
     */
    private void incarcaUI(){
        pnlCUI = this.findViewById(R.id.pnlCUI);

        pnlPrincipal = this.findViewById(R.id.pnlPrincipal);
        lbl_titlu = this.findViewById(R.id.lblTitlu);
        lblCodUIT = this.findViewById(R.id.lblCodUIT);
        txtCodUit = this.findViewById(R.id.txtCodUit);
        lblRemorca1 = this.findViewById(R.id.lblRemorca1);
        txtRemorca1 = this.findViewById(R.id.txtRemorca1);
        lblRemorca2 = this.findViewById(R.id.lblRemorca2);
        txtRemorca2 = this.findViewById(R.id.txtRemorca2);
        lblObservatii = this.findViewById(R.id.lblObservatii);
        txtObservatii = this.findViewById(R.id.txtObservatii);
        lblCUI = this.findViewById(R.id.lblCUI);
        txtCUI = this.findViewById(R.id.txtCUI);
        btnSalveaza = this.findViewById(R.id.btnOK);
        btnRenunta = this.findViewById(R.id.btnCancel);
        btnPornireOprire= this.findViewById(R.id.btnPornireOprire);
        btnScanQR= this.findViewById(R.id.btnScanQR);
        btnSterge= this.findViewById(R.id.btnSterge);
        containerTexte = this.findViewById(R.id.containerTexte);
        lupa_layout_butoane_jos = this.findViewById(R.id.lupa_layout_butoane_jos);


        btnScanQR.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scanning needs camera permission. On SDK levels up to S_V2 (API 32) it also
                // needs storage permission, while newer levels skip that check. A missing
                // permission is only logged on the server.
                if (Modul.parinte.checkIfWeHavePermissionForCamera(Modul.REQUEST_FOR_CAMERA)==true){
                    if(android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2){
                        if (Modul.parinte.checkIfWeHavePermissionForStorage(Modul.REQUEST_STORGE_FOR_CAMERA)==true){
                            WebFunctions.scrieInLogPeServer("Deschidere CAMERA pentru scanare cod QR din fereastra Introducere cod UIT ");
                            arataCameraPentruCodulQR();
                        }
                        else
                            WebFunctions.scrieInLogPeServer("Aplicatia nu are acces la Storage din fereastra Introducere cod UIT ");
                    }
                    else
                        arataCameraPentruCodulQR();
                }
                else
                    WebFunctions.scrieInLogPeServer("Aplicatia nu are acces la Camera din fereastra Introducere cod UIT ");
            }
        });

        btnPornireOprire.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // In add mode or in the start state the transport is started at once with action
                // 4. Otherwise finishing asks for confirmation first and sends action 5. The
                // second Runnable is the decline choice and does nothing.
                if (ceAnumeFac == 1 || transmis == Modul.stareCodUIT.stareStart.getValue()){
                    onOk(4);
                }
                else{
                    Modul.showAlertBoxWith2Chices("Dori\u021bi s\u0103 finaliza\u021bi transportul \u00een curs de desf\u0103\u0219urare?",Traducere.traduTextulCuIDul(1081), Traducere.traduTextulCuIDul(1082), new Runnable() {
                        @Override
                        public void run() {
                            onOk(5);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {}
                    });
                }
            }
        });

        btnSterge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion is sent as action 3 only after the user confirms; declining does
                // nothing.
                Modul.showAlertBoxWith2Chices("Dori\u021bi s\u0103 \u0219terge\u021bi codul UIT?",Traducere.traduTextulCuIDul(1081), Traducere.traduTextulCuIDul(1082), new Runnable() {
                    @Override
                    public void run() {
                        onOk(3);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {}
                });
            }
        });

        btnSalveaza.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same button sends action 1 in add mode and action 2 in modify mode.
                if(ceAnumeFac ==1){
                    onOk(1);
                }
                else{
                    onOk(2);
                }
            }
        });
        btnRenunta.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared first because doBack ignores the call while the flag is true.
                suntCuCameraDeschisa = false;
                doBack();
            }
        });

        txtCUI.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Modul.inchideTastatura(Modul.parinte, add_modif_UIT.this);
                // With no fiscal code at all there is nothing to pick, so only the alert is shown.
                if (cuiFirma.length() == 0){
                    Modul.showAlertBox("LUPA GPS", "Nu exista CUI definit pe firma. Contactati adminstratorul contului pentru a adauga CUI-ul firmei.");
                    return;
                }
                // Items are not trimmed, so "A, B" offers " B"; onOk trims txtCUI before it
                // validates and sends it. Picking index 1 of "A,B" puts "B" into txtCUI.
                String [] lista=cuiFirma.split(",");
                Modul.showList( "Selecta\u021bi", lista, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        txtCUI.setText(lista[i]);
                        }
                    }
                );
            }
        });

        //inchide tastatura daca se apasa in orice alta parte
        OnClickListener listenerToHideKeyboard = new OnClickListener() {
            @Override
            public void onClick(View view) {
                Modul.inchideTastatura(Modul.parinte, add_modif_UIT.this);
            }
        };

        this.setOnClickListener(listenerToHideKeyboard);
        lbl_titlu.setOnClickListener(listenerToHideKeyboard);
        lblCodUIT.setOnClickListener(listenerToHideKeyboard);
        lblRemorca1.setOnClickListener(listenerToHideKeyboard);
        lblRemorca2.setOnClickListener(listenerToHideKeyboard);
        lblObservatii.setOnClickListener(listenerToHideKeyboard);
        lblCUI.setOnClickListener(listenerToHideKeyboard);
        containerTexte.setOnClickListener(listenerToHideKeyboard);
        lupa_layout_butoane_jos.setOnClickListener(listenerToHideKeyboard);
    }


    /**
     * Returns false when validation fails and nothing is sent. Returns true once the request
     * thread has started, which does not mean the server accepted the data.
     */
    public boolean onOk(int ceAnumeFacAcum) {//1=adaug 2=modifica cod UIT  3=sterg  4=pornire  5=sfarsit
        suntCuCameraDeschisa = false;

        // Cleaned values are written back into the inputs, so the checks below see the escaped
        // text and the user sees the cleaned form. For example " AB 12 " becomes "AB12", because
        // spaces are removed only from the code.
        txtCodUit.setText(Modul.escapeSQL(txtCodUit.getText().toString().trim().replace(" ", "")));
        txtObservatii.setText(Modul.escapeSQL(txtObservatii.getText().toString().trim()));
        txtRemorca1.setText(Modul.escapeSQL(txtRemorca1.getText().toString().trim()));
        txtRemorca2.setText(Modul.escapeSQL(txtRemorca2.getText().toString().trim()));

        //verific daca datele sunt corect completate
        if (txtCodUit.getText().toString().trim().equalsIgnoreCase("")){
            Modul.showAlertBox("LUPA GPS", "Completa\u021bi codul UIT!");
            return false;
        }
        // Checks run in order: not empty, only A-Z and 0-9, exactly 16 characters, fiscal code
        // present. The first failure shows its alert and stops, so a 15-character alphanumeric
        // code passes the second check and fails the third.
        if (!Modul.IsAlphanumericEnglish(txtCodUit.getText().toString())){
            Modul.showAlertBox("LUPA GPS", "La codul UIT sunt acceptate numai caracterele A-Z, 0-9 (alte caractere nu sunt acceptate, nici chiar cele rom\u00e2ne\u0219ti)!");
            return false;
        }
        if (txtCodUit.getText().toString().trim().length() != 16){
            Modul.showAlertBox("LUPA GPS", "Codul UIT trebuie sa aiba 16 caractere!");
            return false;
        }

        // txtCUI can be filled even while its panel is hidden, which is the single-value case from
        // the constructor.
        if (txtCUI.getText().toString().trim().equalsIgnoreCase("")){
            Modul.showAlertBox("LUPA GPS", "Completa\u021bi codul fiscal (CUI-ul firmei)!");
            return false;
        }

        // The server call runs off the UI thread. The progress HUD and every view change after the
        // call are posted to the main looper.
        Thread t = new Thread(new Runnable()
        {
            public void run()
            {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Modul.arataHUD(Modul.parinte, false, null, true, true, "");
                    }
                });

                // The field values are read inside the worker thread, after the checks above have
                // run.
                if (WebFunctions.adaugaModificaCodulUITPeMasina(ceAnumeFacAcum, idInregistrare, idMasina, nrMasina, txtCodUit.getText().toString().trim(), txtObservatii.getText().toString().trim(),
                                                                txtRemorca1.getText().toString().trim(), txtRemorca2.getText().toString().trim(), txtCUI.getText().toString().trim())){
                    // On success the form is closed and the HUD hidden, then the list is rebuilt
                    // for the same vehicle. Only action 5 shows a confirmation.
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            doBack();

                            Modul.ascundeHUD();
                            //actualizez lista
                            Modul.parinte.setlistaCoduriUIT(idMasina, deUndeSaDeschisFereastra,true, true, formaPrincipala.suntLaCodurileNefinalizate);

                            if (ceAnumeFacAcum == 5)
                                Modul.showAlertBox("LUPA GPS", "Datele au fost transmise cu succes!");
                        }
                    });
                }
                else
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Modul.ascundeHUD();
                        }
                    });
            }
        });

        t.start();

        return true;
    }

    /**
     * Ignored while the camera is open, so an onForeground call during scanning leaves the form in
     * place.
     */
    public void doBack(){
        if (suntCuCameraDeschisa == false) {
            if (deUndeSaDeschisFereastra == 1)   //afisez butoanele
                Modul.parinte.banner.arataSauAscundeButonaleDinMeniu(true, true);
            else
                Modul.parinte.banner.arataSauAscundeButonaleDinMeniu(false, true);
            Modul.inchideTastatura(this.getContext(), add_modif_UIT.this);

            // The parent is cast to RelativeLayout and any exception is swallowed. This covers a
            // form that was already removed, where getParent returns null.
            try{((RelativeLayout) this.getParent()).removeView(this);}catch(Exception e){}

            if (ceAnumeFac == 1)
                WebFunctions.scrieInLogPeServer("Inchidere fereastra Adaugare - cod UIT");
            else
                WebFunctions.scrieInLogPeServer("Inchidere fereastra Modificare - cod UIT");
        }
    }


    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
        // Brings the app back to the screen by closing the form, unless suntCuCameraDeschisa
        // blocks it.
        doBack();
    }

    /**
     * Only tablets are resized. In landscape (Configuration orientation 2) or at a width of at
     * least 1024 px, the text area is centred in 800 px; a 1280 px width gives (1280-800)/2 = 240
     * px of padding per side. Otherwise the padding captured in the constructor is restored.
     */
    public void seteazaDimensiuneFereastra(int layout){
        int latimeEcran = Modul.parinte.getResources().getDisplayMetrics().widthPixels;
        if (Modul.tipDispozitiv == Modul.TABLETA){
            if (layout == 2 || latimeEcran >= 1024 ){
                int spatiu = (latimeEcran-800)/2;
                containerTexte.setPadding(spatiu, 0, spatiu, 0);
            }
            else {
                int spatiu = 0;
                containerTexte.setPadding(paddingLeft, spatiu, paddingRight, spatiu);
            }
        }
    }

    //============================================ scanare cod QR folosind camera ======================================================================
    public void arataCameraPentruCodulQR(){
        // The flag is set so doBack ignores calls while the scanner is in front. The result flag
        // is reset so the next scanned result is accepted.
        Modul.parinte.startActivityForResult(intentCamera, intentCameraRequestCamera);
        suntCuCameraDeschisa = true;
        aVenitRezultatulDeLaScanerQ = false;                //a inceput iar scanul
    }

    //se apeleaza cand s-a citit un cod QR cu camera
    public void aFostCititCodulQR(String codQR){
        // Only the first result after arataCameraPentruCodulQR is handled, and later calls are
        // dropped until a new scan starts. Handling is delayed by 50 ms on the main looper.
        if (aVenitRezultatulDeLaScanerQ == false) {
            aVenitRezultatulDeLaScanerQ = true;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                 @Override
                 public void run() {
                     suntCuCameraDeschisa=false;           //tre sa fie inainte de valideazaCodulQrScanat, trebuie sa deschidem dialogul, dar nu putem sa-l deschidem decat dupa ce inchidem fereastra cu camera
                     valideazaCodulQrScanat(codQR);
                 }
             }, 50);
        }
    }


    //verific pe server codul QR scanat
    public void valideazaCodulQrScanat(String codQRscanat) {
        // Runs on the main thread when reached through aFostCititCodulQR, because that path posts
        // to the main looper.
        Modul.arataHUD(Modul.parinte, false, null, true, true, "");

        Thread t = new Thread(new Runnable()
        {
            public void run()
            {// will run in background thread
                // Base64.DEFAULT wraps lines every 76 characters and ends with a newline, so the
                // server receives the text in that form.
                String codQRBase64 = android.util.Base64.encodeToString(codQRscanat.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                // After a true return the values are taken from the uit_qr_ fields of
                // dateDeSesiune. The code is always overwritten, while trailers and remarks are
                // replaced only when non-empty, so values already typed are kept.
                if (WebFunctions.extrageCodulUItdinQR(idMasina, nrMasina, codQRBase64)) {
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            txtCodUit.setText(dateDeSesiune.uit_qr_cod_uit);

                            if (dateDeSesiune.uit_qr_remorca_1.toString().length() != 0)
                                txtRemorca1.setText(dateDeSesiune.uit_qr_remorca_1);
                            if (dateDeSesiune.uit_qr_remorca_2.toString().length() != 0)
                                txtRemorca2.setText(dateDeSesiune.uit_qr_remorca_2);
                            if (dateDeSesiune.uit_qr_observatii.toString().length() != 0)
                                txtObservatii.setText(dateDeSesiune.uit_qr_observatii);

                            Modul.ascundeHUD();
                        }
                    });
                }
                else
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Modul.ascundeHUD();
                        }
                    });
            }
        });

        t.start();
    }


    /**
     * Called from the constructor but has no body, so labels keep the text from the layout.
     */
    private void incarcaTraduceri() {
    }

    /**
     * A Modul.tipDarkMode of 0 leaves the drawable colours, and 1 gives a dark background with
     * white labels. Any other value puts a blue drawable on the inputs and on three buttons;
     * btnPornireOprire and btnScanQR are not changed.
     */
    private void darkMode(){
        if (Modul.tipDarkMode == 0)       //nu setez nicio culoare de fundal, raman cele default din drawable
            return;
        if (Modul.tipDarkMode == 1){
            pnlPrincipal.setBackgroundResource(R.drawable.background_activity_main_dk);
            lblCodUIT.setTextColor(Color.WHITE);
            lblRemorca1.setTextColor(Color.WHITE);
            lblRemorca2.setTextColor(Color.WHITE);
            lblObservatii.setTextColor(Color.WHITE);
            lblCUI.setTextColor(Color.WHITE);
        }

        else{
            btnSterge.setBackgroundResource(R.drawable.button_login_normal_blue);
            btnSalveaza.setBackgroundResource(R.drawable.button_login_normal_blue);
            btnRenunta.setBackgroundResource(R.drawable.button_login_normal_blue);
            txtCodUit.setBackgroundResource(R.drawable.button_login_normal_blue);
            txtRemorca1.setBackgroundResource(R.drawable.button_login_normal_blue);
            txtRemorca2.setBackgroundResource(R.drawable.button_login_normal_blue);
            txtObservatii.setBackgroundResource(R.drawable.button_login_normal_blue);
            txtCUI.setBackgroundResource(R.drawable.button_login_normal_blue);

        }
    }
}

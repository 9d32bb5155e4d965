/*
 * A screen that takes a photo, previews it zoomable and uploads it with dispatcher, client and
 * notes text typed into a slide-in panel. Construction inflates the layout, binds views and
 * listeners, applies translations and theme, then startUp asks the server for settings on a worker
 * thread. Camera results arrive from outside through gotImageFromCamera or gotCancelFromCamera.
 * setariCamera is passed to the WebFunctions calls and its remaining-count field is shown
 * afterwards. inTranzactieDeRetea is shared between worker threads and UI callbacks, and results
 * are posted back through a main-looper Handler.
 */
package eu.telvivio.lupagps.camera;

import PridaVik.TouchImageView.TouchImageView;

import android.content.Context;
import android.graphics.Bitmap;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupagps.R;

import shared.Camera.Camera;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.configFirma;
import shared.dateHarta;

public class lupa_camera_view extends RelativeLayout {

    /**
     * Starts with NrPozeRamaseDeTrimis at 0, so retake is refused with an alert until that field
     * is raised above zero.
     */
    public detaliiCamera setariCamera=new detaliiCamera();
    public TouchImageView tImage;

    public Button btnInapoi;
    public Button btnRetake;
    public Button btnSend;
    public RelativeLayout relativePanou;
    public Button btnPanouCancel;
    public Button btnPanouSend;
    public TextView lblMainPozeRamanse;
    public TextView lblPozeRamanse;

    public EditText editDispecher;
    public EditText editClient;
    public EditText editObservatii;
    public TextView lblHint;

    /**
     * Set to true before each network thread starts and back to false in the main-thread runnables
     * or in caz3; while it is true, doBack does nothing.
     */
    private boolean inTranzactieDeRetea;

    public RelativeLayout pnlPrincipal;
    public RelativeLayout pnlTrimitePoza;

    public lupa_camera_view(Context context) {
        super(context);

        LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated children directly to this layout, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.lupa_camera_view, this);

        ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(parms);

        // incarcaUI must run first, because the translation, theme and startup steps all use the
        // view fields it binds.
        incarcaUI();
        incarcaTraduceri();
        darkMode();
        startUp();
    }

    public void incarcaUI(){
        tImage = (TouchImageView) findViewById(R.id.lupa_camera_view_image);
        btnInapoi=(Button)this.findViewById(R.id.lupa_camera_view_back);
        btnSend=(Button)this.findViewById(R.id.lupa_camera_view_send);
        btnRetake=(Button)this.findViewById(R.id.lupa_camera_view_retake);
        relativePanou=(RelativeLayout)this.findViewById(R.id.lupa_camera_view_panou_detalii);
        btnPanouCancel=(Button)this.findViewById(R.id.lupa_camera_view_panou_cancel);
        btnPanouSend=(Button)this.findViewById(R.id.lupa_camera_view_panou_send);
        editDispecher=(EditText)this.findViewById(R.id.Lupa_camera_view_edit_dispecher);
        editClient=(EditText)this.findViewById(R.id.Lupa_camera_view_edit_client);
        editObservatii=(EditText)this.findViewById(R.id.Lupa_camera_view_edit_observatii);
        lblPozeRamanse=(TextView)this.findViewById(R.id.lupa_camera_view_lbl_poze_ramase);
        lblHint=(TextView)this.findViewById(R.id.lupa_camera_view_lbl_hint);
        lblMainPozeRamanse=(TextView)this.findViewById(R.id.lupa_camera_view_lbl_main_poze_ramanse);
        pnlPrincipal=(RelativeLayout) this.findViewById(R.id.pnlPrincipal);
        pnlTrimitePoza=(RelativeLayout) this.findViewById(R.id.pnlTrimitePoza);

        btnInapoi.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                doBack();
            }
        });
        btnRetake.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Checks run in order: free space, then remaining quota, then camera permission.
                // For example, with SpatiuMinimDisponibilMB at 50 and 30 MB free, only the space
                // alert is shown.
                if(Camera.getMBFreeSpace()<setariCamera.SpatiuMinimDisponibilMB){
                    Modul.showAlertBox("LUPA GPS",Traducere.traduTextulCuIDul(2024));
                }else if(setariCamera.NrPozeRamaseDeTrimis<=0) {
                    Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(2025));
                }else if(Modul.parinte.checkIfWeHavePermissionForCamera(Modul.REQUEST_FOR_CAMERA)){
                    // On SDK 32 and below, storage permission is also required before the camera
                    // opens; newer versions need only camera permission.
                    if(Build.VERSION.SDK_INT<=32){
                        if(Modul.parinte.checkIfWeHavePermissionForStorage(Modul.REQUEST_STORGE_FOR_CAMERA)){
                            Modul.arataHUD(getContext(),false,null);
                            // The original file is removed only when the setting asks for it, but
                            // the working images are always cleared before a new capture.
                            if(setariCamera.StergePozaLaFinal){ Camera.deleteOriginialIfPossible();Camera.deleteImages(); };
                            tImage.setImageBitmap(null);
                            // Send stays disabled until gotImageFromCamera enables it, so an empty
                            // preview cannot be sent.
                            btnSend.setEnabled(false);
                            Camera.requestCamera();
                        }
                    }else{
                        Modul.arataHUD(getContext(),false,null);
                        if(setariCamera.StergePozaLaFinal){ Camera.deleteOriginialIfPossible();Camera.deleteImages(); };
                        tImage.setImageBitmap(null);
                        btnSend.setEnabled(false);
                        Camera.requestCamera();
                    }
                }
            }
        });
        btnSend.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showPanou();
            }
        });
        btnPanouCancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                hidePanou();
            }
        });
        btnPanouSend.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
               sendPhoto();
            }
        });


        // Send starts disabled, because no image exists yet when the view is built.
        btnSend.setEnabled(false);
        tImage.setImageBitmap(null);
        btnSend.setEnabled(false);
        resetPanou();
    }

    public void incarcaTraduceri(){
        // This photo-only test (no rows in table 0, photos allowed, the other feature off) also
        // decides in doBack whether back closes the activity; caz3 uses its negation.
        if(dateHarta.masini.getNrLiniiDinTable(0)==0 && configFirma.accPoze && !configFirma.accUndeMaAflu){
            btnInapoi.setText(Traducere.traduTextulCuIDul(2020));
        }else {
            btnInapoi.setText(Traducere.traduTextulCuIDul(1002));
        }
        btnSend.setText(Traducere.traduTextulCuIDul(2018));
        btnRetake.setText(Traducere.traduTextulCuIDul(2019));
        btnPanouSend.setText(Traducere.traduTextulCuIDul(2018));
        btnPanouCancel.setText(Traducere.traduTextulCuIDul(1010));
        editDispecher.setHint(Traducere.traduTextulCuIDul(2028));
        editClient.setHint(Traducere.traduTextulCuIDul(2027));
        editObservatii.setHint(Traducere.traduTextulCuIDul(2029));
        lblHint.setText(Traducere.traduTextulCuIDul(2033));
    }

    public void doBack(){
        // Back presses are ignored while a request is in flight, so the photo and panel stay as
        // they are during an upload.
        if(!inTranzactieDeRetea){
            if(relativePanou.getVisibility()==android.view.View.VISIBLE){
                hidePanou();
            }
            // Any exception while deleting files is swallowed so that navigation below still
            // happens.
            try {
                if(setariCamera.StergePozaLaFinal){ Camera.deleteOriginialIfPossible();  };
                // Unlike retake, leaving always clears the working images, whatever
                // StergePozaLaFinal says.
                Camera.deleteImages();
                tImage.setImageBitmap(null);
                btnSend.setEnabled(false);
            }catch (Exception e){

            }
            if (dateHarta.masini.getNrLiniiDinTable(0) == 0 && configFirma.accPoze && !configFirma.accUndeMaAflu) {
                // A photo-only account has no list view to return to, so the activity is closed
                // instead.
                Modul.parinte.finish();
            } else {
                Modul.parinte.setListaMasiniView(false, true);
            }
        }
    }

    public void resetPanou(){
        editClient.setText("");
        editObservatii.setText("");
        // The dispatcher field is prefilled from the value sendPhoto stored, so the last recipient
        // is reused.
        editDispecher.setText(Modul.setari.getPozaCatreCine());
    }
    public void showPanou(){
        this.relativePanou.setVisibility(android.view.View.VISIBLE);
        btnInapoi.setVisibility(android.view.View.GONE);
        btnSend.setVisibility(android.view.View.GONE);
        btnRetake.setVisibility(android.view.View.GONE);
        // The translated template has its {0} replaced by the remaining count; with 5 left, the 5
        // appears in its place.
        lblPozeRamanse.setText(Traducere.traduTextulCuIDul(2032).replace("{0}",String.valueOf(setariCamera.NrPozeRamaseDeTrimis)));
    }

    public void hidePanou(){
        this.relativePanou.setVisibility(android.view.View.GONE);
        btnInapoi.setVisibility(android.view.View.VISIBLE);
        btnSend.setVisibility(android.view.View.VISIBLE);
        btnRetake.setVisibility(android.view.View.VISIBLE);
        // Closes the soft keyboard so that it does not stay over the restored buttons.
        Modul.inchideTastatura(getContext(),editDispecher);
    }

    public void startUp(){
        Modul.arataHUD(getContext(),false,null);
        // Set before the thread starts, so a back press during the request is ignored at once.
        inTranzactieDeRetea=true;
        final Handler h = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread. The first Runnable offers two choices: the first
                // reruns startUp, and the second disables retake and send. caz3 is passed as the
                // third argument.
                WebFunctions.cereInformatiiServer(setariCamera, new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBoxWith2Chices(Traducere.traduTextulCuIDul(2023), Traducere.traduTextulCuIDul(1081), Traducere.traduTextulCuIDul(1010), new Runnable() {
                            @Override
                            public void run() {
                                startUp();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                btnRetake.setEnabled(false);
                                btnSend.setEnabled(false);

                            }
                        });
                    }
                }, caz3);
                // Posted after cereInformatiiServer returns, whichever callback fired, so the
                // flag, label and HUD are always updated on the main thread.
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        inTranzactieDeRetea=false;
                        lblMainPozeRamanse.setText(Traducere.traduTextulCuIDul(2032).replace("{0}",String.valueOf(setariCamera.NrPozeRamaseDeTrimis)));
                        Modul.ascundeHUD();
                    }
                });
            }
        }).start();
    }

    public void gotCancelFromCamera(){
        // Only hides the HUD that retake showed; the preview is already empty.
        Modul.ascundeHUD();
    }

    public void gotImageFromCamera(){
        // The pipeline runs in order: read the original's parameters, update bounds, scale to the
        // resolution type, resize, then compress with the configured level and format before
        // showing the result.
        Camera.readOriginalParams();
        Camera.updatePickBounds();
        // Enabled before the bitmap work, because any image now exists to send.
        btnSend.setEnabled(true);
        Bitmap bm=Camera.getScaledCapturedImage(setariCamera.tipRezolutieStandard);
        Bitmap bm2=Camera.resizeToSpecifications(setariCamera.tipRezolutieStandard, bm);
        bm2=Camera.compress(setariCamera.NivelCompresiePoza,bm2,setariCamera.TipPoza);
        tImage.setImageBitmap(bm2);
        Modul.ascundeHUD();
        tImage.setZoom(0.99f);
    }
    public void gotImageFromCamera(Bitmap bm){
        // For a bitmap delivered directly, it is saved first and its path stored in
        // mCurrentPhotoPath, so the shared pipeline reads it like a captured file.
        Camera.mCurrentPhotoPath=Camera.saveToInternalStorage(bm);
        gotImageFromCamera();
    }

    public void sendPhoto(){
        Modul.inchideTastatura(getContext(),editDispecher);
        // A null Editable is treated as empty text, so the checks below see an empty string
        // instead of failing.
        String textclient = (editClient.getText()==null ? "" : editClient.getText().toString());
        String textdispecher = (editDispecher.getText()==null ? "" : editDispecher.getText().toString());
        String textobs = (editObservatii.getText()==null ? "" : editObservatii.getText().toString());

        // The dispatcher is checked before the client, so only one alert shows at a time; the
        // notes may be empty.
        if(textdispecher.equals("")){
            Modul.showAlertBox("LUPA GPS",Traducere.traduTextulCuIDul(2031));
            return;
        }
        if(textclient.equals("")){
            Modul.showAlertBox("LUPA GPS",Traducere.traduTextulCuIDul(2030));
            return;
        }

        // Escaped copies go to the server, while the settings below keep the raw dispatcher text.
        String finalTextclient=Modul.escapeSQL(textclient);
        String finalTextdispecher=Modul.escapeSQL(textdispecher);
        String finalTextobs=Modul.escapeSQL(textobs);

        Modul.setari.setPozaCatreCine(editDispecher.getText().toString());
        inTranzactieDeRetea=true;
        Modul.arataHUD(getContext(),false,null);
        // Bound to the main looper, so the runnables posted from the worker thread can touch
        // views.
        final Handler h = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The long cast keeps the pixel product from overflowing int. For example,
                // 4000x3000 gives 12000000 / 1000000 = 12.0 before Modul.roundOff with 1, then "|
                // Poza originala: 4000x3000".
                String extraInfo = "Camera: " + Modul.roundOff((Camera.lastPicHeight * (long) Camera.lastPicWidth / 1000.0 / 1000.0), 1) + " | Poza originala: " + Camera.lastPicWidth + "x" + Camera.lastPicHeight;
                byte[] imageAsBytes = Base64.encode(Camera.getImageBytes(), Base64.DEFAULT);
                // Base64 output is plain ASCII, so each byte casts directly to one char with no
                // charset conversion.
                char[] imageAsChars = new char[imageAsBytes.length];
                for (int i = 0; i < imageAsBytes.length; i++) {
                    imageAsChars[i] = (char) imageAsBytes[i];
                }
                int stat = WebFunctions.trimitePozaCatreServer(finalTextclient, finalTextobs, String.valueOf(imageAsChars), finalTextdispecher, setariCamera, caz3, extraInfo);
                // Status 1 clears the form, panel and images and refreshes the count. Status 0
                // keeps the photo and form, so the user can press send again. No other status
                // posts anything here.
                if (stat == 1) {
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(2034));
                            resetPanou();
                            hidePanou();
                            if (setariCamera.StergePozaLaFinal) {
                                Camera.deleteOriginialIfPossible();
                            }
                            Camera.deleteImages();
                            tImage.setImageBitmap(null);
                            btnSend.setEnabled(false);
                            inTranzactieDeRetea = false;
                            btnSend.setEnabled(false);
                            lblMainPozeRamanse.setText(Traducere.traduTextulCuIDul(2032).replace("{0}", String.valueOf(setariCamera.NrPozeRamaseDeTrimis)));
                            Modul.ascundeHUD();
                        }
                    });

                } else if (stat == 0) {
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(2022));
                            inTranzactieDeRetea = false;
                            Modul.ascundeHUD();
                        }
                    });
                }
            }
        }).start();
    }

    // Called by the web functions when the account may no longer send photos
    private Runnable caz3=new Runnable() {
        @Override
        public void run() {
            inTranzactieDeRetea=false;
            Modul.showAlertBox("LUPA GPS",Traducere.traduTextulCuIDul(2026));
            // Accounts that are not photo-only go back to the vehicle list, while a photo-only
            // account is logged out and sent to the login view.
            if(dateHarta.masini.getNrLiniiDinTable(0)!=0 || (!configFirma.accPoze || configFirma.accUndeMaAflu)){
                Modul.parinte.setListaMasiniView(false,true);
            }else{
                Modul.parinte.logoutProcedure();
                Modul.parinte.setLoginView();
            }
        }
    };

    private void darkMode(){
        // Mode 0 keeps the layout's own look, mode 1 uses dark backgrounds with white labels, and
        // any other value gives only the buttons the blue background.
        if (Modul.tipDarkMode == 0) {
        } else if (Modul.tipDarkMode == 1) {
            pnlPrincipal.setBackgroundResource(R.drawable.background_activity_main_dk);
            pnlTrimitePoza.setBackgroundResource(R.drawable.background_activity_main_dk);
            lblHint.setTextColor(Color.WHITE);
            lblMainPozeRamanse.setTextColor(Color.WHITE);
            lblPozeRamanse.setTextColor(Color.WHITE);
        } else {
            btnInapoi.setBackgroundResource(R.drawable.button_login_normal_blue);
            btnPanouCancel.setBackgroundResource(R.drawable.button_login_normal_blue);
            btnPanouSend.setBackgroundResource(R.drawable.button_login_normal_blue);
            btnRetake.setBackgroundResource(R.drawable.button_login_normal_blue);
            btnSend.setBackgroundResource(R.drawable.button_login_normal_blue);
        }
    }
}

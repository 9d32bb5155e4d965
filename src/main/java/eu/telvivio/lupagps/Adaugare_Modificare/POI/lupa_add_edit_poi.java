/*
 * A reusable overlay form for entering a POI's image, name, radius and branch; it adds itself to a
 * host container when built and removes itself on dismiss. The constructor inflates the layout
 * into this view, binds and wires the controls, applies translated labels and dark-mode styling,
 * then picks a default image. The controls write shared state (the chosen image ID, the branch ID
 * and an edited flag) that subclasses read in onOk, which the OK button calls and subclasses
 * override. Cancel uses the edited flag to decide whether to ask before closing.
 */
package eu.telvivio.lupagps.Adaugare_Modificare.POI;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupagps.Map.LupaMap;
import eu.telvivio.lupagps.R;

import org.osmdroid.util.GeoPoint;

import shared.DeviceUtils;
import shared.Imagini;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.dateDeSesiune;

public class lupa_add_edit_poi extends RelativeLayout {

    protected TextView lbl_titlu, lbl_imagine, lbl_nume,lbl_raza,lbl_suc, lbl_edit_suc;
    protected EditText edit_nume,edit_raza;
    protected ImageView btn_edit_img;
    protected Button btn_edit_suc,Ok,cancel;
    protected RelativeLayout pnlContinut;

    /**
     * Map whose POI markers subclasses update after a successful save.
     */
    protected LupaMap map;

    protected RelativeLayout ancora;
    protected GeoPoint coordonate;
    /**
     * Set by any text, image or branch change; Cancel asks for confirmation only while it is true.
     */
    protected boolean edited;

    /**
     * ID of the image last passed to setImage, sent with the saved POI.
     */
    protected int IDImagine;
    /**
     * Branch ID sent with the POI; set by subclasses and by the branch picker.
     */
    protected int idSucursala;

    public lupa_add_edit_poi(Context context, GeoPoint coordonate, RelativeLayout containerAncora, LupaMap map) {
        super(context);

        this.coordonate = coordonate;
        ancora = containerAncora;
        this.map = map;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_add_edit_poi,this);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        this.setLayoutParams(params);

        // Binding must come first, because the translation and dark-mode steps and setImage below
        // all use the bound controls.
        incarcaUI();
        incarcaTraduceri();
        darkMode();

        ancora.addView(this);
        ancora.bringChildToFront(this);

        // Called after binding because it draws on btn_edit_img; it also sets edited, which the
        // next line clears.
        setImage(38); //setez imaginea default

        edited = false;

    }

    private void incarcaUI() {
        lbl_titlu = findViewById(R.id.lupa_add_edit_poi_titlu);
        lbl_imagine = findViewById(R.id.lupa_add_edit_poi_lbl_imagine);
        lbl_nume = findViewById(R.id.lupa_add_edit_poi_lbl_nume);
        lbl_raza = findViewById(R.id.lupa_add_edit_poi_lbl_raza);
        lbl_suc = findViewById(R.id.lupa_add_edit_poi_lbl_suc);
        lbl_edit_suc = findViewById(R.id.lupa_add_edit_poi_lbl_edit_suc);
        edit_nume = findViewById(R.id.lupa_add_edit_poi_edit_nume);
        edit_raza = findViewById(R.id.lupa_add_edit_poi_edit_raza);
        btn_edit_img = findViewById(R.id.lupa_add_edit_poi_edit_imagine);
        btn_edit_suc = findViewById(R.id.lupa_add_edit_poi_btn_edit_suc);
        Ok = findViewById(R.id.lupa_add_edit_poi_btn_ok);
        cancel = findViewById(R.id.lupa_add_edit_poi_btn_cancel);
        pnlContinut = findViewById(R.id.lupa_add_edit_RelativeLayoutBackground);

        // On tablets the content panel gets a fixed 400 by 500 dp size, converted to pixels.
        if (DeviceUtils.isTablet()) {
            pnlContinut.getLayoutParams().height = (int) Modul.DPtoPX(500);
            pnlContinut.getLayoutParams().width = (int) Modul.DPtoPX(400);
        }

        Ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // With edits pending the user must confirm before the form is dropped; only the
                // first choice carries a dismiss action.
                if (edited) {
                    //edit_a fost modificat
                    Modul.showAlertBoxWith2Chices( Traducere.traduTextulCuIDul(1080), Traducere.traduTextulCuIDul(1081), Traducere.traduTextulCuIDul(1082), new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, null);
                }
                else {
                    dismiss();
                }

            }
        });

        btn_edit_suc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Names are copied in session order, so the picked index which maps straight back
                // to the same branch in dateDeSesiune.sucursale.
                final String[] listaSucursale = new String[dateDeSesiune.sucursale.size()];
                for (int i = 0; i < dateDeSesiune.sucursale.size(); i++ ) {
                    listaSucursale[i] = dateDeSesiune.sucursale.get(i).Sucursala;
                }

                Modul.showList(Traducere.traduTextulCuIDul(1033), listaSucursale, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        idSucursala = dateDeSesiune.sucursale.get(which).ID;
                        btn_edit_suc.setText(dateDeSesiune.sucursale.get(which).Sucursala);
                        edited = true;

                    }
                });



            }
        });

        btn_edit_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Modul.inchideTastatura(Modul.parinte,lupa_add_edit_poi.this);

                // Offers image IDs 1 to 41; position which holds ID which + 1, e.g. the first row
                // gives ID 1.
                final Imagine[] lista = new Imagine[41];

                for (int i=1; i<=41; i++) {
                    lista[i-1] = new Imagine(i);

                }

                final AdaptorListaImagini adaptor = new AdaptorListaImagini(getContext(),lista);

                AlertDialog.Builder builder = new AlertDialog.Builder(Modul.parinte);
                // A checked index of -1 starts with no row selected; tapping a row applies it and
                // closes the dialog at once.
                builder.setSingleChoiceItems(adaptor, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setImage(lista[which].ID);
                        dialog.dismiss();
                    }

                });

                AlertDialog alert = builder.create();
                // A stray tap outside the list does not dismiss the picker.
                alert.setCanceledOnTouchOutside(false);
                alert.show();


            }
        });

        // Fires for programmatic setText too, which is why subclasses reset edited after
        // prefilling.
        TextWatcher listenerEdit = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                edited = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable et) {

            }
        };

        edit_raza.addTextChangedListener(listenerEdit);
        edit_nume.addTextChangedListener(listenerEdit);

        // Tapping the form background or any label hides the soft keyboard.
        OnClickListener listenerInchiderePeLive = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Modul.inchideTastatura(Modul.parinte,lupa_add_edit_poi.this);
            }
        };

        this.setOnClickListener(listenerInchiderePeLive);
        lbl_titlu.setOnClickListener(listenerInchiderePeLive);
        lbl_imagine.setOnClickListener(listenerInchiderePeLive);
        lbl_nume.setOnClickListener(listenerInchiderePeLive);
        lbl_raza.setOnClickListener(listenerInchiderePeLive);
        lbl_suc.setOnClickListener(listenerInchiderePeLive);
        lbl_edit_suc.setOnClickListener(listenerInchiderePeLive);

    }

    private void incarcaTraduceri() {
        lbl_nume.setText(Traducere.traduTextulCuIDul(1031));
        lbl_raza.setText(Traducere.traduTextulCuIDul(1032));
        lbl_suc.setText(Traducere.traduTextulCuIDul(1033));
        lbl_imagine.setText(Traducere.traduTextulCuIDul(1030));
        Ok.setText(Traducere.traduTextulCuIDul(1037));
        cancel.setText(Traducere.traduTextulCuIDul(1077));
    }

    /**
     * Shows the image on the picker button and records its ID; this counts as an edit even when
     * called from code.
     */
    public void setImage(int ID) {

        btn_edit_img.setBackground(Imagini.getPoiImageById(ID));
        edited = true;
        IDImagine = ID;

    }

    /**
     * The OK button calls this; subclasses override it with their own save, and the base form only
     * shows an alert.
     */
    public void onOk() {
        Modul.showAlertBox("Add_edit_clienti","Metoda asta trebuie sa fie suprascrisa");
    }

    /**
     * Detaches the form from its host; in any dark mode it turns the banner's colouring back on,
     * because dark mode 1 turned it off in darkMode.
     */
    public void dismiss() {

        ancora.removeView(this);

        if (Modul.tipDarkMode != 0) Modul.parinte.banner.seteazaBackroundColorat(true);

    }

    private void darkMode() {

        // Mode 0 leaves the layout's own styling untouched.
        if (Modul.tipDarkMode == 0) return;

        // Mode 1 switches the panel to the dark background, turns the labels white and turns off
        // the banner colouring; any other nonzero mode only restyles the OK and Cancel buttons.
        if (Modul.tipDarkMode == 1) {

            Modul.parinte.banner.seteazaBackroundColorat(false);

            pnlContinut.setBackgroundResource(R.drawable.background_activity_main_dk);

            lbl_titlu.setTextColor(Color.WHITE);
            lbl_nume.setTextColor(Color.WHITE);
            lbl_raza.setTextColor(Color.WHITE);
            lbl_suc.setTextColor(Color.WHITE);
            lbl_edit_suc.setTextColor(Color.WHITE);
            lbl_imagine.setTextColor(Color.WHITE);
        }
        else {

            Ok.setBackgroundResource(R.drawable.button_login_normal_blue);
            cancel.setBackgroundResource(R.drawable.button_login_normal_blue);

        }

    }

}

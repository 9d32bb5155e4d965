/*
 * Builds a form panel for entering a client's name, radius, branch, type, contact and phone,
 * inflated from a layout and added on top of the given anchor layout as soon as it is constructed.
 * The constructor wires the views, applies translated labels and the dark-mode look, then sets the
 * type to index 0 and clears the edited flag. The branch and type pickers, plus text changes in
 * the four input fields, set the shared edited flag, which Cancel checks to decide whether to ask
 * before closing. Ok calls onOk, whose base version only shows an alert, and dismiss removes the
 * panel from the anchor.
 */
package eu.telvivio.lupagps.Adaugare_Modificare.Clienti;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupagps.Map.LupaMap;
import eu.telvivio.lupagps.R;

import org.osmdroid.util.GeoPoint;

import shared.DeviceUtils;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.dateDeSesiune;

public class lupa_add_edit_clienti extends RelativeLayout {

    /**
     * Index of the selected client type, 0 to 2 when set from the picker; setTipClient keeps it in
     * step with the edit_tip button text.
     */
    public int _TipClient = 0;

    //ctor
    public lupa_add_edit_clienti(Context context, AttributeSet attributeSet, GeoPoint coordonate, RelativeLayout ancora, LupaMap map)
    {
        super(context, attributeSet);
        this.coordonate = coordonate;
        this.ancora = ancora;
        this.map = map;

        //ancoram layoutul
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views as children, which incarcaUI
        // needs before its findViewById calls can find anything.
        inflater.inflate(R.layout.lupa_add_edit_clienti, this);
        setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Order matters: incarcaTraduceri and darkMode use the view fields that incarcaUI fills
        // in.
        incarcaUI();
        incarcaTraduceri();
        darkMode();

        // The panel shows itself on construction, and dismiss is what undoes this.
        ancora.addView(this);

        // Setting the type writes only the Button text, which has no TextWatcher. Clearing edited
        // afterwards makes Cancel treat a fresh form as unmodified.
        setTipClient(0);
        edited = false;
    }

    //var
    protected RelativeLayout pnlContinut;
    protected TextView lbl_titlu;
    protected TextView lbl_nume;
    protected TextView lbl_raza;
    protected TextView lbl_suc;
    protected TextView lbl_edit_suc;
    protected TextView lbl_tip;
    protected  TextView lbl_contact;
    protected TextView lbl_tel;
    protected EditText edit_nume;
    protected EditText edit_raza;
    protected Button btn_edit_suc;
    protected Button edit_tip;
    protected EditText edit_contact;
    protected EditText edit_tel;
    protected Button Ok;

    protected Button cancel;

    protected RelativeLayout ancora;
    protected LupaMap map;
    protected GeoPoint coordonate;
    /**
     * ID of the branch chosen in the branch picker; the only assignment in this class is in that
     * picker, so it is 0 until a branch is picked.
     */
    protected int idSucursala;

    /**
     * True once the user changes any input or picker; Cancel uses it to decide whether to confirm
     * before closing.
     */
    protected boolean edited;

    //incarca UI
    private void incarcaUI() {
        lbl_titlu = (TextView) this.findViewById(R.id.lupa_add_edit_clienti_titlu);
        lbl_nume = (TextView) this.findViewById(R.id.lupa_add_edit_clienti_lbl_nume);
        lbl_raza = (TextView) this.findViewById(R.id.lupa_add_edit_clienti_lbl_raza);
        lbl_suc = (TextView) this.findViewById(R.id.lupa_add_edit_clienti_lbl_suc);
        lbl_edit_suc = (TextView) this.findViewById(R.id.lupa_add_edit_clienti_lbl_edit_suc);
        lbl_tip = (TextView) this.findViewById(R.id.lupa_add_edit_clienti_lbl_tip);
        lbl_contact = (TextView) this.findViewById(R.id.lupa_add_edit_clienti_lbl_contact);
        lbl_tel = (TextView) this.findViewById(R.id.lupa_add_edit_clienti_lbl_tel);
        edit_nume = (EditText) this.findViewById(R.id.lupa_add_edit_clienti_edit_nume);
        edit_raza = (EditText) this.findViewById(R.id.lupa_add_edit_clienti_edit_raza);
        edit_contact = (EditText) this.findViewById(R.id.lupa_add_edit_clienti_edit_contact);
        edit_tel = (EditText) this.findViewById(R.id.lupa_add_edit_clienti_edit_tel);
        edit_tip = (Button)  this.findViewById(R.id.lupa_add_edit_clienti_edit_tip);
        btn_edit_suc = (Button) this.findViewById(R.id.lupa_add_edit_clienti_btn_edit_suc);
        Ok = (Button) this.findViewById(R.id.lupa_add_edit_clients_btn_ok);
        cancel = (Button) this.findViewById(R.id.lupa_add_edit_clients_btn_cancel);
        pnlContinut = (RelativeLayout) this.findViewById(R.id.lupa_add_edit_RelativeLayoutBackground);


        // On tablets and desktop-like environments the content panel gets a fixed 400 dp by 500 dp
        // size instead of its layout size.
        if (DeviceUtils.isTablet() || DeviceUtils.isChromeOSOrDesktopEmu()) {
            pnlContinut.getLayoutParams().height = (int) Modul.DPtoPX(500);
            pnlContinut.getLayoutParams().width = (int) Modul.DPtoPX(400);
        }

        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onOk();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With changes pending, a two-choice alert is shown in which only the supplied
                // Runnable closes the panel; the other callback is null.
                if (edited) {
                    Modul.showAlertBoxWith2Chices(
                            Traducere.traduTextulCuIDul(1080),
                            Traducere.traduTextulCuIDul(1081),
                            Traducere.traduTextulCuIDul(1082),
                            new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            },
                            null
                    );
                } else {
                    dismiss();
                }
            }
        });

        edit_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The three entries are in type-index order, so the picked position i is also the
                // type index passed to setTipClient.
                String[] list = {
                        Traducere.traduTipClient(0),
                        Traducere.traduTipClient(1),
                        Traducere.traduTipClient(2)
                };

                Modul.showList(Traducere.traduTextulCuIDul(1034), list, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        setTipClient(i);
                        edited = true;
                    }
                });
            }
        });

        btn_edit_suc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Names are copied from dateDeSesiune.sucursale in list order, so the picked
                // position indexes that same list to fetch the ID and name; an empty list gives an
                // empty picker.
                String[] list = new String[dateDeSesiune.sucursale.size()];
                for (int i = 0 ; i < dateDeSesiune.sucursale.size() ; i++)
                    list[i] = dateDeSesiune.sucursale.get(i).Sucursala;

                Modul.showList(Traducere.traduTextulCuIDul(1033), list, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        idSucursala = dateDeSesiune.sucursale.get(i).ID;
                        btn_edit_suc.setText(dateDeSesiune.sucursale.get(i).Sucursala);
                        edited = true;
                    }
                });
            }
        });

        //cand se scrie
        TextWatcher textEdit = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edited=true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        edit_contact.addTextChangedListener(textEdit);
        edit_tel.addTextChangedListener(textEdit);
        edit_raza.addTextChangedListener(textEdit);
        edit_nume.addTextChangedListener(textEdit);

        // Taps on the panel background or on any label close the soft keyboard, so focus can leave
        // an input without selecting another field.
        View.OnClickListener l = new View.OnClickListener() {
            public void onClick(View arg) {
                Modul.inchideTastatura(Modul.parinte.getBaseContext(), lupa_add_edit_clienti.this);
            }
        };

        //pierdem focusul de la el
        lupa_add_edit_clienti.this.setOnClickListener(l);

        //daca dam click si pe text...
        lbl_titlu.setOnClickListener(l);
        lbl_nume.setOnClickListener(l);
        lbl_raza.setOnClickListener(l);
        lbl_suc.setOnClickListener(l);
        lbl_edit_suc.setOnClickListener(l);
        lbl_tip.setOnClickListener(l);
        lbl_contact.setOnClickListener(l);
        lbl_tel.setOnClickListener(l);
    }

    /**
     * Fills label and button texts from translation IDs; the title and the branch value label are
     * not set here.
     */
    private void incarcaTraduceri() {
        lbl_nume.setText(Traducere.traduTextulCuIDul(1031));
        lbl_raza.setText(Traducere.traduTextulCuIDul(1032));
        lbl_suc.setText(Traducere.traduTextulCuIDul(1033));
        lbl_tip.setText(Traducere.traduTextulCuIDul(1034));
        lbl_contact.setText(Traducere.traduTextulCuIDul(1035));
        lbl_tel.setText(Traducere.traduTextulCuIDul(1036));
        Ok.setText(Traducere.traduTextulCuIDul(1037));
        cancel.setText(Traducere.traduTextulCuIDul(1077));
    }

    /**
     * Single place that keeps _TipClient and the visible type text in step. It doesn't touch
     * edited, so callers set that themselves.
     */
    protected void setTipClient(int tipIndex) {
        _TipClient = tipIndex;
        edit_tip.setText(Traducere.traduTipClient(tipIndex));
    }

    /**
     * The Ok button calls this, and the base version only shows an alert, so saving behaviour
     * comes from overriding it.
     */
    public void onOk() {
        Modul.showAlertBox("Add_edit_clienti","Metoda asta trebuie sa fie suprascrisa");
    }

    /**
     * Removes the panel from the anchor and, in any nonzero dark mode, switches the banner back to
     * a colored background, the setting that mode 1 turns off in darkMode.
     */
    public void dismiss() {
        ancora.removeView(lupa_add_edit_clienti.this);

        if (Modul.tipDarkMode != 0)
            Modul.parinte.banner.seteazaBackroundColorat(true);
    }

    /**
     * Mode 0 keeps the layout's look. Mode 1 darkens the panel, turns the labels white and makes
     * the banner uncolored. Any other nonzero mode only restyles the Ok and Cancel buttons.
     */
    private void darkMode() {
        if (Modul.tipDarkMode == 0)
            return;

        if (Modul.tipDarkMode == 1) {
            Modul.parinte.banner.seteazaBackroundColorat(false);

            pnlContinut.setBackgroundResource(R.drawable.background_activity_main_dk);

            lbl_titlu.setTextColor(Color.WHITE);
            lbl_nume.setTextColor(Color.WHITE);
            lbl_raza.setTextColor(Color.WHITE);
            lbl_suc.setTextColor(Color.WHITE);
            lbl_edit_suc.setTextColor(Color.WHITE);
            lbl_tip.setTextColor(Color.WHITE);
            lbl_contact.setTextColor(Color.WHITE);
            lbl_tel.setTextColor(Color.WHITE);
            return;
        }

        Ok.setBackgroundResource(R.drawable.button_login_normal_blue);
        cancel.setBackgroundResource(R.drawable.button_login_normal_blue);
    }

}

/*
 * Shows a three-button bottom menu over the map for a location, registering itself as the map's
 * meniuJos, adding itself on construction and hiding the map's bottom text. The first two buttons
 * close the menu, restore that text and then run the caller's Runnables; in add mode the company
 * config flags can disable them. The third button goes through dismiss, which either closes the
 * menu or, when the company config enables routing, starts routing to the passed location instead.
 * Button texts, sizes and colors depend on add mode, the current language and the dark-mode type.
 */
package eu.telvivio.lupagps.Adaugare_Modificare.MeniuJos;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import eu.telvivio.lupagps.Map.LupaMap;
import eu.telvivio.lupagps.R;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.clsPOI;
import shared.configFirma;

public class LupaClientiPOIMeniuJos extends RelativeLayout{

    public LupaClientiPOIMeniuJos(LupaMap Parinte, boolean modAdaugare, final clsPOI locatieTrimisa, final Runnable clickbtn1, final Runnable clickbtn2) {

        super(Parinte.getContext());

        Parinte.meniuJos = this;

        //update vars
        this.modAdaugare = modAdaugare;
        this.locatieTrimisa = locatieTrimisa;

        //ancoram layoutul
        LayoutInflater inflater = (LayoutInflater) Parinte.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_add_edit_del_clieti_poi, this);

        // Parinte must be assigned before incarcaUI runs, because that method reads its textJos.
        this.Parinte = Parinte;
        Parinte.addView(this);

        // Read from company config before the UI and texts are set up, since both use it to choose
        // the third button's look and label.
        butonulDeRenuntareEstePentruRutare = configFirma.rutareG;

        incarcaUI();
        incarcaTraduceri();
        darkMode();

        // Both action buttons close the menu and clear Parinte first, so a later dismiss call
        // returns early. They then run the caller's action if one was given.
        button1.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LupaClientiPOIMeniuJos.this.Parinte.textJos != null)
                    LupaClientiPOIMeniuJos.this.Parinte.textJos.setVisibility(VISIBLE);

                LupaClientiPOIMeniuJos.this.Parinte.removeView(LupaClientiPOIMeniuJos.this);
                LupaClientiPOIMeniuJos.this.Parinte = null;

                if (clickbtn1 != null)
                    clickbtn1.run();
            }
        });
        button2.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LupaClientiPOIMeniuJos.this.Parinte.textJos != null)
                    LupaClientiPOIMeniuJos.this.Parinte.textJos.setVisibility(VISIBLE);

                LupaClientiPOIMeniuJos.this.Parinte.removeView(LupaClientiPOIMeniuJos.this);
                LupaClientiPOIMeniuJos.this.Parinte = null;

                if (clickbtn2 != null)
                    clickbtn2.run();
            }
        });

        // In add mode, button1 stays enabled only if clients may be acquired and button2 only if
        // POIs may be; both are disabled under readOnly or accNET.
        if (modAdaugare) {
            if (!configFirma.achizClienti || configFirma.readOnly || configFirma.accNET)
                button1.setEnabled(false);

            if (!configFirma.achizPOI || configFirma.readOnly || configFirma.accNET)
                button2.setEnabled(false);
        }
    }

    //var
    private boolean modAdaugare;
    private clsPOI locatieTrimisa;

    //ui
    private Button button1;
    private Button button2;
    public LupaMap Parinte;

    private Button button3;

    /**
     * When true, the third button starts routing instead of closing the menu; dismiss(true) clears
     * it.
     */
    private boolean butonulDeRenuntareEstePentruRutare = false;

    private void incarcaUI() {
        button1 = (Button) this.findViewById(R.id.lupa_add_edit_del_btn_left);
        button2 = (Button) this.findViewById(R.id.lupa_add_edit_del_btn_center);
        button3 = (Button) this.findViewById(R.id.lupa_add_edit_del_btn_right);
        button3.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LupaClientiPOIMeniuJos.this.dismiss(false);
            }
        });

        //ascundem textu de jos
        if (Parinte.textJos != null)
            Parinte.textJos.setVisibility(GONE);

        // In routing mode the third button gets green text in dark mode 2, and otherwise size 15
        // black text.
        if (butonulDeRenuntareEstePentruRutare) {
            if (Modul.tipDarkMode == 2) {
                button3.setTextColor(Color.GREEN);
            } else {
                button3.setTextSize(15);
                button3.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Passing true forces a close even in routing mode and leaves the flag cleared, so later
     * dismiss(false) calls also close. Once Parinte is null the close branch does nothing.
     */
    public void dismiss(boolean modRutare) {

        if (modRutare)
            butonulDeRenuntareEstePentruRutare = false;

        if (!butonulDeRenuntareEstePentruRutare) {
            if (Parinte == null)
                return;

            //aratam textu de jos
            if (Parinte.textJos != null)
                Parinte.textJos.setVisibility(VISIBLE);

            Parinte.removeView(this);
            Parinte = null;
        } else {
            //pornire rutare
            Modul.rutareLaCoordonata(locatieTrimisa);
        }
    }

    private void incarcaTraduceri() {

        if (modAdaugare) {
            // Add mode joins two translated strings per button, while edit mode uses a single one
            // each.
            button1.setText(Traducere.traduTextulCuIDul(1024) + " " + Traducere.traduTextulCuIDul(1027));
            button2.setText(Traducere.traduTextulCuIDul(1024) + " " + Traducere.traduTextulCuIDul(1026));
        } else {
            button1.setText(Traducere.traduTextulCuIDul(1039));
            button2.setText(Traducere.traduTextulCuIDul(1038));
        }

        if (!butonulDeRenuntareEstePentruRutare)
            button3.setText(Traducere.traduTextulCuIDul(1010));
        else
            button3.setText("Rutare");

        // Font sizes shrink only in add mode: to 10.5 and 11 for language 0, and to 9.5 and 10.5
        // for language 2. Other languages keep the layout sizes.
        switch (Modul.limbaCurenta) {
            case 0:
                if (modAdaugare) {
                    button1.setTextSize(10.5f);
                    button2.setTextSize(11f);
                }
                break;
            case 1:
                break;
            case 2:
                if (!modAdaugare)
                    break;

                button1.setTextSize(9.5f);
                button2.setTextSize(10.5f);
                break;
        }
    }

    public void darkMode() {
        // Only dark modes other than 0 and 1 restyle the buttons here.
        if (Modul.tipDarkMode == 0 || Modul.tipDarkMode == 1)
            return;

        button1.setBackgroundResource(R.drawable.button_login_normal_blue);
        button2.setBackgroundResource(R.drawable.button_login_normal_blue);
        button3.setBackgroundResource(R.drawable.button_login_normal_blue);
    }
}

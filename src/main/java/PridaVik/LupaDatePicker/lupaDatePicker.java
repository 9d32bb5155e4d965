/*
 * A modal date panel that opens on the date held in dateDeSesiune. Ok writes the chosen day, month
 * and year back to dateDeSesiune, removes the panel from its parent and then runs the Ok callback.
 * Cancel goes through dismiss, which removes the panel and runs the Cancel callback. Both paths
 * cast getParent, so the panel must be added to a ViewGroup before either button is pressed.
 */
package PridaVik.LupaDatePicker;

import PridaVik.Calendar.LupaCalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import eu.telvivio.lupagps.R;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.dateDeSesiune;

public class lupaDatePicker extends RelativeLayout {

    /**
     * Either callback may be null, and each one runs only after the panel has been detached.
     */
    public Runnable codDeExecutatLaOk = null;
    public Runnable codDeExecutatLaCancel = null;
    public LupaCalendar mDatePicker;
    public Button buttonOk;
    public Button buttonCancel;
    public RelativeLayout pnlMain;

    public lupaDatePicker(Context context, AttributeSet attrs, Runnable codDeExecutatLaOk, Runnable codDeExecutatLaCancel) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_select_data, this);
        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        this.codDeExecutatLaOk = codDeExecutatLaOk;
        this.codDeExecutatLaCancel = codDeExecutatLaCancel;
        // incarcaUI must run first, because incarcaTraduceri and darkMode use the buttons and
        // pnlMain that it looks up.
        incarcaUI();
        incarcaTraduceri();
        darkMode();
    }

    // 0 = no dark mode, 1 = grey dark mode, anything else = blue theme
    private void darkMode(){
        // Mode 0 keeps whatever background the inflated layout defines.
        if (Modul.tipDarkMode == 0) {

        }
        else if (Modul.tipDarkMode == 1) {
            pnlMain.setBackgroundResource(R.drawable.lupa_detalii_masina_hu_go_background_dk);
        }else {
            pnlMain.setBackgroundResource(R.drawable.lupa_forma_modala_background_blue);
        }
    }

    private void incarcaUI(){
        mDatePicker = (LupaCalendar) this.findViewById(R.id.lupa_select_data_picker);
        buttonOk = (Button) this.findViewById(R.id.lupa_select_data_btn_ok);
        buttonCancel = (Button) this.findViewById(R.id.lupa_select_data_btn_cancel);
        pnlMain = (RelativeLayout) this.findViewById(R.id.pnlMain);

        // The calendar is filled from the session date, so the panel opens on the date most
        // recently confirmed with Ok.
        mDatePicker.updateDate(dateDeSesiune.getYear(), dateDeSesiune.getMonth(), dateDeSesiune.getDay());

        buttonOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // seteazaData takes day, month, year, which is the reverse of the year, month, day
                // order that updateDate takes.
                dateDeSesiune.seteazaData(mDatePicker.adapter.getCurrentDayOfMonth(), mDatePicker.adapter.getMonth(), mDatePicker.adapter.getYear());

                ((ViewGroup) lupaDatePicker.this.getParent()).removeView(lupaDatePicker.this);
                if (codDeExecutatLaOk!=null){
                    codDeExecutatLaOk.run();
                }

            }
        });

        buttonCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Child 0 is the inflated root, and making it clickable lets taps inside the panel that
        // miss both buttons stop there.
        this.getChildAt(0).setClickable(true);

    }

    public void incarcaTraduceri(){

        // Labels come from the Traducere lookup, and because this method is public it can be
        // called again to reapply them.
        buttonCancel.setText(Traducere.traduTextulCuIDul(1010));
        buttonOk.setText( Traducere.traduTextulCuIDul(1015));

    }

    public void dismiss() {
        ((ViewGroup) this.getParent()).removeView(this);
        if (codDeExecutatLaCancel != null) {
            codDeExecutatLaCancel.run();
        }
    }
}

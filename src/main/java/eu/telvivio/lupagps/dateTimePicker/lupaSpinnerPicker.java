package eu.telvivio.lupagps.dateTimePicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;

import eu.telvivio.lupagps.R;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.dateDeSesiune;

/**
 * Date picker overlay (spinner form) for the reports and charts screens. It starts on
 * dateDeSesiune.dataSelectata ("dd.MM.yyyy"), which the caller seeds. OK writes the chosen date
 * back there, closes and runs codDeExecutatLaOk; Cancel (or back) closes and runs
 * codDeExecutatLaCancel; Clear closes and runs codDeExecutatLaStergere, leaving the session date
 * as it was.
 */
public class lupaSpinnerPicker extends RelativeLayout {

    public Runnable codDeExecutatLaOk = null;
    public Runnable codDeExecutatLaCancel = null;
    public Runnable codDeExecutatLaStergere = null;
    public DatePicker mDatePicker;
    public Button buttonOk;
    public Button buttonCancel;
    public Button buttonSterge;
    public RelativeLayout pnlMain;

    /**
     * cuSecunde has no use for a date; the time picker takes the same arguments and passes it on
     * to dateDeSesiune.seteazaTimpul.
     */
    public lupaSpinnerPicker(Context context, AttributeSet attrs, Runnable codDeExecutatLaOk, Runnable codDeExecutatLaCancel, Runnable codDeExecutatLaStergere, boolean cuSecunde) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_select_data_nou_nou, this);
        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        this.codDeExecutatLaOk = codDeExecutatLaOk;
        this.codDeExecutatLaCancel = codDeExecutatLaCancel;
        this.codDeExecutatLaStergere = codDeExecutatLaStergere;

        incarcaUI();
        incarcaTraduceri();
        darkMode();
    }

    // 0 = no dark mode, 1 = grey dark mode, anything else = blue theme
    private void darkMode() {
        if (Modul.tipDarkMode == 0) {
            return;
        }
        if (Modul.tipDarkMode == 1) {
            pnlMain.setBackgroundResource(R.drawable.lupa_detalii_masina_hu_go_background_dk);
        } else {
            pnlMain.setBackgroundResource(R.drawable.lupa_forma_modala_background_blue);
        }
    }

    private void incarcaUI() {
        mDatePicker = (DatePicker) this.findViewById(R.id.datePicker);
        buttonOk = (Button) this.findViewById(R.id.lupa_select_data_btn_ok);
        buttonCancel = (Button) this.findViewById(R.id.lupa_select_data_btn_cancel);
        buttonSterge = (Button) this.findViewById(R.id.lupa_select_data_btn_sterge);
        pnlMain = (RelativeLayout) this.findViewById(R.id.pnlMain);

        // Only the spinners change the value, no keyboard opens on their text fields.
        mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        mDatePicker.setSaveEnabled(false);

        // DatePicker months are 0-11, the session month is 1-12.
        mDatePicker.updateDate(dateDeSesiune.getYear(), dateDeSesiune.getMonth() - 1, dateDeSesiune.getDay());

        buttonOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDatePicker.clearFocus();
                dateDeSesiune.seteazaData(mDatePicker.getDayOfMonth(), mDatePicker.getMonth() + 1, mDatePicker.getYear());

                inchide();
                if (codDeExecutatLaOk != null) {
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

        buttonSterge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inchide();
                if (codDeExecutatLaStergere != null) {
                    codDeExecutatLaStergere.run();
                }
            }
        });

        // The overlay takes its own taps, so they do not reach the screen behind it.
        this.getChildAt(0).setClickable(true);
    }

    public void incarcaTraduceri() {
        buttonCancel.setText(Traducere.traduTextulCuIDul(1010));
        buttonOk.setText(Traducere.traduTextulCuIDul(1015));
        buttonSterge.setText(Traducere.traduTextulCuIDul(1038));
    }

    private void inchide() {
        Modul.inchideTastatura(getContext(), this);
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(this);
        }
    }

    /**
     * Closes the picker and runs the cancel code (Cancel button and the back key).
     */
    public void dismiss() {
        inchide();
        if (codDeExecutatLaCancel != null) {
            codDeExecutatLaCancel.run();
        }
    }
}

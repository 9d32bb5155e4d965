package eu.telvivio.lupagps.dateTimePicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import eu.telvivio.lupagps.R;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.dateDeSesiune;

/**
 * Time picker overlay (hour and minute) for the reports and charts screens. It starts on
 * dateDeSesiune.timpulSelectat ("HH:mm"), which the caller seeds. OK writes the chosen time back
 * with dateDeSesiune.seteazaTimpul (seconds 0, written only when cuSecunde), closes and runs
 * codDeExecutatLaOk; Cancel (or back) closes and runs codDeExecutatLaCancel; Clear closes and runs
 * codDeExecutatLaStergere.
 */
public class lupa_select_ora_nou extends RelativeLayout {

    public Runnable codDeExecutatLaOk = null;
    public Runnable codDeExecutatLaCancel = null;
    public Runnable codDeExecutatLaStergere = null;
    public Button buttonOk;
    public Button buttonCancel;
    public Button buttonSterge;
    public RelativeLayout pnlMain;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private boolean cuSecunde;

    public lupa_select_ora_nou(Context context, AttributeSet attrs, Runnable codDeExecutatLaOk, Runnable codDeExecutatLaCancel, Runnable codDeExecutatLaStergere, boolean cuSecunde) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_select_ora_nou, this);
        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        this.codDeExecutatLaOk = codDeExecutatLaOk;
        this.codDeExecutatLaCancel = codDeExecutatLaCancel;
        this.codDeExecutatLaStergere = codDeExecutatLaStergere;
        this.cuSecunde = cuSecunde;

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
        buttonOk = (Button) findViewById(R.id.lupa_select_data_btn_ok);
        buttonCancel = (Button) findViewById(R.id.lupa_select_data_btn_cancel);
        buttonSterge = (Button) findViewById(R.id.lupa_select_data_btn_sterge);
        pnlMain = (RelativeLayout) findViewById(R.id.pnlMain);

        hourPicker = (NumberPicker) findViewById(R.id.hourPicker);
        minutePicker = (NumberPicker) findViewById(R.id.minutePicker);

        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);

        // Two digits, e.g. 08 instead of 8.
        hourPicker.setFormatter(value -> String.format("%02d", value));
        minutePicker.setFormatter(value -> String.format("%02d", value));

        hourPicker.setValue(dateDeSesiune.getTimeHours());
        minutePicker.setValue(dateDeSesiune.getTimeMinutes());

        // A restored view state must not overwrite the values set above; values change only by
        // scrolling, no keyboard opens.
        hourPicker.setSaveEnabled(false);
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setSaveEnabled(false);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        hourPicker.setOnLongPressUpdateInterval(100);
        minutePicker.setOnLongPressUpdateInterval(100);

        // Minute wrap-around carries into the hour: 59 -> 00 adds one hour, 00 -> 59 takes one.
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int min = minutePicker.getMinValue();
                int max = minutePicker.getMaxValue();

                if (oldVal == max && newVal == min) {
                    hourPicker.setValue(hourPicker.getValue() + 1);
                } else if (oldVal == min && newVal == max) {
                    hourPicker.setValue(hourPicker.getValue() - 1);
                }
            }
        });

        buttonOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hourPicker.clearFocus();
                minutePicker.clearFocus();
                dateDeSesiune.seteazaTimpul(hourPicker.getValue(), minutePicker.getValue(), 0, cuSecunde);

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
        getChildAt(0).setClickable(true);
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

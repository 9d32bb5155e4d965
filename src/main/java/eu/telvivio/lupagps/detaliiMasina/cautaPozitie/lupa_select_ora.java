/*
 * A modal view that lets the user pick an hour and minute for the car idMasina, then looks up that
 * car's position at that time. Pressing OK formats the chosen time with
 * dateDeSesiune.getFormattedDataSiOra and shows the HUD. It then runs
 * WebFunctions.aflaPozitiaMasinii on a background thread. On success the main thread hands the
 * filled clsPozitieLaOra to the delegate and removes this view; on failure it only hides the HUD.
 * The constructor inflates the layout into this view, then wires the controls, sets translated
 * texts and applies dark mode, in that order.
 */
package eu.telvivio.lupagps.detaliiMasina.cautaPozitie;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import eu.telvivio.lupagps.R;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.dateDeSesiune;

public class lupa_select_ora extends RelativeLayout {

    /**
     * Receives the position on the main thread after a successful lookup.
     */
    public Events delegate;

    public Button buttonOk;
    public Button buttonCancel;
    public int idMasina;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    public RelativeLayout pnlMain;


    public interface Events {
        void afisPunchLaOra(clsPozitieLaOra loc);
    }

    public lupa_select_ora(Context context, Events delegate, int idMasina) {
        super(context);

        this.delegate = delegate;
        this.idMasina = idMasina;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.lupa_select_ora, this);

        setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // incarcaUI must run first: incarcaTraduceri and darkMode use buttonOk, buttonCancel and
        // pnlMain, which it assigns.
        incarcaUI();
        incarcaTraduceri();
        darkMode();
    }

    public void incarcaUI() {
        buttonOk = (Button) findViewById(R.id.lupa_select_data_btn_ok);
        buttonCancel = (Button) findViewById(R.id.lupa_select_data_btn_cancel);
        pnlMain = (RelativeLayout) findViewById(R.id.pnlMain);

        hourPicker = (NumberPicker) findViewById(R.id.hourPicker);
        minutePicker = (NumberPicker) findViewById(R.id.minutePicker);

        // Setăm valorile minime și maxime
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);

        // Facem ca valorile să fie afișate cu 2 cifre (ex: 08 în loc de 8)
        hourPicker.setFormatter(value -> String.format("%02d", value));
        minutePicker.setFormatter(value -> String.format("%02d", value));

        // Set after the ranges, so the starting value falls inside 0–23 and 0–59 rather than the
        // picker's default range.
        hourPicker.setValue(dateDeSesiune.currentHour());
        minutePicker.setValue(dateDeSesiune.currentMinute());

        // With saving disabled, a restored view state cannot replace the current time set above.
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values change only by scrolling.
        hourPicker.setSaveEnabled(false);
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setSaveEnabled(false);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);



        hourPicker.setOnLongPressUpdateInterval(100);
        minutePicker.setOnLongPressUpdateInterval(100);

        // Carries minute wraps into the hour: 59 scrolled to 00 adds one hour, and 00 scrolled
        // back to 59 subtracts one. For example, 10:59 becomes 11:00. setValue on the hour picker
        // does not fire a listener, so no further carry follows.
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int min = minutePicker.getMinValue();
                int max = minutePicker.getMaxValue();

                if (oldVal == max && newVal == min) {
                    int newHour = hourPicker.getValue() + 1;
                    hourPicker.setValue(newHour);
                } else if (oldVal == min && newVal == max) {
                    int newHour = hourPicker.getValue() - 1;
                    hourPicker.setValue(newHour);
                }
            }
        });

        buttonCancel.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });

        buttonOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hourPicker.clearFocus();
                minutePicker.clearFocus();

                // Seconds are fixed at 0. The string is built on the UI thread and captured as
                // final for the worker thread.
                final String data = dateDeSesiune.getFormattedDataSiOra(hourPicker.getValue(), minutePicker.getValue(), 0);
                Modul.arataHUD(Modul.parinte, false, null);

                // The web call runs off the main thread. Both outcomes are posted back to the main
                // looper because they touch views and the HUD.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // The same object is passed to the lookup and, on success, to the
                        // delegate.
                        final clsPozitieLaOra poz = new clsPozitieLaOra();

                        if (WebFunctions.aflaPozitiaMasinii(idMasina, data, poz)) {
                            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                public void run() {
                                    delegate.afisPunchLaOra(poz);
                                    dismiss();
                                }
                            });
                        } else {
                            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                public void run() {
                                    Modul.ascundeHUD();
                                }
                            });
                        }
                    }
                }).start();
            }
        });
        // Making the inflated root clickable lets taps on the panel be consumed there instead of
        // reaching views behind it.
        getChildAt(0).setClickable(true);
    }

    /**
     * Button texts come from the translation table by numeric id; the second-car list uses the
     * same ids for its buttons.
     */
    public void incarcaTraduceri() {
        buttonCancel.setText(Traducere.traduTextulCuIDul(1010));
        buttonOk.setText(Traducere.traduTextulCuIDul(1015));
    }

    /**
     * Hides the keyboard, then detaches this view. The view must still be attached to a
     * RelativeLayout parent, since the parent is cast without a check.
     */
    public void dismiss() {

        Modul.inchideTastatura(this.getContext(), this);
        ((RelativeLayout) (getParent()))
                .removeView(this);
    }

    /**
     * Mode 0 keeps the layout's own background, mode 1 uses the dark drawable, and any other value
     * uses the blue one.
     */
    private void darkMode() {
        if (Modul.tipDarkMode == 0)
            return;


        if (Modul.tipDarkMode == 1) {
            pnlMain.setBackgroundResource(R.drawable.lupa_detalii_masina_hu_go_background_dk);
        } else {
            pnlMain.setBackgroundResource(R.drawable.lupa_forma_modala_background_blue);
        }
    }
}

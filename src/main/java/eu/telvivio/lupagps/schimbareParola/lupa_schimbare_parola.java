/*
 * Builds a password-change panel from a layout, sets translated texts, applies the theme for
 * Modul.tipDarkMode and, on tablets, centres the input block. onOk checks the fields in a fixed
 * order and stops at the first failure with an alert. When every check passes, a background thread
 * shows the HUD and calls WebFunctions.schimbaParolaPeServer. On success it posts to the main
 * looper to store the new password in configFirma.parolaActuala, show a confirmation and run
 * doBack; it then hides the HUD. doBack closes the keyboard, switches Modul.parinte back through
 * setListaMasiniView and writes a log line to the server.
 */
package eu.telvivio.lupagps.schimbareParola;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupagps.R;

import shared.DeviceUtils;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.configFirma;

public class lupa_schimbare_parola extends RelativeLayout
{
    protected TextView lbl_titlu;
    protected TextView lblParolaActuala;
    protected EditText txtParolaActuala;
    protected TextView lblParolaNoua;
    protected EditText txtParolaNoua;
    protected TextView lblParolaNouaConfirmare;
    protected EditText txtParolaNouaConfirmare;
    protected Button Ok;
    protected Button cancel;
    protected TextView lblOk;
    protected TextView lblCancel;
    protected RelativeLayout containerTexte;
    protected RelativeLayout lupa_layout_butoane_jos;
    protected int paddingLeft = 0;
    protected int paddingRight = 0;
    protected boolean edited;
    public RelativeLayout pnlPrincipal;

    public lupa_schimbare_parola(Context context)
    {
        super(context);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_schimba_parola, this);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // incarcaUI must run first, because incarcaTraduceri, darkMode and the padding reads below
        // use the views it looks up.
        incarcaUI();
        incarcaTraduceri();
        darkMode();

        // Saves the layout's own side padding so that seteazaDimensiuneFereastra can restore it
        // when the tablet is not wide enough to centre the block.
        paddingLeft = containerTexte.getPaddingLeft();
        paddingRight = containerTexte.getPaddingRight();
        seteazaDimensiuneFereastra(getResources().getConfiguration().orientation);

        // One watcher serves all three fields and sets edited on any text change in any of them.
        TextWatcher textWatcher = new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                edited = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        };

        txtParolaActuala.addTextChangedListener(textWatcher);
        txtParolaNoua.addTextChangedListener(textWatcher);
        txtParolaNouaConfirmare.addTextChangedListener(textWatcher);

        // Starts false; only edits made after the watchers are attached can set it.
        edited = false;

        Ok.setOnClickListener(new OnClickListener()
        {
            public void onClick(View view)
            {
                onOk();
            }
        });

        cancel.setOnClickListener(new OnClickListener()
        {
            public void onClick(View view)
            {
                doBack();
            }
        });
    }

    private void incarcaUI()
    {
        lbl_titlu = (TextView)findViewById(R.id.lblTitluSchimbareParola);

        lblParolaActuala = (TextView)findViewById(R.id.lblParolaActuala);
        txtParolaActuala = (EditText)findViewById(R.id.txtParolaActuala);

        lblParolaNoua = (TextView)findViewById(R.id.lblParolaNoua);
        txtParolaNoua = (EditText)findViewById(R.id.txtParolaNoua);

        lblParolaNouaConfirmare = (TextView)findViewById(R.id.lblParolaNouaConfirmare);
        txtParolaNouaConfirmare = (EditText)findViewById(R.id.txtParolaNouaConfirmare);

        pnlPrincipal = (RelativeLayout)findViewById(R.id.pnlPrincipal);

        Ok = (Button)findViewById(R.id.btnOK);
        cancel = (Button)findViewById(R.id.btnCancel);

        containerTexte = (RelativeLayout)findViewById(R.id.containerTexte);
        lupa_layout_butoane_jos = (RelativeLayout)findViewById(R.id.lupa_layout_butoane_jos);

        // Tapping the panel, a label or a container closes the soft keyboard.
        OnClickListener onClickListener = new OnClickListener()
        {
            public void onClick(View view)
            {
                Modul.inchideTastatura(Modul.parinte, lupa_schimbare_parola.this);
            }
        };

        setOnClickListener(onClickListener);

        lbl_titlu.setOnClickListener(onClickListener);
        lblParolaActuala.setOnClickListener(onClickListener);
        lblParolaNoua.setOnClickListener(onClickListener);
        lblParolaNouaConfirmare.setOnClickListener(onClickListener);

        containerTexte.setOnClickListener(onClickListener);
        lupa_layout_butoane_jos.setOnClickListener(onClickListener);
    }

    private void incarcaTraduceri()
    {
        // The numbers are translation ids; the current and new password fields share hint 2042.
        lblParolaActuala.setText(Traducere.traduTextulCuIDul(2039));
        lblParolaNoua.setText(Traducere.traduTextulCuIDul(2040));
        lblParolaNouaConfirmare.setText(Traducere.traduTextulCuIDul(2041));
        txtParolaActuala.setHint(Traducere.traduTextulCuIDul(2042));
        txtParolaNoua.setHint(Traducere.traduTextulCuIDul(2042));
        txtParolaNouaConfirmare.setHint(Traducere.traduTextulCuIDul(2043));
        Ok.setText(Traducere.traduTextulCuIDul(2038));
        cancel.setText(Traducere.traduTextulCuIDul(1077));
    }

    public boolean onOk()
    {
        String numeEroare = "LUPA GPS";

        // Text that is empty or only whitespace counts as missing, but the checks further down
        // compare the untrimmed text.
        if (txtParolaActuala.getText().toString().trim().equalsIgnoreCase(""))
        {
            Modul.showAlertBox(numeEroare, Traducere.traduTextulCuIDul(2044));
            return false;
        }
        else if (txtParolaNoua.getText().toString().trim().equalsIgnoreCase(""))
        {
            Modul.showAlertBox(numeEroare, Traducere.traduTextulCuIDul(2045));
            return false;
        }
        else if (txtParolaNouaConfirmare.getText().toString().trim().equalsIgnoreCase(""))
        {
            Modul.showAlertBox(numeEroare, Traducere.traduTextulCuIDul(2046));
            return false;
        }
        else if (!txtParolaActuala.getText().toString().equals(configFirma.parolaActuala))
        {
            Modul.showAlertBox(numeEroare, Traducere.traduTextulCuIDul(2047));
            return false;
        }
        else if (!txtParolaNoua.getText().toString().equals(txtParolaNouaConfirmare.getText().toString()))
        {
            Modul.showAlertBox(numeEroare, Traducere.traduTextulCuIDul(2048));
            txtParolaNoua.setText("");
            txtParolaNouaConfirmare.setText("");
            return false;
        }
        else if (!Modul.textulEsteNumaiAsciiSiCuEscapeSQL(txtParolaNoua.getText().toString()))
        {
            Modul.showAlertBox(numeEroare, Traducere.traduTextulCuIDul(2049));
            txtParolaNoua.setText("");
            txtParolaNouaConfirmare.setText("");
            return false;
        }

        // The server call runs off the main thread, so a return value of true only means the
        // request was started, not that it succeeded.
        new Thread(new Runnable()
        {
            public void run()
            {
                // The HUD is a UI change, so it is posted to the main looper and not run on this
                // worker thread.
                Handler h = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                h.post(new Runnable()
                {
                    public void run()
                    {
                        Modul.arataHUD(Modul.parinte, false, null);
                    }
                });

                boolean rezultat = WebFunctions.schimbaParolaPeServer(txtParolaNoua.getText().toString());

                // A failed change shows no message here; the HUD is still hidden below.
                if (rezultat)
                {
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                    {
                        public void run()
                        {
                            configFirma.parolaActuala = txtParolaNoua.getText().toString();
                            Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(2050));

                            doBack();
                        }
                    });
                }

                // Posted after the success runnable on the same looper, so the HUD is hidden only
                // after the confirmation and doBack have run.
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                {
                    public void run()
                    {
                        Modul.ascundeHUD();
                    }
                });
            }
        }).start();

        return true;
    }

    public void doBack()
    {
        // The keyboard is closed before the view is switched away, while this panel is still
        // attached.
        Modul.inchideTastatura(getContext(), this);

        Modul.parinte.setListaMasiniView(false, true);

        WebFunctions.scrieInLogPeServer("Inchidere fereastra Schimbare Parola");
    }

    public void seteazaDimensiuneFereastra(int orientation)
    {
        // Only tablets change the padding; on phones the layout's own padding stays.
        if (Modul.tipDispozitiv == Modul.TABLETA)
        {
            Point point = DeviceUtils.getAppWindowSize();
            int screenWidth = point.x;
            // The block width is 400 density-independent pixels converted to pixels. For example,
            // with density 2 and a window 1600 px wide, cardWidth is 800 and each side gets (1600
            // - 800) / 2 = 400 px of padding.
            int cardWidth = (int)(400 * DeviceUtils.getDensity());

            // Centres the block in landscape, or in any orientation when the window is at least
            // 1024 px wide.
            if ((orientation == Configuration.ORIENTATION_LANDSCAPE) || (screenWidth >= 1024))
            {
                int padding = (screenWidth - cardWidth) / 2;
                containerTexte.setPadding(padding, 0, padding, 0);
            }
            else
            {
                containerTexte.setPadding(paddingLeft, 0, paddingRight, 0);
            }
        }
    }

    private void darkMode()
    {
        // Mode 0 keeps the layout's defaults. Mode 1 sets the dark background and white labels.
        // Any other value puts the blue drawable behind both buttons and all three fields.
        if (Modul.tipDarkMode == 0)
        {
            return;
        }
        else if (Modul.tipDarkMode == 1)
        {
            pnlPrincipal.setBackgroundResource(R.drawable.background_activity_main_dk);
            lblParolaActuala.setTextColor(Color.WHITE);
            lblParolaNoua.setTextColor(Color.WHITE);
            lblParolaNouaConfirmare.setTextColor(Color.WHITE);
        }
        else
        {
            Ok.setBackgroundResource(R.drawable.button_login_normal_blue);
            cancel.setBackgroundResource(R.drawable.button_login_normal_blue);

            txtParolaActuala.setBackgroundResource(R.drawable.button_login_normal_blue);
            txtParolaNoua.setBackgroundResource(R.drawable.button_login_normal_blue);
            txtParolaNouaConfirmare.setBackgroundResource(R.drawable.button_login_normal_blue);
        }
    }
}

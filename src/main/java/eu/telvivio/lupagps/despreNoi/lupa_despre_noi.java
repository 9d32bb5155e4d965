/*
 * Shows a contact dialog that fills its labels with translated text and its contact fields from
 * configFirma, and turns each email and phone entry into a tappable link. Every tap first writes a
 * line to the server log. It then either opens an email through trimiteEmail or starts a call
 * through Modul.makeAcall, setting Modul.saInitiatTrimitereEmailSauSunatPeTelefon to true first;
 * the OK button clears that flag again. OK closes the dialog only while the parent's current view
 * is the vehicle list; otherwise the user is logged out and sent to the login view. The dialog
 * also closes itself when the app comes back to the foreground.
 */
package eu.telvivio.lupagps.despreNoi;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupagps.LifeCycleInterface;
import eu.telvivio.lupagps.R;
import eu.telvivio.lupagps.listaMasini.lupa_lista_masini;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.WebServices.WebServices;
import shared.configFirma;

public class lupa_despre_noi extends Dialog implements LifeCycleInterface
{

    private Context contextGeneral;
    private Button btn_ok;
    private TextView mesaj_titlu;
    private TextView lblProgramLucru, lblContact, lblVanzari, lblFacturare;
    private RelativeLayout pnlMain;
    private ImageView imgTitlu;

    public lupa_despre_noi(Context context)
    {
        super(context);

        contextGeneral = context;

        // Window features must be requested before setContentView is called, so this call has to
        // stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.lupa_despre_noi);

        // These lookups need the layout set above, and incarcaTraduceri and darkMode read these
        // fields, so both calls must come after the lookups.
        btn_ok = findViewById(R.id.mesaj_btn_ok);
        mesaj_titlu = findViewById(R.id.mesaj_titlu);
        lblProgramLucru = findViewById(R.id.lblProgramLucru);
        lblContact = findViewById(R.id.lblContact);
        lblVanzari = findViewById(R.id.lblVanzari);
        lblFacturare = findViewById(R.id.lblFacturare);
        pnlMain = findViewById(R.id.pnlMain);
        imgTitlu = findViewById(R.id.mesaj_imagine2);

        incarcaTraduceri();

        darkMode();

        // telefonul dispeceratului poate contine doua numere separate prin "/"
        String telefonDispecerat1;
        // Each of the two values is assigned exactly once in either branch, because the click
        // listeners below capture them and so they must be effectively final. Example: "0211/0722"
        // gives "0211" and "0722". A value with no slash, including an empty one, fills only the
        // first and leaves the second empty. Any part after a second slash is ignored.
        String telefonDispecerat2;
        if (configFirma.telefonDispecerat.split("/").length == 1)
        {
            telefonDispecerat1 = configFirma.telefonDispecerat;
            telefonDispecerat2 = "";
        }
        else
        {
            telefonDispecerat1 = configFirma.telefonDispecerat.split("/")[0];
            telefonDispecerat2 = configFirma.telefonDispecerat.split("/")[1];
        }

        btn_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The dialog is dismissed only when the vehicle list is the current view, and the
                // flag set by the email and phone taps is cleared first.
                if (Modul.parinte.curentView instanceof lupa_lista_masini)
                {
                    Modul.saInitiatTrimitereEmailSauSunatPeTelefon = false;
                    WebFunctions.scrieInLogPeServer("Inchidere fereastra Contact");
                    dismiss();
                }
                else
                {
                    // For any other current view, the view's type goes to the server log and an
                    // alert asks the user to sign in again. The session is then logged out before
                    // the login view is shown.
                    String mesaj = "EROARE (am delogat si utilizatorul) in " + getClass().getSimpleName() + ".java in functia doBack(): curentView trebuia sa fie de tipul lupa_lista_masini si este de tipul " + Modul.parinte.curentView.toString() + ". ";
                    WebFunctions.scrieInLogPeServer(mesaj);
                    Modul.showAlertBox("LUPA GPS", "Ne cerem scuze, dar a intervenit o eroare neprevazut\u0103 \u00een aplica\u0163ie. V\u0103 rug\u0103m s\u0103 v\u0103 reautentifica\u0163i. Dac\u0103 acest mesaj persist\u0103, \u00eenchide\u0163i iar apoi redeschide\u0163i aplica\u0163ia.");
                    Modul.parinte.logoutProcedure();
                    Modul.parinte.setLoginView();
                }
            }
        });

        // The txtEmail variable is reused for each email view and is first used here for the
        // working-hours text, which gets no click handler.
        TextView txtEmail = findViewById(R.id.txtProgramLucru);
        txtEmail.setText(configFirma.programlucru);

        txtEmail = findViewById(R.id.txtEmail);
        txtEmail.setText(configFirma.emailDispecerat);
        txtEmail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                WebFunctions.scrieInLogPeServer("Deschidere email catre dispecerat din fereastra Contact");
                trimiteEmail(configFirma.emailDispecerat);
            }
        });

        TextView txtTelefon = findViewById(R.id.txtTelefon);
        txtTelefon.setText(telefonDispecerat1);
        txtTelefon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                WebFunctions.scrieInLogPeServer("Deschidere telefon catre dispecerat din fereastra Contact");
                // The flag is raised before the dialer is started, in the same order as the email
                // handlers use through trimiteEmail.
                Modul.saInitiatTrimitereEmailSauSunatPeTelefon = true;
                Modul.makeAcall(telefonDispecerat1);
            }
        });

        txtTelefon = findViewById(R.id.txtTelefon2);
        // Because of trim(), a second number made only of spaces counts as absent. INVISIBLE hides
        // the view but keeps its space in the layout.
        if (telefonDispecerat2.trim().length() == 0)
            txtTelefon.setVisibility(View.INVISIBLE);
        else
        {
            txtTelefon.setText(telefonDispecerat2);
            txtTelefon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    WebFunctions.scrieInLogPeServer("Deschidere telefon catre dispecerat din fereastra Contact");
                    Modul.saInitiatTrimitereEmailSauSunatPeTelefon = true;
                    Modul.makeAcall(telefonDispecerat2);
                }
            });
        }

        txtEmail = findViewById(R.id.txtEmailVanzari);
        txtEmail.setText(configFirma.emailVanzari);
        txtEmail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                WebFunctions.scrieInLogPeServer("Deschidere email catre vanzari din fereastra Contact");
                trimiteEmail(configFirma.emailVanzari);
            }
        });
        txtTelefon = findViewById(R.id.txtTelefonVanzari);
        txtTelefon.setText(configFirma.telefonVanzari);
        txtTelefon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                WebFunctions.scrieInLogPeServer("Deschidere email catre vanzari din fereastra Contact");
                Modul.saInitiatTrimitereEmailSauSunatPeTelefon = true;
                Modul.makeAcall(configFirma.telefonVanzari);
            }
        });

        txtEmail = findViewById(R.id.txtEmailFacturare);
        txtEmail.setText(configFirma.emailFacturare);
        txtEmail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                WebFunctions.scrieInLogPeServer("Deschidere email catre facturare din fereastra Contact");
                trimiteEmail(configFirma.emailFacturare);
            }
        });
        txtTelefon = findViewById(R.id.txtTelefonFacturare);
        txtTelefon.setText(configFirma.telefonFacturare);
        txtTelefon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                WebFunctions.scrieInLogPeServer("Deschidere email catre facturare din fereastra Contact");
                Modul.saInitiatTrimitereEmailSauSunatPeTelefon = true;
                Modul.makeAcall(configFirma.telefonFacturare);
            }
        });

        String infoAdaugatPeJosDinDreptulVersiuniiAplicatiei = "";
        // " - https" is added only when WebServices uses HTTPS and configFirma.trs is set. The
        // app-type tag depends on the mode, and any mode other than these three gets no tag.
        if (WebServices.folosesteHTTPS == true && configFirma.trs)
            infoAdaugatPeJosDinDreptulVersiuniiAplicatiei = " - https";
        String tipAplicatie = "";
        if(Modul.tipModAdminSauClient == Modul.stareModAplicatie.admin.getValue())
            tipAplicatie = " (APP: TRES)";
        else if(Modul.tipModAdminSauClient == Modul.stareModAplicatie.superAdmin.getValue())
            tipAplicatie = " (APP: SUPER TRES)";
        else if(Modul.tipModAdminSauClient == Modul.stareModAplicatie.clientCuID.getValue())
            tipAplicatie = " (APP: CLIENT)";
        final TextView txtVersiune = findViewById(R.id.txtVersiune);
        // The text is the translated label, a space, the version, then the optional tags. Example:
        // with version "3.2", HTTPS active and admin mode, it ends in "3.2 - https (APP: TRES)".
        txtVersiune.setText(Traducere.traduTextulCuIDul(2105) + " " + Modul.cfgVersiuneProgramText + infoAdaugatPeJosDinDreptulVersiuniiAplicatiei + tipAplicatie);
        txtVersiune.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // The app's unique ID is copied only when it is non-empty. Returning true in both
                // cases consumes the long press, so no click follows it.
                if (Modul.IDunicAplicatie.length() != 0)
                {
                    Modul.copyTextToClipboard(Modul.IDunicAplicatie);
                    Modul.showToast("Codul a fost copiat in Clipboard.", true);
                }
                return true;
            }
        });
    }

    /**
     * Sets the button, the title and the four section labels from translation IDs. It depends on
     * the fields found in the constructor and can be called again to refresh the texts.
     */
    public void incarcaTraduceri()
    {
        btn_ok.setText(Traducere.traduTextulCuIDul(1060));
        mesaj_titlu.setText(Traducere.traduTextulCuIDul(2099));
        lblProgramLucru.setText(Traducere.traduTextulCuIDul(2101));
        lblContact.setText(Traducere.traduTextulCuIDul(2102));
        lblVanzari.setText(Traducere.traduTextulCuIDul(2103));
        lblFacturare.setText(Traducere.traduTextulCuIDul(2104));
    }

    /**
     * Raises the flag, then passes Modul.sendEmail a one-address recipient array, a subject ending
     * with configFirma.numeFirma and an empty body.
     */
    public void trimiteEmail(String adresa)
    {
        Modul.saInitiatTrimitereEmailSauSunatPeTelefon = true;
        String body = "";
        Modul.sendEmail(new String[] { adresa }, "Mesaj din aplicatia de mobil LUPA GPS" + " de la " + configFirma.numeFirma, body, "");
    }

    @Override
    public void onBackground()
    {
    }

    @Override
    public void onForeground()
    {
        // Coming back to the foreground always closes the dialog, for example after returning from
        // the mail or phone app. onBackground does nothing.
        dismiss();
    }

    public void darkMode()
    {
        // 0 = dark mode inactiv, 1 = dark mode dk
        if (Modul.tipDarkMode == 0)
            return;
        else if (Modul.tipDarkMode == 1)
            return;
        else
        {
            // Modes 0 and 1 keep the layout's default title image; every other value switches it
            // to the blue one.
            imgTitlu.setImageResource(R.drawable.lupa_blue);
        }
    }
}

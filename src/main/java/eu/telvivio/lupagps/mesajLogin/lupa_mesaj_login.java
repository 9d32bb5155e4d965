/*
 * Shows a title-less dialog whose content depends on a message type: 1 fills a restriction layout
 * from the suspect-day count and date in configFirma, 2 fills a notification layout from the
 * maintenance text, and 3 fills the same notification layout from a per-client text. For types 1
 * to 3 a layout is set and filled before the OK button is wired to dismiss the dialog. When the
 * server text for type 2 or 3 is too short to show, the dialog registers a show listener that
 * closes it as soon as it appears.
 */
package eu.telvivio.lupagps.mesajLogin;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import eu.telvivio.lupagps.R;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.configFirma;

public class lupa_mesaj_login extends Dialog
{
    public lupa_mesaj_login(Context context, int tipMesaj)
    {
        super(context);
        // This is how we ask android to not show the title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Each handled type sets its layout before calling its loader, because the loaders look
        // views up in that layout; types 2 and 3 share the notification layout and so the same
        // view ids.
        switch(tipMesaj)
        {
            case 1: {
                this.setContentView(R.layout.lupa_mesaj_restrictionare);
                incarcaRestrictionare();
                break;
            }
            case 2: {
                this.setContentView(R.layout.lupa_mesaj_notificare);
                incarcaNotificare(configFirma.mesajMentenanta);
                break;
            }
            case 3: {
                this.setContentView(R.layout.lupa_mesaj_notificare);
                incarcaMesajPersonalizatClient(configFirma.mesajPersonalizatClient);
                break;
            }
        }

        // The button is looked up after the switch, so every layout chosen above must contain
        // mesaj_btn_ok.
        Button butonOK = findViewById(R.id.mesaj_btn_ok);
        butonOK.setText(Traducere.traduTextulCuIDul(1060));
        butonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Splits the server text on newlines: line one becomes the title, line two the subtitle, and
     * every later line is appended to the body with a newline after it. For example "A\nB\nC\nD"
     * gives title A, subtitle B and body "C\nD\n". Trailing empty lines are dropped by split, so
     * "A\nB\n" has only two parts and takes the self-closing branch.
     */
    private void incarcaNotificare(String mesajServer )
    {
        String[] randuri = mesajServer.split("\n");
        if (randuri.length >= 3)
        {
            ((TextView) findViewById(R.id.mesaj_titlu)).setText(randuri[0]);
            ((TextView) findViewById(R.id.mesaj_subtitlu)).setText(randuri[1]);
            String mesajText = "";
            for (int i=2; i<randuri.length; i++) {
                mesajText = mesajText+randuri[i]+"\n";
            }
            ((TextView) findViewById(R.id.mesaj_text)).setText(mesajText);
        }
        else
        {
            // the caller shows the dialog after this constructor, so it closes itself once shown
            setOnShowListener(dialog -> dismiss());
        }

    }

    /**
     * A non-empty text is shown under the fixed title "Mesaj" with the subtitle cleared; an empty
     * text takes the self-closing branch.
     */
    private void incarcaMesajPersonalizatClient(String mesajServer )
    {
        if (mesajServer.length() > 0)
        {
            ((TextView) findViewById(R.id.mesaj_titlu)).setText("Mesaj");
            ((TextView) findViewById(R.id.mesaj_subtitlu)).setText("");
            ((TextView) findViewById(R.id.mesaj_text)).setText(mesajServer);
        }
        else
        {
            // the caller shows the dialog after this constructor, so it closes itself once shown
            setOnShowListener(dialog -> dismiss());
        }

    }

    private void incarcaRestrictionare()
    {
        // A positive remaining-day count picks one pair of translated title and reason texts; zero
        // or a negative count picks the other pair and also swaps in the restricted image. The
        // date lines below are filled in both cases.
        if (configFirma.nrZileRamaseSuspect > 0)
        {
            ((TextView) findViewById(R.id.mesaj_titlu)).setText(Traducere.traduTextulCuIDul(1045));
            ((TextView) findViewById(R.id.mesaj_motiv)).setText(Traducere.traduTextulCuIDul(1046));
        }
        else
        {
            ((TextView) findViewById(R.id.mesaj_titlu)).setText(Traducere.traduTextulCuIDul(1047));
            ((TextView) findViewById(R.id.mesaj_motiv)).setText(Traducere.traduTextulCuIDul(1048));
            ((ImageView) findViewById(R.id.mesaj_imagine)).setImageDrawable(Modul.getDrawable(R.drawable.mesaj_img_restrictionat));
        }
        ((TextView) findViewById(R.id.mesaj_din_data)).setText(Traducere.traduTextulCuIDul(1049));
        ((TextView) findViewById(R.id.mesaj_data)).setText(configFirma.dataSuspect);
        ((TextView) findViewById(R.id.mesaj_de_ce)).setText(Traducere.traduTextulCuIDul(1050));
    }
}
